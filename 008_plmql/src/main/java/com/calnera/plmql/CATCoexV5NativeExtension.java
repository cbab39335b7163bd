/*
 * Supplies the multithreaded migration framework with an iterator over VPMRepReference objects and
 * their subtypes. These are objects whose StreamDescriptors contain CATIAV5INV6 and that carry
 * neither the COEXISTENCEV5NativeExtension nor the XCADRepExtension interface. It also supplies
 * the processor that handles them. init stores the vault pattern the query needs, so it must run
 * before createObjectIterator. When ODT_UUID is set and non-empty, the query is narrowed to
 * external ids ending with that value.
 */
package com.calnera.plmql;

import com.calnera.datamigration.mt.IDataMigration;
import com.calnera.datamigration.mt.IDataMigrationProcessor;
import com.calnera.datamigration.mt.IteratorAdapterForBO;
import com.calnera.datamigration.mt.MTParameters;

import java.util.Iterator;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Class for adding the COEXISTENCEV5NativeExtension on V5 native Reps having neither it nor XCADRepExtension
 */
public class CATCoexV5NativeExtension implements IDataMigration<BusinessObjectWithSelect>
{  
  private final XLogger _log = XLoggerFactory.getXLogger(getClass());
  private String vaultPattern = null;
  /**
   * Read once at class load; a null or empty value leaves the query unnarrowed.
   */
  private static String _odt_PLMExtID = System.getenv("ODT_UUID");

  @Override
  public boolean supportMultiThreading()
  {
    // Each createObjectProcessor call returns a new processor whose only field is its logger.
    return true;
  }

  @Override
  public IDataMigrationProcessor<BusinessObjectWithSelect> createObjectProcessor()
  {
    return new CATCoexV5NativeExtensionProcessor();
  }


  @Override
  public Iterator<BusinessObjectWithSelect> createObjectIterator(Context context) throws Exception
  {
	_log.debug("createObjectIterator");  
    Query query = new Query();
    QueryIterator qit;
    try
    {
      query.setVaultPattern(vaultPattern);
      query.setBusinessObjectType("VPMRepReference");
      query.setExpandType(true);
      _log.debug("createObjectIterator start");
      // ~= with * wildcards on both sides matches the text anywhere in the attribute.
      String whereExp="attribute[StreamDescriptors]~='*CATIAV5INV6*'";
      if (_odt_PLMExtID != null && !_odt_PLMExtID.isEmpty()) {
    	// With a wildcard only at the front, the external id must end with the ODT_UUID value.
    	whereExp += " and attribute[PLMEntity.PLM_ExternalID]~='*"+_odt_PLMExtID+"'";
    	_log.debug("createObjectIterator setWhereExpression ADDED PLM_ExternalID FOR ODT");
      }
      // Objects carrying either interface are left out, which keeps already-processed
      // representations out of later runs.
      whereExp +=" and not (interface=='COEXISTENCEV5NativeExtension' or interface=='XCADRepExtension')";
      _log.debug("createObjectIterator setWhereExpression "+whereExp);
      query.setWhereExpression(whereExp);
      StringList selectables = new StringList();
      // The processor reads both of these selects for each object.
      selectables.add("attribute[StreamDescriptors]");
      selectables.add("physicalid");
      // Results are fetched in pages of 1024 objects.
      qit =  query.getIterator(context, selectables, (short)1024);
      _log.debug("createObjectIterator normal end");
    }
    catch(Exception e)
    {
    	// The error is logged and rethrown, so the framework sees the failure.
    	_log.error("createObjectIterator is ending WITH errors" + e.getMessage());
    	throw e;
    }

    return new IteratorAdapterForBO(qit);
  }


  @Override
  public void init(Context context, MTParameters params, String[] unprocessedArgs) throws Exception
  {
    // Stores the vault pattern that createObjectIterator passes to the query.
    vaultPattern  = params.getVaultPattern();
    _log.debug("init");
    return;
  }


  @Override
  public void close(Context context)
  {
    _log.debug("close");
    return;
  }  
}

/*
 * Adds the COEXISTENCEV5NativeExtension interface to each representation whose stream descriptors
 * mention CATPart or CATDrawing and whose physical id is the target of a coexistence mapping. The
 * list form of process forwards each object to the single-object form. That method reads the two
 * selects the iterator requested, calls queryCoexMapping, and adds the interface and updates the
 * object only when a match is found. queryCoexMapping searches mapping objects whose V_Master is 8
 * and whose target identifier contains the physical id. It converts each target id through
 * XPGAdaptorInfraMappingServices and compares the result with the physical id, ignoring case and
 * surrounding spaces.
 */
package com.calnera.plmql;

import com.ds.enovia.XPG.AdaptorInfra.Util.XPGAdaptorInfraMappingServices;
import com.calnera.datamigration.mt.IDataMigrationProcessor;

import java.util.List;

import matrix.db.BusinessInterface;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Vault;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

class CATCoexV5NativeExtensionProcessor implements IDataMigrationProcessor<BusinessObjectWithSelect>
{  
  private final XLogger _log = XLoggerFactory.getXLogger(getClass());
    
  
  @Override
  public void init(Context context)
  {
    _log.debug("init");
    return;
  }


  @Override
  public void close(Context context)
  {
    _log.debug("close");
    return;
  }


  @Override
  public void process(Context context, List<BusinessObjectWithSelect> list) throws Exception
  {
    for(BusinessObjectWithSelect obj: list)
    {
      // An exception from one object is rethrown and stops the rest of the list.
      process(context, obj);
    }
  }
  

  public void process(Context context, BusinessObjectWithSelect obj) throws Exception
  {
    _log.debug("process start");
    try
    {
      int mask = 0;
      
      // Check if it is a CATPart or CAtDrawing
      String SDVal = obj.getSelectData("attribute[StreamDescriptors]");
      _log.debug("process check SDVal = " + SDVal);
      // indexOf(...) > 0 matches only when the name appears after the first character of the
      // value.
      if (SDVal.indexOf("CATPart") > 0 || SDVal.indexOf("CATDrawing") > 0 )
      {
        _log.debug("process doc identified");
        //
        // Check if the physical id is referenced in a COEX mapping
        String repPhysID = obj.getSelectData("physicalid");
        _log.debug("process physical id of the rep is " + repPhysID);
        boolean queryRes = queryCoexMapping(context, repPhysID);

        //
        // Add Interface depending on the query result
        if (queryRes)
        {
          String iExtImplName = "COEXISTENCEV5NativeExtension"; 
          // The interface is built with the vault pattern "*".
          Vault vault = new Vault("*");
          obj.addBusinessInterface(context, new BusinessInterface(iExtImplName, vault));
          // The object is updated right after the interface is added, so the change is saved per
          // object.
          obj.update(context);
          _log.trace("process COEXISTENCEV5NativeExtension added");
        }
        else
        {
          if (_log.isTraceEnabled())
            _log.trace("process V5Native doc is not in COEX mapping. Has no XCADExtension but no extension added");
        }
      } // process doc identified
      _log.debug("process is ending without errors");
    }
    catch(Exception e)
    {
      _log.debug("process is ending WITH errors" + e.getMessage());
      throw e;
    }
    return;
  }
  
  private boolean queryCoexMapping(Context context, String repPhysID)
  throws Exception
  {
    _log.debug("queryCoexMapping start");
    boolean found=false;
    StringList slSelects = new StringList();
    slSelects.add("attribute[CATMpgReference.V_TargetIdentifier]");
    // The wildcard match only narrows the candidates; the exact test is the physical id comparison
    // after conversion below.
    String whereExpression= "attribute[CATMpgReference.V_Master]==8 AND attribute[CATMpgReference.V_TargetIdentifier]~='*"+repPhysID+"*'";
    _log.debug("queryCoexMapping whereQuery = " + whereExpression);
    Query query = new Query();
    QueryIterator queryIter=null;
    try
    {
      query.setVaultPattern("*");
      query.setBusinessObjectType("CATMpgReference");
      query.setExpandType(true);
      query.setWhereExpression(whereExpression);
      queryIter =  query.getIterator(context, slSelects, (short)1024);

      while (queryIter.hasNext())
      {
        BusinessObjectWithSelect bows = (BusinessObjectWithSelect)queryIter.next();
        // The first six characters of the target identifier are dropped, the same prefix length
        // the other migration removes before parsing.
        final String shortPLMID = bows.getSelectData("attribute[CATMpgReference.V_TargetIdentifier]").substring(6);

        _log.debug("queryCoexMapping queryIterator hasNext - shortPLMID = " + shortPLMID);
        if (shortPLMID == null) continue;
        
        String lTargetPhysicalID =  XPGAdaptorInfraMappingServices.fromTargetIDToPhysical(new String[]{shortPLMID});
        _log.debug("queryCoexMapping lTargetPhysicalID = " + lTargetPhysicalID);
        // trim and equalsIgnoreCase make the match tolerate case and surrounding whitespace
        // differences.
        if (lTargetPhysicalID != null && repPhysID.trim().equalsIgnoreCase(lTargetPhysicalID.trim()))
        {
          found = true;
          _log.debug("queryCoexMapping COEX mapping found lTargetPhysicalID = " + lTargetPhysicalID);
          // The first match ends the search, and the iterator is then closed before returning.
          break;
        }
      }
      queryIter.close();
      _log.debug("queryCoexMapping is ending without errors");
      return found;
    }
    catch(Exception e)
    {
      _log.error("queryCoexMapping is ending WITH errors" + e.getMessage());
      throw e;
    }
  }
  
}

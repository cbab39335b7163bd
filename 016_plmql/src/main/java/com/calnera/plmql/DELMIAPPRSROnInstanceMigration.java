/*
 * Supplies the multi-threaded migration framework with the DELFmiFunctionInstance relationships to
 * treat, and with the processor that treats them. init stores the vault pattern, which
 * createObjectIterator needs. createObjectIterator then runs a relationship query in that vault
 * that selects each relationship's physicalid, optionally narrowed by the ODT_UUID environment
 * variable, and wraps the result in IteratorAdapterForRO. createObjectProcessor returns a new
 * DELMIAPPRSROnInstanceMigrationProcessor on each call.
 */
package com.calnera.plmql;

import com.calnera.datamigration.mt.IDataMigration;
import com.calnera.datamigration.mt.IDataMigrationProcessor;
import com.calnera.datamigration.mt.IteratorAdapterForRO;
import com.calnera.datamigration.mt.MTParameters;
import com.calnera.vplm.m1mapping.MappingManager;

import java.util.Iterator;

import matrix.db.Context;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class DELMIAPPRSROnInstanceMigration implements IDataMigration<RelationshipWithSelect> {

    private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
    /***
     * ODT_UUID is read from the environment to filter on PLM_ExternalID
     */
    private static String _odt_PLMExtID = System.getenv("ODT_UUID");

	private static final String MX_TYPE_ProcessInstance = MappingManager.nameMapping() ? "VPLMrel/DELFmiFunctionInstance" : "DELFmiFunctionInstance";
	
    public static final String ATTRIBUTE_PLM_EXTERNALID = MappingManager.nameMapping() ? "VPLMatt/PLMInstance/PLM_ExternalID" : "PLMInstance.PLM_ExternalID";
    public static final String PHYSICALID               = "physicalid";


    public static final String ATTRIBUTE_WORKSPACEID = MappingManager.nameMapping() ? "VPLMatt/PLMEntity/workspaceid" : "PLMEntity.workspaceid";

    public static final String MX_TYPE_DWSMappingEntry = "VPLMrel/WorkspaceMappingEntry";
    public static final String ATTRIBUTE_WSMPE_PHYSICALID = "VPLMatt/WorkspaceMappingEntry/PHYSICALID";
    
    
    //Query Attribute & Where expressions
    private String vault="";
    private String ATT_START = "attribute[";
    private String Attr_END = "]";

	@Override
	public boolean supportMultiThreading() {
		return true;
	}

	@Override
	public void init(Context iContext, MTParameters iMTParameters, String[] iArgs) throws Exception {
        
        // The vault pattern must be set here before createObjectIterator runs; otherwise the query
        // uses the empty string.
        vault = iMTParameters.getVaultPattern();
        _log.info("init");
    }

	@Override
	public Iterator<RelationshipWithSelect> createObjectIterator(Context context)	throws Exception {
        long startTime = System.currentTimeMillis();
        
        RelationshipQuery query = new RelationshipQuery();
        RelationshipQueryIterator queryList = null;

		// Retrieve all relationships of type DELFmiFunctionInstance
        StringList slSelects = new StringList();

        slSelects.addElement(PHYSICALID);

        try {
        	/* Filter on Reldelfmifunctioninstance */

        	if (null != query) {
        		query.setRelationshipType(MX_TYPE_ProcessInstance);
        		query.setVaultPattern(vault);
        		// The filter applies only when ODT_UUID is set and not empty: a value of abc gives
        		// attribute[PLMInstance.PLM_ExternalID] ~~ '*abc*', keeping external IDs that
        		// contain abc. Without it, every relationship of this type in the vault is
        		// returned.
        		if (_odt_PLMExtID != null && !_odt_PLMExtID.isEmpty())
        			query.setWhereExpression(ATT_START + ATTRIBUTE_PLM_EXTERNALID + Attr_END + " ~~ '*" + _odt_PLMExtID + "*'");
        		// Results are fetched in pages of 1024, and each row carries the physicalid
        		// select.
        		queryList = query.getIterator(context, slSelects, (short) 1024);
        		
        	}

        }
        catch (Exception e) {
            // The error is logged and rethrown, and the finally block still closes the query.
            _log.error("createObjectIterator is ending WITH errors {}",e.getMessage());
            throw e;
        }
        finally {
            
            if (null != query)
                query.close(context);
        }
        long endTime = System.currentTimeMillis();
        // Logs the elapsed time of the query in milliseconds.
        _log.info("::getIteratorOnObjectsToTreat::{}", (endTime - startTime));
        
        // Adapts the relationship query iterator to the Iterator<RelationshipWithSelect> the
        // framework expects.
        return new IteratorAdapterForRO(queryList);
	}

	@Override
	public void close(Context iContext) throws Exception {
        _log.info("close" );
	}

	@Override
	public IDataMigrationProcessor<RelationshipWithSelect> createObjectProcessor() {
		  return new DELMIAPPRSROnInstanceMigrationProcessor();
	}

}

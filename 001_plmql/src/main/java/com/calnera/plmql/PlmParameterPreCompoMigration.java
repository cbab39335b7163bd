/*
 * Multi-threaded data migration entry point that finds aggregated PlmParameter objects whose
 * copied values have drifted from their incoming ParameterAggregation relationship and hands them
 * to PlmParameterPreCompoMigrationProcessor. The framework is expected to call init first, which
 * stores the vault pattern and the test-mode flag, then createObjectIterator, which queries with
 * those settings and adapts the query iterator to business objects. Each worker gets its own
 * processor from createObjectProcessor, and close only logs.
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

public class PlmParameterPreCompoMigration implements IDataMigration<BusinessObjectWithSelect> {
	
	private final XLogger _log = XLoggerFactory.getXLogger(getClass());
	
	/**
	 * Empty until init copies the vault pattern from the parameters; createObjectIterator reads
	 * it, so init has to run first.
	 */
	private String _vault = "";
	private boolean _isODTMode = false;
	
	// Type and the policy
	private static final String _PLM_PARAMETER_TYPE = "PlmParameter";
    private static final String _POLICY_ATTR = "policy";
    
    // Right relationship, attribute, other parameters
    private static final String _TREEORDER = "TreeOrder";
    private static final String _SEQORDER = "Sequence Order";
    private static final String _PARAMUSAGEDESC = "ParameterUsageDescription";
	private static final String _AGGR_REL = "ParameterAggregation";
    private static final String _AGGREGATION_POLICY = "ParameterAggregation";
	private static final String _DESCRIPTION = "description";
	
    // ODT constants
    private static final String _ODT_DESCRIPTION = "PlmParameterTestPreCompoMigration";
    private static final String _ODT_VARIABLE = "TEST_PLM_PARAMETER_PRECOMPO_MIGRATION";
    
    // Other
	private static final String _ACCESS = "access";
    private static final String _BO = "businessobject";
    private static final String _ID = "id";	

	@Override
	public boolean supportMultiThreading() {
		// Declares that batches may be processed in parallel; each call to createObjectProcessor
		// returns a fresh processor, so processors share only their static state.
		return true;
	}

	@Override
	public void init(final Context context, final MTParameters mtParameters, final String[] argsT) throws Exception {
		_log.info("init");
	
		// Fetch the right vault from the MTParameters
	     _vault = mtParameters.getVaultPattern();
	     
		// Check if the data migration runs in ODT mode
        String strODTMode = System.getenv (_ODT_VARIABLE);
        if (null != strODTMode && strODTMode.length() > 0)
        	_isODTMode = true;
	}

	@Override
	public void close(final Context context) throws Exception {
		_log.info("close");
	}

	@Override
	public IDataMigrationProcessor<BusinessObjectWithSelect> createObjectProcessor() {
		return new PlmParameterPreCompoMigrationProcessor();
	}

	@Override
	public Iterator<BusinessObjectWithSelect> createObjectIterator(final Context context) throws Exception {
		_log.info("createObjectIterator");
		long l_begin = System.currentTimeMillis();
		
		QueryIterator objectList= null;
	    Query objectQuery = new Query();
	    
	    try {
    	
	    	objectQuery.setVaultPattern(_vault);
	    	objectQuery.setBusinessObjectType(_PLM_PARAMETER_TYPE);
		    objectQuery.setExpandType(true);
		    
		    // Selects parameters in the aggregation policy on the to side of a
		    // ParameterAggregation relationship where TreeOrder, Sequence Order or
		    // ParameterUsageDescription differs between the relationship and the object, or the
		    // object's access business object is not the relationship's from id.
		    String strWhereExpression = _POLICY_ATTR + " == " + _AGGREGATION_POLICY + " && to[" + _AGGR_REL + "] == True";
		    strWhereExpression += " && (to[" + _AGGR_REL + "].attribute[" + _TREEORDER + "] != attribute[" + _TREEORDER + "]";
		    strWhereExpression += " || to[" + _AGGR_REL + "].attribute[" + _SEQORDER + "] != attribute[" + _SEQORDER + "]";
		    strWhereExpression += " || to[" + _AGGR_REL + "].attribute[" + _PARAMUSAGEDESC + "] != attribute[" + _PARAMUSAGEDESC + "]";
		    // The parenthesis opened on the TreeOrder test closes here, so the four mismatch tests
		    // are OR-ed together and then AND-ed with the policy and relationship checks.
		    strWhereExpression += " || access." + _BO + "!=to[" + _AGGR_REL + "].from." + _ID + ")";
		    // In test mode the description filter is AND-ed on after the grouped mismatch tests.
		    if (_isODTMode)
		        	strWhereExpression = strWhereExpression + " && "+ _DESCRIPTION + " == '" + _ODT_DESCRIPTION + "'";
	    	objectQuery.setWhereExpression(strWhereExpression);
	    	
	    	// The selects match what the processor reads through getSelectData and
	    	// getSelectDataList: the object's three attributes, the same three on the
	    	// relationship, the access entries and the parents' ids.
	    	StringList selectStmts = new StringList();
	    	selectStmts.add(_ID);
	    	selectStmts.add("attribute[" + _TREEORDER + "]");
	    	selectStmts.add("attribute[" + _SEQORDER + "]");
	    	selectStmts.add("attribute[" + _PARAMUSAGEDESC + "]");
	    	selectStmts.add("to[" + _AGGR_REL + "].attribute[" + _TREEORDER + "]");
	    	selectStmts.add("to[" + _AGGR_REL + "].attribute[" + _SEQORDER + "]");
	    	selectStmts.add("to[" + _AGGR_REL + "].attribute[" + _PARAMUSAGEDESC + "]");
	    	selectStmts.add(_ACCESS);
	    	selectStmts.add("to[" + _AGGR_REL + "].from." + _ID);
	    	
	    	if (_isODTMode) {
	    		_log.info("Launching check query with arguments :");
				_log.info("vault: " + _vault);
				_log.info("BusinessObjectType: " + _PLM_PARAMETER_TYPE);
				_log.info("WhereExpression: \' " + strWhereExpression + " \'");
	    	}
	         
	            // get a list of all Business Objects that respect the WhereExpression
	          objectList = objectQuery.getIterator(context,selectStmts,(short)1024);
	          
	    } catch (final Exception e) {
	    	// Failures are logged with their message and rethrown, so no iterator is returned and
	    	// no timing is logged.
	    	_log.error(e.getMessage());
	    	throw e;
	    }
     
	    long l_end = System.currentTimeMillis();
		// Logs the elapsed milliseconds spent building and starting the query.
		_log.info("::createObjectIterator::{}", (l_end - l_begin));
		
		return new IteratorAdapterForBO (objectList);
	}

}

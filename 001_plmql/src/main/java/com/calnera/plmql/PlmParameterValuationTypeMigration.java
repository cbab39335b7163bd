/*
 * Sets PlmParamValuationType on PlmParameter objects where it is still 0, deriving it from the
 * ValueSet attribute. getIteratorOnObjectsToTreat queries those objects, sub-types included,
 * selecting id, vault and both attributes, and wraps the query iterator for the framework. process
 * then updates a batch of them one by one, printing each object's values before and after. The
 * static isODTMode flag, set by the constructor from an environment variable, limits the query to
 * test fixtures and prints the query arguments.
 */
package com.calnera.plmql;

import java.io.IOException;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class PlmParameterValuationTypeMigration implements DataMigration
{
	
	public static final String PLM_PARAMETER_TYPE = "PlmParameter";
	/**
	 * Valuation type codes written by process: "1" when ValueSet was TRUE, "2" otherwise.
	 */
	public static final String SIMPLE_VALUE = "1";
	public static final String MULTIPLE_VALUES = "2";
	public static final String VALUATION_TYPE_ATTR = "PlmParamValuationType";
	public static final String VALUE_SET_ATTR = "ValueSet";
	public static final String DESCRIPTION = "description";
	
    public static final String ODT_DESCRIPTION = "PlmParameterTestValuationTypeMigration";
	/**
	 * Static and only ever set to true, so one instance built with the variable set puts every
	 * instance in the JVM in test mode.
	 */
	public static boolean isODTMode = false;
	

	
	public PlmParameterValuationTypeMigration( )
	{
		// Check if the data migration runs in ODT mode
        String strODTMode = System.getenv ("TEST_VALTYPE_MIGRATION");
        if (null!=strODTMode && strODTMode.length()>0)
        	isODTMode = true;
	}
	
	public com.calnera.plmql.DataMigrationIterator getIteratorOnObjectsToTreat (matrix.db.Context ctx, 
 		    short limit, 
 		    DataMigrationWriter writer, 
 		    String strVaultPattern) throws MatrixException, IOException
	{
	    
	    QueryIterator objectList= null;
	    Query objectQuery = new Query ();
	    
	    try {
	    	
	    	objectQuery.open(ctx);
	    	
	    	objectQuery.setVaultPattern(strVaultPattern);
	    	objectQuery.setBusinessObjectType(PLM_PARAMETER_TYPE);
             objectQuery.setExpandType(true);	        
             // Only objects whose valuation type is still 0 are selected; process always writes 1
             // or 2, so migrated objects drop out of later runs.
             String strWhereExpression = "attribute[" + VALUATION_TYPE_ATTR + "] == 0";
             if (isODTMode)
             	strWhereExpression = strWhereExpression + " && "+ DESCRIPTION + " == '" + ODT_DESCRIPTION + "'";
             objectQuery.setWhereExpression(strWhereExpression);
             
             StringList selectStmts = new StringList();
             selectStmts.add("id");
             selectStmts.add("vault");
             selectStmts.add("attribute["+VALUATION_TYPE_ATTR+"]");
             selectStmts.add("attribute["+VALUE_SET_ATTR+"]");
             
             if (isODTMode) {
             	System.out.println("ZR7 - Launching check query with arguments :");
         		System.out.println("ZR7 - vaultPattern : " + strVaultPattern);
         		System.out.println("ZR7 - BusinessObjectType : " + PLM_PARAMETER_TYPE);
         		System.out.println("ZR7 - WhereExpression : \' " + strWhereExpression + " \'");
             }
         
	            // get a list of all Business Objects that respect the WhereExpression
	          objectList = objectQuery.getIterator(ctx,selectStmts,limit);
	          
	    } catch (Exception e) {
	         // Query errors are written to the writer and not thrown; the iterator then wraps a
	         // null query iterator.
	         writer.write(e);
	      } finally {
	         if (null != objectQuery)
	        	 objectQuery.close(ctx);
	     }
	     
	    return new DataMigrationIterator (objectList);
	}
	
	    public com.calnera.plmql.DataMigrationIterator getIteratorOnObjectsToTreat(
            matrix.db.Context ctx,
            short limit,
            DataMigrationWriter writer) throws MatrixException,
            IOException {

        // Same query over the vault pattern "vplm".
        return getIteratorOnObjectsToTreat(ctx, limit, writer, "vplm");
    }
	
	@Override
    public boolean process(Context ctx, DataMigrationWriter writer, List objectsToTreat,int actualLimit) throws Exception, IOException {
		
		boolean result = false;
		// actualLimit entries are read from objectsToTreat by index, so the list must hold at
		// least that many.
		int totalWantedLines = actualLimit;
		int buffer = 0;
		
		try {
			
			System.out.println("ZR7 - Launching fix query...");
			System.out.println("ZR7 - Nb of objects to fix : " + totalWantedLines);
			
			long timeStartInNsec = System.nanoTime();
			for ( ; buffer < totalWantedLines; buffer++) {
	        	// Entries are cast to BusinessObject and their attributes are read and written
	        	// through the context rather than taken from selected data; null entries are
	        	// skipped.
	        	BusinessObject bwos = (BusinessObject)objectsToTreat.get(buffer);
	        	if (bwos!= null)
	        	{
	        		System.out.println("ZR7 - Object TNR : " + bwos.getTypeName() + " " + bwos.getName() + " " + bwos.getRevision());
	        		boolean boolResult = true;
	        		Attribute valueSetAttr = bwos.getAttributeValues(ctx, VALUE_SET_ATTR, boolResult );
	        		Attribute valTypeAttr = bwos.getAttributeValues(ctx, VALUATION_TYPE_ATTR);
	        		
	        		System.out.println("ZR7 - BEFORE : ");
	        		System.out.println("ZR7 - valueSetAttr : " + valueSetAttr.getValue());
	        		System.out.println("ZR7 - valTypeAttr : " + valTypeAttr.getValue());
	        	
	        		// Exact, case-sensitive match: "TRUE" gives type 1; any other value, such as
	        		// "FALSE" or "true", gives type 2.
	        		if (valueSetAttr.getValue().equals("TRUE")) {
	        			bwos.setAttributeValue(ctx, VALUATION_TYPE_ATTR, SIMPLE_VALUE);
	        		}
		            else {
		                bwos.setAttributeValue(ctx, VALUATION_TYPE_ATTR, MULTIPLE_VALUES);
		            }
	        		// ValueSet is forced to TRUE after the type is chosen, so the type has to be
	        		// set first from the old value.
	        		bwos.setAttributeValue(ctx, VALUE_SET_ATTR, "TRUE" );
	        		
	        		// Attributes are read again only to print the stored values after the update.
	        		valueSetAttr = bwos.getAttributeValues(ctx, VALUE_SET_ATTR, boolResult );
	        		valTypeAttr = bwos.getAttributeValues(ctx, VALUATION_TYPE_ATTR);
	        		
	        		System.out.println("ZR7 - AFTER : ");
	        		System.out.println("ZR7 - valueSetAttr : " + valueSetAttr.getValue());
	        		System.out.println("ZR7 - valTypeAttr : " + valTypeAttr.getValue());
	        	}
	        }
			long timeEndInNsec = System.nanoTime();
	    	// Elapsed nanoseconds divided by 1,000,000 give whole milliseconds for the batch.
	    	System.out.println("XQA - Time spent in ms to migrate all parameters: " + (timeEndInNsec-timeStartInNsec)/1000000);

			result = true;
		} catch (Exception e) {
			writer.write("\nERROR: An error occurred \n");
			writer.write("\tNO data compromised\n");
			writer.writeln(
					"\tThe process has been aborted. Please run the program again.\n");
			writer.writeln("STACK :");
			writer.write(e);
			writer.flush();
			// Aborts the transaction on the context and rethrows, so this path never returns
			// false; result is true only after the whole loop.
			ctx.abort();
			throw e;
		}
		return result;
	}
}

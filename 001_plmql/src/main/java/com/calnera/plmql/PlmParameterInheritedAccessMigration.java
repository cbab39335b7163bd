/*
 * Grants read and show access from each aggregated PlmParameter's parent object, in two steps
 * driven by the DataMigration framework. getIteratorOnObjectsToTreat queries PlmParameter objects,
 * sub-types included, that are in the ParameterAggregation policy, sit on the to side of a
 * ParameterAggregation relationship and lack a 'read,show' access entry, then wraps the query
 * iterator. process takes a batch of those objects, finds each one's parent id through the
 * relationship and runs an MQL modify that adds an access entry naming the parent with read and
 * show. The static isODTMode flag, set in the constructor, narrows the query to test objects and
 * turns on extra console output.
 */
package com.calnera.plmql;

import com.calnera.apps.domain.util.FrameworkException;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class PlmParameterInheritedAccessMigration implements DataMigration
{

    public static final String PLM_PARAMETER_TYPE = "PlmParameter";
    public static final String POLICY_ATTR = "policy";
	public static final String REL_ATTR = "relationship";
	public static final String AGGR_REL = "ParameterAggregation";
    public static final String AGGREGATION_POLICY = "ParameterAggregation";
	public static final String DESCRIPTION = "description";
    public static final String ODT_DESCRIPTION = "PlmParameterTestInheritedAccessMigration";
    public static final String READ_ACCESS = "current.access[read]";
    public static final String SHOW_ACCESS = "current.access[show]";
    /**
     * Selectable path from a parameter across its incoming ParameterAggregation relationships to
     * the id of the object at the from end; process reads it as a list, one id per parent.
     */
    public static final String PARENT_IDS_SELECTABLE = "to[" + AGGR_REL + "].from.id";
	/**
	 * Static, so once any instance is built with the environment variable set, every instance in
	 * the same JVM runs in test mode; nothing resets it to false.
	 */
	public static boolean isODTMode = false;
    
	
	public PlmParameterInheritedAccessMigration( )
	{
		// Check if the data migration runs in ODT mode
        String strODTMode = System.getenv ("TEST_PLM_PARAMETER_IA_MIGRATION");
        // Any non-empty value of the variable turns test mode on; an unset or empty variable
        // leaves the flag as it was.
        if (null!=strODTMode && strODTMode.length()>0)
        	isODTMode = true;
	}
	
	public com.calnera.plmql.DataMigrationIterator getIteratorOnObjectsToTreat(matrix.db.Context ctx,
            short limit,
            DataMigrationWriter writer,
            String strVaultPattern) throws MatrixException,
            IOException {
        
	    QueryIterator objectList = null;
	    Query objectQuery = new Query ();
	    
	    try {
	    	
	    	objectQuery.open(ctx);
	    	
	    	objectQuery.setVaultPattern(strVaultPattern);
	    	objectQuery.setBusinessObjectType(PLM_PARAMETER_TYPE);
            objectQuery.setExpandType(true);        
            // The policy must be the aggregation policy and the object must be on the to side of
            // at least one ParameterAggregation relationship.
            String strWhereExpression = POLICY_ATTR + " == " + AGGREGATION_POLICY + " && to[" + AGGR_REL + "] == True";
            if (true == isODTMode)
            	strWhereExpression = strWhereExpression + " && "+ DESCRIPTION + " == '" + ODT_DESCRIPTION + "'";
            // Skips objects that already carry an access entry of exactly 'read,show', so objects
            // handled by an earlier run are not picked up again.
            strWhereExpression = strWhereExpression + " && NOT(access[*].access==" + "'read,show')";;
            objectQuery.setWhereExpression(strWhereExpression);
            
            StringList selectStmts = new StringList ();
            selectStmts.add("id");
            selectStmts.add(REL_ATTR);
            selectStmts.add(POLICY_ATTR);
            selectStmts.add(READ_ACCESS);
            selectStmts.add(SHOW_ACCESS);
            // The parent-id selectable is fetched with the page so that process can usually avoid
            // a separate MQL round trip.
            selectStmts.add(PARENT_IDS_SELECTABLE);
            
            if (true == isODTMode) {
            	System.out.println("XQA - Launching check query with arguments :");
        		System.out.println("XQA - vaultPattern : " + strVaultPattern);
        		System.out.println("XQA - BusinessObjectType : " + PLM_PARAMETER_TYPE);
        		System.out.println("XQA - WhereExpression : \' " + strWhereExpression + " \'");
            }
            
         // get a list of all Business Objects that respect the WhereExpression
            objectList = objectQuery.getIterator(ctx, selectStmts,limit);
            
         } catch (Exception e) {
            // Query failures are written to the migration writer, not thrown; objectList then
            // stays null and the returned iterator wraps null.
            writer.write(e);
         } finally {
            if (null != objectQuery)
            	objectQuery.close(ctx);
     }
	    return new DataMigrationIterator(objectList);
	}
	
	 public com.calnera.plmql.DataMigrationIterator getIteratorOnObjectsToTreat(
             matrix.db.Context ctx,
             short limit,
             DataMigrationWriter writer) throws MatrixException,
             IOException {

         // Convenience overload that runs the same query against the vault pattern "vplm".
         return getIteratorOnObjectsToTreat(ctx, limit, writer, "vplm");
     }
	
	@Override
    public boolean process(Context ctx, DataMigrationWriter writer,
            List objectsToTreat, int actualLimit) throws Exception, IOException {
        boolean result = false;
        // actualLimit is used as the number of entries to read from objectsToTreat, so the list
        // must hold at least that many; a shorter list makes get throw and the batch is aborted in
        // the catch below.
        int nbObjectsToFix = actualLimit;
        int buffer = 0;

        try {

            System.out.println("XQA - Launching fix query...");
            System.out.println("XQA - Nb of objects to fix : " + nbObjectsToFix);
            System.out.println("XQA - User : " + ctx.getUser());

            for (; buffer < nbObjectsToFix; buffer++) {
                // Entries are cast to BusinessObjectWithSelect so the values selected by the query
                // can be read without another fetch; null entries are skipped.
                BusinessObjectWithSelect bwos = (BusinessObjectWithSelect)objectsToTreat.get(buffer);
                if (bwos!= null) {
                	bwos.open(ctx);
                	
                    String strObjId = bwos.getObjectId(ctx);	
                    String objTNR = strObjId + " " + bwos.getTypeName() + " "
								   + bwos.getName() + " " + bwos.getRevision();
                    System.out.println("XQA - Object TNR : " + objTNR);
                    
                    String parentId = null;
		            
                    // Check if there is a from and fetch the parentID
                    StringList parentIds = bwos.getSelectDataList (PARENT_IDS_SELECTABLE);
                    if (parentIds!=null)
                    {
                    	// The first non-null, non-empty id wins; for a parameter with parent ids
                    	// [idA, idB] the access is granted from idA only.
                    	for (String idFound: parentIds)
                    	{
                    		if (idFound!=null && !idFound.isEmpty())
                    		{
                    			parentId = idFound;
                    			break;
                    		}
                    	}
                    }
                    else {
                    	// Fall back on an MQL query to fetch the parent id
                    	MQLCommand cmd = new MQLCommand();
                        boolean ok = cmd.executeCommand(ctx,
                                "print bus $1 select $2 dump",
                                new String[]{strObjId,
                                    PARENT_IDS_SELECTABLE});
                        // A reported error or a false return becomes a MatrixException, which
                        // reaches the outer catch and aborts the transaction.
                        if (cmd.getError().length() != 0 || !ok) {
                            throw new MatrixException("Execution failure: "
                                    + cmd.getError().trim());
                        }
                        String qryRes = cmd.getResult();
                        if (! qryRes.isEmpty()) {
		                	String [] componentsFound= null;
		                	componentsFound = qryRes.split(",",-1);
		                	parentId = componentsFound[0];
		                }
                    }
                    
                    // With a valid parentId, add the read and show access granted by the parent bus
                    if (parentId == null) {
                    	System.out.println("parent not found");
                    	return result;
                    }
                    else {
                    	BusinessObject parentObj = new BusinessObject(parentId);
                    	parentObj.open(ctx);
                    	System.out.println("XQA - Parent TNR : " + parentId +
	                    								  " " + parentObj.getTypeName() +
		                                          	   " " + parentObj.getName()     + 
		                                          	   " " + parentObj.getRevision());
                    	
                    	try {
	                		   // Positional arguments fill the template, giving mod bus <id> add
	                		   // access bus <parentId> as read,show, so the ids are not spliced
	                		   // into the command text.
	                		   MQLCommand cmd = new MQLCommand();
	                           //Execute the command
	                           if(!cmd.executeCommand(ctx,"mod bus $1 add $2 bus $3 as $4,$5", new String[]{strObjId,"access", parentId, "read", "show"}))
	                           {
	                        	   //Retrieve the error from the command
	                        	   String strError = cmd.getError().toString();
	                        	   // A command that returns false is only logged; the loop goes on
	                        	   // to the next object and the batch can still end with true.
	                        	   System.out.println("PLM Parameter Inherited Access failed during migration / Error: " + strError);
	                           }
	                    } catch (FrameworkException ex) {
	                       throw ex;
	                    }

                    	parentObj.close(ctx);
                    }
                    bwos.close(ctx);
                }
            }
            // result becomes true only when every entry up to actualLimit has been handled.
            result = true;
        } catch (Exception e) {
            writer.write("\nERROR: An error occurred \n");
            writer.write("\tNO data compromised\n");
            writer.writeln(
                    "\tThe process has been aborted. Please run the program again.\n");
            writer.writeln("STACK :");
            writer.write(e);
            writer.flush();
            // Aborts the transaction open on the context before the exception is rethrown to the
            // caller.
            ctx.abort();
            throw e;
        }
        return result;
    }
	
}

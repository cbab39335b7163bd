/*
 * Migrates the configuration-query objects whose description attribute reads 'to migrate'. The
 * three-argument getIteratorOnObjectsToTreat delegates to the four-argument one, which builds a
 * Query on that type and where clause and wraps the paged iterator. process then replaces each
 * object's semantic relations with two fixed ones and sets its description to "migrated". Because
 * the stored value no longer matches WHERE_CLAUSE, an object already handled is not selected again
 * on a later run.
 */
package com.calnera.plmql;

import com.calnera.vplm.m1mapping.MappingManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

public final class TestCougarSRsMigration implements DataMigration{
	
    // the following info has to be mapped !
    private final static String TYPE_PLMCFG_QUERY = ((MappingManager.nameMapping()) ? "VPLMtyp/PLMCfgQuery" : "PLMCfgQuery");
    /**
     * Must test the same attribute that V_DESCRIPTION names, so that the "migrated" value written
     * by process drops the object out of this selection.
     */
    private static final String WHERE_CLAUSE=  (MappingManager.nameMapping()) ? "attribute[VPLMatt/PLMEntity/V_description] == 'to migrate'" : "attribute[PLMEntity.V_description] == 'to migrate'";;
    private static final String V_DESCRIPTION= ((MappingManager.nameMapping()) ? "VPLMatt/PLMEntity/V_description" : "PLMEntity.V_description");;
  

	public TestCougarSRsMigration() throws Exception, IOException 
	{
	}

	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context,
			short functionPageSize, DataMigrationWriter writer) throws MatrixException,
			IOException 
	{
		// Stays null when the delegate throws: the exception is only written out, and the caller
		// receives null instead of an iterator.
		DataMigrationIterator myDataMigrationIterator = null;
        try
        {
        	// The default vault is "vplm"; the four-argument overload does the querying.
        	myDataMigrationIterator=getIteratorOnObjectsToTreat(context, functionPageSize, writer, "vplm");     	
        }    
        catch(Exception e)
        {
            writer.write(e);
        }      
        
		return myDataMigrationIterator;
	}
	/**
     * 
     * Create a QueryIterator according to the vaultPattern passed and using the parameters of the DataMigration object
     * return the QueryIterator as DataMigrationIterator object
     * @param vaultPattern 
     * @return DataMigrationIterator
     * @throws MatrixException, IOException
     */
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short functionPageSize, DataMigrationWriter writer, String vaultPattern) throws MatrixException,IOException
    {
        QueryIterator objects = null;
        Query query = new Query();
        try
        {
        	query.setVaultPattern("vplm");    
        	query.setBusinessObjectType(TYPE_PLMCFG_QUERY);
            query.setExpandType(false);        
            query.setVaultPattern(vaultPattern);   
            query.setWhereExpression(WHERE_CLAUSE);    
            StringList selectables = new StringList();
            selectables.add("id");
            // Only "id" is selected, paged by functionPageSize; if any step throws, objects stays
            // null and a DataMigrationIterator around null is still returned.
            objects  =  query.getIterator(context, selectables, functionPageSize);
        }    
        catch(Exception e)
        {
            writer.write(e);
        }      
        return new DataMigrationIterator(objects);
    }
    
    /**
     * 
     * The migration of the list has to be implemented by the function
     * @param objects the list of object to migrate
     * @param listSize the number of object to migrate 
     * @return true if every thing was ok 
     * @throws Exception, IOException
     */
    public boolean process(Context context, DataMigrationWriter writer, List objects, int listSize) throws Exception,IOException
    {
        BusinessObject bo;
        int nbOfEntities = 0;
         
        
        try
        {
        	 // Built once before the loop and reused for every object, since the value written
        	 // never varies.
        	 AttributeList attList = new AttributeList(1);    
             attList.add(new Attribute(new AttributeType(V_DESCRIPTION), "migrated"));
        	// Only the first listSize elements are read; elements that are not BusinessObject are
        	// skipped without any message.
        	for (int i=0; i < listSize ; i++)
        	{
        		Object element=objects.get(i);
        		 if (element instanceof BusinessObject)
                 {
        			 bo = (BusinessObject) element;
        			// Manage the element . 
        			SemanticRelationMigration.GetPointedElementsFromOwner(context,bo);
        			// deal with SR !!
        			  // they will be all removed
        			SemanticRelationMigration.DeleteSRs( context, bo);
        			// then create only 2 of them 			  
        			SemanticRelationMigration.SR sr1= new SemanticRelationMigration.SR();
        			// Both instances point at bo and share role, app index and private data; they
        			// differ only in IDRel (1 and 2) and semantics ("Reference5" and
        			// "Reference2").
        			sr1.addPathElement(context, bo, false, true);
        			sr1.setIDRel(1);
        			sr1.setSemantics("Reference5");
        			sr1.setRole("PLMCfgExpressionDefinition");
        			sr1.setAppIndex(0);
        			sr1.setPrivateData("migrated SR");
        			
        			SemanticRelationMigration.SR sr2= new SemanticRelationMigration.SR();
        			sr2.addPathElement(context, bo, false, true);
        			sr2.setIDRel(2);
        			sr2.setSemantics("Reference2");
        			sr2.setRole("PLMCfgExpressionDefinition");
        			sr2.setAppIndex(0);
        			sr2.setPrivateData("migrated SR");
        			
        			List lSR= new ArrayList();
        			lSR.add(sr1);
        			lSR.add(sr2);
        			SemanticRelationMigration.CreateSRs( context, bo, lSR);
        			
        			 // Written last, after the relations are recreated, so an object flips to
        			 // "migrated" only once its relation steps have succeeded.
        			 bo.setAttributeValues(context, attList);
                 } 
        	}
        	return true;
        }
        catch(Exception e)
        {    	
            writer.write("\nERROR: An error occurred \n");
            writer.write("\tNO data compromised\n");
            writer.writeln("\tThe process has been aborted. Please run the program again.\n");
            writer.writeln("STACK :");
            writer.write(e);
            writer.flush();
            // Aborts the context's transaction before rethrowing, so nothing from the current
            // batch is kept.
            context.abort();
            throw e;
        }
    }
    


}

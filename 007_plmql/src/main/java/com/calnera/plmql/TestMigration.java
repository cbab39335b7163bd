package com.calnera.plmql;

import com.calnera.vplm.m1mapping.MappingManager;

import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Test migration that deletes every object in the "vplm" vault whose name starts with
 * TestMigration123456, and also writes its arguments to a file.
 */
public final class TestMigration implements DataMigration , DataMigrationArguments
{

	// TODO : type of data to test
	private final static String TYPESTOTEST = ((MappingManager.nameMapping()) ? "VPLMtyp/*" : "*");
	/**
	 * Constructor
	 * 
	 */
	public TestMigration() throws Exception, IOException
	{
        // NOTHING TO DO
	}
	
    /**
     * 
     * Create a QueryIterator on the default vault and using the parameters of the DataMigration object
     * return the QueryIterator as DataMigrationIterator object
     * @return DataMigrationIterator
     * @throws MatrixException, IOException
     */
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short functionPageSize, DataMigrationWriter writer) throws MatrixException,IOException
    {
        DataMigrationIterator myDataMigrationIterator = null;
        try
        {
        	// The vault given here has no effect, because the overload always queries "vplm".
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
     * Create a QueryIterator on the "vplm" vault and using the parameters of the DataMigration object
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
        	// The vaultPattern parameter is never read; this vault is fixed.
        	query.setVaultPattern("vplm");    
            query.setBusinessObjectType(TYPESTOTEST);
            // Expanding types lets the wildcard type pattern match every subtype.
            query.setExpandType(true);        
            // ~~ is a case-insensitive match; the trailing * matches any suffix.
            query.setWhereExpression("name ~~ 'TestMigration123456*'");    
            StringList selectables = new StringList();
            selectables.add("id");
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
        Relationship	rel;
        int nbOfEntities = 0;
        
        try
        {
        	for (int i=0; i < listSize ; i++)
        	{
        		Object element=objects.get(i);
        		 // Any element that is not a BusinessObject is cast to Relationship; any other
        		 // kind of element throws ClassCastException, which aborts the batch.
        		 if (element instanceof BusinessObject)
                 {
        			 bo = (BusinessObject) element;
        			// Manage the element . 
                	 bo.remove(context);
                	 
                 }
        		 else
        		 {
        			 rel = (Relationship) element;
        			// Manage the relationship . 
                	 rel.remove(context);
         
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
            // Rolls back every removal already done in this batch before the exception is
            // rethrown.
            context.abort();
            throw e;
        }
    }

    
    /**
     * Set the arguments passed and available for the method with the DataMigrationArguments interface
     * @param implArgs
     */
    public void setArguments(String[] implArgs)
    {
        // With no arguments nothing is printed or written.
        if ( implArgs.length > 0)
        {
            System.out.println("Nb ImplArgs:"+ implArgs.length);
            for (int i=0; i < implArgs.length; i++)
            {
            	 System.out.println("ImplArgs["+i+"]:"+ implArgs[i]);
            }
            try
            {
	            // the first argument is the output file, the others are written to it line by line
	            FileWriter fw = new FileWriter(implArgs[0]);
	            // Index 0 is the output file name, so writing starts at 1; one argument gives an
	            // empty file.
	            for(int fw_idx=1; fw_idx < implArgs.length; ++fw_idx) {
	                fw.write(implArgs[fw_idx]+'\n');
	            }
	            // Not reached if a write fails, so the writer stays open after an IOException.
	            fw.close();
            }
            catch (IOException x)
            {
            	x.printStackTrace(System.err);
            }
        }
    }
}

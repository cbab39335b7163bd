/*
 * Deletes every object in the vplm vault whose name matches 'TestMigration123456*', across all
 * types, and can copy its arguments into a file. The query selects only ids. process removes the
 * first i list entries, treating each as a business object or, if it is not one, as a
 * relationship. setArguments comes from DataMigrationArguments and is independent of the query and
 * process path.
 */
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

public final class TestMigration implements DataMigration, DataMigrationArguments {

    private static final String ALL_TYPES = MappingManager.nameMapping() ? "VPLMtyp"+ "/" + "*" : "*";

    public TestMigration() throws Exception, IOException {
        // Constructor should do nothing
    }

    @Override
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context ctx, short queryLimit, DataMigrationWriter writer) throws MatrixException, IOException {
        DataMigrationIterator it = null;
        try {
            it = getIteratorOnObjectsToTreat(ctx, queryLimit, writer, "vplm");
        } catch (Exception ex) {
            writer.write(ex);
        }
        return it;
    }

    @Override
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context ctx, short queryLimit, DataMigrationWriter writer, String vaultName) throws MatrixException, IOException {
        QueryIterator qi = null;
        Query query = new Query();

        try {

             // The vault is fixed to "vplm", and the vaultName argument is not read in this
             // method.
             query.setVaultPattern("vplm");
             query.setBusinessObjectType(ALL_TYPES);
             query.setExpandType(true);
        	 query.setWhereExpression("name ~~ 'TestMigration123456*'");

             final StringList selectStrings = new StringList();

             selectStrings.add("id");

             qi = query.getIterator(ctx, selectStrings, queryLimit);

        } catch (Exception ex) {
            writer.write(ex);
        }

        return new DataMigrationIterator(qi);
    }

    @Override
    public boolean process(Context ctx, DataMigrationWriter writer, List list, int i) throws Exception, IOException {

        int nbProcessed = 0;

        try {
        	Object obj;
        	// i counts entries and must not exceed list.size(). Any entry that is not a
        	// BusinessObject is cast to Relationship, so another type throws ClassCastException
        	// and goes through the abort path below.
        	for (int j = 0; j < i; j++) {
        		obj = list.get(j);
        		if (obj instanceof BusinessObject) {
        	        ((BusinessObject) obj).remove(ctx);
        		}
        		else {
        			((Relationship) obj).remove(ctx);
        		}
        	}

        } catch (Exception e) {
            writer.write("\nERROR: An error occurred \n");
            writer.write("\tNO data compromised\n");
            writer.writeln("\tThe process has been aborted. Please run the program again.\n");
            writer.writeln("STACK :");
            writer.write(e);
            writer.flush();
            // The message is flushed before abort is called on the context, and the exception is
            // then rethrown.
            ctx.abort();
            throw e;
        }

        return true;
    }
    
    /**
     * With no arguments nothing happens. Otherwise each argument is echoed to standard output,
     * args[0] is used as a file path, and args[1] onward are written to it one per line. For
     * {"out.txt","a","b"} the file holds "a" and "b". An IOException is printed to standard error
     * and not rethrown.
     */
    public void setArguments(String[] args) {
    	if (args.length > 0) {
	    	System.out.println("Nb ImplArgs:" + args.length);
	    	for (int i = 0 ; i < args.length; i++) {
	    		System.out.println("ImplArgs[" + i + "]:"  + args[i]);
	    	}
	    	
	    	try {
	    		FileWriter fw = new FileWriter(args[0]);
	    		for (int i = 1 ; i < args.length; i++) {
	   				fw.write(args[i] + "\n");
	   			}
				fw.close();				
			} catch (IOException e) {
				e.printStackTrace(System.err);
			}
    	}
    }

}

/*
 * Clears both the organization owner and the project owner of VPLMCounter objects with revision
 * "---" that still have either one set. The query filters on type, revision and a where clause
 * needing a non-empty project or organization, and it requests no select strings. process visits
 * the first limit list entries, blanks each owner that is not already empty, and saves the object
 * with update. Cleared counters no longer match the where clause.
 */
package com.calnera.plmql;

import java.io.IOException;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * VPLMCounter constraint : a counter must have an alone owner between its project or organization
 */
public class VPLMCounterProjectOrganizationMigration implements DataMigration{
    
    private static final String COUNTER_BO_TYPE         = "VPLMCounter";        
    private static final String COUNTER_BO_REVISION     = "---";    
        
    private static final String VAULT                   = "vplm";    
    private static final String PROJECT                 = "project";
    private static final String ORGANIZATION            = "organization";

    @Override
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short queryLimit, DataMigrationWriter writer) throws MatrixException, IOException {
        DataMigrationIterator it = null;
        try {
            // The four-argument form sets its vault pattern from VAULT, not from its vaultName
            // parameter.
            it = getIteratorOnObjectsToTreat(context, queryLimit, writer, VAULT);
        } catch (Exception ex) {
           writer.write(ex);
        }
        return it;
    }

    @Override
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short queryLimit, DataMigrationWriter writer, String vaultName) throws MatrixException, IOException {
        QueryIterator qi = null;
        final Query query = new Query();

        try{

              // ASK: does project can have ".." ??
            final String whereClause = PROJECT + " != '' or " +  ORGANIZATION + " != ''";

             // Either owner being non-empty is enough to select a counter, so counters with only
             // one of the two set are included.
             query.setBusinessObjectType(COUNTER_BO_TYPE);
             query.setBusinessObjectRevision(COUNTER_BO_REVISION);

             query.setVaultPattern(VAULT);
             query.setWhereExpression(whereClause);

             // The select list is empty because process reads the owners through
             // getOrganizationOwner and getProjectOwner, not through select data.
             qi = query.getIterator(context, new StringList(), queryLimit);

        } catch(Exception ex){
            writer.write(ex);
        }

        return new DataMigrationIterator(qi);
    }

    

    @Override
    public boolean process(Context context, DataMigrationWriter writer, List list, int limit) throws Exception, IOException {
        int nbProcessed = 0;
        try {

            // limit counts entries and must not exceed list.size(), or list.get throws. Entries
            // that are not a BusinessObject are skipped.
            for (int j = 0; j < limit; j++) {

                if (list.get(j) instanceof BusinessObject) {
                    // Both owner names are read before any change. The setters below modify the
                    // object, and the update call after them saves both changes.
                    BusinessObject bo = (BusinessObject) list.get(j);
                    
                    String organizationName = bo.getOrganizationOwner(context).getName();
                    String projectName      = bo.getProjectOwner(context).getName();
                    
                    // remove organization
                    if((organizationName == null) || (!organizationName.equals(""))){
                        // Reached for a null name or any non-empty name, so only an owner whose
                        // name is already "" is left alone.
                        bo.setOrganizationOwner(context, "");             
                    }
                    
                    // remove project
                    if((projectName == null) || (!projectName.equals(""))){
                        bo.setProjectOwner(context, "");          
                    }
                    
                    // update BO
                    bo.update(context);
                }                
            }

        } catch (Exception e) {
            writer.write("\nERROR: An error occurred \n");
            writer.write("\tNO data compromised\n");
            writer.writeln("\tThe process has been aborted. Please run the program again.\n");
            writer.writeln("STACK :");
            writer.write(e);
            writer.flush();
            // The error text is flushed, abort is called on the context, and the exception is
            // rethrown to the caller.
            context.abort();
            throw e;
        }
        return true;
    }

}

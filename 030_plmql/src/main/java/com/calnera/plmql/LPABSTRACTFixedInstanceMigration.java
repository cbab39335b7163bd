/*
 * Finds LPAbstractInstance relationships in a vault whose V_IsFixedInstance attribute is not TRUE
 * but which carry the Fixed3DPositionOfInstanceExt interface, then marks each one fixed and strips
 * that interface. The query overloads build the iterator of candidates, the one without a vault
 * falling back to "vplm". process then handles one batch taken from that iteration, and on any
 * failure writes an error report, calls abort on the context and rethrows.
 */
package com.calnera.plmql;

import java.io.IOException;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.Vault;
import matrix.util.MatrixException;
import matrix.util.StringList;

public final class LPABSTRACTFixedInstanceMigration implements DataMigration {
    public LPABSTRACTFixedInstanceMigration() throws Exception, IOException {
    }

    /**
     * The last parameter is used as the vault pattern. The query is closed in the finally block
     * even after the iterator has been obtained, and a failure is only written out, not thrown.
     */
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context paramContext, short paramShort, DataMigrationWriter paramDataMigrationWriter, String paramString) throws MatrixException, IOException {
        RelationshipQueryIterator relationshipQueryIterator = null;
        RelationshipQuery relationshipQuery = new RelationshipQuery();
        try {
            relationshipQuery.open(paramContext);
            relationshipQuery.setVaultPattern(paramString);
            relationshipQuery.setRelationshipType("LPAbstractInstance");
            // Relationships already migrated have V_IsFixedInstance set to TRUE, so this filter
            // skips them when the program is run again.
            relationshipQuery.setWhereExpression("attribute[LPAbstractInstance.V_IsFixedInstance] != TRUE and interface[Fixed3DPositionOfInstanceExt] == TRUE");
            relationshipQueryIterator = relationshipQuery.getIterator(paramContext, new StringList(), paramShort);
        } catch (Exception exception) {
            paramDataMigrationWriter.write(exception);
        } finally {
            if (null != relationshipQuery)
                relationshipQuery.close(paramContext);
        }
        // If the query failed, this wraps a null iterator rather than returning null.
        return new DataMigrationIterator(relationshipQueryIterator);
    }

    public DataMigrationIterator getIteratorOnObjectsToTreat(Context paramContext, short paramShort, DataMigrationWriter paramDataMigrationWriter) throws MatrixException, IOException {
        DataMigrationIterator dataMigrationIterator = null;
        try {
            // Any exception is written to the writer, and null is returned in that case.
            dataMigrationIterator = getIteratorOnObjectsToTreat(paramContext, paramShort, paramDataMigrationWriter, "vplm");
        } catch (Exception exception) {
            paramDataMigrationWriter.write(exception);
        }
        return dataMigrationIterator;
    }

    /**
     * Handles the first paramInt entries of the list and skips any entry that is not a
     * Relationship. A paramInt larger than the list size makes get throw, which goes through the
     * same abort path.
     */
    public boolean process(Context paramContext, DataMigrationWriter paramDataMigrationWriter, List paramList, int paramInt) throws Exception, IOException {
        boolean bool = false;
        int i = 0;
        try {
            for (i = 0; i < paramInt; i++) {
                Object object = paramList.get(i);
                if (object instanceof Relationship) {
                    // Mark the instance as fixed and drop the fixed-position interface
                    AttributeList attributeList = new AttributeList();
                    // Setting this to TRUE takes the relationship out of the query's results on
                    // the next run.
                    attributeList.addElement(new Attribute(new AttributeType("LPAbstractInstance.V_IsFixedInstance"), "TRUE"));
                    ((Relationship) object).setAttributeValues(paramContext, attributeList);
                    Vault vault = paramContext.getVault();
                    // The interface is looked up in the context's current vault.
                    BusinessInterface businessInterface = new BusinessInterface("Fixed3DPositionOfInstanceExt", vault);
                    ((Relationship) object).removeBusinessInterface(paramContext, businessInterface);
                    ((Relationship) object).update(paramContext);
                }
            }
            bool = true;
        } catch (Exception exception) {
            paramDataMigrationWriter.write("\nERROR: An error occurred \n");
            paramDataMigrationWriter.write("\tNO data compromised\n");
            paramDataMigrationWriter.writeln("\tThe process has been aborted. Please run the program again.\n");
            paramDataMigrationWriter.writeln("STACK :");
            paramDataMigrationWriter.write(exception);
            paramDataMigrationWriter.flush();
            // The context is aborted before rethrowing, so the caller still sees the failure.
            paramContext.abort();
            throw exception;
        }
        return bool;
    }

    public String getSelectableForId() {
        // Names the "id" selectable as the one used to identify objects.
        return "id";
    }
}

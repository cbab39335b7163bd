/*
 * Finds RDFLiteral objects whose RDFLexicalForm attribute ends in a space and writes the attribute
 * back trimmed. The four-argument getIteratorOnObjectsToTreat builds the query in the given vault
 * and selects the lexical form, so process can read the value without fetching it again. The
 * three-argument form fixes the vault to SIXW. process then visits every element of the batch list
 * and writes the trimmed value.
 */
package com.calnera.plmql;

import java.io.IOException;
import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class TagTrailingSpaceMigration implements DataMigration {

    private static final String LITERAL_TYPE = "RDFLiteral";
    private static final String VAULT_SIXW = "SIXW";

    private static final String LEXICAL_FORM_ATTR = "RDFLexicalForm";
    /**
     * One select expression serves the where clause, the select list and getSelectData, so the key
     * read in process is the same one the query requested.
     */
    private static final String LEXICAL_FORM_SELECT = "attribute[" + LEXICAL_FORM_ATTR + "]";

    @Override
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short queryLimit, DataMigrationWriter writer, String vault) throws MatrixException, IOException {
        QueryIterator qi = null;
        final Query query = new Query();

        try{

             query.setBusinessObjectType(LITERAL_TYPE);
             query.setVaultPattern(vault);

             // ASK: should we exclude this constraint and apply the "trim" on the Java :-S ??
             query.setWhereExpression(LEXICAL_FORM_SELECT+" ~= '* '");

             // The where clause above keeps only values whose last character is a space. Selecting
             // the lexical form makes each returned row carry that value.
             final StringList selectStrings = new StringList();
             selectStrings.add(LEXICAL_FORM_SELECT);

             qi = query.getIterator(context, selectStrings, queryLimit);

        } catch(Exception ex){
            writer.write(ex);
        }

        // If building or running the query throws, the error is written and the returned iterator
        // wraps a null QueryIterator.
        return new DataMigrationIterator(qi);
    }

    @Override
    public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short queryLimit, DataMigrationWriter writer) throws MatrixException, IOException {
        DataMigrationIterator it = null;
        try {
            it = getIteratorOnObjectsToTreat(context, queryLimit, writer, VAULT_SIXW);
        } catch (Exception ex) {
           writer.write(ex);
        }
        return it;
    }

    @Override
    public boolean process(Context context, DataMigrationWriter writer, List list, int limit) throws Exception, IOException {
        int nbProcessed = 0;
        try {

            for (Object obj : list) {
                if (obj instanceof BusinessObjectWithSelect) {
                    BusinessObjectWithSelect bows = (BusinessObjectWithSelect) obj;
                    String lexicalForm = bows.getSelectData(LEXICAL_FORM_SELECT);
                    // The endsWith check repeats the query filter, so rows with no select data or
                    // no trailing space are skipped. trim also strips leading whitespace, so " ab
                    // " becomes "ab". The limit argument is not read, and every list element is
                    // visited.
                    if((lexicalForm != null) && (lexicalForm.endsWith(" "))){
                        bows.setAttributeValue(context, LEXICAL_FORM_ATTR, lexicalForm.trim());
                    }
                }
            }

        } catch (Exception e) {
            writer.write("\nERROR: An error occurred \n");
            writer.write("\tNO data compromised\n");
            writer.writeln("\tThe process has been aborted. Please run the program again.\n");
            writer.writeln("STACK :");
            writer.write(e);
            writer.flush();
            // The message is written and flushed before abort is called on the context and the
            // exception is rethrown to the caller.
            context.abort();
            throw e;
        }
        return true;
    }
} // TagTrailingSpaceMigration

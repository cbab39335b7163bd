/*
 * Reports a fatal error for every entry of one operation whose source and target carry different
 * logical ids. Entries new in the workspace and event operations are exempt. The rule reads only
 * ids already held by the input table, so it adds no selectables and ignores the prefetched
 * objects.
 */
package com.calnera.plmql.cmd.workspace.rules;

import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PrefetchedObjects;
import com.calnera.plmql.cmd.stream.PLMDataSetWriter;
import com.calnera.plmql.cmd.workspace.WSP_InputTable;
import com.calnera.plmql.cmd.workspace.WSP_InputTableEntry;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

class Rule_LogicalId extends Rule
{
    private String _operation = null;

    public Rule_LogicalId(Context ctx, String operation)
    {
        _operation = operation;
    }

    /**
     * Nothing to prefetch: the check compares logical ids already on the entries.
     */
    void fillSelectables(Context ctx, StringList listRel, StringList listBus)
    {
    }


    boolean checkRule(Context ctx, PrefetchedObjects prefetched, WSP_InputTable inputTable, ErrorManager manager)
    throws MatrixException, IOException
    {
        PLMDataSetWriter writer = null;
        boolean isOk = true;

        // Walk through all entries of the operation
        java.util.Set inputEntries = inputTable.getListOfEntriesForOperation(_operation);
        Iterator iter = inputEntries.iterator();
        while (iter.hasNext()) {

        	// Retrieve the type of current entry
            WSP_InputTableEntry inputEntry = (WSP_InputTableEntry)iter.next();

            // No check on workspace generated objects !
            if ((true == inputEntry.isNewInWorkspace()) ||
                (true == inputEntry.isEventOperation())) {
                // Objects generated in the workspace or by events are not compared.
                continue;
            }

            // Retrieve source & target lid
            PLMID source = inputEntry.getSource();
            PLMID target = inputEntry.getTarget();
            
            // No check if logical ids are the same
            if (false == source.getLid().equals(target.getLid())) {

                // Error detected
                if (null == writer) {
                    writer = manager.getWriter();
                }
                // The writer is taken lazily, and each mismatch gets its own record keyed on the
                // source.
                writer.openRecordForWrite(source, _operation);
            
                // Add message
                manager.PostFatalError("Rule_LogicalId", "PLMServerActionErrors", null);
                writer.closeRecord();
                isOk = false;
            }
        }

        // False when at least one mismatch was recorded.
        return isOk;
    }
}

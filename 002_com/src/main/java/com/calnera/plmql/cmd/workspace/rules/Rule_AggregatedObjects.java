/*
 * Rejects each instance, rep instance, connection or port entry of one operation whose owner is
 * not acceptable in the same input table. The constructor resolves the V_Owner selectable once per
 * involved type, and fillSelectables adds those selectables to the select lists. checkRule reads
 * the owner physical id from each entry's prefetched object and looks the owner up among the
 * table's entries. The owner passes when its entry is not a delete and is either not new in the
 * workspace or a creation. Any other entry becomes a fatal-error record and makes checkRule return
 * false.
 */
package com.calnera.plmql.cmd.workspace.rules;

import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PrefetchedObjects;
import com.calnera.plmql.cmd.stream.PLMDataSetWriter;
import com.calnera.plmql.cmd.workspace.WSP_InputTable;
import com.calnera.plmql.cmd.workspace.WSP_InputTableEntry;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.util.MatrixException;
import matrix.util.StringList;

class Rule_AggregatedObjects extends Rule
{
    private static final String V_OWNER           = "V_Owner";

    /**
     * Enum key under which each type's V_Owner selectable is stored.
     */
    private static final String OWNER_PHYSICALID    = "OWNER_PHYSICALID";

    /**
     * Only these types are checked; references and representations get no owner check here.
     */
    private static final String[] InvolvedTypes = {PLMCORE_INSTANCE, PLMCORE_REPINSTANCE, PLMCORE_CONNECTION, PLMCORE_PORT};

    private final Map mapInvolvedAttributes = new HashMap();

    /**
     * Takes the first selectable of each type's V_Owner mapping; a failed lookup surfaces as
     * MatrixException from the constructor.
     */
    private  void init(Context ctx)
    throws MatrixException
    {
        // For each involved types ...
        for (int i = 0; i < InvolvedTypes.length; i++) {

            // Retrieve :
            // - Index for their all ancestor
            String ancesterIndex[] = getSelectableMapping(ctx, InvolvedTypes[i], V_OWNER).getSelectables();

            // Create the related the instance
            Enum involvedEnum = new Enum(OWNER_PHYSICALID, ancesterIndex[0]);

            // Insert them in big map
            mapInvolvedAttributes.put(InvolvedTypes[i], involvedEnum);
        }
    }


    /**
     * Name of the operation whose input entries this rule checks.
     */
    private String _operation = null;

    public Rule_AggregatedObjects(Context ctx, String operation)
    throws MatrixException
    {
        _operation = operation;

        // Compute mapping (assuming dictionary is not changing on the fly...)
        init(ctx);
    }

    final void fillSelectables(Context ctx, StringList listRel, StringList listBus)
    {
        // Use helper
        fillSelectables(ctx, mapInvolvedAttributes, listRel, listBus);
    }


    final boolean checkRule(Context ctx, PrefetchedObjects prefetched, WSP_InputTable inputTable, ErrorManager manager)
        throws MatrixException, IOException
    {
        // Requested from the manager only on the first error, so a passing check never asks for a
        // writer.
        PLMDataSetWriter writer = null;
        boolean isOk = true;

        // Walk through all entries of the operation
        java.util.Set listInputEntries = inputTable.getListOfEntriesForOperation(_operation);
        Iterator itInputEntries = listInputEntries.iterator();
        while (itInputEntries.hasNext()) {

            // Retrieve the type of current entry
            WSP_InputTableEntry inputEntry = (WSP_InputTableEntry)itInputEntries.next();
            PLMID source = inputEntry.getSource();

            // Retrieve the enum
            Enum selectableEnum = getSelectableEnum(ctx, source.getTypeName(), mapInvolvedAttributes);
            if (null == selectableEnum) {
                // Entries of other types are outside this rule.
                continue;
            }

            // Check its ancestors if exists (without taking case of its operation)
            ErrorObject fetchedObj = prefetched.getPrefetchedObject(source);
            String strOwnerPhyId = MatrixPLMQL.getSelectData(selectableEnum.getValue(OWNER_PHYSICALID), fetchedObj);
            // The lookup is by physical id; an owner with no entry in the table yields null and
            // falls through to the error.
            WSP_InputTableEntry ownerInputEntry = inputTable.getEntryFromSource(strOwnerPhyId);
            // Examples: an owner entry that is a delete gives an error; an owner new in the
            // workspace and created passes; one new in the workspace but only attached gives an
            // error; an existing owner with a non-delete entry passes.
            if ((null != ownerInputEntry) && (true != ownerInputEntry.isDeleteOperation())) {
                if (true == ownerInputEntry.isNewInWorkspace()) {
                    // Ok if owner will be created only - not its Attach operation !
                    if (false != ownerInputEntry.isCreateOperation()) {
                        continue;
                    }
                }
                else {
                    continue;
                }
            }

            // Error detected
            if (null == writer) {
                writer = manager.getWriter();
            }
            // The record is keyed on the entry source and operation, and the fatal error posted
            // between open and close belongs to that record.
            writer.openRecordForWrite(source, _operation);
            manager.PostFatalError("Rule_AggregatedObjects", "PLMServerActionErrors", null);
            writer.closeRecord();
            // The loop goes on, so every failing entry gets its own record.
            isOk = false;
        }

        return isOk;
    }
}

/*
 * Checks that the objects an entry of one operation refers to exist, treating a missing prefetched
 * object or an empty physicalid as not found. The source is checked unless the operation is
 * Sync_Detach or Deliv_Delete. The target is checked unless the operation is Sync_Attach or
 * Deliv_Create, and only when a target is present. An entry is checked at all only when its type,
 * taken from the source or else the target, is a kind of one of the six core types. The first
 * failure writes a fatal-error record and stops the walk, so one call reports at most one error.
 * The message key depends on whether the table is a synchronize operation, with source and target
 * using opposite keys.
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

class Rule_ObjectExists extends Rule
{
    private static final String PHYSICAL_ID = "physicalid";

    /**
     * Every core type is involved, each with physicalid as its only selectable.
     */
    private static final String[] InvolvedTypes = {PLMCORE_REFERENCE, PLMCORE_REPRESENTATION, PLMCORE_INSTANCE, PLMCORE_REPINSTANCE, PLMCORE_CONNECTION, PLMCORE_PORT};
    
    private final Map mapInvolvedAttributes = new HashMap();

    /**
     * No dictionary lookup: physicalid is used directly, so construction cannot fail on the
     * dictionary.
     */
    private  void init(Context ctx)
    {
        // For each involved types ...
        for (int i = 0; i < InvolvedTypes.length; i++) {

            // Create the related the instance
            Enum involvedEnum = new Enum(PHYSICAL_ID, PHYSICAL_ID);

            // Insert them in big map
            mapInvolvedAttributes.put(InvolvedTypes[i], involvedEnum);
        }
    }

    private String _operation = null;

    public Rule_ObjectExists(Context ctx, String operation)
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
        PLMDataSetWriter writer = null;
        boolean isOk = true;
        
        // Get the operation list from workspace input page
        java.util.Set inputEntries = inputTable.getListOfEntriesForOperation(_operation);
        Iterator iter = inputEntries.iterator();
        
        while (iter.hasNext()) {
        	
            // Retrieve the current type
            WSP_InputTableEntry inputEntry = (WSP_InputTableEntry)iter.next();
            PLMID source = inputEntry.getSource();
            PLMID target = inputEntry.getTarget();
        	// The type comes from the source when present, else from the target, so entries with
        	// only a target are still checked.
        	String type = null;
            
        	// Assign type from source if present
            if (null != source) {
            	type = source.getTypeName();
            }
            // Assign type from target if source is not present
            else {
            	type = target.getTypeName();
            }
              
            // Retrieve selectable enum
            Enum selectableEnum = getSelectableEnum(ctx, type, mapInvolvedAttributes);
            if (null == selectableEnum) { 
                // Types outside the six core types are skipped.
                continue;
            }
            
            // Check presence of the source
            if (!(_operation.equalsIgnoreCase("Sync_Detach")) && !(_operation.equalsIgnoreCase("Deliv_Delete"))) {
            	ErrorObject fObj = prefetched.getPrefetchedObject(source);
	            if (fObj != null) { 
	            	String srcPhysicalId = MatrixPLMQL.getSelectData(selectableEnum.getValue(PHYSICAL_ID), fObj);
	            	// An object fetched with an empty physicalid counts as missing, the same as
	            	// having no prefetched object at all.
	            	if (0 == srcPhysicalId.length()) { 
	            		if (null == writer) {
		            		writer = manager.getWriter();
		            	}
		            	writer.openRecordForWrite(source, _operation);
		            	// In a synchronize operation a missing source is reported as a missing
		            	// reference object; otherwise it is reported as a missing designer
		            	// workspace object.
		            	if (inputTable.isSynchronizeOperation()) {
		            		manager.PostFatalError("PLM_ReferenceObjectNotFound", "PLMServerActionErrors", null);
		            	}
		            	else
		            	{
		            		manager.PostFatalError("PLM_DesignerWorkspaceObjectNotFound", "PLMServerActionErrors", null);
		            	}
		            	writer.closeRecord();
		            	isOk = false;
		            	// Leaves the loop at once, so later entries are not checked.
		            	break;
	            	} 
	            }
	            else { 
	            	if (null == writer) {
	            		writer = manager.getWriter();
	            	}
	            	writer.openRecordForWrite(source, _operation);
	            	if (inputTable.isSynchronizeOperation()) {
	            		manager.PostFatalError("PLM_ReferenceObjectNotFound", "PLMServerActionErrors", null);
	            	}
	            	else
	            	{
	            		manager.PostFatalError("PLM_DesignerWorkspaceObjectNotFound", "PLMServerActionErrors", null);
	            	}
	            	writer.closeRecord();
	            	isOk = false;
	            	// A source with no prefetched object ends the walk the same way as an empty
	            	// physicalid.
	            	break;
	            }      	
            }

            // Check presence of the target
            if (!(_operation.equalsIgnoreCase("Sync_Attach")) && !(_operation.equalsIgnoreCase("Deliv_Create"))) { 
                // Attach and create operations skip this whole block; within it, entries without a
                // target have no target check.
                if (null != target) {
                	ErrorObject fObj = prefetched.getPrefetchedObject(target);
                	if (fObj != null) { 
                		String targetPhysicalId = MatrixPLMQL.getSelectData(selectableEnum.getValue(PHYSICAL_ID), fObj);
                		// As with the source, an empty physicalid on the fetched target means not
                		// found.
                		if (0 == targetPhysicalId.length()) {
                			if (null == writer) {
                				writer = manager.getWriter();
                			}
                			// The record is keyed on the source when present, otherwise on the target.
                			writer.openRecordForWrite(null != source ? source : target, _operation);
                			// The mapping is the reverse of the source check: a synchronize
                			// operation reports a missing designer workspace object, any other a
                			// missing reference object.
                			if (!inputTable.isSynchronizeOperation()) {
                				manager.PostFatalError("PLM_ReferenceObjectNotFound", "PLMServerActionErrors", null);
                			}
                			else
                			{
                				manager.PostFatalError("PLM_DesignerWorkspaceObjectNotFound", "PLMServerActionErrors", null);
                			}
                			writer.closeRecord();
                			isOk = false;
                			// As with the source, the first target failure ends the walk.
                			break;
                		}
                	}
                	else { 
                		if (null == writer) {
                			writer = manager.getWriter();
                		}
                		writer.openRecordForWrite(null != source ? source : target, _operation);
                		if (!inputTable.isSynchronizeOperation()) {
                			manager.PostFatalError("PLM_ReferenceObjectNotFound", "PLMServerActionErrors", null);
                		}
                		else
                		{
                			manager.PostFatalError("PLM_DesignerWorkspaceObjectNotFound", "PLMServerActionErrors", null);
                		}
                		writer.closeRecord();
                		isOk = false;
                		break;
                	}
                }
            }
        }
        // True only when no failure was found before the walk ended.
        return isOk;
    }
}

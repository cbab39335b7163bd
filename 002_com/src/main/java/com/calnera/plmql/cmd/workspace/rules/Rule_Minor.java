/*
 * Flags reference and representation entries of one operation whose major id is shared by a table
 * entry that has a workspace PLMID, whose reference carries that same major id, and whose
 * operation type is not Sync_Detach. The selectables physicalid, minororder and majorid are used
 * as they are, so no dictionary lookup is needed and the constructor throws nothing. Matching
 * entries are collected during the walk and written afterwards as one fatal-error record each.
 * checkRule returns false when any entry was collected.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.util.MatrixException;
import matrix.util.StringList;

class Rule_Minor extends Rule
{
    /**
     * Selectable names double as Enum keys and values.
     */
    private static final String PHYSICAL_ID = "physicalid";
    private static final String MINOR_ORDER = "minororder";
    private static final String MAJOR_ID    = "majorid";

    private static final String[] InvolvedTypes = {PLMCORE_REFERENCE,PLMCORE_REPRESENTATION};

    private final Map mapInvolvedAttributes = new HashMap();

    private  void init(Context ctx)
    {
        // For each involved types ...
        for (int i = 0; i < InvolvedTypes.length; i++) {

            // Create the related the instance
            Enum involvedEnum = new Enum(PHYSICAL_ID, PHYSICAL_ID).add(MINOR_ORDER,MINOR_ORDER).add(MAJOR_ID,MAJOR_ID);

            // Insert them in big map
            mapInvolvedAttributes.put(InvolvedTypes[i], involvedEnum);
        }
    }

    private String _operation = null;

    public Rule_Minor(Context ctx, String operation)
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
        boolean isOk = true;
        // Errors are collected first and written only after the walk, so the writer is requested
        // once.
        List lstOIDInError = new ArrayList();
        Set inputEntries = inputTable.getListOfEntriesForOperation(_operation);
        Iterator iter = inputEntries.iterator();
        while (iter.hasNext()) {
            // Retrieve the type of current entry
            WSP_InputTableEntry inputEntry = (WSP_InputTableEntry)iter.next();

            // Retrieve enum
            PLMID plmid = inputEntry.getSource();
            Enum selectableEnum = getSelectableEnum(ctx, plmid.getTypeName(), mapInvolvedAttributes);
            if (null == selectableEnum) {
                continue;
            }
            
        	//Retrieve the source object
            ErrorObject fetchedObj = prefetched.getPrefetchedObject(plmid);
            String sMinorOrder = MatrixPLMQL.getSelectData(MINOR_ORDER,fetchedObj);
            // Integer.parseInt throws NumberFormatException when minororder is empty or not
            // numeric, and that exception propagates out of checkRule.
            int iMinorOrder = Integer.parseInt(sMinorOrder);
            String sMajorID = MatrixPLMQL.getSelectData(MAJOR_ID,fetchedObj);
            // Entries indexed by the major id of their reference, or null when there are none.
            Set ref_wsps = ((WSP_InputTable)inputTable).getFromMajID_REF(sMajorID);
            
            if (ref_wsps != null) {
            	Iterator refwsps = ref_wsps.iterator();
            	
            	while (refwsps.hasNext()) {
	            	WSP_InputTableEntry entry = (WSP_InputTableEntry)refwsps.next();
	            	if (entry != null) {
	                	PLMID wsp = entry.getPLMID_WSP();
		            	PLMID ref = entry.getPLMID_REF();
		            	
		            	// Only entries that have a workspace PLMID and whose reference major id
		            	// equals the source's qualify.
		            	if ((wsp != null) && (ref.getMid().equals(sMajorID))) {
		            		String OpType = entry.getOpType();
		            	
		            		// The comparison ignores case, so sync_detach is exempt too.
		            		if (!("Sync_Detach").equalsIgnoreCase(OpType)) {
		                    	// One add per qualifying entry: with two matching entries, the
		                    	// same PLMID is added twice and gets two records.
		                    	lstOIDInError.add(plmid);
		                    }
		            	}
                    }
                    
                }
            }
            
        }
        
        // The writer is only requested when there is something to write.
        if (0 < lstOIDInError.size()) {
            PLMDataSetWriter writer = manager.getWriter();
            Iterator iterator = lstOIDInError.iterator();
            while (iterator.hasNext()) {
                PLMID plmid = (PLMID)iterator.next();
                writer.openRecordForWrite(plmid, _operation);
                manager.PostFatalError("Rule_Minor", "PLMServerActionErrors", null);
                writer.closeRecord();
            }
        }

        // Same as testing the list for emptiness.
        isOk = ((0 == lstOIDInError.size()) ? true : false);

        return isOk;
    }
}

package com.calnera.plmql.cmd.workspace.rules;

import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PrefetchedObjects;
import com.calnera.plmql.cmd.stream.PLMDataSetWriter;
import com.calnera.plmql.cmd.workspace.WSP_InputTable;
import com.calnera.plmql.cmd.workspace.WSP_InputTableEntry;
import com.calnera.vplm.bindObjects;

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

/**
 * Fails a source when another entry shares its logical id, has the same version id and is not last
 * version, and maps to a target that is last version.
 */
class Rule_IsLastVersion extends Rule
{
	private static final String PHYSICAL_ID       = "physicalid";
	private static final String V_VERSION_ID      = "V_VersionID";
	private static final String V_IS_LAST_VERSION = "V_isLastVersion";
	
    private static final String[] InvolvedTypes = {PLMCORE_REFERENCE, PLMCORE_REPRESENTATION};

    private final Map mapInvolvedAttributes = new HashMap();

    private  void init(Context ctx)
    throws MatrixException
    {
        // For each involved types ...
        for (int i = 0; i < InvolvedTypes.length; i++) {

            // Retrieve :
            // - Version id
            // - Last version flag
        	String idWithVersion[] = getSelectableMapping(ctx, InvolvedTypes[i], V_VERSION_ID).getSelectables();
        	String isLastVersion[] = getSelectableMapping(ctx, InvolvedTypes[i], V_IS_LAST_VERSION).getSelectables();
        	
            // Create the related the instance
            Enum involvedEnum = new Enum(PHYSICAL_ID, PHYSICAL_ID).add(V_VERSION_ID, idWithVersion[0]).add(V_IS_LAST_VERSION, isLastVersion[0]);

            // Insert them in big map
            mapInvolvedAttributes.put(InvolvedTypes[i], involvedEnum);
        }
    }


    private String _operation = null;

    public Rule_IsLastVersion(Context ctx, String operation)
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
        PLMDataSetWriter writer = null;
        boolean isOk = true;

        // Walk through all entries of the operation
        Set listInputEntries = inputTable.getListOfEntriesForOperation(_operation);
        Iterator itInputEntries = listInputEntries.iterator();
        while (itInputEntries.hasNext()) {

            // Retrieve the type of current entry
            WSP_InputTableEntry inputEntry = (WSP_InputTableEntry)itInputEntries.next();

            // Check if the methods to be executed is valuable
            PLMID source = inputEntry.getSource();
            Enum selectableEnum = getSelectableEnum(ctx, source.getTypeName(), mapInvolvedAttributes);
            if (null == selectableEnum) {
                continue;
            }

            // Retrieve a set of all logical entries
            // i.e.
            // All the entries with the same logical id
            Set logicalEntries = inputTable.getLogicalEntriesFromSource(source.getLid());

            // We only interrest in cases where we have at least 2 sources with
            // the same logical id.
            if ((null != logicalEntries) && (1 < logicalEntries.size())) {

                // Unselect source
                List lstOIDs = new ArrayList();
                Iterator itLogicalEntries = logicalEntries.iterator();

                while (itLogicalEntries.hasNext()) {
                    WSP_InputTableEntry entry = (WSP_InputTableEntry)itLogicalEntries.next();
                    PLMID plmid = entry.getSource();
                    if (false == plmid.equals(source)) {
                        lstOIDs.add(plmid);
                    }
                }
        		
        		// Check result
        		ErrorObject fetchedObj = prefetched.getPrefetchedObject(source);
        		
        		String verId = selectableEnum.getValue(V_VERSION_ID);
        		String selVerId = MatrixPLMQL.getSelectData(verId,fetchedObj);
        		String isLastVersion = selectableEnum.getValue(V_IS_LAST_VERSION);
        		StringList selects = new StringList();
        		selects.add(verId);
        		selects.add(isLastVersion);
        		
        		// Sibling entries are loaded directly, as they may not be in the prefetched set.
        		Object loadedObjects1[] = bindObjects.loadListOfObjects(ctx,lstOIDs,selects,new StringList(),true,null,true);
        		// The list is reused to collect the map targets for the second load.
        		lstOIDs.clear();
        		for (int y = 0; y < loadedObjects1.length; y++) {
                    String sourVerId = MatrixPLMQL.getSelectData(verId,(ErrorObject)loadedObjects1[y]);
                    String sourIsLastVersion = MatrixPLMQL.getSelectData(isLastVersion,(ErrorObject)loadedObjects1[y]);
                    
                    // Different instances of the same representation need to be selected 
                    // if they have the same version & if they are not last version
                    if ((selVerId.equals(sourVerId)) && ("false".equalsIgnoreCase(sourIsLastVersion))) {
                    	
                    	WSP_InputTableEntry sourInputEntry = inputTable.getEntryFromSource(MatrixPLMQL.getSelectData(PHYSICAL_ID,(ErrorObject)loadedObjects1[y]));
                    	// Only map operations contribute targets; other entries are ignored.
                    	PLMID newTarget = sourInputEntry.getTarget();
                    	// Built the list of instances to check whether atleast one of them is last version
	                    if ((null != newTarget) && (true == sourInputEntry.isMapOperation())) {
	                        lstOIDs.add(newTarget);
	                    }
                    }
        		}
        		if (lstOIDs.size() > 0) {
        			Object loadedObjects2[] = bindObjects.loadListOfObjects(ctx,lstOIDs,selects,new StringList(),true,null,true);
        			for (int z = 0; z < loadedObjects2.length; z++) {
        				String sibIsLastVersion = MatrixPLMQL.getSelectData(isLastVersion,(ErrorObject)loadedObjects2[z]);
        				if ("true".equalsIgnoreCase(sibIsLastVersion)) {
        					if (null == writer) {
                                writer = manager.getWriter();
                            }
        		            writer.openRecordForWrite(source, _operation);
        		            manager.PostFatalError("Rule_IsLastVersion", "PLMServerActionErrors", null);
        		            writer.closeRecord();
        		            isOk = false;
        		            // One error per source is enough, so the scan stops at the first
        		            // last-version target.
        		            break;
        				}
        			}
        		}
            }
        }
        return isOk;
    }
}

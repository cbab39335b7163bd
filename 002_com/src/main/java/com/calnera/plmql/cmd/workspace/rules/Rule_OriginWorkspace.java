/*
 * Rejects workspace entries whose object carries a workspace id different from the parent
 * workspace given to the rule. A static map, filled once per class, ties four business-object
 * types to attribute[PLMEntity.workspaceid] and two instance types to
 * attribute[PLMInstance.workspaceid]. fillSelectables hands this map to the base class for
 * prefetching. checkRule reads the prefetched value for each entry's source object and writes a
 * fatal error record for each mismatch, without stopping at the first one.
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
import java.util.Map;

import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class Rule_OriginWorkspace extends Rule {
	private static final XLogger LOGGER = XLoggerFactory.getXLogger(Rule_OriginWorkspace.class.getName());

	private static final String WORKSPACE_ATTRIBUTE = "workspaceid";
	
	private String parentWS;
	private String operation;
	
	private static final String InvolvedRelTypes[] = { "PLMCORE/PLMCoreInstance", "PLMCORE/PLMCoreRepInstance" };
	private static final String InvolvedBoTypes[] = { "PLMCORE/PLMCoreReference", "PLMCORE/PLMCoreRepReference",
			"PLMCORE/PLMConnection", "PLMCORE/PLMPort" };
    
	/**
	 * Shared by all instances of the rule and not changed after the static block.
	 */
	private static final Map<String, Enum> mapInvolvedAttributes = new HashMap<String, Enum>();
	
	static {
		for (int i = 0; i < InvolvedBoTypes.length; i++) {
			Enum selectable = new Enum(WORKSPACE_ATTRIBUTE, "attribute[PLMEntity.workspaceid]");
			mapInvolvedAttributes.put(InvolvedBoTypes[i], selectable);
		}
		
		for (int i = 0; i < InvolvedRelTypes.length; i++) {
			Enum selectable = new Enum(WORKSPACE_ATTRIBUTE, "attribute[PLMInstance.workspaceid]");
			mapInvolvedAttributes.put(InvolvedRelTypes[i], selectable);
		}
	}
	
	/**
	 * The map is static, so construction only stores the operation and the parent workspace id and
	 * needs no Context.
	 */
	public Rule_OriginWorkspace(String operation, String parentWS) {
		this.operation = operation;
		this.parentWS = parentWS;
	}

	@Override
	void fillSelectables(Context context, StringList objects, StringList selectables) {
		fillSelectables(context, mapInvolvedAttributes, objects, selectables);
	}
	
	@Override
	boolean checkRule(Context context, PrefetchedObjects prefetchedObjects, WSP_InputTable workspaceInputTable,
			ErrorManager errorManager) throws MatrixException, IOException {
		boolean okay = true;
		// The writer is fetched up front, even when no error occurs.
		PLMDataSetWriter plmdatasetWriter = errorManager.getWriter();
		Iterator itListofEntries = workspaceInputTable.getListOfEntriesForOperation(operation).iterator();

		while (itListofEntries.hasNext()) {
			WSP_InputTableEntry wspTableEntry = (WSP_InputTableEntry) itListofEntries.next();
			// Always checks the source PLMID, whatever kind of operation the entry has.
			PLMID plmid = wspTableEntry.getSource();

			Enum selectable = (Enum) getSelectableEnum(context, plmid.getTypeName(), mapInvolvedAttributes);
			if ((null != selectable) ) {
				ErrorObject errorObject = prefetchedObjects.getPrefetchedObject(plmid);
				String ws = "";

				ws = (String) MatrixPLMQL.getSelectData(selectable.getValue(WORKSPACE_ATTRIBUTE), errorObject);

				// Every mismatch is reported and the loop carries on, so one call can post several
				// errors.
				if (!isWorkspaceidEqual(ws, parentWS)) {
					LOGGER.debug("Object "+plmid.toPLMQLFormat()+" does not belong to parent workspace"+parentWS);
					plmdatasetWriter.openRecordForWrite(plmid, operation);
					errorManager.PostFatalError("Rule_OriginWorkspace", "PLMServerActionErrors", null);
					plmdatasetWriter.closeRecord();
					okay = false;
				}
			}
		}

		return okay;

	}
	
	private static boolean isWorkspaceidEqual(String ws, String parentWS) {
		
		// Null and empty both count as "no workspace". For example, ws "" with parentWS null gives
		// true, while ws null with parentWS "WS1" gives false.
		if(null == ws || ws.isEmpty()) {
			if(null == parentWS || parentWS.isEmpty()) {
				return true;
			} else {
				return parentWS.equals(ws);
			}
		} else {
			// A non-empty ws must equal parentWS exactly, including case.
			return ws.equals(parentWS);
		}
		
	}
}

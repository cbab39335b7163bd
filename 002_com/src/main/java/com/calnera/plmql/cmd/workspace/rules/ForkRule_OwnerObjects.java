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
import java.util.Set;

import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Checks that the owner of each forked instance, port or connection is also in the input table.
 */
class ForkRule_OwnerObjects extends Rule {

	/**
	 * Each selectable reads the owner's physical id for its type: the instance's from side, or the
	 * V_Owner link for ports and connections.
	 */
	private static final String _PLMINSTANCE_FROM_PHYSICALID = "from.physicalid";
	private static final String _PLMPort_FROM_PHYSICALID = "to[VPLMrel/PLMPort/V_Owner].from.physicalid";
	private static final String _PLMCNX_FROM_PHYSICALID = "to[VPLMrel/PLMConnection/V_Owner].from.physicalid";

	/** types concernes : Instance, Port et Connection **/
	private static final String[] InvolvedTypes = new String[] { "PLMCORE/PLMCoreInstance", "PLMCORE/PLMPort", "PLMCORE/PLMConnection" };

	/** selectables par type concerne **/
	private final Map mapInvolvedAttributes = new HashMap();

	/**
	 * The Enum key and value are the same selectable string, so getValue returns the path
	 * unchanged.
	 */
	private void init(Context ctx) {
		/** Instance **/
		Enum enumInstance = new Enum(_PLMINSTANCE_FROM_PHYSICALID, //
				_PLMINSTANCE_FROM_PHYSICALID);
		mapInvolvedAttributes.put("PLMCORE/PLMCoreInstance", enumInstance);
		/** Port **/
		Enum enumPort = new Enum(_PLMPort_FROM_PHYSICALID, //
				_PLMPort_FROM_PHYSICALID);
		mapInvolvedAttributes.put("PLMCORE/PLMPort", enumPort);
		/** Connection **/
		Enum enumConnection = new Enum(_PLMCNX_FROM_PHYSICALID, //
				_PLMCNX_FROM_PHYSICALID);
		mapInvolvedAttributes.put("PLMCORE/PLMConnection", enumConnection);
	}

	private String _operation = null;

	public ForkRule_OwnerObjects(Context ctx, String operation) {
		super();
		_operation = operation;
		init(ctx);
	}

	/**
	 * Return the list of fields to add to the prefetched query
	 * 
	 */
	final void fillSelectables(Context ctx, StringList selectables, StringList relSelectables) {
		fillSelectables(ctx, mapInvolvedAttributes, selectables, relSelectables);
	}

	/**
	 * Main check rule for types classes.
	 * 
	 * @param loadedObjects
	 *            Prefetched object that contains all data
	 * @param inputTable
	 *            InputTable needing a pretreatment
	 * @param errorManager
	 *            ErrorManager for outputing error
	 */
	final boolean checkRule(Context ctx, PrefetchedObjects loadedObjects, WSP_InputTable inputTable, ErrorManager errorManager) throws MatrixException, IOException {
		PLMDataSetWriter writer = null;
		boolean result = true;

		/** Check all 'Operations' if the inputTable **/
		Set entryList = inputTable.getListOfEntriesForOperation(_operation);
		// This assumes the set is non-null. The engine adds this rule only when entries exist for
		// the operation.
		Iterator it = entryList.iterator();
		while (it.hasNext()) {
			WSP_InputTableEntry operation = (WSP_InputTableEntry) it.next();
			// parentID must be non-null, otherwise getTypeName throws. getSource is null for any
			// operation that is neither sync nor deliver.
			PLMID parentID = operation.getSource();
			String typeName = parentID.getTypeName();

			// A null result means the type is not an instance, port or connection, and the entry
			// is skipped.
			Rule.Enum currentEnum = (Enum) getSelectableEnum(ctx, typeName, mapInvolvedAttributes);
			if (null != currentEnum) {
				ErrorObject parentObject = loadedObjects.getPrefetchedObject(parentID);
				Iterator itSelectable = currentEnum.iterator();
				// Each Enum here holds a single selectable, so only the first entry is read.
				String currentSelectable = (String) itSelectable.next();

				/** Owner physicalid **/
				String selectablesPLMID = MatrixPLMQL.getSelectData(currentEnum.getValue(currentSelectable), parentObject);
				if (null != selectablesPLMID) {
					// The owner must itself be the source of some entry in this table. A missing
					// owner is fatal for the whole check.
					WSP_InputTableEntry operationReferenced = (WSP_InputTableEntry) inputTable.getEntryFromSource(selectablesPLMID);
					if (null == operationReferenced) {
						if (null == writer) {
							writer = errorManager.getWriter();
						}
						result = false;
						writer.openRecordForWrite(parentID, _operation);
						errorManager.PostFatalError("Rule_OwnerIsNotInSistership", "PLMServerActionErrors", null);
						writer.closeRecord();
						// It stops at the first failure, so at most one error record is written.
						break;
					}
				}
			}
		}

		return result;
	}

}

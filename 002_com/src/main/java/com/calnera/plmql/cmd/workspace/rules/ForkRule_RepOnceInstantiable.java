/*
 * For each entry of one operation whose source is a representation instance or reference flagged
 * once-instantiable, checks that the object linked to it on the other side is also the source of
 * some entry in the input table. init registers two selectables per type, fillSelectables passes
 * them to the prefetch query, and checkRule reads them back from the prefetched objects. The first
 * missing partner posts a fatal error on the offending entry and ends the check with false.
 */
package com.calnera.plmql.cmd.workspace.rules;

import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMDicoServices;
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
 * Rule for a 'OnceInstantiable' issu.
 */
class ForkRule_RepOnceInstantiable extends Rule {

	/** mandatory to access 'isOnceInstantiable' data **/
	private static final String _PLMREPINSTANCE_TO_PHYSICALID = "to.physicalid";
	/**
	 * For an instance, these select, through its to side, the referenced rep reference's
	 * once-instantiable flag and physicalid; for a reference, they select its own flag and the
	 * physicalid of the instance pointing at it.
	 */
	private static final String _PLMREPINSTANCE_TO_IS_ONCEINSTANTIABLE = "to.attribute[PLMCoreRepReference.V_isOnceInstantiable]";
	private static final String _PLMREPREFERENCE_TO_LEG_REPINST_PHYSICALID = "to[PLMCoreRepInstance].physicalid";
	private static final String _PLMREPREFERENCE_IS_ONCEINSTANTIABLE = "attribute[PLMCoreRepReference.V_isOnceInstantiable]";

	/** types concernes : RepInstance and RepReference **/
	private static final String[] InvolvedTypes = new String[] { "PLMCORE/PLMCoreRepInstance", "PLMCORE/PLMCoreRepReference" };

	/** selectables par type concerne **/
	private final Map mapInvolvedAttributes = new HashMap();

	private void init(Context ctx) {
		/** Instance **/
		Enum enumInstance = new Enum(_PLMREPINSTANCE_TO_IS_ONCEINSTANTIABLE, //
				_PLMREPINSTANCE_TO_IS_ONCEINSTANTIABLE).add(_PLMREPINSTANCE_TO_PHYSICALID, _PLMREPINSTANCE_TO_PHYSICALID);
		// Keys are type names; getSelectableEnum looks up an entry's type against this map, and a
		// null result makes checkRule skip that entry.
		mapInvolvedAttributes.put("PLMCORE/PLMCoreRepInstance", enumInstance);
		/** Reference **/
		Enum enumReference = new Enum(_PLMREPREFERENCE_IS_ONCEINSTANTIABLE, //
				_PLMREPREFERENCE_IS_ONCEINSTANTIABLE).add(_PLMREPREFERENCE_TO_LEG_REPINST_PHYSICALID, _PLMREPREFERENCE_TO_LEG_REPINST_PHYSICALID);
		mapInvolvedAttributes.put("PLMCORE/PLMCoreRepReference", enumReference);
	}

	private String _operation = null;

	public ForkRule_RepOnceInstantiable(Context ctx, String operation) {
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
		// The set is iterated without a null check, so the rule must only be built when _operation
		// has entries, as ForkRuleEngine does.
		Iterator it = entryList.iterator();
		while (it.hasNext()) {
			WSP_InputTableEntry operation = (WSP_InputTableEntry) it.next();
			PLMID parentID = operation.getSource();
			String typeName = parentID.getTypeName();

			Rule.Enum currentEnum = (Enum) getSelectableEnum(ctx, typeName, mapInvolvedAttributes);
			if (null != currentEnum) {
				ErrorObject parentObject = loadedObjects.getPrefetchedObject(parentID);

				// Any involved type that is not a kind of PLMCoreRepInstance goes through the
				// reference branch.
				if (true == PLMDicoServices.isAKindOf(ctx, typeName, "PLMCORE/PLMCoreRepInstance")) {
					/** IsOnceInstantiable data **/
					String IsOnceInstantiable = MatrixPLMQL.getSelectData(_PLMREPINSTANCE_TO_IS_ONCEINSTANTIABLE, parentObject);
					/** Check if OnceInstantiable available **/
					if (null == IsOnceInstantiable || Boolean.valueOf(IsOnceInstantiable).booleanValue() == false) {
						// Boolean.valueOf accepts only "true" ignoring case, so "TRUE" runs the
						// check, while "yes", an empty value or a missing attribute skips the
						// entry and leaves result unchanged.
						continue;
					}

					/** Rep reference physicalid **/
					String Parent_Representation_PLMID = MatrixPLMQL.getSelectData(_PLMREPINSTANCE_TO_PHYSICALID, parentObject);
					// A null partner physicalid lets the entry pass; only a non-null id that no
					// entry has as its source fails.
					if (null != Parent_Representation_PLMID) {
						WSP_InputTableEntry operationReferenced = (WSP_InputTableEntry) inputTable.getEntryFromSource(Parent_Representation_PLMID);
						if (null == operationReferenced) {
							// The writer is fetched lazily, at most once, and the record is opened
							// before posting so the error is attached to the source PLMID and the
							// operation.
							if (null == writer) {
								writer = errorManager.getWriter();
							}
							result = false;
							writer.openRecordForWrite(parentID, _operation);
							errorManager.PostFatalError("Rule_RepReferenceIsNotInInput", "PLMServerActionErrors", null);
							writer.closeRecord();
							// Returning at once leaves later entries unchecked, so at most one
							// error is reported per call.
							return result;
						}
					}
				} else { // rep reference

					/** IsOnceInstantiable data **/
					String IsOnceInstantiable = MatrixPLMQL.getSelectData(_PLMREPREFERENCE_IS_ONCEINSTANTIABLE, parentObject);
					/** Check if OnceInstantiable available **/
					if (null == IsOnceInstantiable || Boolean.valueOf(IsOnceInstantiable).booleanValue() == false) {
						continue;
					}

					/** Rep instance physicalid **/
					String Parent_Representation_PLMID = MatrixPLMQL.getSelectData(_PLMREPREFERENCE_TO_LEG_REPINST_PHYSICALID, parentObject);
					if (null != Parent_Representation_PLMID) {
						WSP_InputTableEntry operationReferenced = (WSP_InputTableEntry) inputTable.getEntryFromSource(Parent_Representation_PLMID);
						if (null == operationReferenced) {
							if (null == writer) {
								writer = errorManager.getWriter();
							}
							result = false;
							writer.openRecordForWrite(parentID, _operation);
							errorManager.PostFatalError("Rule_RepInstanceIsNotInInput", "PLMServerActionErrors", null);
							writer.closeRecord();
							return result;
						}
					}
				}
			}
		}
		return result;
	}
}

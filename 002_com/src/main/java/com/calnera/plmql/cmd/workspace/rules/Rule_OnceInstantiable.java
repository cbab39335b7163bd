/*
 * Checks that a rep reference flagged once-instantiable goes through a workspace operation
 * together with the instance that points to it, and with the same operation type. The constructor
 * builds a selectable map for PLMCoreRepReference, and fillSelectables hands it to the base class
 * so the flag, minor order, best-so-far flag, type and name are prefetched. checkRule then reads
 * those prefetched values for each entry of the operation. For each flagged reference, the private
 * helper expands the PLMInstance relationships that end at it, and the instance found must appear
 * in the workspace table with the same operation type. Each failing object gets its own fatal
 * error record, and the check fails if any object fails.
 */
package com.calnera.plmql.cmd.workspace.rules;

import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PLMMatrixCoreServices;
import com.calnera.plmql.cmd.PrefetchedObjects;
import com.calnera.plmql.cmd.stream.PLMDataSetWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.workspace.WSP_InputTable;
import com.calnera.plmql.cmd.workspace.WSP_InputTableEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

class Rule_OnceInstantiable extends Rule {
	/**
	 * Key under which the resolved attribute selectable is stored in the Enum and later read back
	 * in checkRule.
	 */
	private static final String V_IS_ONCE_INSTANTIABLE = "V_isOnceInstantiable";
	private static final String TO = "to.";
	private static final String FROM = "from.";

	private static final String TO_VPLMREL_PLMINSTANCE_PHYSICALID = "to[PLMInstance].physicalid";

	// List of Type for which this rule is applicable
	private static final String [] InvolvedTypes = { "PLMCORE/PLMCoreRepReference" };

	// Map <type, Selectable> for Type to preFetch and their processing
	//
	private final Map mapInvolvedAttributes = new HashMap();

	//
	// Initialize the Rule
	//
	private void init(Context context)
	throws MatrixException
	{
		// The dictionary mapping turns the attribute name into concrete selectables, and only the
		// first one is used as the value read for the flag.
		String [] lsdynamicSelectables = getSelectableMapping(context, "PLMCORE/PLMCoreRepReference",V_IS_ONCE_INSTANTIABLE).getSelectables();
		Enum selectable = new Enum(V_IS_ONCE_INSTANTIABLE, lsdynamicSelectables[0]);
		{
			// Extra selectables are added under the same Enum so they are prefetched together with
			// the flag; the to.physicalid key maps to the to[PLMInstance] form.
			selectable.add(TO + "physicalid",TO_VPLMREL_PLMINSTANCE_PHYSICALID);
			selectable.add("minororder", "minororder");
			selectable.add("isbestsofar", "isbestsofar");
			selectable.add("type", "type");
			selectable.add("name", "name");
			// checkRule skips any entry whose type gets no Enum from getSelectableEnum for this
			// map, so only this type is checked.
			mapInvolvedAttributes.put("PLMCORE/PLMCoreRepReference",selectable);
		}
	}

	/**
	 * Operation name that selects which table entries are checked and labels each error record;
	 * the constructor sets it once.
	 */
	private String _operation  = null;

	//
	// Build the rule
	//
	public Rule_OnceInstantiable(Context context, String operation) throws MatrixException
	{
		_operation = operation;
		//
		// Init data
		init(context);
	}

	/**
	 * Define what data needs to be prefetched
	 */
	final void fillSelectables(Context context,  StringList lsObjects,  StringList lsSelectables) {
		fillSelectables(context, mapInvolvedAttributes, lsObjects,lsSelectables);
	}

	/**
	 * Check the rule
	 */
	final boolean checkRule(Context context,  PrefetchedObjects prefetchedObjects,  WSP_InputTable workspaceInputTbale, ErrorManager errorManager) throws MatrixException,IOException
	{
		List lsErrorObject = new ArrayList();

		Iterator itListofEntries = null;

		WSP_InputTableEntry wspTableEntry = null;
		itListofEntries = workspaceInputTbale.getListOfEntriesForOperation(_operation).iterator();
		while ( itListofEntries.hasNext() ) {
			wspTableEntry = (WSP_InputTableEntry) itListofEntries.next();
			PLMID plmid = null;
			// Create entries are identified by their source PLMID and the others by their target.
			// The same choice is made again when the instance's entry is looked up, so both sides
			// are matched on the same column.
			if ( true == wspTableEntry.isCreateOperation()) {
				plmid = wspTableEntry.getSource();
			} else {
				plmid = wspTableEntry.getTarget();
			}

			WSP_InputTableEntry onceInstantiatebleRepReferencePLMID = null;

			Enum selectable = getSelectableEnum(context, plmid.getTypeName(), mapInvolvedAttributes);
			if ( (null != selectable) ) {
				ErrorObject errorObject = prefetchedObjects.getPrefetchedObject(plmid);
				// Reads the flag from the prefetched object. Any value other than "true", compared
				// ignoring case, leaves the entry unchecked.
				String bOnceInstantiatebleAttrActualValue = MatrixPLMQL.getSelectData(selectable.getValue(V_IS_ONCE_INSTANTIABLE), errorObject);
				if (bOnceInstantiatebleAttrActualValue.equalsIgnoreCase("true")) {

					// The prefetched object is handed on as a business object with selects,
					// because the helper reads further selects from it.
					BusinessObjectWithSelect busWithSelectRep = (BusinessObjectWithSelect) errorObject;

					RelationshipWithSelectList repInstances = getTheRepInstancePIDFromRep(context, busWithSelectRep);
					String repPid = null;
					// With no instance pointing to the reference, the entry passes and the check
					// moves on to the next entry.
					if (repInstances.size() == 0) {
						continue;
					} else if (repInstances.size() == 1) {
						// Only a single instance yields a physicalid to look up in the workspace
						// table.
						repPid = ((RelationshipWithSelect)repInstances.getElement(0)).getSelectData("physicalid");
					} 

					if ( true == wspTableEntry.isCreateOperation() ) {
						onceInstantiatebleRepReferencePLMID = workspaceInputTbale.getEntryFromSource(repPid);
					} else {
						onceInstantiatebleRepReferencePLMID = workspaceInputTbale.getEntryFromTarget(repPid);
					}

					// The entry fails when the instance is absent from the table, or is present
					// with a different operation type than the reference's entry.
					if (   (null == onceInstantiatebleRepReferencePLMID)
							|| (wspTableEntry.getOpType() != onceInstantiatebleRepReferencePLMID.getOpType())) {
						lsErrorObject.add(plmid);
					}
				}
			}
		}


		// Errors are gathered first and written afterwards. Each failing PLMID gets one record,
		// opened and closed around its fatal error.
		if ( 0 < lsErrorObject.size() ) {
			PLMDataSetWriter plmdatasetWriter = errorManager.getWriter();
			Iterator itLsError = lsErrorObject.iterator();
			while ( itLsError.hasNext() ) {
				PLMID plmid = (PLMID) itLsError.next();
				plmdatasetWriter.openRecordForWrite(plmid, _operation);
				errorManager.PostFatalError("Rule_OnceInstantiable", "PLMServerActionErrors", null);
				plmdatasetWriter.closeRecord();
			}
		}
		// True only when no entry failed; an operation with no entries also returns true.
		return (0 == lsErrorObject.size());


	}

	/*
	 * Returns the PLMInstance relationships pointing to the given rep reference.
	 */
	private RelationshipWithSelectList getTheRepInstancePIDFromRep(Context context , BusinessObjectWithSelect boReprefrence) throws MatrixException {

		// Expansion starts from the given object unless the best-so-far revision replaces it
		// below.
		BusinessObject boRep = boReprefrence;
		StringBuffer whereClause = new StringBuffer();

		/*
		 * For a once-instantiable rep reference, keep only the instances whose from minor order
		 * matches and expand from the best-so-far revision when this one is not.
		 */
		if (IPLMDicoServices.isAKindOf(context, IPLMDicoServices.M1Object2PLMType(context, (ErrorObject) boReprefrence, 2), "PLMCORE/PLMCoreRepReference")) {
			String bOnceInstantiatebleAttrActualValue = boReprefrence.getSelectData("attribute[PLMCoreRepReference." + V_IS_ONCE_INSTANTIABLE+"]");
			if (bOnceInstantiatebleAttrActualValue.equalsIgnoreCase("true")) {
				String fromMinoreOrder = boReprefrence.getSelectData("minororder");
				// Builds a relationship filter on the parent side. With a minor order of 3, the
				// clause reads " (from.minororder == 3)".
				whereClause.append(" (");
				whereClause.append(FROM);
				whereClause.append("minororder");

				whereClause.append(" == ");
				whereClause.append(fromMinoreOrder);
				whereClause.append(")");

				String str_isBestSofar = boReprefrence.getSelectData("isbestsofar");
				// Only an explicit "false" switches to the best-so-far revision, which is found by
				// type, major id and the object's vault.
				if (str_isBestSofar.equalsIgnoreCase("false"))  {
					String refType = boReprefrence.getSelectData("type");
					String refMajorID = boReprefrence.getSelectData("majorid");
					boRep = PLMMatrixCoreServices.getBSF(context, refType, refMajorID, boReprefrence.getVault());
				}
			}
		}
		StringList businessSelects = new StringList();
		StringList relSelects = new StringList();
		// Only the relationship physicalid is selected, and no business selects are requested.
		relSelects.add("physicalid");
		// Expands one level over PLMInstance relationships of any type. It takes only
		// relationships where this object is the to end (getTo true, getFrom false) and applies
		// the minor-order clause to the relationships.
		return boRep.expandSelect(
				context,
				"PLMInstance",
				"*",
				businessSelects,
				relSelects,
				true, false,
				(short)1, "", whereClause.toString()).getRelationships();
	}
}

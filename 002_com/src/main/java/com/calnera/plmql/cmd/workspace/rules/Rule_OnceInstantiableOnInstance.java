/*
 * Checks that a rep instance whose rep reference is once-instantiable goes through the same
 * workspace operation as that reference, with the same operation type. The constructor builds a
 * selectable map for PLMCoreRepInstance in which every value is read through the instance's to or
 * from end. fillSelectables therefore prefetches the reference's flag, type, major id and minor
 * order, along with the parent's minor order. checkRule reads these from the prefetched
 * relationship, resolves the physicalid of the matching reference revision with a private helper
 * and looks it up in the workspace table. Each failing instance gets a fatal error record posted
 * under the Rule_OnceInstantiable key, and the check fails if any instance fails.
 */
package com.calnera.plmql.cmd.workspace.rules;

import com.calnera.ipml.util.chooser.ChooserServices;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMID;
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

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/*
 "OnceInstantiable" on instances:

 A rep instance pointing to a once-instantiable rep reference must be processed together
 with that rep reference, in an operation of the same type.
 */
class Rule_OnceInstantiableOnInstance extends Rule {
	private static final XLogger LOGGER = XLoggerFactory.getXLogger(Rule_OnceInstantiableOnInstance.class);
	private static final String V_IS_ONCE_INSTANTIABLE = "V_isOnceInstantiable";
	private static final String TO = "to.";
	private static final String FROM = "from.";

	private static final String TO_VPLMREL_PLMINSTANCE_PHYSICALID = "to[PLMInstance].physicalid";

	// List of Type for which this rule is applicable
	private static final String [] InvolvedTypes = { "PLMCORE/PLMCoreRepInstance" };

	// Map <type, Selectable> for Type to preFetch and their processing
	//
	private final Map mapInvolvedAttributes = new HashMap();

	//
	// Initialize the Rule
	//
	private void init(Context context)
	throws MatrixException
	{
		String [] lsdynamicSelectables = getSelectableMapping(context, "PLMCORE/PLMCoreRepReference",V_IS_ONCE_INSTANTIABLE).getSelectables();
		// The flag selectable is the rep reference's attribute prefixed with "to.", so it is read
		// on the reference the instance points to rather than on the instance itself.
		Enum selectable = new Enum(V_IS_ONCE_INSTANTIABLE, TO + lsdynamicSelectables[0]);
		{
			// The minor orders of both ends, plus the reference's major id and type, are
			// prefetched because the helper compares and queries on them.
			selectable.add(TO + "physicalid", TO + "physicalid");
			selectable.add(FROM + "minororder", FROM + "minororder");
			selectable.add(TO + "minororder", TO + "minororder");
			selectable.add(TO + "majorid", TO + "majorid");
			selectable.add(TO + "type", TO + "type");
			mapInvolvedAttributes.put("PLMCORE/PLMCoreRepInstance",selectable);
		}
	}

	private String _operation  = null;

	//
	// Build the rule
	//
	public Rule_OnceInstantiableOnInstance(Context context, String operation) throws MatrixException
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
			// Create entries are keyed by source and the others by target, and the reference is
			// looked up in the same column.
			if ( true == wspTableEntry.isCreateOperation()) {
				plmid = wspTableEntry.getSource();
			} else {
				plmid = wspTableEntry.getTarget();
			}

			WSP_InputTableEntry onceInstantiatebleRepReferencePLMID = null;

			Enum selectable = getSelectableEnum(context, plmid.getTypeName(), mapInvolvedAttributes);
			if ( (null != selectable) ) {
				ErrorObject errorObject = prefetchedObjects.getPrefetchedObject(plmid);
				// Any flag value other than "true", compared ignoring case, leaves the instance
				// unchecked.
				String bOnceInstantiatebleAttrActualValue = MatrixPLMQL.getSelectData(selectable.getValue(V_IS_ONCE_INSTANTIABLE), errorObject);
				
				if (bOnceInstantiatebleAttrActualValue.equalsIgnoreCase("true")) {
					// The prefetched object for an instance type is used as a relationship with
					// selects. The helper returns null when its query finds no matching reference
					// revision.
					String refPid = getTheRepPIDFromRepInstance(context,(RelationshipWithSelect)errorObject);
					if ( true == wspTableEntry.isCreateOperation() ) {
						onceInstantiatebleRepReferencePLMID = workspaceInputTbale.getEntryFromSource(refPid);
					} else {
						onceInstantiatebleRepReferencePLMID = workspaceInputTbale.getEntryFromTarget(refPid);
					}

					// The instance fails when the reference is missing from the table, or its
					// entry has a different operation type.
					if (   (null == onceInstantiatebleRepReferencePLMID)
							|| (wspTableEntry.getOpType() != onceInstantiatebleRepReferencePLMID.getOpType())) {
						lsErrorObject.add(plmid);
					}
				}
			}
		}

		if ( 0 < lsErrorObject.size() ) {
			PLMDataSetWriter plmdatasetWriter = errorManager.getWriter();
			Iterator itLsError = lsErrorObject.iterator();
			while ( itLsError.hasNext() ) {
				PLMID plmid = (PLMID) itLsError.next();
				plmdatasetWriter.openRecordForWrite(plmid, _operation);
				// Uses the same error key as the reference rule, so both rules report under
				// Rule_OnceInstantiable.
				errorManager.PostFatalError("Rule_OnceInstantiable", "PLMServerActionErrors", null);
				plmdatasetWriter.closeRecord();
			}
		}

		// True only when no instance failed; an operation with no entries returns true.
		return (0 == lsErrorObject.size());
	}



	/** 
	 * Returns the physicalid of the rep reference revision whose minor order matches
	 * the from side of the given rep instance.
	 */
	private String getTheRepPIDFromRepInstance(Context context , RelationshipWithSelect busWithSelectRep) throws MatrixException {
		String repPid    = null;
		String fromMinoreOrder = busWithSelectRep.getSelectData(FROM+"minororder");
		String toMinoreOrder = busWithSelectRep.getSelectData(TO+"minororder");
		// When both ends share a minor order, the instance already points to the matching
		// revision, so its to physicalid is used without a query.
		if (fromMinoreOrder.equals(toMinoreOrder)) {
			repPid = busWithSelectRep.getSelectData(TO+"physicalid");
		} else {
			String refMajorid = busWithSelectRep.getSelectData(TO+"majorid");
			Query query = new Query();
			String refStr = busWithSelectRep.getSelectData(TO+"type");
			query.setBusinessObjectType(refStr);
			// Otherwise looks for the reference revision with the same major id whose minor order
			// equals the parent's. For example, from minor order 2 and to minor order 1 gives
			// "majorid == '<to majorid>' AND minororder == '2'".
			query.setWhereExpression("majorid == '"+refMajorid+"' AND minororder == '"+fromMinoreOrder+"'");
			// Limits the query to the vaults configured for the reference's dictionary type.
			String vaultPetrn = ChooserServices.getQueryVaults(context, IPLMDicoServices.M1Type2DicoType(context, refStr, false, 0).getName(context));
			LOGGER.debug("[getTheRepPIDFromRepInstance] Query vaults for the type {} is {}",refStr,vaultPetrn);
			query.setVaultPattern(vaultPetrn);
			QueryIterator qryItr = null;
			BusinessObjectWithSelect boReprefrence = null;

			try {
				StringList sl = new StringList();
				sl.add("physicalid");
				// Only physicalid is selected. The first hit wins, and repPid stays null if there
				// is none.
				qryItr = query.getIterator(context, sl, (short)0);
				if (qryItr != null && qryItr.hasNext()) {
					boReprefrence = (BusinessObjectWithSelect) qryItr.next();
					repPid =  boReprefrence.getSelectData("physicalid");
				}
			} finally {
				if (qryItr != null) {
					qryItr.close();
					qryItr = null;
				}
				query.close(context);
			}

		}

		return repPid;

	}
}

/*
 * Builds the validation rules and the prefetch list for a delivery run from the deliver operations
 * in the shared input table _inputTable. initRules adds a fixed group of rules for an operation
 * only when that operation's entry set is non-null and non-empty, and binds each rule to that
 * operation's name. extractListOfPLMIDs walks the same sets and collects the PLMIDs each operation
 * needs.
 */
package com.calnera.plmql.cmd.workspace.rules;

import com.calnera.plmql.cmd.workspace.WSP_InputTable;
import com.calnera.plmql.cmd.workspace.WSP_InputTableEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Regles propres aux operations de livraison
 * 
 */
class DelivWorkspaceRuleEngine extends WorkspaceRuleEngine {

	DelivWorkspaceRuleEngine(Context ctx, WSP_InputTable inputTable) throws MatrixException {
		super(ctx, inputTable);
	}

	/**
	 * regles propres aux differentes operations
	 */
	protected List initRules(Context ctx) throws MatrixException {
		// A table holding only Deliv_Map entries yields a single Rule_LogicalId, and a table with
		// no deliver entries yields an empty list.
		List rules = new ArrayList();
		String Deliv_Create = "Deliv_Create";
		Set CreateOperations = _inputTable.getListOfEntriesForOperation(Deliv_Create);
		if (null != CreateOperations && 0 < CreateOperations.size()) {
			rules.add(new Rule_ObjectExists(ctx, Deliv_Create));
			rules.add(new Rule_WorkspaceDownlink(ctx, Deliv_Create));
			rules.add(new Rule_WorkspaceDownlinkSR(ctx, Deliv_Create));
			rules.add(new Rule_AggregatedObjects(ctx, Deliv_Create));
			rules.add(new Rule_IsLastVersion(ctx, Deliv_Create));
		}

		String Deliv_Update = "Deliv_Update";
		Set UpdateOperations = _inputTable.getListOfEntriesForOperation(Deliv_Update);
		if (null != UpdateOperations && 0 < UpdateOperations.size()) {
			rules.add(new Rule_ObjectExists(ctx, Deliv_Update));
			rules.add(new Rule_LogicalId(ctx, Deliv_Update));
			rules.add(new Rule_WorkspaceDownlinkSR(ctx, Deliv_Update));
			rules.add(new Rule_UpdateLastVersion(ctx, Deliv_Update));
		}

		String Deliv_Delete = "Deliv_Delete";
		Set DeleteOperations = _inputTable.getListOfEntriesForOperation(Deliv_Delete);
		if (null != DeleteOperations && 0 < DeleteOperations.size()) {
			rules.add(new Rule_ObjectExists(ctx, Deliv_Delete));
			rules.add(new Rule_LogicalId(ctx, Deliv_Delete));
			rules.add(new Rule_OwnerObjects(ctx, Deliv_Delete));
			rules.add(new Rule_OnceInstantiable(ctx, Deliv_Delete));
		}

		//logically ID on MAP operation
		String Deliv_Map = "Deliv_Map";
		Set MapOperations = _inputTable.getListOfEntriesForOperation(Deliv_Map);
		if (null != MapOperations && 0 < MapOperations.size()) {
			// Map entries get only the logical id check; the existence, ownership and version
			// rules are not applied to them.
			rules.add(new Rule_LogicalId(ctx, Deliv_Map));
		}

		return rules;
	}

	/**
	 * Extract the list of PLMID involved in the rules in order to prefetch them.
	 */
	protected List extractListOfPLMIDs() {
		// Nothing is deduplicated: an object named by several entries, or by both columns of one
		// update, is added once per mention, and null PLMIDs are added as they come.
		List plmids = new ArrayList();

		String Deliv_Create = "Deliv_Create";
		Set CreateOperations = _inputTable.getListOfEntriesForOperation(Deliv_Create);
		if (null != CreateOperations && 0 < CreateOperations.size()) {
			Iterator I = CreateOperations.iterator();
			while (I.hasNext()) {
				WSP_InputTableEntry entry = (WSP_InputTableEntry) I.next();
				// Only the workspace side is taken, because for Deliv_Create the reference side is
				// the target, which setTarget on the entry accepts only while it is still null.
				plmids.add(entry.getPLMID_WSP());
			}
		}

		String Deliv_Update = "Deliv_Update";
		Set UpdateOperations = _inputTable.getListOfEntriesForOperation(Deliv_Update);
		if (null != UpdateOperations && 0 < UpdateOperations.size()) {
			Iterator I = UpdateOperations.iterator();
			while (I.hasNext()) {
				WSP_InputTableEntry entry = (WSP_InputTableEntry) I.next();
				// Updates contribute both sides: the reference is the delivery target and the
				// workspace object is its source.
				plmids.add(entry.getPLMID_REF());
				plmids.add(entry.getPLMID_WSP());
			}
		}

		String Deliv_Map = "Deliv_Map";
		Set MapOperations = _inputTable.getListOfEntriesForOperation(Deliv_Map);
		if (null != MapOperations && 0 < MapOperations.size()) {
			Iterator I = MapOperations.iterator();
			while (I.hasNext()) {
				WSP_InputTableEntry entry = (WSP_InputTableEntry) I.next();
				// For a Deliv_Map entry, isNewInWorkspace reduces to a null reference with a
				// non-null workspace PLMID in either feature-flag branch, so such entries have no
				// reference to prefetch and are skipped.
				if (false == entry.isNewInWorkspace()) {
					plmids.add(entry.getPLMID_REF());
				}
			}
		}

		String Deliv_Delete = "Deliv_Delete";
		Set DeleteOperations = _inputTable.getListOfEntriesForOperation(Deliv_Delete);
		if (null != DeleteOperations && 0 < DeleteOperations.size()) {
			Iterator I = DeleteOperations.iterator();
			while (I.hasNext()) {
				WSP_InputTableEntry entry = (WSP_InputTableEntry) I.next();
				plmids.add(entry.getPLMID_REF());
			}
		}
		return plmids;
	}
}

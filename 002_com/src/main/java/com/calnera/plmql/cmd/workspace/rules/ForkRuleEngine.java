/*
 * Supplies the rules and the prefetch list for fork runs from the Fork entries of the shared input
 * table.
 */
package com.calnera.plmql.cmd.workspace.rules;

import com.calnera.plmql.cmd.fork.Fork_InputTable;
import com.calnera.plmql.cmd.workspace.WSP_InputTable;
import com.calnera.plmql.cmd.workspace.WSP_InputTableEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Regles propres aux operations de fork
 * 
 */
class ForkRuleEngine extends WorkspaceRuleEngine {

	ForkRuleEngine(Context ctx, WSP_InputTable inputTable) throws MatrixException {
		super(ctx, inputTable);
	}

	/**
	 * regles propres aux differentes operations
	 */
	protected List initRules(Context ctx) throws MatrixException {
		List rules = new ArrayList();

		// The cast requires the engine's input table to be a Fork_InputTable; the two rules are
		// added only when isForkAgg is true and Fork entries exist, and otherwise the list stays
		// empty.
		if ((((Fork_InputTable) _inputTable).isForkAgg())) {
			String Fork = "Fork";
			Set ForkOperations = _inputTable.getListOfEntriesForOperation(Fork);
			if (null != ForkOperations && 0 < ForkOperations.size()) {
				rules.add(new ForkRule_OwnerObjects(ctx, Fork));
				rules.add(new ForkRule_RepOnceInstantiable(ctx, Fork));
			}
		}
		
		return rules;
	}

	/**
	 * Extract the list of PLMID involved in the rules in order to prefetch them.
	 */
	protected List extractListOfPLMIDs() {
		// Reference PLMIDs of every Fork entry are collected even when isForkAgg is false and no
		// rule will read them.
		List plmids = new ArrayList();

		String Fork = "Fork";
		Set ForkOperations = _inputTable.getListOfEntriesForOperation(Fork);
		if (null != ForkOperations && 0 < ForkOperations.size()) {
			Iterator I = ForkOperations.iterator();
			while (I.hasNext()) {
				WSP_InputTableEntry entry = (WSP_InputTableEntry) I.next();

				plmids.add(entry.getPLMID_REF());

			}
		}

		return plmids;
	}
}

package com.calnera.plmql.cmd;

/**
 * Utilities to traverse a PLMSQL ExpNode tree, to obtain a WillBeConnected relationship.
 */
public class ExpNodeAnalyzer {

	/*
	 * Collects the values compared to V_Recipient, V_TargetType, V_TargetPId and V_Target
	 * into the matching buffers.
	 */
	public static void buildWCList(ExpNode exp, StringBuffer recipients, StringBuffer targetTypes, StringBuffer targetPIds, StringBuffer targets) {
		// Only AND nodes are traversed; any other node type, including OR, contributes nothing.
		if (exp instanceof ExpAndNode) {
			// recurse into both operands of the ExpAndNode
			ExpNode left = ((ExpAndNode) exp).left;
			ExpNode right = ((ExpAndNode) exp).right;

			buildWCList(left, recipients, targetTypes, targetPIds, targets);
			buildWCList(right, recipients, targetTypes, targetPIds, targets);

		} else if (exp instanceof ExpCmpNode) {

			// Assumes qLeft and its name are non-null; a null name throws NullPointerException.
			String Name = ((ExpCmpNode) exp).qLeft.getName();
			String Value = ((ExpCmpNode) exp).right.toString();

			if (Value != null) {

				if (Name.equalsIgnoreCase("V_Recipient")) {
					// Values are appended with no separator, so two V_Recipient comparisons are
					// concatenated into one string.
					recipients.append(Value);

				} else if (Name.equalsIgnoreCase("V_TargetType")) {
					targetTypes.append(Value);

				} else if (Name.equalsIgnoreCase("V_TargetPId")) {
					targetPIds.append(Value);

				} else if (Name.equalsIgnoreCase("V_Target")) {
					targets.append(Value);
				}
			}
		}
	}
}

package com.calnera.plmql.cmd;

import java.util.ArrayList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Simple parsing of an ExpNode  tree to extract the syntax for HISTORY get info access mode.
 * 
 * Take care! This object does not make a complete parsing of whole syntax; it only recognizes the keys
 * ActionID, CompPLMID, CompOwner, UserFactID and ModificationDate, and the combination
 * ActionID && CompPLMID.
 * Unknown attribute names are only logged as a warning.
 *
 */
public class HistoryExpNodeAnalyzer {

	private static final XLogger LOGGER = XLoggerFactory.getXLogger(HistoryExpNodeAnalyzer.class);

	
	
	/*******
	 * Analyzes an Exp tree defining the name request access mode to return the matching
	 * PLMHistoryLQL key for the HISTORY get infos 
	 */
	public static void decodeWhereClause(ExpNode exp, ArrayList params, StringBuffer idx, StringBuffer boolOp) {
		if (exp instanceof ExpAndNode) {

			ExpNode  left = ((ExpAndNode) exp).left;
			ExpNode  right = ((ExpAndNode) exp).right;

			// Each side is decoded into its own buffers so the combined key can be detected; the
			// side results are not copied into params, idx or boolOp.
			ArrayList leftParams = new ArrayList();
			StringBuffer leftIdx = new StringBuffer();
			StringBuffer leftOp = new StringBuffer();
			decodeWhereClause(left, leftParams, leftIdx, leftOp);

			ArrayList rightParams = new ArrayList();
			StringBuffer rightIdx = new StringBuffer();
			StringBuffer rightOp = new StringBuffer();
			decodeWhereClause(right, rightParams, rightIdx, rightOp);

			// &&
			if (leftIdx.toString().equals("HISTORY_REQ_GET_INFOS_FROM_ACTION") && rightIdx.toString().equals("HISTORY_REQ_GET_INFOS_FROM_PLMID")) {
				boolOp.append("AND");
				idx.append("HISTORY_REQ_GET_INFOS_FROM_ACTION_AND_PLMID");
			}	

		} else if (exp instanceof ExpCmpNode) {
			decodeExpCmpNode(((ExpCmpNode)exp), params, idx, boolOp);
		}
	}


	/**********
	 * Appends the matching key to idx and the comparison operator to boolOps,
	 * and stores the right part of the comparison in params.
	 * @param exp the comparison node
	 * @param params receives the compared values
	 * @param idx receives the key
	 * @param boolOps receives the operator
	 */
	private static void decodeExpCmpNode(ExpCmpNode exp, ArrayList  params, StringBuffer idx, StringBuffer boolOps) {
		String Name = (exp.qLeft).getName();

		if (Name.equalsIgnoreCase("ActionID")) {
			// Keys are appended, not set, so callers must pass empty buffers to get a single key.
			idx.append("HISTORY_REQ_GET_INFOS_FROM_ACTION");
		} else if (Name.equalsIgnoreCase("CompPLMID")) {
			idx.append("HISTORY_REQ_GET_INFOS_FROM_PLMID");
		} else if (Name.equalsIgnoreCase("CompOwner")) {
			idx.append("HISTORY_REQ_GET_INFOS_FROM_OWNER");
		} else if (Name.equalsIgnoreCase("UserFactID")) {
			idx.append("HISTORY_REQ_GET_INFOS_FROM_USERFACT");
		} else if (Name.equalsIgnoreCase("ModificationDate")) {
			idx.append("HISTORY_REQ_GET_INFOS_FROM_DATE");	
			// For a date only a String value is kept; an operator is still appended even when no
			// parameter is stored.
			if  (exp.right instanceof String) 
				params.add( (String) exp.right);
			boolOps.append(((ExpCmpNode) exp).op);
			return;
		} else {
			// An unknown name appends no key but still records the operator and values below.
			LOGGER.warn("Invalid att name={}", Name);
		}

		boolOps.append(((ExpCmpNode) exp).op);

		// should be a string, a plm id, or a list of them
		if (exp.right instanceof ArrayList) {
			// p.UID = '1 2 3'
			ArrayList valuesList = (ArrayList)exp.right;
			// List elements that are neither PLMID nor String are skipped silently.
			for (int i = 0; i < valuesList.size(); i++) {
				Object o = valuesList.get(i);
				if (o instanceof PLMID) {
					params.add((PLMID)o);

				} else if (o instanceof String) {
					params.add((String)o);

				}
			}
		} else {
			if  (exp.right instanceof PLMID) { 			
				//  p.UID = plmid
				params.add((PLMID)exp.right);
			} else if (exp.right instanceof String) {	
				//  p.Description = 'text' or p.Description = '01/01/2111 14:30:12'
				params.add(exp.right);
			}
		}
	}


	/**
	 * Decodes the left operand of an ExpAndNode.
	 */
	public static void decodeExpAndNodeLeft(ExpNode exp, ArrayList  params, StringBuffer idx, StringBuffer boolOp) {
		if (exp instanceof ExpAndNode) {
			ExpNode left = ((ExpAndNode) exp).left;
			// A non-AND node is ignored here, leaving all outputs untouched.
			decodeWhereClause(left, params, idx, boolOp);
		}
	}


	/**
	 * Decodes the right operand of an ExpAndNode.
	 */
	public static void decodeExpAndNodeRight(ExpNode exp, ArrayList  params, StringBuffer idx, StringBuffer boolOp) {
		if (exp instanceof ExpAndNode) {			
			ExpNode right = ((ExpAndNode) exp).right;
			decodeWhereClause(right, params, idx, boolOp);
		}
	}

}

package com.calnera.vplm.identification;

import com.calnera.plmql.cmd.PLMID;

public final class VPLM_PLMIDSelector implements PLMIDSelector {

	/**
	 * Maximum amount of values in a single matchlist field list
	 */
	private static final int _MAX_VALUES_IN_MATCHLIST_ = 256;

	private static String[] selectables = null;

	/**
	 * 
	 * @return list of field to retrieve
	 */
	public String[] getSelectables() {
		// Rebuilt on every call and stored in the shared static, so callers can get different
		// array instances.
		String tab[] = { "type", "physicalid", "logicalid", "majorid" };
		selectables = tab;
		return selectables;
	}

	/**
	 * Test equality of PLMID
	 * 
	 * @param plmid
	 * @return a condition on vplm fields
	 */
	public String getPlmidEqualsPredicate(PLMID plmid) {
		StringBuffer sb = new StringBuffer();
		// The three ids must all match; each value is quoted with single quotes.
		sb.append("( ");
		sb.append("physicalid");
		sb.append("=='");
		sb.append(plmid.getPid());
		sb.append("' && ");
		sb.append("logicalid");
		sb.append("=='");
		sb.append(plmid.getLid());
		sb.append("' && ");
		sb.append("majorid");
		sb.append("=='");
		sb.append(plmid.getMid());
		sb.append("' ) ");

		return sb.toString();
	}

	/**
	 * Test membership of an element of a set of array of PLMID [] plmidList
	 * <p>
	 * The list is split into several matchlist clauses joined by OR, each holding at most _MAX_VALUES_IN_MATCHLIST_ values
	 * <p>
	 * 
	 * @param plmidList
	 * @return a condition on vplm fields
	 */
	public String getPlmidInPredicate(PLMID[] plmidList) {
		// An empty array returns an empty string, not a valid predicate; callers must not join it
		// into a query unchanged.
		if (plmidList.length == 0) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append("( ");
		PLMID element = null;
		sb.append("physicalid");
		sb.append(" matchlist '");
		for (int i = 0; i < plmidList.length; i++) {
			element = plmidList[i];
			if (i > 0) {
				// A new matchlist clause starts every 256 ids; for example, 600 ids give clauses
				// of 256, 256 and 88 joined by OR.
				if (i % _MAX_VALUES_IN_MATCHLIST_ == 0) {
					sb.append("' ',' OR ");
					sb.append("physicalid");
					sb.append(" matchlist '");
				} else {
					sb.append(",");
				}
			}
			sb.append(element.getPid());
		}
		// Closes the last value list, gives ',' as the separator and closes the group.
		sb.append("' ',')");
		return sb.toString();
	}
}

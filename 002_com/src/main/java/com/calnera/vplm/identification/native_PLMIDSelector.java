package com.calnera.vplm.identification;

import com.calnera.plmql.cmd.PLMID;

public final class native_PLMIDSelector implements PLMIDSelector {
	private static final String DOT = ".";

	/**
	 * Shared static array returned as is, so a caller that changes it affects every caller.
	 */
	private static final String[] selectables = { "id", "type" };

	/**
	 * Maximum amount of values in a single matchlist field list
	 */
	private static final int _MAX_VALUES_IN_MATCHLIST_ = 256;

	/**
	 * 
	 * @return list of field to retrieve
	 */
	public String[] getSelectables() {
		return selectables;
	}

	/**
	 * Test equality of PLMID
	 * 
	 * @param plmid
	 * @return a condition on oql fields
	 */
	public String getPlmidEqualsPredicate(PLMID plmid) {
		return "id == '" + computeMXIDfromPLMID(plmid) + "'";
	}

	/**
	 * Test membership of an element of a set of array of PLMID [] plmidList
	 * <p>
	 * The list is split into several matchlist clauses joined by OR, each holding at most _MAX_VALUES_IN_MATCHLIST_ values
	 * <p>
	 * 
	 * @param plmidList
	 * @return a condition on oql fields
	 */
	public String getPlmidInPredicate(PLMID[] plmidList) {
		if (plmidList.length == 0) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append("( ");
		sb.append("id");
		sb.append(" matchlist '");
		PLMID element = null;
		for (int i = 0; i < plmidList.length; i++) {
			element = plmidList[i];
			if (i > 0) {
				// Same 256-per-clause split as the VPLM selector, but on the dotted ids.
				if (i % _MAX_VALUES_IN_MATCHLIST_ == 0) {
					sb.append("' ',' OR ");
					sb.append("id");
					sb.append(" matchlist '");
				} else {
					sb.append(",");
				}
			}
			sb.append(computeMXIDfromPLMID(element));
		}
		sb.append("' ',')");
		return sb.toString();
	}

	/**
	 * Needs a pid of at least 32 characters, or substring throws.
	 */
	private String computeMXIDfromPLMID(PLMID plmid) {
		// the physical id is made of four 8-char parts, each padded with 'A';
		// every part is stripped up to its last 'A' and the parts are joined with dots
		StringBuffer buf = new StringBuffer();
		int plusAIndex = 0;
		// first part
		String firstpart = plmid.getPid().substring(0, 8);
		// If there is no 'A', lastIndexOf gives -1 and the +1 keeps the whole part; for example,
		// "AAAA1234" gives "1234" and "12345678" stays unchanged.
		plusAIndex = firstpart.lastIndexOf('A') + 1;
		buf.append(firstpart.substring(plusAIndex));

		buf.append(DOT);

		// 2nd part
		String secondPart = plmid.getPid().substring(8, 16);
		plusAIndex = secondPart.lastIndexOf('A') + 1;
		buf.append(secondPart.substring(plusAIndex));

		buf.append(DOT);

		// 3rd part
		String thirdpart = plmid.getPid().substring(16, 24);
		plusAIndex = thirdpart.lastIndexOf('A') + 1;
		buf.append(thirdpart.substring(plusAIndex));

		buf.append(DOT);

		// last 4th part
		String fourthPart = plmid.getPid().substring(24, 32);
		plusAIndex = fourthPart.lastIndexOf('A') + 1;
		buf.append(fourthPart.substring(plusAIndex));

		return buf.toString();
	}
}

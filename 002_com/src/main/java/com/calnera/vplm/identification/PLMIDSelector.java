/*
 * Builds query selectables and PLMID equality and membership predicates.
 */
package com.calnera.vplm.identification;

import com.calnera.plmql.cmd.PLMID;

public interface PLMIDSelector {
	public String[] getSelectables();

	public String getPlmidEqualsPredicate(PLMID plmid);

	public String getPlmidInPredicate(PLMID[] plmids);
}

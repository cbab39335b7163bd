package com.calnera.vplm.CloningServices;

import matrix.db.AttributeList;

/**
 * Shared data for a queued clone entry: attributes to set, optional PLM copy options and optional
 * policy.
 */
public class VPLMCloningInputEntry {

	// AttributeList with attribute values for the Table to Active
	protected final AttributeList m_AtbList;
	// Options proper to plmcopy
	protected VPLMOptionsForPLMCopy m_PLMCopyOptions;
	// policy to use when object is not found and thus must be duplicated
	protected String m_Policy = null ;

	public VPLMCloningInputEntry(AttributeList pTableAttributeList) {

		super();
		m_AtbList = pTableAttributeList;
		// Stays null until setOptionsForPLMCopy is called, which only the PLM copy Add overloads
		// do.
		m_PLMCopyOptions = null;
	}

	/**
	 * In case of duplicate options to help dealing with the objet
	 * @param options options proper to PLM copy
	 */
	public void setOptionsForPLMCopy(VPLMOptionsForPLMCopy options) {
		m_PLMCopyOptions = options;
	}

	/**
	 * set explicit policy to use in case we must use it to create the object.
	 * @param policy the policy to use
	 */
	public void setPolicy(String policy ) {
		m_Policy = policy ;
	}

	public AttributeList getAttributeList() {
		return m_AtbList;
	}

	/**
	 * Get options proper to plmcopy
	 * @return the options proper to plmcopy
	 */
	public VPLMOptionsForPLMCopy getPLMCopyOptions() {
		return m_PLMCopyOptions;
	}

	/**
	 * Get the policy to use
	 * @return the policy to use
	 */
	public String getPolicy() {
		return m_Policy;
	}

}

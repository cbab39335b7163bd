/*
 * Pairs a relationship to be cloned with the attribute list for its copy; the base entry also
 * holds copy options and policy.
 */
package com.calnera.vplm.CloningServices;

import matrix.db.AttributeList;
import matrix.db.Relationship;

public final class VPLMCloningInputEntryInst extends VPLMCloningInputEntry {
	
	private Relationship m_Entity;

	public VPLMCloningInputEntryInst (Relationship in_entity, AttributeList atList) {
		
		super(atList);
		
		m_Entity = in_entity;
	}
	
	public Relationship getEntity() {
		
		return m_Entity;
	}
}

package com.calnera.vplm.CloningServices;

import com.calnera.plmql.cmd.PLMID;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;

/**
 * Queue entry for one source business object and the names to give its clone.
 */
public final class VPLMCloningInputEntryObj extends VPLMCloningInputEntry {
	
	private PLMID m_EntityPLMID; // Source Object PLMID
	private BusinessObject m_Entity; // Source Object
	private BusinessObject m_EntityToRevise; // Target object if any, otherwise null
	private String m_CloneName; // Name to set on the clone
	private String m_CloneRevision; // Revision to set on the clone
	private String vault;  //Vault MQL Clone
	private String type;// Type Clone MQL
	/**
	 * Both orders default to 0 until set explicitly.
	 */
	private int majororder=0;// order Major MQL
	private int minororder=0;// Order Minor MQL

	public VPLMCloningInputEntryObj(PLMID in_entityPLMID, BusinessObject in_entity,
			BusinessObject in_entityToRevise, String in_CloneName, String in_CloneRevision,
			AttributeList atList) {
		
		super(atList);

		m_EntityPLMID = in_entityPLMID;
		m_Entity = in_entity;
		m_EntityToRevise = in_entityToRevise;
		m_CloneName = in_CloneName;
		m_CloneRevision = in_CloneRevision;
	}
	
	/**
     * Get PLMInternalID
     *
     * @return the source object PLMID
     */
    public PLMID getPLMID () {
    	
        return m_EntityPLMID;
    }
	
	public BusinessObject getEntity() {
		
		return m_Entity;
	}
	
	public BusinessObject getEntityToRevise() {
		
		return m_EntityToRevise;	
	}
	
	public String getCloneName() {
		
		return m_CloneName;
	}
	
	public String getCloneRevision() {
		
		return m_CloneRevision;
	}
		
	/**
	 * Returns the revise target when one was set, else the source object itself.
	 */
	public BusinessObject getEntityToReviseOrClone() {
		
		return (null != m_EntityToRevise ? m_EntityToRevise : m_Entity);
	}

	/**
	 * Passing null makes getEntityToReviseOrClone fall back to the source object.
	 */
	public void setEntityToRevise(BusinessObject bo) {
		
		m_EntityToRevise = bo;
	}
	
	public void setMajororder(int majo) {
		majororder=majo;
	}
	
	public void setMinororder(int mino) {
		minororder=mino;
	}
	
	public void setCloneRevision(String Clonerevision){
		m_CloneRevision=Clonerevision;
	}
	
	public int getMajororder() {
		return majororder;	
	}
	
	public int getMinororder(){
		return minororder;
	}

	public String getVault() {
		return vault;
	}

	public void setVault(String vaultMql) {
		vault = vaultMql;
	}
	
	public void setType(String typeMql){
		type = typeMql;
	}
	
	public String getType() {
		return type;
	}
}

/*
 * Adds two package strings to a workspace input-table entry and leaves the references, operation
 * type and attribute lists to the superclass. Fork_InputTable creates its entries with the
 * nine-argument constructor. It passes either a path from the mapping service or null from its
 * shorter add overloads.
 */
package com.calnera.plmql.cmd.fork;

import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.workspace.WSP_InputTableEntry;

import java.util.List;

public class Fork_InputTableEntry extends WSP_InputTableEntry {
    
	private String currentPackage;
	/**
	 * No constructor sets this, so it stays null unless setParentPackage is called.
	 */
	private String parentPackage;
	
	public Fork_InputTableEntry(PLMID pPLMIDLiaisonRef,
			PLMID pPLMIDLiaisonWsp,
			String pOpType,
			List pAtbNames,
			List pAtbValues,
			List pAtbNames_System,
			List pAtbValues_System) 
	{
		super(pPLMIDLiaisonRef, pPLMIDLiaisonWsp, pOpType,
				pAtbNames, pAtbValues,
				pAtbNames_System, pAtbValues_System);
	}

	/**
	 * Unlike the seven-argument form, this passes isChangedToIdentify on to the superclass.
	 */
	public Fork_InputTableEntry(PLMID pPLMIDLiaisonRef,
			PLMID pPLMIDLiaisonWsp,
			String pOpType,
			List pAtbNames,
			List pAtbValues,
			List pAtbNames_System,
			List pAtbValues_System,
			boolean isChangedToIdentify) 
	{
		super(pPLMIDLiaisonRef, pPLMIDLiaisonWsp, pOpType,
				pAtbNames, pAtbValues,
				pAtbNames_System, pAtbValues_System,
				isChangedToIdentify);
	}

	/**
	 * Only this constructor records a package; the other two leave currentPackage null until
	 * setCurrentPackage is called.
	 */
	public Fork_InputTableEntry(PLMID pPLMIDLiaisonRef,
			PLMID pPLMIDLiaisonWsp,
			String pOpType,
			List pAtbNames,
			List pAtbValues,
			List pAtbNames_System,
			List pAtbValues_System,
			boolean isChangedToIdentify,
			String sCurrentPackage) 
	{
		super(pPLMIDLiaisonRef, pPLMIDLiaisonWsp, pOpType,
				pAtbNames, pAtbValues,
				pAtbNames_System, pAtbValues_System,
				isChangedToIdentify);
		this.currentPackage = sCurrentPackage;
	}

	public String getCurrentPackage() {
        return currentPackage;
    }

    public void setCurrentPackage(String currentPackage) {
        this.currentPackage = currentPackage;
    }

    public String getParentPackage() {
        return parentPackage;
    }

    public void setParentPackage(String parentPackage) {
        this.parentPackage = parentPackage;
    }
}

package com.calnera.plmql.cmd.workspace;

import com.calnera.plmql.cmd.PLMID;
import com.calnera.util.ActiveFeatures;

import java.util.List;

import matrix.util.MatrixException;

/**
 * WSP_InputTableEntry This class represent a line of the input
 * PLMQLWorkspaceTable.
 */

public class WSP_InputTableEntry {

	/**
	 * Entries carry two sides: the reference side and the workspace side. Either may be null, for
	 * example the reference side of an object that exists only in the workspace.
	 */
	protected PLMID	_PLMID_InREF		= null;
	protected PLMID	_PLMID_InWSP		= null;

	protected String	_OpType				= "UNKNOWN";

	/** Attribute names, matched by index with _AtbValues **/
	protected List		_AtbNames			= null;

	
	protected List		_AtbValues			= null;

	/** 2 Arrays are necessary for System attributes**/
	protected List		_AtbNamesSystem		= null;
	protected List		_AtbValuesSystem	= null;

	/** Specifies if the same family check applies **/
	protected boolean	_CheckSameFamilly	= true;
	
	/**
	 * Vault used for creation
	 */
	protected String vaultForCreation = null;

	/**
	 * The lists are stored as given, not copied, so later changes by the caller show through.
	 * Names and values must line up by index.
	 */
	public WSP_InputTableEntry(PLMID plmid_ref, PLMID plmid_wsp, String optype, List AtbNames, List AtbValues, List AtbNamesSystem, List AtbValuesSystem) {
		_PLMID_InREF = plmid_ref;
		_PLMID_InWSP = plmid_wsp;
		_OpType = optype;
		_AtbNames = AtbNames;
		_AtbValues = AtbValues;
		_AtbNamesSystem = AtbNamesSystem;
		_AtbValuesSystem = AtbValuesSystem;
	}

	public WSP_InputTableEntry(PLMID plmid_ref, PLMID plmid_wsp, String optype, List AtbNames, List AtbValues, List AtbNamesSystem, List AtbValuesSystem, boolean sameFamilly) {
		_PLMID_InREF = plmid_ref;
		_PLMID_InWSP = plmid_wsp;
		_OpType = optype;
		_AtbNames = AtbNames;
		_AtbValues = AtbValues;
		_AtbNamesSystem = AtbNamesSystem;
		_AtbValuesSystem = AtbValuesSystem;
		_CheckSameFamilly = sameFamilly;
	}


	/** this method returns the type of the object **/
	public String getType() throws MatrixException {
		// The reference side wins when both are set. Either side gives the type, so one non-null
		// PLMID is enough.
		PLMID plmid = ((_PLMID_InREF != null) ? _PLMID_InREF : _PLMID_InWSP);
		if (plmid == null)
			throw new MatrixException("Invalid input entry: Both source and target objects are null");
		return plmid.getTypeName();
	}

		
		
	/**
	 * Get the value of the vaultForCreation
	 * @return the vaultForCreation
	 */
	public String getVaultForCreation() {
		return vaultForCreation;
	}


	/**
	 * Sets the vaultForCreation
	 * @param vaultForCreation the vaultForCreation to set
	 */
	public void setVaultForCreation(String vaultForCreation) {
		this.vaultForCreation = vaultForCreation;
	}


	public PLMID getPLMID_REF() {
		return _PLMID_InREF;
	}

	public PLMID getPLMID_WSP() {
		return _PLMID_InWSP;
	}

	/** Get the operation type **/
	public String getOpType() {
		return _OpType;
	}

	/** Get the list of attribute names to modify or create **/
	public List getAtbNames() {
		return _AtbNames;
	}

	/** Get the list of attribute values to modify or create **/
	public List getAtbValues() {
		return _AtbValues;
	}

	/** Returns true when the same family check applies **/
	public boolean getCheckSameFamilly() {
		return _CheckSameFamilly;
	}

	
	/** Get the list of attribute names to system modify or create **/
	public List get_AtbNamesSystem() {
		return _AtbNamesSystem;
	}

	/** Get the list of attribute values to system modify or create **/
	public List get_AtbValuesSystem() {
		return _AtbValuesSystem;
	}

	/** Returns true when the operation is a creation operation. **/
	public boolean isCreateOperation() {
		boolean result = false;
		
		if ("Sync_Attach".equals(_OpType) 
				|| "Deliv_Create".equals(_OpType) 
				|| "Fork".equals(_OpType)) {
			result = true;
		}
		
		return result;
	}

	/** Returns true when the operation is an update operation **/
	public boolean isUpdateOperation() {
		boolean result = false;

		if ("Sync_Update".equals(_OpType) || "Deliv_Update".equals(_OpType)) {
			result = true;
		}

		return result;
	}

	/** Returns true when the operation is a deletion operation **/
	public boolean isDeleteOperation() {
		boolean result = false;

		if ("Sync_Detach".equals(_OpType) || "Deliv_Delete".equals(_OpType)) {
			result = true;
		}

		return result;
	}

	/** Returns true when the operation is a map operation **/
	public boolean isMapOperation() {
		boolean result = false;

		if ("Sync_Map".equals(_OpType) || "Deliv_Map".equals(_OpType)) {
			result = true;
		}

		return result;
	}

	/**
	 * Returns true when the object is only in workspace but not in PDM. Unless
	 * the workspace mapping table is enabled, only map operations qualify
	 */
	public boolean isNewInWorkspace() {
		// With the mapping table enabled, any entry that has a workspace PLMID but no reference
		// PLMID counts, whatever its operation type.
		if(ActiveFeatures.isWorkspaceMappingTableEnabled){
			return (null == getPLMID_REF() && null != getPLMID_WSP());
		} else {	
			return (true == isMapOperation() && null == getPLMID_REF() && null != getPLMID_WSP());
		}
		
	}

	/** Returns true when the operation is a synchronized operation **/
	public boolean isSynchronizeOperation() {
		return (WSP_Constants.isSyncOperation(_OpType));
	}

	/** Returns true when the operation is a deliver operation **/
	public boolean isDeliverOperation() {
		return (WSP_Constants.isDeliverOperation(_OpType));
	}

	/**
	 * Return the source PLMID for the operation
	 * 
	 * @return PLMID source PLMID
	 */
	public PLMID getSource() {
		// Sync operations copy reference to workspace and deliver operations copy workspace to
		// reference. Any other type, including "Fork", gives null here.
		PLMID plmid = null;
		if (WSP_Constants.isSyncOperation(_OpType)) {
			plmid = getPLMID_REF();
		} else if (WSP_Constants.isDeliverOperation(_OpType)) {
			plmid = getPLMID_WSP();
		}
		return plmid;
	}

	/**
	 * Return the target PLMID for the operation
	 * 
	 * @return PLMID target PLMID
	 */
	public PLMID getTarget() {
		// This is the mirror of getSource. It returns null for operation types that are neither
		// sync nor deliver.
		PLMID plmid = null;
		if (WSP_Constants.isSyncOperation(_OpType)) {
			plmid = getPLMID_WSP();
		} else if (WSP_Constants.isDeliverOperation(_OpType)) {
			plmid = getPLMID_REF();
		}
		return plmid;
	}

	/**
	 * set the target if it wasn't set yet
	 * 
	 * @param plmid
	 */
	void setTarget(PLMID plmid) {

		// Only creation types may receive a target, and only once. A second call, or a call for
		// any other type, throws, so an existing target is never overwritten.
		if ("Sync_Attach".equals(_OpType) 
				|| "Fork".equals(_OpType)) {
			if (null != _PLMID_InWSP) {
				throw new RuntimeException("Cannot set target for the entry since it already has a value : " + this.toString());
			}
			_PLMID_InWSP = plmid;
		} else if ("Deliv_Create".equals(_OpType)) {
			if (null != _PLMID_InREF) {
				throw new RuntimeException("Cannot set target for the entry since it already has a value : " + this.toString());
			}
			_PLMID_InREF = plmid;
		} else {
			throw new RuntimeException("Cannot set target for the entry : " + this.toString());
		}

	}

	/** convert to string **/
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer(128);
		buffer.append("[ " + _OpType);
		buffer.append("\nRef : " + (null != _PLMID_InREF ? _PLMID_InREF.toPLMQLFormat() : "null") + ", ");
		buffer.append("\nWsp : " + (null != _PLMID_InWSP ? _PLMID_InWSP.toPLMQLFormat() : "null") + ", ");
		// Only the attribute count is printed, never the values, which keeps the text short.
		if (null != _AtbNames && _AtbNames.size() > 0) {
			buffer.append("\nAtb : " + _AtbNames.size() + "(Not shown)");
		}
		if(!_CheckSameFamilly){
			buffer.append("\nNo Check Same Familly");
		}
		buffer.append("]\n");
		return buffer.toString();
	}

	/**
	 * checks if the entry is set as modified only for system
	 * 
	 * @return true if the system attribute "InDesign" is true otherwise false
	 *
	 */
	public boolean isModifiedOnlyForSystem() {
		
		boolean result = false;
		int index = -1;

		if (_AtbNamesSystem != null && _AtbValuesSystem != null) {
			index = _AtbNamesSystem.indexOf("InDesign");
			// Unboxing throws NullPointerException if the stored value is null, and the cast
			// throws ClassCastException if it is not a Boolean.
			if (index >= 0 && (Boolean) _AtbValuesSystem.get(index)) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * returns CEStamp value of the entry
	 * 
	 * @return CEStamp value
	 *
	 */
	public String getEntryCEStamp() {
		
		String CEStampValue = null;
		int index = -1;

		if (_AtbNamesSystem != null && _AtbValuesSystem != null) {
			index = _AtbNamesSystem.indexOf("CEStamp");
			if (index >= 0) {
				CEStampValue = (String) _AtbValuesSystem.get(index);
			}
		}
		return CEStampValue;
	}

	/**
	 * Checks if the system status of the entry is 5
	 * 
	 * @return true if the status is 5 otherwise false
	 *
	 */
	public boolean isEventOperation() {
		
		boolean result = false;
		int index = -1;
		
		if(_AtbNamesSystem != null && _AtbValuesSystem != null){
			index = _AtbNamesSystem.indexOf("status");
			// The status value must be a numeric String. A non-numeric value throws
			// NumberFormatException and a null value fails the same way.
			if(index >= 0 && Integer.parseInt((String)_AtbValuesSystem.get(index)) == 5){
				result = true;
			}
		}
		
		return result;
	}

	/**
	 * Checks if the system status of the entry is 6
	 * 
	 * @return true if the status is 6 otherwise false
	 *
	 */

	public boolean isZombieOperation() {
		
		boolean result = false;
		int index = -1;
		
		if(_AtbNamesSystem != null && _AtbValuesSystem != null){
			index = _AtbNamesSystem.indexOf("status");
			// This parses the same status as isEventOperation and can throw on the same values.
			if(index >= 0 && Integer.parseInt((String)_AtbValuesSystem.get(index)) == 6){
				result = true;
			}
		}
		
		return result;
	}
}

/*
 * Holds one import entry: the operation, type, PLMID and hint inherited from CRUDEntry, plus a
 * repository privilege, lists of extensions to update or remove, a keep-clause status and a flag
 * for once-instantiable repository references. One constructor sets operation, type, PLMID and
 * privilege directly. The other passes the type and extension lists to the parent constructor,
 * then sets privilege, hint and operation. toString renders the hint and PLMID for logs.
 */
package com.calnera.plmql.cmd;

import java.util.List;

/**
 * The content of one XML entry, in the context of Import operation
 * 
 */
public class ImportEntry extends CRUDEntry
{

	/**
	 * Starts empty and stays so with the no-argument constructor; the extension fields stay null
	 * until their setters run.
	 */
	private String _repoPrivilege = "";
	private java.util.List _extToUpdate = null;
	private java.util.List _extToRemove = null;
	private String _extKeepClauseStatus = null;

	// whether the repository reference can be instantiated only once
	private boolean _isRepRefOnceInstantiable = false;
	
	public boolean isRepRefOnceInstantiable() {
		return _isRepRefOnceInstantiable;
	}

	public void set_RepRefOnceInstantiable(boolean instantiableOnce) {
		_isRepRefOnceInstantiable = instantiableOnce;
	}

	public ImportEntry() {}
	
	public ImportEntry(String operation, String typename, PLMID plmid, String repoPrivilege)
	{
		setOperation(operation);
		setTypename(typename);
		setPlmId(plmid);
		_repoPrivilege = repoPrivilege;
	}
	
	public ImportEntry(String operationEnum, String plmql, String typename, java.util.List rootNodeExt, java.util.List branchNodeExt, String repoPrivilege, java.util.List lstRepExtInfo )
	{
		super(operationEnum, typename, rootNodeExt, branchNodeExt, lstRepExtInfo);		
		this.setRepoPrivilege(repoPrivilege);
		this.setHint(plmql);		
		this.setOperation(operationEnum);
	}

	public String getRepoPrivilege() {
		return _repoPrivilege;
	}
	public void setRepoPrivilege(String _repoPrivilege) {
		this._repoPrivilege = _repoPrivilege;
	}
	public java.util.List getExtToUpdate() {
		return _extToUpdate;
	}
	public void setExtToUpdate(java.util.List update) {
		_extToUpdate = update;
	}
	public java.util.List getExtToRemove() {
		return _extToRemove;
	}
	public void setExtToRemove(java.util.List remove) {
		_extToRemove = remove;
	}
	public String getExtKeepClauseStatus() {
		return _extKeepClauseStatus;
	}
	public void setExtKeepClauseStatus(String clause) {
		_extKeepClauseStatus = clause;
	}
	
	@Override
	public String toString() 
 	{
 		StringBuffer sb = new StringBuffer("\n=== Import Entry : ( ");
 		sb.append(this.getHint()+")");
 		sb.append(" [ PLMID:");
 		// getPLMID() must return a non-null value here, or toString throws NullPointerException.
 		sb.append(this.getPLMID().toPLMQLFormat());
 		
 		// Only the label is appended; the CEStamp value itself is not printed.
 		if (null!=this.getCEStamp())
 			sb.append("   CEStamp: ");
 		
 		sb.append("]");
 		return sb.toString();
 	}	
}

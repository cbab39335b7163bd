/*
 * Holds one history event: an event id, a target pid and an operation name fixed at construction,
 * plus optional target, owner, instance-of and derived-from references, a stamp, an action pid,
 * operation data and a user context, all filled in through setters afterwards. Each of the four
 * reference groups has a pid, lid, mid, type string and an int kind; strings that are never set
 * stay null and kinds stay 0. The operation data map is turned into a JSON object string only when
 * asked for, through one builder factory shared by all instances. Equality and hashing rest on the
 * event id alone.
 */
package com.calnera.plmql.cmd.history.itf;

import com.calnera.plmql.cmd.CEStamp;

import jakarta.json.Json;
import jakarta.json.JsonBuilderFactory;
import jakarta.json.JsonObjectBuilder;

import java.util.Map;

/**
 * IPEvent base implementation
 *
 */
public class IPEventItf implements IPEvententryItf {

	/**
	 * Created once with a null configuration, which gives default builder settings, and shared by
	 * every instance; each call to getOperationDataAsJson takes a fresh object builder from it.
	 */
	private static JsonBuilderFactory builderFactory = Json.createBuilderFactory(null);

	/**
	 * Never null once constructed, because the constructor rejects a null id; hashCode depends on
	 * that.
	 */
	protected String _id; // Unique section

	protected String _userfactId = null;
	protected CEStamp _compCES = null;
	protected String _actionPid = null;

	protected String _targetPid = null;
	protected String _targetLid = null;
	protected String _targetMid = null;
	protected String _targetType = null;
	protected int _targetKind = 0;

	protected String _ownerPid = null;
	protected String _ownerLid = null;
	protected String _ownerMid = null;
	protected String _ownerType = null;
	protected int _ownerKind = 0;

	protected String _instanceOfPid = null;
	protected String _instanceOfLid = null;
	protected String _instanceOfMid = null;
	protected String _instanceOfType = null;
	protected int _instanceOfKind = 0;

	protected String _derivedFromPid = null;
	protected String _derivedFromLid = null;
	protected String _derivedFromMid = null;
	protected String _derivedFromType = null;
	protected int _derivedFromKind = 0;

	protected String _operationName; // Operation name kept as plain string
	/**
	 * Must be set through setDataAsStream before getOperationDataAsJson is called, since that
	 * method reads the map directly.
	 */
	protected Map<String, String> _dataAsStream; // Specific data for the operation

	protected String _user; // Context section
	protected String _role;
	protected String _project;
	protected String _historyComment;
	protected String _modifiedDate;

	/**
	 * Checks the event id, then the target pid, then the operation name, and throws
	 * IllegalArgumentException for the first null it meets, so the message names only that
	 * argument; the userfact id may be null.
	 */
	public IPEventItf(String iId, String iUserfactId, String iTargetId, String iOperationName) {
		super();
		if (iId == null) {
			throw new IllegalArgumentException("EventID should not be null");
		}
		if (iTargetId == null) {
			throw new IllegalArgumentException("TargetID should not be null");
		}
		if (iOperationName == null) {
			throw new IllegalArgumentException("iOperationName should not be null");
		}

		this._id = iId;
		this._userfactId = iUserfactId;
		this._targetPid = iTargetId;
		this._operationName = iOperationName;

	}

	public String getEventId() {
		return this._id;
	}
	
	public String getUserfactId() {
		return this._userfactId;
	}

	public CEStamp getCompCES() {
		return this._compCES;
	}

	public String getActionPid() {
		return this._actionPid;
	}

	public String getTargetPid() {
		return this._targetPid;
	}

	public String getOwnerPid() {
		return this._ownerPid;
	}

	public String getInstanceOfPid() {
		return this._instanceOfPid;
	}

	public String getDerivedFromPid() {
		return this._derivedFromPid;
	}

	public String getOperationName() {
		return this._operationName;
	}

	/**
	 * Copies every key and value of the data map into a new JSON object and returns its text, so a
	 * map holding a=1 yields {"a":"1"}. With JSON-P, a null key or value makes add throw
	 * NullPointerException.
	 */
	public String getOperationDataAsJson() {

		JsonObjectBuilder modelBuilder = builderFactory.createObjectBuilder();

		for (String s : _dataAsStream.keySet()) {
			modelBuilder.add(s, _dataAsStream.get(s));
		}
		return modelBuilder.build().toString();
	}

	public String getUser() {
		return this._user;
	}

	public String getRole() {
		return this._role;
	}

	public String getProject() {
		return this._project;
	}

	public String getHistoryComment() {
		return this._historyComment;
	}

	public String getModifiedDate() {
		return this._modifiedDate;
	}

	public String getTargetLid() {
		return _targetLid;
	}

	public String getTargetMid() {
		return _targetMid;
	}

	public String getTargetType() {
		return _targetType;
	}

	public int getTargetKind() {
		return _targetKind;
	}

	public int getOwnerKind() {
		return _ownerKind;
	}

	public int getInstanceOfKind() {
		return _instanceOfKind;
	}

	public int getDerivedFromKind() {
		return _derivedFromKind;
	}
	
	public String getOwnerLid() {
		return _ownerLid;
	}

	public String getOwnerMid() {
		return _ownerMid;
	}

	public String getOwnerType() {
		return _ownerType;
	}

	public String getInstanceOfLid() {
		return _instanceOfLid;
	}

	public String getInstanceOfMid() {
		return _instanceOfMid;
	}

	public String getInstanceOfType() {
		return _instanceOfType;
	}

	public String getDerivedFromLid() {
		return _derivedFromLid;
	}

	public String getDerivedFromMid() {
		return _derivedFromMid;
	}

	public String getDerivedFromType() {
		return _derivedFromType;
	}

	public void setCompCES(CEStamp iCES) {
		this._compCES = iCES;
	}

	public void setActionId(String iActionPid) {
		this._actionPid = iActionPid;
	}

	/**
	 * Replaces the target pid given to the constructor; unlike the constructor, it does no null
	 * check.
	 */
	public void setTargetId(String iTargetPid) {
		this._targetPid = iTargetPid;
	}

	public void setOwnerId(String iOwnerPid) {
		this._ownerPid = iOwnerPid;
	}

	public void setInstanceOf(String iInstanceOfPid) {
		this._instanceOfPid = iInstanceOfPid;
	}

	public void setDerivedFromId(String iDerivedFromPid) {
		this._derivedFromPid = iDerivedFromPid;
	}

	/**
	 * Writes the same field as setComment, so whichever of the two runs last decides the comment.
	 */
	public void setHistoryComment(String iHistoryComment) {
		this._historyComment = iHistoryComment;
	}

	public void setUser(String iUser) {
		this._user = iUser;
	}

	public void setRole(String iRole) {
		this._role = iRole;
	}

	public void setProject(String iProject) {
		this._project = iProject;
	}

	public void setComment(String iComment) {
		this._historyComment = iComment;
	}

	public void setModifiedDate(String iModifiedDate) {
		this._modifiedDate = iModifiedDate;
	}

	/**
	 * Keeps the caller's map itself, so entries the caller changes later show up in the next JSON
	 * produced.
	 */
	public void setDataAsStream(Map<String, String> iDataAsStream) {
		this._dataAsStream = iDataAsStream;
	}
	
	public void setUserfactId(String iUserfactId) {
		this._userfactId = iUserfactId;
	}

	public void setTargetLid(String iTargetLid) {
		this._targetLid = iTargetLid;
	}

	public void setTargetMid(String iTargetMid) {
		this._targetMid = iTargetMid;
	}

	public void setTargetType(String iTargetType) {
		this._targetType = iTargetType;
	}

	/**
	 * No range check is done on any kind value; a kind never set reads back as 0.
	 */
	public void setTargetKind(int iKind) {
		this._targetKind = iKind;
	}

	public void setOwnerKind(int iKind) {
		this._ownerKind = iKind;
	}

	public void setinstanceOfKind(int iKind) {
		this._instanceOfKind = iKind;
	}

	public void setDerivedFromKind(int iKind) {
		this._derivedFromKind  = iKind;
	}

	public void setOwnerLid(String iOwnerLid) {
		this._ownerLid = iOwnerLid;
	}

	public void setOwnerMid(String iOwnerMid) {
		this._ownerMid = iOwnerMid;
	}

	public void setOwnerType(String iOwnerType) {
		this._ownerType = iOwnerType;
	}

	public void setInstanceOfLid(String iInstanceOfLid) {
		this._instanceOfLid = iInstanceOfLid;
	}

	public void setInstanceOfMid(String iInstanceOfMid) {
		this._instanceOfMid = iInstanceOfMid;
	}

	public void setInstanceOfType(String iInstanceOfType) {
		this._instanceOfType = iInstanceOfType;
	}

	public void setDerivedFromLid(String iDerivedFromLid) {
		this._derivedFromLid = iDerivedFromLid;
	}

	public void setDerivedFromMid(String iDerivedFromMid) {
		this._derivedFromMid = iDerivedFromMid;
	}

	public void setDerivedFromType(String iDerivedFromType) {
		this._derivedFromType = iDerivedFromType;
	}

	/**
	 * Joins the operation name and the event id with one space, for example "update E42".
	 */
	@Override
	public String toString() {
		return this._operationName + " " + this._id;
	}

	@Override
	public int hashCode() {
		// Uses only the event id, matching equals, so events with the same id always share a hash
		// code; the id cannot be null here because the constructor rejects it.
		return this._id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		// Requires the exact same runtime class, so an instance of a subclass never equals a base
		// instance, even when both have the same id.
		if (getClass() != obj.getClass()) return false;

		IPEventItf other = (IPEventItf) obj;
		// Only the event ids are compared; the target, operation and context fields play no part
		// in equality.
		if (this._id == null) {
			if (other._id != null) return false;
		} else if (!this._id.equals(other._id)) return false;

		return true;
	}

}

// Stand-in for the platform's i3dx delete model (not the real product): an input of a delete with what the
// delete engine learns about it: the object or relationship's select values, the version to become the last one,
// and why it may not be deleted (the error tag and its parameters).
package com.lanvebex.i3dx.core.delete;

import java.util.ArrayList;
import java.util.List;

import com.lanvebex.i3dx.core.model.I3DXDeleteInput;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.RelationshipWithSelect;

public class I3DXDeleteInputInternal implements I3DXDeleteInput {

	private final String pid;
	private final String ceStamp;
	private BusinessObjectWithSelect sourceBo;
	private RelationshipWithSelect sourceRel;
	private BusinessObjectWithSelect previousVersion;
	private String reason;
	private List<Object> errorParameters = new ArrayList<>();

	/** ceStamp: the change stamp the caller read (null or empty: not checked). */
	public I3DXDeleteInputInternal(String pid, String ceStamp) {
		this.pid = pid;
		this.ceStamp = ceStamp;
	}

	@Override
	public String getPid() {
		return pid;
	}

	public String getCeStamp() {
		return ceStamp;
	}

	public boolean isRel() {
		return sourceRel != null;
	}

	public BusinessObjectWithSelect getSourceAsBo() {
		return sourceBo;
	}

	void setSource(BusinessObjectWithSelect bo) {
		this.sourceBo = bo;
	}

	public RelationshipWithSelect getSourceAsRel() {
		return sourceRel;
	}

	void setSource(RelationshipWithSelect rel) {
		this.sourceRel = rel;
	}

	/** The version that becomes the last one once this one is deleted; the object itself when there is none. */
	public BusinessObjectWithSelect getPreviousVersionAsBo() {
		return previousVersion != null ? previousVersion : sourceBo;
	}

	public void setPreviousVersionObject(BusinessObjectWithSelect previousVersion) {
		this.previousVersion = previousVersion;
	}

	/** True while nothing forbids the delete. */
	public boolean isValid() {
		return reason == null;
	}

	public void setNotDeletable(String reason, List<?> parameters) {
		this.reason = reason;
		this.errorParameters = parameters == null ? new ArrayList<>() : new ArrayList<>(parameters);
	}

	public String getReason() {
		return reason;
	}

	public List<Object> getErrorParameters() {
		return errorParameters;
	}

	@Override
	public String toString() {
		return "I3DXDeleteInputInternal{" + pid + (isRel() ? " (relationship)" : "") + (reason == null ? "" : ", " + reason + errorParameters)
				+ "}";
	}
}

// Stand-in for the platform's i3dx clone / revise model (not the real product): a relationship and its copy, with
// the ends of both (the copy's ends are the copies of the source's ends when those were copied too).
package com.lanvebex.i3dx.core.model;

import matrix.db.Relationship;

public class I3DXCloneReviseRelOutput extends I3DXCloneReviseOutput {

	private final String originFromPid;
	private final String fromPid;
	private final String toPid;
	private final Relationship sourceObject;
	private Relationship targetObject;
	private final I3DXCloneReviseRelInput inputRelationship;

	public I3DXCloneReviseRelOutput(String sourcePid, String targetPid, String originFromPid, String fromPid, String originToPid,
			String toPid, Relationship sourceObject, Relationship targetObject, I3DXCloneReviseRelInput inputRelationship,
			I3DXCloneReviseInputOptions options) {
		super(sourcePid, targetPid, Kind.RELATIONSHIP);
		this.originFromPid = originFromPid;
		this.fromPid = fromPid;
		this.toPid = toPid;
		this.sourceObject = sourceObject;
		this.targetObject = targetObject;
		this.inputRelationship = inputRelationship;
	}

	/** The from end of the source relationship. */
	public String getOriginFromPid() {
		return originFromPid;
	}

	/** The from end of the copy. */
	public String getFromPid() {
		return fromPid;
	}

	/** The to end of the copy. */
	public String getToPid() {
		return toPid;
	}

	public Relationship getSourceObject() {
		return sourceObject;
	}

	@Override
	public Relationship getTargetObject() {
		return targetObject;
	}

	public void setTargetObject(Relationship targetObject) {
		this.targetObject = targetObject;
	}

	public I3DXCloneReviseRelInput getInputRelationship() {
		return inputRelationship;
	}
}

// Stand-in for the platform's i3dx clone / revise model (not the real product): a business object and the copy
// (clone or new revision) made of it, with the input it came from when the engine made it.
package com.lanvebex.i3dx.core.model;

import matrix.db.BusinessObject;

public class I3DXCloneReviseBoOutput extends I3DXCloneReviseOutput {

	private final BusinessObject sourceObject;
	private BusinessObject targetObject;
	private final I3DXCloneReviseBoInput inputObject;

	public I3DXCloneReviseBoOutput(String sourcePid, String targetPid, BusinessObject sourceObject, BusinessObject targetObject) {
		this(sourcePid, targetPid, sourceObject, targetObject, null);
	}

	public I3DXCloneReviseBoOutput(String sourcePid, String targetPid, BusinessObject sourceObject, BusinessObject targetObject,
			I3DXCloneReviseBoInput inputObject) {
		super(sourcePid, targetPid, Kind.BUSINESS_OBJECT);
		this.sourceObject = sourceObject;
		this.targetObject = targetObject;
		this.inputObject = inputObject;
	}

	public BusinessObject getSourceObject() {
		return sourceObject;
	}

	@Override
	public BusinessObject getTargetObject() {
		return targetObject;
	}

	/** Replaces the target by another view of it (e.g. one with select values). */
	public void updateTargetObject(BusinessObject targetObject) {
		this.targetObject = targetObject;
	}

	/** The input the engine made this output of; null for outputs built by callers. */
	public I3DXCloneReviseBoInput getInputObject() {
		return inputObject;
	}
}

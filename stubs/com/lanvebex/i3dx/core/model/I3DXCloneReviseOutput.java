// Stand-in for the platform's i3dx clone / revise model (not the real product): what the engine made of one
// input: the source and target physical ids and objects (business object, relationship or path) and its kind.
package com.lanvebex.i3dx.core.model;

public abstract class I3DXCloneReviseOutput {

	public enum Kind {
		BUSINESS_OBJECT, RELATIONSHIP, COMPOSITIONAL_RELATIONSHIP, PATH, UNREGISTERED
	}

	private final String sourcePid;
	private String targetPid;
	private final Kind kind;

	protected I3DXCloneReviseOutput(String sourcePid, String targetPid, Kind kind) {
		this.sourcePid = sourcePid;
		this.targetPid = targetPid;
		this.kind = kind;
	}

	public String getSourcePid() {
		return sourcePid;
	}

	public String getTargetPid() {
		return targetPid;
	}

	protected void setTargetPid(String targetPid) {
		this.targetPid = targetPid;
	}

	public Kind getKind() {
		return kind;
	}

	public abstract Object getTargetObject();

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{" + kind + ", source=" + sourcePid + ", target=" + targetPid + "}";
	}
}

// Stand-in for the platform's i3dx clone / revise model (not the real product): the options of one run of the
// clone / revise engine: the operation (clone, or revise minor / major, linear or not), what is copied besides the
// objects (relationships, paths, interfaces), the relationship and component modes and the completion switch.
package com.lanvebex.i3dx.core.model;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class I3DXCloneReviseOptions {

	/** Which relationships a copy takes along. */
	public enum RELMODE {
		DEFAULT, LEGACY, PARTIAL
	}

	/** Which components (composed objects) a copy takes along. */
	public enum COMPMODE {
		DEFAULT, PARTIAL_BO_TYPE
	}

	private final boolean copyRelationships;
	private final boolean copyPaths;
	private final boolean copyInterfaces;

	private boolean revise;
	private boolean minor;
	private boolean linear = true;
	private boolean behaveAsRevision;
	private boolean completionEnabled;
	private RELMODE relMode = RELMODE.DEFAULT;
	private Set<String> relTypes = new LinkedHashSet<>();
	private COMPMODE compMode = COMPMODE.DEFAULT;
	private Set<String> compTypes = new LinkedHashSet<>();
	private Set<String> compIds = new LinkedHashSet<>();

	public I3DXCloneReviseOptions(boolean copyRelationships, boolean copyPaths, boolean copyInterfaces) {
		this.copyRelationships = copyRelationships;
		this.copyPaths = copyPaths;
		this.copyInterfaces = copyInterfaces;
	}

	public boolean isCopyRelationships() {
		return copyRelationships;
	}

	public boolean isCopyPaths() {
		return copyPaths;
	}

	public boolean isCopyInterfaces() {
		return copyInterfaces;
	}

	public void setCloneOperation() {
		revise = false;
		minor = false;
		linear = true;
	}

	public void setReviseOperation(boolean minor, boolean linear) {
		this.revise = true;
		this.minor = minor;
		this.linear = linear;
	}

	public boolean isReviseOperation() {
		return revise;
	}

	public boolean isMinorRevision() {
		return minor;
	}

	public boolean isLinearRevision() {
		return linear;
	}

	public void setBehaveAsRevision(boolean behaveAsRevision) {
		this.behaveAsRevision = behaveAsRevision;
	}

	public boolean isCompletionEnabled() {
		return completionEnabled;
	}

	public void setCompletionEnabled(boolean completionEnabled) {
		this.completionEnabled = completionEnabled;
	}

	public RELMODE getRelMode() {
		return relMode;
	}

	public void setRelMode(RELMODE relMode) {
		this.relMode = relMode;
	}

	public Set<String> getRelTypes() {
		return relTypes;
	}

	public void setRelTypes(Set<String> relTypes) {
		this.relTypes = relTypes == null ? Collections.emptySet() : relTypes;
	}

	public void setCompMode(COMPMODE compMode) {
		this.compMode = compMode;
	}

	public void setCompTypes(Set<String> compTypes) {
		this.compTypes = compTypes == null ? Collections.emptySet() : compTypes;
	}

	public void setCompIds(Set<String> compIds) {
		this.compIds = compIds == null ? Collections.emptySet() : compIds;
	}

	@Override
	public String toString() {
		return "I3DXCloneReviseOptions{" + (revise ? "revise" + (minor ? " minor" : " major") + (linear ? "" : " non-linear") : "clone")
				+ ", relMode=" + relMode + relTypes + ", compMode=" + compMode + compTypes + compIds + ", completion="
				+ completionEnabled + ", behaveAsRevision=" + behaveAsRevision + "}";
	}
}

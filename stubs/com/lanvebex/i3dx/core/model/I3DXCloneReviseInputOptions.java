// Stand-in for the platform's i3dx clone / revise model (not the real product): what a target keeps from its
// source (owner, project, organization, logical id, reservation, maturity, update stamp); nothing by default.
package com.lanvebex.i3dx.core.model;

public class I3DXCloneReviseInputOptions {

	private boolean keepOwner;
	private boolean keepProject;
	private boolean keepOrganization;
	private boolean keepLogicalId;
	private boolean keepReserved;
	private boolean keepMaturity;
	private boolean keepUpdateStamp;

	public boolean isKeepOwner() {
		return keepOwner;
	}

	public void setKeepOwner(boolean keepOwner) {
		this.keepOwner = keepOwner;
	}

	public boolean isKeepProject() {
		return keepProject;
	}

	public void setKeepProject(boolean keepProject) {
		this.keepProject = keepProject;
	}

	public boolean isKeepOrganization() {
		return keepOrganization;
	}

	public void setKeepOrganization(boolean keepOrganization) {
		this.keepOrganization = keepOrganization;
	}

	public boolean isKeepLogicalId() {
		return keepLogicalId;
	}

	public void setKeepLogicalId(boolean keepLogicalId) {
		this.keepLogicalId = keepLogicalId;
	}

	public boolean isKeepReserved() {
		return keepReserved;
	}

	public void setKeepReserved(boolean keepReserved) {
		this.keepReserved = keepReserved;
	}

	public boolean isKeepMaturity() {
		return keepMaturity;
	}

	public void setKeepMaturity(boolean keepMaturity) {
		this.keepMaturity = keepMaturity;
	}

	public boolean isKeepUpdateStamp() {
		return keepUpdateStamp;
	}

	public void setKeepUpdateStamp(boolean keepUpdateStamp) {
		this.keepUpdateStamp = keepUpdateStamp;
	}

	@Override
	public String toString() {
		return "I3DXCloneReviseInputOptions{owner=" + keepOwner + ", project=" + keepProject + ", organization=" + keepOrganization
				+ ", logicalId=" + keepLogicalId + ", reserved=" + keepReserved + ", maturity=" + keepMaturity + ", updateStamp="
				+ keepUpdateStamp + "}";
	}
}

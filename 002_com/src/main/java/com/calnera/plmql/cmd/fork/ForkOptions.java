/*
 * Holds five independent boolean flags (versioning, organization, maturity, lock, logical ID),
 * each read and written through its own getter and setter.
 */
package com.calnera.plmql.cmd.fork;

public class ForkOptions {
	
	private boolean keepVersioning;
	private boolean keepOrganization;
	private boolean keepMaturity;
	private boolean keepLock;
	private boolean keepLogicalID;
	
	/**
	 * Each flag goes through its setter, so a new instance reports false for all five until a
	 * caller turns one on.
	 */
	public ForkOptions() {
		setKeepVersioning(false);
		setKeepOrganization(false);
		setKeepMaturity(false);
		setKeepLock(false);
		setKeepLogicalID(false);
	}

	public boolean isKeepVersioning() {
		return keepVersioning;
	}

	public void setKeepVersioning(boolean keep) {
		this.keepVersioning = keep;
	}

	public boolean isKeepOrganization() {
		return keepOrganization;
	}

	public void setKeepOrganization(boolean keep) {
		this.keepOrganization = keep;
	}

	public boolean isKeepMaturity() {
		return keepMaturity;
	}

	public void setKeepMaturity(boolean keep) {
		this.keepMaturity = keep;				
	}

	public boolean isKeepLock() {
		return keepLock;
	}

	public void setKeepLock(boolean keep) {
		this.keepLock = keep;
	}

	public boolean isKeepLogicalID() {
		return keepLogicalID;
	}

	public void setKeepLogicalID(boolean keep) {
		this.keepLogicalID = keep;
	}
}

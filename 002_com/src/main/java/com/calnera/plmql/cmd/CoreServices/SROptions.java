/*
 * Holds mutable flags that steer semantic-relation processing, together with a shared SR instance
 * used as a role-category cache.
 */
package com.calnera.plmql.cmd.CoreServices;

import com.calnera.vplm.SemanticRelation.SR;

import matrix.db.Context;

public final class SROptions
{
  public boolean _NoComputeStatus = false;
  public boolean _NoPrivateData = false;
  public boolean _NavigateOptim = false;
  public boolean _LoadSyncStamp = false;
  public boolean _NoIntercalary = false;
  public SR _roleCategoryCache;
  public static final String SRV3 = "SlimSR";
  public static final String LightSR = "LightSR";

	/**
	 * Builds a new SR from the context to serve as the cache.
	 */
	public SROptions(Context context) {
    this(new SR(context));
  }

  public SROptions(SR roleCategoryCache)
  {
    this._roleCategoryCache = roleCategoryCache;
  }

  /**
   * Copies every flag, but the copy shares the same SR cache object as the source.
   */
  public SROptions(SROptions options) {
    this._NoComputeStatus = options._NoComputeStatus;
    this._NoPrivateData = options._NoPrivateData;
    this._NavigateOptim = options._NavigateOptim;
    this._LoadSyncStamp = options._LoadSyncStamp;
    this._NoIntercalary = options._NoIntercalary;
    this._roleCategoryCache = options._roleCategoryCache;
  }

  /**
   * Switches on the four skip and optimisation flags and forces sync-stamp loading off, whatever
   * earlier settings were.
   */
  public void setNavigateOptim()
  {
    this._NoComputeStatus = true;
    this._NoPrivateData = true;
    this._NavigateOptim = true;
    this._NoIntercalary = true;
    this._LoadSyncStamp = false;
  }
}

/*
 * Pairs a PLMID with an ErrorObject, so that HashedBySRMappingType can key by the PLMID's type and
 * store the error.
 */
package com.calnera.plmql.cmd.CoreServices;

import com.calnera.plmql.cmd.PLMID;

import matrix.db.ErrorObject;

public final class SRPlmidAndEo
{
  private PLMID _plmid = null;
  private ErrorObject _eo = null;

  public SRPlmidAndEo(PLMID plmid, ErrorObject errorObj) {
    this._plmid = plmid;
    this._eo = errorObj;
  }

  public PLMID getPlmid() {
    return this._plmid;
  }

  public ErrorObject getEo() {
    return this._eo;
  }
}

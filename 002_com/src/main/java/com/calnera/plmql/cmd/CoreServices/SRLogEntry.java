/*
 * Immutable record of one attribute value on a PLM object: its PLMID, the attribute and a
 * multi-valued value. HashedBySRMappingType groups entries by the PLMID's type.
 */
package com.calnera.plmql.cmd.CoreServices;

import com.calnera.plmql.cmd.MultiValueAttribute;
import com.calnera.plmql.cmd.PLMAttribute;
import com.calnera.plmql.cmd.PLMID;

public final class SRLogEntry
{
  private final PLMID plmid;
  private final PLMAttribute att;
  private final MultiValueAttribute val;

  public SRLogEntry(PLMID plmid, PLMAttribute att, MultiValueAttribute val)
  {
    this.plmid = plmid;
    this.att = att;
    this.val = val;
  }

  public PLMID getPlmid() {
    return this.plmid;
  }

  public PLMAttribute getAtt() {
    return this.att;
  }

  public MultiValueAttribute getVal() {
    return this.val;
  }

  /**
   * Produces "SRLogEntry[p , a , v]", where p, a and v are the toString results of the three
   * fields.
   */
  public String toString() {
    return "SRLogEntry[" + this.plmid + " , " + this.att + " , " + this.val + "]";
  }
}

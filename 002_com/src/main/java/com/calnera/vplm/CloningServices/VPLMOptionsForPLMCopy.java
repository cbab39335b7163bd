/*
 * Extends the clone options with keep flags and a composee iteration pid, starting from a copy of
 * an existing options object's base flags. The setters only ever turn a flag on, and the queries
 * combine it with the copied PLMCopy state at call time, so the setters and setPLMCopy can be
 * called in any order.
 */
package com.calnera.vplm.CloningServices;

/**
 * Options specific to PLMCopy, built from a VPLMCloneVersionOptions.
 *
 * The Keep options only take effect when the PLMCopy option is set :
 - KeepVersioning : keeps version identifiers
 - KeepLock : keeps locks
 - KeepOwnership : keeps ownership
 - KeepMaturity : keeps maturity
 - KeepOrganization : keep the organization
 - KeepProject : keep the project
 - KeepCEStamp : keeps the configuration stamp
 */
public final class VPLMOptionsForPLMCopy extends VPLMCloneVersionOptions
{


  private boolean _KeepVersioning;
  private boolean _KeepLock;
  /**
   * Separate from the base class's private ownership flag: KeepOwnership() here reads only this
   * field, so the inherited setKeepOwnership(boolean) does not change its answer.
   */
  private boolean _KeepOwnership;
  private boolean _KeepMaturity;
  private boolean _keepOrganization;
  private boolean _keepProject;
  private boolean _keepCEStamp;     // keep CEStamp or reset it

  private boolean _composeeIteration;
  private String  _pidComposee;



  public VPLMOptionsForPLMCopy( final VPLMCloneVersionOptions in)
  {
    // The protected base constructor carries over the workspace, new version, linear, PLMCopy,
    // family, snapshot, minor, CCM, ownership and synchro flags. Every flag added here starts
    // false.
    super(in);
    _KeepVersioning = false;
    _KeepLock = false;
    _KeepOwnership = false;
    _KeepMaturity = false;
    _keepOrganization = false;
    _keepProject = false;
    _keepCEStamp = false;
    _composeeIteration = false;
  }
// Inherited from ItfVPLMCloneVersionOptions
  public final boolean KeepVersioning()
  {
    // For example, after setKeepVersioning(), this returns true on a copy where setPLMCopy() was
    // called, but stays false on a copy where PLMCopy is off.
    return( isPLMCopy() && _KeepVersioning );
  }

  public final boolean KeepLock()
  {
    return( isPLMCopy() && _KeepLock );
  }

  public final boolean KeepOwnership()
  {
    return( isPLMCopy() && _KeepOwnership );
  }

  public final boolean KeepMaturity()
  {
    return( isPLMCopy() && _KeepMaturity );
  }

  public final boolean KeepOrganization()
  {
    return( isPLMCopy() && _keepOrganization );
  }

  public final boolean KeepProject()
  {
    return( isPLMCopy() && _keepProject );
  }

  public final boolean KeepCEStamp()
  {
    return( isPLMCopy() && _keepCEStamp );
  }

  public boolean isComposeeIteration(){
    return( isPLMCopy() && _composeeIteration );
  }

  /**
   * Not gated by PLMCopy, and null until setComposeeIteration is called.
   */
  public String getPidComposee(){
    return _pidComposee;
  }
// Options
  public final void setKeepVersioning()
  {
    _KeepVersioning = true;
  }

  public final void setKeepLock()
  {
    _KeepLock = true;
  }

  public final void setKeepOwnership()
  {
    _KeepOwnership = true;
  }

  public final void setKeepMaturity()
  {
    _KeepMaturity = true;
  }

  public final void setKeepOrganization()
  {
    _keepOrganization = true;
  }

  public final void setKeepProject()
  {
    _keepProject = true;
  }

  public final void setKeepCEStamp()
  {
    _keepCEStamp = true;
  }

  /**
   * Sets the pid and the flag together, so a pid is only ever present with the flag on; nothing
   * resets either one.
   */
  public void setComposeeIteration(String pidComposee)
  {
    _pidComposee = pidComposee;
    _composeeIteration = true;
  }

  /**
   * Returns these PLMCopy options as string.
   */
  public String toString()
  {
    // Prints the raw flags without the PLMCopy gating and leaves out the base options. PIDComposee
    // prints as null when it is unset.
    StringBuffer res = new StringBuffer("{ PLMCopy Options: ");
    res.append(printBool("KeepVersioning", _KeepVersioning));
    res.append(",");
    res.append(printBool("KeepLock", _KeepLock));
    res.append(",");
    res.append(printBool("KeepOwnership", _KeepOwnership));
    res.append(",");
    res.append(printBool("KeepMaturity", _KeepMaturity));
    res.append(",");
    res.append(printBool("keepOrganization", _keepOrganization));
    res.append(",");
    res.append(printBool("keepProject", _keepProject));
    res.append(",");
    res.append(printBool("keepCEStamp", _keepCEStamp));
    res.append(",");
    res.append(printBool("ComposeeIteration", _composeeIteration));
    res.append(",");

    res.append("Comp mode=");
    res.append(compMode);
    res.append(",");
    res.append("Comp types=");
    res.append(compTypes);
    res.append(",");
    res.append("Comp IDs=");
    res.append(compIds);
    res.append(",");

    res.append("PIDComposee=" + _pidComposee);
    res.append("}");
    return  res.toString();
  }

  // Inner methods.
  private static String printBool(String name, boolean value)
  {
    StringBuffer buffer = new StringBuffer(name);
    if (value)
      buffer.append("=1");
    else
      buffer.append("=0");

    return buffer.toString();
  }
}

package com.calnera.vplm.CloningServices;

import com.lanvebex.i3dx.core.model.I3DXCloneReviseOptions;
import com.calnera.itf.ItfVPLMCloneVersionOptions;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds the flags for a clone or new-version operation. Clone and new version are one flag:
 * isClone() is simply !isNewVersion().
 */
public class VPLMCloneVersionOptions implements ItfVPLMCloneVersionOptions
{

  // Options
  private boolean _WorkspaceOperation;
  private boolean _NewVersion;
  private boolean _NonLinear;
  private boolean _KeepFamily;
  private boolean _PLMCopy;
  private boolean _Snapshot;
  private boolean _SnapshotOfIteration;
  private boolean _MinorVersion;
  private boolean _CCMCommand;
  private boolean _IntoFamily;
  /**
   * Null until setPolicy is called; nothing here supplies a default.
   */
  private String  _policy = null;
  private boolean _KeepOwnership;
  private boolean _BehaveAsRevision;

  // Relations filtering during cloning
  private boolean partialRelMode = false;
  /**
   * An empty set here does not mean "clone none": the set is only meaningful once partialRelMode
   * is true.
   */
  private Set<String> relTypes = new HashSet<String>();

  // Components filtering during cloning
  protected I3DXCloneReviseOptions.COMPMODE compMode = I3DXCloneReviseOptions.COMPMODE.DEFAULT;
  protected Set<String> compTypes = new HashSet<String>();
  protected Set<String> compIds = new HashSet<String>();

  /**
   * Defaults to true and is the only non-option state copied by the copy constructor.
   */
  private boolean vpmSynchro = true;

  private VPLMCloneVersionOptions()
  {
  }

 public VPLMCloneVersionOptions(final boolean newVersion)
  {
     this(false, newVersion);
  }

  public VPLMCloneVersionOptions(final boolean workspaceOperation, final boolean newVersion)
  {
    _WorkspaceOperation = workspaceOperation;
    _NewVersion = newVersion;
    _NonLinear = false;
    _PLMCopy = false;
    // A new version keeps its family by default, while a clone does not; setNewVersion keeps these
    // two flags in step.
    _KeepFamily = newVersion;
    _Snapshot = false;
    _SnapshotOfIteration = false;
    _MinorVersion = false;
    _CCMCommand = false;
    _KeepOwnership = false;
  }

  /**
   * Copies only the boolean options and vpmSynchro. _IntoFamily, _BehaveAsRevision, the policy,
   * the relation filter and the component filter start again at their defaults.
   */
  protected VPLMCloneVersionOptions(final VPLMCloneVersionOptions in)
  {
    _WorkspaceOperation = in._WorkspaceOperation;
    _NewVersion = in._NewVersion;
    _NonLinear = in._NonLinear;
    _PLMCopy = in._PLMCopy;
    _KeepFamily = in._KeepFamily;
    _Snapshot = in._Snapshot;
    _SnapshotOfIteration = in._SnapshotOfIteration;
    _MinorVersion = in._MinorVersion;
    _CCMCommand = in._CCMCommand;
    _KeepOwnership = in._KeepOwnership;
    vpmSynchro = in.vpmSynchro;
  }

  public void setIntoFamily()
  {
    _IntoFamily = true;
  }

  /**
   * Only valid on a new version, so call setNewVersion(true) or use the matching constructor
   * first.
   */
  public void setNonLinear() throws IllegalArgumentException
  {
    if( _NewVersion )
    {
      _NonLinear = true;
    }
    else
    {
      throw new IllegalArgumentException("Incompatible Options : Clone + NonLinear");
    }
  }

  public void setKeepFamily()
  {
    _KeepFamily = true;
  }

  /**
   * The mirror rule of setNonLinear: PLMCopy is refused on a new version. Set it before any later
   * setNewVersion(true), which does not check it.
   */
  public VPLMCloneVersionOptions setPLMCopy() throws IllegalArgumentException
  {
    if( _NewVersion )
    {
      throw new IllegalArgumentException("Incompatible Options : NewVersion + PLMCopy");
    }
    _PLMCopy = true;
    return this;
  }

  public VPLMCloneVersionOptions setMinorVersion(boolean MinorVersion)
  {
    _MinorVersion = MinorVersion;
    return this;
  }

  /**
   * Writes the inverted flag with no new-version check, unlike setNonLinear().
   */
  public VPLMCloneVersionOptions setLinear(boolean bLinear)
  {
    _NonLinear = !bLinear;
    return this;
  }

  public VPLMCloneVersionOptions setIntoFamily(boolean bIntoFamily)
  {
    _IntoFamily = bIntoFamily;
    return this;
  }

  public void setSnapshot()
  {
    _Snapshot = true;
  }

  public void setSnapshotOfIteration()
  {
    _SnapshotOfIteration = true;
  }

  public void setMinorVersion()
  {
    _MinorVersion = true;
  }

  public void setMajorVersion()
  {
    _MinorVersion = false;
  }

  /**
   * Also overwrites _KeepFamily, so a setKeepFamily() made before this call is lost when
   * bNewVersion is false.
   */
  public void setNewVersion(boolean bNewVersion)
  {
    _NewVersion = bNewVersion;
    _KeepFamily = bNewVersion;
  }

  public void setCCMCommand(boolean bCCMCommand)
  {
    _CCMCommand = bCCMCommand;
  }

  public void setKeepOwnership(boolean bKeepOwnership)
  {
    _KeepOwnership = bKeepOwnership;
  }

  public void setBehaveAsRevise(boolean bBehaveAsRevision)
  {
    _BehaveAsRevision = bBehaveAsRevision;
  }

  /**
   * Sets the cloning of relations to "partial mode".
   * This mode ensures that only relations of the specified list of types will be cloned.
   *
   * @param relTypes the relation types to clone
   */
  public void setPartialRelMode(Set<String> relTypes)
  {
    this.partialRelMode = true;
    // The caller's set is stored as given and not copied, so later changes to it alter the filter.
    this.relTypes = relTypes;
  }

  /**
   * Tells if this options caries a "partial relations" mode.
   */
  public boolean isPartialRelMode() {
    return partialRelMode;
  }

  /**
   * Returns the possible list of relation types that have been specified for a "partial mode" when available in this options.
   *
   * @return Set of String
   */
  public Set<String> getRelTypes()
  {
    return relTypes;
  }

  /**
   * Sets the components cloning mode, along with possible list of types or physical ids to be used with that mode.
   *
   * @param mode
   * @param compTypes
   * @param compIds
   */
  public void setCompMode(I3DXCloneReviseOptions.COMPMODE mode, Set<String> compTypes, Set<String> compIds)
  {
    // The sets are stored as given and not copied; passing null replaces the empty defaults with
    // null.
    this.compMode = mode;
    this.compTypes = compTypes;
    this.compIds = compIds;
  }

  /**
   * Tells the eventual component mode set on these options
   *
   * @return COMPMODE
   */
  public I3DXCloneReviseOptions.COMPMODE getCompMode()
  {
    return compMode;
  }

  /**
   * Returns the possible list of component types that have been specified with the component mode when available in
   * this options.
   *
   * @return Set of String
   */
  public Set<String> getCompTypes()
  {
    return compTypes;
  }

  /**
   * Returns the possible list of component identifiers that have been specified with the component mode when
   * available in this options.
   *
   * @return Set of String
   */
  public Set<String> getCompIds()
  {
    return compIds;
  }

  // Inherited from ItfVPLMCloneVersionOptions
  public boolean isWorkspaceOperation()   { return _WorkspaceOperation; }
  public boolean isNewVersion()           { return  _NewVersion; }
  public boolean isClone()                { return !_NewVersion; }
  public boolean isNonLinear()            { return  _NonLinear; }
  public boolean isIntoFamily()           { return  _IntoFamily; }
  public boolean isPLMCopy()              { return  _PLMCopy; }
  public boolean KeepFamily()             { return  _KeepFamily; }
  public boolean isSnapshot()             { return  _Snapshot; }
  public boolean isSnapshotOfIteration()  { return  _SnapshotOfIteration; }
  /**
   * The minor/major flag only counts for a new version: a clone reports neither major nor minor.
   */
  public boolean isMajorVersion()         { return  isNewVersion() && !_MinorVersion; }
  public boolean isMinorVersion()         { return  isNewVersion() &&  _MinorVersion; }
  public boolean isCCMCommand()           { return  _CCMCommand; }
  /**
   * The base options never keep versioning, lock, maturity, organization, project or CE stamp.
   * Only VPLMOptionsForPLMCopy can turn these on.
   */
  public boolean KeepVersioning()         { return  false; }
  public boolean KeepLock()               { return  false; }
  public boolean KeepOwnership()          { return  _KeepOwnership; }
  public boolean KeepMaturity()           { return  false; }
  public boolean KeepOrganization()       { return  false; }
  public boolean KeepProject()            { return  false; }
  public boolean KeepCEStamp()            { return  false; }

   public boolean isBehaveAsRevision()
   {
      return _BehaveAsRevision;
   }

  public void setVPMSynchro(boolean _vpmSynchro)
  {
    vpmSynchro = _vpmSynchro;
  }

  public boolean isVpmSynchro()
  {
    return vpmSynchro;
  }

  /**
   * Prints only some flags, and no separator is written between KeepFamily and "Comp mode".
   */
  public String toString()
  {
    StringBuffer res = new StringBuffer("{ Options: ");

    res.append(printBool("WorkspaceOperation", _WorkspaceOperation));    
    res.append(",");
    res.append(printBool("NewVersion", _NewVersion));
    res.append(",");
    res.append(printBool("Clone", !_NewVersion));
    res.append(",");
    res.append(printBool("NonLinear", _NonLinear));
    res.append(",");
    res.append(printBool("PLMCopy", _PLMCopy));
    res.append(",");
    res.append(printBool("KeepFamily", _KeepFamily));

    res.append("Comp mode=");
    res.append(compMode);
    res.append(",");
    res.append("Comp types=");
    res.append(compTypes);
    res.append(",");
    res.append("Comp IDs=");
    res.append(compIds);
    res.append(",");
    res.append("}");
    return res.toString();
  }

  private static String printBool(String name, boolean value)
  {
    StringBuffer buffer = new StringBuffer(name);
    if (value)
      buffer.append("=1");
    else
      buffer.append("=0");

    return buffer.toString();
  }

  @Override
  public String getCommandName()
  {
    // Order sets precedence: iteration, then snapshot, CCM, new version, workspace. For example, a
    // new version that is also a snapshot reports "Correction".
    if (isSnapshotOfIteration())
      return "Iteration";
    else if (isSnapshot())
      return "Correction";
    else if (isCCMCommand())
      return "CCM";
    else if (isNewVersion())
      return "NewVersion";
    else if (isWorkspaceOperation())
      return "Workspace";
    else
      return "Clone";
  }

  @Override
  public void setPolicy(String policy)
  {
    _policy = policy;
  }

  @Override
  public String getPolicy()
  {
    return _policy;
  }
}

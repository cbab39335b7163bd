/*
 * Records, for one cloning run, which origin maps to which clone. It keeps the origin PLMID, the
 * clone PLMID and both ErrorObjects in parallel maps keyed by the origin's pid, plus a clone
 * lookup keyed by the origin's mid. Add fills these maps and, unless told not to, writes creation,
 * workspace, new version or clone history through the change log according to the shared options.
 * Side collections track uncloned origins, PLMIDs excluded from SR cloning, attributes to reset
 * and CE stamp decisions. VPLMCloningTable reads the maps through the list getters and shares the
 * reset and CE stamp maps directly.
 */
package com.calnera.vplm.CloningServices;

import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.save.ChangeLogServices;
import com.calnera.plmql.cmd.save.WorkspaceMappingServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Relationship;
import matrix.util.MatrixException;
import matrix.util.UUID;

public class VPLMCloningPerimeter
{
  /**
   * Add writes this map and the next three with the same key on each call. getOriginPLMIDs,
   * getClonePLMIDs and getClones rely on this when VPLMCloningTable pairs their values by index.
   */
  protected Map<String, PLMID> map_plmidsOrigin;
  protected Map<String, PLMID> map_plmidsClone;
  protected Map<String, ErrorObject> map_origins;
  protected Map<String, ErrorObject> map_clones;
  /**
   * Keyed by the origin's mid, not its pid, so of two origins that share a mid, only the clone
   * added last is kept.
   */
  protected Map<String, ErrorObject> map_clones_byMID;
  /**
   * A list, so the same pid can appear more than once, and isNonClonedPLMID scans it linearly.
   */
  protected List<String> m_nonClonedPlmids;
  protected Set<PLMID> set_excludedPLMIDsFromSRsCloning;
  protected Map<String, List> map_pid2ResetAttrs;       // <String pid, List> where List is the array of attr names to reset

  protected Map<PLMID, Boolean> map_cestampStatus;      // <PLMID, Boolean keepCEStamp>

  protected Context m_context;
  private ChangeLogServices _ChangeLog;
  private WorkspaceMappingServices _WorkspaceMapping;
  private VPLMCloneVersionOptions _Options;

  private final Set<String> _ignoreRelList = new HashSet<String>();

  public VPLMCloningPerimeter(final Context ctx, final ChangeLogServices ChangeLog, final WorkspaceMappingServices WorkspaceMapping, final VPLMCloneVersionOptions Options, final int NbElts)
  {
    // Sizes the maps at one and a half times the expected count, so threshold = capacity × 0.95
    // stays above NbElts and they fill without resizing; NbElts 10 gives 15, and a rounded 0 falls
    // back to 16. A negative NbElts gives a negative capacity, which HashMap rejects with
    // IllegalArgumentException.
    int nbelts = (int) Math.round(NbElts * 1.5);

    if (nbelts == 0) {
      nbelts = 16;
    }
    float charge = (float) 0.95;
    map_plmidsOrigin = new HashMap<String, PLMID>(nbelts, charge);
    map_plmidsClone = new HashMap<String, PLMID>(nbelts, charge);
    map_origins = new HashMap<String, ErrorObject>(nbelts, charge);
    map_clones = new HashMap<String, ErrorObject>(nbelts, charge);
    map_clones_byMID = new HashMap<String, ErrorObject>(nbelts, charge);

    m_context = ctx;
    _ChangeLog = ChangeLog;
    _WorkspaceMapping = WorkspaceMapping;
    _Options = Options;

    map_pid2ResetAttrs = new HashMap<String, List>(nbelts, charge);

    m_nonClonedPlmids = new ArrayList<String>();
    // These two use the default capacity and are not sized from NbElts.
    map_cestampStatus = new HashMap<PLMID, Boolean>();
    set_excludedPLMIDsFromSRsCloning = new HashSet<PLMID>();
  }

  public void updateCEStampStatus(PLMID plmid, Boolean value)
  {
    map_cestampStatus.put(plmid, value);
  }

  /**
   * Returns the live map, not a copy, and VPLMCloningTable keeps the reference, so later
   * updateCEStampStatus calls show through it.
   */
  public Map<PLMID, Boolean> getCEStampStatusMap()
  {
    return map_cestampStatus;
  }

  /**
   * Shorthand for the full Add with no relation or component ids, no overwrite, and change logging
   * left on.
   */
  public boolean Add(PLMID origin, ErrorObject originobjerr, PLMID clone, ErrorObject cloneobjerr) throws MatrixException
  {
    return Add( origin, originobjerr, clone, cloneobjerr, null, null, false, false);
  }

  public boolean Add(PLMID origin, ErrorObject originobjerr, PLMID clone, ErrorObject cloneobjerr,
                     PLMID clonerelID, PLMID clonecompID) throws MatrixException
  {
    return Add( origin, originobjerr, clone, cloneobjerr, clonerelID, clonecompID, false, false);
  }

  public boolean Add(PLMID origin, ErrorObject originobjerr, PLMID clone, ErrorObject cloneobjerr,
                     PLMID clonerelID, PLMID clonecompID, boolean overwrite, boolean doOverwriteLog ) throws MatrixException
  {
    boolean OK = true;

    // An origin pid that is already recorded is rejected unless overwrite is set: every map stays
    // untouched and false is returned. With overwrite, all five maps take the new values.
    if (map_plmidsOrigin.containsKey(origin.getPid()) == true && overwrite == false) {
      OK = false;
    }

    if (OK == true) {
      map_plmidsOrigin.put(origin.getPid(), origin);
      map_plmidsClone.put(origin.getPid(), clone);
      map_origins.put(origin.getPid(), originobjerr);
      map_clones.put(origin.getPid(), cloneobjerr);
      map_clones_byMID.put(origin.getMid(), cloneobjerr);

      // Logging runs only when doOverwriteLog is false and a change log was given; passing true
      // stores the pair without any history. logInChangeLog also reads _Options, which must then
      // be non-null.
      if (doOverwriteLog || _ChangeLog == null) {
      } else {
        logInChangeLog(origin, clone, clonerelID, clonecompID);
      }
    }

    return OK;
  }

  public void addExcludedPLMIDFromSRsCloning(PLMID excluded)
  {
    set_excludedPLMIDsFromSRsCloning.add(excluded);
  }

  public boolean isPLMIDExcludedFromSRsCloning(PLMID plmid)
  {
    return set_excludedPLMIDsFromSRsCloning.contains(plmid);
  }

  public void addNonClonedPLMID(String pid)
  {
    m_nonClonedPlmids.add(pid);
  }

  public List<String> getNonClonedPLMIDs()
  {
    return m_nonClonedPlmids;
  }

  public boolean isNonClonedPLMID(String pid)
  {
    return m_nonClonedPlmids.contains(pid);
  }

  /**
   * The first block, skipped for snapshots, logs creation history for the clone (not for CCM
   * commands) and a create operation in the workspace mapping, routed to the parent mapping for
   * workspace operations. The second block runs even for snapshots, so a snapshot that is also a
   * new version still logs new version history on the origin. Clone history is logged only when
   * the run is neither a new version, a snapshot nor CCM.
   */
  protected void logInChangeLog(PLMID origin,
                                PLMID clone,
                                PLMID clonerelID,
                                PLMID clonecompID)
    throws MatrixException
  {
    if(_Options.isSnapshot())
    {
      // Nothing to do here
    }
    else
    {
      if(!_Options.isCCMCommand())
      {
        _ChangeLog.logCreationHistory( clone,
                                       clonerelID,
                                       clonecompID,
                                       origin,
                                       UUID.getNewUUIDHEXString(),
                                       null, null, null, null );
      }
      if(_WorkspaceMapping!=null)
      {
        if(!_Options.isWorkspaceOperation())
        {
          _WorkspaceMapping.logCreateOperation(clone,null);
        }
        else
        {
          try
          {
            // Any exception from the parent lookup or the logging is rethrown unchecked, so it
            // leaves Add without being declared.
            _WorkspaceMapping.getParentWorkspaceMappingServices().logCreateOperation(clone,null);
          }
          catch(Exception e)
          {
            throw new RuntimeException(e);
          }
        }
      }
    }

    if(_Options.isNewVersion())
    {
      _ChangeLog.logNewVersionHistory( origin,
                                       clonerelID,
                                       clonecompID,
                                       "",
                                       null, null ,null, null,
                                       _Options.isMinorVersion());
    }
    else if(_Options.isSnapshot() || _Options.isCCMCommand())
    {
      // Nothing to do here
    }
    else
    {
      _ChangeLog.logCloneHistory( origin,
                                  clonerelID,
                                  clonecompID,
                                  "",
                                  null, null, null, null );
    }

  }
  /**
   * Each call builds a new list, so callers can change it without touching the map. Its order is
   * the HashMap iteration order, not the order of Add calls.
   */
  public List<PLMID> getOriginPLMIDs()
  {
    List<PLMID> res = new ArrayList<PLMID>(0);

    res.addAll(map_plmidsOrigin.values());

    return res;
  }

  public List<PLMID> getClonePLMIDs()
  {
    List<PLMID> res = new ArrayList<PLMID>(0);

    res.addAll(map_plmidsClone.values());

    return res;
  }

  public List<ErrorObject> getOrigins()
  {
    List<ErrorObject> res = new ArrayList<ErrorObject>(0);

    res.addAll(map_origins.values());

    return res;
  }

  public List<ErrorObject> getClones()
  {
    List<ErrorObject> res = new ArrayList<ErrorObject>(0);

    res.addAll(map_clones.values());

    return res;
  }

  public Map<String, List> getResetAttrs()
  {
    return map_pid2ResetAttrs;
  }

  /**
   * Keyed by the pid of the PLMID passed here, while VPLMCloningTable.getResetAttrs looks up the
   * pid of the PLMID it receives. A second call for the same pid replaces the list.
   */
  public void setResetAttrs(PLMID plmid, List attrs)
  {
    map_pid2ResetAttrs.put(plmid.getPid(), attrs);
  }

  public PLMID LocatePLMIDClone(PLMID origin) throws MatrixException
  {
    PLMID res = null;

    res = (PLMID)(map_plmidsClone.get(origin.getPid()));

    return res;
  }

  public ErrorObject LocateOrigin(PLMID origin) throws MatrixException
  {
    ErrorObject res = null;

    res = (ErrorObject)(map_origins.get(origin.getPid()));

    return res;
  }

  /**
   * Looks the clone up by the origin's major id, so a clone of another version of the same
   * origin is found; null when none.
   */
  public ErrorObject LocateCloneByMID(PLMID origin) throws MatrixException
  {
    return map_clones_byMID.get(origin.getMid());
  }

  /**
   * True when the relationship's type is one of the excluded relations.
   */
  public boolean ignoredRelationship(Relationship rel)
  {
    return _ignoreRelList.contains(rel.getTypeName());
  }

  public ErrorObject LocateClone(PLMID clone) throws MatrixException
  {
    ErrorObject res = null;

    res = (ErrorObject)(map_clones.get(clone.getPid()));

    return res;
  }

  /**
   * Takes an origin pid string, not a PLMID, and returns its clone's pid, or null when that origin
   * was never added.
   */
  public String findClonePID(String origin) throws MatrixException
  {
    String res = null;

    PLMID ref = map_plmidsClone.get(origin);
    if (ref != null)
      res = ref.getPid();
    else
      res = null;
    return res;
  }

  public String toString()
  {
    StringBuffer res = new StringBuffer("{ Perimeter: ");

    if(_Options!=null)
    {
       res.append(_Options.toString());
    }
    else
    {
      res.append("_Options=null");
    }
    res.append("\n");

    PLMID origin = null;
    PLMID clone = null;
    ErrorObject origobj = null;
    ErrorObject cloneobj = null;

    // Fetches all four maps by the same origin key, so each line pairs an origin with its own
    // clone whatever the iteration order is.
    for (Object objID : map_plmidsOrigin.keySet()) {
      origin = (PLMID)(map_plmidsOrigin.get(objID));
      clone = (PLMID)(map_plmidsClone.get(objID));
      origobj = (ErrorObject)(map_origins.get(objID));
      cloneobj = (ErrorObject)(map_clones.get(objID));

      res.append("{ ").append(origin);
      res.append(" [");
      res.append(origobj);
      res.append("] ==> ");
      res.append(clone);
      res.append(" [");
      res.append(cloneobj);
      res.append("] }\n");
    }

    res.append("{ Excluded Relations: {");
    for (String relType : _ignoreRelList) {
      res.append(relType).append(", ");
    }

    res.append(" } }");
    res.append(" }");
    return res.toString();
  }
}

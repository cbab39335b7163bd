/*
 * Keeps a per-workspace mapping table: a business object whose entry relationships record each
 * object of a workspace, its equivalent in the parent workspace, a change stamp, a status code and
 * an in-design flag. A caller builds an instance on a Context and calls loadWorkspaceMappingTable.
 * That call checks the workspace lock, finds the table or creates it, and fills
 * _workspaceMappingTable and _ParentWorkspaceId. Until then, nearly every instance operation does
 * nothing. The log*Operation methods then add or update entries, and removeEntry queues entries
 * that flushEntriesToRemove deletes later. lockTable and unlockTable reserve the table through
 * their own frame context, while reserveInLocalWS, reserveInParentWS and unreserve add or delete
 * reservation connections through MQL under an elevated user agent. Static helpers walk the parent
 * chain of workspaces and read entry status without an instance.
 */
package com.calnera.plmql.cmd.save;

import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.lanvebex.vplmsecurity.PLMSecurityToken;
import com.calnera.ipml.util.chooser.ChooserServices;
import com.calnera.jsystem.util.Sys;
import com.calnera.jsystem.util.UUID;
import com.calnera.plmql.cmd.BusinessObjectEditabilityServices;
import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.history.IPEvent;
import com.calnera.plmql.cmd.stream.CEStampWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.workspace.WSP_InputTable;
import com.calnera.plmql.cmd.workspacequery.WorkspaceMappingQuery;
import com.calnera.util.ActiveFeatures;
import com.calnera.util.ExceptionTool;
import com.calnera.vplm.restrictedservices.PLMCoreServices;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ExpansionIterator;
import matrix.db.MQLCommand;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.DateFormatUtil;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class WorkspaceMappingServices
{
  private static final XLogger _log = XLoggerFactory.getXLogger(WorkspaceMappingServices.class);
  /**
   * Read once when the class loads; while it is false, the guarded methods return null, "" or
   * false, or do nothing, without touching the database.
   */
  private static final boolean _active = ActiveFeatures.isWorkspaceMappingTableEnabled;

  /**
   * Workspace Locked Exception Error
   */  
  public static final String _ERROR_WORKSPACE_LOCKED_ = "Workspace Locked";
  
  /**
   * Father Workspace Locked Exception Error
   */  
  public static final String _ERROR_FATHER_WORKSPACE_LOCKED_ = "Father Workspace Locked";
  
  /**
   * Object Already Attached Exception Error
   */  
  public static final String _ERROR_OBJECT_ALREADY_ATTACHED_ = "Object already attached";
  
  /**
   * Object Already Forked Exception Error
   */  
  public static final String _ERROR_OBJECT_ALREADY_FORKED_ = "Object already forked";
  
  /**
   * Object Already Delivered Exception Error
   */  
  public static final String _ERROR_OBJECT_ALREADY_DELIVERED_ = "Object already delivered";
  
  /**
   * Rule2 Exception Error
   */  
  public static final String _ERROR_RULE_LOGICAL_ID_ = "Objects do not have the same logicalid";
  
  /**
   * Rule1 Exception Error
   */  
  public static final String _ERROR_RULE_OBJECT_DOES_NOT_EXIST_ = "Object does not exist";

  /**
   * Object already reserved in local WS
   */
  public static final String _ERROR_OBJECT_ALREADY_RESERVED_IN_LOCAL_WS = "This object is already reserved in local WS";

  /**
   * Object already locked by another WorkSpace in parent WS
   */
  public static final String _ERROR_OBJECT_ALREADY_RESERVED_IN_PARENT_WS = "This object is already reserved in parent WS bu an oyher WS";

  /**
   * Object has no equivalent object in Parent WS(it was just added).
   */
  public static final String _ERROR_EQUIVALENT_OBJ_DOES_NOT_EXIST_IN_PARENT_WS = "There is no equivalent object in parent WS";

  /**
   * cannot retrive the equivalent object in parent WS
   */
  public static final String _ERROR_CAN_NOT_RETRIEVE_EQUIVALENT_OBJ_IN_PARENT_WS = "The equivalent object in the parent workspace can't be retrieved";

  /**
   * object has no entry in the mapping table: maybe already deleted
   */
  public static final String _ERROR_OBJ_HAS_NO_ENTRY_IN_MAPPING_TABLE = "The object has no Entry in the Mapping Table";

  public static final String _Policy = "VPLM_UNSECURED_CX";
  
  /**
   * Key given to ChooserServices to pick policy and vaults; the schema type name on the next line
   * is what queries and creation use.
   */
  public static final String _WorkspaceMappingTableTypeForChooser = "WorkspaceMappingTable";
  public static final String _WorkspaceMappingTableType = "VPLMtyp/WorkspaceMappingTable";
  /**
   * Attributes on the table object itself: W* identify the workspace the table belongs to, and
   * P_W* identify its parent workspace.
   */
  public static final String _WPHYSICALID = "VPLMatt/WorkspaceMappingTable/WPHYSICALID";
  public static final String _WLOGICALID  = "VPLMatt/WorkspaceMappingTable/WLOGICALID";
  public static final String _WMAJORID    = "VPLMatt/WorkspaceMappingTable/WMAJORID";
  public static final String _WTYPE       = "VPLMatt/WorkspaceMappingTable/WTYPE";
  public static final String _P_WPHYSICALID = "VPLMatt/WorkspaceMappingTable/P_WPHYSICALID";
  public static final String _P_WLOGICALID  = "VPLMatt/WorkspaceMappingTable/P_WLOGICALID";
  public static final String _P_WMAJORID    = "VPLMatt/WorkspaceMappingTable/P_WMAJORID";
  public static final String _P_WTYPE       = "VPLMatt/WorkspaceMappingTable/P_WTYPE";
  
  /**
   * Attribute types built once and reused each time createNewMappingTable fills an AttributeList.
   */
  static final AttributeType _WPHYSICALID_AttrType = new AttributeType(_WPHYSICALID);
  static final AttributeType _WLOGICALID_AttrType  = new AttributeType(_WLOGICALID);
  static final AttributeType _WMAJORID_AttrType    = new AttributeType(_WMAJORID);
  static final AttributeType _WTYPE_AttrType       = new AttributeType(_WTYPE);
  static final AttributeType _P_WPHYSICALID_AttrType = new AttributeType(_P_WPHYSICALID);
  static final AttributeType _P_WLOGICALID_AttrType  = new AttributeType(_P_WLOGICALID);
  static final AttributeType _P_WMAJORID_AttrType    = new AttributeType(_P_WMAJORID);
  static final AttributeType _P_WTYPE_AttrType       = new AttributeType(_P_WTYPE);
  
  /**
   * Attributes on each entry relationship. Unprefixed ones hold the object's ids, P_ ones hold its
   * equivalent in the parent workspace, and the rest hold the stamp, status and in-design flag.
   */
  public static final String _PHYSICALID = "VPLMatt/WorkspaceMappingEntry/PHYSICALID";
  public static final String _LOGICALID  = "VPLMatt/WorkspaceMappingEntry/LOGICALID";
  public static final String _MAJORID    = "VPLMatt/WorkspaceMappingEntry/MAJORID";
  public static final String _TYPE       = "VPLMatt/WorkspaceMappingEntry/TYPE";
  public static final String _P_PHYSICALID = "VPLMatt/WorkspaceMappingEntry/P_PHYSICALID";
  public static final String _P_LOGICALID  = "VPLMatt/WorkspaceMappingEntry/P_LOGICALID";
  public static final String _P_MAJORID    = "VPLMatt/WorkspaceMappingEntry/P_MAJORID";
  public static final String _P_TYPE       = "VPLMatt/WorkspaceMappingEntry/P_TYPE";
  public static final String _CESTAMP      = "VPLMatt/WorkspaceMappingEntry/CESTAMP";
  public static final String _STATUS       = "VPLMatt/WorkspaceMappingEntry/STATUS";
  public static final String _INDESIGN     = "VPLMatt/WorkspaceMappingEntry/INDESIGN";
  
  /**
   * Entries are connected from the table to itself (see addNewEntry), so every entry of a
   * workspace hangs off its table object.
   */
  public static final String _MappingTableEntryType = "VPLMrel/WorkspaceMappingEntry";

  static final RelationshipType _RelMapping_Type = new RelationshipType(_MappingTableEntryType);
  
  /**
   * connection type between Entry and Object in local WS
   */
  public static final String _LocalReserve_REL = "WSLocalReserve";

  /**
   * connection type between Entry and Object in Parent WS
   */
  public static final String _ParentReserve_REL = "WSParentReserve";

  /**
   * is the entry relationship reserved in local WS
   */
  public static final String _Is_Rel_Reserved_In_Local_WS_Selectable = "frommid["+_LocalReserve_REL+"]";

  /**
   * is the Business Object reserved in local WS
   */
  public static final String _Is_Bus_Reserved_In_Local_WS_Selectable = "from["+_LocalReserve_REL+"]";

  /**
   * is the entry relationship reserved exclusively in Parent WS
   */
  public static final String _Is_Rel_Reserved_Exclusively_By_WS_Selectable = "tomid["+_ParentReserve_REL+"]";

  /**
   * is the Business Object reserved exclusively in Parent WS
   */
  public static final String _Is_Bus_Reserved_Exclusively_By_WS_Selectable = "to["+_ParentReserve_REL+"]";

  // Relationship Workspace Mapping

  public static final AttributeType _PHYSICALID_AttrType = new AttributeType(_PHYSICALID);
  public static final AttributeType _LOGICALID_AttrType  = new AttributeType(_LOGICALID);
  public static final AttributeType _MAJORID_AttrType    = new AttributeType(_MAJORID);
  public static final AttributeType _TYPE_AttrType       = new AttributeType(_TYPE);
  public static final AttributeType _P_PHYSICALID_AttrType = new AttributeType(_P_PHYSICALID);
  public static final AttributeType _P_LOGICALID_AttrType  = new AttributeType(_P_LOGICALID);
  public static final AttributeType _P_MAJORID_AttrType    = new AttributeType(_P_MAJORID);
  public static final AttributeType _P_TYPE_AttrType       = new AttributeType(_P_TYPE);
  public static final AttributeType _CESTAMP_AttrType      = new AttributeType(_CESTAMP);
  public static final AttributeType _STATUS_AttrType       = new AttributeType(_STATUS);
  public static final AttributeType _INDESIGN_AttrType     = new AttributeType(_INDESIGN);

  /**
   * Metadata key names; getAllWorkspaceEntries uses five of them (CEStamp, status, InDesign,
   * WorkspaceID, ParentWorkspaceID) as keys in its output lists.
   */
  public static final String METADATA_ATT_physicalidworkspace = "physicalidworkspace";
  public static final String METADATA_ATT_logicalidworkspace  = "logicalidworkspace";
  public static final String METADATA_ATT_majoridworkspace    = "majoridworkspace";
  public static final String METADATA_ATT_typeworkspace       = "typeworkspace";

  public static final String METADATA_ATT_physicalidparentworkspace = "physicalidparentworkspace";
  public static final String METADATA_ATT_logicalidparentworkspace  = "logicalidparentworkspace";
  public static final String METADATA_ATT_majoridparentworkspace    = "majoridparentworkspace";
  public static final String METADATA_ATT_typeparentworkspace       = "typeparentworkspace";

  public static final String METADATA_ATT_physicalidobject = "physicalidobject";
  public static final String METADATA_ATT_logicalidobject  = "logicalidobject";
  public static final String METADATA_ATT_majoridobject    = "majoridobject";
  public static final String METADATA_ATT_typeobject       = "typeobject";

  public static final String METADATA_ATT_physicalidobjectinparentworkspace = "physicalidobjectinparentworkspace";
  public static final String METADATA_ATT_logicalidobjectinparentworkspace  = "logicalidobjectinparentworkspace";
  public static final String METADATA_ATT_majoridobjectinparentworkspace    = "majoridobjectinparentworkspace";
  public static final String METADATA_ATT_typeobjectinparentworkspace       = "typeobjectinparentworkspace";

  public static final String METADATA_ATT_CompCES     = "CompCES";
  public static final String METADATA_ATT_STATUS      = "status";
  public static final String METADATA_ATT_INDESIGN    = "InDesign";
  public static final String METADATA_ATT_CESTAMP     = "CEStamp";
  public static final String METADATA_ATT_WID         = "WorkspaceID";
  public static final String METADATA_ATT_P_WID       = "ParentWorkspaceID";
  public static final String METADATA_ATT_wslocalreserve    = "wslocalreserve";
  public static final String METADATA_ATT_wsparentreserve   = "wsparentreserve";


  /**
   * Stored as decimal text in the STATUS attribute. logChangeOperation compares against the
   * literal "2" for NEW. cleanWhileEmpty counts only 1, 2 and 3 as live, so an entry with 4, 5 or
   * 6 does not keep a workspace non-empty.
   */
  public static final int _STATUS_UNKNOWN_   = -1;
  public static final int _STATUS_EMPTY_   = 1;
  public static final int _STATUS_NEW_     = 2;
  public static final int _STATUS_MODIFIED_= 3;
  public static final int _STATUS_DELETED_ = 4;
  public static final int _STATUS_EVENT_   = 5;
  public static final int _STATUS_ZOMBIE_  = 6;

  /**
   * Type name put into the synthetic PLMIDs that logEventOperation builds for events.
   */
  public static final String _DUMMY_EVENT_TYPE_ = "RelationClass/ObjectHistoryRecord";
  public static final String _WORKSPACE_REF_DICO_TYPE_ = "ENOWSP_WorkspaceRef";

  /**
   * The environment variable is read in milliseconds. lockTable compares the age of a table
   * reservation against the result.
   */
  private static final String _LOCK_TIMEOUT_VAR_ = "WSP_MT_LOCK_TIMEOUT_MS";
  private static long _lockTimeOut;
  static
  {
    // Default of six hours, that is 21,600,000 ms.
    long defaultTimeout = TimeUnit.HOURS.toMillis(6);
    String envVar = Sys.getEnv(_LOCK_TIMEOUT_VAR_);

    if (envVar != null && envVar.length() > 0)
    {
      // Starts at the default so that the finally block stores the default when parsing fails.
      long t = defaultTimeout;
      try
      {
        // For example "60000" gives one minute. A value of 0 or below is accepted, and then any
        // existing reservation counts as timed out.
        t = Long.parseLong(envVar);
        _log.info("Lock timeout set to custom value: {}ms", t);
      }
      catch (Exception e)
      {
        // Failed to parse integer value. Use default.
        _log.catching(e);
        _log.warn("Unable to parse timeout custom value from 'WSP_MT_LOCK_TIMEOUT' environment variable.");
      }
      finally
      {
        _lockTimeOut = t;
      }
    }
    else
    {
      _lockTimeOut = defaultTimeout;
    }
  }

  /**
   * Shared by every query and update of this instance; reserveUnreserveTable also derives its own
   * frame context from it.
   */
  Context _ctx;
  /**
   * Set by loadWorkspaceMappingTable, either to the table found or to one it creates; null means
   * no table is loaded.
   */
  BusinessObject _workspaceMappingTable=null;
  /**
   * Set by createNewMappingTable. lockTable and unlockTable skip a table this instance has just
   * created.
   */
  public boolean _isNew=false;
  /**
   * Filled lazily from the context by checkWorkspaceLockStatus, or copied by the second
   * constructor. It is the user named in the table reservation.
   */
  private String _user=null;
  /**
   * Parent workspace physical id, read from the table attribute only when an existing table is
   * loaded; it stays null when load creates the table.
   */
  private String _ParentWorkspaceId=null;
  /**
   * Cache for getParentWorkspaceMappingServices, built on first request.
   */
  private WorkspaceMappingServices _parentWorkspaceMappingServices=null;
  /**
   * logChangeOperation sets INDESIGN to "true" for any object in this list, or whose parent PLMID
   * is in it.
   */
  private List<PLMID> _systemUpdatedObjectForWorkspace=null; // list of PLMIDs systemUpdated if the operation is done on a workspace.

  private BusinessObject _workspaceBO;
  private PLMID _workspacePLMID=null;

  /**
   * Holds "R" followed by a relationship name for each entry that removeEntry queued;
   * flushEntriesToRemove deletes them all in one call.
   */
  private List<String> _entryIDstoRemove=null; //deferred deletion

  /**
   * No table is loaded yet; call loadWorkspaceMappingTable before any log or reserve operation.
   */
  public WorkspaceMappingServices(Context iCtx) {
    _ctx = iCtx;
  }

  /**
   * Copies only the user name from the given instance. getParentWorkspaceMappingServices uses this
   * so the parent instance reserves under the same user; everything else starts empty.
   */
  public WorkspaceMappingServices(Context iCtx, WorkspaceMappingServices iWorkspaceMappingTable) {
    _ctx = iCtx;
    if(null != iWorkspaceMappingTable)
    {
      _user = iWorkspaceMappingTable.getUser();  //copy user name from old DWS valid instance
    }
  }

  /**
   * @return true if the workspace mapping table feature is active
   */
  protected boolean isActive() {
    return _active;
  }

  /**
   * Read on each call, unlike _active, which is fixed at class load.
   */
  protected boolean isConcurrencyControlActive() {
    return ActiveFeatures.enableWspMappingTableConcurrencyControl;
  }
  
  /**
   * Lock the mapping table, if it is not already locked
   * 
   * @throws MatrixException
   */
  public boolean lockTable(boolean noReserve, StringBuffer errorInfo) throws MatrixException {
    _log.entry(_workspaceMappingTable);
    boolean locked = true;
    
    if (isConcurrencyControlActive() && _workspaceMappingTable!=null && !_isNew) {
      if (errorInfo == null) {
        throw new MatrixException("Invalid input parameter in lockTable");
      }
      // One object id and two selectables, so at most one row is expected back; any other row
      // count leaves locked true.
      String[] boIds = new String[1];
      StringList resultSelects = new StringList();
      boIds[0] = _workspaceMappingTable.getObjectId();
      
      resultSelects.addElement("reservedby");
      resultSelects.addElement("reservedstart.generic");
      BusinessObjectWithSelectList boDataList = BusinessObject.getSelectBusinessObjectData(_ctx, boIds, resultSelects);
      
      if (boDataList != null && boDataList.size()==1) {
        BusinessObjectWithSelect data = (BusinessObjectWithSelect) boDataList.get(0);
        if (BusinessObjectEditabilityServices.isReserved(data, errorInfo)) {
          _log.info("Mapping Table of Workspace {} already locked by {}", _workspacePLMID, errorInfo);
          String reservationDate = data.getSelectData("reservedstart.generic");
          if (reservationDate != null && reservationDate.length() > 0) {
            long resDateTime;
            try {
              // The generic date format from the library turns the stored start date into epoch
              // milliseconds.
              resDateTime = DateFormatUtil.getGenericDateFormat().parse(reservationDate).getTime();
            } catch (ParseException e) {
              _log.catching(e);
              _log.warn("Cannot compute timeout value. Disabling timeout check for that transaction.");
              // On a parse failure the start is taken as now, so the elapsed time is about zero
              // and the reservation is honored rather than ignored.
              resDateTime = (new Date()).getTime();
            }
            
            Date now = new Date();
            _log.debug("Lock date={} ; Current date={}", reservationDate, now);
            
            long timeElapsedSinceLock = now.getTime() - resDateTime;

            // A strict comparison: an age exactly equal to the timeout still counts as held.
            if(timeElapsedSinceLock > _lockTimeOut) {
              _log.info("Lock ignored since it timed out: {}ms", timeElapsedSinceLock);
            } else {
              locked = false;
            }
          } else {
            // A reservation with no start date cannot time out, so it always blocks.
            locked = false;
          }
        }
      }
      
      // noReserve lets a caller test availability without taking the lock.
      if (locked && !noReserve) {
        reserveUnreserveTable(true);
      }
    }
    _log.exit(errorInfo);
    return locked;
  }
  
  /**
   * Unlock the mapping table
   * 
   * @throws MatrixException
   */
  public void unlockTable() throws MatrixException {
    _log.entry(_workspaceMappingTable);
    if (isConcurrencyControlActive() && _workspaceMappingTable!=null && !_isNew) {
      reserveUnreserveTable(false);
    }
    _log.exit();
  }
  
  /**
   * Reserves (true) or unreserves (false) the table inside a frame context taken from _ctx. That
   * context is started, committed when no exception occurs, and shut down in every case, so the
   * change is committed through that context rather than the caller's one.
   */
  private void reserveUnreserveTable(boolean reserve) throws MatrixException {
    _log.entry(_user);
    Context lockCtx = null;
    try {
      lockCtx = _ctx.getFrameContext(getClass().getName());
      lockCtx.start(true);
      if (reserve) {
        PLMSecurityManager sm = null;
        
        try {
          sm = new PLMSecurityManager(lockCtx);
          // The reserve command runs as the user agent so the current user may modify the table.
          // The reservation still names _user and carries the caller context's CE stamp as its
          // comment.
          sm.pushUserAgentContext();    // elevate user to grant privilege on the mapping table
          
          String cmd = "modify bus $1 reserve user $2 comment $3;";
          MQLCommand mql = new MQLCommand();
          // Values go in as $1..$3 parameters rather than being spliced into the command text.
          // _user must already be set, which loadWorkspaceMappingTable does through
          // checkWorkspaceLockStatus.
          mql.executeCommand(lockCtx, cmd, new String[] {
              _workspaceMappingTable.getObjectId(),
              _user,
              _ctx.getCEStamp()
          });
          
          // A non-empty error text from MQL is raised as a MatrixException; the finally block
          // still drops the elevation first.
          if (mql.getError().length() != 0) {
            _log.error(mql.getError());
            throw new MatrixException(mql.getError());
          }
        }
        finally {
          if (sm != null) {
            sm.popUserAgentContext();
          }
        }
      } else {
        // Unreserving goes through the API call, without elevating the user.
        _workspaceMappingTable.unreserve(lockCtx);
      }
      
      lockCtx.commit();
    } finally {
      if (lockCtx != null) {
        lockCtx.shutdown();
      }
    }
    _log.exit();
  }
  
  String getUser() {
    return _user;
  }
  
  /**
   * Appends pid, lid, mid and type name, in that order, under the four given attribute types. A
   * null PLMID adds nothing, so parent attributes are simply missing for entries without a parent.
   */
  protected void addPLMIDAttributes(AttributeList iAL, AttributeType iAtPID, AttributeType iAtLID, AttributeType iAtMID, AttributeType iAtT,
                                       PLMID iPLMID)
  {
    if(iPLMID != null)
    {
      iAL.addElement(new Attribute(iAtPID,iPLMID.getPid()));
      iAL.addElement(new Attribute(iAtLID,iPLMID.getLid()));
      iAL.addElement(new Attribute(iAtMID,iPLMID.getMid()));
      iAL.addElement(new Attribute(iAtT,iPLMID.getTypeName()));
    }
  }

  /**
   * Tells whether a mapping table exists for the workspace: a table whose workspace physical id
   * attribute is the workspace pid. The table is only looked for, not loaded.
   */
  public boolean isMappingTableExisting(PLMID iWorkspaceID) throws MatrixException {
    _log.trace("WorkspaceMappingServices.isMappingTableExisting iWorkspaceID={}",iWorkspaceID);
    // A null or empty pid returns false without running any query.
    if(iWorkspaceID == null || iWorkspaceID.getPid() == null || iWorkspaceID.getPid().length() == 0)
      return false;

    StringList iBusInfoList = new StringList(1);
    iBusInfoList.add("id");

    String vaults = ChooserServices.getQueryVaults(_ctx, _WorkspaceMappingTableTypeForChooser);
    Query q = new Query();
    q.setBusinessObjectType(_WorkspaceMappingTableType);
    q.setBusinessObjectRevision("");
    q.setVaultPattern(vaults);
    // The pid is placed inside single quotes in the where expression.
    q.setWhereExpression("attribute["+_WPHYSICALID+"] == '"+iWorkspaceID.getPid()+"'");
    q.setExpandType(false);
    QueryIterator itr = null;
    try {
      // A limit of 1 is enough, because only the existence of one match matters.
      itr = q.getIterator(_ctx,iBusInfoList,(short) 1,new StringList(),false);
      return itr.hasNext();
    }
    finally {
      // The iterator and the query are closed on every path, including after the early return.
      if(itr != null)
        itr.close();
      q.close(_ctx);
    }
  }

  /**
   * Creates the table named by the workspace pid with an empty revision, using the policy and
   * vault that the chooser gives for the table type. It stores the workspace ids and, when given,
   * the parent workspace ids. Returns null when the feature is off. It marks the instance as new
   * but does not assign _workspaceMappingTable; loadWorkspaceMappingTable does that with the
   * returned object.
   */
  public BusinessObject createNewMappingTable(PLMID iWorkspaceID, PLMID iParentWorkspaceID) throws MatrixException {
    _log.trace("WorkspaceMappingServices.createNewMappingTable iWorkspaceID={} iParentWorkspaceID={}",iWorkspaceID,iParentWorkspaceID);
    BusinessObject bo=null;
    if(_active) {
      String policy = ChooserServices.getPolicy(_ctx,_WorkspaceMappingTableTypeForChooser);
      String vaultForCreation = ChooserServices.getVaultForCreation(_ctx, _WorkspaceMappingTableTypeForChooser);
      bo = new BusinessObject(_WorkspaceMappingTableType,iWorkspaceID.getPid(),"",vaultForCreation);
      AttributeList tbl = new AttributeList();
      addPLMIDAttributes(tbl,_WPHYSICALID_AttrType,_WLOGICALID_AttrType,_WMAJORID_AttrType,_WTYPE_AttrType,iWorkspaceID);
      if(iParentWorkspaceID != null)
        addPLMIDAttributes(tbl,_P_WPHYSICALID_AttrType,_P_WLOGICALID_AttrType,_P_WMAJORID_AttrType,_P_WTYPE_AttrType,iParentWorkspaceID);
      bo.create(_ctx, policy, null, tbl);
      _isNew=true;
    }
    return bo;
  }

  public String getParentWorkspaceId()
  {
    _log.trace("WorkspaceMappingServices.getParentWorkspaceId={}",_ParentWorkspaceId);    
    return _ParentWorkspaceId;
  }

  /**
   * Built on first call and cached, even when there is no parent id, in which case the cached
   * instance has no table and its log methods return null. With a parent id, the M1 id is
   * converted to a PLMID, and any failure is rewrapped as a MatrixException. The parent table is
   * then loaded without an input table, which checks the parent workspace lock and requires the
   * table to exist unless ODTEnoviaUser is set.
   */
  public WorkspaceMappingServices getParentWorkspaceMappingServices() throws MatrixException
  {
    if(_parentWorkspaceMappingServices == null)
    {
      PLMID ParentPLMID = null;
      String parentWorkspaceId = getParentWorkspaceId();

      _parentWorkspaceMappingServices = new WorkspaceMappingServices(_ctx,this);

      if(parentWorkspaceId != null && parentWorkspaceId.length() > 0)
      {
        List<String> ids = new ArrayList<String>(1);
        ids.add(parentWorkspaceId);
        try
        {
          ParentPLMID = (PLMID)PLMCoreServices.M1ID2PLMID(_ctx, ids).get(0);
        }
        catch(Exception e)
        {
          _log.catching(e);
          throw new MatrixException("Unable to get Parent Workspace Mapping Table: "+e.getMessage());
        }

        _parentWorkspaceMappingServices.loadWorkspaceMappingTable(ParentPLMID,null);
      }
    }
    
    return _parentWorkspaceMappingServices;
  }

  /**
   * True when workspace 1 is an ancestor of workspace 2; "" stands for the root workspace. Example
   * with the chain C, whose parent is B, whose parent is A: isParentWorkspace(A, C) finds parent B
   * of C, which is neither A nor "", then recurses to (A, B), where the parent of B is A, giving
   * true. If a parent lookup returns null, the recursive call gets a null second id and returns
   * true only when the first id is "".
   */
  public static boolean isParentWorkspace(Context iCtx, String iWorkspacePhyID1, String iWorkspacePhyID2)
    throws MatrixException
  {
    boolean result;
    if(iWorkspacePhyID1==null)
      return false;
    else if(iWorkspacePhyID2==null)
    {
      // With no second workspace, only the root counts as its parent.
      return "".equals(iWorkspacePhyID1);
    }
    else
    {
      if("".equals(iWorkspacePhyID1))
        result = true; //WorkspaceId1 is the root workspace, is the parent of iWorkspacePhyID2
      else
      {
        String parentID2 = getParentWorkspaceIdOf(iCtx,iWorkspacePhyID2);
        if(iWorkspacePhyID1.equals(parentID2))
          result = true;
        else if("".equals(parentID2)) //iWorkspacePhyID2 is the root workspace, parentID2 is empty. iWorkspacePhyID1 is not ""
          result = false;
        else
          result = isParentWorkspace(iCtx,iWorkspacePhyID1,parentID2);
      }
    }
    
    _log.trace("WorkspaceMappingServices.isParentWorkspace iWorkspacePhyID1={} iWorkspacePhyID2={} result={}",iWorkspacePhyID1,iWorkspacePhyID2,result);
    return result;
  }

  /**
   * Returns the parent physical id stored on the workspace's table, or null when the feature is
   * off, the id is null, or the query finds zero tables or more than one; root tables may yield
   * "". The selectable is the bare attribute name, and getSelectData reads it back under that same
   * key.
   */
  public static String getParentWorkspaceIdOf(Context iCtx, String iWorkspacePhyID)
    throws MatrixException
  {
    String result = null;
    if(_active)
    {
      if(iWorkspacePhyID != null)
      {
        StringList iBusInfoList = new StringList(1);
        if(!iBusInfoList.contains("id"))
          iBusInfoList.add("id");
        iBusInfoList.add(_P_WPHYSICALID);

        String vaults = ChooserServices.getQueryVaults(iCtx, _WorkspaceMappingTableTypeForChooser);
        StringBuffer vql = new StringBuffer("attribute[");
        vql.append(_WPHYSICALID);
        vql.append("] == '");
        vql.append(iWorkspacePhyID);
        vql.append("'");
        Query q = new Query();
        q.setBusinessObjectType(_WorkspaceMappingTableType);
        q.setBusinessObjectRevision("");
        q.setVaultPattern(vaults);
        q.setWhereExpression(vql.toString());
        q.setExpandType(false);
        QueryIterator itr = null;

        try {
          // Up to 30 objects are fetched per round, but only the first is read, and only when no
          // second one follows.
          itr = q.getIterator(iCtx,iBusInfoList,(short) 30,new StringList(),false);
          
          if(itr.hasNext())
          {
            BusinessObjectWithSelect wbo = (BusinessObjectWithSelect)itr.next();
            if(!itr.hasNext())
            {
              result = wbo.getSelectData(_P_WPHYSICALID);
            }
          }
        }
        finally {
          if(itr != null)
            itr.close();
          q.close(iCtx);
        }
      }
    }
    _log.trace("WorkspaceMappingServices.getParentWorkspaceIdOf iWorkspacePhyID={} result={}",iWorkspacePhyID,result);
    return result;
  }

  /**
   * Checks the workspace lock first; this throws when another user holds it and sets _user. The
   * table is then looked up by workspace pid, and only a single match is taken, together with its
   * parent workspace id. With zero or several matches, a table is created. Without an input table,
   * that creation needs the ODTEnoviaUser environment variable set and non-empty, and otherwise
   * throws. The parent for the new table comes from down, converted from its M1 id.
   */
  public void loadWorkspaceMappingTable(PLMID iWorkspaceID, WSP_InputTable down) throws MatrixException {
    if(_active && iWorkspaceID != null)
    {
      _workspaceBO = new BusinessObject(iWorkspaceID.getPid());
      _workspacePLMID = iWorkspaceID;

      checkWorkspaceLockStatus(iWorkspaceID.getPid());

      StringList iBusInfoList = new StringList(1);
      if(!iBusInfoList.contains("id"))
        iBusInfoList.add("id");
      // Selected here as attribute[...], so it must be read back below under the same key.
      iBusInfoList.add("attribute["+_P_WPHYSICALID+"]");

      String vaults = ChooserServices.getQueryVaults(_ctx, _WorkspaceMappingTableTypeForChooser);
      StringBuffer vql = new StringBuffer("attribute[");
      vql.append(_WPHYSICALID);
      vql.append("] == '");
      vql.append(iWorkspaceID.getPid());
      vql.append("'");
      Query q = new Query();
      q.setBusinessObjectType(_WorkspaceMappingTableType);
      q.setBusinessObjectRevision("");
      q.setVaultPattern(vaults);
      q.setWhereExpression(vql.toString());
      q.setExpandType(false);
      QueryIterator itr = null;

      try {
        itr = q.getIterator(_ctx,iBusInfoList,(short) 30,new StringList(),false);
        
        BusinessObjectWithSelect wbo = null;
        if(itr.hasNext())
          wbo = (BusinessObjectWithSelect)itr.next();

        // Accepted only when the iterator holds no second table.
        if(!itr.hasNext() && wbo != null)
        {
          _workspaceMappingTable = wbo;
          _ParentWorkspaceId = wbo.getSelectData("attribute["+_P_WPHYSICALID+"]");
        }
      }
      finally {
        if(itr != null)
          itr.close();
        q.close(_ctx);
      }
      
      if(_workspaceMappingTable == null)
      {
        // without an input table, a missing mapping table is only created when ODTEnoviaUser is set
        if(down == null && (Sys.getEnv("ODTEnoviaUser") == null || Sys.getEnv("ODTEnoviaUser").length() == 0))
          throw new MatrixException("The input Designer Workspace has no Mapping Table. Attach entities to the Workspace before continuing.");

        PLMID parentWorkspaceId=null;
        
        // With no input table, the new table gets no parent attributes.
        String parentWorkspaceIdString = down!=null?down.getParentWorkspaceId(_ctx):null;
        if(parentWorkspaceIdString != null && parentWorkspaceIdString.length() > 0)
        {
          List<String> ids = new ArrayList<String>(1);
          ids.add(parentWorkspaceIdString);
          try
          {
            parentWorkspaceId = (PLMID)PLMCoreServices.M1ID2PLMID(_ctx, ids).get(0);
          }
          catch(Exception e)
          {
            _log.catching(e);
            throw new MatrixException("Unable to create Mapping Table: "+e.getMessage());
          }
        }
        
        _workspaceMappingTable = createNewMappingTable(iWorkspaceID,parentWorkspaceId);
      }
    }
  }

  /**
   * Updates the existing entry to EMPTY and stores the parent equivalent and the stamp;
   * logChangeOperation throws if the object has no entry.
   */
  public Relationship logDeliverNewOperation(PLMID iPLMID, PLMID iParentPLMID, CEStamp iCEStamp)
  {
    Relationship result = logChangeOperation(iPLMID,iParentPLMID,iCEStamp,_STATUS_EMPTY_,false);
    return result;
  }

  /**
   * Adds a fresh EMPTY entry holding the parent equivalent and the stamp.
   */
  public Relationship logAttachOperation(PLMID iPLMID, PLMID iParentPLMID, CEStamp iCEStamp, WSP_InputTable down)
  {
    Relationship result = addNewEntry(iPLMID,iParentPLMID,iCEStamp,_STATUS_EMPTY_,false, down);
    return result;
  }

  /**
   * Adds a NEW entry with no parent ids and no stamp; reserveInParentWS later refuses such entries
   * because they have no parent equivalent.
   */
  public Relationship logCreateOperation(PLMID iPLMID, WSP_InputTable down)
  {
    Relationship result = addNewEntry(iPLMID,null,null,_STATUS_NEW_,false, down);
    return result;
  }

  /**
   * Returns null when the feature is off or no table is loaded, and throws on a null PLMID. Builds
   * the attribute list, records the operation in the input table when one is given, and then
   * connects the entry from the table to itself. A MatrixException goes to
   * ExceptionTool.ConvertAndThrowThrowable; if that returns, the method returns null.
   */
  private Relationship addNewEntry(PLMID iPLMID, PLMID iParentPLMID, CEStamp iCEStamp, int iStatus, boolean iInDesign, WSP_InputTable down)
  {
    if(_active && _workspaceMappingTable!=null)
    {
      if(iPLMID == null)
        throw new RuntimeException("Invalid inputs");

      try
      {
        AttributeList al = new AttributeList();
        
        addPLMIDAttributes(al,_PHYSICALID_AttrType,_LOGICALID_AttrType,_MAJORID_AttrType,_TYPE_AttrType,iPLMID);
        if(iParentPLMID != null)
          addPLMIDAttributes(al,_P_PHYSICALID_AttrType,_P_LOGICALID_AttrType,_P_MAJORID_AttrType,_P_TYPE_AttrType,iParentPLMID);
        if(iCEStamp != null)
        {
          String ceStampStr = CEStampWriter.toString(iCEStamp);
          al.addElement(new Attribute(_CESTAMP_AttrType, ceStampStr));
        }
      
        al.addElement(new Attribute(_STATUS_AttrType, iStatus+""));
        // Status is stored as decimal text and the in-design flag as "true" or "false".
        al.addElement(new Attribute(_INDESIGN_AttrType, iInDesign+""));
        
        if(down != null)
        {
          String operationType;
          // Example: logCreateOperation under an input table whose operation type is not "DELIVER"
          // passes status 2, so it records "Sync_Attach". Zombie and event entries record
          // "Sync_Map", or "Deliv_Map" for DELIVER.
          if("DELIVER".equals(down.getOperationType()))
            operationType = ((iStatus == _STATUS_EVENT_) || (iStatus == _STATUS_ZOMBIE_))?"Deliv_Map":"Deliv_Create";
          else
            operationType = ((iStatus == _STATUS_EVENT_) || (iStatus == _STATUS_ZOMBIE_))?"Sync_Map":"Sync_Attach";
          
          down.add(iParentPLMID,iPLMID,operationType,null,null);
        }
        
        Relationship MappingRel = _workspaceMappingTable.connect(_ctx,null,_RelMapping_Type,true,_workspaceMappingTable,new BusinessInterfaceList(),al);
        return MappingRel;
      }
      catch(MatrixException mex)
      {
        ExceptionTool.ConvertAndThrowThrowable(mex);
      }
    }
    return null;
  }

  /**
   * Sets status MODIFIED, except that an entry still NEW keeps status 2.
   */
  public Relationship logUpdateOperation(PLMID iPLMID)
  {
    Relationship result = logChangeOperation(iPLMID,null,null,_STATUS_MODIFIED_,false);
    return result;
  }

  /**
   * Sets status DELETED, except that an entry still NEW is removed outright.
   */
  public Relationship logDeleteOperation(PLMID iPLMID)
  {
    Relationship result = logChangeOperation(iPLMID,null,null,_STATUS_DELETED_,false);
    return result;
  }

  /**
   * Resets status to EMPTY and, because iInDesign is true, writes INDESIGN "false"; a non-null
   * stamp replaces the stored one.
   */
  public Relationship logEmptyOperation(PLMID iPLMID, CEStamp iCEStamp)
  {
    Relationship result = logChangeOperation(iPLMID,null,iCEStamp,_STATUS_EMPTY_, true);
    return result;
  }

  /**
   * Writes the stamp and sets status MODIFIED, leaving a NEW entry at 2.
   */
  public Relationship updateCESWithoutClearingStatus(PLMID iPLMID, CEStamp iCEStamp)
  {
    Relationship result = logChangeOperation(iPLMID,null,iCEStamp,_STATUS_MODIFIED_, false);
    return result;
  }

  /**
   * Updates the single entry whose PHYSICALID equals the object's pid. The query is not limited to
   * this table's entries, so exactly one such entry must exist in the "vplm" vault; zero or
   * several throw a RuntimeException. Returns the entry, already closed by the finally block, or
   * null when the feature is off or no table is loaded.
   */
  private Relationship logChangeOperation(PLMID iPLMID, PLMID iParentPLMID, CEStamp iCEStamp, int iStatus, boolean iInDesign)
  {
    if(_active && _workspaceMappingTable!=null)
    {
      if(iPLMID == null)
        throw new RuntimeException("Invalid input");

      RelationshipWithSelect Entry = null;
      try
      {
        StringList slRelSelectList = new StringList();
        slRelSelectList.add("attribute["+_PHYSICALID+"]");
        if(iParentPLMID != null)
        {
          slRelSelectList.add("attribute["+_P_PHYSICALID+"]");
          slRelSelectList.add("attribute["+_P_LOGICALID+"]");
          slRelSelectList.add("attribute["+_P_MAJORID+"]");
          slRelSelectList.add("attribute["+_P_TYPE+"]");
        }
        if(iCEStamp != null)
          slRelSelectList.add("attribute["+_CESTAMP+"]");
        slRelSelectList.add("attribute["+_STATUS+"]");
        
        StringBuffer iRelWhere = new StringBuffer();
        iRelWhere.append("( ");
        iRelWhere.append("attribute[");
        iRelWhere.append(_PHYSICALID);
        iRelWhere.append("]");
        iRelWhere.append(" == '");
        iRelWhere.append(iPLMID.getPid());
        iRelWhere.append("')");

        StringList slBusSelectList = new StringList();
        RelationshipWithSelectList result = Relationship.query(_ctx,_MappingTableEntryType,"vplm",iRelWhere.toString(),(short)0,slRelSelectList,slBusSelectList);

        if(result.size() == 1)
        {
          Entry = (RelationshipWithSelect)result.get(0);

          AttributeList al = new AttributeList();
          // INDESIGN becomes "true" when iInDesign is false and the object or its parent was
          // registered as system-updated. It becomes "false" when iInDesign is true. Otherwise it
          // is left as it is.
          if(!iInDesign && (_systemUpdatedObjectForWorkspace != null) && ((_systemUpdatedObjectForWorkspace.contains(iPLMID)) || (_systemUpdatedObjectForWorkspace.contains(iParentPLMID))))
            al.addElement(new Attribute(_INDESIGN_AttrType,"true"));
          else if(iInDesign)
            al.addElement(new Attribute(_INDESIGN_AttrType,"false"));
          
          if(iParentPLMID != null)
            addPLMIDAttributes(al,_P_PHYSICALID_AttrType,_P_LOGICALID_AttrType,_P_MAJORID_AttrType,_P_TYPE_AttrType,iParentPLMID);
          if(iCEStamp != null)
          {
            String ceStampStr = CEStampWriter.toString(iCEStamp);
            al.addElement(new Attribute(_CESTAMP_AttrType, ceStampStr));
          }

          String status = Entry.getSelectData("attribute["+_STATUS+"]");
          // A status other than NEW is always overwritten. For a NEW entry, MODIFIED changes
          // nothing, DELETED deletes the relationship and clears the list so nothing is written,
          // and any other status is written. Example: deleting an attached entry with status "1"
          // stores "4", while deleting one created by logCreateOperation removes it.
          if(!status.equals("2"))
          {
            al.addElement(new Attribute(_STATUS_AttrType, iStatus+""));
          }
          else
          {
            switch(iStatus)
            {
              case _STATUS_MODIFIED_:
                break;

              case _STATUS_DELETED_:
                Entry.remove(_ctx);
                al.clear();
                break;

              default:
                al.addElement(new Attribute(_STATUS_AttrType, iStatus+""));
                break;
            }
          }

          // Skips the update call when nothing is left to write, as after a removal.
          if(al.size() > 0)
            Entry.setAttributeValues(_ctx, al);
        }
        else
        {
          throw new RuntimeException("The input entity has no Mapping Entry: "+iPLMID);
        }
      }
      catch(MatrixException mex)
      {
        // ExceptionTool.ConvertAndThrowThrowable receives the exception; the return is reached
        // only if that call returns.
        ExceptionTool.ConvertAndThrowThrowable(mex);
        return null;
      }
      finally
      {
        try
        {
          if(Entry != null)
           Entry.close(_ctx);
        }
        catch(MatrixException mex)
        {
          ExceptionTool.ConvertAndThrowThrowable(mex);
          return null;
        }
      }

      return Entry;
    }
    return null;
  }

  /**
   * Static lookup of the status text of the single entry with that physical id, across the "vplm"
   * vault. Returns "" when the feature is off; a null or empty id, or anything other than exactly
   * one match, throws a RuntimeException.
   */
  public static String getStatus(Context iCtx, String iEntityID)
  {
    String result="";
    if(_active)
    {
      if(iEntityID == null || iEntityID.length() <= 0  || iEntityID.isEmpty())
        throw new RuntimeException("Invalid input");

      RelationshipWithSelect iMappingEntry = null;
      try
      {
        StringList slRelSelectList = new StringList();
        slRelSelectList.add("attribute["+_PHYSICALID+"]");
        slRelSelectList.add("attribute["+_STATUS+"]");
      
        StringBuffer iRelWhere = new StringBuffer();
        iRelWhere.append("( ");
        iRelWhere.append("attribute[");
        iRelWhere.append(_PHYSICALID);
        iRelWhere.append("]");
        iRelWhere.append(" == '");
        iRelWhere.append(iEntityID);
        iRelWhere.append("')");

        StringList slBusSelectList = new StringList();
        RelationshipWithSelectList iResultList = Relationship.query(iCtx,_MappingTableEntryType,"vplm",iRelWhere.toString(),(short)0,slRelSelectList,slBusSelectList);

        if(iResultList.size() == 1)
        {
          iMappingEntry = (RelationshipWithSelect)iResultList.get(0);

          result = iMappingEntry.getSelectData("attribute["+_STATUS+"]");
        }
        else
        {
          throw new RuntimeException("The input entity has no Mapping Entry: "+iEntityID);
        }
      }
      catch(MatrixException mex)
      {
        ExceptionTool.ConvertAndThrowThrowable(mex);
      }
      finally
      {
        try
        {
          if(iMappingEntry != null)
           iMappingEntry.close(iCtx);
        }
        catch(MatrixException mex)
        {
          ExceptionTool.ConvertAndThrowThrowable(mex);
        }
      }
    }
    return result;
  }

  /**
   * Resets the entry to EMPTY through logEmptyOperation, then queues "R" plus the relationship
   * name for flushEntriesToRemove. The entry still exists until that flush runs.
   */
  public Relationship removeEntry(PLMID iPLMID)
  {
    Relationship rel = null;

    if(_active)
    {
      rel = logEmptyOperation(iPLMID,null);

      //add it to the list to be removed later

      if (null == _entryIDstoRemove)
        _entryIDstoRemove = new ArrayList<String>();

      _entryIDstoRemove.add("R" + rel.getName());
    }

    return rel;
  }

  /**
   * Appends one element per usable entry of this table to each output list, so index i refers to
   * the same entry in every list. An entry whose PLMID cannot be rebuilt is skipped in all lists.
   * For each entry, the attribute name and value lists receive empty lists, and the metadata lists
   * receive five parallel names and values. The first four lists must not be null.
   */
  public void getAllWorkspaceEntries(List oPhysicalIDs, List oParentPhysicalIDs, List oEntryAttNames, List oEntryAtValues, List oEntryMetaDataNames, List oEntryMetaDataValues) throws MatrixException
  {
    if(_active && _workspaceMappingTable!=null)
    {
      if((oPhysicalIDs == null) || (oParentPhysicalIDs == null) || (oEntryAttNames == null) || (oEntryAtValues == null))
        throw new RuntimeException("Invalid inputs");

      WorkspaceMappingQuery wmq = new WorkspaceMappingQuery();

      StringList iRelSelectList= new StringList();

      iRelSelectList.add("attribute["+_PHYSICALID+"]");
      iRelSelectList.add("attribute["+_LOGICALID+"]");
      iRelSelectList.add("attribute["+_MAJORID+"]");
      iRelSelectList.add("attribute["+_TYPE+"]");
      iRelSelectList.add("attribute["+_P_PHYSICALID+"]");
      iRelSelectList.add("attribute["+_P_LOGICALID+"]");
      iRelSelectList.add("attribute["+_P_MAJORID+"]");
      iRelSelectList.add("attribute["+_P_TYPE+"]");
      iRelSelectList.add("attribute["+_CESTAMP+"]");
      iRelSelectList.add("attribute["+_STATUS+"]");
      iRelSelectList.add("attribute["+_INDESIGN+"]");

      // The to.attribute selectables read the workspace and parent workspace ids from the table at
      // the entry's to side.
      iRelSelectList.add("to.attribute["+_WPHYSICALID+"]");
      iRelSelectList.add("to.attribute["+_WLOGICALID+"]");
      iRelSelectList.add("to.attribute["+_WMAJORID+"]");
      iRelSelectList.add("to.attribute["+_WTYPE+"]");
      iRelSelectList.add("to.attribute["+_P_WPHYSICALID+"]");
      iRelSelectList.add("to.attribute["+_P_WLOGICALID+"]");
      iRelSelectList.add("to.attribute["+_P_WMAJORID+"]");
      iRelSelectList.add("to.attribute["+_P_WTYPE+"]");

      StringBuffer sbWhereClause = new StringBuffer();
      sbWhereClause.append("( ");
      // Restricts the query to this table by its object id.
      sbWhereClause.append("id" + " == '");
      sbWhereClause.append(_workspaceMappingTable.getObjectId());
      sbWhereClause.append("')");
      
      RelationshipWithSelectList iResultList = (new WorkspaceMappingQuery()).getMappingRelationships(_ctx,sbWhereClause,iRelSelectList);

      int size = iResultList.size();
      for(int i=0;i<size;i++)
      {
        RelationshipWithSelect mappingTableResult = null;
        try
        {
          mappingTableResult = (RelationshipWithSelect)iResultList.get(i);

          PLMID plmid = wmq.getPLMIDFromRSRS(_ctx,mappingTableResult);
          if(null == plmid)
          {
            _log.warn("*** WARNING : In DWS with workspaceid = {}, skipping Invalid WSP Mapping entry. It contains an invalid PLMID. ==> {}", _workspacePLMID.getPid(), mappingTableResult.getName());
            // continue still runs the finally block, so skipped entries are closed as well.
            continue;
          }
          oPhysicalIDs.add(plmid);

          oParentPhysicalIDs.add(wmq.getP_PLMIDFromRSRS(_ctx,mappingTableResult));

          List<String> entryAttNames = new ArrayList<String>(5);
          List<String> entryAttValues = new ArrayList<String>(5);

          List<String> entryMetaDataNames = new ArrayList<String>(5);
          List<Object> entryMetaDataValues = new ArrayList<Object>(5);
          entryMetaDataNames.add(METADATA_ATT_CESTAMP);
          entryMetaDataValues.add(wmq.getCEStampFromRSRS(_ctx,mappingTableResult));
          entryMetaDataNames.add(METADATA_ATT_STATUS);
          entryMetaDataValues.add(wmq.getStatusFromRSRS(_ctx,mappingTableResult));
          entryMetaDataNames.add(METADATA_ATT_INDESIGN);
          entryMetaDataValues.add(wmq.getInDesignFromRSRS(_ctx,mappingTableResult));
          entryMetaDataNames.add(METADATA_ATT_WID);
          entryMetaDataValues.add(wmq.getWIDFromRSRS(_ctx,mappingTableResult));
          entryMetaDataNames.add(METADATA_ATT_P_WID);
          entryMetaDataValues.add(wmq.getP_WIDFromRSRS(_ctx,mappingTableResult));
          oEntryMetaDataNames.add(entryMetaDataNames);
          oEntryMetaDataValues.add(entryMetaDataValues);

          oEntryAttNames.add(entryAttNames);
          oEntryAtValues.add(entryAttValues);
        }
        finally
        {
          // Each RelationshipWithSelect is closed after its values are copied out.
          mappingTableResult.close(_ctx);
        }
      }
    }
  }

  // fails when the workspace is reserved by another user than the current one
  public void checkWorkspaceLockStatus(String iWorkspacePid) throws MatrixException
  {
    // Builds the workspace object from its pid alone and asks isReserved for the lock owner.
    BusinessObject wbo = new BusinessObject(iWorkspacePid);
    StringBuffer lockOwner = new StringBuffer();
    boolean wkspReserved = BusinessObjectEditabilityServices.isReserved(_ctx, wbo, lockOwner);

    // The first call fixes _user from the context; later calls and the table reservation reuse it.
    if(_user == null)
      _user = _ctx.getUser();

    _log.trace("WorkspaceMappingServices.checkWorkspaceLockStatus() : CurrentUser={} / LockOwner={}",_user,lockOwner);
    // User names are compared case-insensitively, so a reservation held by the current user
    // passes.
    if (wkspReserved && !lockOwner.toString().equalsIgnoreCase(_user))
    {
      throw new MatrixException(_ERROR_WORKSPACE_LOCKED_);
    }
  }

  /**
   * Duplicates are allowed. It only affects logChangeOperation calls made after this registration.
   */
  public void addSytemUpdatedObjectForWorkspace(PLMID iOid)
  {
    if(_systemUpdatedObjectForWorkspace == null)
      _systemUpdatedObjectForWorkspace = new ArrayList<PLMID>();

    _systemUpdatedObjectForWorkspace.add(iOid);
  }

  /**
   * Returns the mapping table object (null until loaded), not the workspace object.
   */
  public BusinessObject getWorkspaceBO()
  {
    return _workspaceMappingTable;
  }

  public PLMID getWorkspaceId()
  {
    return _workspacePLMID;
  }

  public String getWorkspacePid()
  {
    // Null until loadWorkspaceMappingTable has run with a non-null id.
    return _workspacePLMID == null ? null : _workspacePLMID.getPid();
  }

  /**
   * Builds a PLMID that keeps the original type and logical id but takes a fresh hex UUID as both
   * physical and major id. It stores that PLMID as the parent-side ids of a new ZOMBIE entry for
   * the object and returns it. The input table, when given, records "Sync_Map" or "Deliv_Map".
   */
  public PLMID logZombieOperation(PLMID iPLMID, WSP_InputTable down)
  {
    String newSuffix = UUID.getNewUUIDHEXString();
    PLMID zombiePLMID = new PLMID(iPLMID.getTypeName(), /* physid => */newSuffix, /* logid => */ iPLMID.getLid(), /* majorid =>*/newSuffix);
    
    addNewEntry(iPLMID,zombiePLMID,null,_STATUS_ZOMBIE_,false, down);
    
    return zombiePLMID;
  }

  /**
   * Both events become synthetic PLMIDs of the dummy event type, with the event id as pid, lid and
   * mid; the EVENT entry links the event to its parent event.
   */
  public void logEventOperation(IPEvent event, IPEvent parentEvent, WSP_InputTable down)
  {
        addNewEntry(
            new PLMID(_DUMMY_EVENT_TYPE_, event.getEventId(), event.getEventId(), event.getEventId()),
            new PLMID(_DUMMY_EVENT_TYPE_, parentEvent.getEventId(), parentEvent.getEventId(), parentEvent.getEventId()),
            null, _STATUS_EVENT_, false, down);
  }

  /**
   * Returns the single entry with that physical id, or null for zero or several matches; an empty
   * id throws. The list named slBusSelectList is passed in the relationship-select position, so
   * its selectables are read off the entry. They include the id of the WSLocalReserve connection
   * pointing to the entry and of the WSParentReserve connection leaving it, which unreserve uses.
   */
  private RelationshipWithSelect getCorrespondingMappingTableEntry(String iEntityId) throws MatrixException, IOException {
    if(iEntityId.length() == 0) {
      throw new RuntimeException("Invalid input");
    }
    RelationshipWithSelect result = null;
    StringList slBusSelectList = new StringList();
    slBusSelectList.add("id");
    slBusSelectList.add("tomid[" + _LocalReserve_REL + "].id");
    slBusSelectList.add("frommid[" + _ParentReserve_REL + "].id");
    slBusSelectList.add("attribute[" + _P_PHYSICALID + "]");
    slBusSelectList.add("attribute[" + _P_TYPE + "]");
    slBusSelectList.add("attribute[" + _STATUS + "]");
    StringBuffer iRelWhere = new StringBuffer();
    iRelWhere.append("( ");
    iRelWhere.append("attribute[");
    iRelWhere.append(_PHYSICALID);
    iRelWhere.append("]");
    iRelWhere.append(" == '");
    iRelWhere.append(iEntityId);
    iRelWhere.append("')");
    StringList slRelSelectList = new StringList();
    RelationshipWithSelectList iResultList = Relationship.query(_ctx, _MappingTableEntryType,
        "vplm", iRelWhere.toString(),
        (short) 0, slBusSelectList, slRelSelectList);
    if(iResultList.size() == 1) {
      result = (RelationshipWithSelect) iResultList.get(0);
    }
    return result;
  }

  /**
   * Same lookup as getCorrespondingMappingTableEntry, but it selects and returns only the entry
   * id, with null for zero or several matches.
   */
  private String getCorrespondingMappingTableEntryID(String iEntityId) throws MatrixException, IOException {
    if(iEntityId.length() == 0) {
      throw new RuntimeException("Invalid input");
    }
    String result = null;
    StringList slBusSelectList = new StringList();
    slBusSelectList.add("id");
    StringBuffer iRelWhere = new StringBuffer();
    iRelWhere.append("( ");
    iRelWhere.append("attribute[");
    iRelWhere.append(_PHYSICALID);
    iRelWhere.append("]");
    iRelWhere.append(" == '");
    iRelWhere.append(iEntityId);
    iRelWhere.append("')");
    StringList slRelSelectList = new StringList();
    RelationshipWithSelectList iResultList = Relationship.query(_ctx, _MappingTableEntryType,
        "vplm", iRelWhere.toString(),
        (short) 0, slBusSelectList, slRelSelectList);
    if(iResultList.size() == 1) {
      RelationshipWithSelect tmpConnection = (RelationshipWithSelect) iResultList.get(0);
      result = tmpConnection.getSelectData("id");
    }
    return result;
  }

  /**
   * Connects WSLocalReserve from the object to its entry. The entry end is a relationship, so
   * addConnection emits "torel". A missing entry throws a MatrixException.
   */
  public void reserveInLocalWS(PLMID iEntityPLMID) throws MatrixException, IOException {
    String MappingTableEntryId = getCorrespondingMappingTableEntryID(iEntityPLMID.getPid());

    if(MappingTableEntryId!=null)
    {
      addConnection(_LocalReserve_REL,iEntityPLMID.getPid(),iEntityPLMID.getTypeName(),MappingTableEntryId,_MappingTableEntryType, null);
    }
    else
    {
      // object has no entry in the mapping table: maybe already deleted
      throw(new MatrixException(_ERROR_OBJ_HAS_NO_ENTRY_IN_MAPPING_TABLE));
    }
  }  
  /**
   * Unless the entry is DELETED, it first adds the local reservation. Then, for any entry that is
   * not NEW, it adds WSParentReserve from the entry to the parent equivalent and tags it with the
   * parent workspace pid. A NEW entry, or missing parent ids, throws after the local reservation
   * is already in place. Example: status "3" gets both connections, while status "4" gets only the
   * parent one.
   */
  public void reserveInParentWS(PLMID iEntityPLMID, String iparentWorkspaceId) throws MatrixException, IOException
  { 
    RelationshipWithSelect tmpMappingEntry=getCorrespondingMappingTableEntry(iEntityPLMID.getPid());
    if(tmpMappingEntry!=null) {
      String tmpMappingEntryID = tmpMappingEntry.getSelectData("id");
      String status = tmpMappingEntry.getSelectData("attribute["+_STATUS+"]");
      // do not create a local reservation where the object is beeing deleted
      if(status!=null && Integer.parseInt(status)!= _STATUS_DELETED_)
        addConnection(_LocalReserve_REL,iEntityPLMID.getPid(),iEntityPLMID.getTypeName(), tmpMappingEntryID, _MappingTableEntryType, null);

      // a new entry (status 2 == _STATUS_NEW_) has no equivalent object in the parent WS
      if(!status.equals(String.valueOf(_STATUS_NEW_))) {
        String tempParentPhysIDinTheEntry = tmpMappingEntry.getSelectData("attribute["+_P_PHYSICALID+"]");
        String tempParentType = tmpMappingEntry.getSelectData("attribute["+_P_TYPE+"]");
        if((tempParentPhysIDinTheEntry!=null) && (tempParentType!=null)) {
          addConnection(_ParentReserve_REL,tmpMappingEntryID,_MappingTableEntryType, tempParentPhysIDinTheEntry, tempParentType, iparentWorkspaceId);
        }
        else {
          throw (new MatrixException(_ERROR_CAN_NOT_RETRIEVE_EQUIVALENT_OBJ_IN_PARENT_WS));
        }
      }
      else {
        throw (new MatrixException(_ERROR_EQUIVALENT_OBJ_DOES_NOT_EXIST_IN_PARENT_WS));
      }
    }
    else {
      // object has no entry in the mapping table: maybe already deleted
      throw(new MatrixException(_ERROR_OBJ_HAS_NO_ENTRY_IN_MAPPING_TABLE));
    }
  }

  /**
   * Deletes one connection by id through MQL, as the user agent. An error is raised only when the
   * command returns false and MQL reports non-empty error text; the elevation is dropped and the
   * MQL session closed on every path.
   */
  private void removeConnection(String iConnId) throws MatrixException, IOException {
    StringBuffer command = new StringBuffer();
    command.append("delete connection $1");

    MQLCommand mql = new MQLCommand();
    PLMSecurityManager sm = null;
    try {
      mql.open(_ctx);
      
      sm = new PLMSecurityManager(_ctx);
      sm.pushUserAgentContext();
      
      boolean result = mql.executeCommand(_ctx, command.toString(), new String[] {
          iConnId
      });
      if (false == result) {
        if (mql.getError().length() != 0) {
          throw new MatrixException(mql.getError().trim());
        }
      }
    } finally {
      if (sm != null) {
        sm.popUserAgentContext();
      }
      mql.close(_ctx);
    }
  }
  
  /**
   * Builds "add connection" with the relationship name and both ends. An end that is a mapping
   * entry, or a PLM type mapped on a relationship, is written with fromrel or torel; otherwise
   * from or to is used. Owner, project and organization are the caller's credentials, read before
   * the elevation, so the connection is not owned by the user agent. When a workspace pid is
   * given, $7 and $8 carry the WPHYSICALID attribute name and its value.
   */
  private void addConnection(String iRel,String iFromPLMID,String iFromType,String iToPLMID, String iToType, String iWsPID) throws MatrixException, IOException {
    
    // Get the current credentials
    PLMSecurityToken tok = new PLMSecurityToken(_ctx);
    String owner = tok.getUserId();
    String project = tok.getProjectId();
    String organization = tok.getOrganizationId();
    
    StringBuffer command = new StringBuffer();
    command.append("add connection $1");
    if(iFromType.equals(_MappingTableEntryType) || IPLMDicoServices.isPLMTypeMappedOnRel(_ctx, iFromType))
      command.append(" fromrel ");
    else
      command.append(" from ");
    command.append("$2");
    
    if(iToType.equals(_MappingTableEntryType) || IPLMDicoServices.isPLMTypeMappedOnRel(_ctx, iToType))
      command.append(" torel ");
    else
      command.append(" to ");
    command.append("$3");

    command.append(" owner $4\"");
    command.append("\" project $5\"");
    command.append("\" organization $6\"");
    command.append("\"");
    
    if(iWsPID != null) {
      command.append(" $7");
      command.append(" $8");
    }
    
    MQLCommand mql = new MQLCommand();
    mql.open(_ctx);
    PLMSecurityManager sm = null;
    
    try {
      sm = new PLMSecurityManager(_ctx);
      sm.pushUserAgentContext();
      
      // The array length matches the placeholders: six values, or eight when the attribute pair
      // was appended.
      boolean result = iWsPID == null?
          mql.executeCommand(_ctx, command.toString(), new String[] {iRel, iFromPLMID, iToPLMID, owner, project, organization}):
          mql.executeCommand(_ctx, command.toString(), new String[] {iRel, iFromPLMID, iToPLMID, owner, project, organization, _WPHYSICALID, iWsPID});
      // A false result with empty error text does not throw.
      if(false == result) {
        if(mql.getError().length() != 0) {
          throw new MatrixException(mql.getError().trim());
        }
      }
    } finally {
      if (sm != null) {
        sm.popUserAgentContext();
      }
      mql.close(_ctx);
    }
  }

  /**
   * Deletes the local reservation connection into the entry and the parent reservation connection
   * out of it. Either one may be absent, and then it is skipped. An object with no single matching
   * entry throws a MatrixException.
   */
  public void unreserve(PLMID iEntityPLMID) throws MatrixException, IOException {
    RelationshipWithSelect tmpMappingEntry=getCorrespondingMappingTableEntry(iEntityPLMID.getPid());
    if(tmpMappingEntry!=null) {
      // unreserve in local WS?
      String tmpLocalMappingEntryID = tmpMappingEntry.getSelectData("tomid[" + _LocalReserve_REL + "].id");
      if((tmpLocalMappingEntryID!=null) && (tmpLocalMappingEntryID.length()>0))
        removeConnection(tmpLocalMappingEntryID);
      // unreserve in parent WS?
      String tmpParentMappingEntryID = tmpMappingEntry.getSelectData("frommid[" + _ParentReserve_REL	+ "].id");
      if((tmpParentMappingEntryID!=null) && (tmpParentMappingEntryID.length()>0))
        removeConnection(tmpParentMappingEntryID);
    }
    else {
      // object has no entry in the mapping table: maybe already deleted
      throw (new MatrixException(_ERROR_OBJ_HAS_NO_ENTRY_IN_MAPPING_TABLE));
    }
  }

  /**
   * Determine if current workspace is empty
   * 
   * Note: check ignore removed objects from the Workspace
   * 
   * @return true if the workspace is empty
   * @throws MatrixException
   */
  public boolean isEmpty() throws MatrixException {
    // Same check as cleanWhileEmpty, but it never removes the table.
    return cleanWhileEmpty(false);
  }
  
  /**
   * Determine if current workspace is empty and clean its Mapping Table if it
   * is the case
   * 
   * Note: check ignore removed objects from the Workspace
   * 
   * @param cleanWhileEmpty true to remove the Mapping Table of an empty workspace
   * @return true if the workspace is empty
   * @throws MatrixException
   */
  public boolean cleanWhileEmpty(boolean cleanWhileEmpty) throws MatrixException {
    _log.entry(cleanWhileEmpty);
    boolean empty = false;
    PLMSecurityManager sm = null;
    ExpansionIterator itr = null;
    
    try {
      // elevate user to always see the Mapping Table
      sm = new PLMSecurityManager(_ctx);
      sm.pushUserAgentContext();
      
      // Check if there is at least ONE valid entry in the mapping table
      final StringList busSel = new StringList(); // no selectables required
      final StringList relSel = new StringList(); // no relationship selectables required
      
      final StringBuffer tmpSelect = new StringBuffer(); // Predicate to restrict the selection to the valid entries of the mapping table
      // Builds attribute[STATUS] matchlist '1,2,3' ',': the second quoted value is the separator
      // for the first.
      tmpSelect.append("attribute[").append(_STATUS);//STATUS at the first level
      tmpSelect.append("]").append(" matchlist '").append(_STATUS_EMPTY_);
      tmpSelect.append(",").append(_STATUS_NEW_).append(",").append(_STATUS_MODIFIED_).append("' ','");
      
      itr = _workspaceMappingTable.getExpansionIterator(_ctx, _MappingTableEntryType, _WorkspaceMappingTableType, busSel,
          relSel, false, true, (short)1, "",
          tmpSelect.toString(),
          (short)0, false, false, (short)1);
      if(!itr.hasNext())
      {
        _log.info("Workspace {} is empty", _workspacePLMID);
        empty = true;
        
        if (cleanWhileEmpty) {
          _log.info("Cleaning its Mapping Table");
          _workspaceMappingTable.remove(_ctx);
        }
      }
    }
    finally
    {
      // The iterator is closed before the elevation is dropped, on every path.
      if(itr!=null)
        itr.close();
      
      if (sm != null) {
        sm.popUserAgentContext();
      }
    }
    
    _log.exit(empty);
    return empty;
  }

  /**
   * Deletes every queued entry in one BusinessObject.remove call, with the ids sorted first. The
   * queue is cleared only after the removal succeeds, so a failure leaves it intact, and a second
   * call with an empty queue does nothing.
   */
  public void flushEntriesToRemove() throws MatrixException
  {
    if(null != _entryIDstoRemove && _entryIDstoRemove.size() > 0)
    {
      //remove all the Mapping Entries at once

      String[] to_remove = new String[_entryIDstoRemove.size()];
      _entryIDstoRemove.toArray(to_remove);
      Arrays.sort(to_remove);
      BusinessObject.remove(_ctx, to_remove);

      _entryIDstoRemove.clear();
    }
  }
}

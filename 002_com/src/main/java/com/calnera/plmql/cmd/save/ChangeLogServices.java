/*
 * Writes PLM change history into the ChangeLog flat table and reads it back, using MQL commands
 * with numbered parameters whose query results come back as JSON. User facts become master rows
 * and events become detail rows that point at their master by id; the static writers build one
 * command per row, pairing each column name with its value. The per-operation log methods turn an
 * operation on an object into an IPEvent with a fresh UUID, cache it in _transactionEvents and
 * write it with the service context, but only after setGlobalActionId has registered an action.
 * The load methods query rows, rebuild IPUserfact and IPEvent objects and keep them in
 * _transactionUFFromUFId, _transactionEvents and _actionPLMIDs, so later lookups on the same
 * instance reuse them instead of querying again.
 */
package com.calnera.plmql.cmd.save;

import com.lanvebex.i3dx.core.util.I3DXPartition;
import com.lanvebex.i3dx.util.ContextUtil;
import com.lanvebex.vplmsecurity.PLMSecurityToken;
import com.calnera.jsystem.util.Sys;
import com.calnera.plmql.cmd.BusinessObjectEditabilityServices;
import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.IllegalPLMIDException;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.history.IPEvent;
import com.calnera.plmql.cmd.history.IPUserfact;
import com.calnera.plmql.cmd.history.itf.IPEventItf;
import com.calnera.plmql.cmd.history.itf.IPEvententryItf;
import com.calnera.plmql.cmd.stream.CEStampWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.util.ExceptionTool;
import com.calnera.vplm.computeLinks;
import com.calnera.vplm.merge.MergingServices;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonReaderFactory;

import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.Relationship;
import matrix.util.MatrixException;
import matrix.util.StringList;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * One instance serves a run of work on a single Context. It keeps the context and the caller's
 * security token, a counter that orders the user facts it writes, and caches of the user facts,
 * events and action ids it has logged or loaded. The static members can be used without an
 * instance, with the context passed in explicitly.
 */
public class ChangeLogServices {
    /**
     * PLM-side and M1-side spellings of the authority control attribute and of the type that
     * carries it. The M1 select form is the single entry of _SelectStmts and the PLM type holder
     * is the single entry of _PLMCoreRefType.
     */
    public static final String _PLM_V_AuthorityControl = "PLMReference/V_AuthorityControl"; //$NON-NLS-1$
    public static final String _PLM_V_AuthorityControlTypeHolder = "PLMCORE/PLMReference"; //$NON-NLS-1$
    public static final String _M1_V_AuthorityControl = "attribute[PLMReference.V_AuthorityControl]"; //$NON-NLS-1$
    public static final String _M1_V_AuthorityControlTypeHolder = "PLMReference"; //$NON-NLS-1$

    public static final String _USERFACT_SPLIT_OPERATOR_ = "SPLIT"; //$NON-NLS-1$
    public static final String _USERFACT_REPLACE_OPERATOR_ = "REPLACE"; //$NON-NLS-1$
    public static final String _USERFACT_DELETE_OPERATOR_ = "DELETE"; //$NON-NLS-1$

    /*
     * Flat tables to associate change log to the data model
     */
    public static final String _FT_CHANGELOG_ = "ChangeLog"; //$NON-NLS-1$

    /**
     * Row kind passed after the row id in add, mod and print commands: user facts are written as
     * master rows and events as detail rows. loadUserfactsFromTargetIds and
     * getUserfactIdsFromEventIds query only detail rows.
     */
    public static final String _FT_master_ = "master"; //$NON-NLS-1$
    public static final String _FT_detail_ = "detail"; //$NON-NLS-1$

    /**
     * Passed where master or detail would go, in queries and prints whose select lists mix user
     * fact columns such as userfactName with event columns such as TargetPhysicalId, so one
     * returned row can feed both parseUserfact and parseEvent.
     */
    public static final String _FT_view_ = "view"; //$NON-NLS-1$
    /**
     * Bare column names, used as the name half of name/value pairs in add and mod commands. An
     * event's link to its user fact is written under masterrowuuid, while every read of that link
     * selects column[mrowuuid]. rowuuid holds the row's own id: the user fact id for master rows
     * and the event id for detail rows.
     */
    public static final String _FT_rowuuid_ = "rowuuid"; //$NON-NLS-1$
    public static final String _FT_mrowuuid_ = "mrowuuid"; //$NON-NLS-1$
    public static final String _FT_masterrowuuid_ = "masterrowuuid"; //$NON-NLS-1$
    public static final String _FT_userdata_ = "userdata"; //$NON-NLS-1$
    public static final String _FT_userfactName_ = "userfactName"; //$NON-NLS-1$
    public static final String _FT_order_ = "order"; //$NON-NLS-1$
    public static final String _FT_status_ = "status"; //$NON-NLS-1$
    public static final String _FT_originated_ = "originated"; //$NON-NLS-1$
    public static final String _FT_CompCES_ = "CompCES"; //$NON-NLS-1$
    public static final String _FT_ActionPhysicalId_ = "ActionPhysicalId"; //$NON-NLS-1$
    public static final String _FT_ActionLogicalId_ = "ActionLogicalId"; //$NON-NLS-1$
    public static final String _FT_ActionMajorId_ = "ActionMajorId"; //$NON-NLS-1$
    public static final String _FT_ActionType_ = "ActionType"; //$NON-NLS-1$
    public static final String _FT_ActionTypeKindOf_ = "ActionTypeKindOf"; //$NON-NLS-1$
    public static final String _FT_TargetPhysicalId_ = "TargetPhysicalId"; //$NON-NLS-1$
    public static final String _FT_TargetLogicalId_ = "TargetLogicalId"; //$NON-NLS-1$
    public static final String _FT_TargetMajorId_ = "TargetMajorId"; //$NON-NLS-1$
    public static final String _FT_TargetType_ = "TargetType"; //$NON-NLS-1$
    public static final String _FT_TargetTypeKindOf_ = "TargetTypeKindOf"; //$NON-NLS-1$
    public static final String _FT_OwnerPhysicalId_ = "OwnerPhysicalId"; //$NON-NLS-1$
    public static final String _FT_OwnerLogicalId_ = "OwnerLogicalId"; //$NON-NLS-1$
    public static final String _FT_OwnerMajorId_ = "OwnerMajorId"; //$NON-NLS-1$
    public static final String _FT_OwnerType_ = "OwnerType"; //$NON-NLS-1$
    public static final String _FT_OwnerTypeKindOf_ = "OwnerTypeKindOf"; //$NON-NLS-1$
    public static final String _FT_InstanceOfPhysicalId_ = "InstanceOfPhysicalId"; //$NON-NLS-1$
    public static final String _FT_InstanceOfLogicalId_ = "InstanceOfLogicalId"; //$NON-NLS-1$
    public static final String _FT_InstanceOfMajorId_ = "InstanceOfMajorId"; //$NON-NLS-1$
    public static final String _FT_InstanceOfType_ = "InstanceOfType"; //$NON-NLS-1$
    public static final String _FT_InstanceOfTypeKindOf_ = "InstanceOfTypeKindOf"; //$NON-NLS-1$
    public static final String _FT_DerivedFromPhysicalId_ = "DerivedFromPhysicalId"; //$NON-NLS-1$
    public static final String _FT_DerivedFromLogicalId_ = "DerivedFromLogicalId"; //$NON-NLS-1$
    public static final String _FT_DerivedFromMajorId_ = "DerivedFromMajorId"; //$NON-NLS-1$
    public static final String _FT_DerivedFromType_ = "DerivedFromType"; //$NON-NLS-1$
    public static final String _FT_DerivedFromTypeKindOf_ = "DerivedFromTypeKindOf"; //$NON-NLS-1$

    /**
     * Names of the event metadata columns. An event's role value is stored under organization;
     * there is no role column.
     */
    public static final String _FT_operation_ = "operation"; //$NON-NLS-1$
    public static final String _FT_operationData_ = "operationData"; //$NON-NLS-1$
    public static final String _FT_comment_ = "comment"; //$NON-NLS-1$
    public static final String _FT_modificationDate_ = "modificationDate"; //$NON-NLS-1$
    public static final String _FT_user_ = "user"; //$NON-NLS-1$
    public static final String _FT_organization_ = "organization"; //$NON-NLS-1$
    public static final String _FT_project_ = "project"; //$NON-NLS-1$

    /**
     * Key that parseEventList reads from each element of the event-list query in getUserfact,
     * taking its string value as an event id.
     */
    public static final String _FT_flattablerow_att_ = "flattablerow"; //$NON-NLS-1$

    /**
     * Select forms of the same columns. They go into select lists and where clauses, and the JSON
     * rows returned by queries and prints use these exact strings as keys inside the selectdata
     * object, which is how the parse methods read values back.
     */
    public static final String _FT_userdata_COL_ = "column[userdata]"; //$NON-NLS-1$
    public static final String _FT_userfactName_COL_ = "column[userfactName]"; //$NON-NLS-1$
    public static final String _FT_order_COL_ = "column[order]"; //$NON-NLS-1$
    public static final String _FT_status_COL_ = "column[status]"; //$NON-NLS-1$
    public static final String _FT_originated_COL_ = "column[originated]"; //$NON-NLS-1$
    public static final String _FT_rowuuid_COL_ = "column[rowuuid]"; //$NON-NLS-1$
    public static final String _FT_mrowuuid_COL_ = "column[mrowuuid]"; //$NON-NLS-1$
    public static final String _FT_CompCES_COL_ = "column[CompCES]"; //$NON-NLS-1$
    public static final String _FT_ActionPhysicalId_COL_ = "column[ActionPhysicalId]"; //$NON-NLS-1$
    public static final String _FT_ActionLogicalId_COL_ = "column[ActionLogicalId]"; //$NON-NLS-1$
    public static final String _FT_ActionMajorId_COL_ = "column[ActionMajorId]"; //$NON-NLS-1$
    public static final String _FT_ActionType_COL_ = "column[ActionType]"; //$NON-NLS-1$
    public static final String _FT_ActionTypeKindOf_COL_ = "column[ActionTypeKindOf]"; //$NON-NLS-1$
    public static final String _FT_TargetPhysicalId_COL_ = "column[TargetPhysicalId]"; //$NON-NLS-1$
    public static final String _FT_TargetLogicalId_COL_ = "column[TargetLogicalId]"; //$NON-NLS-1$
    public static final String _FT_TargetMajorId_COL_ = "column[TargetMajorId]"; //$NON-NLS-1$
    public static final String _FT_TargetType_COL_ = "column[TargetType]"; //$NON-NLS-1$
    public static final String _FT_TargetTypeKindOf_COL_ = "column[TargetTypeKindOf]"; //$NON-NLS-1$
    public static final String _FT_OwnerPhysicalId_COL_ = "column[OwnerPhysicalId]"; //$NON-NLS-1$
    public static final String _FT_OwnerLogicalId_COL_ = "column[OwnerLogicalId]"; //$NON-NLS-1$
    public static final String _FT_OwnerMajorId_COL_ = "column[OwnerMajorId]"; //$NON-NLS-1$
    public static final String _FT_OwnerType_COL_ = "column[OwnerType]"; //$NON-NLS-1$
    public static final String _FT_OwnerTypeKindOf_COL_ = "column[OwnerTypeKindOf]"; //$NON-NLS-1$
    public static final String _FT_InstanceOfPhysicalId_COL_ = "column[InstanceOfPhysicalId]"; //$NON-NLS-1$
    public static final String _FT_InstanceOfLogicalId_COL_ = "column[InstanceOfLogicalId]"; //$NON-NLS-1$
    public static final String _FT_InstanceOfMajorId_COL_ = "column[InstanceOfMajorId]"; //$NON-NLS-1$
    public static final String _FT_InstanceOfType_COL_ = "column[InstanceOfType]"; //$NON-NLS-1$
    public static final String _FT_InstanceOfTypeKindOf_COL_ = "column[InstanceOfTypeKindOf]"; //$NON-NLS-1$
    public static final String _FT_DerivedFromPhysicalId_COL_ = "column[DerivedFromPhysicalId]"; //$NON-NLS-1$
    public static final String _FT_DerivedFromLogicalId_COL_ = "column[DerivedFromLogicalId]"; //$NON-NLS-1$
    public static final String _FT_DerivedFromMajorId_COL_ = "column[DerivedFromMajorId]"; //$NON-NLS-1$
    public static final String _FT_DerivedFromType_COL_ = "column[DerivedFromType]"; //$NON-NLS-1$
    public static final String _FT_DerivedFromTypeKindOf_COL_ = "column[DerivedFromTypeKindOf]"; //$NON-NLS-1$

    public static final String _FT_operation_COL_ = "column[operation]"; //$NON-NLS-1$
    public static final String _FT_operationData_COL_ = "column[operationData]"; //$NON-NLS-1$
    public static final String _FT_comment_COL_ = "column[comment]"; //$NON-NLS-1$
    public static final String _FT_modificationDate_COL_ = "column[modificationDate]"; //$NON-NLS-1$
    public static final String _FT_user_COL_ = "column[user]"; //$NON-NLS-1$
    public static final String _FT_organization_COL_ = "column[organization]"; //$NON-NLS-1$
    public static final String _FT_project_COL_ = "column[project]"; //$NON-NLS-1$

    /**
     * Passed as the last parameter of every query and print, so the result comes back as JSON that
     * the parse methods read with JSON_READER_FACTORY.
     */
    public static final String _FT_FORMAT_JSON_ = "json"; //$NON-NLS-1$

    /**
     * Key of the object inside each returned JSON row that holds the selected column values.
     */
    public static final String _FT_SELECTDATA_ = "selectdata"; //$NON-NLS-1$

    /**
     * Separator plus parameter marker: appending _FT_$_ + n adds " $n", which refers to the nth
     * entry of the value list passed with the command. For example, "add flattablerow" + _FT_$_ +
     * 1 + _FT_$_ + 2 gives "add flattablerow $1 $2", so the order of the vals.add calls must match
     * the placeholder numbers exactly.
     */
    public static final String _FT_$_ = " $"; //$NON-NLS-1$

    /*
     * metadata model
     */
    public static final String METADATA_ATT_ACTIONID = "ActionID";              //$NON-NLS-1$
    public static final String METADATA_ATT_COMPID = "CompPLMID";               //$NON-NLS-1$
    public static final String METADATA_ATT_CESTAMP = "CompCES";                //$NON-NLS-1$
    public static final String METADATA_ATT_VUSER = "User";                     //$NON-NLS-1$
    public static final String METADATA_ATT_VROLE = "Role";                   //$NON-NLS-1$
    public static final String METADATA_ATT_VPROJECT = "Project";               //$NON-NLS-1$
    public static final String METADATA_ATT_OWNER = "CompOwner";                //$NON-NLS-1$
    public static final String METADATA_ATT_InstanceOf = "CompInstanceOf";      //$NON-NLS-1$
    public static final String METADATA_ATT_MODIFIEDDATE = "ModificationDate";  //$NON-NLS-1$
    public static final String METADATA_ATT_OPERATIONDATA = "OperationData";    //$NON-NLS-1$
    public static final String METADATA_ATT_HISTORYCOMMENT = "HistoryComment";  //$NON-NLS-1$
    public static final String METADATA_ATT_OPERATION = "Operation";            //$NON-NLS-1$
    public static final String METADATA_ATT_COMPCUS_ = "CompCUS";               //$NON-NLS-1$
    public static final String METADATA_ATT_EVENTID = "EventID";                //$NON-NLS-1$
    public static final String METADATA_ATT_DERIVEDFROM = "DerivedFrom";        //$NON-NLS-1$
    public static final String METADATA_ATT_USERFACTID = "UserFactID";          //$NON-NLS-1$
    public static final String METADATA_ATT_USERFACTNAME = "UserFactName";      //$NON-NLS-1$
    public static final String METADATA_ATT_USERDATA = "UserData";              //$NON-NLS-1$
    public static final String METADATA_ATT_USERFACTDATE = "UserFactDate";      //$NON-NLS-1$

    /*
     * Operation code (catalog)
     */
    public static final int _OPERATION_UNKNOWN_ = -1;
    /**
     * Numeric operation codes. The log methods of this class label events with text names such as
     * Create, Update and ChangeStatus instead.
     */
    public static final int _OPERATION_CREATE_ = 0;
    public static final int _OPERATION_UPDATE_ = 1;
    public static final int _OPERATION_DELETE_ = 2;
    public static final int _OPERATION_CHANGE_STATUS_ = 3;
    public static final int _OPERATION_LOCK_ = 4;
    public static final int _OPERATION_UNLOCK_ = 5;
    public static final int _OPERATION_CHANGE_AUTHORITY_CONTROL_ = 6;
    public static final int _OPERATION_TRANSFER_OWNERSHIP_ = 7;
    public static final int _OPERATION_NEW_VERSION_ = 8;
    public static final int _OPERATION_CLONE_ = 9;
    public static final int _OPERATION_CORRECTION_ = 10;
    public static final int _OPERATION_NEW_MINOR_VERSION_ = 11;

    /*
     * this String List is used to detect v_authority control attribute
     */
    static final StringList _SelectStmts = new StringList(1);
    /**
     * One- or two-entry type lists for IPLMDicoServices.isAKindOf. fillAggregatedObjectData tests
     * the port, connection and instance lists, in that order, to decide how an owner is found.
     */
    static final ArrayList _PLMCoreRefType = new ArrayList(1);
    static final ArrayList _PLMPortType = new ArrayList(1);
    static final ArrayList _PLMCNXType = new ArrayList(1);
    static final ArrayList _PLMInstanceType = new ArrayList(1);
    static final ArrayList _PLMCnxOrPrtType = new ArrayList(2);

    /**
     * Select list used by M1BOID2PLMID. Type, physicalid, logicalid and majorid are the fields
     * computeLinks.PlmIdOf receives to build a PLMID. The list is filled once in the static block
     * and shared by all callers.
     */
    static final StringList selectStmts = new StringList();

    /**
     * Read once at class load. It is true when Sys.getEnv returns any non-null value for
     * NoActionCheckState, including an empty one.
     */
    static final boolean No_ActionCheckState = Sys.getEnv("NoActionCheckState") != null;

    static {
        _SelectStmts.add(_M1_V_AuthorityControl);

        _PLMCoreRefType.add(_PLM_V_AuthorityControlTypeHolder);
        _PLMPortType.add("PLMCore/PLMPort");
        _PLMCNXType.add("PLMCore/PLMConnection");
        _PLMInstanceType.add("PLMCore/PLMInstance");
        _PLMCnxOrPrtType.add("PLMCore/PLMConnection");
        _PLMCnxOrPrtType.add("PLMCore/PLMPort");

        selectStmts.add("type"); //$NON-NLS-1$
        selectStmts.add("physicalid"); //$NON-NLS-1$
        selectStmts.add("logicalid"); //$NON-NLS-1$
        selectStmts.add("majorid"); //$NON-NLS-1$
    }

    private static final XLogger _log = XLoggerFactory.getXLogger(ChangeLogServices.class);
    /**
     * Built once with no configuration map and shared by every parse method. Each method creates
     * its own reader and closes it in a finally block.
     */
    private static final JsonReaderFactory JSON_READER_FACTORY = Json.createReaderFactory(null);

    /**
     * Filled lazily by parseUserfact from MatrixPLMQL.GetDefaultDateFormat(_ctx) the first time a
     * user fact is read, then reused for every later originated date on this instance.
     */
    protected SimpleDateFormat DEFAULT_DATE_FORMAT = null;

    Context _ctx;
    /**
     * Null when the context user is User Agent CCM. Every log method checks for null before
     * reading user, organization or project ids from it.
     */
    PLMSecurityToken _token;
    /**
     * Next order value for a user fact written by addUserFact(IPUserfact). It starts at 0 and
     * grows by one per write, so order reflects write sequence on this instance only.
     */
    int _order = 0;
    /**
     * Set to false only around the addEvent call in logChangeStatus, and set back to true when
     * that call returns normally.
     */
    private boolean _CheckForECA = true;

    /**
     * The "User Agent CCM" user gets no security token, so _token stays null for it. The log
     * methods then leave user, organization and project empty unless the caller gives them.
     */
    public ChangeLogServices(Context ctx) {
        _ctx = ctx;
        // no security token for the CCM user agent
        if (!_ctx.getUser().equals("User Agent CCM")) { //$NON-NLS-1$
            _token = new PLMSecurityToken(_ctx);
        }
    }

    /**
     * Give a m1 boid on M1 object or M1 relationship, it will return the plmid. NB: it cannot be used for fully
     * implemented M1 model.
     * 
     * @param boid
     *            the M1 object boid or M1 relationship boid.
     */
    private static PLMID M1BOID2PLMID(Context ctx, String boid) throws Exception {
        // The batch select API takes an array, so the single id is wrapped in one.
        String[] oids = new String[] { boid };
        BusinessObjectWithSelectList boList = null;

        try {
            // Fetches the four fields listed in selectStmts for the one id.
            boList = BusinessObject.getSelectBusinessObjectData(ctx, oids, selectStmts);
            // An id that matches nothing yields a list that is not of size one; it is rejected
            // here rather than passed to PlmIdOf.
            if (boList.size() != 1)
                throw new RuntimeException("cannot load data"); //$NON-NLS-1$
            return computeLinks.PlmIdOf(ctx, (BusinessObjectWithSelect) boList.elementAt(0));
        } catch (MatrixException me) {
            // Any MatrixException from the select or from PlmIdOf becomes an unchecked exception
            // with a fixed message and no cause attached.
            throw new RuntimeException("This service cannot be used for instance"); //$NON-NLS-1$
        }
    }

    /*
     * Add a user fact as a master row of the ChangeLog flat table.
     * 
     * result: the userfact id or exception
     */

    public static String addUserFact(Context ctx, String userfactId, String userfactName, String order, String status,
            String userdata) throws MatrixException {

        // Fixed head of the command: $1 is the table name, $2 the rowuuid column name, $3 the user
        // fact id and $4 the master row kind. Each optional field appends two placeholders, column
        // name then value. With only userdata "u" and status "1" set, the command ends in $5 $6 $7
        // $8, and vals is ChangeLog, rowuuid, id, master, userdata, u, status, 1.
        StringBuilder cmd = new StringBuilder(
                "add flattablerow" + _FT_$_ + 1 + _FT_$_ + 2 + _FT_$_ + 3 + _FT_$_ + 4
                + " "); //$NON-NLS-1$
        ArrayList<String> vals = new ArrayList<String>();

        // idx counts the values already in vals. Every ++idx must be paired with exactly one
        // vals.add, or later placeholders point at the wrong values.
        int idx = 4;
        vals.add(_FT_CHANGELOG_);
        vals.add(_FT_rowuuid_);
        vals.add(userfactId);
        vals.add(_FT_master_);

        // additional information
        if (null != userdata && userdata.length() > 0) {
            cmd.append(_FT_$_ + (++idx));
            vals.add(_FT_userdata_);
            cmd.append(_FT_$_ + (++idx));
            vals.add(userdata);
        }

        // A null or empty field is left out of the row entirely rather than written as an empty
        // value. The same rule holds for userdata above and for order and status below.
        if (null != userfactName && userfactName.length() > 0) {
            cmd.append(_FT_$_ + (++idx));
            vals.add(_FT_userfactName_);
            cmd.append(_FT_$_ + (++idx));
            vals.add(userfactName);
        }

        // Order and status are stored as text, but parseUserfact reads them back with
        // Integer.parseInt, so they must be decimal integers.
        if (null != order && order.length() > 0) {
            cmd.append(_FT_$_ + (++idx));
            vals.add(_FT_order_);
            cmd.append(_FT_$_ + (++idx));
            vals.add(order);
        }

        if (null != status && status.length() > 0) {
            cmd.append(_FT_$_ + (++idx));
            vals.add(_FT_status_);
            cmd.append(_FT_$_ + (++idx));
            vals.add(status);
        }

        String str = cmd.toString();

        _log.debug("Log command: {}", str); //$NON-NLS-1$
        _log.debug("Log size({})", vals.size()); //$NON-NLS-1$
        _log.debug("parameters = {}", vals); //$NON-NLS-1$

        // The command runs between ContextUtil.pushContext and popContext. popContext sits in
        // finally, so it runs even when the command reports an error.
        MQLCommand mqlCommand = new MQLCommand();
        try {
            ContextUtil.pushContext(ctx);
            mqlCommand.executeCommand(ctx, cmd.toString(), vals);
            // The boolean returned by executeCommand is not consulted; a failure is detected only
            // by a non-empty getError().
            if (mqlCommand.getError().length() != 0) {
                throw new MatrixException(mqlCommand.getError());
            }
        } catch (IllegalAccessException | InvocationTargetException x) {
            // The two checked exceptions raised through ContextUtil are logged and rethrown as
            // MatrixException, the only checked type this method declares.
            _log.error("ChangelogServices PushContext failed", x); //$NON-NLS-1$
            throw new MatrixException(x);
        } finally {
            try {
                // If popContext fails here, its MatrixException replaces any exception already
                // leaving the try block.
                ContextUtil.popContext(ctx);
            } catch (IllegalAccessException | InvocationTargetException x) {
                _log.error("ChangelogServices PopContext failed", x); //$NON-NLS-1$
                throw new MatrixException(x);
            }

        }

        // Returns the id supplied by the caller; no id is generated here.
        return userfactId;
    }

    /*
     * Add the given events as detail rows of the ChangeLog flat table
     */
    public static String addEvent(Context ctx, List<IPEventItf> events) throws MatrixException {

        // One pushContext covers the whole batch, and each event gets its own add command. If any
        // event fails, the commands for earlier events have already run and the remaining events
        // are not attempted; popContext still runs in finally.
        try {
            ContextUtil.pushContext(ctx);
            for (IPEventItf event : events) {
                ArrayList<String> vals = new ArrayList<String>();

                // Same fixed head as a user fact row, but with the event id as the row id and the
                // detail row kind.
                int idx = 4;
                StringBuilder cmd = new StringBuilder(
                        "add flattablerow" + _FT_$_ + 1 + _FT_$_ + 2 + _FT_$_ + 3 + _FT_$_ + 4); //$NON-NLS-1$
                vals.add(_FT_CHANGELOG_);
                vals.add(_FT_rowuuid_);
                vals.add(event.getEventId());
                vals.add(_FT_detail_);

                // Only events that belong to a user fact get the link to its master row. The
                // others are written as orphan events, which the loaders later read one by one
                // with getEvent.
                if (null != event.getUserfactId()) {
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(_FT_masterrowuuid_);
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(event.getUserfactId());
                }

                // Fallback for the CompCES column: when the event has no stamp, or its serialized
                // form is shorter than 32 characters, the context's current stamp from
                // ctx.getCEStamp() is written instead. The column is therefore always written, and
                // a null getCompCES() yields ctx.getCEStamp().
                CEStamp compCES = event.getCompCES();
                String compCesStr = null;
                if (null != compCES) {
                    compCesStr = CEStampWriter.toString(compCES);
                }

                if (null == compCesStr || compCesStr.length() < 32)
                    compCesStr = ctx.getCEStamp();
                cmd.append(_FT_$_ + (++idx));
                vals.add(_FT_CompCES_);
                cmd.append(_FT_$_ + (++idx));
                vals.add(compCesStr);


                /* action/target ids */
                if (event instanceof IPEvent && ((IPEvent) event).getActionId() != null) {
                    // With a full action PLMID, five action columns are written: physical, logical
                    // and major id, the M1 type converted from the PLM type name through the
                    // dictionary, and the kind.
                    PLMID plmid = ((IPEvent) event).getActionId();
                    String id = plmid.getPid();
                    String lid = plmid.getLid();
                    String mid = plmid.getMid();
                    String plmType = plmid.getTypeName();
                    String M1Type = IPLMDicoServices.PLMType2M1Type(ctx, plmType);

                    cmd.append(_FT_$_ + (++idx));
                    vals.add(_FT_ActionPhysicalId_);
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(id);
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(_FT_ActionLogicalId_);
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(lid);
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(_FT_ActionMajorId_);
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(mid);
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(_FT_ActionType_);
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(M1Type);
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(_FT_ActionTypeKindOf_);
                    cmd.append(_FT_$_ + (++idx));
                    // 2 for a type mapped on a relationship, 1 for an object
                    vals.add(Integer.toString(
                            IPLMDicoServices.isPLMTypeMappedOnRel(ctx, plmType) ? 2 : 1));

                } else {
                    // Without an action PLMID, only a bare action physical id is written, and only
                    // when the event knows one.
                    if (null != event.getActionPid()) {
                        cmd.append(_FT_$_ + (++idx));
                        vals.add(_FT_ActionPhysicalId_);
                        cmd.append(_FT_$_ + (++idx));
                        vals.add(event.getActionPid());
                    }
                }

                // Runs before the target, owner, instanceOf and derivedFrom blocks, which read the
                // event's getters, so any value it sets lands in this row. Other IPEventItf
                // implementations must already carry those values.
                if (event instanceof IPEvent)
                    ((IPEvent) event).fillIdsAndTypeFromPLMID(ctx);

                /* by default fill the target ids */
                if (null != event.getTargetPid()) {
                    // A reference is written only when its physical id is known. Logical id, major
                    // id and type are written only when all three are present, while the kind
                    // column is written whenever the physical id is. The owner, instanceOf and
                    // derivedFrom blocks follow the same rule.
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(_FT_TargetPhysicalId_);
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(event.getTargetPid());

                    if (null != event.getTargetLid() && null != event.getTargetMid() && null != event.getTargetType()) {
                        cmd.append(_FT_$_ + (++idx));
                        vals.add(_FT_TargetLogicalId_);
                        cmd.append(_FT_$_ + (++idx));
                        vals.add(event.getTargetLid());
                        cmd.append(_FT_$_ + (++idx));
                        vals.add(_FT_TargetMajorId_);
                        cmd.append(_FT_$_ + (++idx));
                        vals.add(event.getTargetMid());
                        cmd.append(_FT_$_ + (++idx));
                        vals.add(_FT_TargetType_);
                        cmd.append(_FT_$_ + (++idx));
                        vals.add(event.getTargetType());
                    }
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(_FT_TargetTypeKindOf_);
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(Integer.toString(event.getTargetKind()));
                }

                // Owner reference, written with the same rule as the target; its kind comes from
                // getOwnerKind().
                if (null != event.getOwnerPid()) {
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(_FT_OwnerPhysicalId_);
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(event.getOwnerPid());

                    if (null != event.getOwnerLid() && null != event.getOwnerMid() && null != event.getOwnerType()) {
                        cmd.append(_FT_$_ + (++idx));
                        vals.add(_FT_OwnerLogicalId_);
                        cmd.append(_FT_$_ + (++idx));
                        vals.add(event.getOwnerLid());
                        cmd.append(_FT_$_ + (++idx));
                        vals.add(_FT_OwnerMajorId_);
                        cmd.append(_FT_$_ + (++idx));
                        vals.add(event.getOwnerMid());
                        cmd.append(_FT_$_ + (++idx));
                        vals.add(_FT_OwnerType_);
                        cmd.append(_FT_$_ + (++idx));
                        vals.add(event.getOwnerType());
                    }

                    cmd.append(_FT_$_ + (++idx));
                    vals.add(_FT_OwnerTypeKindOf_);
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(Integer.toString(event.getOwnerKind()));
                }

                // InstanceOf reference, same rule; its kind comes from getInstanceOfKind().
                if (null != event.getInstanceOfPid()) {
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(_FT_InstanceOfPhysicalId_);
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(event.getInstanceOfPid());

                    if (null != event.getInstanceOfLid() && null != event.getInstanceOfMid() && null != event.getInstanceOfType()) {
                        cmd.append(_FT_$_ + (++idx));
                        vals.add(_FT_InstanceOfLogicalId_);
                        cmd.append(_FT_$_ + (++idx));
                        vals.add(event.getInstanceOfLid());
                        cmd.append(_FT_$_ + (++idx));
                        vals.add(_FT_InstanceOfMajorId_);
                        cmd.append(_FT_$_ + (++idx));
                        vals.add(event.getInstanceOfMid());
                        cmd.append(_FT_$_ + (++idx));
                        vals.add(_FT_InstanceOfType_);
                        cmd.append(_FT_$_ + (++idx));
                        vals.add(event.getInstanceOfType());
                    }

                    cmd.append(_FT_$_ + (++idx));
                    vals.add(_FT_InstanceOfTypeKindOf_);
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(Integer.toString(event.getInstanceOfKind()));
                }

                // DerivedFrom reference, same rule; its kind comes from getDerivedFromKind().
                if (null != event.getDerivedFromPid()) {
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(_FT_DerivedFromPhysicalId_);
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(event.getDerivedFromPid());

                    if (null != event.getDerivedFromLid() && null != event.getDerivedFromMid() && null != event.getDerivedFromType()) {
                        cmd.append(_FT_$_ + (++idx));
                        vals.add(_FT_DerivedFromLogicalId_);
                        cmd.append(_FT_$_ + (++idx));
                        vals.add(event.getDerivedFromLid());
                        cmd.append(_FT_$_ + (++idx));
                        vals.add(_FT_DerivedFromMajorId_);
                        cmd.append(_FT_$_ + (++idx));
                        vals.add(event.getDerivedFromMid());
                        cmd.append(_FT_$_ + (++idx));
                        vals.add(_FT_DerivedFromType_);
                        cmd.append(_FT_$_ + (++idx));
                        vals.add(event.getDerivedFromType());
                    }

                    cmd.append(_FT_$_ + (++idx));
                    vals.add(_FT_DerivedFromTypeKindOf_);
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(Integer.toString(event.getDerivedFromKind()));
                }

                /* basic event metadata */
                if (null != event.getOperationName()) {
                    String operationName = event.getOperationName();

                    cmd.append(_FT_$_ + (++idx));
                    vals.add(_FT_operation_);
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(operationName);
                }

                // The operation name above is optional, but operation data is written on every
                // row, in the JSON form returned by getOperationDataAsJson.
                String operdataJson = event.getOperationDataAsJson();
                cmd.append(_FT_$_ + (++idx));
                vals.add(_FT_operationData_);
                cmd.append(_FT_$_ + (++idx));
                vals.add(operdataJson);
                // Unlike the single-event addEvent, this batch version does not fill user,
                // organization or project from a security token. It writes only what each event
                // already carries.
                if (null != event.getUser()) {
                    String str = null;
                    str = event.getUser();
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(_FT_user_);
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(str);
                }

                // The event's role is stored under the organization column.
                if (null != event.getRole()) {
                    String str = event.getRole();
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(_FT_organization_);
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(str);
                }

                if (null != event.getProject()) {
                    String str = event.getProject();
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(_FT_project_);
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(str);
                }

                if (null != event.getHistoryComment()) {
                    String str = event.getHistoryComment();
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(_FT_comment_);
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(str);
                }

                // A missing modification date is set on the event itself from server time.
                // getServerTime() gives seconds, which are multiplied by 1000 for the Date
                // constructor, so 5 becomes 5000 ms. Because the event object is changed, the
                // caller sees the written date afterwards.
                if (null == event.getModifiedDate()) {
                    event.setModifiedDate(MatrixPLMQL.GetDefaultDateFormatForWrite()
                            .format(new Date(1000L * ctx.getServerTime())));
                }

                if (null != event.getModifiedDate()) {
                    String str = event.getModifiedDate();
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(_FT_modificationDate_);
                    cmd.append(_FT_$_ + (++idx));
                    vals.add(str);
                }

                String str = cmd.toString();

                _log.debug("Log command: {}", str); //$NON-NLS-1$
                _log.debug("Log size({})", vals.size()); //$NON-NLS-1$
                _log.debug("parameters = {}", vals); //$NON-NLS-1$

                MQLCommand mqlCommand = new MQLCommand();
                // Each event's command runs and is checked before the next event is built.
                mqlCommand.executeCommand(ctx, cmd.toString(), vals);
                if (mqlCommand.getError().length() != 0) {
                    throw new MatrixException(mqlCommand.getError());
                }
            }
        } catch (IllegalAccessException | InvocationTargetException x) {
            _log.error("ChangelogServices PushContext failed", x); //$NON-NLS-1$
            throw new MatrixException(x);
        } finally {
            try {
                ContextUtil.popContext(ctx);
            } catch (IllegalAccessException | InvocationTargetException x) {
                _log.error("ChangelogServices PopContext failed", x); //$NON-NLS-1$
                throw new MatrixException(x);
            }
        }

        // Both addEvent overloads return null; success is signalled only by the absence of an
        // exception.
        return null;
    }

    /**
     * Builds one detail row with the same layout as the batch version, then runs it between
     * pushContext and popContext. Unlike the batch version, it fills a missing user, organization
     * and project from a PLMSecurityToken built from ctx, and writes User Agent CCM as the user
     * for that account.
     */
    public static String addEvent(Context ctx, IPEventItf event) throws MatrixException {

        ArrayList<String> vals = new ArrayList<String>();

        int idx = 4;
        StringBuilder cmd = new StringBuilder(
                "add flattablerow" + _FT_$_ + 1 + _FT_$_ + 2 + _FT_$_ + 3 + _FT_$_ + 4); //$NON-NLS-1$
        vals.add(_FT_CHANGELOG_);
        vals.add(_FT_rowuuid_);
        vals.add(event.getEventId());
        vals.add(_FT_detail_);

        if (null != event.getUserfactId()) {
            cmd.append(_FT_$_ + (++idx));
            vals.add(_FT_masterrowuuid_);
            cmd.append(_FT_$_ + (++idx));
            vals.add(event.getUserfactId());
        }

        CEStamp compCES = event.getCompCES();
        String compCesStr = null;
        if (null != compCES) {
            compCesStr = CEStampWriter.toString(compCES);
        }

        if (null == compCesStr || compCesStr.length() < 32)
            compCesStr = ctx.getCEStamp();
        cmd.append(_FT_$_ + (++idx));
        vals.add(_FT_CompCES_);
        cmd.append(_FT_$_ + (++idx));
        vals.add(compCesStr);


        /* action/target ids */
        if (event instanceof IPEvent && ((IPEvent) event).getActionId() != null) {
            PLMID plmid = ((IPEvent) event).getActionId();
            String id = plmid.getPid();
            String lid = plmid.getLid();
            String mid = plmid.getMid();
            String plmType = plmid.getTypeName();
            String M1Type = IPLMDicoServices.PLMType2M1Type(ctx, plmType);

            cmd.append(_FT_$_ + (++idx));
            vals.add(_FT_ActionPhysicalId_);
            cmd.append(_FT_$_ + (++idx));
            vals.add(id);
            cmd.append(_FT_$_ + (++idx));
            vals.add(_FT_ActionLogicalId_);
            cmd.append(_FT_$_ + (++idx));
            vals.add(lid);
            cmd.append(_FT_$_ + (++idx));
            vals.add(_FT_ActionMajorId_);
            cmd.append(_FT_$_ + (++idx));
            vals.add(mid);
            cmd.append(_FT_$_ + (++idx));
            vals.add(_FT_ActionType_);
            cmd.append(_FT_$_ + (++idx));
            vals.add(M1Type);
            cmd.append(_FT_$_ + (++idx));
            vals.add(_FT_ActionTypeKindOf_);
            cmd.append(_FT_$_ + (++idx));
            // 2 for a type mapped on a relationship, 1 for an object
            vals.add(Integer.toString(
                    IPLMDicoServices.isPLMTypeMappedOnRel(ctx, plmType) ? 2 : 1));

        } else {
            if (null != event.getActionPid()) {
                cmd.append(_FT_$_ + (++idx));
                vals.add(_FT_ActionPhysicalId_);
                cmd.append(_FT_$_ + (++idx));
                vals.add(event.getActionPid());
            }
        }

        if (event instanceof IPEvent)
            ((IPEvent) event).fillIdsAndTypeFromPLMID(ctx);

        /* by default fill the target ids */
        if (null != event.getTargetPid()) {
            cmd.append(_FT_$_ + (++idx));
            vals.add(_FT_TargetPhysicalId_);
            cmd.append(_FT_$_ + (++idx));
            vals.add(event.getTargetPid());

            if (null != event.getTargetLid() && null != event.getTargetMid() && null != event.getTargetType()) {
                cmd.append(_FT_$_ + (++idx));
                vals.add(_FT_TargetLogicalId_);
                cmd.append(_FT_$_ + (++idx));
                vals.add(event.getTargetLid());
                cmd.append(_FT_$_ + (++idx));
                vals.add(_FT_TargetMajorId_);
                cmd.append(_FT_$_ + (++idx));
                vals.add(event.getTargetMid());
                cmd.append(_FT_$_ + (++idx));
                vals.add(_FT_TargetType_);
                cmd.append(_FT_$_ + (++idx));
                vals.add(event.getTargetType());
            }
            cmd.append(_FT_$_ + (++idx));
            vals.add(_FT_TargetTypeKindOf_);
            cmd.append(_FT_$_ + (++idx));
            vals.add(Integer.toString(event.getTargetKind()));
        }

        if (null != event.getOwnerPid()) {
            cmd.append(_FT_$_ + (++idx));
            vals.add(_FT_OwnerPhysicalId_);
            cmd.append(_FT_$_ + (++idx));
            vals.add(event.getOwnerPid());

            if (null != event.getOwnerLid() && null != event.getOwnerMid() && null != event.getOwnerType()) {
                cmd.append(_FT_$_ + (++idx));
                vals.add(_FT_OwnerLogicalId_);
                cmd.append(_FT_$_ + (++idx));
                vals.add(event.getOwnerLid());
                cmd.append(_FT_$_ + (++idx));
                vals.add(_FT_OwnerMajorId_);
                cmd.append(_FT_$_ + (++idx));
                vals.add(event.getOwnerMid());
                cmd.append(_FT_$_ + (++idx));
                vals.add(_FT_OwnerType_);
                cmd.append(_FT_$_ + (++idx));
                vals.add(event.getOwnerType());
            }

            cmd.append(_FT_$_ + (++idx));
            vals.add(_FT_OwnerTypeKindOf_);
            cmd.append(_FT_$_ + (++idx));
            vals.add(Integer.toString(event.getOwnerKind()));
        }

        if (null != event.getInstanceOfPid()) {
            cmd.append(_FT_$_ + (++idx));
            vals.add(_FT_InstanceOfPhysicalId_);
            cmd.append(_FT_$_ + (++idx));
            vals.add(event.getInstanceOfPid());

            if (null != event.getInstanceOfLid() && null != event.getInstanceOfMid() && null != event.getInstanceOfType()) {
                cmd.append(_FT_$_ + (++idx));
                vals.add(_FT_InstanceOfLogicalId_);
                cmd.append(_FT_$_ + (++idx));
                vals.add(event.getInstanceOfLid());
                cmd.append(_FT_$_ + (++idx));
                vals.add(_FT_InstanceOfMajorId_);
                cmd.append(_FT_$_ + (++idx));
                vals.add(event.getInstanceOfMid());
                cmd.append(_FT_$_ + (++idx));
                vals.add(_FT_InstanceOfType_);
                cmd.append(_FT_$_ + (++idx));
                vals.add(event.getInstanceOfType());
            }

            cmd.append(_FT_$_ + (++idx));
            vals.add(_FT_InstanceOfTypeKindOf_);
            cmd.append(_FT_$_ + (++idx));
            vals.add(Integer.toString(event.getInstanceOfKind()));
        }

        if (null != event.getDerivedFromPid()) {
            cmd.append(_FT_$_ + (++idx));
            vals.add(_FT_DerivedFromPhysicalId_);
            cmd.append(_FT_$_ + (++idx));
            vals.add(event.getDerivedFromPid());

            if (null != event.getDerivedFromLid() && null != event.getDerivedFromMid() && null != event.getDerivedFromType()) {
                cmd.append(_FT_$_ + (++idx));
                vals.add(_FT_DerivedFromLogicalId_);
                cmd.append(_FT_$_ + (++idx));
                vals.add(event.getDerivedFromLid());
                cmd.append(_FT_$_ + (++idx));
                vals.add(_FT_DerivedFromMajorId_);
                cmd.append(_FT_$_ + (++idx));
                vals.add(event.getDerivedFromMid());
                cmd.append(_FT_$_ + (++idx));
                vals.add(_FT_DerivedFromType_);
                cmd.append(_FT_$_ + (++idx));
                vals.add(event.getDerivedFromType());
            }

            cmd.append(_FT_$_ + (++idx));
            vals.add(_FT_DerivedFromTypeKindOf_);
            cmd.append(_FT_$_ + (++idx));
            vals.add(Integer.toString(event.getDerivedFromKind()));
        }

        /* basic event metadata */
        if (null != event.getOperationName()) {
            String operationName = event.getOperationName();

            cmd.append(_FT_$_ + (++idx));
            vals.add(_FT_operation_);
            cmd.append(_FT_$_ + (++idx));
            vals.add(operationName);
        }

        String operdataJson = event.getOperationDataAsJson();
        cmd.append(_FT_$_ + (++idx));
        vals.add(_FT_operationData_);
        cmd.append(_FT_$_ + (++idx));
        vals.add(operdataJson);

        // A new token is made from ctx on each call, because this method is static and cannot use
        // the instance's _token.
        PLMSecurityToken plmSecurityBase = null;
        // For the User Agent CCM account, any user already on the event is replaced by that name;
        // no token exists, so role and project are written only if the event already has them. For
        // other users, only a null or empty user is replaced by the token's user id.
        if (!ctx.getUser().equals("User Agent CCM")) { //$NON-NLS-1$
            plmSecurityBase = new PLMSecurityToken(ctx);
            if (null == event.getUser() || event.getUser().isEmpty())
                event.setUser(plmSecurityBase.getUserId());
        }
        else
            event.setUser("User Agent CCM"); //$NON-NLS-1$
        if (null != event.getUser()) {
            String str = null;
            str = event.getUser();
            cmd.append(_FT_$_ + (++idx));
            vals.add(_FT_user_);
            cmd.append(_FT_$_ + (++idx));
            vals.add(str);
        }


        // Role is defaulted to the token's organization id only when a token exists and the role
        // is null or empty. Project below follows the same rule with the token's project id.
        if (null != plmSecurityBase && (null == event.getRole() || event.getRole().isEmpty())) {
            event.setRole(plmSecurityBase.getOrganizationId());
        }
        if (null != event.getRole()) {
            String str = event.getRole();
            cmd.append(_FT_$_ + (++idx));
            vals.add(_FT_organization_);
            cmd.append(_FT_$_ + (++idx));
            vals.add(str);
        }

        if (null != plmSecurityBase && (null == event.getProject() || event.getProject().isEmpty())) {
            event.setProject(plmSecurityBase.getProjectId());
        }

        if (null != event.getProject()) {
            String str = event.getProject();
            cmd.append(_FT_$_ + (++idx));
            vals.add(_FT_project_);
            cmd.append(_FT_$_ + (++idx));
            vals.add(str);
        }

        if (null != event.getHistoryComment()) {
            String str = event.getHistoryComment();
            cmd.append(_FT_$_ + (++idx));
            vals.add(_FT_comment_);
            cmd.append(_FT_$_ + (++idx));
            vals.add(str);
        }

        // Same server-time default as in the batch version; the event is changed in place.
        if (null == event.getModifiedDate()) {
            event.setModifiedDate(MatrixPLMQL.GetDefaultDateFormatForWrite()
                    .format(new Date(1000L * ctx.getServerTime())));
        }

        if (null != event.getModifiedDate()) {
            String str = event.getModifiedDate();
            cmd.append(_FT_$_ + (++idx));
            vals.add(_FT_modificationDate_);
            cmd.append(_FT_$_ + (++idx));
            vals.add(str);
        }

        String str = cmd.toString();

        _log.debug("Log command: {}", str); //$NON-NLS-1$
        _log.debug("Log size({})", vals.size()); //$NON-NLS-1$
        _log.debug("parameters = {}", vals); //$NON-NLS-1$

        MQLCommand mqlCommand = new MQLCommand();
        // Only the command itself runs inside pushContext here. The dictionary lookups, the token
        // and the server time read above all ran before it.
        try {
            ContextUtil.pushContext(ctx);
            mqlCommand.executeCommand(ctx, cmd.toString(), vals);
            if (mqlCommand.getError().length() != 0) {
                throw new MatrixException(mqlCommand.getError());
            }
        } catch (IllegalAccessException | InvocationTargetException x) {
            _log.error("ChangelogServices PushContext failed", x); //$NON-NLS-1$
            throw new MatrixException(x);
        } finally {
            try {
                ContextUtil.popContext(ctx);
            } catch (IllegalAccessException | InvocationTargetException x) {
                _log.error("ChangelogServices PopContext failed", x); //$NON-NLS-1$
                throw new MatrixException(x);
            }
        }

        return null;
    }

    /*
     * fill object owner and object instance context from the given object
     */
    private void fillAggregatedObjectData(Context ctx, PLMID source, PLMID[] result) {


        /* default value */
        result[0] = null;
        // result must have at least two slots: slot 0 receives the owner and slot 1 the
        // instanceOf. Both are cleared first, so any slot that is not found stays null. While
        // _isImportCommand is true, nothing is looked up.
        result[1] = null;

        /* we cannot gather data during import */
        if (_isImportCommand)
            return;

        try {
            /* check aggregation instances owner/instanceOf */
            String id = source.getPid();

            // The type name decides the lookup. It is tested in the order port, connection,
            // instance, and the first match wins; any other type leaves both slots null.
            String typeName = source.getTypeName();

            // Ports and connections get only an owner. It is found by following the named owner
            // relationship from the object, and the owner's id is converted with M1BOID2PLMID;
            // slot 1 stays null.
            if (IPLMDicoServices.isAKindOf(ctx, typeName, _PLMPortType)) {
                /* get the port owner */
                result[0] = M1BOID2PLMID(ctx, BusinessObjectEditabilityServices.getOwner(ctx, new BusinessObject(id), "VPLMrel/PLMPort/V_Owner").getObjectId()); //$NON-NLS-1$
            } else if (IPLMDicoServices.isAKindOf(ctx, typeName, _PLMCNXType)) {
                result[0] = M1BOID2PLMID(ctx, BusinessObjectEditabilityServices.getOwner(ctx, new BusinessObject(id), "VPLMrel/PLMConnection/V_Owner").getObjectId()); //$NON-NLS-1$
            } else if (IPLMDicoServices.isAKindOf(ctx, typeName, _PLMInstanceType)) {
                /* get the owner and the instantiated object */
                Relationship relationship = new Relationship(id);
                // For an instance, the source id is a relationship id: its from end becomes the
                // owner and its to end the instanceOf. Example: an instance linking object R1 to
                // object R2 gives result[0] for R1 and result[1] for R2.
                relationship.open(ctx);

                BusinessObject fromBO = relationship.getFrom();
                BusinessObject toBO = relationship.getTo();

                result[0] = M1BOID2PLMID(ctx, fromBO.getObjectId());
                result[1] = M1BOID2PLMID(ctx, toBO.getObjectId());
            }
        } catch (Exception x) {
            // Any failure, including the unchecked ones from M1BOID2PLMID, is logged and then
            // passed to ExceptionTool.ConvertAndThrowThrowable.
            _log.catching(x);
            ExceptionTool.ConvertAndThrowThrowable(x);
        }
    }

    /* registered action data to add into the history */
    private PLMID _GlobalActionId = null;

    /**
     * Logging needs both a source object and an action registered through setGlobalActionId. If
     * either is missing, every per-operation log method returns before building an event.
     */
    private final boolean mustLogObjectHistory(PLMID source) {

        if (source == null)
            return false;

        // source exists; log only when an action is registered
        if (_GlobalActionId != null)
            return true;

        return false;
    }

    /**
     * Returns a copy of the action ids collected by setGlobalActionId and by events parsed from
     * the table, so callers may change the list freely. The ids come from a HashSet, so each
     * appears once and the list order is not defined.
     */
    public List<PLMID> getActionIDListFromTransactionHistoryRecords() throws MatrixException {

        ArrayList<PLMID> result = new ArrayList<>(_actionPLMIDs);
        _log.debug("getActionIDListFromTransactionHistoryRecords: {}", result); //$NON-NLS-1$
        return result;
    }

    /**
     * While true, it blocks the database lookups in fillAggregatedObjectData.
     */
    private boolean _isImportCommand = false;

    /**
     * Logs a Create event for source. Owner, derivedFrom and the global action are set as given,
     * and instanceOf only when non-null. User, role and project come from the token, or stay null
     * without one. The event is cached under its new id and written with the service context.
     */
    public void logCreationHistory(PLMID source, PLMID _Owner,
            PLMID _InstanceOf, PLMID _DerivedFrom, String transactionId, CEStamp cestamp,
            String _userId, String _orgId, String _projId) throws MatrixException {

        /* check aggregation state */
        if (!mustLogObjectHistory(source))
            return;

        String userId = (_token != null) ? _token.getUserId() : null;
        String roleId = (_token != null) ? _token.getOrganizationId() : null;
        String projId = (_token != null) ? _token.getProjectId() : null;

        IPEvent event = _transactionEvents.get(transactionId);
        if (null != event)
            return;

        // Each event gets a fresh UUID hex string as both its event id and its row id. It is
        // cached under that id, so getCurrentTransactionEvents can find it later.
        String eventId = UUID.getNewUUIDHEXString();
        event = new IPEvent(eventId, source, "Create"); //$NON-NLS-1$
        _transactionEvents.put(eventId, event);

        event.setOwnerId(_Owner);
        event.setDerivedFromId(_DerivedFrom);
        event.setActionId(_GlobalActionId);
        if (_InstanceOf != null)
            event.setInstanceOfId(_InstanceOf);

        event.setCompCES(cestamp);
        event.setUser(userId);
        event.setRole(roleId);
        event.setProject(projId);

        addEvent(event);

    }

    /**
     * Logs an Update event. User, organization and project given by the caller override the
     * token's values when non-empty, and a missing owner or instanceOf is looked up in the
     * database.
     */
    public void logUpdateHistory(PLMID source, PLMID _Owner, PLMID _InstanceOf, String _TransactionID, CEStamp _cestamp, String _userId, String _orgId, String _projId)
            throws MatrixException {


        /* check aggregation state */
        if (!mustLogObjectHistory(source))
            return;

        String userId = (_token != null) ? _token.getUserId() : null;
        String roleId = (_token != null) ? _token.getOrganizationId() : null;
        String projId = (_token != null) ? _token.getProjectId() : null;

        // Example: with token user T, a _userId of "U" writes U, while a _userId of "" or null
        // writes T.
        if (null != _userId && _userId.length() > 0)
            userId = _userId;

        if (null != _orgId && _orgId.length() > 0)
            roleId = _orgId;

        if (null != _projId && _projId.length() > 0)
            projId = _projId;

        IPEvent event = _transactionEvents.get(_TransactionID);
        if (null != event)
            return;

        String eventId = UUID.getNewUUIDHEXString();
        event = new IPEvent(eventId, source, "Update"); //$NON-NLS-1$
        _transactionEvents.put(eventId, event);

        PLMID Owner = null;
        PLMID InstanceOf = null;

        PLMID[] data = new PLMID[2];

        /* get the owner value only if empty */
        if (null == _Owner || null == _InstanceOf) {
            // The lookup runs when either reference is missing, but each slot is used only where
            // the caller passed null. Example: for an instance relationship with a given owner O
            // and a null instanceOf, O stays the owner and the relationship's to end becomes the
            // instanceOf.
            fillAggregatedObjectData(_ctx, source, data);
        }

        Owner = (null == _Owner) ? data[0] : _Owner;
        InstanceOf = (null == _InstanceOf) ? data[1] : _InstanceOf;

        event.setOwnerId(Owner);
        event.setActionId(_GlobalActionId);
        event.setInstanceOfId(InstanceOf);
        event.setCompCES(_cestamp);
        event.setUser(userId);
        event.setRole(roleId);
        event.setProject(projId);

        addEvent(event);

    }

    /**
     * Logs a "Modified under Correction" event with the owner and instanceOf exactly as passed,
     * without the database lookup that logUpdateHistory does. User, role and project come from the
     * token.
     */
    public void logCorrection(PLMID source, PLMID _Owner, PLMID _InstanceOf, String _TransactionID, CEStamp _cestamp, String _userId, String _orgId, String _projId)
            throws MatrixException {

        /* check aggregation state */
        if (!mustLogObjectHistory(source))
            return;

        String userId = (_token != null) ? _token.getUserId() : null;
        String roleId = (_token != null) ? _token.getOrganizationId() : null;
        String projId = (_token != null) ? _token.getProjectId() : null;

        IPEvent event = _transactionEvents.get(_TransactionID);
        if (null != event)
            return;

        String eventId = UUID.getNewUUIDHEXString();
        event = new IPEvent(eventId, source, "Modified under Correction"); //$NON-NLS-1$
        _transactionEvents.put(eventId, event);

        event.setOwnerId(_Owner);
        event.setActionId(_GlobalActionId);
        event.setInstanceOfId(_InstanceOf);
        event.setCompCES(_cestamp);
        event.setUser(userId);
        event.setRole(roleId);
        event.setProject(projId);

        addEvent(event);

    }

    /**
     * Logs a ChangeStatus event with no owner or instanceOf. The previous and new states travel as
     * operation data under the keys ChangeStatusDataPreviousState and ChangeStatusDataNewState,
     * each only when non-null.
     */
    public void logChangeStatus(PLMID source, String previousState, String newState, String _TransactionID, CEStamp _cestamp, String _userId, String _orgId, String _projId)
            throws MatrixException {

        /* check aggregation state */
        if (!mustLogObjectHistory(source))
            return;

        String userId = (_token != null) ? _token.getUserId() : null;
        String roleId = (_token != null) ? _token.getOrganizationId() : null;
        String projId = (_token != null) ? _token.getProjectId() : null;

        IPEvent event = _transactionEvents.get(_TransactionID);
        if (null != event)
            return;

        String eventId = UUID.getNewUUIDHEXString();
        event = new IPEvent(eventId, source, "ChangeStatus"); //$NON-NLS-1$
        _transactionEvents.put(eventId, event);

        event.setActionId(_GlobalActionId);

        /* set the operation data */
        if (null != previousState)
            event.addInDataAsStream("ChangeStatusDataPreviousState", previousState); //$NON-NLS-1$

        if (null != newState)
            event.addInDataAsStream("ChangeStatusDataNewState", newState); //$NON-NLS-1$

        event.setCompCES(_cestamp);
        event.setUser(userId);
        event.setRole(roleId);
        event.setProject(projId);

        _CheckForECA = false;
        addEvent(event);
        _CheckForECA = true;

    }

    public void logLock(PLMID source, PLMID _Owner, PLMID _InstanceOf, String _TransactionID, CEStamp _cestamp, String _userId, String _orgId, String _projId)
            throws MatrixException {

        // Lock, UnLock, ChangeAuthorityControl, TransferOwnership and Delete all go through
        // logLifeCycleEvent and differ only in the operation name.
        logLifeCycleEvent(source, _Owner, _InstanceOf, _TransactionID, _cestamp, _userId, _orgId, _projId, "Lock"); //$NON-NLS-1$
    }

    public void logUnLock(PLMID source, PLMID _Owner, PLMID _InstanceOf, String _TransactionID, CEStamp _cestamp, String _userId, String _orgId, String _projId)
            throws MatrixException {

        logLifeCycleEvent(source, _Owner, _InstanceOf, _TransactionID, _cestamp, _userId, _orgId, _projId, "UnLock"); //$NON-NLS-1$

    }

    public void logChangeManagement(PLMID source, PLMID _Owner, PLMID _InstanceOf, String _TransactionID, CEStamp _cestamp, String _userId, String _orgId, String _projId)
            throws MatrixException {

        logLifeCycleEvent(source, _Owner, _InstanceOf, _TransactionID, _cestamp, _userId, _orgId, _projId, "ChangeAuthorityControl"); //$NON-NLS-1$

    }

    public void logTransferOwnership(PLMID source, PLMID _Owner, PLMID _InstanceOf, String compid, String comptype, String serialComponent, String nameOld, String newAttr, String nameNew, String _TransactionID, CEStamp _cestamp,
            String _userId, String _orgId, String _projId)
                    throws MatrixException {

        logLifeCycleEvent(source, _Owner, _InstanceOf, _TransactionID, _cestamp, _userId, _orgId, _projId, "TransferOwnership"); //$NON-NLS-1$

    }

    public void logDeleteHistory(PLMID source, PLMID _Owner, PLMID _InstanceOf, String _TransactionID, CEStamp _cestamp, String _userId, String _orgId, String _projId)
            throws MatrixException {

        logLifeCycleEvent(source, _Owner, _InstanceOf, _TransactionID, _cestamp, _userId, _orgId, _projId, "Delete"); //$NON-NLS-1$

    }

    /**
     * Shared body of the lifecycle log methods. It resolves user, role and project, caches a new
     * event named op, fills a missing owner or instanceOf from the database and writes the event.
     */
    private void logLifeCycleEvent(PLMID source, PLMID _Owner, PLMID _InstanceOf, String _TransactionID, CEStamp _cestamp, String _userId, String _orgId, String _projId, String op)
            throws MatrixException {

        /* check aggregation state */
        if (!mustLogObjectHistory(source))
            return;

        // Each id prefers the non-empty argument, then the token, then null. Example: an _orgId of
        // "" with a token uses the token's organization id; without a token it stays null.
        String userId = (_userId != null && !_userId.isEmpty()) ? _userId : (_token != null ? _token.getUserId() : null);
        String roleId = (_orgId != null && !_orgId.isEmpty()) ? _orgId : (_token != null ? _token.getOrganizationId() : null);
        String projId = (_projId != null && !_projId.isEmpty()) ? _projId : (_token != null ? _token.getProjectId() : null);

        IPEvent event = _transactionEvents.get(_TransactionID);

        if (null != event)
            return;

        String eId = UUID.getNewUUIDHEXString();
        event = new IPEvent(eId, source, op);
        _transactionEvents.put(eId, event);

        PLMID Owner = null;
        PLMID InstanceOf = null;

        PLMID[] data = new PLMID[2];

        /* get the owner value only if empty */
        if (null == _Owner || null == _InstanceOf) {
            fillAggregatedObjectData(_ctx, source, data);
        }

        Owner = (null == _Owner) ? data[0] : _Owner;
        InstanceOf = (null == _InstanceOf) ? data[1] : _InstanceOf;

        event.setOwnerId(Owner);
        event.setActionId(_GlobalActionId);
        event.setInstanceOfId(InstanceOf);
        event.setCompCES(_cestamp);
        event.setUser(userId);
        event.setRole(roleId);
        event.setProject(projId);

        addEvent(event);
    }

    /**
     * Logs NewMinorVersion when _isMinorVersion is true, otherwise NewVersion. Caller ids override
     * the token's when non-empty, and owner and instanceOf are written as passed.
     */
    public void logNewVersionHistory(PLMID source, PLMID _Owner, PLMID _InstanceOf, String _TransactionID, CEStamp _cestamp, String _userId, String _orgId, String _projId, boolean _isMinorVersion)
            throws MatrixException {

        /* check aggregation state */
        if (!mustLogObjectHistory(source))
            return;

        String userId = (_token != null) ? _token.getUserId() : null;
        String roleId = (_token != null) ? _token.getOrganizationId() : null;
        String projId = (_token != null) ? _token.getProjectId() : null;

        if (null != _userId && _userId.length() > 0)
            userId = _userId;

        if (null != _orgId && _orgId.length() > 0)
            roleId = _orgId;

        if (null != _projId && _projId.length() > 0)
            projId = _projId;

        IPEvent event = _transactionEvents.get(_TransactionID);
        if (null != event)
            return;

        String eId = UUID.getNewUUIDHEXString();
        if (_isMinorVersion)
            event = new IPEvent(eId, source, "NewMinorVersion"); //$NON-NLS-1$
        else
            event = new IPEvent(eId, source, "NewVersion"); //$NON-NLS-1$

        _transactionEvents.put(eId, event);

        event.setOwnerId(_Owner);
        event.setActionId(_GlobalActionId);
        event.setInstanceOfId(_InstanceOf);
        event.setCompCES(_cestamp);
        event.setUser(userId);
        event.setRole(roleId);
        event.setProject(projId);

        addEvent(event);
    }

    /**
     * Logs a Clone event with owner and instanceOf as passed, and user, role and project from the
     * token.
     */
    public void logCloneHistory(PLMID source, PLMID _Owner, PLMID _InstanceOf, String _TransactionID, CEStamp _cestamp, String _userId, String _orgId, String _projId)
            throws MatrixException {

        /* check aggregation state */
        if (!mustLogObjectHistory(source))
            return;

        String userId = (_token != null) ? _token.getUserId() : null;
        String roleId = (_token != null) ? _token.getOrganizationId() : null;
        String projId = (_token != null) ? _token.getProjectId() : null;

        IPEvent event = _transactionEvents.get(_TransactionID);
        if (null != event)
            return;

        String eId = UUID.getNewUUIDHEXString();
        event = new IPEvent(eId, source, "Clone"); //$NON-NLS-1$
        _transactionEvents.put(eId, event);

        event.setOwnerId(_Owner);
        event.setActionId(_GlobalActionId);
        event.setInstanceOfId(_InstanceOf);
        event.setCompCES(_cestamp);
        event.setUser(userId);
        event.setRole(roleId);
        event.setProject(projId);

        addEvent(event);

    }

    /**
     * Does no work; the caches and the global action id remain as they were.
     */
    public void end() {

    }

    /*
     * utility to get CEStamp
     */
    private CEStamp getCEStamp(Object compCesStamp) {
        // Accepts either a serialized stamp or a CEStamp. An empty string, null or any other type
        // gives null; a non-empty string is parsed by CEStampWriter.readCEStamp.
        if (compCesStamp instanceof String) {
            String ceStampStr = (String) compCesStamp;
            if (ceStampStr.length() > 0) {
                return CEStampWriter.readCEStamp(ceStampStr);
            }
            return null;
        } else if (compCesStamp instanceof CEStamp) {
            return (CEStamp) compCesStamp;
        }
        return null;
    }

    /*
     * Add events to userfact
     */
    public void logEventOnUserFact(IPUserfact userfact, IPEvent event, CEStamp compCES) throws MatrixException {
        // Overwrites any stamp already on the event with compCES before the event is recorded. The
        // event goes into the given user fact, and also into the cached user fact with the same id
        // when one is cached, and is then written. It is not checked against the global action and
        // is not added to _transactionEvents.
        event.setCompCES(compCES);
        // register event in the userfact
        userfact.addEvent(event);
        // look for the userfact in the transaction stack
        IPUserfact transactionUserfact = _transactionUFFromUFId.get(userfact.getId());
        if (null != transactionUserfact) {
            // if we get it, implicitly put the event into the transaction one
            transactionUserfact.addEvent(event);
        }
        // add the event

        addEvent(event);
    }

    /*
     * extract IPEvent from the current transaction according to the list of ids
     */

    public List<IPEvent> getCurrentTransactionEvents(String eventIdList) {
        // Splits a comma-separated id list, trims each id and keeps only the ids found in the
        // cache, in list order. Example: "a, b,,c" looks up a, b, an empty id and c; the empty id
        // and any id not cached are dropped. Null or empty input gives an empty list.
        if (null == eventIdList || eventIdList.length() == 0)
            return new ArrayList<IPEvent>(0);
        String[] eventIdArray = eventIdList.split(","); //$NON-NLS-1$
        List<IPEvent> rc = new ArrayList<IPEvent>(eventIdArray.length);
        for (String eventId : eventIdArray) {
            eventId = eventId.trim();
            IPEvent current = getCurrentTransactionEvent(eventId);
            if (null != current && eventId.length() > 0)
                rc.add(current);
        }
        return rc;
    }

    /*
     * extract IPEvent from the current transaction according to the id
     */

    private IPEvent getCurrentTransactionEvent(String eventId) {
        return _transactionEvents.get(eventId);
    }

    /*
     * Add a list of Userfact
     */
    public void addUserFacts(List<IPUserfact> userfacts, String _compCES) throws MatrixException {
        // Handles each user fact in list order. An empty id stops the whole call with an
        // exception, leaving earlier facts already written. A master row is written only when the
        // fact is not cached. Each of its events then gets the parsed _compCES stamp when it has
        // none, and is written unless its id is already cached.
        for (IPUserfact ipuserfact : userfacts) {
            String userfactid = ipuserfact.getId();
            if (null == userfactid || userfactid.isEmpty()) {
                _log.error("userfactid cannot be empty"); //$NON-NLS-1$
                throw new MatrixException("userfactid cannot be empty"); //$NON-NLS-1$
            }

            if (null == _transactionUFFromUFId.get(userfactid)) {
                addUserFact(ipuserfact);
            }

            for (IPEvent event : ipuserfact.getEvents()) {
                // set the comp ces if not already set
                if (event.getCompCES() == null) {
                    // getCEStamp returns null for an empty _compCES, so such events keep no stamp
                    // and addEvent falls back to the context's stamp.
                    event.setCompCES(getCEStamp(_compCES));
                }
                String eId = event.getEventId();
                // addEvent(_ctx, event) does not cache the event, so this check skips only events
                // that this instance logged or loaded earlier.
                if (null == _transactionEvents.get(eId)) {
                    addEvent(_ctx, event);
                }
            }
        }
    }

    /*
     * Add a user fact into the ChangeLog flat table and record it in the transaction
     * 
     * result: the userfact id or exception
     */

    private String addUserFact(IPUserfact userfact) throws MatrixException {

        String userFactId = userfact.getId();
        String userFactName = userfact.getName();
        // Takes the next _order value, so on a fresh instance the first user fact written gets
        // order "0" and the second "1".
        String userFactOrder = Integer.toString(_order++);
        String userFactStatus = Integer.toString(userfact.getStatus());
        String userFactData = userfact.getUserdata();

        // The fact is cached only after the add command succeeds; a failed write throws and leaves
        // the cache unchanged.
        addUserFact(_ctx, userFactId, userFactName, userFactOrder, userFactStatus, userFactData);

        // Records to overall operation userfact
        _transactionUFFromUFId.put(userFactId, userfact);

        return userFactId;
    }

    /**
     * User facts cached by id, from addUserFact and from every parse. The load methods return
     * values from here, so their results can include facts cached by earlier calls.
     */
    private Map<String, IPUserfact> _transactionUFFromUFId = new HashMap<String, IPUserfact>();
    /**
     * Events cached by event id, from the log methods and from parseEvent. getEvent never fetches
     * a cached id again.
     */
    private Map<String, IPEvent> _transactionEvents = new HashMap<String, IPEvent>();
    /**
     * Distinct action ids seen on this instance, from setGlobalActionId and from parsed events.
     */
    private Set<PLMID> _actionPLMIDs = new HashSet<>();

    /*
     * Add an event into the ChangeLog flat table using the service context
     */
    private String addEvent(IPEvent event) throws MatrixException {
        // Writes with the instance's context through the single-event static addEvent, so a
        // missing user, organization or project is filled from a new token.
        return addEvent(_ctx, event);
    }

    /*
     * Load full transaction event list
     */
    public List<IPUserfact> loadTransactionEvents(String ceStampString, boolean isMergeLocked) throws MatrixException {
        // Delegates with MergingServices._PROCESSED_USERFACTS_ as the second argument.
        return loadTransactionEvents(ceStampString, MergingServices._PROCESSED_USERFACTS_ , isMergeLocked);
    }

    /*
     * load transaction
     * isMergeLocked: if true, load only PENDING uf (restricted to the ceStampString PLM transaction when given),
     * otherwise load the uf of the ceStampString PLM transaction with any state
     */
    public List<IPUserfact> loadTransactionEvents(String ceStampString, Set<String> userfactLoadedOld, boolean isMergeLocked) throws MatrixException {
        // Without a stamp and without the merge lock there is nothing to filter on, so an empty
        // list is returned and no query runs.
        if ((null == ceStampString || ceStampString.isEmpty()) && !isMergeLocked)
            return new ArrayList<>();

        StringBuilder sb = new StringBuilder();
        // Where clause examples, with P standing for IPUserfact._STATUS_PENDING_: locked with
        // stamp S gives column[status]==P AND column[CompCES]=='S'; unlocked with S gives only the
        // CompCES test; locked without S gives only the status test.
        if (isMergeLocked)
            sb.append(_FT_status_COL_ + "==" + IPUserfact._STATUS_PENDING_); //$NON-NLS-1$
        if (null != ceStampString && !ceStampString.isEmpty()) {
            if (isMergeLocked)
                sb.append(" " + "AND" + " "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            sb.append(_FT_CompCES_COL_ + "=='" + ceStampString + "'"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        String whereClause = sb.toString();

        _log.debug("Whereclause = {}", whereClause); //$NON-NLS-1$

        ArrayList<String> vals = new ArrayList<String>();

        // check statement
        StringBuilder cmd = new StringBuilder(
                "query flattablerow" + _FT_$_ + 1 + _FT_$_ + 2 + " where" + _FT_$_ + 3 + " select" + _FT_$_ + 4 + _FT_$_ + 5 + _FT_$_ + 6 + _FT_$_ + 7 + _FT_$_ + 8 + _FT_$_ + 9 + _FT_$_ + 10 + _FT_$_ + 11 + _FT_$_ + 12 + _FT_$_ + 13 + _FT_$_ + 14 + _FT_$_ + 15 + _FT_$_ + 16 + _FT_$_ + 17 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                        + _FT_$_ + 18 + _FT_$_ + 19 + _FT_$_ + 20 + _FT_$_ + 21 + _FT_$_ + 22 + _FT_$_ + 23 + _FT_$_ + 24 + _FT_$_ + 25 + _FT_$_ + 26 + _FT_$_ + 27 + _FT_$_ + 28 + _FT_$_ + 29 + _FT_$_ + 30 + _FT_$_ + 31 + _FT_$_ + 32
                        + _FT_$_ + 33 + _FT_$_ + 34 + _FT_$_ + 35 + _FT_$_ + 36 + _FT_$_ + 37 + _FT_$_ + 38 + _FT_$_ + 39 + _FT_$_ + 40 + _FT_$_ + 41 + _FT_$_ + 42 + _FT_$_ + 43 + _FT_$_ + 44);
        // Placeholders map as $1 table, $2 view, $3 where clause, $4 to $43 the 40 select columns
        // in the order added below, and $44 the json format. Adding a column means adding both a
        // value and a placeholder, keeping the two counts equal.
        vals.add(_FT_CHANGELOG_);
        vals.add(_FT_view_);
        vals.add(whereClause);

        // userfact data
        vals.add(_FT_mrowuuid_COL_);
        vals.add(_FT_rowuuid_COL_);
        vals.add(_FT_userdata_COL_);
        vals.add(_FT_userfactName_COL_);
        vals.add(_FT_order_COL_);
        vals.add(_FT_status_COL_);
        vals.add(_FT_originated_COL_);

        // event data
        vals.add(_FT_CompCES_COL_);

        // Action
        vals.add(_FT_ActionPhysicalId_COL_);
        vals.add(_FT_ActionLogicalId_COL_);
        vals.add(_FT_ActionMajorId_COL_);
        vals.add(_FT_ActionType_COL_);
        vals.add(_FT_ActionTypeKindOf_COL_);

        // target
        vals.add(_FT_TargetPhysicalId_COL_);
        vals.add(_FT_TargetLogicalId_COL_);
        vals.add(_FT_TargetMajorId_COL_);
        vals.add(_FT_TargetType_COL_);
        vals.add(_FT_TargetTypeKindOf_COL_);

        // owner
        vals.add(_FT_OwnerPhysicalId_COL_);
        vals.add(_FT_OwnerLogicalId_COL_);
        vals.add(_FT_OwnerMajorId_COL_);
        vals.add(_FT_OwnerType_COL_);
        vals.add(_FT_OwnerTypeKindOf_COL_);

        // instanceOf
        vals.add(_FT_InstanceOfPhysicalId_COL_);
        vals.add(_FT_InstanceOfLogicalId_COL_);
        vals.add(_FT_InstanceOfMajorId_COL_);
        vals.add(_FT_InstanceOfType_COL_);
        vals.add(_FT_InstanceOfTypeKindOf_COL_);

        // derivedfrom
        vals.add(_FT_DerivedFromPhysicalId_COL_);
        vals.add(_FT_DerivedFromLogicalId_COL_);
        vals.add(_FT_DerivedFromMajorId_COL_);
        vals.add(_FT_DerivedFromType_COL_);
        vals.add(_FT_DerivedFromTypeKindOf_COL_);

        vals.add(_FT_operation_COL_);
        vals.add(_FT_operationData_COL_);
        vals.add(_FT_comment_COL_);
        vals.add(_FT_modificationDate_COL_);
        vals.add(_FT_user_COL_);
        vals.add(_FT_organization_COL_);
        vals.add(_FT_project_COL_);

        vals.add(_FT_FORMAT_JSON_);

        String str = cmd.toString();

        _log.debug("Log command: {}", str); //$NON-NLS-1$
        _log.debug("Log size({})", vals.size()); //$NON-NLS-1$
        _log.debug("parameters = {}", vals); //$NON-NLS-1$

        MQLCommand mqlCommand = new MQLCommand();

        // A false return or a non-empty error both end in a MatrixException carrying getError().
        if (mqlCommand.executeCommand(_ctx, cmd.toString(), vals)) {
            if (mqlCommand.getError() == null || mqlCommand.getError().length() == 0) {
                // parseView only fills the caches. The result is built from every cached user
                // fact, including ones cached by earlier calls, and events without a user fact are
                // not part of it.
                parseView(mqlCommand.getResult());

                List<IPUserfact> ufList = new ArrayList<>(_transactionUFFromUFId.values());
                // Compute events for the userfacts loaded
                if (_log.isDebugEnabled()) {
                    for (IPUserfact userfact : ufList) {
                        _log.debug("userfactid {} name {}", userfact.getId(), userfact.getName()); //$NON-NLS-1$
                        for (IPEvent event : userfact.getEvents()) {
                            _log.debug("   eventid {} derivedfrom {} parent userfact {} operation {}", event.getEventId(), event.getDerivedFromId(), event.getUserfact().getId(), event.getOperationName()); //$NON-NLS-1$
                        }
                    }
                }
                // Sorted by ascending order value, which addUserFact(IPUserfact) assigns in write
                // sequence.
                return ufList.stream().sorted(Comparator.comparing(IPUserfact::getOrder)).collect(Collectors.toList());
            }
        }
        throw new MatrixException(mqlCommand.getError());
    }

    /*
     * implementation of the parse view
     */
    private void parseView(String json) throws MatrixException {

        StringReader sr = new StringReader(json);
        JsonReader jr = JSON_READER_FACTORY.createReader(sr);
        try {
            JsonArray rows = jr.readArray();

            for (Object r : rows) {
                // Each element is cast to JsonObject, so the result must be an array of objects,
                // each holding a selectdata object.
                JsonObject row = (JsonObject) r;
                JsonObject selectData = row.getJsonObject(_FT_SELECTDATA_);

                // A row carrying a user fact id that is not yet cached first creates that user
                // fact from the same row's columns. parseEvent's getUserfact call below then finds
                // it in the cache instead of issuing a print command. An empty id marks an event
                // with no user fact.
                String mrowuuid = selectData.getString(_FT_mrowuuid_COL_);

                if (!mrowuuid.isEmpty() && !_transactionUFFromUFId.containsKey(mrowuuid))
                    parseUserfact(selectData, mrowuuid);

                // Every row is then parsed as an event; parseEvent throws when the target physical
                // id is shorter than 32 characters.
                parseEvent(selectData);

            }
        } finally {
            jr.close();
        }

    }

    /*
     * return the previously loaded userfacts
     */
    public List<IPUserfact> getLoadedUserfact() {
        // Returns a new list of the cached user facts, in HashMap order.
        return new ArrayList<>(_transactionUFFromUFId.values());
    }

    /**
     * Finds detail rows whose target is one of plmids, then loads each referenced user fact with
     * all its events, and each event without a user fact on its own. It returns every cached user
     * fact sorted by originated time, then by order. A null or empty input gives an empty list
     * without a query.
     */
    public List<IPEvententryItf> loadUserfactsFromTargetIds(List<PLMID> plmids) throws MatrixException {
        if (plmids == null || plmids.isEmpty())
            return new ArrayList<>();

        ArrayList<String> params = new ArrayList<String>();

        // Placeholders: $1 table, $2 detail, $3 where clause, $4 rowuuid, $5 mrowuuid, $6 json.
        StringBuilder cmd = new StringBuilder("query flattablerow" + _FT_$_ + 1 + _FT_$_ + 2 + " where" + _FT_$_ + 3 + " select" + _FT_$_ + 4 + _FT_$_ + 5 + _FT_$_ + 6); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        params.add(_FT_CHANGELOG_);
        params.add(_FT_detail_);

        StringBuilder whereClause = new StringBuilder("(" + _FT_TargetPhysicalId_COL_); //$NON-NLS-1$

        // One id gives (column[TargetPhysicalId] == 'P0' ). Several ids use matchlist clauses of
        // at most 60 ids, with ',' as the separator argument, joined by OR. Example with 61 ids:
        // (column[TargetPhysicalId] matchlist 'P0,...,P59' ',' OR column[TargetPhysicalId]
        // matchlist 'P60' ',' ).
        if (plmids.size() == 1) {
            whereClause.append(" " + "==" + " " + "'" + plmids.get(0).getPid() + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        } else {
            whereClause.append(" " + "matchlist" + " '" + plmids.get(0).getPid());
            for (int i = 1; i < plmids.size(); i++) {
                // split the matchlist every 60 ids
                if (i % 60 == 0) {
                    // Every 60th id closes the current list with its separator argument and opens
                    // a new matchlist clause joined by OR.
                    whereClause.append("'" + " " + "','" + " " + "OR "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                    whereClause.append(_FT_TargetPhysicalId_COL_);
                    whereClause.append(" " + "matchlist" + " '"); //$NON-NLS-1$ //$NON-NLS-2$
                } else {
                    whereClause.append(",");
                }
                whereClause.append(plmids.get(i).getPid());
            }
            whereClause.append("'" + " " + "','"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }

        whereClause.append(" " + ")"); //$NON-NLS-1$ //$NON-NLS-2$
        params.add(whereClause.toString());

        params.add(_FT_rowuuid_COL_);

        // userfact data
        params.add(_FT_mrowuuid_COL_);

        params.add(_FT_FORMAT_JSON_);
        MQLCommand mqlCommand = new MQLCommand();
        if (mqlCommand.executeCommand(_ctx, cmd.toString(), params)) {
            if (mqlCommand.getError() == null || mqlCommand.getError().length() == 0) {

                // save loaded Userfact/events

                String json = mqlCommand.getResult();
                StringReader sr = new StringReader(json);
                JsonReader jr = JSON_READER_FACTORY.createReader(sr);
                try {
                    JsonArray rows = jr.readArray();

                    for (Object r : rows) {
                        JsonObject row = (JsonObject) r;
                        JsonObject selectData = row.getJsonObject(_FT_SELECTDATA_);

                        String mrowuuid = selectData.getString(_FT_mrowuuid_COL_);

                        // getUserfact returns a cached fact without querying, so many rows
                        // pointing at one user fact cost only one load.
                        if (!mrowuuid.isEmpty())
                            getUserfact(mrowuuid); // will fill cache with userfact and associated events
                        else {
                            // read and analyze orphan events
                            String rowuuid = selectData.getString(_FT_rowuuid_COL_);
                            _log.debug("Loading orphan event {}", rowuuid); //$NON-NLS-1$
                            // Orphan events are cached by getEvent but belong to no user fact, so
                            // they do not appear in the returned list.
                            getEvent(rowuuid);
                        }
                    }
                } finally {
                    jr.close();
                }

                // return the merged list
                return new ArrayList<>(_transactionUFFromUFId.values()).stream().sorted(Comparator.comparing(IPUserfact::getOriginated).thenComparing(IPUserfact::getOrder))
                        .collect(Collectors.toList());
            }
        }
        throw new MatrixException(mqlCommand.getError());
    }

    /*
     * Load missing events and their userfacts
     */
    public List<IPEvententryItf> loadEvents(StringList missingEvents) throws MatrixException {
        // Resolves which user facts hold the missing events, then loads each of them with its
        // events; the list has one entry per distinct user fact. Missing events without a user
        // fact are cached during resolution but are not returned.
        List<IPEvententryItf> eventList = new ArrayList<>();

        List<String> userfactIdList = getUserfactIdsFromEventIds(missingEvents);
        for (int i = 0; i < userfactIdList.size(); i++) {
            eventList.add(getUserfact(userfactIdList.get(i)));
        }

        return eventList;
    }

    private List<String> getUserfactIdsFromEventIds(StringList missingEvents) throws MatrixException {
        // empty list case
        if (missingEvents.isEmpty())
            return new ArrayList<>();

        // removing eventIds already in cache
        List<String> missingEventsNotInCache = new ArrayList<>();
        // Events already cached need no query. If all of them are cached, an empty list is
        // returned below.
        for (int i = 0; i < missingEvents.size(); i++) {
            if (null == _transactionEvents.get(missingEvents.get(i)))
                missingEventsNotInCache.add(missingEvents.get(i));
        }
        if (missingEventsNotInCache.isEmpty())
            return new ArrayList<>();

        Set<String> userfactIds = new HashSet<>();

        // query the event ids by chunks of 900
        I3DXPartition partition = new I3DXPartition(missingEventsNotInCache, 900);

        // Each chunk runs as one query. Results from earlier chunks, including cached orphan
        // events, remain if a later chunk fails.
        for (int i = 0; i < partition.size(); i++) {
            List<String> missingEventsPartition = partition.get(i);
            ArrayList<String> params = new ArrayList<String>();

            // rowuuidlist is followed by one placeholder per event id starting at $3, then the
            // select placeholders. Example with 2 ids: query flattablerow $1 $2 rowuuidlist $3 $4
            // select $5 $6 $7, with values ChangeLog, detail, e1, e2, column[mrowuuid],
            // column[rowuuid], json.
            StringBuilder cmd = new StringBuilder("query flattablerow" + _FT_$_ + 1 + _FT_$_ + 2 + " " + "rowuuidlist"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            params.add(_FT_CHANGELOG_);
            params.add(_FT_detail_);

            for (int j = 0; j < missingEventsPartition.size(); j++) {
                params.add(missingEventsPartition.get(j));
                cmd.append(_FT_$_ + (j + 3)); // rowuuid
            }

            int idx = missingEventsPartition.size();
            cmd.append(" select" + _FT_$_ + (idx + 3) + _FT_$_ + (idx + 4) + _FT_$_ + (idx + 5)); //$NON-NLS-1$

            // userfact
            params.add(_FT_mrowuuid_COL_);

            // event
            params.add(_FT_rowuuid_COL_);

            params.add(_FT_FORMAT_JSON_);
            _log.debug("Formatted command:{}", cmd);
            _log.debug("Command Parameters:{}", params);

            MQLCommand mqlCommand = new MQLCommand();

            // A false return from executeCommand also throws here, unlike the writers, which check
            // only getError().
            if (mqlCommand.executeCommand(_ctx, cmd.toString(), params)) {
                if (mqlCommand.getError() != null && mqlCommand.getError().length() != 0)
                    throw new MatrixException(mqlCommand.getError());
                // save loaded Userfact/events

                String json = mqlCommand.getResult();

                StringReader sr = new StringReader(json);
                JsonReader jr = JSON_READER_FACTORY.createReader(sr);
                try {
                    JsonArray rows = jr.readArray();

                    for (Object r : rows) {
                        JsonObject row = (JsonObject) r;
                        JsonObject selectData = row.getJsonObject(_FT_SELECTDATA_);

                        String mrowuuid = selectData.getString(_FT_mrowuuid_COL_);

                        if (!mrowuuid.isEmpty())
                            userfactIds.add(mrowuuid);
                        else {
                            String rowuuid = selectData.getString(_FT_rowuuid_COL_);
                            _log.debug("loading orphan event {}", rowuuid); //$NON-NLS-1$
                            getEvent(rowuuid); // the event will be in the _transactionEvents cache
                        }
                    }
                } finally {
                    jr.close();
                }
            } else
                throw new MatrixException(mqlCommand.getError());
        }

        // The set removes duplicates, so a user fact holding several missing events is listed
        // once; the order is not defined.
        return new ArrayList<>(userfactIds);
    }

    /**
     * Returns the cached user fact, or loads it: print its master row, parse and cache it, list
     * the event ids that point at it, and load each of those with getEvent. Because the fact is
     * cached before its events are parsed, parseEvent's own getUserfact call returns this same
     * object and adds the event to it.
     */
    public IPUserfact getUserfact(String userfactid) throws MatrixException {
        IPUserfact userfact = _transactionUFFromUFId.get(userfactid);
        if (null == userfact) {
            ArrayList<String> vals = new ArrayList<String>();

            StringBuilder cmd = new StringBuilder(
                    "print flattablerow" + //$NON-NLS-1$
                            _FT_$_ + 1 + _FT_$_ + 2 + " " + _FT_master_ //$NON-NLS-1$
                            + " select" + //$NON-NLS-1$
                            _FT_$_ + 3 + _FT_$_ + 4 + _FT_$_ + 5 + _FT_$_ + 6 + _FT_$_ + 7 + _FT_$_ + 8 + _FT_$_ + 9);
            // Print placeholders: $1 table, $2 user fact id followed by the literal master kind,
            // $3 to $8 the six user fact columns, and $9 json.
            vals.add(_FT_CHANGELOG_);
            vals.add(userfactid);
            vals.add(_FT_rowuuid_COL_);
            vals.add(_FT_userfactName_COL_);
            vals.add(_FT_userdata_COL_);
            vals.add(_FT_status_COL_);
            vals.add(_FT_order_COL_);
            vals.add(_FT_originated_COL_);
            vals.add(_FT_FORMAT_JSON_);

            String str = cmd.toString();

            _log.debug("Log command: {}", str); //$NON-NLS-1$
            _log.debug("Log size({})", vals.size()); //$NON-NLS-1$
            _log.debug("parameters = {}", vals); //$NON-NLS-1$

            MQLCommand mqlCommand = new MQLCommand();

            boolean result = mqlCommand.executeCommand(_ctx, cmd.toString(), vals);
            // The command is closed before its error and result are read.
            mqlCommand.close(_ctx);
            if (!result || mqlCommand.getError() != null && mqlCommand.getError().length() != 0)
                throw new MatrixException(mqlCommand.getError());

            userfact = parseUserfact(mqlCommand.getResult());

            // check statement
            cmd = new StringBuilder("query flattablerow" + _FT_$_ + 1 + " " + _FT_view_ //$NON-NLS-1$ //$NON-NLS-2$
                    + " where" + _FT_$_ + 2 + " select" + _FT_$_ + 3 + _FT_$_ + 4); //$NON-NLS-1$
            vals = new ArrayList<String>();
            vals.add(_FT_CHANGELOG_);
            // Where clause column[mrowuuid] == '<userfactid>', which matches each event row that
            // points at this user fact.
            vals.add(new String(_FT_mrowuuid_COL_ + " " + "==" + " '" + userfactid + "'")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            vals.add(_FT_rowuuid_COL_);
            vals.add(_FT_FORMAT_JSON_);

            MQLCommand mqlQuery = new MQLCommand();

            // list event
            boolean resultQuery = mqlQuery.executeCommand(_ctx, cmd.toString(), vals);
            mqlQuery.close(_ctx);
            if (!resultQuery || mqlQuery.getError() != null && mqlQuery.getError().length() != 0)
                throw new MatrixException(mqlQuery.getError());

            // Event ids come from the flattablerow key of each result element, in the order the
            // query returns them.
            StringList events = parseEventList(mqlQuery.getResult());

            // load event but reverse order
            int eventId = events.size();
            while (eventId > 0) {
                String currentEventId = events.get(--eventId);
                // Null or empty ids are skipped, and an id already cached is not fetched again.
                if (null != currentEventId && !currentEventId.isEmpty())
                    getEvent(currentEventId);
            }

        }
        return userfact;
    }

    private StringList parseEventList(String json) {
        // The whole result must be a JSON array whose elements each have a string flattablerow
        // key.
        StringList eventList = new StringList();
        _log.debug(json);

        StringReader sr = new StringReader(json);
        JsonReader jr = JSON_READER_FACTORY.createReader(sr);

        try {
            JsonArray auditLogs = jr.readArray();
            _log.debug("json array size: {}", auditLogs.size()); //$NON-NLS-1$

            for (int i = 0; i < auditLogs.size(); i++) {
                JsonObject log = auditLogs.getJsonObject(i);
                String eventId = log.getString(_FT_flattablerow_att_);
                eventList.add(eventId);
            }
        } finally {
            jr.close();
        }
        return eventList;
    }

    /*
     * load
     */

    private IPUserfact parseUserfact(JsonObject userfactData, String userfactid) throws MatrixException {

        IPUserfact rc = null;

        String userfactName = userfactData.getString(_FT_userfactName_COL_);
        String userfactUserData = userfactData.getString(_FT_userdata_COL_);
        // When no id is passed, as from parseUserfact(String), the row's own rowuuid is used.
        if (userfactid == null || userfactid.isEmpty())
            userfactid = userfactData.getString(_FT_rowuuid_COL_);
        String userfactStatus = userfactData.getString(_FT_status_COL_);
        String userfactOrder = userfactData.getString(_FT_order_COL_);
        String userfactOriginated = userfactData.getString(_FT_originated_COL_);

        // originated stays -1 when the date cannot be parsed, because parse with a ParsePosition
        // returns null rather than throwing. Otherwise it is the parsed time in whole seconds, so
        // 5000 ms gives 5.
        int originated = -1;
        if (DEFAULT_DATE_FORMAT == null)
            DEFAULT_DATE_FORMAT = MatrixPLMQL.GetDefaultDateFormat(_ctx);
        Date dateWithOutTZ = DEFAULT_DATE_FORMAT.parse(userfactOriginated, new ParsePosition(0));

        if (dateWithOutTZ != null) {
            originated = (int) (dateWithOutTZ.getTime() / 1000);
        }

        rc = new IPUserfact(userfactName);
        rc.setId(userfactid);
        // Order and status must be integer text; anything else throws NumberFormatException.
        rc.setOrder(Integer.parseInt(userfactOrder));
        rc.setStatus(Integer.parseInt(userfactStatus));
        rc.setUserData(userfactUserData);
        rc.setOriginated(originated);

        _log.debug("  adding uf {}", rc.getId()); //$NON-NLS-1$

        // Caching replaces any user fact already held under the same id.
        _transactionUFFromUFId.put(rc.getId(), rc);

        return rc;
    }

    private IPUserfact parseUserfact(String json) throws MatrixException {

        IPUserfact rc = null;
        _log.debug(json);
        StringReader sr = new StringReader(json);
        JsonReader jr = JSON_READER_FACTORY.createReader(sr);

        try {
            // A print returns a single object, not an array; its selectdata holds the user fact
            // columns.
            JsonObject auditLogObject = jr.readObject();
            _log.debug("json array size: {}", auditLogObject.size()); //$NON-NLS-1$

            JsonObject selectData = auditLogObject.getJsonObject(_FT_SELECTDATA_);

            rc = parseUserfact(selectData, null);

        } finally {
            jr.close();
        }
        return rc;
    }

    /*
     * Get an event and register it If not dependant with userfact, register it without userfact if already loaded,
     * return existing one
     */
    private IPEvent getEvent(final String eventid) throws MatrixException {

        // Checks the cache first. Otherwise it issues one print of the event row through the view,
        // selecting the user fact id, event id, stamp, the 25 reference columns and the 7 metadata
        // columns as $3 to $37, with json as $38.
        IPEvent rc = _transactionEvents.get(eventid);

        if (null == rc) {
            ArrayList<String> vals = new ArrayList<String>();

            StringBuilder cmd = new StringBuilder("print flattablerow" + _FT_$_ + 1 + _FT_$_ + 2 + " view select "); //$NON-NLS-1$ //$NON-NLS-2$
            cmd.append(
                    _FT_$_ + 3 + _FT_$_ + 4 + _FT_$_ + 5 + _FT_$_ + 6 + _FT_$_ + 7 + _FT_$_ + 8 + _FT_$_ + 9 + _FT_$_ + 10 + _FT_$_ + 11 + _FT_$_ + 12 + _FT_$_ + 13 + _FT_$_ + 14 + _FT_$_ + 15 + _FT_$_ + 16 + _FT_$_ + 17 + _FT_$_ + 18
                            + _FT_$_ + 19 + _FT_$_ + 20 + _FT_$_ + 21 + _FT_$_ + 22 + _FT_$_ + 23 + _FT_$_ + 24 + _FT_$_ + 25 + _FT_$_ + 26 + _FT_$_ + 27 + _FT_$_ + 28 + _FT_$_ + 29 + _FT_$_ + 30 + _FT_$_ + 31 + _FT_$_ + 32 + _FT_$_
                            + 33 + _FT_$_ + 34 + _FT_$_ + 35 + _FT_$_ + 36 + _FT_$_ + 37 + _FT_$_ + 38
                    );
            vals.add(_FT_CHANGELOG_);
            vals.add(eventid);
            // userfact data
            vals.add(_FT_mrowuuid_COL_);
            vals.add(_FT_rowuuid_COL_);
            vals.add(_FT_CompCES_COL_);
            vals.add(_FT_ActionPhysicalId_COL_);
            vals.add(_FT_ActionLogicalId_COL_);
            vals.add(_FT_ActionMajorId_COL_);
            vals.add(_FT_ActionType_COL_);
            vals.add(_FT_ActionTypeKindOf_COL_);
            vals.add(_FT_TargetPhysicalId_COL_);
            vals.add(_FT_TargetLogicalId_COL_);
            vals.add(_FT_TargetMajorId_COL_);
            vals.add(_FT_TargetType_COL_);
            vals.add(_FT_TargetTypeKindOf_COL_);
            vals.add(_FT_OwnerPhysicalId_COL_);
            vals.add(_FT_OwnerLogicalId_COL_);
            vals.add(_FT_OwnerMajorId_COL_);
            vals.add(_FT_OwnerType_COL_);
            vals.add(_FT_OwnerTypeKindOf_COL_);
            vals.add(_FT_InstanceOfPhysicalId_COL_);
            vals.add(_FT_InstanceOfLogicalId_COL_);
            vals.add(_FT_InstanceOfMajorId_COL_);
            vals.add(_FT_InstanceOfType_COL_);
            vals.add(_FT_InstanceOfTypeKindOf_COL_);
            vals.add(_FT_DerivedFromPhysicalId_COL_);
            vals.add(_FT_DerivedFromLogicalId_COL_);
            vals.add(_FT_DerivedFromMajorId_COL_);
            vals.add(_FT_DerivedFromType_COL_);
            vals.add(_FT_DerivedFromTypeKindOf_COL_);
            vals.add(_FT_operation_COL_);
            vals.add(_FT_operationData_COL_);
            vals.add(_FT_comment_COL_);
            vals.add(_FT_modificationDate_COL_);
            vals.add(_FT_user_COL_);
            vals.add(_FT_organization_COL_);
            vals.add(_FT_project_COL_);
            vals.add(_FT_FORMAT_JSON_);

            String str = cmd.toString();

            _log.debug("Log command: {}", str); //$NON-NLS-1$
            _log.debug("Log size({})", vals.size()); //$NON-NLS-1$
            _log.debug("parameters = {}", vals); //$NON-NLS-1$

            MQLCommand mqlCommand = new MQLCommand();

            boolean result = mqlCommand.executeCommand(_ctx, cmd.toString(), vals);
            mqlCommand.close(_ctx);
            if (!result || mqlCommand.getError() != null && mqlCommand.getError().length() != 0)
                throw new MatrixException(mqlCommand.getError());

            // parseEvent caches the event and links it to its user fact; it returns null when the
            // row holds an illegal id.
            rc = parseEvent(mqlCommand.getResult());

        }
        return rc;
    }

    private IPEvent parseEvent(JsonObject eventData) throws MatrixException {

        IPEvent rc = null;
        try {
            // getString throws when a key is missing, so every select list feeding this method
            // must include all of these columns.
            String eventId = eventData.getString(_FT_rowuuid_COL_);
            String userfactId = eventData.getString(_FT_mrowuuid_COL_);
            String ceStampString = eventData.getString(_FT_CompCES_COL_);

            String actionPhysicalId = eventData.getString(_FT_ActionPhysicalId_COL_);
            String actionLogicalId = eventData.getString(_FT_ActionLogicalId_COL_);
            String actionMajorId = eventData.getString(_FT_ActionMajorId_COL_);
            String actionM1Type = eventData.getString(_FT_ActionType_COL_);
            String actionTypeKind = eventData.getString(_FT_ActionTypeKindOf_COL_);
            // todo: this must be caculate in M1 stack
            String actionPLMType = null;
            // A non-empty physical id triggers conversion of the stored M1 type back to a PLM
            // type, reading kind "2" as a relationship and any other kind as an object. A type the
            // dictionary cannot map throws. The target, owner, instanceOf and derivedFrom blocks
            // also reject an empty M1 type.
            if (!actionPhysicalId.isEmpty()) {
                boolean isRel = actionTypeKind.equals("2") ? true : false; //$NON-NLS-1$
                actionPLMType = IPLMDicoServices.M1Type2PLMType(_ctx, actionM1Type, isRel, 2);
                if (null == actionPLMType)
                    throw new MatrixException("Unknow type of Change Action on event " + eventId);
            }

            String targetId = eventData.getString(_FT_TargetPhysicalId_COL_);
            String targetLogicalId = eventData.getString(_FT_TargetLogicalId_COL_);
            String targetMajorId = eventData.getString(_FT_TargetMajorId_COL_);
            String targetM1Type = eventData.getString(_FT_TargetType_COL_);
            String targetTypeKind = eventData.getString(_FT_TargetTypeKindOf_COL_);
            // todo: this must be caculate in M1 stack
            String targetPLMType = null;
            if (!targetId.isEmpty()) {
                boolean isRel = targetTypeKind.equals("2") ? true : false; //$NON-NLS-1$
                if (null == targetM1Type || targetM1Type.isEmpty())
                    throw new MatrixException("empty M1Type for target object on event " + eventId);
                targetPLMType = IPLMDicoServices.M1Type2PLMType(_ctx, targetM1Type, isRel, 2);
                if (null == targetPLMType)
                    throw new MatrixException("Unknow type of target object on event " + eventId);
            }

            String ownerId = eventData.getString(_FT_OwnerPhysicalId_COL_);
            String ownerLogicalId = eventData.getString(_FT_OwnerLogicalId_COL_);
            String ownerMajorId = eventData.getString(_FT_OwnerMajorId_COL_);
            String ownerM1Type = eventData.getString(_FT_OwnerType_COL_);
            String ownerTypeKind = eventData.getString(_FT_OwnerTypeKindOf_COL_);
            // todo: this must be caculate in M1 stack
            String ownerPLMType = null;
            if (!ownerId.isEmpty()) {
                boolean isRel = ownerTypeKind.equals("2") ? true : false; //$NON-NLS-1$
                if (null == ownerM1Type || ownerM1Type.isEmpty())
                    throw new MatrixException("empty M1Type for owner object on event " + eventId);
                ownerPLMType = IPLMDicoServices.M1Type2PLMType(_ctx, ownerM1Type, isRel, 2);
                if (null == ownerPLMType)
                    throw new MatrixException("Unknow type of owner object on event " + eventId);
            }

            String InstanceOfId = eventData.getString(_FT_InstanceOfPhysicalId_COL_);
            String InstanceOfLogicalId = eventData.getString(_FT_InstanceOfLogicalId_COL_);
            String InstanceOfMajorId = eventData.getString(_FT_InstanceOfMajorId_COL_);
            String InstanceOfM1Type = eventData.getString(_FT_InstanceOfType_COL_);
            String InstanceOfTypeKind = eventData.getString(_FT_InstanceOfTypeKindOf_COL_);
            // todo: this must be caculate in M1 stack
            String InstanceOfPLMType = null;
            if (!InstanceOfId.isEmpty()) {
                boolean isRel = InstanceOfTypeKind.equals("2") ? true : false; //$NON-NLS-1$
                if (null == InstanceOfM1Type || InstanceOfM1Type.isEmpty())
                    throw new MatrixException("empty M1Type for instanceOf object on event " + eventId);
                InstanceOfPLMType = IPLMDicoServices.M1Type2PLMType(_ctx, InstanceOfM1Type, isRel, 2);
                if (null == InstanceOfPLMType)
                    throw new MatrixException("Unknow type of instanciated object on event " + eventId);
            }

            String DerivedFromId = eventData.getString(_FT_DerivedFromPhysicalId_COL_);
            String DerivedFromLogicalId = eventData.getString(_FT_DerivedFromLogicalId_COL_);
            String DerivedFromMajorId = eventData.getString(_FT_DerivedFromMajorId_COL_);
            String DerivedFromM1Type = eventData.getString(_FT_DerivedFromType_COL_);
            String DerivedFromTypeKind = eventData.getString(_FT_DerivedFromTypeKindOf_COL_);
            String DerivedFromPLMType = null;
            if (!DerivedFromId.isEmpty()) {
                boolean isRel = DerivedFromTypeKind.equals("2") ? true : false; //$NON-NLS-1$
                if (null == DerivedFromM1Type || DerivedFromM1Type.isEmpty())
                    throw new MatrixException("empty M1Type for derivedFrom object on event " + eventId);
                DerivedFromPLMType = IPLMDicoServices.M1Type2PLMType(_ctx, DerivedFromM1Type, isRel, 2);
                if (null == DerivedFromPLMType)
                    throw new MatrixException("Unknow type of derived object on event " + eventId);
            }

            String eventOperation = eventData.getString(_FT_operation_COL_);
            String operationData = eventData.getString(_FT_operationData_COL_);
            String historyComment = eventData.getString(_FT_comment_COL_);
            String modificationDateStr = eventData.getString(_FT_modificationDate_COL_);
            String user = eventData.getString(_FT_user_COL_);
            String role = eventData.getString(_FT_organization_COL_);
            String project = eventData.getString(_FT_project_COL_);

            // The target physical id must be at least 32 characters. The other references are
            // attached only when their physical id reaches that length, and are left unset
            // otherwise.
            if (targetId.length() < 32)
                throw new MatrixException("Changelog: object to record cannot be empty" + " (event " + eventId + ")");

            PLMID target = new PLMID(targetPLMType, targetId, targetLogicalId, targetMajorId);
            rc = new IPEvent(eventId, target, eventOperation);
            if (actionPhysicalId.length() >= 32) {
                PLMID action = new PLMID(actionPLMType, actionPhysicalId, actionLogicalId, actionMajorId);
                rc.setActionId(action);
            }
            if (ownerId.length() >= 32) {
                PLMID owner = new PLMID(ownerPLMType, ownerId, ownerLogicalId, ownerMajorId);
                rc.setOwnerId(owner);
            }
            if (InstanceOfId.length() >= 32) {
                PLMID InstanceOf = new PLMID(InstanceOfPLMType, InstanceOfId, InstanceOfLogicalId, InstanceOfMajorId);
                rc.setInstanceOfId(InstanceOf);
            }
            if (DerivedFromId.length() >= 32) {
                PLMID DerivedFrom = new PLMID(DerivedFromPLMType, DerivedFromId, DerivedFromLogicalId, DerivedFromMajorId);
                rc.setDerivedFromId(DerivedFrom);
            }

            // The stamp is built directly from the stored text, and operation data is restored
            // from its JSON form.
            rc.setCompCES(new CEStamp(ceStampString));
            rc.setModifiedDate(modificationDateStr);
            rc.addInDataAsJSon(operationData);
            rc.setHistoryComment(historyComment);
            rc.setUser(user);
            rc.setRole(role);
            rc.setProject(project);

            // Caching replaces any event already held under this id. It happens before the user
            // fact link, so if getUserfact below has to load the fact, its getEvent call for this
            // id hits the cache instead of printing the row again.
            _transactionEvents.put(rc.getEventId(), rc);

            /* register a new actionsId */
            if (rc.getActionId() != null && !_actionPLMIDs.contains(rc.getActionId())) {
                // Each action id seen is added to the set reported by
                // getActionIDListFromTransactionHistoryRecords.
                _log.debug("  adding action {} of event {} in list", rc.getActionId().toPLMQLFormat(), rc.getEventId()); //$NON-NLS-1$
                _actionPLMIDs.add(rc.getActionId());
            }

            // record the event to the userfact
            if (null != userfactId && !userfactId.isEmpty()) {
                // Linking may load the user fact from the table, which in turn loads that fact's
                // other events.
                _log.debug("  adding event {} on uf {}", rc.getEventId(), userfactId); //$NON-NLS-1$
                getUserfact(userfactId).addEvent(rc);
            } else
                _log.debug("  event {} not link to a uf", rc.getEventId());
        } catch (IllegalPLMIDException ex) {
            // An IllegalPLMIDException while building the ids makes the method return null instead
            // of failing.
            rc = null;
            _log.info("Event {} have illegal values and cannot be read"); //$NON-NLS-1$
        }

        return rc;
    }

    private IPEvent parseEvent(String json) throws MatrixException {

        IPEvent rc = null;

        StringReader sr = new StringReader(json);
        JsonReader jr = JSON_READER_FACTORY.createReader(sr);

        try {
            // Same shape as in parseUserfact(String): one object whose selectdata holds the
            // columns.
            JsonObject eventDataObject = jr.readObject();
            _log.debug("json array size: {}", eventDataObject.size()); //$NON-NLS-1$
            JsonObject eventData = eventDataObject.getJsonObject(_FT_SELECTDATA_);
            _log.debug(json);
            rc = parseEvent(eventData);
        } finally {
            jr.close();
        }

        return rc;
    }

    /*
     * global flag on transaction
     */

    public void updateUserfact(String userfactId, int status) throws MatrixException {
        // Only a positive status produces a command. The user fact is found in the cache or
        // loaded, its cached status is changed, and mod flattablerow $1 $2 $3 $4 $5 runs with
        // ChangeLog, the id, master, status and the value. A status of 0 or less returns without
        // writing.
        IPUserfact current = _transactionUFFromUFId.get(userfactId);
        if (null == current) {
            current = getUserfact(userfactId);
            if (null == current)
                throw new MatrixException("inexisting userfact:" + userfactId);
        }
        ArrayList<String> vals = new ArrayList<String>();

        StringBuilder cmd = new StringBuilder(
                "mod flattablerow" + _FT_$_ + 1 + _FT_$_ + 2 + _FT_$_ + 3 + " "); //$NON-NLS-1$ //$NON-NLS-2$
        vals.add(_FT_CHANGELOG_);

        vals.add(userfactId);
        vals.add(_FT_master_);
        int idx = 3;
        if (status > 0) {
            idx++;
            cmd.append(_FT_$_ + idx);
            vals.add(_FT_status_);
            idx++;
            cmd.append(_FT_$_ + idx);
            vals.add(String.valueOf(status));
            // The cached status changes before the command runs, so it already holds the new value
            // if the command then fails.
            current.setStatus(status);
        }
        // idx still at 3 means no column was added.
        if (idx == 3)
            return; // nothing to do
        String str = cmd.toString();

        _log.debug("Log command: {}", str); //$NON-NLS-1$
        _log.debug("Log size({})", vals.size()); //$NON-NLS-1$
        _log.debug("parameters = {}", vals); //$NON-NLS-1$

        MQLCommand mqlCommand = new MQLCommand();
        try {
            ContextUtil.pushContext(_ctx);

            mqlCommand.executeCommand(_ctx, cmd.toString(), vals);
            if (mqlCommand.getError().length() != 0) {
                throw new MatrixException(mqlCommand.getError());
            }
        } catch (IllegalAccessException | InvocationTargetException x) {
            _log.error("ChangelogServices PushContext failed", x); //$NON-NLS-1$
            throw new MatrixException(x);
        } finally {
            try {
                ContextUtil.popContext(_ctx);
            } catch (IllegalAccessException | InvocationTargetException x) {
                _log.error("ChangelogServices PopContext failed", x); //$NON-NLS-1$
                throw new MatrixException(x);
            }
        }
    }

    /*
     * flag this userfact as done
     */

    public void flagDone(IPUserfact userfact) throws MatrixException {
        // updateUserfact ignores statuses of 0 or less, so each flag method writes only when its
        // IPUserfact constant is positive.
        updateUserfact(userfact.getId(), IPUserfact._STATUS_DONE_ASYNC_);
    }

    /*
     * flag this userfactId as invalid
     */

    public void flagInvalid(IPUserfact userfact) throws MatrixException {
        // Marks the user fact with IPUserfact._STATUS_INVALID_USERFACT_, in both the cache and the
        // table.
        updateUserfact(userfact.getId(), IPUserfact._STATUS_INVALID_USERFACT_);
    }

    /*
     * flag this userfactId as not as handled automatically (all events are valid but the resolution won't be implemented in PLM Service
     */


    public void flagManualHandling(IPUserfact userfact) throws MatrixException {
        // Marks it with IPUserfact._MANUAL_HANDLING_, written to the status column like the other
        // flags.
        updateUserfact(userfact.getId(), IPUserfact._MANUAL_HANDLING_);
    }

    /* register the action associated to the logged events */

    public void setGlobalActionId(PLMID actionData) {
        // The action applies to every event logged afterwards until it is changed, and null
        // switches the per-operation log methods off. A non-null id also joins the action set,
        // where it stays after a later reset.
        _GlobalActionId = actionData;

        /* register a new actionsId */
        if (actionData != null)
            _actionPLMIDs.add(actionData);
    }

}

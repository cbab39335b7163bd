package com.calnera.plmql.cmd.save;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.plmql.cmd.BusinessObjectEditabilityServices;
import com.calnera.plmql.cmd.CRUDEntry;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.ITransactionManager;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMDicoServices;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PLMMatrixCoreServices;
import com.calnera.plmql.cmd.RelationshipEditabilityServices;
import com.calnera.plmql.cmd.VPLMAbortException;
import com.calnera.plmql.cmd.history.IPEvent;
import com.calnera.plmql.cmd.stream.CEStampWriter;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.plmql.cmd.workspace.WSP_Constants;
import com.calnera.util.ExceptionTool;
import com.calnera.vplm.fcs.StoreChooser;
import com.calnera.vplm.m1mapping.Mapping_VPLM_ENTITY;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.JPO;
import matrix.db.MQLCommand;
import matrix.db.Relationship;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class SaveCorePLMQL extends MatrixPLMQL implements ITransactionManager, SaveServices {

    protected final PLMDataSetSaveWriter _writer;

    protected PLMID _WorkspaceID;

    protected WorkspaceMappingServices _WorkspaceMapping;

    // cache to store type informations
    // Big Object/Rel, Physical Object/Rel, Port, Connection
    HashMap _TypeCache = new HashMap(15);

    // BusinessObject cache
    protected HashMap _RefDataCache = new HashMap(_RefBufferSize);

    // Connection cache
    protected HashMap _CnxDataCache = new HashMap(_CnxBufferSize);

    // Port cache
    protected HashMap _PortDataCache = new HashMap(_PortBufferSize);

    // Instance cache
    protected HashMap _InstDataCache = new HashMap(_InstBufferSize);

    // CBP class cache
    protected HashMap _CBPClassDataCache = new HashMap(_CBPClassBufferSize);

    // CBP relationship class cache
    protected HashMap _CBPRelClassDataCache = new HashMap(_CBPRelClassBufferSize);

    private static final XLogger _logger = XLoggerFactory.getXLogger(SaveCorePLMQL.class);

    // specific processRelCreation method for Rel-to-Rel connection
    // Done in MQL
    private void processRelCreationInMQL(CreateData c) throws MatrixException {
        AttributeData at = c._AttrData;
        TypeData td = c._td;

        // create the rel
        RelationshipType rt;
        rt = new RelationshipType(td._MatrixTypeName);

        // prepare the command using MQL with positional parameters
        StringBuilder cmd = new StringBuilder();
        List l = new ArrayList();
        cmd.append("add connection $1");
        l.add(rt.getName());
        // If both the from object and the from relationship are null, getPid() on the null
        // relationship throws; one of the pair must be set, and the same holds for the to side.
        if (at._fromid != null) {
            cmd.append(" from $2");
            l.add(at._fromid.getPid());
        } else {
            cmd.append(" fromrel $2");
            l.add(at._fromrelid.getPid());
        }
        if (at._toid != null) {
            cmd.append(" to $3");
            l.add(at._toid.getPid());
        } else {
            cmd.append(" torel $3");
            l.add(at._torelid.getPid());
        }
        cmd.append(" physicalid $4 logicalid $5");
        l.add(at._plmid.getPid());
        l.add(at._plmid.getLid());
        // Positions $1 to $5 are fixed, so interface parameters start at $6; with two extensions
        // the command ends in "interface $6 interface $7" and the list holds seven values in the
        // same order.
        int param = 6;

        for (int i = 0; i < c._ExtNames.size(); i++) {
            Object obj = c._ExtNames.get(i);
            cmd.append(" interface $" + param++);
            l.add(IPLMDicoServices.PLMExt2M1Itf(_context, (String) obj));
        }

        // execute the command -- create the relationship
        MQLCommand mqlCommand = new MQLCommand();
        mqlCommand.open(_context);

        _logger.debug("processRelCreationInMQL: Creating rel-to-rel connection {}", at._plmid.getPid());

        // A failed command with an empty error text throws nothing and falls through to close(),
        // so the caller sees success although no connection exists.
        if (!mqlCommand.executeCommand(_context, cmd.toString(), l)) {
            // handle the error
            if (mqlCommand.getError().length() != 0) {
                throw new MatrixException(mqlCommand.getError().trim());
            }
        } else {
            // The relationship is reopened by the physical id passed as $4, so attribute values go
            // onto the connection just created.
            Relationship rel = new Relationship(at._plmid.getPid());
            rel.setAttributeValues(_context, at._mxattlist);
            // The stamp is applied only when it has exactly 32 characters; any other length, or
            // null, leaves the server-assigned stamp in place, and update() is called only in that
            // case.
            if ((at._updatestamp != null) && (at._updatestamp.length() == 32)) {
                rel.setUpdateStamp(_context, at._updatestamp);
                rel.update(_context);
            }
        }
        mqlCommand.close(_context);
    }

    protected TypeData computeTypeData(String type) throws MatrixException {
        // Results are cached per PLM type name, including a null left by a failed dictionary
        // lookup, so a type that failed once stays null for the rest of this instance.
        TypeData typeData = (TypeData) _TypeCache.get(type);
        if (typeData == null) {
            IVPLMCoreDictionaryType pdt = null;
            byte tt = 0;
            String m1Store = null;

            if (IPLMDicoServices.isUnicorn(_context, type)) {
                try {
                    IPLMDictionaryEntityAdapter pdea = IPLMDicoServices.PLMType2DicoType(_context, type);
                    // map the dictionary core type to the internal type code
                    int bt = pdea.getCoreType(_context);

                    // Dictionary core type codes map onto the internal codes shared with the
                    // legacy branch below: 6 becomes 5, 5 becomes 4, 3 becomes 0, 4 becomes 1, 2
                    // becomes 2, 1 becomes 3; code 7 becomes 6 or 7 depending on the class kind.
                    if (bt == 6) {
                        tt = 5;
                    } else if (bt == 5) {
                        tt = 4;
                    } else if (bt == 3) {
                        tt = 0;
                    } else if (bt == 4) {
                        tt = 1;
                    } else if (bt == 2) {
                        tt = 2;
                    } else if (bt == 1) {
                        tt = 3;
                    } else if (bt == 7) {
                        // What kind of class
                        if (pdea.isUnicornClass()) {
                            tt = 6;
                        } else if (pdea.isUnicornRelationClass()) {
                            tt = 7;
                        } else {
                            throwRuntimeException();
                        }
                    } else {
                        throwRuntimeException();
                    }

                    // Unlike the legacy branch, the store is computed here for every core type,
                    // instance codes included.
                    m1Store = StoreChooser.getStore(_context, type);

                    // Build the data instance
                    typeData = new TypeData(type, pdea, tt, pdea.getM1Type(_context), m1Store);
                } catch (MatrixException e) {
                    _logger.catching(e);
                    typeData = null;
                }
            } else {
                // Resolve the PLM type
                pdt = PLMDicoServices.PLMType2dicoType(_context, type);
                Mapping_VPLM_ENTITY typeMapping = (Mapping_VPLM_ENTITY) mapping.getEntityMapping(_context, pdt);
                String toM1Tag = PLMDicoServices.extractNameFromMapping(_context, typeMapping);

                // Find the PLM Core Type
                String coreType = pdt.getCoreType(_context);

                // Codes 4 and 5 (instances) skip the store lookup, so their TypeData carries a
                // null store.
                if ("PLMCoreRepInstance".equals(coreType)) {
                    tt = 5;
                } else if ("PLMCoreInstance".equals(coreType)) {
                    tt = 4;
                } else if ("PLMCoreReference".equals(coreType)) {
                    tt = 0;
                } else {
                    if ("PLMCoreRepReference".equals(coreType)) {
                        tt = 1;
                    } else if ("PLMPort".equals(coreType)) {
                        tt = 2;
                    } else if ("PLMConnection".equals(coreType)) {
                        tt = 3;
                    } else {
                        throwRuntimeException();
                    }

                    // the store is only computed for these core types
                    m1Store = StoreChooser.getStore(_context, type);
                }

                // Now just build the data instance
                typeData = new TypeData(type, pdt, typeMapping, tt, toM1Tag, m1Store);
            }

            _TypeCache.put(type, typeData);
        }

        return typeData;
    }

    // computes/resolves Type Acquisition (and Extension) Data
    protected void computeExtensionTypeData(TypeExtensionData fillInTED, List<String> interfaces) {
        // Each extension is translated once and written to both lists; the computed interface list
        // is appended to, not replaced, so repeated calls accumulate entries there while
        // _M1ItfNames is rebuilt each time.
        fillInTED._M1ItfNames = new ArrayList(interfaces.size());
        for (int i = 0; i < interfaces.size(); i++) {
            String i18plm = (String) interfaces.get(i);
            String m1Itf = IPLMDicoServices.PLMExt2M1Itf(_context, i18plm);
            fillInTED._AttributeComputedInterfaceList.add(m1Itf);
            fillInTED._M1ItfNames.add(m1Itf);
        }
    }

    private void computeDeletedExtensionTypeData(TypeExtensionData ted, List<String> interfaces) {
        // Deleted interface names are kept apart from the added ones and only replace the deleted
        // list.
        ted._M1DeletedItfNames = new ArrayList(interfaces.size());
        for (int i = 0; i < interfaces.size(); i++) {
            String i18plm = (String) interfaces.get(i);
            String m1Itf = IPLMDicoServices.PLMExt2M1Itf(_context, i18plm);
            ted._M1DeletedItfNames.add(m1Itf);
        }
    }

    protected void processCreateError(String plmTypeName, String plmid, MatrixException t) throws MatrixException, IOException,
            VPLMAbortException {
        _ErrorManager.processCreateError(_context, plmTypeName, plmid, t);
    }

    private void processUpdateError(MatrixException t) throws IOException {
        _ErrorManager.PostFatalError(t);
    }

    public boolean preUpdateCheck(UpdateData u) throws MatrixException, IOException {
        return newPreUpdateOrDeleteCheck(u, true, "Update", _ErrorManager, new ErrorBoundary());
    }

    public boolean preDeleteCheck(DeleteData d) throws MatrixException, IOException {
        return newPreUpdateOrDeleteCheck(d, true, "Delete", _ErrorManager, new ErrorBoundary());
    }

    public boolean preMaturityCheck(OperationData od) throws MatrixException, IOException {
        return internalPreLifecycleCheck(od, "ApplyEvent", true, new ErrorBoundary());
    }

    public boolean preUpdateCheckForNewVersion(OperationData od, String xUPInfo) throws MatrixException, IOException {
        // Only the new-version check records errors against the object's record through the
        // writer, and it does not demand an old CE stamp.
        return internalPreLifecycleCheck(od, "NewVersion", false, new ErrorBoundaryWithRecord(od._plmid, xUPInfo, _writer));
    }

    private boolean internalPreLifecycleCheck(OperationData od, String opName, boolean needCEStamp, ErrorBoundary boundary)
            throws MatrixException, IOException {

        String _oid = null;
        try {
            // A missing object is posted as fatal and the exception is rethrown, unlike the later
            // checks, which return false.
            _oid = PLMMatrixCoreServices.getOid(_context, od._plmid);
        } catch (MatrixException e) {
            boundary.beforeError();
            _ErrorManager.PostFatalError("PLM_NotRetrievedComponent", "PLMServerActionErrors", null, ExceptionTool.ConvertThrowabletoString(e));
            boundary.afterError();
            throw e;
        }

        // Test for CEStamp
        if (od._oldces == null && needCEStamp) {
            boundary.beforeError();
            _ErrorManager.PostFatalError("MissingCEStamp", "PLMServerActionErrors", null);
            boundary.afterError();
            return false;
        }

        // Retrieve the data needed for the checks.
        StringList sl = new StringList();
        sl.addElement("cestamp");
        sl.addElement("attribute[RepoPrivilege]");
        sl.addElement("reservedby");
        sl.addElement("attribute[PLMEntity.workspaceid]");
        // Reservation relationships are selected only when workspace checks are forced, since only
        // that path reads them.
        if (_ForceWSPChecks) {
            sl.addElement("from[WSLocalReserve]");
            sl.addElement("to[WSParentReserve]");
        }

        BusinessObjectWithSelect bos = (BusinessObjectWithSelect) BusinessObject.getSelectBusinessObjectData(_context,
                new String[] { _oid }, sl).get(0);

        boolean belongsToWorkspace = BusinessObjectEditabilityServices.belongsToWorkspace(bos, _WorkspaceID);
        if (this.checkBelongsToWorkspaceNeeded() && !belongsToWorkspace) {
            boundary.beforeError();
            _ErrorManager.PostFatalError("PLM_ObjectNotInCurrentWorkspace", "PLMServerActionErrors", null);
            boundary.afterError();
            return false;
        }

        boolean hasChanged = BusinessObjectEditabilityServices.hasChanged(bos, od._oldces);
        if (hasChanged) {
            boundary.beforeError();
            _ErrorManager.PostFatalError("MistmatchedCEStamp", "PLMServerActionErrors", null);
            boundary.afterError();
            return false;
        }

        // The literal flag is true for NewVersion and for any name other than ApplyEvent, so only
        // maturity events use the non-literal privilege rule.
        boolean isEditable = BusinessObjectEditabilityServices.isEditableAccordingToRepoPrivilege(bos, opName.equals("NewVersion")
                || !opName.equals("ApplyEvent"), new StringBuffer());

        if (!isEditable) {
            boundary.beforeError();
            _ErrorManager.PostFatalError("PLM_ChkEdit_NotEditableBecauseOfRepoPrivilege", "PLMServerActionErrors", null);
            boundary.afterError();
            return false;
        }

        if (_ForceWSPChecks) {
            WSP_Constants.ResEdit wCheck = BusinessObjectEditabilityServices.isEditableAccordingToWSReservationRules(_context,
                    od._plmid.getPid(), bos);
            if (wCheck == WSP_Constants.ResEdit._NOT_RESERVED_IN_WORKSPACE_) {
                boundary.beforeError();
                _ErrorManager.PostFatalError("DWS_ObjectIsNotReservedLocally", "PLMServerActionErrors", null);
                boundary.afterError();
                return false;
            } else if (wCheck == WSP_Constants.ResEdit._RESERVED_EXCLUSIVELY_IN_CHILD_WORKSPACE_) {
                boundary.beforeError();
                _ErrorManager.PostFatalError("DWS_ObjectIsReservedExclusivelyInChildWS", "PLMServerActionErrors", null);
                boundary.afterError();
                return false;
            }
        }
        // Everything is ok.
        return true;
    }

    protected boolean checkBelongsToWorkspaceNeeded() {
        if (this.isTransferOwnershipOperation() == true) {
            return false;
        }
        return true;
    }

    protected boolean newPreUpdateOrDeleteCheck(OperationData u, boolean needCEStamp, final String opName,
            ErrorManager errorManager, ErrorBoundary boundary) throws MatrixException, IOException {

        // Codes 6 and 7 are class objects; they are exempt from the CE stamp demand and from the
        // workspace and reservation-rule checks below.
        boolean isUnicornClass = u._td._type == 7 || u._td._type == 6;

        // Test for CEStamp
        if (u._oldces == null && needCEStamp && !isUnicornClass) {
            boundary.beforeError();
            _ErrorManager.PostFatalError("MissingCEStamp", "PLMServerActionErrors", null);
            boundary.afterError();
            return false;
        }

        // Here test if the object can be modified (belongs to workspace, not CD attributes...)
        boolean literal = false;
        boolean hasChanged = false;
        boolean editable = false;

        boolean belongsToWorkspace = true;
        boolean reserved = false;
        WSP_Constants.ResEdit wCheck = WSP_Constants.ResEdit._EDITABLE_;

        // initialize the stringBuffer that will contain the user info
        // when user is not authorized
        StringBuffer logInfo = new StringBuffer();
        StringBuffer repoPrivLogInfo = new StringBuffer();

        // determine if Action access is necessary
        List wActionIds = new ArrayList();
        boolean isActionAccessNeeded = false;
        boolean isExpandedAccessNeeded = false;

        // Any event of this operation carrying an action id makes action access needed; for
        // updates that can escalate to expanded access.
        List currentTransactionEvents = _ChangeLog.getCurrentTransactionEvents(u._eventIDs);

        for (Iterator iter = currentTransactionEvents.iterator(); iter.hasNext();) {
            IPEvent ev = (IPEvent) iter.next();
            PLMID ac = ev.getActionId();
            if (ac != null) {
                isActionAccessNeeded = true;
                wActionIds.add(ac);
            }
        }

        // Deletions always use the literal privilege check; updates use it only when CD attributes
        // change. Any other operation name is rejected.
        if (opName.equals("Delete")) {
            literal = true;

        } else if (opName.equals("Update")) {
            // checks whether CD attributes are modified
            literal = includesCDAttributes(u._td._PLMTypeName, u._AttrData._simplelist);
            if (isActionAccessNeeded) {
                isExpandedAccessNeeded = isObjectInActions(u._plmid);
            }
        } else {
            throwRuntimeException();
        }

        // as objects access can depends of their repo, we must retrieve it :
        if (u._td._type == 4 || u._td._type == 5 || u._td._type == 7) {
            // Expanded access through actions applies only to references; instances, ports and
            // connections under it are aborted.
            if (isExpandedAccessNeeded) {
                _ErrorManager.PostFatalError("PLM_CorrectionWrongType", "PLMServerActionErrors", null);
                throw new VPLMAbortException();
            }

            RelationshipWithSelect rws;

            if (isUnicornClass)
                rws = (RelationshipWithSelect) _CBPRelClassDataCache.get(u._plmid);
            else
                rws = (RelationshipWithSelect) _InstDataCache.get(u._plmid);

            // Test for Null
            if (rws != null) {
                hasChanged = cestampChanged(rws, u._plmid.getPid(), u._oldces, isUnicornClass);
                reserved = RelationshipEditabilityServices.isReserved(rws, logInfo);
                if (opName.equals("Update") || opName.equals("Delete")) {
                    if (!isUnicornClass) {
                        belongsToWorkspace = RelationshipEditabilityServices.belongsToWorkspace(rws, _WorkspaceID);
                        // Workspace check
                        if (_ForceWSPChecks)
                            wCheck = RelationshipEditabilityServices.isEditableAccordingToWSReservationRules(_context, rws);
                    }
                }
                editable = RelationshipEditabilityServices.isEditableAccordingToRepoPrivilege(rws, literal, repoPrivLogInfo);
            } else {
                _ErrorManager.PostFatalError("PLM_NotRetrievedComponent", "PLMServerActionErrors", null);
                throw new VPLMAbortException();
            }

        } else {
            BusinessObjectWithSelect bws = null;
            switch (u._td._type) {
                case 0:
                case 1:
                    bws = (BusinessObjectWithSelect) _RefDataCache.get(u._plmid);
                    break;
                case 2:
                    if (isExpandedAccessNeeded) {
                        _ErrorManager.PostFatalError("PLM_CorrectionWrongType", "PLMServerActionErrors", null);
                        throw new VPLMAbortException();
                    }
                    bws = (BusinessObjectWithSelect) _PortDataCache.get(u._plmid);
                    break;
                case 3:
                    if (isExpandedAccessNeeded) {
                        _ErrorManager.PostFatalError("PLM_CorrectionWrongType", "PLMServerActionErrors", null);
                        throw new VPLMAbortException();
                    }
                    bws = (BusinessObjectWithSelect) _CnxDataCache.get(u._plmid);
                    break;
                case 6:
                    bws = (BusinessObjectWithSelect) _CBPClassDataCache.get(u._plmid);
                    break;
                default:
                    throwRuntimeException();
                    break;
            }

            // Test for Null
            if (bws != null) {
                hasChanged = cestampChanged(bws, u._plmid.getPid(), u._oldces, isUnicornClass);
                editable = BusinessObjectEditabilityServices.isEditableAccordingToRepoPrivilege(bws, literal, repoPrivLogInfo);
                reserved = BusinessObjectEditabilityServices.isReserved(bws, logInfo);
                if (opName.equals("Update") || opName.equals("Delete")) {
                    if (!isUnicornClass) {
                        belongsToWorkspace = BusinessObjectEditabilityServices.belongsToWorkspace(bws, _WorkspaceID);
                        if (_ForceWSPChecks)
                            wCheck = BusinessObjectEditabilityServices.isEditableAccordingToWSReservationRules(_context, bws);
                    }
                }
            } else {
                _ErrorManager.PostFatalError("PLM_NotRetrievedComponent", "PLMServerActionErrors", null);
                throw new VPLMAbortException();
            }
        }

        // Failures are reported in a fixed order: stamp mismatch, repo privilege, workspace, lock,
        // then reservation rules; only the first one is posted.
        if (hasChanged) {
            boundary.beforeError();
            _ErrorManager.PostFatalError("MistmatchedCEStamp", "PLMServerActionErrors", null);
            boundary.afterError();
            return false;
        }

        if (!editable) {
            boundary.beforeError();
            _ErrorManager.PostFatalError("PLM_ChkEdit_NotEditableBecauseOfRepoPrivilege", "PLMServerActionErrors", null);
            boundary.afterError();
            return false;
        }

        if (this.checkBelongsToWorkspaceNeeded()) {
            if (!belongsToWorkspace) {
                boundary.beforeError();
                _ErrorManager.PostFatalError("PLM_ObjectNotInCurrentWorkspace", "PLMServerActionErrors", null);
                boundary.afterError();
                return false;
            }
        }

        // reserved by another user
        String reservedBy = logInfo.toString();
        // The reserved-by name comes from logInfo as filled by isReserved; a reservation by the
        // current user, ignoring case, does not block.
        if (reserved && !reservedBy.equalsIgnoreCase(_context.getUser())) {
            boundary.beforeError();
            ArrayList my_args = new ArrayList();
            my_args.add(reservedBy);
            _ErrorManager.PostFatalError("PLM_LockedByAnotherUser", "PLMServerActionErrors", my_args);
            boundary.afterError();
            return false;
        }

        if (_ForceWSPChecks) {
            if (wCheck == WSP_Constants.ResEdit._NOT_RESERVED_IN_WORKSPACE_) {
                boundary.beforeError();
                _ErrorManager.PostFatalError("DWS_ObjectIsNotReservedLocally", "PLMServerActionErrors", null);
                boundary.afterError();
                return false;
            } else if (wCheck == WSP_Constants.ResEdit._RESERVED_EXCLUSIVELY_IN_CHILD_WORKSPACE_) {
                boundary.beforeError();
                _ErrorManager.PostFatalError("DWS_ObjectIsReservedExclusivelyInChildWS", "PLMServerActionErrors", null);
                boundary.afterError();
                return false;
            }
        }

        return true;
    }

    // SaveService I/F
    @Override
    public void update(Context context, PLMDataSetSaveWriter writer, CRUDEntry entry) throws MatrixException, IOException {
        addUpdateData(entry);
    }

    public void internalUpdate(UpdateData u) throws MatrixException, IOException {
        // Setting this flag makes the transaction parameters include a CE stamp once any update
        // runs.
        _NeedCEStampInTransactionParameters = true;

        PLMID pID = u._plmid;
        BusinessObjectWithSelect bws = null;
        RelationshipWithSelect ws = null;

        // Class objects get their logical and major ids from the cached selects, so the record
        // carries the full identity rather than the incoming one.
        if ((bws = (BusinessObjectWithSelect) _CBPClassDataCache.get(u._plmid)) != null) {
            // Calculates the logicalID on the fly.
            String logicalId = (String) bws.getSelectData("logicalid");
            String majorId = (String) bws.getSelectData("majorid");
            pID = new PLMID(u._plmid.getTypeName(), u._plmid.getPid(), logicalId, majorId);
        } else if ((ws = (RelationshipWithSelect) _CBPRelClassDataCache.get(u._plmid)) != null) {
            String logicalId = (String) ws.getSelectData("logicalid");
            String majorId = (String) ws.getSelectData("majorid");
            pID = new PLMID(u._plmid.getTypeName(), u._plmid.getPid(), logicalId, majorId);
        }

        // Write the record
        if (u._isImport)
            writeRecord("IMPORT UPDATED", pID);
        else
            writeRecord("Update", pID);
        // The error log is flushed and the record closed even when the check or the update throws;
        // a flush failure is only logged so that closeRecord still runs.
        try {
            if (preUpdateCheck(u)) {
                update(u);
            }
        } finally {
            try {
                _ErrorManager.flushRecordErrorLog();
            } catch (IOException e) {
                _logger.catching(e);
            } finally {
                _writer.closeRecord();
            }
        }
    }

    protected void writeCEStamp() throws IOException, MatrixException {
        // The stamp is rendered as text only when tracing is on, to spare the formatting cost
        // otherwise.
        if (_logger.isTraceEnabled()) {
            _logger.entry(CEStampWriter.toString(this.getCEStamp()));
        }
        _writer.writeCEStampAttr(this.getCEStamp());
    }

    public void transferOwnershipForBO(Context context, PLMID plmid, BusinessObject bo, String PLMGroupName, String PLMProjectName,
            String PLMOrgName) throws MatrixException, IOException {
        // Owner access check
        if ((null != PLMGroupName || null != PLMProjectName || null != PLMOrgName)) {
            // Access is checked before anything is logged, so a denied request leaves no
            // change-log or workspace entry.
            if (!bo.checkAccess(context, (short) 9)) {
                _ErrorManager.PostFatalError("PLM_SecurityDenied", "PLMServerActionErrors", null);
                return;
            }

            _ChangeLog.logTransferOwnership(plmid, null, null, PLMGroupName, null, PLMProjectName, null, PLMOrgName, null, "", null,
                    null, null, null);
            _WorkspaceMapping.logUpdateOperation(plmid);

            JPO.invoke(context, "VPLMPosSetOwnership", null, "setObjectOwnership", new String[] { bo.getObjectId(context),
                    PLMGroupName, PLMProjectName, PLMOrgName });
        }

        AttributeList alist = new AttributeList();

        // elevate the context.
        PLMSecurityManager manager = new PLMSecurityManager(context);

        // The user agent context is pushed only around the attribute update, and the finally block
        // always pops it, even when the update throws or returns early.
        try {
            manager.pushUserAgentContext();

            if (this.setAttributeValues(alist, (ErrorObject) bo)) {
                return;
            }
        } finally {
            if (null != manager) {
                manager.popUserAgentContext();
            }
        }
    }

} // --- class SaveCorePLMQL ---

/*
 * Saves PLMQL entries by adding business-rule "openings", iteration snapshots and stream file
 * cleanup to the save flow inherited from SaveCorePLMQL. preProcess runs the pre-check openings,
 * then the iteration snapshot, then the optional external pre-process. postProcess runs the action
 * openings, then the post-check openings, then the optional external post-process. In both, each
 * step runs only while the previous one returned true. loadExistingObjects picks out the
 * operations that carry stream descriptors and deletes their already stored files while the
 * user-agent security context is pushed. overridableEnd processes FCS URLs under that same pushed
 * context, then resolves merges when _resolveMerge is set.
 */
package com.calnera.plmql.cmd.save;

import com.lanvebex.EKLEngine.common.lib.PLMIDSet;
import com.lanvebex.EKLEngine.openings.lib.OpeningsParam;
import com.lanvebex.EKLEngine.openings.lib.OpeningsServices;
import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.jsystem.util.Sys;
import com.calnera.plmql.cmd.ExternalServices;
import com.calnera.plmql.cmd.FCSFileName;
import com.calnera.plmql.cmd.FCSURLServices;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PLMMatrixCoreServices;
import com.calnera.plmql.cmd.PLMQLEntry;
import com.calnera.plmql.cmd.SimpleAttribute;
import com.calnera.plmql.cmd.StreamDescriptor;
import com.calnera.plmql.cmd.StreamDescriptorList;
import com.calnera.plmql.cmd.snapshot.SnapshotForCorrection;
import com.calnera.plmql.cmd.snapshot.SnapshotForIteration;
import com.calnera.plmql.cmd.snapshot.SnapshotServices;
import com.calnera.plmql.cmd.stream.CEStampWriter;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.util.ActiveFeatures;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class SavePLMQL extends SaveCorePLMQL {
    private final static XLogger LOGGER = XLoggerFactory.getXLogger(SavePLMQL.class);

    /**
     * Created on the first enabled call to processIteration and reused by later calls on the same
     * instance.
     */
    protected SnapshotForIteration _snapshotForIteration = null;

    public final String _PORT_BASE_TYPE_ = "PLMCORE/PLMPort";
    public final String _REP_BASE_TYPE_ = "PLMCORE/PLMCoreRepReference";
    /**
     * Attribute name that processIteration matches case-insensitively on port entries to read the
     * port's owner PLMID straight from the message.
     */
    public final String _V_OWNER_ = "V_Owner";

    @Override
    public final boolean isSave() {
        return true;
    }

    public SavePLMQL(Context cxt, PLMDataSetSaveWriter lPLMDataSetSaveWriter) throws MatrixException {
        super(cxt, lPLMDataSetSaveWriter);
    }

    /**
     * Adds each operation whose attribute data holds at least one SDData with a non-empty stream
     * descriptor list. The break stops after the first such SDData, so an operation is added once
     * per call. A null operation list adds nothing, but each operation's _SDDataList must be
     * non-null.
     */
    private void appendObjectWithStream(List iResultNoStream, List iOperationDataList) {
        if (iOperationDataList == null)
            return;
        for (Iterator iIt = iOperationDataList.iterator(); iIt.hasNext();) {
            OperationData lOP = (OperationData) iIt.next();

            AttributeData lAtData = lOP._AttrData;
            int size = lAtData._SDDataList.size();
            for (int i = 0; i < size; i++) {

                SDData lSDData = (SDData) lAtData._SDDataList.get(i);
                if (lSDData._SDList != null && lSDData._SDList.size() > 0) {
                    iResultNoStream.add(lOP);
                    break;
                }
            }
        }
    }

    /**
     * Copies the _plmid of every operation, in list order. The list must be non-null, and null
     * PLMIDs are copied as they are.
     */
    private void appendPLMID(List iResultNoStream, List iOperationDataList) {
        for (int i = 0; i < iOperationDataList.size(); i++) {
            iResultNoStream.add(((OperationData) iOperationDataList.get(i))._plmid);
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected void loadExistingObjects() throws MatrixException, IOException {
        // Setting any value under this context key skips the whole stream-file deletion pass.
        if (_PLMQLContext.get("skip_stream_integrity_test") == null) {
            List lListQuasiOP = (List) _UpdateData.get(1);
            List lListDeleteOP = (List) _UpdateData.get(2);
            List lListPhFiltering = (List) _UpdateData.get(3);
            List lListLFiltering = (List) _UpdateData.get(6);

            // The capacity is the sum of the four list sizes, with a null list counted as zero.
            // For sizes 3, null, 2 and 0 it is 5. This is an upper bound, because only operations
            // with stream descriptors are added.
            ArrayList lResultNoStream = new ArrayList(
                    (lListQuasiOP == null ? 0 : lListQuasiOP.size())
                    + (lListDeleteOP == null ? 0 : lListDeleteOP.size())
                    + (lListPhFiltering == null ? 0 : lListPhFiltering.size())
                    + (lListLFiltering == null ? 0 : lListLFiltering.size()));

            appendObjectWithStream(lResultNoStream, lListQuasiOP);
            appendObjectWithStream(lResultNoStream, lListDeleteOP);
            appendObjectWithStream(lResultNoStream, lListPhFiltering);
            appendObjectWithStream(lResultNoStream, lListLFiltering);

            // This runs even when no operation qualified. The fetch then gets an empty ID list and
            // the loop does nothing.
            renameFilesForMulipleObject(_context, lResultNoStream);
        }

    }

    @SuppressWarnings({"unchecked"})
    private void renameFilesForMulipleObject(Context cxt, List<OperationData> iResultNoStream) throws MatrixException, IOException {
        // The IDs come from the operations' own _plmid, in the same order as iResultNoStream.
        ArrayList<PLMID> iIDList = new ArrayList<PLMID>(iResultNoStream.size());
        appendPLMID(iIDList, iResultNoStream);
        // One batch fetch with no extra selects. The result map is keyed by PID string, which is
        // how the loop below looks objects up.
        Map lResult = PLMMatrixCoreServices.fetchObjectsKnowingTheyExist(cxt, iIDList, new StringList());

        PLMSecurityManager lSManager = null;
        try {
            // The user-agent context is pushed once for the whole loop, which is why the callee
            // can skip pushing it. The finally block pops it only if the manager was created.
            lSManager = new PLMSecurityManager(_context);
            lSManager.pushUserAgentContext();

            LOGGER.trace("renameFilesForMulipleObject: {} objects to rename ", iResultNoStream.size());

            for (Iterator iIt = iResultNoStream.iterator(); iIt.hasNext();) {
                OperationData lOP = (OperationData) iIt.next();
                PLMID lID = lOP._plmid;
                AttributeData lAtData = lOP._AttrData;

                // The fetched object is looked up by the operation's PLMID, while the attribute
                // data's PLMID drives the lookup in _existingObjects and the file naming. A
                // missing fetch entry passes null, so the callee relies only on _existingObjects.
                renameFilesWithoutPushContext(cxt, (BusinessObjectWithSelect) lResult.get(lID.getPid()), lAtData._plmid,
                        lAtData._SDDataList);
            }
        } finally {
            if (lSManager != null)
                lSManager.popUserAgentContext();
        }

    }

    /**
     * Deletes the stored files of the modified streams that already exist on the object.
     */

    @SuppressWarnings({"unchecked"})
    private void renameFilesWithoutPushContext(Context cxt, BusinessObject iMOP, PLMID iPIDo, List iSDData) throws MatrixException,
            IOException {
        // The caller must already have pushed the user-agent context.
        BusinessObjectWithSelect lS = null;

        // An entry in _existingObjects wins over the object passed in. iMOP is used only when no
        // entry exists and it carries select data.
        if (_existingObjects != null) {
            lS = (BusinessObjectWithSelect) _existingObjects.get(iPIDo.getPid());
        }

        if (null == lS && null != iMOP && iMOP instanceof BusinessObjectWithSelect) {
            lS = (BusinessObjectWithSelect) iMOP;
        }

        if (null == lS) {
            return;
        }
        // For these types a stored file name is parsed together with its format, instead of from
        // the name alone.
        boolean isCBPType = IPLMDicoServices.isCBPType(_context, iPIDo.getTypeName());

        // These two lists run in parallel: index i of each describes the same stored file. The
        // format list is read only for the types checked above.
        StringList lNew = lS.getSelectDataList("format.file.name");
        StringList lFF = lS.getSelectDataList("format.file.format");
        if (lNew == null) {
            return;
        }

        // Groups the object's stored file names by stream ID, skipping empty names. For example,
        // names "a", "" and "b", with a and b sharing stream ID X, give {X: [a, b]}. Only the keys
        // are used below, to test whether a stream already has a stored file.
        Map<String, List<String>> lStore2List = new HashMap<String, List<String>>();
        for (int i = 0, size = lNew.size(); i < size; i++) {
            String lNNew = (String) lNew.get(i);
            if (lNNew.length() > 0) {
                FCSFileName lRef;
                if (isCBPType)
                    lRef = new FCSFileName((String) lFF.get(i),
                            "''",
                            lNNew);
                else
                    lRef = new FCSFileName(lNNew);
                List lList = (List<String>) lStore2List.get(lRef.getStreamID());
                if (null == lList) {
                    lList = new ArrayList<String>();
                    lStore2List.put(lRef.getStreamID(), lList);
                }
                lList.add(lNNew);
            }
        }

        for (int iAtt = 0, size = iSDData.size(); iAtt < size; iAtt++) {
            StreamDescriptorList lSDL = ((SDData) iSDData.get(iAtt))._SDList;
            if (lSDL != null) {

                // Only nested StreamDescriptorList elements are handled. Plain StreamDescriptor
                // entries at this level and any other objects are skipped.
                for (Iterator iItL = lSDL.iterator(); iItL.hasNext();) {
                    Object lSD = iItL.next();
                    if (lSD instanceof StreamDescriptor)
                        continue;
                    if (!(lSD instanceof StreamDescriptorList))
                        continue;
                    StreamDescriptorList lStreamDescriptor = (StreamDescriptorList) lSD;
                    int lStreamFunc = lStreamDescriptor.getFunc();
                    int lSize = lStreamDescriptor.size();

                    if (lStreamFunc == 1) {
                        for (int i = 0; i < lSize; i++) {
                        }
                    } else if (lStreamFunc == 64) {
                        // Each descriptor under function code 64 gets its own one-element file
                        // list for deleteFiles.
                        for (int i = 0; i < lSize; i++) {
                            List lFile = new ArrayList();
                            StreamDescriptor lSD2 = (StreamDescriptor) lStreamDescriptor.get(i);
                            
                            if (isCBPType) {
                                // Numeric formats are replaced by the generic one
                                try {
                                    // Format "12" becomes "generic", while "pdf" throws and stays
                                    // as it is. The descriptor is changed in place, so later users
                                    // of lSD2 also see "generic".
                                    Integer.parseInt(lSD2.getFormat());
                                    lSD2.setFormat("generic");
                                } catch (NumberFormatException iException) {
                                    // Non-numeric format is kept
                                }
                            }
                            
                            // The computed file name is deleted only when the object already has a
                            // stored file for this stream ID.
                            if (null != lStore2List.get(lSD2.getID())) {
                                String lName = FCSURLServices.computeFileName(iPIDo, lSD2);
                                lFile.add(lName);
                                deleteFiles(cxt, lS, lSD2, lFile);
                            } else if ("8".equals(lSD2.getFormat())) {
                                LOGGER.warn("Attempting to delete an UV Stream that has already been deleted : {}", lSD2);
                            }
                        }
                    }

                }
            }
        }
    }
    /**
     * The pre-check step always runs. If it returns false, neither the iteration snapshot nor the
     * external pre-process runs, and false is returned.
     */
    @SuppressWarnings({"unchecked"})
    @Override
    public boolean preProcess(Context cxt, PLMDataSetSaveWriter lPLMDataSetSaveWriter, List iCRUDEntryList) throws MatrixException,
            IOException {
        boolean result = true;

        result = preCheckCRUDEntries(cxt, lPLMDataSetSaveWriter, iCRUDEntryList);

        if (result) {
            // Processing Iteration only when previous step returns true.
            result = processIteration(cxt, lPLMDataSetSaveWriter, iCRUDEntryList);
        }

        // EBL after OpeningsExecution ==> ExternalServices
        if (result && ActiveFeatures.isCfgInternalBL_ON)
            result = ExternalServices.executeCfgInternalBLPreProcess(cxt,
                    lPLMDataSetSaveWriter,
                    _ErrorManager, iCRUDEntryList);

        return result;
    }
    /**
     * Action openings get the objects created during merging, grouped by PLMID. Post-checks and
     * the external post-process run only after earlier steps succeed.
     */
    @SuppressWarnings({"unchecked"})
    @Override
    public boolean postProcess(Context cxt, PLMDataSetSaveWriter lPLMDataSetSaveWriter, List iCRUDEntryList) throws MatrixException,
            IOException {
        boolean result = true;

        result = actionCRUDEntries(cxt, lPLMDataSetSaveWriter, iCRUDEntryList, _MergingServices.getCreatedObjects());

        if (result) {
            result = postCheckCRUDEntries(cxt, lPLMDataSetSaveWriter, iCRUDEntryList);
        }

        // EBL
        if (result && ActiveFeatures.isCfgInternalBL_ON)
            result = ExternalServices.executeCfgInternalBLPostProcess(cxt,
                    lPLMDataSetSaveWriter,
                    _ErrorManager, iCRUDEntryList);

        return result;
    }
    /**
     * lOK is part of the loop condition, so the first failing entry ends the loop and later
     * entries are never examined.
     */
    @SuppressWarnings({"unchecked"})
    public boolean preCheckCRUDEntries(Context cxt, PLMDataSetSaveWriter lPLMDataSetSaveWriter, List iEntryList)
            throws MatrixException, IOException {

        boolean lOK = true;
        for (Iterator iIt = iEntryList.iterator(); iIt.hasNext() && lOK;) {
            PLMQLEntry lEntry = (PLMQLEntry) iIt.next();
            String lOperation = lEntry.getOperation();
            String lHint = lEntry.getHint();

            PLMID iPLMID = lEntry.getPLMID();

            // A missing PLMID posts a global error. The continue then meets the loop test with lOK
            // false, so the method returns false.
            if (null == iPLMID) {
                String lErrorMsg =  "Input error : Attribute 'PLMID' was not found in PLMQL message.";
                LOGGER.error(lErrorMsg);
                _ErrorManager.PostGlobalError(lErrorMsg);

                lOK = false;
                continue;
            }

            // Entries that are not M1-mapped pass without running any opening.
            if (isM1mapped(iPLMID)) {
                // A null opening name means no pre-check exists for this operation, hint and
                // transfer-ownership mode, and lOK stays unchanged.
                String lOpening = OpeningsServices.getPreCheckOpening(lOperation, lHint, isTransferOwnershipOperation());

                if (lOpening != null) {
                    try {
                        OpeningsParam param = new OpeningsParam(getBRServices(),
                                lHint,
                                lOpening,
                                cxt,
                                lEntry,
                                _WorkspaceID,
                                _ChangeLog,
                                _ErrorManager,
                                lPLMDataSetSaveWriter);

                        setPolicyOnEKLParam(cxt, param, lEntry, false);

                        // The opening's validation result becomes the entry's result.
                        lOK = OpeningsServices.validationStep(param);
                    } catch (Exception iEx) {
                        // The fatal error is written inside a record for this PLMID and hint, then
                        // the transaction is aborted and validation fails.
                        lPLMDataSetSaveWriter.openRecordForWrite(iPLMID, lHint);
                        _ErrorManager.PostFatalError(iEx);
                        lPLMDataSetSaveWriter.closeRecord();

                        lOK = false;
                        _ErrorManager.abortTransaction();
                    }
                }

                // Delete hints that passed validation also run the PLMPreActionDelete action
                // opening, even when no pre-check opening exists. Its result then becomes the
                // validation result.
                if (lOK && "DELETE".equalsIgnoreCase(lHint)) {
                    String lDELETEOpening = "PLMPreActionDelete";
                    if (null != lDELETEOpening) {
                        try {
                            // Unlike the validation parameters, the delete action also receives
                            // the CE stamp as a string.
                            OpeningsParam param = new OpeningsParam(getBRServices(),
                                    lHint,
                                    lDELETEOpening,
                                    cxt,
                                    lEntry,
                                    _WorkspaceID,
                                    _ChangeLog,
                                    _ErrorManager,
                                    lPLMDataSetSaveWriter,
                                    CEStampWriter.toString(getCEStamp()));

                            lOK = OpeningsServices.actionStep(param);

                        } catch (Exception iEx) {
                            lPLMDataSetSaveWriter.openRecordForWrite(iPLMID, lHint);
                            _ErrorManager.PostFatalError(iEx);
                            lPLMDataSetSaveWriter.closeRecord();

                            lOK = false;
                            _ErrorManager.abortTransaction();
                        }
                    }
                }
            }
        }
        return lOK;
    }
    /**
     * Follows the same per-entry pattern as preCheckCRUDEntries, but there is no null-PLMID check
     * and no delete action. It stops at the first failing entry.
     */
    @SuppressWarnings({"unchecked"})
    public boolean postCheckCRUDEntries(Context cxt, PLMDataSetSaveWriter lPLMDataSetSaveWriter, List iEntryList) throws MatrixException,
            IOException {

        boolean lOK = true;
        for (Iterator iIt = iEntryList.iterator(); iIt.hasNext() && lOK;) {
            PLMQLEntry lEntry = (PLMQLEntry) iIt.next();
            String lOperation = lEntry.getOperation();
            String lHint = lEntry.getHint();

            if (isM1mapped(lEntry.getPLMID())) {
                String lOpening = OpeningsServices.getPostCheckOpening(lOperation, lHint, isTransferOwnershipOperation());
                if (lOpening != null) {
                    try {
                        OpeningsParam param = new OpeningsParam(getBRServices(),
                                lHint,
                                lOpening,
                                cxt,
                                lEntry,
                                _WorkspaceID,
                                _ChangeLog,
                                _ErrorManager,
                                lPLMDataSetSaveWriter);

                        setPolicyOnEKLParam(cxt, param, lEntry, false);

                        lOK = OpeningsServices.validationStep(param);
                    } catch (Exception iEx) {
                        // On an exception, the error is written in a record for this entry, the
                        // transaction is aborted and false is returned.
                        lPLMDataSetSaveWriter.openRecordForWrite(lEntry.getPLMID(), lHint);
                        _ErrorManager.PostFatalError(iEx);
                        lPLMDataSetSaveWriter.closeRecord();

                        lOK = false;
                        _ErrorManager.abortTransaction();
                    }
                }
            }
        }
        return lOK;
    }
    /**
     * Runs the action opening of each M1-mapped entry, stopping at the first false result or
     * exception. iCreatedTransientMap must be non-null. An entry with no created objects passes
     * null as its list.
     */
    @SuppressWarnings({"unchecked"})
    public boolean actionCRUDEntries(Context cxt,
            PLMDataSetSaveWriter lPLMDataSetSaveWriter,
            List iEntryList,
            Map<PLMID, List<PLMID>> iCreatedTransientMap) throws MatrixException, IOException {

        boolean lOK = true;
        for (Iterator iIt = iEntryList.iterator(); iIt.hasNext() && lOK;) {
            PLMQLEntry lEntry = (PLMQLEntry) iIt.next();
            PLMID iPLMID = lEntry.getPLMID();
            String lOperation = lEntry.getOperation();
            String lHint = lEntry.getHint();

            if (isM1mapped(iPLMID)) {
                String lOpening = OpeningsServices.getActionOpening(lOperation, lHint, isTransferOwnershipOperation());
                if (lOpening != null) {
                    try {
                        OpeningsParam param = new OpeningsParam(getBRServices(),
                                lHint,
                                lOpening,
                                cxt,
                                lEntry,
                                _WorkspaceID,
                                _ChangeLog,
                                _ErrorManager,
                                lPLMDataSetSaveWriter,
                                CEStampWriter.toString(getCEStamp()),
                                iCreatedTransientMap.get(iPLMID));

                        setPolicyOnEKLParam(cxt, param, lEntry, false);

                        lOK = OpeningsServices.actionStep(param);
                    } catch (Exception iEx) {
                        // Action failures are written in an update record, unlike the check
                        // methods, which open a regular record with the hint.
                        lPLMDataSetSaveWriter.openRecordUpdateForWrite(lEntry.getPLMID());
                        _ErrorManager.PostFatalError(iEx);
                        lPLMDataSetSaveWriter.closeRecordUpdate();

                        lOK = false;
                        _ErrorManager.abortTransaction();
                    }
                }
            }
        }
        return lOK;
    }
    /**
     * _snapshot is created once and reused. Each call logs a correction that links the original ID
     * to the snapshot's revision ID under the current CE stamp.
     */
    @SuppressWarnings({"unchecked"})
    @Override
    void createSnapshotForCorrection(BusinessObject iMOP, PLMID iIDo) throws IOException, MatrixException {
        if (_snapshot == null)
            _snapshot = new SnapshotForCorrection(_context, _writer, _ErrorManager, _ChangeLog, getCEStamp(), _WorkspaceMapping);

        PLMID lRevPLMID = _snapshot.createSnapshot(iMOP, iIDo);
        _ChangeLog.logCorrection(iIDo, lRevPLMID, null, "", getCEStamp(), null, null, null);
    }

    /**
     * Returns true at once when iteration snapshots are disabled. Otherwise it gathers the rep
     * references to snapshot: those being updated or deleted, and the rep-reference owners of
     * ports in the message. It then fetches their business objects and returns the snapshot
     * result.
     */
    @SuppressWarnings({"unchecked"})
    boolean processIteration(Context iContext, PLMDataSetSaveWriter lPLMDataSetSaveWriter, List iListPLMQLEntry)
            throws MatrixException, IOException {
        if (!SnapshotForIteration.Enabled(iContext)) {
            return true;
        }

        PLMIDSet lRepRefPLMIDSet = new PLMIDSet(iContext);
        PLMIDSet lPortPLMIDSet = new PLMIDSet(iContext);
        BusinessObjectWithSelectList lBusinessObjectList = new BusinessObjectWithSelectList();

        if (null == _snapshotForIteration) {
            _snapshotForIteration = new SnapshotForIteration(_context, _writer, _ErrorManager, _ChangeLog, getCEStamp(), _WorkspaceMapping);
        }

        for (PLMQLEntry lEntry : (List<PLMQLEntry>) iListPLMQLEntry) {

            PLMID lPLMID = lEntry.getPLMID();
            String lHint = lEntry.getHint();

            // The dictionary type is resolved for every entry, so each entry needs a PLMID with a
            // type name.
            IPLMDictionaryEntityAdapter lDictionaryType = IPLMDicoServices.PLMType2DicoType(iContext, lPLMID.getTypeName());

            // If the operation is an update or a delete and if the type
            // is a RepReference
            if (("UPDATE".equalsIgnoreCase(lHint) || "DELETE".equalsIgnoreCase(lHint))
                    && lDictionaryType.isPLMCoreRepReference(iContext)) {
                lRepRefPLMIDSet.addPLMID(lPLMID);
            }

            // Get the VPMOwner value from the PLMID of the port,
            // The iteration will have to be done on this VPMOwner type
            // and not on the port
            if (lDictionaryType.isPLMPort(iContext)) {
                boolean lIsOwnerFound = false;

                List lAtbNames = lEntry.getAtbNames();
                if (lAtbNames != null) {
                    
                    // Stops at the first V_Owner attribute. The value at the same index of
                    // getAtbValues is taken as the owner's PLMID, so the values list must parallel
                    // the names list.
                    for (int i = 0, size = lAtbNames.size(); i < size && !lIsOwnerFound; i++) {
                        if (_V_OWNER_.equalsIgnoreCase(((SimpleAttribute) lAtbNames.get(i)).getName())) {
                            lIsOwnerFound = true;

                            PLMID lOwnerPLMID = (PLMID) lEntry.getAtbValues().get(i);
                            IPLMDictionaryEntityAdapter lOwnerDictionaryType = IPLMDicoServices.PLMType2DicoType(iContext, lOwnerPLMID.getTypeName());

                            // An owner found in the message that is not a rep reference adds
                            // nothing, and the port is not queued for owner lookup either.
                            if (lOwnerDictionaryType.isPLMCoreRepReference(iContext)) {
                                lRepRefPLMIDSet.addPLMID(lOwnerPLMID);
                            }
                        }
                    }
                }

                // Ports whose message lacks V_Owner are collected so their owners can be fetched
                // in one batch below.
                if (!lIsOwnerFound) // V_Owner not found --> owner is retrieved from the port
                    lPortPLMIDSet.addPLMID(lPLMID);

            }
        }

        // Owners fetched from the database are merged with the rep references already collected.
        if (!lPortPLMIDSet.isEmpty())
            lRepRefPLMIDSet = PLMIDSet.plus(lRepRefPLMIDSet, SnapshotServices.retrievePortsOwners(iContext, lPortPLMIDSet));

        if (!lRepRefPLMIDSet.isEmpty())
            lBusinessObjectList.addAll(SnapshotServices.retrieveBOFromPLMIDSet(iContext, lRepRefPLMIDSet));

        // The snapshot is requested even when the list is empty.
        return _snapshotForIteration.createSnapshot(lBusinessObjectList);
    }
    @SuppressWarnings({"unchecked"})
    @Override
    public void endProcessContext() throws MatrixException {
        super.endProcessContext();
        // With GetUrlsFromMessage set, FCS URLs are processed here, and overridableEnd only runs
        // the receipt-based doit steps.
        if (Sys.getEnv("GetUrlsFromMessage") != null) {
            processFCSURL(_context);
        }
    }
    @SuppressWarnings({"unchecked"})
    @Override
    public void overridableEnd(Context context) throws MatrixException, IOException {
        // The context is pushed before the try, so the finally block always pops it. Merge
        // resolution below runs after the pop.
        PLMSecurityManager lSManager = new PLMSecurityManager(context);
        lSManager.pushUserAgentContext();
        try {
            if (Sys.getEnv("GetUrlsFromMessage") != null) {
                // Each store list is sent only when its receipts are non-empty.
                if (!_receipt4Stores.isEmpty())
                    executeDoit(_context, _STORE_TO_FCSURL_List, _receipt4Stores);
                if (!_receipt4StoresLF.isEmpty())
                    executeDoit(_context, _STORE_TO_FCSURL_List_LF, _receipt4StoresLF);
            } else {
                // Without GetUrlsFromMessage, FCS URL processing happens here instead of in
                // endProcessContext.
                processFCSURL(context);
            }
        } finally {
            lSManager.popUserAgentContext();
        }
        if (_resolveMerge) {

            _MergingServices.resolveMerge(this, getCEStamp(), _ChangeLog, _WorkspaceID, _WorkspaceMapping, _ErrorManager, _writer, true);

        }

    }
}

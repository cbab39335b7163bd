package com.calnera.plmql.cmd;

import com.lanvebex.EKLEngine.common.lib.PLMIDSet;
import com.lanvebex.EKLEngine.openings.lib.OpeningsParam;
import com.lanvebex.EKLEngine.openings.lib.OpeningsServices;
import com.lanvebex.i3dx.core.delete.I3DXDeleteInputInternal;
import com.calnera.plmql.cmd.save.SaveCorePLMQL;
import com.calnera.plmql.cmd.snapshot.SnapshotForIteration;
import com.calnera.plmql.cmd.snapshot.SnapshotServices;
import com.calnera.plmql.cmd.stream.CEStampWriter;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.vplm.delete.VPLMDeleteEngine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class DeleteReferenceQL extends SaveCorePLMQL {
  private static final XLogger _logger = XLoggerFactory.getXLogger(DeleteReferenceQL.class);
  private static final String _DELETE_REFERENCE_ = "DeleteReference";

  protected SnapshotForIteration _snapshotForIteration = null;

  /**
   * Constructor for the DeleteReferenceQL instance for the specified context and writer.
   *
   * @param context the user's context
   * @param writer data set writer
   * @exception MatrixException if a Matrix error occurs
   */
  public DeleteReferenceQL(Context context, PLMDataSetSaveWriter writer) throws MatrixException {
    super(context, writer);
  }

  /**
   * Deletes list of PLMQLEntries on the specified context
   *
   * @param context the user's context
   * @param writer data set writer
   * @param theQLEntries PLM data set entries list
   * @exception MatrixException if a Matrix error occurs
   * @exception IOException if an I/O error occurs
   */
  public void delete(Context context, PLMDataSetSaveWriter writer, List theQLEntries) throws MatrixException, IOException {
    // A null entry list does nothing; the steps after it run only while every previous one
    // returned true.
    if (null != theQLEntries) {
      boolean bContinue = deletePreCheck(context, writer, theQLEntries);
      if (bContinue) bContinue = deletePreAction(context, writer, theQLEntries);
      if (bContinue) bContinue = processIteration(context, writer, theQLEntries);
      if (bContinue) {
        // With no workspace, the engine receives an empty id.
        VPLMDeleteEngine deleteEng = new VPLMDeleteEngine((_WorkspaceID != null) ? _WorkspaceID.getPid() : "");
        List deleteInputList = new ArrayList();
        for (PLMQLEntry entry : (List<PLMQLEntry>) theQLEntries) {
          // get the CEStamp
          CEStamp ceStamp = entry.getCEStamp();
          if (ceStamp != null) {

            String strCEStamp = CEStampWriter.toString(ceStamp);
            _logger.trace("cestamp object {} = {}", entry.getPLMID().getPid(), strCEStamp);
            deleteInputList.add(new I3DXDeleteInputInternal(entry.getPLMID().getPid(), strCEStamp));
          } else {
            _logger.trace("null cestamp");
            IPLMDictionaryEntityAdapter entity = IPLMDicoServices.PLMType2DicoType(context, entry.getPLMID().getTypeName());
            // A missing CEStamp is fatal only for non-unicorn types: an error is posted in a
            // record for this entry, which is closed even though the abort exception is thrown.
            if (null != entity && !entity.isUnicorn()) {
              try {
                writer.openRecordForWrite(entry.getPLMID(), _DELETE_REFERENCE_);
                _ErrorManager.PostFatalError("MissingCEStamp", "PLMServerActionErrors", null);
                throw new VPLMAbortException();
              } finally {
                writer.closeRecord();
              }
            }
            // Unicorn entries, and entries whose type has no dictionary entity, go on with a null
            // stamp.
            deleteInputList.add(new I3DXDeleteInputInternal(entry.getPLMID().getPid(), null));
          }

        }
        deleteEng.executeDeleteOperations(context, writer, _ErrorManager, _ChangeLog, _WorkspaceMapping, deleteInputList, _ForceWSPChecks);
      }
    }
  }

  /**
   * Delete PreCheck of the PLMQLEntries using the specified context
   *
   * @param context the user's context
   * @param writer data set writer
   * @param theQLEntries PLM data set entries list
   * @return boolean true if pre-check is a success otherwise false
   * @exception MatrixException if a Matrix error occurs
   * @exception IOException if an I/O error occurs
   */
  public boolean deletePreCheck(Context context, final PLMDataSetSaveWriter writer, List theQLEntries) throws MatrixException, IOException {

    boolean performAction = true;
    Iterator iterator = theQLEntries.iterator();

    // Stops at the first entry whose validation fails; any exception is reported on that entry's
    // record and aborts the transaction.
    while (iterator.hasNext() && performAction) {
      PLMQLEntry entry = (PLMQLEntry) iterator.next();
      try {
        performAction = OpeningsServices.validationStep(new OpeningsParam(getBRServices(), _DELETE_REFERENCE_, "PLMPreCheckDelete", context, entry, _WorkspaceID, _ChangeLog, _ErrorManager, writer));
      } catch (Exception e) {
        writer.openRecordForWrite(entry.getPLMID(), _DELETE_REFERENCE_);
        _ErrorManager.PostFatalError(e);
        writer.closeRecord();
        performAction = false;
        // now we need to abort
        _ErrorManager.abortTransaction();
      }
    }

    // return true if the delete pre-check succeeds for all entries
    return performAction;
  }

  /**
   * Same pattern as deletePreCheck, but runs the pre-action step and passes the current CEStamp.
   */
  public boolean deletePreAction(Context context, final PLMDataSetSaveWriter writer, List theQLEntries) throws MatrixException, IOException {

    boolean performAction = true;
    Iterator iterator = theQLEntries.iterator();

    while (iterator.hasNext() && performAction) {
      PLMQLEntry entry = (PLMQLEntry) iterator.next();
      try {
        performAction = OpeningsServices.actionStep(new OpeningsParam(getBRServices(), _DELETE_REFERENCE_, "PLMPreActionDelete", context, entry, _WorkspaceID, _ChangeLog, _ErrorManager, writer,
            CEStampWriter.toString(getCEStamp())));
      } catch (Exception e) {
        writer.openRecordForWrite(entry.getPLMID(), _DELETE_REFERENCE_);
        _ErrorManager.PostFatalError(e);
        writer.closeRecord();
        performAction = false;
        // now we need to abort
        _ErrorManager.abortTransaction();
      }
    }

    // return true if the delete pre-action succeeds for all entries
    return performAction;
  }

  /**
   * Returns true when snapshots for iteration are disabled. Otherwise the snapshot is created even
   * when no entry is a core rep reference, in which case it gets an empty list.
   */
  boolean processIteration(Context context, final PLMDataSetSaveWriter writer, List theQLEntries) throws MatrixException, IOException {
    boolean result = true;

    if (SnapshotForIteration.Enabled(context)) {
      PLMIDSet plmIDSet = new PLMIDSet(context);
      BusinessObjectWithSelectList bos = new BusinessObjectWithSelectList();
      if (null == _snapshotForIteration) {
        // The snapshot helper is built lazily from this instance's fields rather than from the
        // arguments.
        _snapshotForIteration = new SnapshotForIteration(_context, _writer, _ErrorManager, _ChangeLog, getCEStamp(), _WorkspaceMapping);
      }
      for (PLMQLEntry entry : (List<PLMQLEntry>) theQLEntries) {
        PLMID pid = entry.getPLMID();
        IPLMDictionaryEntityAdapter entity = IPLMDicoServices.PLMType2DicoType(context, pid.getTypeName());
        // Entries whose type has no dictionary entity are not treated as core rep references.
        if (null != entity && entity.isPLMCoreRepReference(context)) {
          plmIDSet.addPLMID(pid);
        }
      }

      if (!plmIDSet.isEmpty()) {
        bos.addAll(SnapshotServices.retrieveBOFromPLMIDSet(context, plmIDSet));
      }

      result = _snapshotForIteration.createSnapshot(bos);
    }
    return result;
  }

}

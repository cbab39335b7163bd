/*
 * Merges a split userfact. It finds the create event that derived a new instance from an existing
 * core instance, then gathers the connections whose semantic relations point to the original
 * instance. It clones each connection that is still unhandled, so the new instance gets its own
 * copy. processUserfact drives the flow: checkUserfactConsistency picks the event or flags the
 * userfact invalid, then processConnection runs once per remaining connection inside a batched
 * transaction, logging a Create event and collecting each clone's PLMID. The userfact is flagged
 * done only when the batch succeeded, and the collected clones are kept in _createdObjects for a
 * later updateCreatedObjectsMap call.
 */
package com.calnera.vplm.mergeAsync;

import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.jsystem.util.UUID;
import com.calnera.plmql.cmd.BusinessObjectEditabilityServices;
import com.calnera.plmql.cmd.CoreServices.SemanticRelationPathImpl;
import com.calnera.plmql.cmd.MatrixObject;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.history.IPEvent;
import com.calnera.plmql.cmd.history.IPUserfact;
import com.calnera.plmql.cmd.save.ChangeLogServices;
import com.calnera.plmql.cmd.save.NamingManagement;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.util.ActiveFeatures;
import com.calnera.util.FileUtils;
import com.calnera.vplm.CloningServices.VPLMCloneVersionOptions;
import com.calnera.vplm.CloningServices.VPLMCloningPerimeter;
import com.calnera.vplm.CloningServices.VPLMCloningServices;
import com.calnera.vplm.CloningServices.VPLMOptionsForPLMCopy;
import com.calnera.vplm.SemanticRelation.SR;
import com.calnera.vplm.batchReport.BatchReportManager;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.CloneParameters;
import matrix.db.ComposeeProperty;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Relationship;
import matrix.db.TransactionParameters;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class SplitMergerAsync implements IUserFactMergerAsync {
  private final XLogger _classLogger = XLoggerFactory.getXLogger(getClass().getName());
  private static final XLogger _monitoringLogger = XLoggerFactory.getXLogger("CCMTraces");
  private static final XLogger _errorLogger = XLoggerFactory.getXLogger("CCMErrors");
  /**
   * Set to true by checkUserfactConsistency when no suitable create event exists; nothing here
   * sets it back to false, so it stays true for the rest of this instance's life.
   */
  private boolean flagManual = false;
  /**
   * Key is the target id of the processed split event, value the connection clones made for it;
   * null until a processUserfact call reaches its end, and replaced only by calls that get that
   * far.
   */
  private Map.Entry<PLMID, List<PLMID>> _createdObjects = null;

  @Override
  public int processUserfact(Context ctx, MergingContextAsync mergingCxt,
      IPUserfact userfact) throws MatrixException, IOException {
    // Count of userfacts already in a final state, used only as a prefix in the start and end log
    // lines; e.g. 5 done, 2 invalid and 1 manual gives 8.
    int nbDone = mergingCxt._reportManager.get_Nb_Userfacts_DONE()
        + mergingCxt._reportManager.get_Nb_Userfacts_Invalid()
        + mergingCxt._reportManager.get_Nb_Userfacts_ManualHandling();
    this._classLogger.entry(new Object[] { userfact });
    _monitoringLogger.info("{} Start processing Userfact {}", Integer.valueOf(nbDone),
        userfact.toString());
    ChangeLogServices cls = new ChangeLogServices(ctx);
    // A null result means the userfact was already flagged invalid and committed inside
    // checkUserfactConsistency, so nothing is left to do here.
    IPEvent eventToProcess = checkUserfactConsistency(ctx, mergingCxt, cls, userfact);
    if (eventToProcess == null)
      return 0;
    List<PLMID> sourceList = new ArrayList(1);
    sourceList.add(eventToProcess.getDerivedFromId());
    Map<PLMID, Set<PLMID>> pointingElementsMap = new HashMap();
    // The SR owner lookup runs under the user agent context, and the finally block pops it even if
    // the lookup throws, so the caller's context is restored.
    PLMSecurityManager mgr = new PLMSecurityManager(ctx);
    try {
      mgr.pushUserAgentContext();
      SemanticRelationPathImpl.getSROwnersFromPointedElements(ctx, sourceList,
          MergingServicesAsync._roles, pointingElementsMap, "", new SR(ctx));
    } finally {
      mgr.popUserAgentContext();
    }
    // Objects whose semantic relations point to the original instance; a missing entry yields an
    // empty set, so the loops and the batch below do nothing.
    Set<PLMID> plmidsPointingToSplit = pointingElementsMap.get(eventToProcess.getDerivedFromId());
    if (plmidsPointingToSplit == null)
      plmidsPointingToSplit = new HashSet(0);
    _monitoringLogger.debug("-- Pointing Objects={}", plmidsPointingToSplit);
    _monitoringLogger.info("-- Total of {} connection(s) to process",
        Integer.valueOf(plmidsPointingToSplit.size()));
    // Drops connections this userfact already cloned: processConnection logs each clone as a
    // create event derived from its source connection, so on a rerun those sources are skipped.
    // Example: pointing set {C1, C2, C3} with a logged clone derived from C1 leaves {C2, C3}.
    for (IPEvent evt : userfact.getEvents()) {
      if ("create".equalsIgnoreCase(evt.getOperationName()) && evt
          .getDerivedFromId() != null && plmidsPointingToSplit.remove(evt.getDerivedFromId()))
        _monitoringLogger.trace("-- Connection {} is already processed", evt.getDerivedFromId());
    }
    List<IPUserfact> scope = mergingCxt._scope;
    // Also drops connections created by any later userfact in the scope, matched on target id;
    // continuing the example, a later create of C3 leaves {C2}. If the userfact is not in the
    // scope, indexOf gives -1 and the scan starts at index 0.
    int current = scope.indexOf(userfact) + 1;
    while (current < scope.size()) {
      for (IPEvent evt : ((IPUserfact)scope.get(current)).getEvents()) {
        if ("create".equalsIgnoreCase(evt.getOperationName()) && evt
            .getTargetId() != null && plmidsPointingToSplit.remove(evt.getTargetId()))
          _monitoringLogger.trace("-- Connection {} created in a future event", evt
              .getDerivedFromId());
      }
      current++;
    }
    _monitoringLogger.info("-- {} remaining connection(s) to process",
        Integer.valueOf(plmidsPointingToSplit.size()));
    // Filled by processConnection with each clone's PLMID; a connection yields at most one clone,
    // since clones are only read when the clone result has exactly one entry.
    List<PLMID> creationList = new ArrayList(plmidsPointingToSplit.size());
    boolean batchFailed = false;
    // Connections are processed in batches of _BATCH_COUNTER_ per commit. Any exception is caught
    // and logged, and the done flag below is then skipped so the userfact can be processed again.
    try (TransactionParameters.SelfClosingTransaction tx = TransactionParameters.getParams().update()
        .setCommitSize(mergingCxt._BATCH_COUNTER_).start(ctx)) {
      plmidsPointingToSplit
        .forEach(plmid -> tx.lExecForCommit(() -> processConnection(ctx,
            cls, userfact, eventToProcess, mergingCxt, plmid, creationList)));
      // The batch report is refreshed inside the same transaction, after all connections have been
      // handled.
      mergingCxt._batchReport.writeData(mergingCxt._reportManager.jsonReportBuilder());
      mergingCxt._batchReport.volumetry(mergingCxt._reportManager.get_Nb_Processed_Paths());
      BatchReportManager.update(ctx, mergingCxt._batchReport);
    } catch (Exception e) {
      _errorLogger.catching(e);
      batchFailed = true;
    }
    // Skipped once checkUserfactConsistency has set flagManual, or when the batch failed.
    if (!this.flagManual && !batchFailed)
      try (TransactionParameters.SelfClosingTransaction tx = TransactionParameters.getParams().update()
          .start(ctx)) {
        cls.flagDone(userfact);
        mergingCxt._reportManager.log_DONE_Userfact();
        mergingCxt._batchReport.writeData(mergingCxt._reportManager.jsonReportBuilder());
        mergingCxt._batchReport.volumetry(mergingCxt._reportManager.get_Nb_Processed_Paths());
        BatchReportManager.update(ctx, mergingCxt._batchReport);
      } catch (Exception e) {
        _errorLogger.catching(e);
      }
    _monitoringLogger.info("{} End of process for Userfact {}", Integer.valueOf(nbDone),
        userfact.toString());
    // Recorded even when the batch failed, so updateCreatedObjectsMap still sees the clones added
    // to creationList before the failure.
    this._createdObjects = new AbstractMap.SimpleEntry<>(eventToProcess.getTargetId(), creationList);
    return 0;
  }

  /**
   * Builds a cloning perimeter that maps the split's original instance to its new instance. If the
   * connection is an editable PLMConnection, it clones the connection under its owner and adds the
   * clone to the perimeter. It then clones the perimeter's semantic relations and adds the counts
   * to the merging context.
   */
  private void processConnection(Context ctx, ChangeLogServices cls, IPUserfact userfact,
      IPEvent eventToProcess, MergingContextAsync mergingCxt, PLMID plmid,
      List<PLMID> creationList) {
    try {
      int nbCreated = 0;
      // Both version flags are off; the copy runs as a CCM command, as a PLM copy, keeping the
      // source ownership.
      VPLMOptionsForPLMCopy cloneOptions = new VPLMOptionsForPLMCopy(
          new VPLMCloneVersionOptions(false, false));
      cloneOptions.setCCMCommand(true);
      cloneOptions.setPLMCopy();
      cloneOptions.setKeepOwnership();
      VPLMCloningPerimeter perimeter = new VPLMCloningPerimeter(ctx, cls, null,
          cloneOptions, 0);
      PLMID parentId = eventToProcess.getDerivedFromId();
      PLMID originId = eventToProcess.getTargetId();
      // Registers the original instance as the source and the new instance as its clone in the
      // perimeter.
      perimeter.Add(parentId, (ErrorObject)new Relationship(parentId.getPid()),
          originId, (ErrorObject)new Relationship(originId.getPid()), null, null, true, true);
      // The original instance is excluded from semantic relation cloning.
      perimeter.addExcludedPLMIDFromSRsCloning(parentId);
      IPLMDictionaryEntityAdapter plmConnectionDicoType = IPLMDicoServices
        .PLMType2DicoType(ctx, "PLMConnection");
      BusinessObject sourceConnection = new BusinessObject(plmid.getPid());
      // Only PLMConnection kinds are cloned, and only if the repository check is switched off or
      // the repository privilege allows editing. Otherwise nbCreated stays 0, but
      // cloneSemanticRelations still runs on the perimeter.
      if (IPLMDicoServices.isAKindOf(ctx, plmid.getTypeName(), plmConnectionDicoType) &&
        (
        ActiveFeatures.isCCMRepoCheckDisabled ||
        BusinessObjectEditabilityServices.isEditableAccordingToRepoPrivilege(ctx, sourceConnection, plmid
          .getTypeName(), true, new StringBuffer()))) {
        _monitoringLogger.info("-- Processing connection {}", plmid);
        StringList cnxSelects = new StringList();
        // The physical id of the object owning the connection through V_Owner becomes the composer
        // that the clone is created under.
        cnxSelects.add("to[VPLMrel/PLMConnection/V_Owner].from.physicalid");
        String[] oids = { plmid.getPid() };
        BusinessObjectWithSelectList selectResult = BusinessObject.getSelectBusinessObjectData(ctx, oids, cnxSelects);
        String owner = ((BusinessObjectWithSelect)selectResult.get(0)).getSelectData("to[VPLMrel/PLMConnection/V_Owner].from.physicalid");
        // The clone gets newly generated logical and major ids, a name computed against the
        // perimeter, and an empty revision.
        String instanceLogicalId = UUID.getNewUUIDHEXString();
        String instanceMajorId = UUID.getNewUUIDHEXString();
        sourceConnection.open(ctx);
        String instanceName = NamingManagement.computePortOrConnectionNameForClone(ctx, sourceConnection, perimeter);
        String instanceRevision = "";
        CloneParameters cloneParameters = new CloneParameters(instanceName, instanceRevision, null, true, false, false, null, null, null, instanceLogicalId, instanceMajorId, 0, 0, false);
        ComposeeProperty instanceProperty = new ComposeeProperty();
        BusinessObject.CloneReviseInput cloneInput = new BusinessObject.CloneReviseInput(oids[0], cloneParameters, instanceProperty, "VPLMrel/PLMConnection/V_Owner");
        // The result's keys and values carry a one-character prefix that is stripped below; any
        // size other than exactly one entry leaves no clone recorded.
        Map<String, String> result = BusinessObject.cloneUnderComposer(ctx, new BusinessObject.CloneReviseInput[] { cloneInput }, owner);
        if (result.size() != 1) {
          List<PLMID> failedList = new ArrayList();
          failedList.add(plmid);
        } else {
          // Passed to buildPLMID as 1 or 0, depending on whether the connection type is unicorn.
          int isUnicorn = IPLMDicoServices.isUnicorn(ctx, plmid.getTypeName()) ? 1 : 0;
          for (Map.Entry<String, String> e : result.entrySet()) {
            String originalId = e.getKey();
            // Only entries whose key starts with 'B' are handled; the first character is removed
            // from both key and value to get physical ids.
            if (originalId.charAt(0) != 'B')
              continue;
            String originalPid = originalId.substring(1);
            String clonePid = ((String)e.getValue()).substring(1);
            StringList selectAttrList = new StringList();
            selectAttrList.add("physicalid");
            selectAttrList.add("logicalid");
            selectAttrList.add("majorid");
            selectAttrList.add("type");
            String[] paramOIDs = { originalPid, clonePid };
            // One select call returns the source at index 0 and the clone at index 1, matching the
            // order of paramOIDs.
            BusinessObjectWithSelectList list = BusinessObject.getSelectBusinessObjectData(ctx, paramOIDs, selectAttrList);
            BusinessObjectWithSelect bosSource = (BusinessObjectWithSelect)list.get(0);
            bosSource.open(ctx);
            BusinessObjectWithSelect bosTarget = (BusinessObjectWithSelect)list.get(1);
            bosTarget.open(ctx);
            PLMID fromPLMID = MatrixObject.buildPLMID(ctx, (ErrorObject)bosSource, isUnicorn);
            PLMID clonePLMID = MatrixObject.buildPLMID(ctx, (ErrorObject)bosTarget, isUnicorn);
            _monitoringLogger.info("-- Creating a new connection {} derived from {}", clonePLMID, fromPLMID);
            // Adding the pair to the perimeter makes the clone part of the cloneSemanticRelations
            // call below.
            perimeter.Add(fromPLMID, (ErrorObject)bosSource, clonePLMID, (ErrorObject)bosTarget);
            // The event is derived from the source connection, which is what the first filter loop
            // in processUserfact matches on a later run; it reuses the action and owner ids of the
            // split event.
            IPEvent createEvent = new IPEvent(UUID.getNewUUIDHEXString(), clonePLMID, "Create");
            createEvent.setDerivedFromId(plmid);
            createEvent.setActionId(eventToProcess.getActionId());
            createEvent.setOwnerId(eventToProcess.getOwnerId());
            cls.logEventOnUserFact(userfact, createEvent, mergingCxt._ces);
            creationList.add(clonePLMID);
            // Files of the source connection are processed for the clone, using the clone's
            // physical id and type.
            FileUtils.processCloneFilesWithSelect(ctx, bosSource, bosTarget, clonePid, clonePLMID.getTypeName());
            _monitoringLogger.info("-- New Event added: {}", createEvent);
            nbCreated++;
          }
        }
      }
      // Runs for every connection, including those skipped by the type or privilege check; the
      // returned path count goes to the processed-path counter.
      int nbPath = VPLMCloningServices.cloneSemanticRelations(ctx, perimeter, cloneOptions, new HashMap());
      mergingCxt.log_Created_CNX(nbCreated);
      mergingCxt.log_Processed_Path(nbPath);
    } catch (MatrixException e) {
      _errorLogger.catching(e);
      // Logged and rethrown unchecked so it can leave the lambda in processUserfact and be caught
      // there as a batch failure.
      throw MatrixException.makeRuntime(e);
    }
  }

  /**
   * Scans events in order and stops at the first create event whose derived-from type is a PLM
   * core instance or core rep instance. If none matches, the userfact is flagged invalid and
   * counted, the batch report is updated, the context is committed here and null is returned.
   */
  @Override
  public IPEvent checkUserfactConsistency(Context ctx, MergingContextAsync mergingCxt,
      ChangeLogServices cls, IPUserfact userfact) throws MatrixException {
    _monitoringLogger.debug("checkUserfactConsistency:{}", userfact);
    Iterator<IPEvent> itEvts = userfact.getEvents().iterator();
    IPEvent eventToProcess = null;
    while (itEvts.hasNext() && eventToProcess == null) {
      IPEvent evt = itEvts.next();
      _monitoringLogger.debug("EVENT: {}", evt);
      if (!"create".equalsIgnoreCase(evt.getOperationName()))
        continue;
      _monitoringLogger.debug("DerivedFromId: {}", evt.getDerivedFromId());
      if (evt.getDerivedFromId() != null) {
        IPLMDictionaryEntityAdapter entityAdapter = IPLMDicoServices.PLMType2DicoType(ctx, evt
          .getDerivedFromId().getTypeName());
        // A type with no dictionary entry never matches.
        if (entityAdapter != null && (entityAdapter
          .isPLMCoreInstance(ctx) || entityAdapter.isPLMCoreRepInstance(ctx))) {
          eventToProcess = evt;
          _monitoringLogger.info("Split Instance to process {}, derived from {}",
              eventToProcess.getTargetId().getPid(),
              eventToProcess.getDerivedFromId().getPid());
        }
      }
    }
    if (eventToProcess == null) {
      this.flagManual = true;
      cls.flagInvalid(userfact);
      mergingCxt._reportManager.log_Invalid_Userfact();
      mergingCxt._batchReport.writeData(mergingCxt._reportManager.jsonReportBuilder());
      mergingCxt._batchReport.volumetry(mergingCxt._reportManager.get_Nb_Processed_Paths());
      BatchReportManager.update(ctx, mergingCxt._batchReport);
      // This commit happens outside the batch transactions of processUserfact, and its result is
      // only logged.
      _monitoringLogger.info("Split CheckConsistancy commit: " + ctx.commitWithCheck());
    }
    return eventToProcess;
  }

  /**
   * Merges the clones from the last completed processUserfact call into the caller's map: e.g. an
   * existing T→[A] plus (T, [B, C]) gives T→[A, B, C]. Nothing happens while _createdObjects is
   * null.
   */
  @Override
  public void updateCreatedObjectsMap(Map<PLMID, List<PLMID>> newCreatedObjectsMap) {
    if (this._createdObjects != null) {
      List<PLMID> plmidList;
      if ((plmidList = newCreatedObjectsMap.get(this._createdObjects.getKey())) != null) {
        plmidList.addAll(this._createdObjects.getValue());
      } else {
        // The list held by _createdObjects is stored itself, not a copy, so later additions
        // through either reference show in both.
        newCreatedObjectsMap.put(this._createdObjects.getKey(), this._createdObjects.getValue());
      }
    }
  }
}

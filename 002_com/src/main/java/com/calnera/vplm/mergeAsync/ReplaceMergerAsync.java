package com.calnera.vplm.mergeAsync;

import com.calnera.jsystem.util.UUID;
import com.calnera.plmql.cmd.CoreServices.SemanticRelationPathImpl;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.history.IPEvent;
import com.calnera.plmql.cmd.history.IPUserfact;
import com.calnera.plmql.cmd.save.ChangeLogServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.plmql.cmd.workspace.WSP_InputTable;
import com.calnera.vplm.SemanticRelation.LightSR;
import com.calnera.vplm.SemanticRelation.SR;
import com.calnera.vplm.batchReport.BatchReportManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.db.TransactionParameters;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Operational service class to manage the Replace merge action
 *
 */
public class ReplaceMergerAsync implements IUserFactMergerAsync {

    private static final XLogger _classLogger = XLoggerFactory.getXLogger(ReplaceMergerAsync.class);
    private static final XLogger _monitoringLogger = XLoggerFactory.getXLogger("CCMTraces");
    private static final XLogger _errorLogger = XLoggerFactory.getXLogger("CCMErrors");

    /**
     * old instance
     */
    private PLMID _originalInstanceID = null;

    /**
     * new instance
     */
    private PLMID _newInstanceID = null;
    
    /**
     * Flag pour savoir si il y a un traitement manuel requis
     */
    private boolean flagManual = false;

    @Override
    public int processUserfact(Context ctx, MergingContextAsync mergingContext, IPUserfact userFact)
            throws MatrixException, IOException {

        // Start Loging
        int processed_userfacts = mergingContext._reportManager.get_Nb_Userfacts_DONE() + mergingContext._reportManager.get_Nb_Userfacts_Invalid() + mergingContext._reportManager.get_Nb_Userfacts_ManualHandling();
        ChangeLogServices ccs = new ChangeLogServices(ctx);
        _classLogger.entry(new Object[] { userFact });
        _monitoringLogger.info("{} Start processing Userfact {}", processed_userfacts ,userFact.toString());

        // Check the consistency of the user fact.
        IPEvent operationToProcess = checkUserfactConsistency(ctx, mergingContext, ccs, userFact);
        // Null means checkUserfactConsistency has already flagged the userfact invalid and
        // committed, so nothing else needs doing here.
        if (operationToProcess == null)
            return 0;   // invalide UF

        // LOADING DATA TO BE RE-ROUTED
        List<PLMID> linkedPointedIds = new ArrayList<PLMID>(1);
        linkedPointedIds.add(operationToProcess.getDerivedFromId());

        Map<PLMID, Set<PLMID>> mapPidsPointedTable = new HashMap<PLMID, Set<PLMID>>();
        SemanticRelationPathImpl.getSROwnersFromPointedElements(ctx, linkedPointedIds, MergingServicesAsync._roles,
                mapPidsPointedTable, "", new SR(ctx));

        // The cast assumes getSROwnersFromPointedElements stores Sets. A missing key means no
        // connection points to the derived-from instance.
        Set<PLMID> listconnections = (Set<PLMID>) mapPidsPointedTable.get(operationToProcess.getDerivedFromId());
        if (listconnections == null)
            listconnections = new HashSet<PLMID>(0);


        _monitoringLogger.info("-- Total of {} connection(s) pointing instance {}", listconnections.size(),
                operationToProcess.getDerivedFromId());
        // Enleve les pid de UF qui ont une op update : obsolete plmid dans changelog
        for (IPEvent evt : userFact.getEvents()) 
        {
            if(MergingServicesAsync._OPERATION_UPDATE_.equalsIgnoreCase(evt.getOperationName()))
            {
                // Connections already recorded with an update event on this userfact were handled
                // in an earlier run, so removing them avoids rerouting them twice.
                listconnections.remove(evt.getTargetId());
            }
        }
        _monitoringLogger.info("-- {} remaining connection(s) treat after preprocessing", listconnections.size());

        _originalInstanceID = operationToProcess.getDerivedFromId();
        _newInstanceID = operationToProcess.getTargetId();
        int nbConnections = listconnections.size();
        int nb_counter_processed = 0; 
        if(nbConnections > 0)
        {
            // Paths grouped by connection pid
            Map<String, List<LightSR>> lightPathsByConnectionPid = new HashMap<String, List<LightSR>>();

            String[] connectionTab = new String[nbConnections];
            int index = 0;
            
            // Connection PLMID by connection pid
            Map<String, PLMID> equivalentPlmids = new HashMap<String, PLMID>();
            for (PLMID connection : listconnections) 
            {
                connectionTab[index] = connection.getPid();
                equivalentPlmids.put(connection.getPid(), connection);
                index++;
            }

            // Paths of the connections that reference the old instance
            LightSR.getLightSRsFromOwnerIds(ctx, connectionTab, lightPathsByConnectionPid);
            String physId = _originalInstanceID.getPid();

            // for each connection, process paths
            try (TransactionParameters.SelfClosingTransaction batchTransaction = TransactionParameters.getParams().update().setCommitSize(mergingContext._BATCH_COUNTER_).start(ctx)) 
            {
                lightPathsByConnectionPid.entrySet().forEach(n -> batchTransaction.lExecForCommit(() -> 
                    processConnection(ctx, ccs, userFact, mergingContext, equivalentPlmids, operationToProcess, physId, n)));
            }
            catch (Exception e) 
            {
                _errorLogger.catching(e);
                return nb_counter_processed;
            }

            // if no manual handling is required, flag userfact as done
            try(TransactionParameters.SelfClosingTransaction doneTransaction = TransactionParameters.getParams().update().start(ctx))
            {
                // flagManual may have been set by processConnection. In that case the userfact
                // stays in manual handling instead of being marked done.
                if(!flagManual)
                {

                    ccs.flagDone(userFact);

                    // Flush to Avoid loosing report information
                    mergingContext._batchReport.writeData( mergingContext._reportManager.jsonReportBuilder());
                    mergingContext._batchReport.volumetry(mergingContext._reportManager.get_Nb_Processed_Paths());

                    BatchReportManager.update(ctx, mergingContext._batchReport);                 
                    mergingContext._reportManager.log_DONE_Userfact(); 
                }
            }
            catch (Exception e) 
            {
                _errorLogger.catching(e);
            }

            //Global logging
            mergingContext.log_Processed_Path(nb_counter_processed);
            _monitoringLogger.info("{} End of process for Userfact {}", processed_userfacts , userFact.toString());
        }
        else if(nbConnections == 0)
        {
            if (!flagManual)
            {
                // Process it as Done
                ccs.flagDone(userFact);

                // Flush to Avoid loosing report information
                mergingContext._batchReport.writeData( mergingContext._reportManager.jsonReportBuilder());
                mergingContext._batchReport.volumetry(mergingContext._reportManager.get_Nb_Processed_Paths());

                BatchReportManager.update(ctx, mergingContext._batchReport);           
                mergingContext._reportManager.log_DONE_Userfact(); 
            }
        }
        // Always returns 0.
        return nb_counter_processed;
    }

    /**
     * @param ctx
     * @param ccs
     * @param userFact
     * @param mergingContext
     * @param equivalentPlmids
     * @param operationToProcess
     * @param physId
     * @param n
     */
    private void processConnection(Context ctx, ChangeLogServices ccs, IPUserfact userFact, MergingContextAsync mergingContext,
            Map<String, PLMID> equivalentPlmids, IPEvent operationToProcess, String physId,
            Map.Entry<String, List<LightSR>> n) {
        // Keep only the paths of the connection pointing the old instance
        _monitoringLogger.info("-- {} path(s) found on connection {}",
                n.getValue().size(), n.getKey());
        // A connection can carry paths to other targets. Only paths whose target physical IDs
        // include the old instance pid are rerouted.
        List<LightSR> listAllLightsrToProcess = n.getValue().stream()
                .filter(c -> Arrays.stream(c._TargetPhyIds).anyMatch(s -> physId.equals(s)))
                .collect(Collectors.toList());
        _monitoringLogger.info("-- {} path(s) have to be rerouted",
                listAllLightsrToProcess.size());

        // Reroute all
        for (LightSR lsr : listAllLightsrToProcess) {
            try {
                // Preparing InputTable
                // SYNCHRONIZE
                WSP_InputTable sTable = new WSP_InputTable("SYNCHRONIZE");
                // The synchronize table maps the old instance to the new one. It is rebuilt for
                // each path because getEquPofICD adds entries to it.
                sTable.add(  _newInstanceID , _originalInstanceID , "Sync_Detach", null, null);

                //Set the equivalence sTable before reroute
                boolean foundEquivalence = LightSR.getEquPofICD( ctx, lsr, physId, sTable);

                if(foundEquivalence)
                {
                    _monitoringLogger.info("-- Rerouting path {}", lsr._m1id);
                    LightSR.rerouteLightSR(ctx, lsr, sTable);
                }
                else
                {
                    _monitoringLogger.info("-- No equivalent path found for path {}. Status set to ManualHandling", lsr._m1id);
                    
                    // flag the userfact as ManualHandling to do the replaces manually
                    if(!flagManual)
                    {
                        ccs.flagManualHandling(userFact);
                    // Loaded userfact count
                        mergingContext._reportManager.log_ManualHandling_Userfact(); 
                        
                        //Flush to Avoid loosing report information
                        mergingContext._batchReport.writeData( mergingContext._reportManager.jsonReportBuilder());
                        mergingContext._batchReport.volumetry(mergingContext._reportManager.get_Nb_Processed_Paths());
                        BatchReportManager.update(ctx, mergingContext._batchReport);

                        this.flagManual = true;
                    }
                }
            }
            catch (MatrixException e) {
                _errorLogger.catching(e);
                // Rethrown as a runtime exception so the lambda-based batch transaction in
                // processUserfact can carry it out.
                throw e.getRuntime();
            }                    
        }

        // Save an update event on the connection once its paths are processed
        IPEvent updateOnConnection = new IPEvent(UUID.getNewUUIDHEXString(), equivalentPlmids.get(n.getKey()), "Update");
        updateOnConnection.setActionId(operationToProcess.getActionId());
        updateOnConnection.setOwnerId(operationToProcess.getOwnerId());

        try {
            ccs.logEventOnUserFact(userFact, updateOnConnection, mergingContext._ces);
        }
        catch (MatrixException e) {
            _errorLogger.catching(e);
            throw e.getRuntime();
        }

        // Update reporting
        mergingContext.log_Processed_Path(listAllLightsrToProcess.size());
    }

    /**
     * Check Replace Userfact
     *
     * @param ctx
     * @param mergingContext
     * @param ccs ChangeLogServices to manage modifications into the changelog
     * @param userFact the user fact to check
     * @return internal object describing the item of the userfact to merge
     * @throws MatrixException
     */
    @Override
    public IPEvent checkUserfactConsistency(Context ctx, MergingContextAsync mergingContext, ChangeLogServices ccs, IPUserfact userFact) throws MatrixException {
        IPEvent createReplaceEvent = null;
        Iterator<IPEvent> eventIterator = userFact.getEvents().iterator();

        // Stops at the first create event that is derived from a core instance or a core rep
        // instance. Any later events are ignored.
        while (eventIterator.hasNext() && createReplaceEvent == null) {
            IPEvent evt = eventIterator.next();

            _monitoringLogger.debug("EVENT: {}", evt);
            if(MergingServicesAsync._OPERATION_CREATE_.equalsIgnoreCase(evt.getOperationName()) )
            {
                _monitoringLogger.debug("DerivedFromId: {}", evt.getDerivedFromId());

                // Ignore the creation event if it is not derived from another object
                if (evt.getDerivedFromId() != null ) {
                    
                    IPLMDictionaryEntityAdapter type =
                            IPLMDicoServices.PLMType2DicoType(ctx, evt.getDerivedFromId().getTypeName());
                    
                    // only core instances and core rep instances are processed
                    if(type!=null && (type.isPLMCoreInstance(ctx) || type.isPLMCoreRepInstance(ctx)
                                    ))  
                    {
                        createReplaceEvent = evt;
                        _monitoringLogger.trace("Replace Instance to process {}, derived from {}",
                                createReplaceEvent.getTargetId().getPid(), createReplaceEvent.getDerivedFromId().getPid());
                    }
                }
            }
        }

        // Flag the userfact invalid if no create operation has been found
        if (createReplaceEvent == null) {
            // Setting flagManual here keeps later done-flagging from happening on this instance.
            this.flagManual = true;

            ccs.flagInvalid(userFact);
            // Loaded userfact count
            mergingContext._reportManager.log_Invalid_Userfact();                
            //Flush to Avoid loosing report information
            mergingContext._batchReport.writeData( mergingContext._reportManager.jsonReportBuilder());
            mergingContext._batchReport.volumetry(mergingContext._reportManager.get_Nb_Processed_Paths());
            BatchReportManager.update(ctx, mergingContext._batchReport);
            // Commits directly because this runs outside the batch transactions in
            // processUserfact.
            _monitoringLogger.info("Replace CheckConsistancy commit: " + ctx.commitWithCheck());
        }
        
        return createReplaceEvent;
    }

    @Override
    public void updateCreatedObjectsMap(Map<PLMID, List<PLMID>> replaceInstances) {
        // Move the created objects of the original instance to the new instance
        List<PLMID> createdObjects = replaceInstances.remove(_originalInstanceID);

        if (createdObjects != null) {
            replaceInstances.put(_newInstanceID, createdObjects);
        }
    }
}

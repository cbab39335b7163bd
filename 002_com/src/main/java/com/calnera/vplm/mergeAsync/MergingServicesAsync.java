/*
 * Loads the userfacts of the transaction from the change log and sorts them by name. Split,
 * logicalclone and replace userfacts go into the resolution scope; modifyapplicability and
 * moverelationpath are flagged for manual handling, and any other name is flagged invalid, with
 * each case counted in the report manager. Each scoped userfact is then run, in order, through a
 * fresh merger instance chosen from _USERFACT_MERGERS_, inside a frame of the global context.
 * Every merger shares one MergingContextAsync and the _createdObjects map. The batch report is
 * written once all userfacts are done.
 */
package com.calnera.vplm.mergeAsync;

import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.history.IPUserfact;
import com.calnera.plmql.cmd.save.ChangeLogServices;
import com.calnera.vplm.batchReport.BatchReport;
import com.calnera.vplm.batchReport.BatchReportManager;
import com.calnera.vplm.mergeAsync.itf.CCMReportManager;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class MergingServicesAsync {
    /**
     * The "CCMTraces" and "CCMErrors" channels are also used by ReplaceMergerAsync, so traces from
     * the service and its mergers end up in the same logs.
     */
    private static final XLogger _classLogger = XLoggerFactory.getXLogger(MergingServicesAsync.class);
    private static final XLogger _monitoringLogger = XLoggerFactory.getXLogger("CCMTraces");
    private static final XLogger _errorLogger = XLoggerFactory.getXLogger("CCMErrors");

    private CCMReportManager _reportManager = null;
    private BatchReport _batchReport = null;

    /**
     * list de role to process
     */
    public static final List<String> _roles;

    static {

        // ReplaceMergerAsync passes these roles to getSROwnersFromPointedElements to find the
        // connections that point to the replaced instance, so a role missing here is never
        // rerouted.
        List<String> list = new ArrayList<>();
        list.add("Fst_Realization");
        list.add("FTA_REFERENCE");
        list.add("Asd_LinkedZone");
        list.add("MCX_ImpactedIn");
        list.add("MCX_ImpactedOut");
        list.add("MCX_Support");
        list.add("MCX_Reference");
        list.add("MCX_Relation");
        list.add("AsmSym_RefInst");
        list.add("AsmSym_SymInst");
        list.add("PLM_ImplementLink_Source");
        list.add("RFLPLM_FunctionalCnx_Ext");
        list.add("LogicalPorts");
        list.add("DELFmi_ExpositionCnx_Target");
        list.add("DELFmi_PrecedenceCst_Source");
        list.add("DELFmi_PrecedenceCst_Target");
        list.add("DELFmi_PrerequisiteCst_Source");
        list.add("DELFmi_PrerequisiteCst_Target");
        list.add("DEL_MaterialPathIN");
        list.add("DEL_MaterialPathOUT");
        list.add("DEL_LinkToConstrainingObject");
        list.add("DEL_LinkToConstrainedObject");
        list.add("Import");
        list.add("PMRToOccurrence");
        list.add("PMRToScopingObject");
        list.add("Fsx_Fasten");
        list.add("DEL_PCU_Owner"); 
        list.add("DELMfgSubstitute_Source");  

        // Wrapped as unmodifiable so no merger can change the role set shared by all of them.
        _roles = Collections.unmodifiableList(list);

        _classLogger.entry(new Object[] { "Initialization" });

    }


    public enum _RECONCILIATION_STATUS_ {
        NONE, ALL, COUNTER
    };

    /**
     * Name of userfact to split
     */
    public static final String _USERFACT_SPLIT_        = "split";
    /**
     * Name of logical clone userfact
     */
    public static final String _USERFACT_LOGICALCLONE_ = "logicalclone";
    /**
     * Name of replace userfact
     */
    public static final String _USERFACT_REPLACE_      = "replace";
    
    /**
     * Name of userfact to move relation path
     */
    public static final String _USERFACT_MOVERELATIONPATH_      = "moverelationpath";
    
    /**
     * Name of userfact to modify applicability
     */
    public static final String _USERFACT_MODIFYAPPLICABILITY_      = "modifyapplicability";

    /**
     * Name of operation to process
     */
    public static final String _OPERATION_CREATE_      = "create";
    
    /**
     * Name of operation to process
     */
    public static final String _OPERATION_UPDATE_      = "update";

    public static final Set<String> _PROCESSED_USERFACTS_ ;
    public static final Map<String, Class<? extends IUserFactMergerAsync>> _USERFACT_MERGERS_ ;

    static {

        // Keys must stay lowercase, because addToScope and executeMerger look them up with the
        // userfact name lowercased; split and logicalclone are handled by the same merger class.
        Map<String, Class<? extends IUserFactMergerAsync> > map = new HashMap<String, Class<? extends IUserFactMergerAsync>> (7);

        map.put(_USERFACT_SPLIT_ , SplitMergerAsync.class);
        map.put(_USERFACT_LOGICALCLONE_ , SplitMergerAsync.class);
        map.put(_USERFACT_REPLACE_ , ReplaceMergerAsync.class);

        // A view over the keys of the same map: it is the name filter given to
        // loadTransactionEvents and the admission test in addToScope.
        _PROCESSED_USERFACTS_ = Collections.unmodifiableSet(map.keySet() );
        _USERFACT_MERGERS_ = Collections.unmodifiableMap(map);

    }  

    /**
     * map of objects created by the propagation
     * content organization : key = Replaced object | list of related copies 
     */
    private final Map<PLMID, List<PLMID>> _createdObjects = new HashMap<PLMID,List<PLMID>>();

    /**
     * ENOVIA context
     */
    private final Context                 globalContext;
    
    /**
     * Replaced by a new list at each resolveMerge, so the list given to the constructor is only
     * kept until the first resolution.
     */
    private List<IPUserfact> _scope ;            


    /**
     * Constructor
     * @param ctx context ENOVIA
     * @param scope
     * @param reportManager
     * @param batchReport
     * @throws IllegalArgumentException
     */
    public MergingServicesAsync(Context ctx, List<IPUserfact> scope, CCMReportManager reportManager, BatchReport batchReport) throws IllegalArgumentException {
        // Rejected at once, because the frame context for every merger is taken from
        // globalContext.
        if(ctx == null){
            throw new IllegalArgumentException("Context null");
        }
        this.globalContext = ctx;
        this._scope = scope;
        this._reportManager = reportManager;
        this._batchReport = batchReport;
    }

    public void addToScope(IPUserfact userfact) {
        _monitoringLogger.entry(new Object[] {"adding userfact ToScope", userfact});
        // A userfact is added only if its lowercased name is a merger key. For example "Replace"
        // becomes "replace" and is added, while "moverelationpath" is not. A null _scope or a
        // nameless userfact is silently ignored.
        if (_scope != null && userfact != null && userfact.getName() != null && _PROCESSED_USERFACTS_.contains(userfact.getName().toLowerCase()))
            _scope.add(userfact);
    }


    /**
     * Merging request starts from here. This function loads the userfacts to be resolved and runs the merger of each of them.
     *
     * @param ctx
     * @throws MatrixException
     * @throws IOException
     */
    public void resolveMerge(Context ctx) throws MatrixException, IOException {

        // This change log service, built on the caller's ctx, does the loading and flagging below,
        // while the mergers build their own on the frame context.
        ChangeLogServices ccs = new ChangeLogServices(ctx);

        // Loading scope
        _reportManager.setScopeBuildingStartTime(Instant.now());
        _monitoringLogger.info("Start loading resolution scope from database {}", _reportManager.getScopeBuildingStartTime());
        _reportManager.setScopeBuildingStartTime(Instant.now());

        // So we reset the List of the Merge context
        List<IPUserfact> aUserFactList = ccs.loadTransactionEvents(null,_PROCESSED_USERFACTS_, true);
        // A fresh list, so userfacts left from an earlier call never run twice; addToScope fills
        // it below.
        _scope = new ArrayList<>();
        for(IPUserfact theUserfact : aUserFactList)
        {
            // Names are compared ignoring case, matching the lowercased lookup in addToScope.
            if(theUserfact.getName().equalsIgnoreCase(_USERFACT_SPLIT_))
            {
                // Loaded userfact count
                _reportManager.log_SPLIT_Userfact();               
                addToScope(theUserfact);                
                
            }else if(theUserfact.getName().equalsIgnoreCase(_USERFACT_LOGICALCLONE_)){     
                // Loaded userfact count
                _reportManager.log_LOGICALCLONE_Userfact();    
                addToScope(theUserfact); 
                
            }else if(theUserfact.getName().equalsIgnoreCase(_USERFACT_REPLACE_)){     
                // Loaded userfact count
                _reportManager.log_REPLACE_Userfact();
                addToScope(theUserfact); 

            }else if(theUserfact.getName().equalsIgnoreCase(_USERFACT_MODIFYAPPLICABILITY_)){      
                // Loaded userfact count
                _reportManager.log_ManualHandling_Userfact(); 
                // Flagged in the change log only; no merger runs for this userfact.
                ccs.flagManualHandling(theUserfact);

            }else if(theUserfact.getName().equalsIgnoreCase(_USERFACT_MOVERELATIONPATH_)){    
                // Loaded userfact count
                _reportManager.log_ManualHandling_Userfact();
                _monitoringLogger.info(
                        "Userfact {} is unexpected in an asynchrone context. It is now flagged manual handling", 
                        theUserfact.getId());    
                ccs.flagManualHandling(theUserfact);

            }else {    
                // Loaded userfact count
                _reportManager.log_Invalid_Userfact();
                // Any name not handled above is counted and flagged invalid.
                ccs.flagInvalid(theUserfact);
            }

        }

        _reportManager.setScopeBuildingEndTime(Instant.now());
        _monitoringLogger.info("Start loading resolution scope from database {}", _reportManager.getScopeBuildingEndTime());



        // Serialize propagation through each UserFact
        if (_scope != null && _scope.size() > 0) {

            _monitoringLogger.info("Number of userFacts to process={}",_scope.size());
            _reportManager.set_Nb_Userfacts(_scope.size());

            // One stamp and one merging context serve every userfact, so the batch size read from
            // the environment and the report counters are shared across all mergers.
            CEStamp ces = new CEStamp(globalContext);
            MergingContextAsync mergingContext = new MergingContextAsync(ces, ccs, _scope, _reportManager, _batchReport);
            // run the mergers in a frame context of the global context
            try (Context mergingContextAsyncCtx = globalContext.getFrameContext()) {
                // Userfacts are processed one after another. Because executeMerger rethrows as a
                // runtime exception, one failing userfact stops the remaining ones and skips the
                // report writing below.
                _scope.forEach(ufc -> executeMerger(mergingContextAsyncCtx, ccs, ces, ufc, mergingContext));

                // The JSON report and the processed path count are written once, after all mergers
                // have updated the shared report manager.
                mergingContext._batchReport.writeData( mergingContext._reportManager.jsonReportBuilder());
                mergingContext._batchReport.volumetry(mergingContext._reportManager.get_Nb_Processed_Paths());

                // Persists the batch report through the frame context, before try-with-resources
                // closes it.
                BatchReportManager.update(mergingContextAsyncCtx, mergingContext._batchReport);
            }
        }
        else {
            _monitoringLogger.info("No userFacts found to process");
        }
    }

    /**
     * 
     * @param ctx
     * @param ccs
     * @param ces
     * @param p
     * @param mergingContext
     */
    private void executeMerger(Context ctx, ChangeLogServices ccs,
            CEStamp ces, IPUserfact p, MergingContextAsync mergingContext) {
        // Load a new merger instance for the userFact to treat

        Class<? extends IUserFactMergerAsync> ufcType = _USERFACT_MERGERS_.get(p.getName().toLowerCase());
        // Only names that passed the lowercased key test in addToScope reach this point, so the
        // lookup above finds a class.
        try {
            // Userfact merging
            IUserFactMergerAsync c = ufcType.newInstance();
            c.processUserfact(ctx, mergingContext, p);
            // Runs only after processUserfact returns without throwing. ReplaceMergerAsync moves
            // the list stored under the original instance ID to the new instance ID.
            c.updateCreatedObjectsMap(this._createdObjects);
        }
        catch (Exception e) {
            // The failure is written to both the monitoring log and the error log, with the stack
            // trace only in the error log.
            _monitoringLogger.error("Error encontered while treating userfact {}", p.getId());
            _errorLogger.error("Error encontered while treating userfact {}", p.getId());
            _errorLogger.catching(e);
            // Wrapped as unchecked so it can leave the forEach lambda in resolveMerge.
            throw MatrixException.makeRuntime(e);
        }
    }

    /**
     * @return the createdObjects map containing a list of created objects for all the replaced objects
     */
    public Map<PLMID, List<PLMID>> getCreatedObjects() {
        // Returns the live map that the mergers update, not a copy.
        return _createdObjects;
    }
}

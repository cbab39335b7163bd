/*
 * Runs a NAVIGATE query: it binds the requested root objects, drives an expand engine along
 * relation steps built from a predicate, and streams every root-to-leaf path of the resulting
 * trees to an output writer as typed records. navigate builds the attribute mappings and the data
 * set writer, then works through the root list in consecutive slices. For each slice it creates
 * either plain root nodes or, when an assembly context is given, contextual root nodes built from
 * suffixes of a root path. The nested ResultWriter walks each expanded tree depth-first, drops
 * paths the attribute filter rejects, and resolves each object's type against the mapping before
 * writing a full or an empty record. Operation listeners on the outer class and browse listeners
 * on ResultWriter are both taken from the SET CONTEXT property values and are cleared when
 * navigate ends.
 */
package com.calnera.plmql.cmd.navigation;

import com.calnera.event.BrowseBusinessObjectListener;
import com.calnera.event.BrowsePathwayListener;
import com.calnera.event.BrowseRelationshipListener;
import com.calnera.event.BusinessObjectEvent;
import com.calnera.event.EventListener;
import com.calnera.event.EventSource;
import com.calnera.event.ListenerException;
import com.calnera.event.OperationEvent;
import com.calnera.event.OperationListener;
import com.calnera.event.PathwayEvent;
import com.calnera.event.RelationshipEvent;
import com.calnera.jsystem.util.Sys;
import com.calnera.plmql.cmd.AttributeFilterEval;
import com.calnera.plmql.cmd.CoreServices.SROptions;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.ExpNode;
import com.calnera.plmql.cmd.ExpandQL;
import com.calnera.plmql.cmd.FilterNode;
import com.calnera.plmql.cmd.InputMessageException;
import com.calnera.plmql.cmd.MatrixObject;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PLMQLSelectableMapping;
import com.calnera.plmql.cmd.SemanticRelationship;
import com.calnera.plmql.cmd.filter.FilterException;
import com.calnera.plmql.cmd.loadSemanticRelationships;
import com.calnera.plmql.cmd.stream.PLMDataSetExpandWriter;
import com.calnera.plmql.cmd.stream.PLMDataSetWriter;
import com.calnera.plmql.cmd.stream.PLMRouteSetWriter;
import com.calnera.plmql.cmd.stream.VPLMCEStampWriter;
import com.calnera.plmql.cmd.stream.VPLMPLMIDWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.util.ActiveContextProperties;
import com.calnera.util.ActiveFeatures;
import com.calnera.util.ArrayUtil;
import com.calnera.vplm.ENOVPLMModel.ENOVDrivenExpandOutputSpec;
import com.calnera.vplm.ENOVPLMModel.ENOVDrivenExpandRelationNode;
import com.calnera.vplm.ENOVPLMModel.ENOVIDrivenExpandEngine;
import com.calnera.vplm.ENOVPLMModel.ENOVIDrivenExpandFilter;
import com.calnera.vplm.ENOVPLMModel.ENOVIDrivenExpandNode;
import com.calnera.vplm.ENOVPLMModel.ENOVIDrivenExpandStep;
import com.calnera.vplm.ENOVPLMModel.InfiniteLoopDetectionUtils;
import com.calnera.vplm.ENOVPLMModel.PLMIManager;
import com.calnera.vplm.ENOVPLMModel.PLMManager;
import com.calnera.vplm.SemanticRelation.SR;
import com.calnera.vplm.SemanticRelation.SRValue;
import com.calnera.vplm.bindObjects;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Stack;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds the state of one navigation: the per-type mapping and per-type attribute maps that
 * navigate fills, the operation listener set and the logger. As an EventSource it registers only
 * OperationListener instances; browse listeners go to the nested ResultWriter, which receives the
 * same SET CONTEXT values.
 */
public class NavigateQL extends MatrixPLMQL implements EventSource{
  public NavigateQL(Context nowAuthenticatedContext) throws MatrixException {
    super(nowAuthenticatedContext);
  }
  
  /**
   * Decides whether a whole path must be dropped. It returns true only when at least one node
   * evaluated to 0 and no node evaluated to 1. Example from the leaf back: 0, 0, 1 gives 1 and the
   * path is kept (false); 0, 0, 0 gives 0 and the path is dropped (true); if no node returns 0 or
   * 1 the state stays -1 and the path is kept.
   */
  public static boolean isAttributeFilteredNewVersion(Context ctx ,  SimpleDateFormat dateFormatter , java.util.List branch, ExpNode attributeFilter) throws MatrixException, FilterException {
    boolean result=false;
    int branchSize=branch.size();
    // A missing context, an empty path or no filter all mean nothing is filtered, so the path is
    // kept.
    if ( null==ctx || 0>= branchSize || null==attributeFilter )     {
      return result;
    }
    // -1 -> no node of the path evaluated
    // 0  -> no node of the path matches the filter
    // 1  -> at least one node of the path matches the filter
     int filteredNode=-1;
     // scan starting from the end.
     for ( int i = branchSize - 1 ; 0<=i ; i--) {
       // Each element of branch must be an ENOVIDrivenExpandNode, or the cast throws
       // ClassCastException.
       ENOVIDrivenExpandNode enoviNODE=(ENOVIDrivenExpandNode)branch.get(i);
       ErrorObject eo = enoviNODE.GetObject();
       // Business objects are identified by object id, anything else (relationships) by name;
       // writePath uses the same split when it looks up SR values.
       String idFiltering = (eo instanceof BusinessObject)?((BusinessObject)eo).getObjectId() : eo.getName(); 
       // A fresh evaluator is built for each node, holding only that node's id and object, so the
       // filter tests one node at a time.
       AttributeFilterEval tilijeme = new  AttributeFilterEval (ctx, 
                                                               dateFormatter,
                                                               new String[] {idFiltering},
                                                               0x0,
                                                               new Object[] {eo});

       // The filter must be a FilterNode for this cast to succeed; any other ExpNode throws
       // ClassCastException.
       int rc = ((FilterNode)attributeFilter).value(tilijeme);
       // One matching node is enough to keep the path, so the scan stops here and the nodes nearer
       // the root are not evaluated.
       if ( 1== rc) {
         filteredNode=1;
         break;
       }
       else 
         if ( 0== rc) {
           // A 0 only moves the state from -1 to 0; it never lowers a 1, although the break above
           // already ensures no 1 is present when this runs.
           filteredNode= (-1 == filteredNode) ?0: filteredNode;
         }
     }
     
     // With no default branch, any other value would leave result false, but the loop above can
     // only produce -1, 0 or 1.
     switch (filteredNode) {
       case  1: result=false; break;
       case -1: result=false; break;
       case  0: result=true;  break;
     }
    
    return result;    
  }

  /**
   * Copies each entry of a type-to-attribute-list map into a new output spec, one add per type. An
   * empty map gives an empty spec. Values must be List instances, or the cast throws.
   */
  private final static ENOVDrivenExpandOutputSpec buildENOVDrivenExpandOutputSpec(Map mapList) {
    final ENOVDrivenExpandOutputSpec val=new ENOVDrivenExpandOutputSpec();
    Iterator iterE=mapList.entrySet().iterator();
    while( iterE.hasNext()) {
      Map.Entry e=(Map.Entry)iterE.next();
      val.add((String)e.getKey(), (List)e.getValue());
    }
    return val;
  }

  
  

  /**
   * Rejects a NAVIGATE order naming the same type twice.
   */
  private static void checkNavigateOrder(ArrayList listOfTypes) {
    // The loop index starts at tilijeme.size(), which is 0 on a new set, so every entry is
    // checked. Set.add returns false on the second equal entry: for [A, B, A] the exception is
    // thrown at index 2. An empty list passes.
    HashSet tilijeme=new HashSet();
    for ( int i=tilijeme.size(), totalEntries=listOfTypes.size();
          i<totalEntries;
          ++i) {
      Object oEntry=listOfTypes.get(i);
      if ( !tilijeme.add( oEntry))  {
        throw new RuntimeException("no two aliases can be for the same type in a NAVIGATE order.");
      }
    }
  }
  

  /**
   * Type name to mapping entry, filled by buildSelect_NewMapping during navigate and read by
   * ResultWriter. checkObjectTypeInSpecs can also add entries under subtype names. These maps live
   * as long as the instance, and navigate adds to them without clearing them first.
   */
  Map mappingByType_NM=new HashMap();
  /**
   * lookupFilterOut collects keys that the selectable lookup leaves out; navigate seeds it with
   * PLMID and V_SRS, and preloadSRs passes the same map again.
   */
  Map/*<type alias, List<attr>>*/ attrsByType_NM=new HashMap(), lookupFilterOut=new HashMap();

    
  /**
   * Executes one NAVIGATE. rootIds elements must be PLMID or List of PLMID; listOfTypes,
   * listOfAttributes, rootIds and predicate are dereferenced without null checks. With no assembly
   * context each root is expanded on its own; with one, each root entry is taken as a path and
   * expanded from each of its suffixes. Errors in the main phase are reported through the
   * ErrorManager, and some kinds are rethrown while others are only posted. The error log is
   * flushed on every exit from that phase.
   */
  public final void navigate(Context context, 
                             ArrayList listOfTypes, 
                             ArrayList listOfAttributes, 
                             ArrayList rootIds , 
                             PLMID assembly_context, 
                             RelationExpressionPredicate predicate, 
                             int limit, 
                             Properties SetContextProps, 
                             ExpNode attributeFilter, 
                             boolean attributeFilteringRequiredForRoot, 
                             OutputStream writer) throws MatrixException, IOException {

	// Properties is a Hashtable of Objects, so listener instances can be stored as values next to
	// ordinary strings. Only OperationListener values are kept by this class's addEventListener.
	if(null != SetContextProps)
	for (Object listener : SetContextProps.values()) {
		if (listener instanceof EventListener)
			addEventListener((EventListener) listener);
       }
    //Start Operation event source
	if (_operationListeners.size() > 0) {
			// onStart runs before the try block below, so a failure during setup happens after
			// listeners were told the operation started; ListenerException from onStart is only
			// logged.
			final OperationEvent startEvent = new OperationEvent(this, OperationEvent.Status.OK);
			for (OperationListener listener : _operationListeners) {
				try { listener.onStart(startEvent); } catch (ListenerException e) { _log.catching(e); }
			}
		}
    
    SROptions slimSR = new SROptions(context);

    // SlimSR turns off status computation and private data in loaded SRs; LightSR also turns off
    // status computation but loads the sync stamp instead.
    if (ActiveContextProperties.isActive(SetContextProps, "SlimSR")) { 
        slimSR._NoComputeStatus = true;
	slimSR._NoPrivateData = true;
    }
    if (ActiveContextProperties.isActive(SetContextProps, "LightSR")) { slimSR._NoComputeStatus = true; slimSR._LoadSyncStamp = true; }

    _log.trace("NavigateQL.navigate()");
    if (null==SetContextProps) {
      _log.trace("No SET CONTEXT (or an empty) clause was provided");
    }
    else {
      for ( Iterator iterator = SetContextProps.entrySet().iterator();
            iterator.hasNext(); ) {
        Map.Entry setContextEntry = (Map.Entry)iterator.next();
        _log.trace("SET CONTEXT Properties for Navigate");
        _log.trace("{}={}",
                   (null!= setContextEntry.getKey()) ? setContextEntry.getKey().toString() : "null",
                   (null!= setContextEntry.getValue())? setContextEntry.getValue().toString() : "null");
      }
    }

    // When set, relation nodes carrying SR data are marshalled straight into the output, and the
    // SR targets are loaded in bulk instead of the usual SR preload.
    boolean printPLMID = (ActiveFeatures.isProtoPBV) || (ActiveContextProperties.isActive(SetContextProps, "IntercalaryRelationships"));
    _log.trace("IntercalaryRelationships=={}", printPLMID);
    
    // Handed to the engine's Start calls so it can append messages; only the contextual
    // non-intercalary branch replaces it and checks its content.
    StringBuffer intercalaryErrorLog=new StringBuffer();

    // checks .
    {
      for (int i=0;
           i<listOfTypes.size();
           ++i)  _log.trace("ListOfTypes[{}]={}", 
                            0x0/*Integer*/ + i, 
                            listOfTypes.get(i));
    }
    
    
    
    {      
      for (int i=0;
           i<listOfAttributes.size() && i<listOfTypes.size();
           ++i)
        _log.trace("ListOfTypes[{}]={}", 
                   0x0/*Integer*/ + i, 
                   listOfTypes.get(i));
    }
    

    java.util.List/*<Selectable>*/ listOfSelectables;
    {
      // Runs before any lookup, so a duplicate type throws RuntimeException before the writer or
      // the error manager exists and no error is posted.
      checkNavigateOrder( listOfTypes );
      // compute the list of attributes per class scanned.
      lookupFilterOut.put("PLMID", null);
      lookupFilterOut.put("V_SRS", null);
      // Turns attribute names into selectables, which feed buildSelect_NewMapping here and loadSRs
      // later in the multi-root branch.
      listOfSelectables = PLMQLSelectableMapping.lookup(context, listOfAttributes, lookupFilterOut);
      
      // side effect: fills mappingByType_NM and attrsByType_NM
      buildSelect_NewMapping(context, 
                             listOfTypes, 
                             listOfSelectables, 
                             mappingByType_NM, 
                             attrsByType_NM, 
                             lookupFilterOut); 
      _log.trace("*********** Dumping attrsByType *****************");
      for (Iterator iterE=attrsByType_NM.entrySet().iterator();
           iterE.hasNext();) {
        Map.Entry eL=(Map.Entry)iterE.next();
        String type=(String) eL.getKey();
        java.util.List attrs; 
        _log.trace(type);
        if (null!=(attrs=(java.util.List)eL.getValue())) {
          for (int i=0;
               i<attrs.size();
               ++i) {
            _log.trace("  {}", (String)(attrs.get(i)));
          }
        }
      }
      _log.trace("************************************************");
    }
    // A route-set writer is used as is; any other stream is wrapped in an expand data-set writer
    // that also writes PLMIDs and CE stamps.
    PLMDataSetWriter dataset=null;
    if ( writer instanceof PLMRouteSetWriter) {
      dataset=(PLMRouteSetWriter)writer;
    }
    else {
      dataset=new PLMDataSetExpandWriter (context, new VPLMPLMIDWriter(context), new VPLMCEStampWriter(), writer);
    }
    // The error manager is bound to the data set, so posted errors and warnings go to the same
    // output as the results.
    setErrorManager( new ErrorManager(this, dataset));
    _ErrorManager.setDefaultGlobalStatus();
    
    {
      // Must run after buildSelect_NewMapping, because it reads attrsByType_NM, which that call
      // fills.
      ENOVDrivenExpandOutputSpec expoutputSpec= buildENOVDrivenExpandOutputSpec(attrsByType_NM);
      // The class definitions are written once, before any block or path.
      dataset.writeClassesDefinition( context, listOfTypes, listOfAttributes);
      ResultWriter myWriter=null;
        try {
          ENOVIDrivenExpandEngine expandEngine;
          ENOVIDrivenExpandFilter outputFilter;
          java.util.List expandSteps;
           {
            PLMIManager manager = PLMManager.getInstance();
            // The engine is created with the output spec, so the attributes it loads for each node
            // follow the per-type attribute lists.
            expandEngine = manager.CreateDrivenExpandEngine(expoutputSpec);
            outputFilter = manager.CreateDrivenExpandFilter();
          
            _log.trace("+-----------------------+");
            _log.trace("| Building Expand Steps |");
            _log.trace("+-----------------------+");
            try {
              // A RuntimeException here is posted as a fatal error using its message as the
              // property name, then rethrown; the Throwable handler below catches it again and
              // posts it as a global error without propagating it.
              expandSteps = predicate.buildExpandSteps( context, expandEngine );
            }
            catch (RuntimeException re) {
              _log.catching(re);
              _log.trace("Caught exception {}", re.getMessage());
              String propertyName=  re.getMessage();
              _ErrorManager.PostFatalError(null, null, null, propertyName);
              throw re;
            }
            for ( Iterator expandStepsIterator = expandSteps.iterator();
                  expandStepsIterator.hasNext(); ) {
              ENOVIDrivenExpandStep nextExpandStep = (ENOVIDrivenExpandStep)expandStepsIterator.next();
              // Every step is prepared for infinite loop detection before any Start call uses the
              // list.
              InfiniteLoopDetectionUtils.PrepareExpandStepForInfiniteLoopDetection( nextExpandStep );
            }
          } 
      
            _log.trace("+-----------------------+");
            _log.trace("|      Navigation       |");
            _log.trace("+-----------------------+");
            // Contract : We need to return all root nodes even if no relation has been processed.
           {
          
            // Created once and reused for every chunk, so browse listeners from SET CONTEXT are
            // registered a single time.
            myWriter=new ResultWriter( context, SetContextProps, listOfTypes, listOfAttributes , mappingByType_NM);
          
            // Passed to every postResultsToClient call as mdkt; checkObjectTypeInSpecs treats a
            // type found in it as a record type.
            Map mapSpec = expoutputSpec.map();
            // One set shared across all chunks and all postResultsToClient calls, so anything it
            // records in one chunk is visible in later ones.
            HashSet objRead = new HashSet(rootIds.size() + 1);
            {
                        // Chunks advance by MAX_ROOTS_CHUNK_SIZE - 1 = 60 roots, and the last
                        // chunk runs to the end. Example: 100 roots give 100/61 + 1 = 2 chunks,
                        // [0,60) and [60,100); 121 roots give 2 chunks, [0,60) and [60,121); 40
                        // roots give one chunk of the whole list.
                        final int MAX_ROOTS_CHUNK_SIZE = 60 + 1;
                        final int NB_CHUNKS = rootIds.size() / MAX_ROOTS_CHUNK_SIZE + 1; 
                        _log.trace(">>>>> navigate with {} root(s) -> {} chunk(s)", 
                                   0x0 + rootIds.size(), 
                                   0x0 + NB_CHUNKS);
                        for (int chunkIndex = 0; chunkIndex < NB_CHUNKS; chunkIndex++) {
                            //process 60 current roots
                            List currentRootRoots=null;
                            // With a single chunk the original list is used without a subList
                            // view.
                            if (1 != NB_CHUNKS) {
                                _log.trace("listOfRootIds.subList({}, {});", 
                                           0x0 + chunkIndex * (MAX_ROOTS_CHUNK_SIZE - 1), 
                                           0x0 + ((1 + chunkIndex != NB_CHUNKS) ? (1 + chunkIndex) * (MAX_ROOTS_CHUNK_SIZE - 1) : rootIds.size()));
                                currentRootRoots = rootIds.subList(chunkIndex * (MAX_ROOTS_CHUNK_SIZE - 1), (1 + chunkIndex != NB_CHUNKS) ? (1 + chunkIndex) * (MAX_ROOTS_CHUNK_SIZE - 1) : rootIds.size());
                            }
                            else {
                                currentRootRoots = rootIds;
                            }

                            // Flattens the chunk: a PLMID is added as is, and a List adds its
                            // members in order, so a path of three PLMIDs adds three entries.
                            List currentRoots = new ArrayList();
                            for (int i = 0, listOfRootIdsSize =
                                    currentRootRoots.size(); i < listOfRootIdsSize; ++i) {
                                Object snptr = currentRootRoots.get(i);
                                if (snptr instanceof PLMID) {
                                    currentRoots.add(snptr);
                                }
                                else
                                    if (snptr instanceof List) {
                                        for (int k = 0, totalRoots =
                                                ((List) snptr).size(); k < totalRoots; ++k) {
                                            currentRoots.add(((List) snptr).get(k));
                                        }
                                    }
                                    else {
                                        // Any other element type stops the navigation; the
                                        // Throwable handler posts it as a global error.
                                        throw new RuntimeException(
                                                "unexpected parser output for EXPAND operation");
                                    }
                            }

                            Object[] EOs = null;
                            // Relationships are loaded with the same five selectables as business
                            // objects plus the id and type of both ends.
                            StringList mattrs=null, rattrs=null;
                            {
                              (mattrs = new StringList()).add("type");
                              mattrs.add("interface");

                                mattrs.add("physicalid");
                                mattrs.add("logicalid");
                                mattrs.add("majorid");
                                rattrs = new StringList(mattrs);
                                rattrs.add("from.id");
                                rattrs.add("from.type");
                                rattrs.add("to.id");
                                rattrs.add("to.type");

                            }


                            // EOs must be parallel to currentRoots, with a null slot for each
                            // PLMID that could not be bound; the loop below depends on that order.
                            EOs = com.calnera.vplm.bindObjects.loadListOfObjects(context, currentRoots, mattrs, rattrs, false, mapSpec, true);
                            Iterator iterR = currentRoots.iterator();
                            int mmm = 0;
                            Map plmidsWEOs = new HashMap();
                            List listOfRefError = null;

                            // Walks currentRoots and EOs in step; the casts require every
                            // flattened entry to be a PLMID.
                            while (iterR.hasNext()) {
                                PLMID nextRef = (PLMID) iterR.next();
                                if (null == EOs[mmm]) {
                                    String wrgMsg =
                                            "WARNING: Object with PLMID " + nextRef.toPLMQLFormat() +
                                                    " could not be bound (destroyed?): ignored from navigation";
                                    _log.warn(wrgMsg);
                                    if (null == listOfRefError) {
                                        listOfRefError = new ArrayList();
                                    }
                                    listOfRefError.add(nextRef.toPLMQLFormat());
                                }
                                // Unbound PLMIDs are still mapped, to null, so later lookups
                                // return null and the branches below skip those roots.
                                plmidsWEOs.put(nextRef, (ErrorObject) EOs[mmm]);
                                mmm++;
                            }
                            // All unbound roots of the chunk are reported together as one delayed
                            // warning.
                            if (null != listOfRefError) {
                                _ErrorManager.PostDelayedWarning("PLM_NotRetrievedComponents", "PLMServerActionErrors",
                                        listOfRefError);
                            }

                            // Without an assembly context all roots of the chunk are expanded by a
                            // single Start call.
                            if (null == assembly_context) { // EXPAND START FROM roots
                                _log.trace("assembly_context==null (Multi Root Optimization ON)");
                                // Each bound PLMID gets its own root node, including each member
                                // of a List entry, so a path entry is expanded from each of its
                                // objects independently.
                                java.util.List rootNodes = new ArrayList(currentRootRoots.size() * 5);
                                for (int i = 0, listOfRootIdsSize =
                                        currentRootRoots.size(); i < listOfRootIdsSize; ++i) {
                                    Object snptr = currentRootRoots.get(i);
                                    if (snptr instanceof List) {
                                        for (int k = 0, totalRoots =
                                                ((List) snptr).size(); k < totalRoots; ++k) {
                                            Object currentRoot = ((List) snptr).get(k);
                                            ErrorObject eo = (ErrorObject) plmidsWEOs.get(currentRoot);
                                            if (null != eo) {
                                                ENOVIDrivenExpandNode node = expandEngine.CreateRootNode(eo);
                                                rootNodes.add(node);
                                            }
                                        }
                                    }
                                    else
                                    {
                                        ErrorObject eo = (ErrorObject) plmidsWEOs.get(snptr);
                                        if (null != eo) {
                                            ENOVIDrivenExpandNode node = expandEngine.CreateRootNode(eo);
                                            rootNodes.add(node);
                                        }
                                    }
                                }

                                // Runs once for the whole chunk, so the step list and limit apply
                                // to all root nodes in the same call.
                                expandEngine.Start(context, expandSteps, rootNodes, outputFilter, limit, SetContextProps, intercalaryErrorLog);
                                if (printPLMID) {
                                    _log.trace("Intercalary SRs");
                                    // Gathers SR target PLMIDs from every expanded tree, then
                                    // loads them in one call and stores each loaded object under
                                    // its PLMID. targetRefs and tbls must line up index by index.
                                    Map currEOs = new HashMap(100);
                                    for (int i = 0; i < rootNodes.size(); i++)
                                        collectTargets((ENOVIDrivenExpandNode) rootNodes.get(i), currEOs);
                                    _log.trace("targetPlmids contains {} PLMIDs.", 
                                               0x0 + currEOs.size());
                                    PLMID[] targetRefs = new PLMID[currEOs.size()];
                                    Iterator iter = currEOs.keySet().iterator();
                                    for (int i = 0; iter.hasNext(); i++) {
                                        targetRefs[i] = (PLMID) iter.next();
                                    }
                                    Object[] tbls = bindObjects.loadListOfObjects(context, targetRefs, false, SemanticRelationship.getCUSSelectablesMap(context, targetRefs));

                                    for (int i = 0, len = targetRefs.length; i < len; ++i)
                                        currEOs.put(targetRefs[i], tbls[i]);
                                    // No SR preload map is passed here; SR data is written through
                                    // the relation nodes using currEOs.
                                    myWriter.postResultsToClient(context, rootNodes, dataset, attributeFilter, null, SetContextProps, objRead, currEOs, mapSpec);
                                }
                                else {
                                    // Collects every object of every tree in pre-order, so SRs for
                                    // the whole chunk load in one call.
                                    ArrayList items = new ArrayList();
                                    for (Iterator itr = rootNodes.iterator(); itr.hasNext();)
                                        fill(items, (ENOVIDrivenExpandNode) itr.next());
                                    myWriter.postResultsToClient
                                            (context, rootNodes, dataset, attributeFilter, loadSemanticRelationships.loadSRs
                                                    (context, items, listOfSelectables, GetDefaultDateFormat(context), slimSR), SetContextProps, objRead, null, mapSpec);
                                }
                            }
                            else {
                                // With an assembly context each root entry is taken as a path, and
                                // one contextual root node is made for each suffix of that path.
                                _log.trace("assembly_context!=null (multiRoot=OFF)");

                                if (printPLMID) {
                                    _log.trace("Intercalary SRs");
                                    java.util.List rootNodes = new ArrayList(1 + currentRootRoots.size() * 10);
                                  //contextual expansion starting from multiple nodes: get list of ErrorObject[]
                                    for (int i = 0, listOfRootIdsSize =
                                            currentRootRoots.size(); i < listOfRootIdsSize; ++i) {
                                        ErrorObject lastEO_buf[] = null;
                                        Object snptr = currentRootRoots.get(i);
                                        // A List entry is used only if every member was bound; one
                                        // null skips the whole entry through the continue below.
                                        if (snptr instanceof List) {
                                            boolean err = false;
                                            for (Iterator iterEO = ((List) snptr).iterator();
                                                 !err && iterEO.hasNext();) {
                                                ErrorObject eo = (ErrorObject) plmidsWEOs.get(iterEO.next());
                                                if (null == eo) {
                                                    err = true;
                                                }
                                            }
                                            if (!err) {
                                                lastEO_buf = new ErrorObject[((List) snptr).size()];
                                                for (int k = 0, listOfRefListSize = lastEO_buf.length;
                                                     k < listOfRefListSize; ++k) {
                                                    lastEO_buf[k] = (ErrorObject) plmidsWEOs.get(((List) snptr).get(k));
                                                }
                                            }                        }
                                        else {
                                            // A single PLMID becomes a one-element path; its slot
                                            // may be null if it was not bound.
                                            lastEO_buf = new ErrorObject[1];
                                            lastEO_buf[0] = (ErrorObject) plmidsWEOs.get(snptr);
                                        }
                                        if (null == lastEO_buf) {
                                            continue;
                                        }
                                        List lats = ArrayUtil.asList(lastEO_buf, 0, lastEO_buf.length);
                                        List intermqdiate = lats.subList(0, lats.size());
                                        {
                                            _log.trace("Traditional In-Context");
                                            // Makes one contextual root per suffix: for a path [A,
                                            // B, C] the nodes get [A, B, C], then [B, C], then
                                            // [C].
                                            for (int i1 = 1; i1 <= lastEO_buf.length; i1++) {
                                                ENOVIDrivenExpandNode rootNode =
                                                        expandEngine.CreateContextualRootNode(intermqdiate);
                                                rootNodes.add(rootNode);
                                                intermqdiate = intermqdiate.subList(1, intermqdiate.size());
                                            }
                                        }
                                    }
                                    // In this branch all contextual roots of the chunk share one
                                    // Start call and one error log.
                                    expandEngine.Start(context, expandSteps, rootNodes, outputFilter, limit, SetContextProps, intercalaryErrorLog);
                                    Map currEOs = new HashMap(100);
                                    for (int i = 0; i < rootNodes.size(); i++)
                                        collectTargets((ENOVIDrivenExpandNode) rootNodes.get(i), currEOs);
                                    _log.trace("targetPlmids contains {} PLMIDs.", 0x0 + currEOs.size());
                                    PLMID[] targetRefs = new PLMID[currEOs.size()];
                                    Iterator iter = currEOs.keySet().iterator();
                                    for (int i = 0; iter.hasNext(); i++) {
                                        targetRefs[i] = (PLMID) iter.next();
                                    }
                                    Object[] tbls = bindObjects.loadListOfObjects(context, targetRefs, false, SemanticRelationship.getCUSSelectablesMap(context, targetRefs));
                                    for (int i = 0, len = targetRefs.length; i < len; ++i)
                                        currEOs.put(targetRefs[i], tbls[i]);
                                    myWriter.postResultsToClient(context, rootNodes, dataset, attributeFilter, null, SetContextProps, objRead, currEOs, mapSpec);
                                }
                                else {
                                    // Here each contextual root is expanded, checked and written
                                    // on its own, so results go out suffix by suffix.
                                    for (int i = 0, listOfRootIdsSize =
                                            currentRootRoots.size(); i < listOfRootIdsSize; ++i) {
                                        ErrorObject lastEO_buf[] = null;
                                        Object snptr = currentRootRoots.get(i);
                                        if (snptr instanceof List) {
                                            boolean err = false;
                                            for (Iterator iterEO = ((List) snptr).iterator();
                                                 !err && iterEO.hasNext();) {
                                                ErrorObject eo = (ErrorObject) plmidsWEOs.get(iterEO.next());
                                                if (null == eo) {
                                                    err = true;
                                                }
                                            }
                                            if (!err) {
                                                lastEO_buf = new ErrorObject[((List) snptr).size()];
                                                for (int k = 0, listOfRefListSize = lastEO_buf.length;
                                                     k < listOfRefListSize; ++k) {
                                                    lastEO_buf[k] = (ErrorObject) plmidsWEOs.get(((List) snptr).get(k));
                                                }
                                            }
                                        }
                                        else {
                                            lastEO_buf = new ErrorObject[1];
                                            lastEO_buf[0] = (ErrorObject) plmidsWEOs.get(snptr);
                                      }
                                        if (null == lastEO_buf) {
                                            continue;
                                        }
                                        ENOVIDrivenExpandNode node;
                                      if (null != assembly_context) {// EXPAND START FROM a context (e.g. INIT.Assembly.Part.VPM)
                                            _log.trace("assembly_context != null");
                                            List lats = ArrayUtil.asList(lastEO_buf, 0, lastEO_buf.length);
                                            List intermqdiate = lats.subList(0, lats.size());
                                            {
                                                _log.trace("Traditional");
                                                // Same suffix walk as above, but Start, the warning
                                                // check and the output run once per suffix.
                                                for (int i1 = 1; i1 <= lastEO_buf.length; i1++) {
                                                    node = expandEngine.CreateContextualRootNode(intermqdiate);
                                                    java.util.List endPoints = new ArrayList(1);
                                                    endPoints.add(node);
                                                    {
                                                        // A new buffer per Start call makes each warning
                                                        // describe only that suffix's expansion.
                                                        intercalaryErrorLog = new StringBuffer();
                                                        expandEngine.Start(context, expandSteps, endPoints, outputFilter, limit, SetContextProps, intercalaryErrorLog);
                                                        // Engine messages do not stop the navigation; they
                                                        // are posted as a succeeded-with-warning message
                                                        // carrying the whole log text.
                                                        if (intercalaryErrorLog.length() > 0) {
                                                            List warnInputUSer = new ArrayList();
                                                            String keyFatal = "WrongInputMessage";
                                                            String bundleID = "PLMServerActionErrors";
                                                            warnInputUSer.add(intercalaryErrorLog);
                                                            _ErrorManager.PostSucceededWarning(keyFatal, bundleID, warnInputUSer, null);
                                                        }                              }
                                                    // SRs are loaded only for the objects under this
                                                    // node, just before its paths are written.
                                                    myWriter.postResultsToClient(context, endPoints, dataset, attributeFilter, preloadSRs(context, node, listOfAttributes, slimSR), SetContextProps, objRead, null, mapSpec);
                                                    intermqdiate = intermqdiate.subList(1, intermqdiate.size());
                                                }
                                            }
                                        }
                                        else { // EXPAND START FROM root -- NON contextual expansion
                                            _log.trace("assembly_context==null");
                                            if (1 == lastEO_buf.length) {
                                                if (null == lastEO_buf[0])
                                                    continue;// continue to next root
                                                ENOVIDrivenExpandNode rootNode = expandEngine.CreateRootNode(lastEO_buf[0]);
                                                java.util.List endPoints = new ArrayList(1);
                                                endPoints.add(rootNode);
                                                expandEngine.Start(context, expandSteps, endPoints, outputFilter, limit, SetContextProps, intercalaryErrorLog);
                                                myWriter.postResultsToClient(context, endPoints, dataset, attributeFilter, preloadSRs(context, rootNode, listOfAttributes, slimSR), SetContextProps, objRead, null, mapSpec);
                                            }
                                            else {

                                                throw new RuntimeException("OutOfContext navigate with a path as root is not yet implemented");
                                            }
                                        }
                                    }
                                }
                            }

                            // Clears the per-chunk maps so the next chunk's bindings do not mix
                            // with this one's; objRead is kept.
                            currentRoots.clear();
                            plmidsWEOs.clear();
                        }
            }
           
            // onEnd is not wrapped in its own try, so a ListenerException from it reaches the
            // ListenerException handler below and no onError is sent.
            if (_operationListeners.size() > 0) {
				OperationEvent endEvent = new OperationEvent(this, OperationEvent.Status.OK);
				for (OperationListener listener : _operationListeners) {
					listener.onEnd(endEvent);
				}
			}
          }
        } 
        catch (IOException ioe) {
        	// I/O failures notify listeners with ERROR status and are rethrown as MatrixException
        	// carrying the same message.
        	if (_operationListeners.size() > 0) {
           		OperationEvent endEvent = new OperationEvent(this, OperationEvent.Status.ERROR);
           		for (OperationListener listener : _operationListeners) {
           			try { listener.onError(endEvent); } catch (ListenerException e) { _log.catching(e); }
           		}
        	}
          throw new MatrixException(ioe.getMessage());
        } 
        catch (MatrixException me) {
           // Matrix failures are posted as a fatal error, listeners get ERROR, and the original
           // exception is rethrown.
           _log.catching(me);
          _log.trace("Caught exception {}", me.getMessage());
          if ( _operationListeners.size()>0) {
        	  OperationEvent endEvent = new OperationEvent(this, OperationEvent.Status.ERROR);
        	  for (OperationListener listener : _operationListeners) {
        		  try { listener.onError(endEvent); } catch (ListenerException e) { _log.catching(e); }
        	  }
          }
          String aaa = me.getMessage();
          _ErrorManager.PostFatalError(null, null, null, aaa);
          throw me;
        }
        catch (InputMessageException ime) {
          // Input message errors are posted as a global error and not rethrown, so navigate
          // returns normally.
          _log.catching(ime);
          _log.trace("Caught exception {}", ime.getMessage());
          if ( _operationListeners.size()>0) {
        	  OperationEvent endEvent = new OperationEvent(this, OperationEvent.Status.ERROR);
        	  for (OperationListener listener : _operationListeners) {
        		  try { listener.onError(endEvent); } catch (ListenerException e) { _log.catching(e); }
        	  }
          }
          _ErrorManager.PostGlobalError(ime);
        }
        catch(ListenerException le) {
        	// Converted to MatrixException without notifying listeners or posting an error.
        	throw new MatrixException(le.getMessage());
        }
        catch (Throwable throwme) {
                // Every other failure, including the RuntimeExceptions thrown above, is posted as
                // a global error and not rethrown.
                _log.catching(throwme);
                _log.trace("Caught error {}", throwme.getMessage());
                if ( _operationListeners.size()>0) {
             		OperationEvent endEvent = new OperationEvent(this, OperationEvent.Status.ERROR);
            		for (OperationListener listener : _operationListeners) {
            			try { listener.onError(endEvent); } catch (ListenerException e) { _log.catching(e); }
            		}
            	}
          _ErrorManager.PostGlobalError(throwme);  
        } 
        finally {
          // Listeners on both the writer and this object are dropped on every exit, so they are
          // never carried over to a later navigate on the same instance.
          if (null!= myWriter) myWriter.clearAllEventListeners();          
          clearAllEventListeners();        
          try {
            // Flushing runs even after a failure, so posted errors reach the output; a flush
            // failure is rethrown as MatrixException and replaces any pending exception.
            _ErrorManager.flushErrorLog();
          } catch (IOException ex) {
            throw new MatrixException(ex.getMessage());
          }
        }
    }
  
  }
  
  /**
   * Loads SRs for every object in the subtree under node. The selectable lookup is redone from the
   * attribute names with the shared lookupFilterOut map on each call.
   */
  private Map preloadSRs(Context context, ENOVIDrivenExpandNode node, ArrayList listOfAttributes,SROptions slimSR) throws MatrixException, IOException {
    ArrayList bufBefore=new ArrayList(); fill(bufBefore, node);
    return loadSemanticRelationships.loadSRs(context, bufBefore, PLMQLSelectableMapping.lookup(context, listOfAttributes, lookupFilterOut), GetDefaultDateFormat(context), slimSR);
  }
  
  
  /**
   * Adds node's object, then recurses into each child in order, giving a pre-order list. A null
   * node adds nothing, but a node whose object is null adds a null entry.
   */
  private static void fill ( Collection bufBefore, ENOVIDrivenExpandNode node) {
    if (null != node) {
       bufBefore.add(node.GetObject());

      for (Iterator chdrn = node.GetChildrenNodes().iterator(); chdrn.hasNext();) {
        ENOVIDrivenExpandNode child = (ENOVIDrivenExpandNode) chdrn.next();
        fill( bufBefore, child);
      }
    }
  }




    /**
     * recursiv method to collect (without duplicates) the PLMID Targets of the current expand
     * each key is understood to be a uniquely identified object. Therefore,
     * if value is not null, then that value can be used
     * @param node root node of the sub tree the targets of which have to be collected.
     * @param plmids2TGs collection of targets as a key,value map of PLMID to ErrorObject(null if no error object loaded for the PLMID target).
     */
    private static void collectTargets(ENOVIDrivenExpandNode node, Map<PLMID, ErrorObject> plmids2TGs) {
        // Only relation nodes that carry SR data contribute targets, but recursion goes through
        // every node, so targets deep under business object nodes are found too. Values start as
        // null; navigate fills them after a bulk load.
        if (null != node) {
            if (node instanceof ENOVDrivenExpandRelationNode) {
                ENOVDrivenExpandRelationNode rnode = (ENOVDrivenExpandRelationNode) node;
                if (rnode.hasSrData()) {
                    final List<PLMID> tplmids = rnode.getTargetPLMIDs();
                    if (null != tplmids) {
                        for (int i = 0; i < tplmids.size(); i++) {
                            final PLMID tplmid = tplmids.get(i);
                            plmids2TGs.put(tplmid, null);
                        }
                    }
                }
            }
            for (Iterator chdrn = node.GetChildrenNodes().iterator(); chdrn.hasNext();) {
                ENOVIDrivenExpandNode child = (ENOVIDrivenExpandNode) chdrn.next();
                collectTargets(child, plmids2TGs);
            }
        }
    }


  /**
   * Writes expanded trees to a data set writer, one block per root and one path per leaf. It keeps
   * its own browse listeners, which are fired for each written object and each written path.
   */
  private static class ResultWriter extends ExpandQL implements EventSource
  {
    private final  Context                   context;
    private final List                       listOfTypes;
    private final List                       listOfAttrs;
    private final HashMap attrsByType=new HashMap();
        
    private final Map mappingByType_NM;
    
    /**
     * The mapping map is kept by reference, so entries that checkObjectTypeInSpecs adds land in
     * the map the outer class owns.
     */
    public ResultWriter ( Context ctx , Properties SetContextProps, 
                          ArrayList listOfTypes, 
                          ArrayList _listOfAttrs, 
                          Map _mappingByType_NM
                          ) throws MatrixException 
    {
      super(ctx);
      this.context=ctx;
      this.listOfTypes = listOfTypes;
      this.listOfAttrs=_listOfAttrs;

      this.mappingByType_NM=_mappingByType_NM;
      if(null != SetContextProps)
        	for (Object listener : SetContextProps.values()) {
        		if (listener instanceof EventListener)
        			addEventListener((EventListener) listener);
              }
         
    }
    
    
    /**
     * Writes one root-to-leaf path, unless the attribute filter excludes it.
     */
    private void writePath(Context context, 
                           java.util.List stack, 
                           PLMDataSetWriter writer, 
                           ExpNode attributeFilter, 
                           Map srValues, 
                           Properties setCtx, 
                           Set objRead,
                           Map mpsSRsEOs, Map mdkt, SR OnStartSR ) throws MatrixException, IOException, FilterException, ListenerException {
      // SlimSR forces SR version "3"; otherwise the MaxSupportedSRVersion property is used.
      // Without SET CONTEXT the version stays null.
      String sVersion=null;
       if ( null!=setCtx) {
    	   if(ActiveContextProperties.isActive(setCtx, "SlimSR")) 
    		   sVersion="3";
    	   else
    		   sVersion = (String) setCtx.getProperty("MaxSupportedSRVersion");
        }
      boolean printPLMID = (ActiveFeatures.isProtoPBV) || (ActiveContextProperties.isActive(setCtx, "IntercalaryRelationships"));
      // Passed to marshall as firstCall; ligthSR is passed through to marshall as well.
      boolean firstCall=ActiveContextProperties.isActive(setCtx, "CheckPathElements");
      boolean ligthSR=ActiveContextProperties.isActive(setCtx, "LightSR") ;

      final int pathSize = stack.size();
      // A path of only the root skips the filter, so a root without children is always written.
      if (pathSize != 1) {
        ((ENOVIDrivenExpandNode) stack.get(pathSize - 1)).GetObject();
        // the whole path is skipped when the attribute filter excludes it
        if (NavigateQL.isAttributeFilteredNewVersion(context, GetDefaultDateFormat(this.context), stack, attributeFilter)) {
          return;
        }
      }
      // Every opened path is closed by the finally block at the end, even when writing a record
      // throws.
      writer.openPathForWrite();
      ErrorObject[] dtos=null;
      int nbDtos=0;
      try {
      for ( java.util.Iterator iterator = stack.iterator()
        ; iterator.hasNext(); ) {
        ENOVIDrivenExpandNode parent = (ENOVIDrivenExpandNode)iterator.next();
        ErrorObject child = parent.GetObject();
        // Nodes without an object write nothing and fire no events for this path.
        if (null == child)
          continue;
        Sys.Assert( (child instanceof BusinessObjectWithSelect) 
             || (child instanceof RelationshipWithSelect));

        // Only when intercalary output is on and the node is a relation node with SR data;
        // marshall writes straight to the character stream.
        if (printPLMID && parent instanceof ENOVDrivenExpandRelationNode) {
          ENOVDrivenExpandRelationNode rnode = (ENOVDrivenExpandRelationNode)parent;
       if (rnode.hasSrData()) {
           OutputStreamWriter osw = null;
           // A route-set writer supplies its own character writer; otherwise a new UTF-8 writer
           // wraps the data set. It is flushed right away so its bytes are in place before the
           // record that follows.
           if (writer instanceof PLMRouteSetWriter) osw = ((PLMRouteSetWriter)writer).getWriter();
           else osw = new OutputStreamWriter(writer, "UTF8");
           rnode.marshall(context, sVersion, osw, mpsSRsEOs, GetDefaultDateFormat(this.context), firstCall, OnStartSR, ligthSR);
           osw.flush();
         }
        }

         int resolutionMode=-1;
         // The CBP match is tried first without walking supertypes. Then the VPM match is tried
         // with supertypes. resolutionMode keeps the mode of the last attempt.
         boolean isRecord = checkObjectTypeInSpecs(this.context, child, resolutionMode=IPLMDicoServices.CBP_RESOLUTION_MODE, mdkt , mappingByType_NM , false);
         if ( !isRecord) {
           isRecord = checkObjectTypeInSpecs(this.context, child, resolutionMode=IPLMDicoServices.VPM_RESOLUTION_MODE, mdkt , mappingByType_NM, true);
         }
         
         // The PLMID is built with the same mode that resolved the type, so its type name matches
         // what the mapping check below expects.
         PLMID plmid=MatrixObject.buildPLMID(this.context, child, resolutionMode);
         
        if ( mappingByType_NM.containsKey(plmid.getTypeName())) { // only mapped types get a full record
        try {
          // The first flag tells the writer whether the object was resolved in CBP mode; the label
          // is Class for Unicorn classes and RelationClass otherwise.
          writer.openRecordForWrite( (IPLMDicoServices.CBP_RESOLUTION_MODE==resolutionMode), (IPLMDicoServices.isUnicornClass(this.context, plmid.getTypeName()))?"Class":"RelationClass");
          if ( child instanceof BusinessObjectWithSelect) {
            SRValue[] sr=null;
            if ( null!=srValues) {
                // SR values are keyed by object id for business objects and by name for
                // relationships; a missing key leaves sr null.
                sr= (SRValue[]) srValues.get(((BusinessObjectWithSelect)child).getObjectId());
            }
          
          // Route-set writers get the completion format written to their wrapper; other writers
          // get the full new-mapping output.
          if ( writer instanceof PLMRouteSetWriter) {
            formatAttrOutput_Completion(this.context, plmid, mappingByType_NM, (PLMRouteSetWriter.Wrapper)((PLMRouteSetWriter)writer).getWriter(), sr);    
          }
          else
            formatAttrOutput_NewMapping( this.context,  child, mappingByType_NM,  writer, sVersion, true, sr, objRead, resolutionMode);
          }
          else
            if ( child instanceof RelationshipWithSelect) {
              SRValue[] sr=null;
              if( null!=srValues ) {
                sr=(SRValue[]) srValues.get(((RelationshipWithSelect)child).getName());
              }
              
              if ( writer instanceof PLMRouteSetWriter) {
                formatAttrOutput_Completion(this.context, plmid, mappingByType_NM, (PLMRouteSetWriter.Wrapper)((PLMRouteSetWriter)writer).getWriter(), sr);    
              }
              else
                formatAttrOutput_NewMapping( this.context,   child, mappingByType_NM,  writer,  sVersion, true, sr, objRead, resolutionMode);
            }
        } 
        finally {
        writer.closeRecord();
          
          }
        }
        else {
          // Objects whose type has no mapping still occupy a slot in the path, identified only by
          // their PLMID.
          writer.openEmptyRecordForWrite(plmid);
        }
        
        // Business object events are sent only when such listeners exist; a relationship reaches
        // the relationship listeners only through the else branch.
        if ( _browseBusinessObjectListeners.size()>0 && child instanceof BusinessObjectWithSelect) {
                    final BusinessObjectEvent eventBO = new BusinessObjectEvent(this, (BusinessObjectWithSelect) child);
                    for (BrowseBusinessObjectListener listener : _browseBusinessObjectListeners) {
                        listener.onBusinessObject(eventBO);
                    }
            }
            else
        	if (_browseRelationshipListeners.size() > 0 && child instanceof RelationshipWithSelect) {
                    final RelationshipEvent eventRship = new RelationshipEvent(this, (RelationshipWithSelect) child);
                    for (BrowseRelationshipListener listener : _browseRelationshipListeners) {
                        listener.onRelationship(eventRship);
        		}
        }
        
        // The array is sized to the full path, but nodes without an object are skipped, so
        // trailing slots can stay null.
        if(_BrowsePathwayListeners.size() > 0) {
        	if(null== dtos) {
        		dtos = new ErrorObject[stack.size()];
        	}
        	dtos[nbDtos++] = child;
        }
      }

      // One pathway event per written path, sent after all records of the path are written and
      // before the path is closed.
      if(_BrowsePathwayListeners.size() > 0) {
            final PathwayEvent event = new PathwayEvent(this, dtos);
          		for (BrowsePathwayListener listener : _BrowsePathwayListeners) {
          			listener.onPathway(event);
    		}
      }
      }
      finally {
        writer.closePath();
      }
      }
      
    /**
     * side effect is mpsSRsEOs
     */
    private boolean checkObjectTypeInSpecs(Context context, ErrorObject owner, 
                                           int resolutionMode, 
                                           Map listOfTypes, 
                                           Map/*<String, attrsOfInterest (int[])>*/mpsSRsEOs, 
                                           boolean doesWalkSuperTypes) 
    throws MatrixException 
    {
        // The caller passes mdkt as listOfTypes and the outer type-to-mapping map as mpsSRsEOs. It
        // returns true when the type, or a supertype if walking is allowed, is found in either
        // map; a null dictionary type gives false.
        boolean var=false;
        IPLMDictionaryEntityAdapter info;
        {
          info=IPLMDicoServices.M1Object2DicoType(context, owner, resolutionMode);
        }
      
      String initialObjectType=null;;
      if ( null!=info) {
        initialObjectType=info.getPLMType(context);
      }
      // Without walking, only the object's own type is tested. Example with walking: type X with
      // parent P, P mapped and X not; the loop tests X, then finds P, copies P's entry under X and
      // stops.
      for (;null!=info; info=info.getParentType(context)) {
          String toDetect=info.getPLMType(context);
          if (mpsSRsEOs.containsKey(toDetect)) {
          // Copying the supertype's entry under the object's own type name lets the mapping check
          // in writePath succeed for that subtype, and later objects of that type now match on the
          // first test.
          if (!toDetect.equalsIgnoreCase(initialObjectType))
              mpsSRsEOs.put( initialObjectType, mpsSRsEOs.get(toDetect));
            var=true;
          break;
          }
          else
          if (listOfTypes.containsKey(toDetect))
              var=true;
          if (!doesWalkSuperTypes) break;
        }
        return var;
      }
    
    public void postResultsToClient(Context context, java.util.List rootNodes, PLMDataSetWriter writer, ExpNode attributeFilter, Map srpreload, Properties SetContextProps, Set objRead, Map currEOs, Map mdkt) throws MatrixException, IOException, ListenerException {
      // One SR object is shared by every root of this call and passed to marshall for each
      // relation node.
      SR onStartSRPrivate = new SR(context);
      for ( Iterator roots = rootNodes.iterator(); roots.hasNext(); ) {
        // Each root gets its own block, closed in finally even when writing a path fails.
        writer.openBlockForWrite();
        try {
          ENOVIDrivenExpandNode node = (ENOVIDrivenExpandNode)roots.next();
          final Stack stack=new Stack();
          stack.push(node);
          postResultToClient(context, node, stack, writer, attributeFilter, srpreload, SetContextProps, objRead, currEOs, mdkt, onStartSRPrivate);
        }
        finally {
          writer.closeBlock();
        }
      }
    }
    
    /**
     * Walks the expand tree depth-first and writes each root-to-leaf path.
     */
    private void postResultToClient(Context context, ENOVIDrivenExpandNode node, 
                                    Stack stack, PLMDataSetWriter writer, 
                                    ExpNode attributeFilter, 
                                    Map srpreload, 
                                    Properties SetContextProps, 
                                    Set objRead, Map currEOs, Map mdkt, SR OnStartSR) 
    throws MatrixException, IOException, ListenerException {
      // Writes a path only at leaves. Example: root R with children A and B, where A has child C,
      // writes [R, A, C] and then [R, B].
      java.util.List kids=node.GetChildrenNodes();
      final int nmbrKids=kids.size();
      if (0==nmbrKids) {
          // A read-only view of the live stack; writePath finishes with it before the next push or
          // pop changes it.
          java.util.List path=Collections.unmodifiableList(stack);
          writePath(context, path, writer, attributeFilter, srpreload, SetContextProps, objRead, currEOs, mdkt, OnStartSR);
      }
      else {
         for (int i = 0; i < nmbrKids; i++) {
          ENOVIDrivenExpandNode childNode = (ENOVIDrivenExpandNode) kids.get(i);
             // Push before and pop after each recursive call keep the stack equal to the path from
             // the root to the current node.
             stack.push(childNode);
          postResultToClient(context,  childNode, stack, writer, attributeFilter,  srpreload, SetContextProps, objRead, currEOs, mdkt, OnStartSR);
          stack.pop();
        }
      }
    }
    
    /* (non-Javadoc)
     * @see com.calnera.event.EventSource#getName()
     */
    public String getName() {
        return "Navigate";
    }
    
    /* (non-Javadoc)
     * @see com.calnera.event.EventSource#addEventListener(com.calnera.event.EventListener)
     */
    public void addEventListener(EventListener listener) {
    	// The checks are independent, so a listener implementing several browse interfaces is
    	// registered in each matching set.
    	if (listener instanceof BrowseBusinessObjectListener) { _browseBusinessObjectListeners.add((BrowseBusinessObjectListener)listener); }
    	if (listener instanceof BrowseRelationshipListener) { _browseRelationshipListeners.add((BrowseRelationshipListener)listener); }
    	if (listener instanceof BrowsePathwayListener) { _BrowsePathwayListeners.add((BrowsePathwayListener)listener); }
    }

	 /* (non-Javadoc)
	  * @see com.calnera.event.EventSource#removeEventListener(com.calnera.event.EventListener)
	  */
	 public void removeEventListener(EventListener listener) {
		 if (listener instanceof BrowseBusinessObjectListener) { _browseBusinessObjectListeners.remove(listener);}
		 if (listener instanceof BrowseRelationshipListener) { _browseRelationshipListeners.remove(listener);}
		 if (listener instanceof BrowsePathwayListener) { _BrowsePathwayListeners.remove(listener);}
	 }

	 /* (non-Javadoc)
	  * @see com.calnera.event.EventSource#clearAllEventListeners()
	  */
	 public void clearAllEventListeners() {
		 // Called by navigate in its finally block; afterwards no browse events are sent until
		 // listeners are added again.
		 _browseBusinessObjectListeners.clear();			        
		 _browseRelationshipListeners.clear();
		 _BrowsePathwayListeners.clear();		 
	 }

	/**
	 * HashSets, so a listener added twice is notified once per event; notification order is not
	 * defined.
	 */
	private Set<BrowseBusinessObjectListener> _browseBusinessObjectListeners = new HashSet<BrowseBusinessObjectListener>();
	private Set<BrowseRelationshipListener> _browseRelationshipListeners = new HashSet<BrowseRelationshipListener>();
	private Set<BrowsePathwayListener> _BrowsePathwayListeners = new HashSet<BrowsePathwayListener>();	

  }
	


  @Override
  public String getName() {
    return "Navigate";
}
  
  @Override
  public void addEventListener(EventListener listener) {
   // Only OperationListener is kept here; other listener types from SET CONTEXT are ignored by
   // this class and picked up by ResultWriter.
   if (listener instanceof OperationListener) {this._operationListeners.add((OperationListener)listener);}
  }

  @Override
  public void removeEventListener(EventListener listener) {
	if (listener instanceof OperationListener) {this._operationListeners.remove((OperationListener)listener);}
  }

  @Override
  public void clearAllEventListeners() {
	 // Also run by navigate's finally block, so operation listeners are registered for one
	 // navigate call at a time.
	 _operationListeners.clear(); 
  }
  
  /**
   * Notified with onStart before setup, then with onEnd on success or onError on the handled
   * failures.
   */
  private Set<OperationListener> _operationListeners = new HashSet<OperationListener>();
  
	/**
	 * One logger per instance, named after the runtime class.
	 */
	final private XLogger _log = XLoggerFactory.getXLogger(getClass());

}

package com.calnera.plmql.cmd;

import com.lanvebex.vplm.config.appservices.interfaces.ConfigServicesToolbox;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigFilteringServices;
import com.lanvebex.vplm.config.factory.ConfigCommonServicesFactory;
import com.lanvebex.vplm.config.services.tools.ConfigTraceUtil;
import com.calnera.event.EventListener;
import com.calnera.event.EventSource;
import com.calnera.event.ListenerException;
import com.calnera.event.OperationEvent;
import com.calnera.event.OperationListener;
import com.calnera.jsystem.util.Sys;
import com.calnera.plmql.cmd.CoreServices.SROptions;
import com.calnera.plmql.cmd.filter.FilterException;
import com.calnera.plmql.cmd.filter.ObjectFilterEvalInMemory;
import com.calnera.plmql.cmd.filter.PathFilterEval;
import com.calnera.plmql.cmd.stream.PLMDataSetWriter;
import com.calnera.plmql.cmd.stream.VPLMCEStampWriter;
import com.calnera.plmql.cmd.stream.VPLMPLMIDWriter;
import com.calnera.plmql.cmd.validate.ConfigMethod;
import com.calnera.util.ActiveFeatures;
import com.calnera.vplm.SemanticRelation.SRValue;
import com.calnera.vplm.bindObjects;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.ExpansionIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectItr;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * VPLMExpandMethod class serves as an implementation mechanism based on SDG Expand method that loads the transient context objects and writes them to the file dataset
 * based on the specified expand attribute set.
 *
 */
public class VPLMExpandMethod extends ExpandMethod implements EventSource {
	private static final XLogger _log = XLoggerFactory.getXLogger(VPLMExpandMethod.class);

    private static final String _EXISTS_    = "exists";
    /**
     * Relationships without config effectivity always pass (1). Others are evaluated by
     * ConfigFiltering_ApplyFilter with the filter text inserted between START and END. END's
     * escaped brackets require the "escape " prefix added to the where clause.
     */
    private static final String FILTER_WHERE_CLAUSE_START = " ( IF (!(attribute[PLMInstance.V_hasConfigEffectivity] == TRUE)) THEN 1 ELSE (execute[ConfigFiltering_ApplyFilter ";
	private static final String FILTER_WHERE_CLAUSE_END = " attribute\\[PLMInstance.V_EffectivityCompiledForm\\] ]) )";
	
	/**
     * Chunk size for bind objects
     */
    private static final int PAGE_SIZE = 60;
	
	

	/**
	 * Maximal number of levels gathered by a single expand iteration
	 */
	private static int VPM_EXPAND_LIMIT;
	
	static{
		//-----------------------------------------------------
		// Read VPM_EXPAND_LIMIT env var. 
		//-----------------------------------------------------	
		try	{ 
			// A missing, non-numeric or non-positive VPM_EXPAND_LIMIT falls back to 37 levels per
			// iteration.
			VPM_EXPAND_LIMIT = Integer.parseInt(Sys.getEnvEx("VPM_EXPAND_LIMIT"));
			if( VPM_EXPAND_LIMIT<=0 )
				VPM_EXPAND_LIMIT = 37;
			
		}
		catch( Exception e ){
			VPM_EXPAND_LIMIT = 37;
		}
		_log.debug("VPM_EXPAND_LIMIT = {}", VPM_EXPAND_LIMIT);
	}

    // results SR options
    SROptions _SROptions = null;
	
	// Object Configuration methods and caches
	private ConfigMethod _configMethod       			= new ConfigMethod();
	private ConfigCaches _configCaches	     			= new ConfigCaches();
	private IConfigFilteringServices _configFilteringServices	= null;
	
	// EventListener management
	private  Set<OperationListener>   _operationListeners   = new HashSet<OperationListener>();
	private VPLMExpandResultWriter _expandResultWriter     = null;
	
	
	/*
	 * Object Config SubServices SetUp	
	 */
	static class ConfigCaches {
		// cache Map used to map instance to its compiled DNF form 
		public Map instancesStaticMapping      = new HashMap();
		// cache Map used to map instance to its Variability Spaces CFGKey
		public Map referencesVarSpaceCFGKey    = new HashMap();
		// cache Map used to map instance to its Variability Spaces rules
		public Map varSpacesRules              = new HashMap();
		
		// cache Map used to map instance to its models CFGKey
		public Map referencesModelsCFGKey      = new HashMap();
		// cache Map used to map instance to its models rules
		public Map modelsRules                 = new HashMap();
	}
	
	/**
	 * Internals class. 
	 * Used to cache SelectList and a stack of relationship to be expanded next
	 *  push() method allows to enqueue next objects to be expanded
	 *  next() and obj() to browse through the select list
	 */
	class ExtendedSelectListStack {
		/**
		 * Internal for ExtendedSelectListStack
		 * An item in the stack will consist of:
		 *   - an ExpansionIterator over its next objects to be expanded (itself obtained from getExpansionIterator)
		 *   - a RelationshipWithSelectItr which handles a local slice (60 objects) from ExpansionIterator
		 *   - a LevelOffSet, required to distinguish root attached to several branches.
		 *     ExpansionIterator doesn't report single branches but series of nodes. So we should be careful to distinct nodes that result from the descent from 
		 *     another or the one from the continued branch. An outer list with the LevelOffSet of each branch is then required.
		 *   - the configuration filter compiled form used for this level
		 */
		class ExtendedSelectListStackItem {
			private ExpansionIterator _expansionIterator = null;
			private RelationshipWithSelectItr _chunkIterator = null;
			private int    _levelOffset = 0;
			private String _configFilterCompiledForm = null;
			ExtendedSelectListStackItem( ExpansionIterator ei, int lo, String cff ) {
				_expansionIterator = ei;
				_levelOffset       = lo;
				_configFilterCompiledForm = cff;
			}
		}
		
		// ExtendedSelectListStackItem stack;
		private Stack _stack = new Stack();
		
		// ExtendedSelectListStack internals
		private Context _context = null;
		private List _selectList = null;
		private Map _preLoadedSRs = null;
		private SimpleDateFormat _dateFormat = null;
		
		public ExtendedSelectListStack( Context context, List selectList, ExpansionIterator ei, int lo, String cff, Map preLoadedSRs, SimpleDateFormat dateFormat ) {
			_context = context;
			_selectList = selectList;
			_preLoadedSRs = preLoadedSRs;
			_dateFormat = dateFormat;
			push( ei, lo, cff );
		}
		
		/**
		 * Check there is any data left for the current level.
		 * If no more data for this level, switch to the former level
		 * If all levels are closed then it is finishing
		 * @return true if a node is available
		 * @throws Exception
		 */
		public boolean next() throws Exception {
			boolean hasNext = false;
			
			// Go through the whole stack to check if anything is left
			if( false == _stack.empty() ) {
				// Possibilities of pending data in the current level exists ?  -(1)-
				ExtendedSelectListStackItem currentLevel = (ExtendedSelectListStackItem) _stack.lastElement();
				hasNext = ( null != currentLevel ) && ( null != currentLevel._chunkIterator ) && currentLevel._chunkIterator.next();
				if( false == hasNext ) {
					// Possibilities of pending data in the stack of ExpansionIterators ? -(2)-
					hasNext = ( null != currentLevel ) && ( null != currentLevel._expansionIterator ) && currentLevel._expansionIterator.hasNext();
					if( false == hasNext ) {
						// No data left for current level, stack is pop.
						if( ( null != currentLevel._expansionIterator ) && ( false == currentLevel._expansionIterator.hasNext() ) ) {
							currentLevel._expansionIterator.close();
						}
						_stack.pop();
						if( false == _stack.empty() ) {
							// One level deeper, perform -(1)-
							ExtendedSelectListStackItem prevLevel = (ExtendedSelectListStackItem) _stack.lastElement();
							hasNext = ( null != prevLevel ) && ( null != prevLevel._chunkIterator ) && ( null != prevLevel._chunkIterator.obj() );
							// If it is an empty list go back to first iterator -(2)-
							if( false == hasNext ) {
								hasNext = next();
							}
						}
					}
				}
			}
			return hasNext;
		}
		
		public RelationshipWithSelect obj() throws Exception {
			return obj( true );
		}
		
		public RelationshipWithSelect obj( boolean loadTargets ) throws Exception {
			RelationshipWithSelect relationshipWithSelect = null;
			if( false == _stack.empty() ) {
				ExtendedSelectListStackItem currentLevel = (ExtendedSelectListStackItem) _stack.lastElement();
				if( ( null != currentLevel ) && ( null != currentLevel._chunkIterator ) && ( null != currentLevel._chunkIterator.obj() ) ) {
					relationshipWithSelect = (RelationshipWithSelect)  currentLevel._chunkIterator.obj();
				}
			}
			if( null == relationshipWithSelect ) {
				// End of current chunk, prepare next chunk
				if( true == next() ) {
					ExtendedSelectListStackItem currentLevel = (ExtendedSelectListStackItem) _stack.lastElement();
					RelationshipWithSelectList rwsl = new RelationshipWithSelectList();
					try {
						for( int boundObjectsCount = 0; ( boundObjectsCount < PAGE_SIZE ) && ( currentLevel._expansionIterator.hasNext() ); boundObjectsCount++ ) {
							rwsl.addElement( (RelationshipWithSelect) (Object) currentLevel._expansionIterator.next() );
						}
					} finally {
						// The iterator is closed as soon as it is drained, even if reading the
						// chunk failed, so the database cursor is not held while deeper levels are
						// processed.
						if( false == currentLevel._expansionIterator.hasNext() ) {
							currentLevel._expansionIterator.close();
						}
					}
					// Load targets
					if( ( 0 < rwsl.size() ) && ( true == loadTargets ) ) {
						loadSemanticRelationships.loadTargetSRs( _context, rwsl, _selectList, _preLoadedSRs, _dateFormat, _SROptions );
						
						// load instances config rules
						_configMethod.fillConfigCaches(_context, rwsl, VPLMExpandMethod.this._configCaches.instancesStaticMapping);
						
						// Model rules of the targets are needed only when instance rules are
						// cached or this level carries a filter. Otherwise the extra database call
						// is skipped.
						if(!VPLMExpandMethod.this._configCaches.instancesStaticMapping.isEmpty() || (null != (currentLevel._configFilterCompiledForm))) {
							// Create BusinessObject list from RelationshipWithSelect list
							BusinessObjectWithSelectList targets = new BusinessObjectWithSelectList();
							RelationshipWithSelectItr tmpRwsl = new RelationshipWithSelectItr( rwsl );
							while( tmpRwsl.next() ) {
								targets.add( ((RelationshipWithSelect) tmpRwsl.obj()).getTarget() );
							}
						
							// load model rules
							VPLMExpandMethod.this._configMethod.fillConfigCaches(_context, targets, VPLMExpandMethod.this._configCaches.referencesModelsCFGKey, VPLMExpandMethod.this._configCaches.modelsRules);
						} 
					}
					currentLevel._chunkIterator = new RelationshipWithSelectItr( rwsl );
					// Positions the new chunk iterator on its first element. An empty chunk sets
					// the iterator back to null, so the next call moves on to the next chunk or
					// level.
					if( next() ) {
						relationshipWithSelect = obj( loadTargets );
					} else {
						currentLevel._chunkIterator = null;
					}
				}
			}
			
			return relationshipWithSelect;
		}
		
		public int levelOffset() {
			int levelOffset = 0;
			if( false == _stack.empty() ) {
				ExtendedSelectListStackItem currentLevel = (ExtendedSelectListStackItem) _stack.lastElement();
				levelOffset = currentLevel._levelOffset;
			}
			return levelOffset;
		}
		
		public void push( ExpansionIterator ei, int levelOffset, String cff ) {
			_stack.push( new ExtendedSelectListStackItem( ei, levelOffset, cff ) );
		}
		
		/*
		 *Complete DNF Form for the current level expansion iterator
		 */
		public String getCurrentCompiledForm() {
			String cff = null;
			if( false == _stack.empty() ) {
				ExtendedSelectListStackItem currentLevel = (ExtendedSelectListStackItem) _stack.lastElement();
				cff = currentLevel._configFilterCompiledForm;
			}
			return cff;
		}
		
		public void closeAllExpansionIterators() throws Exception {
			for( Object stackItemO : _stack ) {
				ExtendedSelectListStackItem stackItem = (ExtendedSelectListStackItem) stackItemO;
				if( ( null != stackItem ) && ( null != stackItem._expansionIterator ) ) {
					stackItem._expansionIterator.close();
				}
			}
		}
	}
	
	/**
	 * Constructor
	 * <br>Initializes the PLM identifier writer and the CE stamp writer.
	 * @param context the context
	 */
	public VPLMExpandMethod(Context context) {
		super(new VPLMPLMIDWriter(context), new VPLMCEStampWriter());
	}
	
	/**
	 * @param  listSize true if the roots contain lists of PLMIDs
	 * @param  expandLevel Number of expand level by iteration
	 * @param  iterationNumber Number of iterations
	 * @param  filters filters of the EXPAND query
	 * @param  fixedPoints  optimized filtering
	 * @param  decorateLeaves Request greater VPLM compatibility as entire OSU branch is returned
	 * @param  containsUnicorn QueryBy Unicorn is enabled
	 * @return return true if optimized expand can be used 
	 */
	private boolean useOptimizedExpand( boolean listSize, int expandLevel, int iterationNumber, FilterHolder filters, StringList fixedPoints, boolean decorateLeaves, boolean containsUnicorn ) {
		// The one-level chunk expand is used only when no Unicorn, leaf decoration, config filter,
		// list roots or fixed points are present, and either a single iteration is requested or depth is 1
		// with no attribute filter. Otherwise each root is expanded iteratively with the full
		// path.
		boolean isEnabledOptExpand = !containsUnicorn
				                     && !decorateLeaves
				                     && !filters.hasConfigFilter()
				                     && !listSize
				                     && fixedPoints.isEmpty()
				                     && ( ( 1 == iterationNumber ) || ( ( 1 == expandLevel ) && ( !filters.hasAttrFilter() ) ) )
				                     ;
		return isEnabledOptExpand;
	}
	
	/**
	 * Internal for other functions. Given a list of physicalid gives only the ones that exist in database.
	 * @param context
	 * @param resultList : FixedPoints provided by the user
	 * @return 
	 * @throws MatrixException
	 */
	private StringList FixedPointsFilter(Context context, StringList resultList) throws MatrixException {
		StringList listFilteredPID     = new StringList();
		Set resultIDs          = new HashSet();
		StringList listSelectable = new StringList();
		listSelectable.add("physicalid");
		listSelectable.add(_EXISTS_);
		String idresultArray[]   = new String[resultList.size()];
		
		int i = 0;
		for(Object id : resultList){
			idresultArray[i] = (String) id;
			i++;
		}
		
	    
		// The query uses the user ids, but the result holds each object's physicalid, so a
		// non-physical id maps to its physicalid.
		List loOfDomBosResultList1 = BusinessObject.getSelectBusinessObjectData(context, idresultArray, listSelectable); 
	    Iterator itDomResultList_temp1 = loOfDomBosResultList1.iterator();
	    while (itDomResultList_temp1.hasNext()) {
	        BusinessObjectWithSelect boResultTemp1 = (BusinessObjectWithSelect) itDomResultList_temp1
	                        .next();
	        String exists = boResultTemp1
	                        .getSelectData(_EXISTS_);
	        String id = boResultTemp1
	                        .getSelectData("physicalid");
	        if ("TRUE".equals(exists) && resultIDs.add(id)) {
	        	listFilteredPID.add(id);
	        }
	    }

		return listFilteredPID;
	}
	
	/**
	 * 
	 * @param context  
	 * @param output       the dataset writer
	 * @param keys         ID of the object to expande
	 * @param names        Type of the object to expande
	 * @param rootids      Root of the expand
	 * @param nbIterations the number of iterations (or levels in the case of one-pass expand-all) 
	 * @param peekSet      name:value map of all expand options 
	 * @param filterHolder filter parameter holder 
	 * @param fixedPoints  optimized filtering
	 * @throws MatrixException
	 * @throws IOException "on Stream writing error"
	 */
	@Override
	public void doExpand(Context context, PLMDataSetWriter output, ArrayList keys, ArrayList names, ArrayList rootids, int nbIterations,
			Map peekSet , FilterHolder filterHolder, StringList fixedPoints) throws MatrixException, IOException {

		_SROptions = new SROptions(context);
		
		// EventListener Set Up
		for(Iterator it = peekSet.values().iterator(); it.hasNext();) {
			Object option = it.next();
	        if(option instanceof EventListener)
	            	addEventListener((EventListener)option);
		}
		
		// Event handling services
		if(_operationListeners.size() > 0) {
			OperationEvent ev = new OperationEvent(this, OperationEvent.Status.OK);
			for (OperationListener listener : _operationListeners) {
				try {
					listener.onStart(ev);
				} catch (ListenerException e) {
					_log.catching(e);
				}
			}
		}	
		
		_expandResultWriter = new VPLMExpandResultWriter(peekSet);
		
		// Performance : check for DecorateLeaves option
		CommandFeatures commandFeatures = new CommandFeatures(peekSet);
	    // SR loading options
	    _SROptions._NoComputeStatus  = commandFeatures.isLightSREnabled() || commandFeatures.isSlimSREnabled();
	    _SROptions._LoadSyncStamp    = commandFeatures.isLightSREnabled();
	    _SROptions._NoPrivateData    = commandFeatures.isSlimSREnabled();
	    
	    // For error management
	    String errorMsg = "PLM_SystemPb";
	    String ResourceBundle = "PLMServerGlobalErrors";
	    
		try	{
		    if(filterHolder.hasVolumeFilter()) {
		  		throw new RuntimeException("volume filter not supported yet!");
		  	}
		    boolean decorateLeavesEnabled =  commandFeatures.isDecorateLeavesEnabled();
		    
			if(fixedPoints != null && fixedPoints.size() >0) {
				fixedPoints = FixedPointsFilter(context, fixedPoints);
			}
			
			//======================================================
			// Expand parameters loader (namespace, select list...)
			//======================================================
			ExpandParameters expandParameters = new ExpandParameters(context, output, keys, names, nbIterations, commandFeatures, filterHolder);			
			//======================================================
			// Expand on enterprise structure
			//======================================================
			// Basic setUp for the full expand
			
			output.writeClassesDefinition(expandParameters.context, expandParameters.typelist, expandParameters.simpleList);
		    output.flush();
			short expandDepth = determineExpandLimit( _iterationNumber, expandParameters.depth, filterHolder.hasAttrFilter());
			// Path filter depth under which cut levels are reset
			short resetLevelUnder = determineResetLevelUnder( (FilterNode)filterHolder.getAttrFilter());
			
			
			boolean maxLimitExceed = false;
		    int nbLoops = 0;
			
			// Basic setUp for config filter services
			if(ConfigTraceUtil.areTracesOn()) {
				_configFilteringServices = ConfigServicesToolbox.getFilteringServices(ConfigCommonServicesFactory.getPrivateModelerAccess(context));
			} else {
				_configFilteringServices = ConfigServicesToolbox.getFilteringServices();
			}
			// CfgFilter precompute, result will be added to all requests  through 'relationshipWhereClause'
			String cfgDNFFilterCompiledFormUser = null;
			if(true == filterHolder.hasConfigFilter())
			{
				String dnfCFGKey=filterHolder.getConfigFilter(context, _configFilteringServices).getCompiledForm(); 
				if(dnfCFGKey!=null){
					cfgDNFFilterCompiledFormUser = dnfCFGKey;
				}
				else{
					_log.warn("CfgFilter should be present but there is no Compiled form nor PLMID !");
				}
			}

			//--------------------------------------------------------------------
			// EXPAND the rootsList PLMID based on chunk of 60 objects
			//--------------------------------------------------------------------
			// Holds null for roots to load, then the loaded roots by physicalid
			Map loadedRoots = new HashMap();
			HashMap expandSetup = new HashMap();
			VPLMExpandOneLevel expandOneLevel = null;
		    int rootsListSize = rootids.size();
		    Set failedRoots = new HashSet();
		    // Roots are processed in pages of PAGE_SIZE. Example: 130 roots give pages 0-59,
		    // 60-119 and 120-129.
		    for(int rootsListPage=0; rootsListPage < rootsListSize; rootsListPage+=PAGE_SIZE) {

	    	    List rootsListToBeExpanded = rootids.subList(rootsListPage, Math.min( rootsListPage + PAGE_SIZE, rootsListSize ) );
	    	    boolean containListPlmIDs = false;
	    		List plmidToLoad = new ArrayList();
				// Load all objects at once
				for(Object rootObject : rootsListToBeExpanded) {
					if( rootObject instanceof PLMID ) {
		    	    	if(PLMDicoServices.isPLMTypeMappedOnRel( context, ((PLMID) rootObject).getTypeName() ) ) 
		    	    	{
		    	    		throw new RuntimeException("Unexpected input for EXPAND operation " + ((PLMID) rootObject).toPLMQLFormat());
		    	    	}
		    	    	if( PLMMatrixCoreServices.isCBPType( context, (PLMID) rootObject ) ) {
		    	    		errorMsg = "VPMExpandUnsupportedOnCBPType";
		    	    		throw new RuntimeException("Unexpected input for EXPAND operation " + ((PLMID) rootObject).toPLMQLFormat());
		    	    	}
		    	    	else if( loadedRoots.get(((PLMID) rootObject).getPid() ) == null) 
		    	    	{
		    	    		plmidToLoad.add((PLMID) rootObject);
		    	    		loadedRoots.put(((PLMID) rootObject).getPid(), null );
		    	    	} 
		    		} else if( rootObject instanceof java.util.List ) {
		    	    	for(Object plmidO : (List) rootObject) {
		    	    		PLMID plmID = (PLMID) plmidO;
		    	    		if( PLMMatrixCoreServices.isCBPType(context, plmID)) {
		    	    			errorMsg = "VPMExpandUnsupportedOnCBPType";
		    	    			throw new RuntimeException("Unexpected input for EXPAND operation " + plmID.toPLMQLFormat());
		    	    		}
		    	    		else if( loadedRoots.get( plmID.getPid() ) == null) {
		    	    			plmidToLoad.add(plmID);
		    	    			loadedRoots.put(plmID.getPid(), null );
		    	    		}	    	    		
		    	    		containListPlmIDs = true;
		    	    	}
		    		} else {
		    			throw new RuntimeException("Unexpected parser output for EXPAND operation");
		    		}
		    	}
		    	// Substitute filter is added only once
		    	if( (ActiveFeatures.isSubstituteEnabled)
		    			&& nbLoops==0 
					&&(!commandFeatures.isReturnAllSubstituteEnabled())
					&&( (expandParameters.repinstRequested) || (expandParameters.instRequested) || (expandParameters.refsRequested) || (expandParameters.repsRequested) ) ) {
					SubstituteFilterNode substitueFilterNode = new SubstituteFilterNode(context);
					filterHolder.addIterRemoveFilter(substitueFilterNode);
					nbLoops = 1;
				}
				// Preload all roots/boList
				if( !useOptimizedExpand(containListPlmIDs, expandParameters.depth, _iterationNumber, expandParameters.filterHolder, fixedPoints, decorateLeavesEnabled, expandParameters.containsUnicorn)) {
					BusinessObjectWithSelectList boSelectList = new BusinessObjectWithSelectList();
					List roselectList = new ArrayList();
					// Load roots
					List loadedRootsList = Arrays.asList(bindObjects.loadListOfObjects(context, plmidToLoad, expandParameters.boSelect, expandParameters.roSelect, false, null, false));
					for(Object loadedRootObject : loadedRootsList) { 
						if( loadedRootObject instanceof BusinessObjectWithSelect ) {
							// BO Load before expand (preload SRs)
							BusinessObjectWithSelect boTmp = (BusinessObjectWithSelect) loadedRootObject;
							String id = (String)boTmp.getSelectData("physicalid");
							boSelectList.add(boTmp);
							loadedRoots.put(id, boTmp);
						} else if (loadedRootObject instanceof RelationshipWithSelect) {
							RelationshipWithSelect roTmp = (RelationshipWithSelect) loadedRootObject;
							String id = (String)roTmp.getSelectData("physicalid");
							roselectList.add(roTmp);
							loadedRoots.put(id, roTmp);
						} else if (loadedRootObject == null) {
							_log.warn("Warning: found null object in loadListOfObjects results");
						} else {
							_log.warn("Warning: found object with unknown type in loadListOfObjects results: {}", loadedRootObject.getClass().getName());
						}
					}
					
					// Build the arrayList of roots to expand
					List rootsToExpand = new ArrayList();
					for(Object rootObject : rootsListToBeExpanded) {
			    	    if( rootObject instanceof PLMID ) {
				    	    PLMID localPlm = (PLMID) rootObject;
				    	    // A pid that loadListOfObjects did not return keeps its null
				    	    // placeholder, and its root is skipped and reported.
				    	    if( loadedRoots.get(localPlm.getPid()) != null ) {
				    	    	rootsToExpand.add(rootObject);	    	    	
				    	    } else {
				    	    	// Failed root. Its id is stored for warning message
				    	    	failedRoots.add(localPlm);
				    	    	_log.warn("{} will be skipped since {} is missing",rootObject.toString(), rootObject.toString() );
				    	    }
			    	    } else if (rootObject instanceof java.util.List) {
			    	    	boolean isExpandable = true;
			    	    	// A list root is expanded only if every one of its PLMIDs loaded. The
			    	    	// first missing one is recorded and aborts the root.
			    	    	for(Object plmidObject : (List) rootObject) {
				    	    	PLMID localPlm = (PLMID) plmidObject;
			    	    		if( loadedRoots.get(localPlm.getPid()) == null ) {
				    				isExpandable = false;
				    				// Failed root. Its id is stored for warning message
				    				failedRoots.add(localPlm);
				    				_log.warn("{} will be skipped since {} is missing",rootObject.toString(), plmidObject.toString() );
				    				break;
				    			}
			    			}
			    			if( isExpandable ) {
			    				rootsToExpand.add(rootObject);
			    			}
			    		}
			    	}
			    	
				    //---------------------------------------------
					// Configuration filter ON
					//---------------------------------------------
					// fill models config rules of the loaded references
					_configMethod.fillConfigCaches(context, boSelectList, _configCaches.referencesModelsCFGKey, _configCaches.modelsRules);
					// fill instances config filter values in cache
					_configMethod.fillConfigCaches(context, roselectList, _configCaches.instancesStaticMapping);
				
										
		        	// in-memory view preloading
		        	Map preLoadedSRs = loadSemanticRelationships.loadSRs(context, boSelectList, expandParameters.selectlist, expandParameters.simpleDateFormat, _SROptions );
			        
			        // This value is reset per root, so a root without filtering never reuses
			        // the filter computed for the previous root in the page.
			        String cfgDNFFilterCompiledForm = null;
			        //---------------------------------------------
					// EXPAND the RootsList on that chunk
					//---------------------------------------------
			        for(Object rootObject : rootsToExpand) {
			        	cfgDNFFilterCompiledForm = null;
			        	if( rootObject instanceof PLMID ) {
			        		ArrayList al = new ArrayList(1);
			        		al.add(rootObject);
			        		
			        		/* Perform the filter computations within a root context.
			        		 * Builds a configuration Filter and set BO.expand() relationshipWhereClause parameter
			        		 */
							if(true == filterHolder.hasConfigFilter())
							{
					    	    cfgDNFFilterCompiledForm = _configMethod.computeFilterFromContextList(context, _configFilteringServices, al, loadedRoots, _configCaches.instancesStaticMapping, _configCaches.referencesModelsCFGKey, _configCaches.modelsRules, cfgDNFFilterCompiledFormUser);
							} 
							// Expand the objects under the filter determined above
			        		if(true == expandOneRootInContext(expandParameters, al, loadedRoots, expandSetup, expandDepth, resetLevelUnder, fixedPoints, cfgDNFFilterCompiledForm, preLoadedSRs )) {
								maxLimitExceed = true;
							}	
			        	} else if (rootObject instanceof java.util.List) {
			        		// List roots also get a computed filter when instance rules were
			        		// cached from the loaded relationships, even if the query has no
			        		// config filter.
			        		if( (true == filterHolder.hasConfigFilter()) || (_configCaches.instancesStaticMapping.size() > 0) )
								{
									// If there is a  filter in the query, then DNF value is computed root by root.
				    	    		cfgDNFFilterCompiledForm = _configMethod.computeFilterFromContextList(context, _configFilteringServices, (List) rootObject, loadedRoots, _configCaches.instancesStaticMapping, _configCaches.referencesModelsCFGKey, _configCaches.modelsRules, cfgDNFFilterCompiledFormUser);
								}
								// Expand the objects under the filter determined above
				        		if(true == expandOneRootInContext(expandParameters, (List) rootObject, loadedRoots, expandSetup, expandDepth, resetLevelUnder, fixedPoints, cfgDNFFilterCompiledForm, preLoadedSRs )) {
									maxLimitExceed = true;
								}	
			        	}
			        	else {
			        		throw new RuntimeException("Unexpected parser output for EXPAND operation");
			        	}
		        	}
				} else {
					// One level expand of the whole chunk
					if( null == expandOneLevel ) {
						expandOneLevel = new VPLMExpandOneLevel(expandParameters, _expandResultWriter);
					}
					expandOneLevel.expandOneLevel(output, plmidToLoad, expandSetup);
				}
			}
		    
			// Failed roots are reported by throwing, which the generic catch turns into a
			// PLM_NotRetrievedComponents report. When the limit was reached, failed roots are not
			// reported.
			if(!maxLimitExceed) {
				if( failedRoots.isEmpty() == false ) {
					// Raise warning
				    errorMsg = "PLM_NotRetrievedComponents";
				    ResourceBundle = "PLMServerActionErrors";
		    		StringBuilder expandListErrorMsg = new StringBuilder();
				    for( Object errorPlmid : failedRoots ) {
				    	expandListErrorMsg.append(((PLMID)errorPlmid).toString() ).append(" ");
				    }
				    throw new MatrixException( expandListErrorMsg.toString() );
				} else {
					output.openGlobalReport("SUCCEEDED","WARNING", null, null);
					output.closeGlobalReport();
					if(_operationListeners.size() > 0){
						OperationEvent ev = new OperationEvent(this, OperationEvent.Status.OK);
						for (OperationListener listener: _operationListeners) {
							listener.onEnd(ev);
						}
					}
				}
			} else {
				String warnMsg = "VPMExpandLimitReached";
				output.openGlobalReport("FAILED","LIMITED", warnMsg, "PLMServerActionErrors");
				output.closeGlobalReport();

				if(_operationListeners.size() > 0){
					OperationEvent ev = new OperationEvent(this, OperationEvent.Status.WARNING, warnMsg, "PLMServerActionErrors");
					for (OperationListener listener: _operationListeners){
						listener.onEnd(ev);
					}
				}
			}
		}
		catch(FilterException filterEx){
			_log.catching(filterEx);
			String warnMsg = "VPMFilteringError";
			output.writeGlobalReport("FAILED", "LIMITED", warnMsg, "PLMServerActionErrors", filterEx.getMessage()); 
			
			if(_operationListeners.size() > 0){
				OperationEvent ev = new OperationEvent(this, OperationEvent.Status.ERROR, warnMsg, "PLMServerActionErrors", filterEx.getMessage());
				for (OperationListener listener: _operationListeners){
					try {
						listener.onError(ev);
					} catch (ListenerException e) {
						_log.catching(e);
					}
				}
			}
		}
		catch (Exception exc)
		{
			_log.catching(exc);
			output.writeGlobalReport("FAILED", "LIMITED", errorMsg, ResourceBundle, exc.getMessage()); 
			
			if(_operationListeners.size() > 0){
				OperationEvent ev = new OperationEvent(this, OperationEvent.Status.ERROR, errorMsg, ResourceBundle, exc.getMessage());
				for (OperationListener listener: _operationListeners){
					try {
						listener.onError(ev);
					} catch (ListenerException e) {
						_log.catching(e);
					}
				}
			}
		}
		finally {
			// Runs on every path: config filters are released and listeners dropped, so a reused
			// instance does not keep listeners from a previous call.
			_configMethod.releaseAllCfgFilters(context);

			// Dereference all listener
			_expandResultWriter.clearAllEventListeners();
			this.clearAllEventListeners();
		}
		
	    output.flush();
	}


	//===================================================================================================
	/**
	 * Expands one root inside its own output block.
	 * @return true if the expand limit has been reached
	 */
	private boolean expandOneRootInContext(ExpandParameters expandParameters
			                         , List plmidRootList
			                         , Map loadedRoots
			                         ,Map repAlignmentSetup
			                         , short expandDepth 
			                         , short lastLevelToBeReset
			                         , StringList fixedPoints
			                         , String cfgDNFFilterCompiledForm 
			                         , Map<String, SRValue[]> preLoadedSRs
			                         ) throws Exception {
		try	{ 
			// In simplified dataset mode, all roots share a single output block, so none is opened
			// or closed per root.
			if(!expandParameters.expandContext.isSimplifiedDatasetEnabled()) {
				expandParameters.output.openBlockForWrite();
			}
			return expandInContextIterationRevised_withConfigRules(expandParameters, plmidRootList, loadedRoots, repAlignmentSetup, expandDepth, lastLevelToBeReset, fixedPoints, cfgDNFFilterCompiledForm, preLoadedSRs );
		}
		finally{
			if(!expandParameters.expandContext.isSimplifiedDatasetEnabled()) {
					expandParameters.output.closeBlock();
			}
			expandParameters.output.flush();
		}
	}
	

	/**
	 * Determine from DNF filter depth where reset should be handled
	 * @param filterNode DNF filter under node 
	 * @return
	 */
	private short determineResetLevelUnder(FilterNode filterNode) {
		short lastLevelToBeReset = 0;
		// Shortcut
		 if(null == filterNode ){
			 return lastLevelToBeReset;
		 }
		 // Recursive
		 if (filterNode instanceof FilterAndNode) {
			 // The reset depth is the longest path-attribute alias chain anywhere in the filter
			 // tree. 0 means no path filter, and then no cut levels are reset beyond the node
			 // itself.
			 lastLevelToBeReset = (short)Math.max(determineResetLevelUnder(((FilterAndNode)filterNode).left), determineResetLevelUnder(((FilterAndNode)filterNode).right));
		 } else if (filterNode instanceof FilterOrNode) {
			 lastLevelToBeReset = (short)Math.max(determineResetLevelUnder(((FilterOrNode)filterNode).left), determineResetLevelUnder(((FilterOrNode)filterNode).right));
		 } else if (filterNode instanceof FilterCmpNode) 
		 {
			// Path length of the compared attribute
		    SimpleAttribute left = ((FilterCmpNode)filterNode).left;
		    if( ( left instanceof PathAttribute ) ){ 
		    	int pathSize = ((PathAttribute)(left)).getAliases().size();
				lastLevelToBeReset = (short)pathSize;
			}
		 }	
		return lastLevelToBeReset; 
	}
	/**
	 * This is the iterative expand (versus One-pass).
	 *   When a node needs its own configuration filter, a new expand is launched from it and pushed on the stack.
	 * @param expandParameters
	 * @param plmidRootList
	 * @param loadedRoots
	 * @param repAlignmentSetup
	 * @param expandDepth
	 * @param lastLevelToBeReset
	 * @param fixedPoints
	 * @param cfgDNFFilterCompiledForm
	 * @param preLoadedSRs
	 * @return return true if maxLimit of objects is exceed
	 * @throws Exception
	 */
	private boolean expandInContextIterationRevised_withConfigRules(ExpandParameters expandParameters
			                                                  , List plmidRootList
			                                                  , Map loadedRoots
			                                                  , Map repAlignmentSetup
			                                                  , short expandDepth 
			                                                  , short lastLevelToBeReset
			                                                  , StringList fixedPoints
			                                                  , String cfgDNFFilterCompiledForm 
			                                                  , Map<String, SRValue[]> preLoadedSRs
			                                                  ) throws Exception {
		
		HashSet listOfTraversedEntities = new HashSet();		                                                     	
		HashSet listOfTraversedRel = new HashSet();				                                                     	
		boolean maxLimitExceed = false;
		// RootsPath: Build the "2 x level expand" path of objects based on the request parameters      	
		int rootsNumber = plmidRootList.size();
		// Every path slot is indexed as level*2 plus the root offset, so a branch of expandDepth
		// levels needs two slots per level (relationship, then target) after the rootsNumber root
		// slots. Example: depth 3 with 1 root gives 3*2+1+1 = 8 slots, indices 0..7, and the
		// deepest target lands at 3*2+0 = 6.
		String enterpriseRootsID[] = new String[(expandDepth*2)+rootsNumber+1]; 	    
		ErrorObject enterpriseRootsObject[] = new ErrorObject[(expandDepth*2)+rootsNumber+1];
		int cutLevelsOfChunk[] = new int[(expandDepth*2)+rootsNumber+1]; 												
		boolean markedInvisibleEntities[] = new boolean[(expandDepth*2)+rootsNumber+1];
		// Attributes filter
		FilterHolder filterHolder = expandParameters.filterHolder;
		Context context = expandParameters.context;
		PathFilterEval pathFilterEval = new PathFilterEval( new ObjectFilterEvalInMemory(context, expandParameters.simpleDateFormat)	);
		BusinessObject boRoot=null;
		for(int ii = 0; ii < rootsNumber; ii++)
		{
			PLMID currentLocalInputID = (PLMID)plmidRootList.get(ii);
			// ... prefer use of cache before DB access
			ErrorObject boTmp = (ErrorObject) loadedRoots.get(currentLocalInputID.getPid());
			if(null == boTmp)
				throw new MatrixException(currentLocalInputID.toPLMQLFormat() + " does not exist in database");
			String revParsedID = null;
		    // Roots alternate: even positions must be business objects and odd positions
		    // relationships, matching the path layout. boRoot ends as the last business object
		    // root, which is the one expanded.
		    if( ii%2 == 0 ) {
		    	if( boTmp instanceof BusinessObject ) {
		    		boRoot = (BusinessObject) boTmp;
		    		revParsedID = boRoot.getObjectId();
		    		enterpriseRootsObject[ii] = boTmp;
		    	} else {
		    		throw new MatrixException(currentLocalInputID.toPLMQLFormat() + " cannot be expanded");
		    	}
		    } else {
		    	Relationship roTmp = (Relationship)boTmp;
		    	revParsedID = roTmp.getName();
		    	enterpriseRootsObject[ii] = boTmp;
		    }
		    enterpriseRootsID[ii] = revParsedID;
		    // Markers for filtering
		    markedInvisibleEntities[ii] = false;
		} 
		// Initialize Attr filter
		pathFilterEval.initPathFilterOnRoot(enterpriseRootsObject, filterHolder, (0 != lastLevelToBeReset) , cutLevelsOfChunk);
		
		String entityIterationFilterComputed = (String)filterHolder.computeEntityIterativeFilter(expandParameters.simpleDateFormat);
		 if(null==entityIterationFilterComputed ){
			 entityIterationFilterComputed="";
		 }
		 
    	String relationshipIterationFilterComputed = (String) filterHolder.computeRelationshipIterativeFilter(expandParameters.simpleDateFormat);
    	if(null==relationshipIterationFilterComputed ){
    		relationshipIterationFilterComputed="";
    	}
    	StringBuffer entityWhereClause= new StringBuffer(entityIterationFilterComputed);
    	StringBuffer relationshipWhereClause = new StringBuffer(relationshipIterationFilterComputed);
    	// Both clauses get the "escape " prefix only when non-empty, so an empty where clause
    	// stays empty for the expand call.
    	if(!relationshipWhereClause.toString().isEmpty()){
    		relationshipWhereClause.insert(0,"escape ");
    	}
		if(!entityWhereClause.toString().isEmpty()){
			entityWhereClause.insert(0,"escape ");
		}	
		// The config filter is ANDed onto the attribute filter. When there is no attribute filter,
		// it becomes the whole clause with its own "escape " prefix.
		if( null != cfgDNFFilterCompiledForm  && !cfgDNFFilterCompiledForm.equals("")) {
	    	String filter = _configMethod.initCfgFilterFromDNF(context, cfgDNFFilterCompiledForm);
			if(relationshipWhereClause.length() > 0) {				    
				relationshipWhereClause.append(" AND ");
			} else {
				relationshipWhereClause.append("escape ");
			}
			relationshipWhereClause.append(FILTER_WHERE_CLAUSE_START);
			relationshipWhereClause.append(filter);
			relationshipWhereClause.append(FILTER_WHERE_CLAUSE_END);
			_log.debug("CfgFilter present: relationshipWhereClause={}", relationshipWhereClause);
		}
		
		// Open root BO : Hold reference until next loop
		boRoot.open(context);
    	_log.trace("getExpansionIterator : {}", relationshipWhereClause);
    	ExpansionIterator expIterator = boRoot.getExpansionIterator(context, expandParameters.getRelPattern(), expandParameters.getTypePattern(), expandParameters.boSelect, expandParameters.roSelect,false, true, (short)expandDepth, entityWhereClause.toString(), relationshipWhereClause.toString(), (short)0, false, false, (short) PAGE_SIZE, true, fixedPoints);
      	// The stack starts with the root iterator at offset rootsNumber-1, so level-1 nodes land
      	// at rootsNumber+1, just after the root slots.
      	ExtendedSelectListStack extendedSelectListStack = new ExtendedSelectListStack(context, expandParameters.selectlist, expIterator, rootsNumber-1, cfgDNFFilterCompiledForm, preLoadedSRs, expandParameters.simpleDateFormat);
    	try {
    		// Index of the last filled entry of the current path
    		int currentLevel = rootsNumber-1;
			boolean hasNext = true;
			while(hasNext) {
				RelationshipWithSelect nextNode = null;
				int nextLevel = 0;
				if( extendedSelectListStack.next() )
				{ 
					nextNode  = extendedSelectListStack.obj();
					// Levels required for handling nodes of different branches
					nextLevel = ((nextNode.getLevel()*2) + extendedSelectListStack.levelOffset());
				} else {
					hasNext = false;
				}
				
				// Levels still available below nextNode before the path reaches expandDepth.
				// Example: expandDepth 5, one root, nextLevel 4 gives (10+0-4)/2 = 3 more levels
				// for a relaunched expand from this node.
				int unreachedLevels = (((expandDepth*2)+rootsNumber-1) - nextLevel)/2;
         		if(unreachedLevels > 0 && null!=nextNode ) {
         			// Find the Config rules for next Level expand
	    			String currentSelectListCFGKey = extendedSelectListStack.getCurrentCompiledForm();
	    			// Next Level expand : Check cfgKey for Relationship
	    			String includeRepSelectListCFGKey = (String) _configCaches.instancesStaticMapping.get(nextNode.getSelectData("physicalid"));
	    			String childCFGKey = (null != includeRepSelectListCFGKey) ? includeRepSelectListCFGKey : currentSelectListCFGKey;
					// The next level's filter is, in order of preference: one derived from the
					// target's model rules, the relationship's own static mapping, or none. With
					// none, the node stays in the current iterator.
					String nextLevelNonShareableCFGKey =  _configMethod.prepareNewFilter(_configFilteringServices, nextNode.getTarget().getObjectId(), _configCaches.referencesModelsCFGKey, _configCaches.modelsRules, childCFGKey);
					String configFilterCompiledFormForNextLevel = null;
					if( null !=nextLevelNonShareableCFGKey ) {
						configFilterCompiledFormForNextLevel = nextLevelNonShareableCFGKey;
					} else if ( null != includeRepSelectListCFGKey ) {
						configFilterCompiledFormForNextLevel = includeRepSelectListCFGKey;
					}
					if ( ( null != configFilterCompiledFormForNextLevel ) && !configFilterCompiledFormForNextLevel.equals("") ){
				    	String filter = _configMethod.initCfgFilterFromDNF(context, configFilterCompiledFormForNextLevel);
						StringBuffer whereClause = new StringBuffer(relationshipIterationFilterComputed);
						if(whereClause.length() > 0) {				    
				    		whereClause.append(" AND ");
						}
						// The prefix is inserted after " AND " is appended, so the clause reads
						// "escape <attr> AND ( IF ...".
						whereClause.insert(0,"escape ");
				    	whereClause.append(FILTER_WHERE_CLAUSE_START);
				    	whereClause.append(filter);
				    	whereClause.append(FILTER_WHERE_CLAUSE_END);
     					BusinessObjectWithSelect targetNode = nextNode.getTarget();
     					targetNode.open(context);
     					ExpansionIterator nextExpansionIterator = null;
     					try {
	     					_log.debug("getExpansionIterator (relaunched) : {}", whereClause);
	     					nextExpansionIterator = targetNode.getExpansionIterator(context, expandParameters.getRelPattern(), expandParameters.getTypePattern(), expandParameters.boSelect, expandParameters.roSelect,false, true, (short)unreachedLevels, entityWhereClause.toString(), whereClause.toString(), (short)0, false, false, (short) PAGE_SIZE, true, fixedPoints);
							long skippedObjects = 0;
							long startSkipping = 0;
							if(_log.isDebugEnabled()) {
								_log.debug("start skipping nodes...");
								startSkipping = System.currentTimeMillis();
							}
							// Skip the sub-branch of this node in the current iterator: it is covered by the new one
					        while( extendedSelectListStack.next() && ( extendedSelectListStack.obj().getLevel()*2 + extendedSelectListStack.levelOffset() ) > nextLevel ) {
					        	++skippedObjects;
					        }
							if(_log.isDebugEnabled()) {
								_log.debug("end skipping nodes : {} skipped in {}ms", skippedObjects, (System.currentTimeMillis() - startSkipping));
							}
     					} finally {
     						targetNode.close(context);
     					}
 					    // push new iterator on stack;
     					extendedSelectListStack.push( nextExpansionIterator, nextLevel, configFilterCompiledFormForNextLevel );
					}					
				}
					
				// close (Either End of iterator or or we are going to reset expand path)
	   		 	if( nextLevel <= currentLevel ) 
	   		 	{  
	   		 		// Deal with Alternates or Variant alignement
	   		 		VPLMExpandResultWriter.AlignAggrRepsWithTheirOwnerResult alignAggrRepsWithTheirOwnerResult = new VPLMExpandResultWriter.AlignAggrRepsWithTheirOwnerResult(currentLevel);
	   		 		_expandResultWriter.alignAggrRepsWithTheirOwner(context, enterpriseRootsID, enterpriseRootsObject, currentLevel, expandParameters.boSelect, alignAggrRepsWithTheirOwnerResult);
	   		 		int parentLevel = currentLevel;
	   		 		currentLevel = alignAggrRepsWithTheirOwnerResult.newLevel;
	   		 		if( ( true == expandParameters.portsRequested || true == expandParameters.cnxsRequested ) && ( true == alignAggrRepsWithTheirOwnerResult.repHasBeenReplaced ) ) {
	   		 			// After the owner rep is replaced, nodes still under the replaced level
	   		 			// belong to a branch that is no longer in the path. They are skipped until
	   		 			// a node at currentLevel or above is found. If none is found, nextNode
	   		 			// stays null and the path is not extended.
	   		 			if( nextLevel == parentLevel && currentLevel < nextLevel ) { 
	     					// Skip the nodes still under the replaced level
	     					nextNode = null;
							long skippedObjects = 0;
							long startSkipping = 0;
							if(_log.isDebugEnabled()) {
								_log.debug("start skipping nodes...");
								startSkipping = System.currentTimeMillis();
							}
					        while( extendedSelectListStack.next() ) {
					        	RelationshipWithSelect nextNodeTmp = extendedSelectListStack.obj();
								int nextLevelTmp = (nextNodeTmp.getLevel()*2) + extendedSelectListStack.levelOffset();
								if ( nextLevelTmp <= currentLevel ) {
									// we have found a node on a different branch
									nextNode = nextNodeTmp;
									nextLevel = nextLevelTmp;
									break;
								}
								++skippedObjects;
					        }
							if(_log.isDebugEnabled()) {
								_log.debug("end skipping nodes : {} skipped in {}ms", skippedObjects, (System.currentTimeMillis() - startSkipping));
							}
	 					}
	   		 			
	   		 			// Expand one level of ports and/or connections of the owner
	   		 			String ownerRelPattern;
	   		 			if( !expandParameters.portsRequested ) {
	   		 				ownerRelPattern = "VPLMrel/PLMConnection/V_Owner";
	   		 			} else if( !expandParameters.cnxsRequested ) {
	   		 				ownerRelPattern = "VPLMrel/PLMPort/V_Owner";
	   		 			} else {
	   		 				ownerRelPattern = "VPLMrel/PLMPort/V_Owner,VPLMrel/PLMConnection/V_Owner";
	   		 			}
	   		 			BusinessObject ownerNode = (BusinessObjectWithSelect) enterpriseRootsObject[currentLevel];
	   		 			ExpansionIterator ownerIterator = null;
	   		 			try {
	   		 				// Fetches one level of ports and/or connections of the owner. Each one
	   		 				// is written as the pair of slots just after the owner. When there are
	   		 				// none, the owner path is written on its own.
	   		 				ownerIterator = ownerNode.getExpansionIterator(context, ownerRelPattern, expandParameters.getTypePattern(), expandParameters.boSelect, expandParameters.roSelect, false, true, (short) 1, "", "", (short)0, false, false, (short) PAGE_SIZE, true);
	   		 				if( ownerIterator.hasNext() ) {
	   		 					while( ownerIterator.hasNext() ) {
	   		 						RelationshipWithSelect ownedRel = (RelationshipWithSelect) (Object) ownerIterator.next();
	   		 						enterpriseRootsID[currentLevel+1] = ownedRel.getName();
	   		 						enterpriseRootsObject[currentLevel+1] = (ErrorObject) ownedRel;
	   		 						BusinessObjectWithSelect ownedTarget = ownedRel.getTarget();
	   		 						enterpriseRootsID[currentLevel+2] = ownedTarget.getObjectId();
	   		 						enterpriseRootsObject[currentLevel+2] = (ErrorObject) ownedTarget;
	   		 						int cutLevelSelect = pathFilterEval.applyAttributeFilterAndCut( expandParameters, enterpriseRootsObject, currentLevel+2, rootsNumber, cutLevelsOfChunk, markedInvisibleEntities, listOfTraversedEntities, listOfTraversedRel );
	   		 						if( cutLevelSelect >= 0 ) {
	   		 							_expandResultWriter.writeResult( context, expandParameters.expandContext, enterpriseRootsID, enterpriseRootsObject, cutLevelSelect, repAlignmentSetup, markedInvisibleEntities, expandParameters.typelist, expandParameters.typeSelectMap, listOfTraversedEntities, listOfTraversedRel, preLoadedSRs, expandParameters.output,  expandParameters.simpleDateFormat, expandParameters.decimalFormat, expandParameters.m1ToPLMTypesMap);
	   		 							// The cut level is relative to the last root slot, so
	   		 							// reaching exactly twice VPM_EXPAND_LIMIT means a target
	   		 							// was written at the deepest level a single iteration may
	   		 							// gather. This flag makes doExpand report FAILED/LIMITED
	   		 							// instead of success.
	   		 							if( 2 * VPM_EXPAND_LIMIT == cutLevelSelect - (rootsNumber-1) ) {
	   		 								maxLimitExceed = true;
	   		 							}
	   		 						}
	   		 					}
	   		 				} else {
	   		 					int cutLevelSelect = pathFilterEval.applyAttributeFilterAndCut( expandParameters, enterpriseRootsObject, currentLevel, rootsNumber, cutLevelsOfChunk, markedInvisibleEntities, listOfTraversedEntities, listOfTraversedRel );
	   		 					if( cutLevelSelect >= 0 ) {
	   		 						_expandResultWriter.writeResult( context, expandParameters.expandContext, enterpriseRootsID, enterpriseRootsObject, cutLevelSelect, repAlignmentSetup, markedInvisibleEntities, expandParameters.typelist, expandParameters.typeSelectMap, listOfTraversedEntities, listOfTraversedRel, preLoadedSRs, expandParameters.output,  expandParameters.simpleDateFormat, expandParameters.decimalFormat, expandParameters.m1ToPLMTypesMap);
	   		 						if( 2 * VPM_EXPAND_LIMIT == cutLevelSelect - (rootsNumber-1) ) {
	   		 							maxLimitExceed = true;
	   		 						}
	   		 					}
	   		 				}
	   		 			} catch (MatrixException e) {
	   		 				throw e;
	   		 			} finally {
	   		 				if( null != ownerIterator ) {
	   		 					ownerIterator.close();
	   		 				}
	   		 			}
	   		 		} else {
		   		 		int cutlevelSelect = pathFilterEval.applyAttributeFilterAndCut( expandParameters, enterpriseRootsObject, currentLevel, rootsNumber, cutLevelsOfChunk, markedInvisibleEntities, listOfTraversedEntities, listOfTraversedRel );
		   		 		if( cutlevelSelect >= 0 ) {
			            	_expandResultWriter.writeResult(context
														                , expandParameters.expandContext
														                , enterpriseRootsID
														                , enterpriseRootsObject
														                , cutlevelSelect
														                , repAlignmentSetup
														                , markedInvisibleEntities
														                , expandParameters.typelist
														                , expandParameters.typeSelectMap
														                , listOfTraversedEntities
														                , listOfTraversedRel
														                , preLoadedSRs
														                , expandParameters.output
														                , expandParameters.simpleDateFormat
														                , expandParameters.decimalFormat
														                , expandParameters.m1ToPLMTypesMap
   		 															    );
		 		    		if(2 * VPM_EXPAND_LIMIT == cutlevelSelect - (rootsNumber-1) ){
		 		    			maxLimitExceed = true;
		 		    		}
	 		    		}
	   		 		}
	 		 	}
         		// Populate with current values:  
				// - update level vector that could be either a relationship or a business object
				if( null != nextNode ) {
					// The relationship takes slot nextLevel-1 and its target slot nextLevel. Any
					// deeper slots left over from the previous branch become stale, and
					// currentLevel marks where the valid path ends.
					enterpriseRootsID[nextLevel-1] = MatrixPLMQL.getSelectData("id", nextNode);
					enterpriseRootsObject[nextLevel-1] = (ErrorObject)nextNode;
					enterpriseRootsID[nextLevel] = nextNode.getTargetSelectData("id");
					enterpriseRootsObject[nextLevel] = (ErrorObject) nextNode.getTarget();
					// Reset filter
					for( int kk2 = nextLevel; ( kk2 >= 0 ) && ( kk2 >= (nextLevel - lastLevelToBeReset-1) ); kk2-- ) {
						cutLevelsOfChunk[kk2] = -2;
					}
					markedInvisibleEntities[nextLevel-1] = false; //visible
					markedInvisibleEntities[nextLevel] = false; //visible
					currentLevel = nextLevel;
				}
			} //end while
			
			// With an explicit filter and a visible first root, the roots are written alone as
			// well, so they appear even when no child passed.
			if( (filterHolder.hasExplicitFilter()) && ( !markedInvisibleEntities[0] ) ) {
				String[] nodeIds = Arrays.copyOfRange(enterpriseRootsID, 0, rootsNumber );
				ErrorObject[] boObjects = Arrays.copyOfRange(enterpriseRootsObject, 0, rootsNumber );
				_expandResultWriter.writeResult(context, expandParameters.expandContext, nodeIds, boObjects, rootsNumber-1, repAlignmentSetup
												                , markedInvisibleEntities, expandParameters.typelist, expandParameters.typeSelectMap
												                , listOfTraversedEntities, listOfTraversedRel, preLoadedSRs, expandParameters.output,  expandParameters.simpleDateFormat, expandParameters.decimalFormat, expandParameters.m1ToPLMTypesMap);			        
			
			}
		} finally {
			extendedSelectListStack.closeAllExpansionIterators();
			boRoot.close(context);
		}
		return maxLimitExceed;
	}
	
	private short determineExpandLimit( int iterationNumber, int depth, boolean filterEnabled )
	{ 
		    // 0 iterations means the full limit. A positive count is capped at the limit.
		    // Otherwise depth is used, capped at the limit, unless an attribute filter is set or
		    // depth is not positive, in which case the full limit applies. Example: limit 37 with
		    // 50 iterations gives 37.
		    return (short) ( ( 0 == iterationNumber ) ? VPM_EXPAND_LIMIT : 
		    		           ( 0 < iterationNumber ) ? Math.min( iterationNumber, VPM_EXPAND_LIMIT ) 
		    		           		                   : ( true == filterEnabled ) ? VPM_EXPAND_LIMIT : ( 0 >= depth ) ? VPM_EXPAND_LIMIT : Math.min( depth, VPM_EXPAND_LIMIT )
		    		           );	
	}

	@Override
	public String getName() {
		return "Expand";
	}

	@Override
	public void addEventListener(EventListener listener) {
		if (listener instanceof OperationListener)
			_operationListeners.add((OperationListener)listener);
	}

	@Override
	public void removeEventListener(EventListener listener) {
		if (listener instanceof OperationListener)
			_operationListeners.remove((OperationListener)listener);
	}

	@Override
	public void clearAllEventListeners() {
		_operationListeners.clear();
	}
}

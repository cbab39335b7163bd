package com.calnera.plmql.cmd.validate;

import com.lanvebex.vplm.config.appservices.interfaces.IConfigFilteringServices;
import com.lanvebex.vplm.config.interfaces.IConfigCompositionMatrixServices;
import com.lanvebex.vplm.config.services.ConfigCompositionMatrixServices;
import com.lanvebex.vplm.config.services.ConfigurationVPMProductStructureServices;
import com.calnera.ipml.util.LRU;
import com.calnera.plmql.cmd.CfgFilteringServices;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.util.ActiveFeatures;
import com.calnera.vplm.SemanticRelation.SR;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.MQLCommand;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The Config Method encapsulates the computation or access to the filter, to perform the configuration rules. 
 * 
 * 
 */
public class ConfigMethod
{
    /**     * The LOGGER.     */
    private final XLogger _log = XLoggerFactory.getXLogger(getClass());

	/** Map of each filterId with its linked ruleIDs. */
	private Map<String,Set<String>> ruleFilterIDs = new HashMap<String, Set<String>>();
	
	/** Map of each filterId with its linked filter. */
	private Map<String,String> preparedFilters = new HashMap<String, String>();

	/**	cfgfilter session id (cfgfilterID) for each parameters (Rule EF-<value>) used. */
	private Map<String, String> filterIDs = new HashMap<String, String> ();
	

	/** Save objects which are already verified. */
	Map<String,Boolean> validatedObjects = new LRU<String,Boolean> ();
   
	/** In case of one filter for all dictionaries, then the rule is here referenced. */
	private String _singleRule = null;
   
	/** In case of on filter for all dictionaries, then the service implementation to use is here created. */
	private IConfigCompositionMatrixServices _configCompositionMatrixServices = null;

   
	
	
	
	/** Number of times an initFilter is used. */
	public int nbInit =0;
   
   
	/** Number of times an releaseFilter is used. */
	public int nbRelease=0;
   
	/** Number of times an executeFilter is used. */
	public int nbExecute=0;
   
	
	
	

	
	
	
	
	
	
	
	private static final String FILTER_WHERE_CLAUSE_START = "escape (execute[ConfigFiltering_ApplyFilter ";
	
	private static final String FILTER_WHERE_CLAUSE_END = " attribute\\[PLMInstance.V_EffectivityCompiledForm\\] ])";
	
	private static final String FILTER_WHERE_CLAUSE_END_ER = " attribute\\[Effectivity Compiled Form\\] ])";

	/**
	 * Constructor.
	 * If Matrix of Composition feature is enable, create the service used to search rule in composition table.
	 */
	public ConfigMethod()
	{
		// The composition service exists only when the feature is on; computeFilterFromContextList
		// relies on it under the same flag.
		if (ActiveFeatures.isSingleMatrixOfCompositionEnabled) // Use the Cube Composition matrix Optimization
		{
			_configCompositionMatrixServices = new ConfigCompositionMatrixServices();
		}
	}
   
	/**
	 * Compute the statistics.
	 * 
	 * @return the string containing some statistics
	 */
	public String getStatistics() {
		StringBuffer sb = new StringBuffer();
		// The cast assumes validatedObjects is still the LRU created at declaration.
		sb.append("\nNumber of Configured Instances (Still in LRU[" + ((LRU<String,Boolean>)validatedObjects).getMaximumCapacity() +"]) : " + validatedObjects.size());
		sb.append("\n\tNumber of Config Init:" + nbInit + "\n\tNumber of Config Exec:"+ nbExecute+"\n\tNumber of Config Release:"+ nbRelease);
		return sb.toString();
	}
   
	/**
	 * Function to determine, if an object regarding all configuration rules is valid or not.
	 * <P>This function retrieve for all objects if it needs or not a new filter (TDA specific).
	 * <P>Objects must be orderly brodsly first (the father objects first and after their childreen).
	 * @param context The context to use for the retrieve
	 * @param configFilteringService The service to use to generate new filter from contexts
	 * @param plmids The objects to test the configuration rules
	 * @param ok The objects which are already verified against the configurtaion rules (can be null), according to currentFilter
	 * @param objects The error objects for each object  (identified by its pid) (already retrieved) (BusinessObjectWithSelect or  RelationshipWithSelect)
	 * @param ruleFilters The filter rule to use for each object (identified by its pid) 
	 * @param refrenceModelsCFGKeys The reference dictionaries (Rules) for each object (identified by its oid)
	 * @param modelsRules The rules to use for each dictionary (identified by its rule name)
	 * @param currentFilter The filter to use to verified the configuration rules
	 * @return <code>true</code> if objects are valide against the configuration rules ; <code>false</code> otherwise
	 * 
	 * @throws Exception the exception raised during the rules execution
	 */
	public boolean validateWithConfigRules(Context context, IConfigFilteringServices configFilteringService,
			List plmids,
			List ok,
			Map objects,
			Map ruleFilters,
			Map refrenceModelsCFGKeys,
			Map modelsRules,
			String currentFilter
			) throws Exception
			{
		// Walks plmids in order from the first not yet in ok; relationships are queued in ll and
		// checked in one batch against the filter in force when a new filter takes over.
		boolean isValidate =true; 
		//  keep all unchecked validlates
		List ll= new ArrayList();
        
		int nbObjects = plmids.size();
		int startIndex = 0;
		if( ok != null ) {
			startIndex = ok.size();
		}
        
		int i = startIndex;
		while((i<nbObjects) && isValidate)
		{
			PLMID p = (PLMID)plmids.get(i);
			String pid = p.getPid();
            
			ErrorObject error = (ErrorObject)objects.get(pid);
            
			if( error instanceof RelationshipWithSelect ) {
				String ruleFilterID = (String) ruleFilters.get(pid);
				if( ruleFilterID != null )
				{
					// The queued relationships belong to the previous filter, so they are checked
					// before currentFilter changes.
					if (!launchValidate(context, ll,currentFilter)) {
						isValidate = false;
						break;
					}
					currentFilter = ruleFilterID;
					ll.clear();
				}
				else {
					String configFilter;
					if (IPLMDicoServices.isUnicornRelationClass(context, p.getTypeName()))
						configFilter = ((RelationshipWithSelect) error).getSelectData("interface[Effectivity Framework]");
					else
						configFilter = ((RelationshipWithSelect) error).getSelectData("attribute[PLMInstance.V_hasConfigEffectivity]");
					// Only relationships flagged as carrying effectivity are queued; others pass
					// without evaluation.
					if (configFilter.equalsIgnoreCase("true")) {
						ll.add(p);
					}
				}
			}
			else {
				BusinessObjectWithSelect businessObject = (BusinessObjectWithSelect) error;
				String oid = businessObject.getObjectId();
				String newConfigFilter = prepareNewFilter(configFilteringService, oid, refrenceModelsCFGKeys, modelsRules, currentFilter);
				if (newConfigFilter != null)
				{
					// A business object may bring new dictionaries and so a new filter; pending
					// relationships are flushed under the old one first.
					if (launchValidate(context, ll,currentFilter) == false) {
						isValidate = false;
						break;
					}
					currentFilter = newConfigFilter;
					ll.clear();
				}
			}
			i++;
		}
		// Flushes the tail of the queue, which no later filter change triggered.
		if( isValidate && !ll.isEmpty()){
			isValidate = launchValidate(context, ll,currentFilter);
		}

		return isValidate;
			}
	
	/**
	 * Function to fill for all objects the dictionary rule for TDA method.
	 * <P>In Mono Matrix Composition Mode :  without action.
	 * @param context The context to use for the retrieve
	 * @param objects The error objects for each object (retrieved)
	 * @param refrenceModelsCFGKeys To save the reference dictionaries (Rules) for each object
	 * @param modelsRules To save the rules to use for each dictionary 
	 * 
	 * @throws Exception the exception raised during the rules retrieve
	 */
    public void fillConfigCaches(Context context, BusinessObjectWithSelectList objects,
    		Map refrenceModelsCFGKeys, Map modelsRules) throws Exception
    {
		if (!ActiveFeatures.isSingleMatrixOfCompositionEnabled) 
        {
			_log.debug("fillConfigCaches.ENTRY - Number of Businessobjects : {}\nNumber of ReferencesModelsCFGKeys : {}\nNumber of ModelsRules : {}", objects.size(), refrenceModelsCFGKeys.size(), modelsRules.size());

			ConfigurationVPMProductStructureServices.retrieveAttachedDictionaries(context, refrenceModelsCFGKeys, objects);
        	
        	//Get all dictionaries and init the corresponding rules
        	Iterator it = refrenceModelsCFGKeys.entrySet().iterator();
    		while (it.hasNext())
    		{
    			Map.Entry pair = (Map.Entry)it.next();
    			
    			String[] dictionaries = (String[])pair.getValue();
    			if (dictionaries != null && dictionaries.length>0)
    			{
    				// The marker entry means no configuration context, so the object is dropped
    				// from the key map.
    				if (dictionaries[0].equals("NO_CONFIGURATION_CONTEXT_SET"))
    					it.remove();
    				else
	    			    for (int i=0; i<dictionaries.length; i++) 
	    			    {
	    			    	String dico = dictionaries[i];
	    			    	// Each dictionary gets a null placeholder, which the composition
	    			    	// matrix call below fills with its rules.
	    			    	if (!modelsRules.containsKey(dico))
	    			    		modelsRules.put(dico, null);
	    			    }
    			}
    			else it.remove();
    		}
    		
			new ConfigCompositionMatrixServices().retrieveDictionaryCompositionMatrixBinaries(context, modelsRules);
			

			_log.debug("fillConfigCaches.EXIT - Number of ReferencesModelsCFGKeys : {}\nNumber of ModelsRules : {}", refrenceModelsCFGKeys.size(), modelsRules.size());
			
        }
	}
	
	
	
	/**
	 * Function to fill for all relationships the dictionary rule for TDA method.
	 * @param context The context to use for the retrieve
	 * @param relationshipsToPrepare The error objects for each object (retrieved)
	 * @param staticFilters To save the already prepared filters
	 * 
	 * @throws Exception the exception raised during the rules retrieve
	 */
	public  void fillConfigCaches(Context context, List relationshipsToPrepare, Map staticFilters ) throws Exception
	{
		
		_log.debug("fillConfigCaches.ENTRY - Number of Relationships : {} \nNumber of StaticMappings : {} ", 
		    			relationshipsToPrepare.size(),  staticFilters.size()); 
    	
        
        CfgFilteringServices.NEWretrieveStaticFilter(context, relationshipsToPrepare, staticFilters, new SR(context));
		
        _log.debug("fillConfigCaches.EXIT - Number of StaticMappings : {}", staticFilters.size()); 

	}
   
   
	/**
	 * 
	 * @param context The context to use for request
	 * @param configFilteringService The service to use to generate new filter from contexts
	 * @param plmids The plmid of object Used to manage correctly The PILManagedObject ONLY
	 * @param objects The error objects for each object (identified by its pid)
	 * @param ruleFilters The filter rule to use for each object (identified by its pid)
	 * @param RefrenceModelsCFGKeys Table of reference dictionaries
	 * @param ModelsRules Table of models rules
	 * @param currentFilter  configuration filter setted
	 * @return A valid filter
	 * @throws Exception the exception raised
	 */
	public String computeFilterFromContextList(Context context,
			IConfigFilteringServices configFilteringService,
			List plmids,
			Map objects,
			Map ruleFilters,
			Map RefrenceModelsCFGKeys,
			Map ModelsRules,
			String currentFilter)  throws Exception
			{
		_log.debug("computeFilterFromContextList.ENTRY - CurrentConfigFilter : {}", currentFilter); 	
		
		if(ActiveFeatures.isSingleMatrixOfCompositionEnabled) // Use the Cube Matrix Optimization
		{
			// The single rule is computed once from the first filter seen and then reused for
			// every later call.
			if(_singleRule == null)
				_singleRule = _configCompositionMatrixServices.applyAllCompositionMatricesOnFilter(context,currentFilter);
			
			if(_singleRule !=null)
				currentFilter = _singleRule;
		}		
		
		if( plmids != null ) {
			Iterator iter = plmids.iterator();
			while( iter.hasNext() ) {
				PLMID p = (PLMID) iter.next();
				String pid = p.getPid();
				ErrorObject error =  (ErrorObject)objects.get(pid);
				if( error instanceof RelationshipWithSelect ) {
					String cf = (String) ruleFilters.get(pid);
					if( cf != null )
						currentFilter = cf;
				}
				else {
					BusinessObjectWithSelect businessObject = (BusinessObjectWithSelect) error;
					String oid = businessObject.getObjectId();

					String newConfigFilter = prepareNewFilter(configFilteringService, oid, RefrenceModelsCFGKeys, ModelsRules, currentFilter);
					if (newConfigFilter != null)
						currentFilter = newConfigFilter;
				}
			}
		}
		_log.debug("computeFilterFromContextList.EXIT - NewConfigFilter : {}", currentFilter); 
	
		return currentFilter;
			}
   
	/**
	 * Prepare new Filter according to a context.
	 * @param configFilteringService The service to use to generate new filter from contexts
	 * @param oid The object identifier
	 * @param RefrenceModelsCFGKeys Table of reference dictionaries
	 * @param ModelsRules Table of models rules
	 * @param old The old filter
	 * @return  new alternate filter 
	 * @throws Exception The exception raised
	 */
	public String prepareNewFilter(IConfigFilteringServices configFilteringService,
	   		String oid,
	   		Map RefrenceModelsCFGKeys,
	   		Map ModelsRules,
	   		String old) throws Exception
	   		{
		String cfgFilter = null;

		// With the single composition matrix feature on, no per-object filter is ever prepared and
		// null is returned.
		if (!ActiveFeatures.isSingleMatrixOfCompositionEnabled) 		
		{
			_log.debug("prepareNewFilter.ENTRY - CurrentConfigFilter : {}", old);
			if (old!=null)
			{
				String[] dictionaries = (String[])RefrenceModelsCFGKeys.get(oid);

				
				List regleText = null;
				
				TreeSet<String> dictionariesSets = null;
				
				
				// Only dictionaries that have rules contribute; the others are skipped silently.
				if (dictionaries != null && !dictionaries[0].equals("NO_CONFIGURATION_CONTEXT_SET"))
	        	{
					for (int i=0; i<dictionaries.length; i++)
					{
						String[] regles = (String[])ModelsRules.get(dictionaries[i]);
						if (regles != null)
						{
							// we reference the dictionary setName
							if (dictionariesSets == null) dictionariesSets = new TreeSet<String>();
							dictionariesSets.add(dictionaries[i]);
							
							// we add the regle value
							if (regleText == null) regleText = new ArrayList();
							regleText.add (new IConfigFilteringServices.DictionaryData (dictionaries[i], regles));
						}
					}
		
					boolean prepare = false;
					if (regleText != null && regleText.size()>0)
					{
						
						
						// prepare an unique value of filter (regarding all dictionaries) 
						StringBuffer cf = new StringBuffer(old);
						if (dictionariesSets != null)
						{
							Iterator iter = dictionariesSets.iterator();
							while (iter.hasNext())
							{
								cf.append(',');
								cf.append((String)iter.next());
							}
						}
						
						if (preparedFilters.containsKey(cf.toString()))
						{
								cfgFilter = (String)preparedFilters.get(cf.toString());
						}
						else // filter not already prepared
						{
							// A filter already built from old with a superset of these
							// dictionaries is reused rather than prepared again.
							Set sets = (Set)ruleFilterIDs.get(old);
							if (sets!=null)
							{
								// keep the filters already prepared from old (using a cache mechanisme)
								if (!sets.containsAll(dictionariesSets))
									prepare = true;	// contains new dictionaries , then a new filter must be prepared.
								
							}
							else // no preparation, must be done
								prepare = true;
							
							if (prepare)
							{
									cfgFilter = configFilteringService.prepareFilterForContext(old, (IConfigFilteringServices.DictionaryData[])regleText.toArray(new IConfigFilteringServices.DictionaryData[0]), false);
									if (sets == null)
										sets = dictionariesSets;
									else { sets = new TreeSet<String>(sets); sets.addAll(dictionariesSets); }
									ruleFilterIDs.put(cfgFilter,sets);
									preparedFilters.put(cf.toString(),cfgFilter);
							}
						}
					}
					
				}
				
				// return old if no prepared filters
				if (cfgFilter != null && cfgFilter.equalsIgnoreCase(old))
					cfgFilter = null;
			}

			_log.debug("prepareNewFilter.EXIT - NewConfigFilter : {}", cfgFilter);
			
		}
		
		return cfgFilter;
	   		}
	
	/**
	 * check that the content of the list satisfies the rule
	 * 
	 * @param context The context to use 
	 * @param plmids The list of Relationship PLMIDs to test
	 * @param filterID The filter to use to verified the list of relationships
	 * @return TRUE or FALSE according with the result.
	 * @throws Exception The exception raised during the execution
	 */
	protected boolean launchValidate(
			Context context,
			List plmids,
			String filterID) throws Exception
			{
		boolean execute = true;

		if( plmids.size() > 0 ) {
			// check if there are unicorn types on list
			List nonUnicornTypes = new ArrayList();
			List unicornTypes = new ArrayList();
			Iterator it = plmids.iterator();
			while (it.hasNext()) {
				PLMID plmid = (PLMID)it.next();
				if(IPLMDicoServices.isUnicorn(context, plmid.getTypeName())) {
					unicornTypes.add(plmid);
				} else {
					nonUnicornTypes.add(plmid);
				}
			}

			// Legacy and unicorn relationships read effectivity from different attributes, so each
			// group gets its own where clause.
			execute &= internalLaunchValidate(context, nonUnicornTypes, filterID, true);
			execute &= internalLaunchValidate(context, unicornTypes, filterID, false);		
		}
		return execute;
			}

	/**
	 * check that the content of the list satisfies the rule
	 * 
	 * @param context The context to use 
	 * @param plmids The list of Relationship PLMIDs to test
	 * @param configFilterFromDNF The filter to use to verified the list of relationships
	 * @param legacy Legacy or Unicorn
	 * @return TRUE or FALSE according with the result.
	 * @throws Exception The exception raised during the execution
	 */
	protected boolean internalLaunchValidate(
			Context context,
			List plmids,
			String configFilterFromDNF,
			boolean legacy) throws Exception
			{
		boolean execute = true;
		if( plmids.size() > 0 ) {
			String cfgFilter = null;
			if (configFilterFromDNF!=null)
			{
				// Filter ids are cached per DNF, so each distinct DNF is initialised only once
				// until releaseAllCfgFilters.
				cfgFilter = initCfgFilterFromDNF(context, configFilterFromDNF);
			}

			StringBuffer relationshipWhereClause = new StringBuffer();

			relationshipWhereClause.append(FILTER_WHERE_CLAUSE_START);
			// A null DNF leaves cfgFilter null, and the text "null" goes into the clause.
			relationshipWhereClause.append(cfgFilter);
			if (legacy)
				relationshipWhereClause.append(FILTER_WHERE_CLAUSE_END);
			else
			{
				relationshipWhereClause.append(FILTER_WHERE_CLAUSE_END_ER);
			}

			String whereClause = relationshipWhereClause.toString();
			
			_log.debug("CfgFilter present: relationshipWhereClause={}", whereClause);


			Iterator iter = plmids.iterator();
			// Stops at the first relationship that fails the filter.
			while(iter.hasNext() && execute == true) {
				PLMID plmid = (PLMID) iter.next();
				String pid = plmid.getPid();
				execute &= executeCfgFilter(context, pid, cfgFilter, whereClause);
			}
		}
		return execute;
			}
	/**
	 * @param context The context to use for the retrieve
	 * @param pid The relationship Id
	 * @param filterID The filter Id
	 * @param relationshipWhereClause The where close to use
	 * @return <code>true</code> if the relationship satisfies the filter ; <code>false</code> otherwise
	 * @throws MatrixException 
	 */
	public boolean executeCfgFilter(Context context, String pid, String filterID, 
			String relationshipWhereClause) throws MatrixException {
		boolean execute;
		// Cache key is the relationship id followed directly by the filter id; results are kept in
		// an LRU so old entries may be evaluated again.
		String key = pid + filterID;
		Boolean validate = validatedObjects.get(key);
		if (null != validate) {
			execute = validate.booleanValue();
		} else {
			execute = true;
			StringBuffer cmd = new StringBuffer();
			cmd.append("evaluate expression \"");

			cmd.append(relationshipWhereClause);

			cmd.append("\" on relationship ");
			cmd.append(pid);
			cmd.append(";");

			MQLCommand mql = new MQLCommand();
			mql.executeCommand(context, cmd.toString());
			if(mql.getError().length()>0) {
				// A failed evaluation is cached as false before the exception is thrown, so a
				// retry on the same key returns false without rerunning.
				validatedObjects.put(key, Boolean.valueOf(false));
				throw new MatrixException(mql.getError());
			}
			
			String result = mql.getResult().trim();
			
			nbExecute++;
			
			// Any result other than FALSE, ignoring case, counts as valid.
			if ((result==null) || ("FALSE".equalsIgnoreCase(result))){ 
				execute &= false;
				validatedObjects.put(key, Boolean.valueOf(false));
			} else {
				validatedObjects.put(key, Boolean.valueOf(true));
			}
		}					
		
		return execute;
	}

	/**
	 * 
	 * @param context The context to use for the request
	 * @param configFilterFromDNF The D.N.F. defining the configuration filter.
	 * @return A cfgFilterId that can be use in next executeFilter
	 * @throws MatrixException The exception raised
	 */
	public String initCfgFilterFromDNF (Context context, String configFilterFromDNF) throws MatrixException{
		
		_log.debug("initCfgFilterFromDNF.ENTRY - Compiled form : {}", configFilterFromDNF); 	
		
		String cfgFilterId = filterIDs.get(configFilterFromDNF);
		
		if (null == cfgFilterId) {
			StringBuffer initAndApplyFilterMql = new StringBuffer("exec program ConfigFiltering_InitFilter ");
			initAndApplyFilterMql.append(configFilterFromDNF);
			initAndApplyFilterMql.append(" ;");				
			
			_log.debug("MQL : {}", initAndApplyFilterMql);
			
			cfgFilterId = initCfgFilter(context, initAndApplyFilterMql.toString());

			filterIDs.put(configFilterFromDNF, cfgFilterId);
		}
		
		_log.debug("initCfgFilterFromDNF.EXIT - Filter ID : {}", cfgFilterId); 
		return cfgFilterId;
	}

	/**
	 * function release all configuration filters
	 * @param context The context to use for the operation 
	 * @throws MatrixException The exception raised
	 */
	public void releaseAllCfgFilters(Context context) throws MatrixException
	{
		_log.debug("releaseAllCfgFilters.ENTRY - Number of filterIDs : {}", filterIDs.size()); 	
		
		// Release errors are swallowed so every filter gets a release attempt before the map is
		// cleared.
		Iterator it = filterIDs.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry mapEntry = (Map.Entry) it.next();
			try{
				releaseCfgFilter(context, (String) mapEntry.getValue());
			}
			catch (MatrixException me)
			{};
		}
		filterIDs.clear();
		_log.debug("releaseAllCfgFilters.EXIT - Number of filterIDs : {}", filterIDs.size()); 	
		
	}

   
	/**
	 * Gets a cfgfilterID, declaring  a new configuration FILTER
	 * @param context The context
	 * @param mql The MQL command initializing the filter
	 * @return The filter Id
	 * @throws MatrixException The exception raised during executions
	 */
	private String initCfgFilter(Context context, String mql) throws MatrixException {
		MQLCommand mqlCommand = new MQLCommand();
		mqlCommand.executeCommand(context, mql);

		if (mqlCommand.getError().length() != 0)
		{
			throw new MatrixException(mqlCommand.getError().trim());
		}

		String result = mqlCommand.getResult().trim();

		// Only the first line of the program output is taken as the filter id; in that case nbInit
		// is not incremented.
		int index = result.indexOf('\n');
		if (index!=-1 && index<result.length())
		{
			return result.substring(0,index);
		}
		nbInit++;
		return result;
	}
   
	/**
	 * function used to release a configuration filter
	 * @param context The context to use for the operation 
	 * @param cfgFilterId The filter Id to release
	 * @throws MatrixException The exception raised
	 */
	protected void releaseCfgFilter(Context context, String cfgFilterId) throws MatrixException
	{
		StringBuffer releaseMql = new StringBuffer("exec program ConfigFiltering_ReleaseFilter ");
		releaseMql.append(cfgFilterId);
		releaseMql.append(" ;");				
		
		_log.debug("MQL : {}", releaseMql);
		
		MQLCommand mqlCommand = new MQLCommand();
		mqlCommand.executeCommand(context, releaseMql.toString());

		if (mqlCommand.getError().length() != 0)
		{
			throw new MatrixException(mqlCommand.getError().trim());
		}
		nbRelease++;
	}
   
}

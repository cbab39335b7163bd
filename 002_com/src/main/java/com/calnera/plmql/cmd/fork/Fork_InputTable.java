package com.calnera.plmql.cmd.fork;

import com.lanvebex.vplm.util.itf.CATIPLMStatistic;
import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.WorkspaceException;
import com.calnera.plmql.cmd.save.ForkMappingServices;
import com.calnera.plmql.cmd.save.WorkspaceMappingServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.plmql.cmd.workspace.WSP_InputTable;
import com.calnera.plmql.cmd.workspace.WSP_InputTableEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Fork table. It accepts only "Fork" and "Sync_Map" entries. Each entry is indexed by its REF and
 * WSP identifiers and grouped by operation type.
 */
public class Fork_InputTable extends WSP_InputTable {
    
	private static final XLogger LOGGER = XLoggerFactory.getXLogger(Fork_InputTable.class);
	
    private String scope;
    
	//dependency PIDs
    private Set<String> dependenciesPIDs = new HashSet<String>();

    /**
     * Set only through setIsForkAgg. Nothing here resets it to false.
     */
    private boolean isForkAggObj = false;
    
	//flag to tell if this is an extended fork
	private boolean isForkExtended = false;
	
	public Fork_InputTable(String pName) {
		super(pName);
	}

	public void setIsForkAgg() {
		this.isForkAggObj = true;
	}
	
	public boolean isForkAgg() {
		return this.isForkAggObj;
	}
	
	/**
	 * Set is extended fork
	 */
	public void setIsForkExtended() {
		this.isForkExtended = true;
	}
	
	/**
	 * Is extended fork
	 * 
	 * @return is extended fork
	 */
	public boolean isForkExtended() {
		return isForkExtended;
	}
	
	/**
	 * Return the scope
	 * @return the scope
	 */
	public String getScope() {
		return this.scope;
	}
	
	/**
	 * Set the scope
	 * @param pScope
	 */
	public void setScope(String pScope) {
		this.scope =pScope;
	}

	/**
	 * Add a dependency PID to this table
	 * 
	 * @param pid
	 */
	public void addDependencyPID(String pid) {
		this.dependenciesPIDs.add(pid);
	}

    /**
     * add list of dependency PID to this table
     * @param pids
     */
    public void addDependencyPIDs(StringList pids) {
        this.dependenciesPIDs.addAll(pids);
    }
	
	
	/**
	 * Get the dependency PIDs of this table
	 * @return the dependency PIDs
	 */
	public Set<String> getDependenciesPIDs() {
		// Returns the live set and not a copy, so changes made by callers show up in this table.
		return this.dependenciesPIDs;
	}

    /**
     * Set mapping service
     * @param pService
     */
    public void setMappingServices(WorkspaceMappingServices pService) {
        this._workspaceMappingServices = pService;
    }
	
    public Set<String> getAllPIDinREF() {
        return this._physicalid_REF_to_Entry.keySet();
    }

    //Set<String> of REF PIDs of the Fork entries whose objects
    //can hold source refs
    public Set<String> getSourcePathHoldersPIDs(Context context) throws MatrixException
    {
        Set<String> forkHolderPIDs = new HashSet<String>();
        
        Set<WSP_InputTableEntry> entries = getListOfEntriesForOperation("Fork");

        if(entries != null && !entries.isEmpty())
        {
            for(WSP_InputTableEntry entry : entries)
            {   
                PLMID plmidEl = entry.getPLMID_REF();
                if(objectCanHoldSR(context, plmidEl.getTypeName()))
                {
                    forkHolderPIDs.add(plmidEl.getPid());
                }
            }
        }
        
        return forkHolderPIDs;
    }
    
    private boolean objectCanHoldSR(Context context, String type) throws MatrixException
    {
        boolean retval = false;
        
        // When the type has no dictionary entry, the result is false and nothing is thrown.
        IPLMDictionaryEntityAdapter dicoObject = IPLMDicoServices.PLMType2DicoType(context, type);
        if(dicoObject != null)
        {
            if(isKindOf(context, dicoObject, "PLMCORE/PLMPort")
                    || isKindOf(context, dicoObject, "PLMCORE/PLMConnection")
                    || isKindOf(context, dicoObject, "PLMCORE/PLMCoreRepReference"))
            {
                retval = true;
            }
        }
        
        return retval;        
    }
    
    private boolean isKindOf(Context context, IPLMDictionaryEntityAdapter pType, String sAbstActualName) throws MatrixException
    {
        return pType.isAKindOf(context, IPLMDicoServices.PLMType2DicoType(context, sAbstActualName));
    }
	
    @Override
    public void add(PLMID pPLMIDLiaisonRef, PLMID pPLMIDLiaisonWsp, String pOpType, List pAtbNames, List pAtbValues)
            throws MatrixException
    {
        // Defaults: no system attributes, and the entry is marked changed to identify.
        add(pPLMIDLiaisonRef, pPLMIDLiaisonWsp, pOpType, pAtbNames, pAtbValues, null, null, true);
    }
    
    /**
     * Adds an entry of type 'Fork_InputTableEntry' carrying the current package.
     */
    public void add(PLMID pPLMIDLiaisonRef, PLMID pPLMIDLiaisonWsp, String pOpType, List pAtbNames, List pAtbValues, String sCurrentPackage)
            throws MatrixException
    {
        add(pPLMIDLiaisonRef, pPLMIDLiaisonWsp, pOpType, pAtbNames, pAtbValues, null, null, true, sCurrentPackage);
    }


	/**
	 * 
	 * @param pPLMIDLiaisonRef
	 * @param pPLMIDLiaisonWsp
	 * @param pOpType
	 * @param pAtbNames
	 * @param pAtbValues
	 * @param pAtbNames_System
	 * @param pAtbValues_System
	 * @throws MatrixException
	 */
	@Override
	public void add(PLMID pPLMIDLiaisonRef,
			PLMID pPLMIDLiaisonWsp,
			String pOpType,
			List pAtbNames,
			List pAtbValues,
			List pAtbNames_System,
			List pAtbValues_System) throws MatrixException {
		
		//create the entry
		add(pPLMIDLiaisonRef,
				 pPLMIDLiaisonWsp,
				 pOpType,
				 pAtbNames,
				 pAtbValues,
				 pAtbNames_System,
				 pAtbValues_System,
				 true);
	}
	

	/**
	 * 
	 * @param pPLMIDLiaisonRef
	 * @param pPLMIDLiaisonWsp
	 * @param pOpType
	 * @param pAtbNames
	 * @param pAtbValues
	 * @param pAtbNames_System
	 * @param pAtbValues_System
	 * @param isChangedToIdentify
	 * @throws MatrixException
	 */
	@Override
	public void add(PLMID pPLMIDLiaisonRef,
			PLMID pPLMIDLiaisonWsp,
			String pOpType,
			List pAtbNames,
			List pAtbValues,
			List pAtbNames_System,
			List pAtbValues_System,
			boolean isChangedToIdentify) throws MatrixException {
		
		// Delegates with a null package. A re-added entry therefore loses any earlier package
		// unless the caller passes it again.
		add(pPLMIDLiaisonRef,
				 pPLMIDLiaisonWsp,
				 pOpType,
				 pAtbNames,
				 pAtbValues,
				 pAtbNames_System,
				 pAtbValues_System,
				 isChangedToIdentify,
				 null);
	}


	/**
	 * 
	 * @param pPLMIDLiaisonRef
	 * @param pPLMIDLiaisonWsp
	 * @param pOpType
	 * @param pAtbNames
	 * @param pAtbValues
	 * @param pAtbNames_System
	 * @param pAtbValues_System
	 * @param isChangedToIdentify
	 * @param sCurrentPackage
	 * @throws MatrixException
	 */
	public void add(PLMID pPLMIDLiaisonRef,
			PLMID pPLMIDLiaisonWsp,
			String pOpType,
			List pAtbNames,
			List pAtbValues,
			List pAtbNames_System,
			List pAtbValues_System,
			boolean isChangedToIdentify,
			String sCurrentPackage) throws MatrixException {
	    
		/*
		 * Only the Fork and Sync_Map operations are accepted.
		 * Else, throw an exception.
		 */
		
		if (!(pOpType.equals("Fork") || (pOpType.equals("Sync_Map")))) {
		    
			// Any other operation type is rejected before the table is touched. A null operation
			// type fails here with a NullPointerException.
			throw new MatrixException(
					"Trying to add an entry into WSP_InputTable with an Invalid Operation");
		}
		
		//search for the entry using the main references
		WSP_InputTableEntry entryREF = getFromPLMID_REF(pPLMIDLiaisonRef);
		// The WSP lookup takes priority. When both lookups hit, the WSP entry becomes the main
		// entry used below.
		WSP_InputTableEntry entryWSP = getFromPLMID_WSP(pPLMIDLiaisonWsp);
		
		//find the main entry to use for updates
		if(entryREF == null && entryWSP == null) {
			
		    //no entry exists: create a new entry in the fork table

		    //find the set for the operation, create is necessary
			Set set = getListOfEntriesForOperation(pOpType);
			if (null == set) {
				set = new HashSet();
				// Operation sets are created lazily. getListOfEntriesForOperation can return null
				// for an operation that has never been added.
				_OPERATION_to_SetOfEntries.put(pOpType, set);
			}

			//create the new entry
			Fork_InputTableEntry entry = new  Fork_InputTableEntry(pPLMIDLiaisonRef,
					                                              pPLMIDLiaisonWsp,
					                                              pOpType,
					                                              pAtbNames,
					                                              pAtbValues,
					                                              pAtbNames_System,
					                                              pAtbValues_System,
					                                              isChangedToIdentify,
					                                              sCurrentPackage);

			//insert into REF storage 
			if (pPLMIDLiaisonRef != null) {
				registerInREF(entry, pPLMIDLiaisonRef);
			}
			
			//insert into WSP storage 
			if (pPLMIDLiaisonWsp != null) {
				registerInWSP(entry, pPLMIDLiaisonWsp);
			}
			
			// The entry is registered only under the identifiers that are non-null. An entry with
			// a null REF is reachable only through its WSP side and its operation set.
			set.add(entry);

		} else {
		    
			//entry merge or update:
			//REF or WSP references are changed or simple attributes are updated
			WSP_InputTableEntry mainEntry = entryWSP != null? entryWSP: entryREF;	
			
			//problem if reference change
			if (pPLMIDLiaisonRef != null && !pPLMIDLiaisonRef.equals(mainEntry.getPLMID_REF())
					|| pPLMIDLiaisonWsp != null && !pPLMIDLiaisonWsp.equals(mainEntry.getPLMID_WSP())) {

			    //the REF or WSP reference has changed
			    if("Fork".equals(mainEntry.getOpType())) {
			        // A REF or WSP that differs from an existing Fork entry is refused, whatever
			        // the incoming operation is.
			        throw new WorkspaceException("Object already forked", 
			                                      mainEntry.getOpType(), 
			                                      mainEntry.getPLMID_REF(), 
			                                      mainEntry.getPLMID_WSP());

			    } else if("Fork".equals(pOpType)) {
			        throw new WorkspaceException("Object already forked", 
			                                      pOpType,
			                                      pPLMIDLiaisonRef,
			                                      pPLMIDLiaisonWsp);

			    } else if("Sync_Map".equals(pOpType)){
			        // A Sync_Map that points an existing Sync_Map entry at a different REF or WSP
			        // is refused here. Only calls that keep both sides equal, or pass null for
			        // them, reach the merge below.
			        throw new WorkspaceException("Object does not exist", 
			                                      mainEntry.getOpType(), 
			                                      mainEntry.getPLMID_REF(), 
			                                      mainEntry.getPLMID_WSP());
			    }
			}

			//removes old key
			if (entryREF != null) {
				
				//removes the "REF" pid references from the INMEM storage
				_physicalid_REF_to_Entry.remove(pPLMIDLiaisonRef.getPid());

				//remove references from the logical storage
				Set entries = _logicalid_REF_to_Entries.get(pPLMIDLiaisonRef.getLid());
				if(entries != null)
					entries.remove(entryREF);
				
				//remove references from major storage
				entries = _majorid_REF_to_Entries.get(pPLMIDLiaisonRef.getMid());
				if(entries != null)
					entries.remove(entryREF);
				
				//remove the entry from the list of entries of this operation
				Set set = getListOfEntriesForOperation(entryREF.getOpType());
				// The operation set for an entry that was found must already exist, because every
				// inserted entry was added to one.
				set.remove(entryREF);
			}

			//removes old key
			PLMID oldWsp = mainEntry.getPLMID_WSP();
			if ( oldWsp != null) {
				
				//removes the "WSP" pid references from the INMEM storage
				_physicalid_WSP_to_Entry.remove(oldWsp.getPid());

				//remove references from the logical storage
				Set entries = _logicalid_WSP_to_Entries.get(oldWsp.getLid());
				if(entries != null)
					entries.remove(mainEntry);
				
				//remove references from major storage
				entries = _majorid_WSP_to_Entries.get(oldWsp.getMid());
				if(entries != null)
					entries.remove(mainEntry);
				
				//remove the entry from the list of entries of this operation
				Set set = getListOfEntriesForOperation(mainEntry.getOpType());
				set.remove(mainEntry);
			}
			
			
			// Sync_Map keeps the existing WSP side, operation type and user attributes. It
			// replaces only the REF and the system attributes. This recursion also passes the
			// incoming package.
			if("Sync_Map".equals(pOpType)) {

				//re-add with the new REF, keeping the existing entry's WSP side and operation
                add(pPLMIDLiaisonRef, mainEntry.getPLMID_WSP(), mainEntry.getOpType(), mainEntry.getAtbNames(), mainEntry.getAtbValues(), pAtbNames_System, pAtbValues_System, true, sCurrentPackage);
				
			} else {

				/*
				 * Re-add the entry after all references have been removed,
				 * in order to update attributes, operationType, modes and such.
				 * Also, references are reset and avoid duplicates in sets.
				 */
				add(mainEntry.getPLMID_REF(),
					pPLMIDLiaisonWsp != null ? pPLMIDLiaisonWsp : mainEntry.getPLMID_WSP(),
					pOpType,
					pAtbNames,
					pAtbValues,
					mainEntry.get_AtbNamesSystem(),
					mainEntry.get_AtbValuesSystem(),
					isChangedToIdentify,
                    sCurrentPackage);
			}
		}
	}

	public void loadMappingTableEntries(Context pCtx, Set<String> expectedDefinitionSet, boolean useCacheCompare) throws MatrixException {
        
        // The mapping service fills these three lists in parallel. Index i in each list describes
        // the same mapping.
        List<PLMID> toPLMIDlistWSP = new ArrayList<>();
        List<PLMID> fromPLMIDlistREF = new ArrayList<>();
        StringList paths = new StringList();

        ((ForkMappingServices)this._workspaceMappingServices).loadMappingTableEntries(pCtx, expectedDefinitionSet, toPLMIDlistWSP, fromPLMIDlistREF, useCacheCompare, paths);

        boolean isTrueAttachStatic = true;
        
        String opType = "Sync_Map";

        //create entries
        for(int i=0;i<toPLMIDlistWSP.size();i++) {
            PLMID fromPLMID = fromPLMIDlistREF.get(i);
            PLMID toPLMID = toPLMIDlistWSP.get(i);
            // The cast assumes every element of paths is a String.
            String sCurrentPackage = (String) paths.get(i);
            // Each mapping is added as Sync_Map with empty attribute lists and marked changed to
            // identify.
            add(fromPLMID, toPLMID, opType, new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList(), isTrueAttachStatic, sCurrentPackage);
        }
    }

	
	/**
	 * Logs the attach of a forked object with its current package.
	 */
	public void logCreateOperation(String pOpType,
			PLMID pPLMIDRef,
			PLMID pPLMIDWsp,
			String sCurrentPackage,
			CEStamp pCEStamp
			) throws MatrixException 
	{				
		// Needs a mapping service set through setMappingServices, and it must be a
		// ForkMappingServices, or the cast below fails.
		if(this._workspaceMappingServices == null)
			throw new MatrixException("Target scope is missing");
		
		// Only "Fork" is logged. Other operation types are ignored without any error.
		if("Fork".equals(pOpType)) {
		    
		    //check if fork already performed for this resource
			if(getFromPLMID_WSP(pPLMIDWsp) != null){
				// A WSP object that already has an entry in this table cannot be attached a second
				// time.
				throw new MatrixException("Object already forked");
			}
			((ForkMappingServices)this._workspaceMappingServices).logAttachOperation(pPLMIDWsp, pPLMIDRef, sCurrentPackage, pCEStamp);
		}		
	}

	@Override
	public String getParentWorkspaceId(Context pCtx) throws MatrixException {
		//not supported for fork
		throw new MatrixException("getParentWorkspaceId: This operation is not supported");
	}

	@Override
	public PLMID getWorkspaceId() {
		// A fork table has no workspace id. Callers get null here.
		return null;
	}

	@Override
	public void logCreateOperation(String pOpType,
			PLMID pPLMIDRef,
			PLMID pPLMIDWsp,
			CEStamp pCEStamp) throws MatrixException, IOException 
	{				
		logCreateOperation(pOpType, pPLMIDRef, pPLMIDWsp, null, pCEStamp);
	}

	@Override
	public void logUpdateOperation(String pOpType,
			PLMID pPLMIDRef,
			PLMID pPLMIDWsp,
			CEStamp pCEStamp) throws MatrixException, IOException 
	{				
		LOGGER.debug("logUpdateOperation called: unsupported function");
	}

	@Override
	public void logDeleteOperation(String pOpType, PLMID pPLMIDRef, PLMID pPLMIDWsp)
			throws MatrixException, IOException 
	{				
		LOGGER.debug("logDeleteOperation called: unsupported function");
	}
	
    @Override
    public String getAbstract(CATIPLMStatistic statisticsCollector) {

        StringBuilder stringBuilder = new StringBuilder();
        
        Set set = getListOfEntriesForOperation("Fork");
        int nbOperations = 0;
        if (set != null)
            nbOperations = set.size();
        stringBuilder.append("Metrics [");
        stringBuilder.append("Fork");
        stringBuilder.append("] :");
        stringBuilder.append(" NbOperations = ");
        stringBuilder.append(nbOperations);

        set = getListOfEntriesForOperation("Sync_Map");
        int nbDependencies = 0;
        if (set != null)
            nbDependencies = set.size();
        stringBuilder.append(", NbDependencies = ");
        stringBuilder.append(nbDependencies);
        
        return stringBuilder.toString();
    }
	
    @Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("\n================= FORK  TABLE ===================\n");
		sb.append(" Scope: " + scope);
		for (Iterator iterOpType = _OPERATION_to_SetOfEntries.keySet().iterator(); iterOpType.hasNext();) {
			
			for (Iterator iterEntry = ((Set) _OPERATION_to_SetOfEntries.get(iterOpType.next())).iterator(); iterEntry.hasNext();) {
				WSP_InputTableEntry entry = (WSP_InputTableEntry) iterEntry.next();

				sb.append(entry.toString());
			}			
		}
		sb.append("================================================\n");
		
		return sb.toString();
	}
}

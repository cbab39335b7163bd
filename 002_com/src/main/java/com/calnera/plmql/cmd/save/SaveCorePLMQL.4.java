package com.calnera.plmql.cmd.save;

import com.lanvebex.vplmsecurity.PLMSecurityToken;
import com.calnera.ipml.util.chooser.ChooserServices;
import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.CRUDEntry;
import com.calnera.plmql.cmd.ITransactionManager;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMAdmin;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.VPLMAbortException;
import com.calnera.plmql.cmd.check.PreUploadRequestPLMQL;
import com.calnera.plmql.cmd.stream.CEStampWriter;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.util.ActiveFeatures;
import com.calnera.vplm.bindObjects;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class SaveCorePLMQL 
extends MatrixPLMQL 
implements ITransactionManager, SaveServices
{
	
	PLMSecurityToken			_Token;
	protected int				_NbRefCreated 			= 0;
	protected int				_NbRepRefCreated 		= 0;
	protected int				_NbPortCreated 			= 0;
	protected int				_NbCnxCreated 			= 0;
	protected int				_NbInstCreated 			= 0;
	protected int				_NbRepInstCreated 		= 0;
	protected int				_NbCBPClassCreated 		= 0;
	protected int				_NbCBPRelClassCreated 	= 0;
   protected final PLMDataSetSaveWriter _writer			;
   protected WorkspaceMappingServices	_WorkspaceMapping;
	
	protected HashMap 			_ObjectsInstanciated = null;
	
	protected final List <List<CreateData>> _CreateData = (List <List<CreateData>>)_DataList.clone();	
	protected final List <List<UpdateData>> _UpdateData = (List <List<UpdateData>>)_DataList.clone();	
	protected final List <List<DeleteData>> _DeleteData = (List <List<DeleteData>>)_DataList.clone();	
	
	protected final Set _SkipTestOn = new HashSet(_RefBufferSize);
	private HashSet<String> _changedObjects = new HashSet<String>();
	private boolean _hasFactorizedPrecomputationOfChangedObjectStatusBeenDone = false;
	
	protected HashMap/*BusinessObjectWithSelect*/ _RefDataCache = new HashMap(_RefBufferSize);
	protected HashMap/*BusinessObjectWithSelect*/ _CnxDataCache = new HashMap(_CnxBufferSize);
	protected HashMap/*BusinessObjectWithSelect*/  _PortDataCache = new HashMap(_PortBufferSize);
	protected HashMap/*RelationshipWithSelect*/   _InstDataCache = new HashMap(_InstBufferSize);
	protected HashMap/*BusinessObjectWithSelect*/ _CBPClassDataCache = new HashMap(_CBPClassBufferSize);
	protected HashMap/*RelationshipWithSelect*/   _CBPRelClassDataCache = new HashMap(_CBPRelClassBufferSize);
	protected HashMap _ChildPLMIDToOwner 		 = new HashMap/*<PLMID, PLMID> */();
	protected HashMap _OwnerPLMIDToChild 		 = new HashMap/*<PLMID,List<PLMID>>*/();
   

	private final LoadDataErrorManager _LoadDataErrorManager	 = new LoadDataErrorManager();

	private boolean executeChangelogMQLCommand = false;
	private boolean isWebCoreCall = false;
	
	/**
	 * Target elements come first, then source. A null list counts as empty, so the result is never
	 * null.
	 */
	private <T> List<T> buildList(List<T> source, List<T> target)
	{
		int sourceSize = ((null==source)?0:source.size());
		int targetSize = ((null==target)?0:target.size());
        
        // Allocate Collection with estimated size
        List<T> result=new ArrayList<T>(sourceSize+targetSize);
		if(null!=target)
		{
			result.addAll(target);	            		
		}
        
		if(null!=source)
		{
			result.addAll(source);	            		
		}
        
		return result;
	}
	
	/**
	 * Null lists are skipped. Duplicate PLMIDs across the lists collapse into one entry.
	 */
	private Set<PLMID> buildSetFromList(List<OperationData>... allSources)
	{
		// pre-allocate Set with estimated size
		int estimatedSize=Arrays.stream(allSources)
								.filter(l -> l!=null)
								.mapToInt(l -> l.size())
								.sum();
		
		//Set of PLMID with estimated size
		Set<PLMID> result=new HashSet<PLMID>(estimatedSize);
		
		// Consume all lists and fill result Set
		for(List<OperationData> source:allSources)
		{
			addPLMIDSFromOperationDataList(result,source);
		}
		return result;
	}

	/**
	 * Add PLMIDs from Operation Data list to the specified Set.
	 *
	 * @param result
	 * @param source
	 */
	private void addPLMIDSFromOperationDataList(Set<PLMID> result, List source)
	{
		if(null==result)
		{
			throw new IllegalArgumentException("PLMIDs == null");
		}
		if(null==source)
		{
			return;
		}

		int size=source.size();

		for(int i=0; i<size; i++)
		{
			OperationData opData = (OperationData) source.get(i);
			if (opData == null || opData._plmid == null)
				throw new NullPointerException();
			result.add(opData._plmid);
		}
	}

   /**
    * Add owners PLMIDs from Operation list to the specified Set.
    *
    * @param result
    * @param source
    * @throws IOException 
    */
   private void addOwnerPLMIDSFromOperationDataList(Set<PLMID> result, List source) throws IOException, MatrixException
   {
      if (null == result)
      {
         throw new IllegalArgumentException("PLMIDs == null");
      }
      if (null == source)
      {
         return;
      }

      int size = source.size();

      for (int i = 0; i < size; i++)
      {
         OperationData opData = (OperationData) source.get(i);
         if (opData._AttrData._fromid == null)
         {    
            _writer.openRecordForWrite(opData._plmid);
            
        	// Add argument to PLM_MissingMandAttrValue error message
            List arguments = new ArrayList(1);
             arguments.add( "V_Owner" );

            //*  PLM_MissingMandAttrValue=Mandatory attribute {0} has no value.
      	    _ErrorManager.PostFatalError("PLM_MissingMandAttrValue", "PLMServerActionErrors", arguments);
      	    _writer.closeRecord();
      	    throw new VPLMAbortException();
         }
         if (!_SkipTestOn.contains(opData._AttrData._fromid))
            result.add(opData._AttrData._fromid);
      }
   }
   /**
	 * Process PLOwner for port relationship
    * @throws MatrixException 
	 */
   private void addPortOwner(HashMap cacheContent, Set result) throws MatrixException
	{
      String prefix = "to[VPLMrel/PLMPort/V_Owner].from.";
       processOwnerAttributes( cacheContent,  prefix, result);
   }
   
   /**
    * Rebuilds the owner PLMID of each cached port or connection from selects under the given
    * prefix. All four of type, physicalid, logicalid and majorid must be non-empty, otherwise the
    * query result is rejected with a runtime exception. The owner is recorded in the child/owner
    * maps even when it is skipped for querying.
    */
   private void processOwnerAttributes(HashMap cacheContent, String prefix, Set result) throws MatrixException
   {
     String physicalId;
     String logicalId;
     String majorid;
     String m1Type;
     String plmTypeName;
     for (Iterator it = cacheContent.keySet().iterator(); it.hasNext();)
     {
        PLMID currentPortPLMID = (PLMID)it.next();
        BusinessObjectWithSelect current = (BusinessObjectWithSelect)cacheContent.get(currentPortPLMID);

        physicalId = current.getSelectData(prefix+"physicalid");
        logicalId = current.getSelectData(prefix+"logicalid");
        majorid = current.getSelectData(prefix+"majorid");

        m1Type = current.getSelectData(prefix+"type");
        if (null == m1Type || "".equals(m1Type) 
            || null == logicalId || "".equals(logicalId) 
            || null == physicalId || "".equals(physicalId)
            || null == majorid || "".equals(majorid) 
            )
        {
           StringBuffer buffer = new StringBuffer();
           buffer.append("type="+m1Type);
           buffer.append("PID="+physicalId);
           buffer.append("LID="+logicalId);
           buffer.append("MID="+majorid);
           throw new RuntimeException("Bad query result:"+ buffer);
          
        }
        plmTypeName = IPLMDicoServices.M1Type2PLMType(this._context,m1Type, false, 2);
        
        PLMID cachePLMID = new PLMID(plmTypeName, physicalId, logicalId,majorid);
        if (!_SkipTestOn.contains(cachePLMID))
        {
           result.add(cachePLMID);
        }
        addChildToOwnerCache(cachePLMID,currentPortPLMID);
     }
   }
    /**
     * The names are swapped against the maps: _ChildPLMIDToOwner is keyed by the cached child (the
     * second argument) and maps to its owner (the first), while _OwnerPLMIDToChild maps an owner
     * to all its children. A child seen twice keeps its last owner but is listed twice under it.
     */
    private void addChildToOwnerCache(PLMID child, PLMID parent)
    {
        _ChildPLMIDToOwner.put(parent, child);
       List al = (List)_OwnerPLMIDToChild.get(child);
       if ( al == null){
          al = new ArrayList();
          _OwnerPLMIDToChild.put(child,al);
       }
       al.add(parent);

    }
    
    private PLMID getChildOwner(PLMID portOwner)
    {
       return (PLMID)_ChildPLMIDToOwner.get(portOwner);
    }
    /**
	 * Process PLOwner for connection relationship
    * @throws MatrixException 
	 */
	private void addCnxOwner(HashMap cacheContent, Set result) throws MatrixException
	{
       String prefix = "to[VPLMrel/PLMConnection/V_Owner].from.";
        processOwnerAttributes( cacheContent,  prefix, result);
	}
		
	
	/**
	 * Instance form of the owner lookup: the owner is the relationship's from side, read from the
	 * from.* selects with the same non-empty rule.
	 */
	private void addInstOwner(HashMap cacheContent, Set result) throws MatrixException
	{

      String physicalId;
      String logicalId;
      String majorid;
      String m1Type;
      String plmTypeName;
		//Instance
       for (Iterator it = cacheContent.keySet().iterator(); it.hasNext();)
       {
          PLMID currentPortPLMID = (PLMID)it.next();
          RelationshipWithSelect current = (RelationshipWithSelect)cacheContent.get(currentPortPLMID);
          physicalId = current.getSelectData("from.physicalid");
          logicalId = current.getSelectData("from.logicalid");
          majorid = current.getSelectData("from.majorid");
          m1Type = current.getSelectData("from.type");
          if (null == m1Type || "".equals(m1Type) 
              || null == logicalId || "".equals(logicalId) 
              || null == physicalId || "".equals(physicalId) 
              || null == majorid || "".equals(majorid) )
             {
                throw new RuntimeException("Bad query result");
             }
          plmTypeName = IPLMDicoServices.M1Type2PLMType(this._context,m1Type, false, 2);
          PLMID cachePLMID = new PLMID(plmTypeName, physicalId, logicalId,majorid);

          if (!_SkipTestOn.contains(cachePLMID))
          {
             result.add(cachePLMID);
          }

          addChildToOwnerCache(cachePLMID,currentPortPLMID);
       }
	}
	/**
	 * Gathers every object the checks must read and loads it in one query per kind. Refs created
	 * in this batch go into _SkipTestOn first, because they do not yet exist in the database and
	 * must not be queried or tested as owners.
	 */
	protected void loadDataForCheck()throws MatrixException, IOException
	{
      	 //Ref
		List cRefDatas 	           = (List)_CreateData.get(0);
		List cRepRefDatas          = (List)_CreateData.get(1);
		List cCBPAggrgateDatas    = (List)_CreateData.get(8);
		List cCBPClassDatas     = (List)_CreateData.get(6);
		Set resultCreatedRefSet    = buildSetFromList(cRefDatas, cRepRefDatas, cCBPAggrgateDatas, cCBPClassDatas);
		_logger.trace("Created Refs {}", resultCreatedRefSet);
  		_SkipTestOn.addAll(resultCreatedRefSet);
  		
		List uRefDatas = (List)_UpdateData.get(0);
		List uRepRefDatas = (List)_UpdateData.get(1);
      Set resultModifiedRefSet = buildSetFromList(uRefDatas, uRepRefDatas);
		_logger.trace("Modified Refs {}", resultModifiedRefSet);
		
		List dRefDatas = (List)_DeleteData.get(0);
		List dRepRefDatas = (List)_DeleteData.get(1);
      Set resultDeletedRefSet = buildSetFromList(dRefDatas,dRepRefDatas);
		_logger.trace("Deleted Refs {}",resultDeletedRefSet);
      
      //Port
      List cPortDatas = (List)_CreateData.get(2);
      //Connection
      List cCnxDatas = (List)_CreateData.get(3);
      //Instance and RepInstance
      List cInstDatas = buildList((List)_CreateData.get(4),(List)_CreateData.get(5));
      _logger.trace("Created Ports {}",cPortDatas);
      _logger.trace("Created Cnx {}",cCnxDatas);
      _logger.trace("Created Inst {}",cInstDatas);
      
      //PLOwner need to be added in the set to be queried for Port
		
		//A Port is create =(therefore) modification on PLOwner
      addOwnerPLMIDSFromOperationDataList(resultModifiedRefSet,cPortDatas);
		//A Cnx is create =(therefore) modification on PLOwner
      addOwnerPLMIDSFromOperationDataList(resultModifiedRefSet,cCnxDatas);
		//An Instance or RepInstance is create =(therefore) modification on PLOwner
      addOwnerPLMIDSFromOperationDataList(resultModifiedRefSet,cInstDatas);

		//Query for Port details
		List uPortDatas = (List)_UpdateData.get(2);
		List dPortDatas = (List)_DeleteData.get(2);
      
		Set resultPortSet = buildSetFromList(uPortDatas,dPortDatas);
      
      ArrayList alPort = new ArrayList(resultPortSet);
      _logger.trace("Updated Ports {}",uPortDatas);
      _logger.trace("Deleted Ports {}",dPortDatas);
      _logger.trace("Query on Port: {}",resultPortSet);
      
      _PortDataCache = bindObjects.loadBus(_context, alPort, _PortQueryAttrList, _LoadDataErrorManager);
      // Owners of updated or deleted ports, connections and instances also count as modified. Each
      // loader only adds to resultModifiedRefSet, so all of them must run before
      // resultRefSetForQuery is built.
      addPortOwner(_PortDataCache,resultModifiedRefSet);
		
		//Query for Connection details
      List uCnxDatas = (List)_UpdateData.get(3);
      List dCnxDatas = (List)_DeleteData.get(3);
      
      _logger.trace("Updated Cnx {}",uCnxDatas);
      _logger.trace("Deleted Cnx {}",dCnxDatas);
      Set resultCnxSet = buildSetFromList(uCnxDatas, dCnxDatas);
      ArrayList alCnx = new ArrayList(resultCnxSet);

      _logger.trace("Query on Cnx: {}",resultCnxSet);
      _CnxDataCache = bindObjects.loadBus(_context, alCnx, _CnxQueryAttrList,_LoadDataErrorManager);
      addCnxOwner(_CnxDataCache,resultModifiedRefSet);
		
		//Query for Instance and RepInstance details
      List uInstDatas = buildList((List)_UpdateData.get(4),(List)_UpdateData.get(5));
      List dInstDatas = buildList((List)_DeleteData.get(4),(List)_DeleteData.get(5));
		
      Set resultInstSet = buildSetFromList(uInstDatas, dInstDatas);
      _logger.trace("UpdatedInst {}",uInstDatas);
      _logger.trace("DeletedInst {}",dInstDatas);
		ArrayList alInst = new ArrayList(resultInstSet);
      _InstDataCache = bindObjects.loadRel(_context, alInst, _InstQueryAttrList, _LoadDataErrorManager);
      _logger.trace("Query on Inst: ",resultInstSet);
		addInstOwner(_InstDataCache, resultModifiedRefSet);

      //Query for Reference details
      // results are only needed for modified and deleted
      Set resultRefSetForQuery = new HashSet((resultModifiedRefSet.size()+resultDeletedRefSet.size()));
      resultRefSetForQuery.addAll(resultDeletedRefSet);
      resultRefSetForQuery.addAll(resultModifiedRefSet);
      
      _logger.trace("RefsForquery: {}",resultRefSetForQuery);
      ArrayList alRef = new ArrayList(resultRefSetForQuery);
      _RefDataCache = bindObjects.loadBus(_context, alRef, _RefQueryAttrList,_LoadDataErrorManager);
 
      //Query for CBP Classes details
      List uCBPClassDatas = (List)_UpdateData.get(6);
      List dCBPClassDatas = (List)_DeleteData.get(6);
      Set resultCBPClassSet = buildSetFromList(uCBPClassDatas, dCBPClassDatas);
      ArrayList alCBPClasses = new ArrayList(resultCBPClassSet);
      _CBPClassDataCache = bindObjects.loadBus(_context, alCBPClasses, _CBPClassQueryAttrList,_LoadDataErrorManager);

      //Query for CBP Relations details
      List uCBPRelClassDatas = (List)_UpdateData.get(7);
      List dCBPRelClassDatas = (List)_DeleteData.get(7);
      Set resultCBPRelClassSet = buildSetFromList(uCBPRelClassDatas, dCBPRelClassDatas);
      ArrayList alCBPRelClasses = new ArrayList(resultCBPRelClassSet);
      _CBPRelClassDataCache = bindObjects.loadRel(_context, alCBPRelClasses, _CBPRelClassQueryAttrList,_LoadDataErrorManager);

	}
		
	protected void loadExistingObjects()throws MatrixException, IOException
	{

	}
	
	/**
	 * Maps the physical id of each instantiated target to its workspaceid row. An empty list
	 * returns without a server call. The result is read by index, so the server is expected to
	 * return one row per pid in the same order.
	 */
	protected void loadInstanciatedObjects(List cInstDatas)throws MatrixException, IOException
	{
		int iSize = cInstDatas.size();
		if (0 == iSize) return;
		
		String[] pids = new String[iSize];
		
		for(int i=0; i<iSize; i++)
		{
			CreateData ce = (CreateData) cInstDatas.get(i);
			pids[i] = ce._AttrData._toid.getPid();
		}
		StringList slSelect = new StringList(2);
		slSelect.add("attribute[PLMEntity.workspaceid]");
		slSelect.add("physicalid");
		BusinessObjectWithSelectList masterData = 
			BusinessObject.getSelectBusinessObjectData(_context, pids, slSelect);
		if (null != masterData)
		{
			if (null == _ObjectsInstanciated)
				_ObjectsInstanciated = new HashMap(iSize);
			
			for(int i=0; i<iSize; i++)
			{
				BusinessObjectWithSelect mBus = (BusinessObjectWithSelect) masterData.get(i);
				String sPid = mBus.getSelectData("physicalid");
				_ObjectsInstanciated.put(sPid, mBus);
			}
		}
	}
	
	/**
	 * Batches the CE stamp checks for every update and delete into at most two server calls, one
	 * for business objects and one for relationships. After it runs, cestampChanged answers from
	 * _changedObjects instead of asking the server per object.
	 */
	protected boolean precomputeCEStampCheck() throws MatrixException, IOException
	{
		StringList ceBusIds		= new StringList();
		StringList ceBusStamps 	= new StringList();
		StringList ceRelIds 	= new StringList();
		StringList ceRelStamps 	= new StringList();
		
		List[] actions = {_UpdateData, _DeleteData};
		
		for(int i=0; i<actions.length; i++)
		{
			// The nine slots follow the create/update/delete list layout: 0 ref, 1 rep ref, 2
			// port, 3 connection, 6 CBP class are business objects; 4 instance, 5 rep instance, 7
			// CBP relation are relationships; 8 CBP aggregate is never stamp checked.
			for(int ix=0; ix<9; ix++)
			{
			    if (actions[i] == null)
			        continue;
				List data = (List)actions[i].get(ix);
				if (data == null) 
				    continue;
                ListIterator it = data.listIterator();
				while (it.hasNext())
				{
					OperationData od = (OperationData)it.next();
					// Entries without an old stamp are not checked, so they never appear in
					// _changedObjects and count as unchanged.
					if (od == null || od._oldces == null)
					    continue;
					switch(ix)
					{
					    case 0: 
					    case 1:
					    case 2:
					    case 3: 
					    case 6:
					    {
					        ceBusIds.add(od._plmid.getPid());
					        ceBusStamps.add(CEStampWriter.toString(od._oldces));
					        break;
					    }
					    case 4:
					    case 5: 
					    case 7: //CBP
					    {
	                        ceRelIds.add(od._plmid.getPid());
	                        ceRelStamps.add(CEStampWriter.toString(od._oldces));
					        break;
					    } 
					    case 8: //CBP-Aggregated
					    default: break;
					}
				}
			}
		}
		
		// Empty defaults keep the merge loops below valid when no stamp of that kind was collected
		// and the server call is skipped.
		String[] changedBus = new String[0];
		String[] changedRels = new String[0];
		if (ceBusIds.size() > 0)
		{
		 changedBus = MatrixPLMQL.checkCEStamp_BusinessObject(_context, 
					(String[] )ceBusIds.toArray(new String[ceBusIds.size()]),
					(String[] )ceBusStamps.toArray(new String[ceBusStamps.size()]));
		}
		if (ceRelIds.size() > 0)
		{
	     changedRels = MatrixPLMQL.checkCEStamp_Relationship(_context,
					(String[] )ceRelIds.toArray(new String[ceRelIds.size()]),
					(String[] )ceRelStamps.toArray(new String[ceRelStamps.size()]));
		}
		
		_changedObjects.clear();
		for(int ijk=0; ijk<changedRels.length; ijk++)
		{
			_changedObjects.add(changedRels[ijk]);
		}
		for(int ijk=0; ijk<changedBus.length; ijk++)
		{
			_changedObjects.add(changedBus[ijk]);
		}
		
		// Until flushPrecomputeCEStampCheck clears this flag, any pid missing from _changedObjects
		// is reported as unchanged, including objects added to the buffers after this point.
		_hasFactorizedPrecomputationOfChangedObjectStatusBeenDone = true;
        return true;
	}

	protected void flushPrecomputeCEStampCheck()
	{
		_hasFactorizedPrecomputationOfChangedObjectStatusBeenDone = false;
		_changedObjects.clear();
	}
	
	/**
	 * Two paths: a set lookup once the batched precompute has run, otherwise a direct server check
	 * of the single stamp. A null stamp means nothing to compare and counts as unchanged. The
	 * select row and the attribute-list flag are not read.
	 */
	private boolean cestampChanged(RelationshipWithSelect rws, String pid, CEStamp stamp, boolean useAttributeList) throws MatrixException
	{
		if (_hasFactorizedPrecomputationOfChangedObjectStatusBeenDone)
		{
			return _changedObjects.contains(pid);
		}
		
		if (null != stamp)
			return !MatrixPLMQL.checkCEStamp_Relationship(_context, pid, CEStampWriter.toString(stamp));
	
		return false;
	}

	/**
	 * Business object form of the same rule: precomputed set if available, else a per-object
	 * server check, and a null stamp never counts as changed.
	 */
	private boolean cestampChanged(BusinessObjectWithSelect rws, String pid, CEStamp stamp, boolean useAttributeList) throws MatrixException
	{
		if (_hasFactorizedPrecomputationOfChangedObjectStatusBeenDone)
		{
			return _changedObjects.contains(pid);
		}

		if (null != stamp)
			return !MatrixPLMQL.checkCEStamp_BusinessObject(_context, pid, CEStampWriter.toString(stamp));
			
		return false;
	}
	
	
  
    /**
     * Order matters: CE stamps are checked before any write so they compare against the state the
     * client read, and loadDataForCheck fills the caches and _SkipTestOn that the update, create
     * and delete steps read; cleanBuffer and the flush at the end reset state so the next batch
     * starts empty.
     */
    protected final void purgeBuffer()throws MatrixException, IOException
    {
		precomputeCEStampCheck();
        loadDataForCheck();


		//Postcreate MQL commands, skipped on import
		if (_isImport == false)
           processMQLCommands(true);
  		
		// Changelog events load only when CCM resolution is synchronous and the flag was raised
		// outside a web core call. The flag is reset so each batch loads them once.
		if ((false == ActiveFeatures.enableAsynchronousCCMResolution))
		{
		   if(executeChangelogMQLCommand && !isWebCoreCall){
    		   loadEvents(); 
    		   executeChangelogMQLCommand = false;
		   }
		}
        
        // update of an aggregated object
        processUpdateAggregatedObject();
		//CBP Updates
		processUpdateCBPObjects();
        //Update of a Reference
        processUpdateRef();
        //Instanciated Objects
        loadExistingObjects();

		//Creation
        processCreateRef();
		//CBP Classes
		processCreateCBPClasses();
        // creation of an aggregated object
        processCreateAggregatedObject(); 
		//CBP Relations
		processCreateCBPRelations();

		//Deletion
		// Delete Aggregated of a composite document
		processDeleteAggregatedObject();
		//CBP Deletions
		processDeleteCBPObjects();
        processDeleteRef();
        managePathEntries();

        //Postcommit MQL commands
        processMQLCommands(false);
        
        cleanBuffer();
		flushPrecomputeCEStampCheck();
  

	}	

	@Override
	public void create(Context context, PLMDataSetSaveWriter writer, CRUDEntry ce) throws MatrixException, IOException
	{
		addCreateData(ce);
	}
	 /**
	  * Writes one output record per created object. The finally block always flushes the record
	  * error log and closes the record, even after an error.
	  */
	 private void internalCreate(CreateData data) throws MatrixException, IOException
	 {
		 _NeedCEStampInTransactionParameters = true;
         
		 
          // With event ids present, the event update takes the place of the creation history
          // entry.
          if((null!=data._eventIDs)&&(0!=data._eventIDs.length()))
          {
             updateEvent(_context, data._eventIDs);
          }
          else 
          {
    		  logCreationHistory(data._AttrData._plmid, data._AttrData._fromid,
                      data._AttrData._toid, this.getCEStamp(),data._eventIDs);
          }
          // After an abort, instances (4) and rep instances (5) are skipped altogether and no
          // record is written for them. Other types still run so their errors get reported.
          if (_ErrorManager.isTransactionAborted() 
    		  && (data._td._type == 4 || data._td._type == 5)) return;
    	  
    	  try
          {
			  if (data._isImport)
                writeRecord("IMPORT CREATED", data._AttrData._plmid);
             else
                writeRecord("Create", data._AttrData._plmid);
              _logger.debug("Create object {} with type {}", data._plmid, data._td._type);
    		  
    		  switch(data._td._type)
    		  {
             // The type codes follow the same slot layout as the data lists; only types that
             // create objects with a lifecycle get policy data computed here.
             case 0  : 
    			 {
                   // Check right Creation on type and policy
    				_NbRefCreated++;
    				computePolicyData(data._td, data._AttrData, false);
    				internalProcessRefAndRepRef(data);
    				break;
    			 }
             case 1  : 
             {
                // Check right Creation on type and policy
                _NbRepRefCreated++;
                computePolicyData(data._td, data._AttrData, false);
                processRepRef(data);
                break;
             }
    			case 2 : 
                {
    				// check right of Creation on PLMPort and vault
    				_NbPortCreated++;
    				computePolicyData(data._td, data._AttrData, true);
    				processPort(data);
    				break;
    			}
    			case 3 : 
                {
    				_NbCnxCreated++;
    				computePolicyData(data._td, data._AttrData, true);
    				processCnx(data);
    				break;
                }
    			case 4  : 
                {
    				_NbInstCreated++;
    				processInstance(data);
    				break;
                }
               case 5: 
               {
                  _NbRepInstCreated++;
                  processInstance(data);
                  break;
               }
               case 6 : 
                {
                  _NbCBPClassCreated++;
                  computePolicyData(data._td, data._AttrData, false);
                  processCBPClass(data);
                  break;
                }
               case 7  : 
               {
                  _NbCBPRelClassCreated++;
                  processCBPRelClass(data);
                  break;
               }
               default                           : throwsUnsupportedTypeException();
    		  }
    		  // Pre-upload requests only check and do not log workspace creations.
    		  if ( !(this instanceof PreUploadRequestPLMQL) ) {
    		     _WorkspaceMapping.logCreateOperation(data._AttrData._plmid,null);
    		 }
          }
          catch (matrix.util.MatrixException ex)
          {
        	  _logger.catching(ex);
        	  _logger.error("PLMtypename={}", data._td._PLMTypeName);
        	  _logger.error("Matrixtypename={}", data._td._MatrixTypeName);
        	  _logger.error("revision={}", data._AttrData._plmid);
        	  _logger.error("Policy={}", data._AttrData._policy);
        	  _logger.error("busname={}", data._AttrData._busname);
        	  _logger.error("revision={}", data._AttrData._revision);
              processCreateError(data._AttrData._policy, data._td._PLMTypeName, ex);
          } finally{
             _ErrorManager.flushRecordErrorLog();
              _writer.closeRecord();
          }
	 }
	

	


	/**
	 * Fills in policy, revision, vault and store only where they are missing, so values given by
	 * the caller win. Without a policy, every attribute the condition needs must be present,
	 * otherwise the save aborts. Relationships get no revision.
	 */
	protected void computePolicyData(TypeData td, AttributeData data, boolean isRelationship) throws MatrixException , IOException
	{
		if (data._policy == null || "".equals(data._policy))
		{
			SimpleConditionObject sco = new SimpleConditionObject(_context,
				   this._Token, td._DictionaryType, data._attlist, data._valuelist);
			StringBuffer notMandatoryAtt = sco.checkAttributes(_context);
			if (notMandatoryAtt.length() > 0)
			{
                
                List arguments = new ArrayList(1);
                arguments.add( notMandatoryAtt.toString() );
                
               _ErrorManager.PostFatalError("PLM_CannotInitLifeCycleWithoutAttr", "PLMServerActionErrors", arguments);
               throw new VPLMAbortException();
			}
			data._policy =  ChooserServices.getPolicy(_context,sco);
		}
		if (!isRelationship && data._revision == null)
		{
			// The revision is derived from the policy, so the policy must be set first.
			data._revision = PLMAdmin.getRevisionString(_context, data._policy, 0, 0);
		}
        
     
		if (data._vault == null || "".equals(data._vault))
		{
			data._vault = ChooserServices.getVaultForCreation(_context,td._DictionaryType.getName(_context));
		}

        if (data._store == null || "".equals(data._store))
        	data._store = td._store;
        	
	}
	

	
   private static final XLogger _logger = XLoggerFactory.getXLogger(SaveCorePLMQL.class);
    
   static final StringList _RefQueryAttrList;
   static final StringList _PortQueryAttrList;
   static final StringList _CnxQueryAttrList;
   static final StringList _InstQueryAttrList;   
   static final StringList _CBPClassQueryAttrList;
   static final StringList _CBPRelClassQueryAttrList;   


}

package com.calnera.plmql.cmd.workspace;

import com.lanvebex.EKLEngine.openings.lib.OpeningsServices;
import com.lanvebex.plmsecurity.util.ProbeBeginEnd;
import com.lanvebex.vplm.util.itf.CATIPLMStatistic;
import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.fcs.mcs.Copy;
import com.calnera.jsystem.util.UUID;
import com.calnera.plmql.cmd.AttributeServices;
import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.CoreServices.SemanticRelation;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMAdmin;
import com.calnera.plmql.cmd.PLMAttribute;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PLMMatrixCoreServices;
import com.calnera.plmql.cmd.SelectDataGetter;
import com.calnera.plmql.cmd.SimpleAttribute;
import com.calnera.plmql.cmd.Utils;
import com.calnera.plmql.cmd.VPLMAbortException;
import com.calnera.plmql.cmd.WorkspaceException;
import com.calnera.plmql.cmd.fork.Fork_InputTable;
import com.calnera.plmql.cmd.fork.Fork_InputTableEntry;
import com.calnera.plmql.cmd.history.itf.IPEvententryItf;
import com.calnera.plmql.cmd.save.AttributeData;
import com.calnera.plmql.cmd.save.NamingManagement;
import com.calnera.plmql.cmd.save.SaveCorePLMQL;
import com.calnera.plmql.cmd.save.TypeData;
import com.calnera.plmql.cmd.save.TypeExtensionData;
import com.calnera.plmql.cmd.save.WorkspaceMappingServices;
import com.calnera.plmql.cmd.stream.CEStampWriter;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryAttributeAdapter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.plmql.cmd.workspace.rules.WorkspaceRuleEngine;
import com.calnera.util.ActiveFeatures;
import com.calnera.vplm.CloningServices.VPLMCloneVersionOptions;
import com.calnera.vplm.CloningServices.VPLMCloningServices;
import com.calnera.vplm.bindObjects;
import com.calnera.vplm.computeLinks;
import com.calnera.vplm.fcs.StoreChooser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.function.Function;
import java.util.stream.Collectors;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceItr;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectProxy;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.CloneParameters;
import matrix.db.ComposeeProperty;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.MQLCommand;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.db.Vault;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Abstract class to manage common behavior in the context of a DesignerWorkspace.
 */
public abstract class WorkspaceQL extends SaveCorePLMQL {
	/**  M1 attributes names. */
	protected static final String _M1_ATTR_NAME_ = "name"; 
	protected static final String _M1_ATTR_TYPE_ = "type"; 
	protected static final String _M1_ATTR_INTERFACE_ = "interface";
	protected static final String _M1_ATTR_VAULT_ = "vault";
	protected static final String _M1_ATTR_REVISION_ = "revision"; 
	protected static final String _M1_ATTR_CURRENT_ = "current";
	protected static final String _M1_ATTR_OWNER_ = "owner"; 
	protected static final String _M1_ATTR_USER_ = "user"; 
	protected static final String _M1_ATTR_ORGANIZATION_ = "organization";
	protected static final String _M1_ATTR_PROJECT_ = "project"; 
	protected static final String _M1_ATTR_RESERVED_ = "reserved";
	protected static final String _M1_ATTR_RESERVEDBY_ = "reservedby";
	protected static final String _M1_ATTR_VERSIONID_ = "versionid";
	protected static final String _M1_ATTR_V_ORDER_ = "PLMReference.V_order";
	protected static final String _M1_ATTR_V_VERSIONID_ = "PLMReference.V_VersionID";
	protected static final String _M1_ATTR_V_VERSIONID_SELECTABLE_ ="versionid";
	protected static final String _M1_ATTR_V_DERIVEDFROM_ = "PLMReference.V_DerivedFrom";
	protected static final String _M1_ATTR_V_DERIVEDFROM_SELECTABLE_ ="attribute[" + _M1_ATTR_V_DERIVEDFROM_ + "]";
	protected static final String _M1_ATTR_cestamp = "cestamp";
	protected static final String _M1_ATTR_POLICY = "policy";
	protected static final String _M1_ATTR_PHYSICALID_ = "physicalid";
	protected static final String _M1_FILE_FORMAT_SELECTABLE_ ="format.file.format";
	protected static final String _M1_ATTR_ISLASTVERSION_ ="PLMReference.V_isLastVersion";
	protected static final String _M1_ATTR_ISLASTVERSION_SELECTABLE_ ="attribute[" + _M1_ATTR_ISLASTVERSION_ + "]";
	protected static final String _M1_ATTR_ISLASTMINORVERSION_ ="PLMReference.V_isLastMinorVersion";
	protected static final String _M1_ATTR_updatestamp = "updatestamp";
	protected static final String _M1_ATTR_ispublished = "ispublished";

	protected static final String _PLMREPREFERENCE_OWNER_PHYSICALID = "to[PLMCoreRepInstance].from.physicalid";
	protected static final String _PLMREPREFERENCE_IS_ONCEINSTANTIABLE = "attribute[PLMCoreRepReference.V_isOnceInstantiable]";

	/**
	 * the character that separate the fields of WSP_InputTable prepared on the
	 * client side
	 */
	protected static String _ELEMENT_FIELD_SEPARATOR_ = "\\|";

	/**
	 * the character that separate the semantic description fields to save with VPLMAttributeColon
	 */
	protected static String _ELEMENT_FIELD_SEPARATOR_SAVE_ = "|";

	protected static final String MX_TargetPIDs_ATTR 			= 	"VPLMatt/VPMSemanticRelation/V_TargetPIDs";
	protected static final String MX_TargetLIDs_ATTR 			=	"VPLMatt/VPMSemanticRelation/V_TargetLIDs";  
	protected static final String MX_TargetMIDs_ATTR 			=	"VPLMatt/VPMSemanticRelation/V_TargetMIDs";
	protected static final String MX_TargetTypes_ATTR 			=	"VPLMatt/VPMSemanticRelation/V_TargetTypes";
	protected static final String MX_HashTargetPIDs1_ATTR 		=	"VPLMatt/VPMSemanticRelation/V_HashTargetPIDs1"; 
	protected static final String MX_HashReverseTargetPIDs1_ATTR =	"VPLMatt/VPMSemanticRelation/V_HashReverseTargetPIDs1";

	protected static final String MX_OutOfScopes_ATTR			=   "VPLMatt/VPMSemanticRelation/V_OutOfScopes";

	protected static List<String> _systemAttributes = new ArrayList<String>(1); 
	
	// Trace
	protected final XLogger _log = XLoggerFactory.getXLogger(getClass());
	
	protected enum SRHolderType { 
		Unknown,
		Relationship,
		BusinessObject
	}
	    
	// Cloning Services
	protected VPLMCloningServices _cloningServices = new VPLMCloningServices();
	
	static
	{
		_systemAttributes.add(_M1_ATTR_ISLASTVERSION_);
			
		Set set = new HashSet();
		set.add("owner");
		set.add("altowner1");
		set.add("altowner2");
		set.add("revision");
		set.add("majorrevision");
		set.add("minorrevision");
		set.add("current");
		set.add("modified");
		
		_VPLMServerSemanticM1Attributes = Collections.unmodifiableSet(set);
	};

	public WorkspaceQL(Context context,
					 PLMDataSetSaveWriter dataSetWriter)
		   	 throws matrix.util.MatrixException {
		super(context, dataSetWriter);		
	}
	
	
	/**
	 * Initialization of execution context
	 */
	@Override
	public void resetTransactionParameters()
	{
	}
	
	
	/**
	 * To be called in order to instantiate new transaction objects
	 */
	@Override
	public void endBeginTransaction()
	{
	}
	
	/**
	 * Add in probe begin end  	
	 * <ul> 
	 *   <li>The workspace id, </li>
	 *   <li>The operation to be executed.</li> 
	 * </ul>
	 * @param inputTable
	 */
	private void addStatInfoOperation(WSP_InputTable inputTable){
		
		CATIPLMStatistic pstat = (CATIPLMStatistic)ProbeBeginEnd.get();
		if (pstat != null) {
			if ( _WorkspaceID != null){
				pstat.addStringField("dws_wid", _WorkspaceID.getPid());
			} else {
				pstat.addStringField("dws_wid", "null");
			}
			if (inputTable != null)
				inputTable.getAbstract(pstat);
			addOperationInfo(inputTable,pstat,null);
		}
	}

	/**
	 * Update the operation information in probe begin end.
	 * 
	 * @param inputTable
	 * @param info
	 */
	private void updateOperationInfo(WSP_InputTable inputTable, String info ){
		
		CATIPLMStatistic pstat = (CATIPLMStatistic)ProbeBeginEnd.get();
		if (pstat != null) {
			addOperationInfo(inputTable,pstat,info);
		}
	}

	/**
	 * Write the operation (deliver, synchronize or unknown, with optional info) in the statistic.
	 * @param inputTable
	 * @param pstat
	 * @param info
	 */
	private void addOperationInfo(WSP_InputTable inputTable, CATIPLMStatistic pstat, String info) {
			StringBuilder operation = new StringBuilder();
			if (inputTable != null){
				if (inputTable.isDeliverOperation()){
					operation = operation.append("deliver");
				} else
					operation = operation.append("synchronize");
			} else
				operation = operation.append("unknown");
			if (info != null)
				operation = operation.append("|").append(info);
			pstat.addStringField("dws_op", operation.toString());
  	}
	
	/**
	 * execute the operations in th inputTable of a Them PLMQL block
	 * @param inputTable the table of operations to be executed
	 * @throws IOException
	 * @throws MatrixException 
	 */
	public void execute(WSP_InputTable inputTable, Map<PLMID,String> mapPLMID) throws MatrixException, IOException  
	{
		if ((_WorkspaceID == null) && ActiveFeatures.isWorkspaceMappingTableEnabled)	{
			_writer.openRecordForWrite(_WorkspaceID);
			_ErrorManager.PostFatalError("PLM_MissingWorkspaceIdentification", "PLMServerActionErrors", null);
			_writer.closeRecord();
			return;
		}
		 
		try {
			// Probe begin end update
			addStatInfoOperation(inputTable);
			// Workspace Mapping Table Loading 
			if (inputTable != null) {
				inputTable.loadWorkspaceMappingTable(_context, _WorkspaceID, _WorkspaceMapping);
				// Fill in Vault for entries to create
				inputTable.computeEntriesVaultForCreation(_context);
			} else {
				// No input table: initialize and load a new workspace mapping
				_WorkspaceMapping = new WorkspaceMappingServices(_context);
				_WorkspaceMapping.loadWorkspaceMappingTable(_WorkspaceID,null);
			}
			
			// Probe begin end update
			if (_WorkspaceMapping._isNew)
				updateOperationInfo(inputTable, "create");
			
			// Trace the abstract of the table
			if (inputTable != null)
				_log.info(inputTable.getAbstract(null));
			
		} catch (WorkspaceException wse) {
			_log.catching(wse);
			String msg = wse.getMessage() == null ? "" : wse.getMessage(); 
			String theOperation = wse.getOperation(); 
			
			PLMID thePLMID = null;
			boolean useWspID = false;
			
			if ((theOperation == "Sync_Detach") 
					|| (theOperation == "Sync_Update") 
					|| (theOperation == "Deliv_Create")) {
				thePLMID = wse.getPLMIDWsp();
				useWspID = true;
			} else {
				thePLMID = wse.getPLMIDRef();
			}
			_writer.openRecordForWrite(thePLMID,theOperation);
			if (msg.equals("Object already attached")) {
				_ErrorManager.PostFatalError("DWS_ObjectIsAlreadyAttachedInWorkspace", "PLMServerActionErrors", null);
			}
			else if (msg.equals("Object already delivered")) {
				_ErrorManager.PostFatalError("DWS_ObjectIsAlreadyAttachedInWorkspace", "PLMServerActionErrors", null);
			}
			else if (msg.equals("Objects do not have the same logicalid")) {
				_ErrorManager.PostFatalError("Rule_LogicalId", "PLMServerActionErrors", null);
			}
			else if (msg.equals("Object does not exist")) {
				if (useWspID) {
					_ErrorManager.PostFatalError("PLM_DesignerWorkspaceObjectNotFound", "PLMServerActionErrors", null);
				} else {
					_ErrorManager.PostFatalError("PLM_ReferenceObjectNotFound", "PLMServerActionErrors", null);
				}
			}
			else {
				_ErrorManager.PostFatalError(wse);
			}
			_writer.closeRecord();
			return;
		} catch (Exception exc) {
			
			_log.catching(exc);
			_writer.openRecordForWrite(_WorkspaceID);
			
			if (exc.getMessage() != null && exc.getMessage().startsWith("Workspace Locked")) {
				List<String> data = null;
				int indexUser = exc.getMessage().indexOf(":");
				
				if (indexUser>0) {
					String user = exc.getMessage().substring(indexUser+1);
					if (user.length()>0) {
						data = Collections.singletonList(user);
					}
				}
				_ErrorManager.PostFatalError("DWS_WorkspaceInUseByAnotherUser", "PLMServerActionErrors", data);
			}
			else {
				_ErrorManager.PostFatalError(exc);
			}
			_writer.closeRecord();
			return;
		}
		
		if (true==checkRules(_context, inputTable,_ErrorManager) && OpeningsServices.validationStepForWS(getBRServices(),"PLMPreCheck", _context, inputTable, null, _ErrorManager,_writer)) {
				List<IPEvententryItf> listDel = null;
			
			listDel=executeOperations(inputTable);
			
			if (OpeningsServices.actionStepForWS(getBRServices(),_context, inputTable, listDel,  _ErrorManager,_writer,CEStampWriter.toString(getCEStamp())))
			{
					OpeningsServices.validationStepForWS(getBRServices(),"PLMPostCheck", _context, inputTable, listDel, _ErrorManager, _writer);
			}
		}
		
		/* Execute the operations on the Reserve Table */
		executeReserveOperations(mapPLMID);
		// Probe begin end update
		if (_WorkspaceMapping.isEmpty())
			updateOperationInfo(inputTable, "flush");
	}
	
	/**
	 * Perform rule check for WIP entry.
	 * @param context
	 * @param inputTable
	 * @param error
	 * @return false when there is no input table, else the result of the rule engine
	 * @throws MatrixException
	 * @throws IOException
	 */
	private boolean checkRules(Context context, WSP_InputTable inputTable, ErrorManager error) throws MatrixException, IOException
	{
		boolean result = false;
		if (inputTable != null)
		{
			
				com.calnera.plmql.cmd.workspace.rules.WorkspaceRuleEngine engine = WorkspaceRuleEngine.newWorkspaceRuleEngine(context, inputTable);
				result = engine.checkRules(context, error);
			
		}
		
		return result;
	}
	
		
	/**
	 * execute the operations in th inputTable of a Them PLMQL block
	 * @param inputTable the table of operations to be executed
	 * @throws IOException
	 * @throws MatrixException 
	 */
	protected List<IPEvententryItf> executeOperations(WSP_InputTable inputTable)
		   	throws MatrixException, IOException {
		
		_log.entry(inputTable.toString());
		PLMSecurityManager secman = null;
		
		List<IPEvententryItf> returnedDelTable =null;
		try {
			
			secman = new PLMSecurityManager(_context);
			secman.pushUserAgentContext();
			
			WSP_CloningPerimeter perimeter = new WSP_CloningPerimeter(_context,inputTable);
			
			try {
				IDataRefreshService refreshService = prepareConfigDataRefresh(inputTable, perimeter);
				
				if(ActiveFeatures.isCCMInDWSEnabled	&& (inputTable.getOperationType()==	"DELIVER"))
					returnedDelTable=prepareCCMWorkspaceOperation(inputTable);	
				
				executeUpdateOperations(inputTable,perimeter);
				executeCreateOperations(inputTable,perimeter);
				executeDeleteOperations(inputTable,perimeter);
				
				executeRerouteOperations(inputTable, perimeter);
				
				if(ActiveFeatures.isCCMInDWSEnabled	&& (inputTable.getOperationType()==	"DELIVER"))
					executeCCMWorkspaceOperation(inputTable,returnedDelTable);
					
				executeConfigDataRefresh(inputTable, perimeter, refreshService);
					
			} catch (MatrixException e) {
				_log.catching(e);
				if ("Workspace Locked".equals(e.getMessage())) {
					_writer.openRecordForWrite(_WorkspaceID);
					_ErrorManager.PostFatalError("DWS_WorkspaceInUseByAnotherUser", "PLMServerActionErrors", null);
					_writer.closeRecord();
				} else if ("Father Workspace Locked".equals(e.getMessage())) {
					_writer.openRecordForWrite(_WorkspaceID);
					_ErrorManager.PostFatalError("DWS_ParentWorkspaceInUseByAnotherUser", "PLMServerActionErrors", null);
					_writer.closeRecord();
				} else {
					throw e;
				}
			}
	 
		} finally {
			if (null != secman) {
				secman.popUserAgentContext();
			}			
		}
		
		_log.exit(returnedDelTable);
		return returnedDelTable;
	}
	
	protected AttributeData getAttributeData(WSP_InputTableEntry entry, PLMID ref) throws MatrixException, IOException {
		
		TypeData typeData = computeTypeData(ref.getTypeName());
		AttributeData attdata = new AttributeData();
		
		attdata._simplelist = entry.getAtbNames();
		attdata._valuelist = entry.getAtbValues();
		attdata._plmid = ref;
		
		if(false == processAttributeInputForUpdate(typeData, new TypeExtensionData(), attdata))
		{
			return null;
		}
		
		return attdata;
	}
	
	protected AttributeList getAllAttributes(ErrorObject object, String contextType) throws MatrixException
	{
		AttributeList attrlist = null;

		if(null!=object)
		{
			attrlist = new AttributeList();
			
			boolean isBusinessObject = false;
			if(object instanceof RelationshipWithSelect)
			{
				isBusinessObject = false;
			}
			else
			{
				isBusinessObject = true;
			}
			
			BusinessObjectWithSelect bow = null;
			RelationshipWithSelect rws = null;
			Vector selects = null;
			
			if (isBusinessObject)
			{
				bow = (BusinessObjectWithSelect) object;
				selects = bow.getSelectKeys();
			}
			else
			{
				rws = (RelationshipWithSelect) object;
				selects = rws.getSelectKeys();
			}
			
			String prefixAttribute = "attribute[";
			String suffixAttribute = "].value";
			for (Object o : selects) {
				String selectable = (String) o;
				
				if (selectable.startsWith(prefixAttribute) && selectable.endsWith(suffixAttribute))
				{
					String attName = selectable.substring(prefixAttribute.length(), selectable.length() - suffixAttribute.length());
					
					AttributeType attType = new AttributeType(attName);
					attType.open(_context);
					boolean isMultiVal = attType.isMultiVal();
					attType.close(_context);
					
					if(!doIgnoreAttributeForUpdateOperation(attName, contextType))
					{
						Attribute att = null;
						if(isBusinessObject)
						{
							if(isMultiVal)
							{
								String nbValues = selectable.endsWith(".value") ? selectable.substring(0,selectable.length() -6) + ".size" : selectable + ".size" ;
								String sizeString = bow.getSelectData(nbValues);
								if ("0".equals(sizeString))
								{
									att = new Attribute(new AttributeType(attName), new StringList());
								}
								else
								{
									att = new Attribute(new AttributeType(attName), bow.getSelectDataList(selectable));
								}
							}		
							else
							{
								att = new Attribute(new AttributeType(attName), bow.getSelectData(selectable));
							}
								
						}
						else
						{
							if(isMultiVal)
							{
								String nbValues = selectable.endsWith(".value") ? selectable.substring(0,selectable.length() -6) + ".size" : selectable + ".size" ;
								String sizeString = rws.getSelectData(nbValues);
								if ("0".equals(sizeString))
								{
									att = new Attribute(new AttributeType(attName), new StringList());
								}
								else
								{
									att = new Attribute(new AttributeType(attName), rws.getSelectDataList(selectable));
								}
							}		
							else
							{
								att = new Attribute(new AttributeType(attName), rws.getSelectData(selectable));
							}
						}
						attrlist.add(att);
					}
				}
			}
		}
		return attrlist;
	}
	
	protected void removeAttributesByName(List<String> attlist_, AttributeList attrl)  throws MatrixException
	{
		if(null==attlist_ || null==attrl)
		{
			return;
		}
		
				
		List<Attribute> listToRemove = new ArrayList<Attribute>(attlist_.size());
		
		Iterator it = attrl.iterator();
		while(it.hasNext())
		{
			Attribute att = (Attribute) it.next();
			
			if(attlist_.contains(att.getName()))
			{
				listToRemove.add(att);
			}
		}
		
		attrl.removeAll(listToRemove);
	}

	protected abstract void doUpdateObjectForCreateOperation(String reserved,String reservedBy,BusinessObject bo , AttributeList other,WSP_InputTable inputTable) throws MatrixException, IOException;
	protected abstract void doUpdateObjectForUpdateOperation(String reserved,String reservedBy,BusinessObject bo , AttributeList other,WSP_InputTable inputTable) throws MatrixException, IOException;
	protected abstract void doUpdateInstanceForCreateOperation(String reserved,String reservedBy,Relationship ri , AttributeList other,WSP_InputTable inputTable) throws MatrixException, IOException;
	protected abstract void doUpdateInstanceForUpdateOperation(String reserved,String reservedBy,Relationship ri , AttributeList other,WSP_InputTable inputTable) throws MatrixException, IOException;
	protected abstract boolean doIgnoreAttributeForUpdateOperation(String attname, String typeName) throws MatrixException;
	protected abstract void updateExistingSemanticRelations(Context context, WSP_InputTable entries, WSP_CloningPerimeter perimeter) throws MatrixException, IOException;
	
	protected BusinessObject getSourceToConnectRelationship(BusinessObject source,WSP_CloningPerimeter perimeter) throws MatrixException
	{
		PLMID sourceID = computeLinks.PlmIdOf(_context, source);
		BusinessObject boToConnect = (BusinessObject) perimeter.LocateClone(sourceID);
		if(null==boToConnect)
		{
			throw new MatrixException("Cannot locate source : "+sourceID.toString());
		}
		
		return boToConnect;
	}
	
	protected BusinessObject getTargetToConnectRelationship(BusinessObject target,WSP_CloningPerimeter perimeter) throws MatrixException
	{
		PLMID itemID = computeLinks.PlmIdOf(_context, target);
		BusinessObject boToConnect = (BusinessObject) perimeter.LocateClone(itemID);
		if(null==boToConnect)
		{
			boToConnect = target;
		}
		return boToConnect;
	}
		
	protected void executeCreateOperations(WSP_InputTable inputTable,WSP_CloningPerimeter perimeter) throws MatrixException, IOException {
		String operation = WSP_Constants.getCreateOperationName(inputTable);
		boolean isFork = "Fork".equals(operation);
		
		boolean isLogicalIDCreate = isKeepLogicalIDInCreateOperation();
		
		Set createList = inputTable.getListOfEntriesForOperation(operation);
		if ((null == createList) || (0 >= createList.size()))	{
			return;
		}
		
		List components = new ArrayList();
		List ports_conns = new ArrayList();
		Set instances = new HashSet();
		Set owrblFromRefIds = new HashSet();
		Set ownerIDList = new HashSet();
				
		Iterator entries = createList.iterator();
		while (entries.hasNext()) {
			WSP_InputTableEntry entry = (WSP_InputTableEntry) entries.next();
			PLMID source = entry.getSource();
			if (null == source) throw new MatrixException("Invalid Entry for "+operation+" : "+entry.toString());
			
			// Refresh the types
			TypeData td = computeTypeData(source.getTypeName());
		
			// types 4 and 5 are mapped on relationships
			if (4 == td._type || 5 == td._type) {
				instances.add(source.getPid());
			} else {
				
				IPLMDictionaryEntityAdapter typeDAdapter = IPLMDicoServices.PLMType2DicoType(_context, source.getTypeName());
				if( typeDAdapter.isAKindOf(_context, IPLMDicoServices.PLMType2DicoType(_context, "PLMCORE/PLMPort")) || typeDAdapter.isAKindOf(_context, IPLMDicoServices.PLMType2DicoType(_context, "PLMCORE/PLMConnection"))) {
					// Ports and connections creation is delayed. 
					ports_conns.add(source.getPid());				
				}
				else
				{

					components.add(source.getPid());
				}
			}
		}

		Collections.sort(components);
		Collections.sort(ports_conns);

		List<String> allList = new ArrayList<String>(components.size() + ports_conns.size());
		allList.addAll(components);
		allList.addAll(ports_conns);
		
		if (0 < allList.size()) {
			String[] entrypids = new String[allList.size()];
			allList.toArray(entrypids);
			
			StringList savedAttrNames = new StringList(); 
			
			savedAttrNames.add(_M1_ATTR_TYPE_);
			savedAttrNames.add(_M1_ATTR_REVISION_);
			savedAttrNames.add(_M1_ATTR_VAULT_);
			savedAttrNames.add(_M1_ATTR_RESERVED_);
			savedAttrNames.add(_M1_ATTR_RESERVEDBY_);
			savedAttrNames.add(_M1_ATTR_OWNER_);
			savedAttrNames.add(_M1_ATTR_ORGANIZATION_);
			savedAttrNames.add(_M1_ATTR_PROJECT_);
			savedAttrNames.add(_M1_ATTR_CURRENT_);
			savedAttrNames.add(_M1_ATTR_PHYSICALID_);
			savedAttrNames.add("logicalid");
			savedAttrNames.add("majorid");
			savedAttrNames.add("minororder");
			savedAttrNames.add("majororder");			
			savedAttrNames.add(_M1_ATTR_VERSIONID_);
			savedAttrNames.add(_M1_ATTR_V_DERIVEDFROM_SELECTABLE_);
			savedAttrNames.add(_M1_ATTR_cestamp);
			savedAttrNames.add(_M1_ATTR_POLICY);
			savedAttrNames.add(_M1_ATTR_VERSIONID_);
			savedAttrNames.add(_M1_ATTR_ispublished);

			savedAttrNames.add("to[PLMInstance].physicalid");			
			savedAttrNames.add("to[VPLMrel/PLMPort/V_Owner].id");
			savedAttrNames.add("to[VPLMrel/PLMConnection/V_Owner].id");
			savedAttrNames.add("to[VPLMrel/PLMPort/V_Owner].from.physicalid");
			savedAttrNames.add("to[VPLMrel/PLMConnection/V_Owner].from.physicalid");
        	
			BusinessObjectWithSelectList objects = BusinessObject.getSelectBusinessObjectData(_context, entrypids, savedAttrNames);
			Iterator object = objects.iterator();
			while(object.hasNext()) {
				BusinessObjectWithSelect theSource = (BusinessObjectWithSelect) object.next(); 

				WSP_InputTableEntry inputTableEntry = inputTable.getEntryFromSource(theSource.getSelectData(_M1_ATTR_PHYSICALID_));	
				PLMID source = inputTableEntry.getSource();
				String sourceTypeName = source.getTypeName();
				String clonedType = theSource.getSelectData(_M1_ATTR_TYPE_);  
				
				IPLMDictionaryEntityAdapter sourceDicoType = IPLMDicoServices.PLMType2DicoType(_context, sourceTypeName);
				IPLMDictionaryEntityAdapter clonedDicoType = IPLMDicoServices.PLMType2DicoType(_context, sourceTypeName);
				
				AttributeData attData = getAttributeData(inputTableEntry, source);
							
				AttributeList attrl = attData._mxattlist; 

				String revision = null;
				String clonedName = null;
				String organization = null;
				StringBuilder versionId = new StringBuilder();
				int minorOrder = Integer.parseInt(theSource.getSelectData("minororder"));
				int majorOrder = Integer.parseInt(theSource.getSelectData("majororder"));
				boolean isIntegrated = false;
				StringBuilder majorId = new StringBuilder();
				boolean isCurrentFork = false;
				_writer.openRecordForWrite(source, operation);	
				List listArrayStandard = PLMAdmin.lookup(_context, inputTableEntry.getAtbNames());				
				List listArrayExt = inputTableEntry.getAtbValues();
				if (isFork) {
					if(((Fork_InputTable) inputTable).isForkExtended()){
						if (null != attData._busname && attData._busname.length()>0 ){
							clonedName = attData._busname;					
						} else {
							_log.trace("Generate new UUID");
							clonedName = UUID.getNewUUIDHEXString();
						}
					} 
					else { 
						_log.trace("Generate new UUID");
						clonedName = UUID.getNewUUIDHEXString();
					}
					
					if (!( sourceDicoType.isAKindOf(_context, IPLMDicoServices.PLMType2DicoType(_context, "PLMCORE/PLMPort")) || sourceDicoType.isAKindOf(_context, IPLMDicoServices.PLMType2DicoType(_context, "PLMCORE/PLMConnection")) )){
						
						if (!isKeepVersioningInCreateOperation()) {
							//Get the default fork revision from the policy
							String policy = theSource.getSelectData(_M1_ATTR_POLICY);
							majorOrder =0;
							minorOrder =0;
							revision = PLMAdmin.getRevisionString(_context,policy,majorOrder,minorOrder );       
						} 
						else{
							revision = theSource.getSelectData(_M1_ATTR_REVISION_);
						}

						// Set the V_isLastVersion and V_isLastMinorVersion Flag	
						attrl.addElement(new Attribute(new AttributeType(_M1_ATTR_ISLASTVERSION_), "1"));
						attrl.addElement(new Attribute(new AttributeType(_M1_ATTR_ISLASTMINORVERSION_), "1"));
					} else { 
						/*
						 * PLMPort revision no set 
						 */
						revision = "";
						isCurrentFork = true;
					}
					
				} else { 
					if(!( sourceDicoType.isAKindOf(_context, IPLMDicoServices.PLMType2DicoType(_context, "PLMCORE/PLMPort")) || sourceDicoType.isAKindOf(_context, IPLMDicoServices.PLMType2DicoType(_context, "PLMCORE/PLMConnection")) )){

						isIntegrated = doIntegrateInAnExistingVersionFamily(theSource, source, inputTable, attrl, versionId, new StringBuilder(), majorId);

						if (inputTable.isDeliverOperation()) {
							PLMID rootId = null;
							String wspId = inputTable.getParentWorkspaceId(_context);
							if (null != wspId && wspId.length() != 0) {
								rootId = new PLMID("DWS", wspId, wspId, wspId);
							}
							clonedName = NamingManagement.computeBusinessObjectNameForClone(_context, clonedType, clonedDicoType, listArrayStandard, listArrayExt, theSource, rootId, true);
						} else { // Create Operation during a sync
							clonedName = NamingManagement.computeBusinessObjectNameForClone(_context, clonedType, clonedDicoType, listArrayStandard, listArrayExt, theSource, _WorkspaceID, true);
						}

						revision = theSource.getSelectData(_M1_ATTR_REVISION_);
					
					    theSource.getSelectData(_M1_ATTR_V_DERIVEDFROM_SELECTABLE_);
					
					} else { 
					
					    // it is a PLMPort or PLMConnection
						theSource.open(_context);
						clonedName = NamingManagement.computePortOrConnectionNameForClone(_context, theSource,perimeter,listArrayStandard,listArrayExt);
						
						revision = "";
					}
				}

				boolean  isPortOrConnection = false;
				
				
				if( sourceDicoType.isAKindOf(_context, IPLMDicoServices.PLMType2DicoType(_context, "PLMCORE/PLMPort")) || sourceDicoType.isAKindOf(_context, IPLMDicoServices.PLMType2DicoType(_context, "PLMCORE/PLMConnection")) )
					isPortOrConnection = true;

				// Get the Store
				String storeName = StoreChooser.getStore(_context, sourceTypeName);
				// Compute the vault only for root
				String clonedVault =null;
				if (!isPortOrConnection)
					clonedVault = inputTableEntry.getVaultForCreation();
				_log.debug("[executeCreateOperations] Cloning vault for the type {} is {}",
						clonedDicoType.getName(_context),
						clonedVault);
				try {
					if(validNameSize(clonedName))  {
						boolean isUnique = _ErrorManager.logObjectName(_context, source, clonedType, clonedName, revision,operation);	
						if (!isUnique) {
							_ErrorManager.internalPostFatalError("PLM_IdentifiersAlreadyUsed", "PLMServerActionErrors",new ArrayList<String>() , null);
							throw new VPLMAbortException();	
						}
						matrix.db.CloneParameters cloneParameters = new CloneParameters();
						cloneParameters.setNewname(clonedName);
						cloneParameters.setNewrev(revision);
						// vault test
						if ( clonedVault!=null) {
							cloneParameters.setNewvault(clonedVault);
						}
					// end vault test
						cloneParameters.setCopyFiles(true);
						cloneParameters.setCopyHistory(false);
						cloneParameters.setKeepLogicalId(isLogicalIDCreate);
						cloneParameters.setStoreOverride(storeName);
						cloneParameters.setCopyPaths(false);
						if(!isIntegrated && !isFork)
							cloneParameters.setVersionId(versionId.toString());
						cloneParameters.setMinorOrder(minorOrder);
						cloneParameters.setMajorOrder(majorOrder);

						ComposeeProperty composeeProperty = null;
						BusinessObject.CloneReviseInput[] objectsToClone = null;
						BusinessObject.CloneReviseInput input = null;
						BusinessObject.CloneReviseRelInput[] relsToClone = null;
						Map clonedIds = null;

						String boPid = theSource.getObjectId(_context);
						String[] boIds = {boPid};

						// Find to BusinessObject
						if(isPortOrConnection)
						{
							String ownerId = null;
							String relType = null;
							if (sourceDicoType.isAKindOf(_context, IPLMDicoServices.PLMType2DicoType(_context, "PLMCORE/PLMPort"))) {
								ownerId = theSource.getSelectData("to[VPLMrel/PLMPort/V_Owner].from.physicalid");
								relType = "VPLMrel/PLMPort/V_Owner";
							}
							else if (sourceDicoType.isAKindOf(_context, IPLMDicoServices.PLMType2DicoType(_context, "PLMCORE/PLMConnection"))) {
								ownerId = theSource.getSelectData("to[VPLMrel/PLMConnection/V_Owner].from.physicalid");
								relType = "VPLMrel/PLMConnection/V_Owner";
							}

							PLMID owner= inputTable.getEntryFromSource(ownerId).getTarget();

							composeeProperty = new ComposeeProperty();
							input = new BusinessObject.CloneReviseInput(boIds[0], cloneParameters, composeeProperty, relType);
							objectsToClone = new BusinessObject.CloneReviseInput[] { input };
							relsToClone = new matrix.db.BusinessObject.CloneReviseRelInput[]{};
							clonedIds = BusinessObject.cloneUnderComposer(_context, objectsToClone, owner.getPid(), relsToClone);
						}
						else
						{
							input = new BusinessObject.CloneReviseInput(boIds[0], cloneParameters);
							objectsToClone = new BusinessObject.CloneReviseInput[] { input };
							relsToClone = new matrix.db.BusinessObject.CloneReviseRelInput[]{};
							clonedIds = BusinessObject.clone(_context, objectsToClone, relsToClone);
						}
						
						Iterator itClones = clonedIds.entrySet().iterator();

						while(itClones.hasNext()) {
							Map.Entry e = (Map.Entry) itClones.next();
							String id1 = (String) e.getKey();
							boolean isSource = id1.charAt(0) == 'B';
							if (isSource) {
								id1 = id1.substring(1);
								String id2 = (String) e.getValue();
								id2 = id2.substring(1);

								String[] oidclone = new String[1];
								oidclone[0] = id2;
								if (isIntegrated) {
									BusinessObjectWithSelectList tmpobjects = null;
									StringList nullselect = new StringList();
									tmpobjects = BusinessObject.getSelectBusinessObjectData(_context, oidclone, nullselect);
									if (tmpobjects.size() <= 0)
									{
										StringBuffer buf = new StringBuffer("Error : we didn't find the cloned bo for "+id2);
										_ErrorManager.PostFatalError("OperationError", "PLMServerActionErrors", null, buf.toString());
									}
									BusinessObjectWithSelect tmpobject = null;
									tmpobject = (BusinessObjectWithSelect) tmpobjects.get(0);
									tmpobject.open(_context);
									if (majorId.length()!= 0) {
										_log.info("majorid = {}", majorId);
										_log.info("minororder = {}", minorOrder);
										tmpobject.addAsMinorRevision(_context, majorId.toString(), minorOrder);
									}
									else
										tmpobject.addAsMajorRevision(_context, versionId.toString());
								}
								
								BusinessObjectWithSelectList outputObjects = BusinessObject.getSelectBusinessObjectData(_context, oidclone, savedAttrNames);

								if (outputObjects.size() <= 0) {
									StringBuilder buf = new StringBuilder("Error : we didn't find the cloned bo for "+id2);
									_ErrorManager.PostFatalError("OperationError", "PLMServerActionErrors", null, buf.toString());
								}
								BusinessObjectWithSelect newObj = (BusinessObjectWithSelect)outputObjects.get(0);
								newObj.open(_context);

								String updateStamp = MatrixPLMQL.getUpdateStamp(_context, (ErrorObject) theSource);
								
								newObj.setUpdateStamp(_context, updateStamp);
								String theOwner = theSource.getSelectData(_M1_ATTR_OWNER_);
								organization = theSource.getSelectData(_M1_ATTR_ORGANIZATION_);
								String project = theSource.getSelectData(_M1_ATTR_PROJECT_);
								
								newObj.setAltOwner1(_context, organization);
								newObj.setAltOwner2(_context, project);
								// Push of serialized "Owner" attribute
								newObj.setOwner(_context, theOwner);

							
								String reserved = theSource.getSelectData(_M1_ATTR_RESERVED_);
								String reservedBy = theSource.getSelectData(_M1_ATTR_RESERVEDBY_);
						
								
								List<SimpleAttribute> requireAttributes = new ArrayList<SimpleAttribute>();

								AttributeServices.completeAttributeList(_context, (ErrorObject) theSource, false, sourceTypeName, operation, attrl, requireAttributes);
								doUpdateObjectForCreateOperation(reserved,reservedBy,newObj, attrl, inputTable);

								newObj.setAttributes(_context, attrl);
								
								// Archive the files:
								PLMID clonedPLMId = computeLinks.PlmIdOf(_context, newObj);
								VPLMCloningServices.processCloneFiles(_context, theSource, newObj, clonedPLMId.getPid() ,sourceTypeName);

								/* 
								 *  Force the maturity of the object according to source
								 */
								if(isKeepMaturityInCreateOperation()) {
									String cl_CurrentToSet = theSource.getSelectData(_M1_ATTR_CURRENT_);
									newObj.current(_context, cl_CurrentToSet);
								}

								newObj.update(_context);

								perimeter.Add(source, (ErrorObject) theSource, clonedPLMId, (ErrorObject) newObj);

								// Collect the instances pointing to the source that are not created here
								StringList members = new SelectDataGetter() { 
									@Override
									protected boolean filter(String key) { 
										return (key.endsWith("].physicalid")); 
									} 
								} .get(theSource); 
								if (null != members) { 
									Iterator thisKey = members.iterator(); 
									while (thisKey.hasNext()) { 
										String eltPhysicalId = (String)thisKey.next(); 
										if (!instances.contains(eltPhysicalId)) { 
											owrblFromRefIds.add(eltPhysicalId); 
										} 
									} 
								}
								
								//gets the physical id of owner of the ports
								StringList runtimeVar = theSource.getSelectDataList("to[VPLMrel/PLMPort/V_Owner].id");								
								if(null!=runtimeVar && runtimeVar.size()>0)
								{
									Iterator iter = runtimeVar.iterator();
									while(iter.hasNext())
									{
										String rws = (String) iter.next();
										if(!ownerIDList.contains(rws))
										{
											ownerIDList.add(rws);
										}
									}		
								}
								else
								{
									//throwError exception if V_OwnerFailed
									if( sourceDicoType.isAKindOf(_context, IPLMDicoServices.PLMType2DicoType(_context, "PLMCORE/PLMPort")) )
									{
										_ErrorManager.PostFatalError("CannotFindV_OwnerLink","PLMServerActionErrors", null, "to[VPLMrel/PLMPort/V_Owner].id could not be retrieved on "+theSource.getObjectId(_context));
										throw new VPLMAbortException();
									}
								}
							
								//gets the physical id of owner of the connections
								runtimeVar = theSource.getSelectDataList("to[VPLMrel/PLMConnection/V_Owner].id");								
								if(null!=runtimeVar && runtimeVar.size()>0)
								{
									Iterator iter = runtimeVar.iterator();
									while(iter.hasNext())
									{
										String rws = (String) iter.next();
										if(!ownerIDList.contains(rws))
										{
											ownerIDList.add(rws);
										}
									}		
								}
								else
								{
									//throwError exception if V_OwnerFailed
									if( sourceDicoType.isAKindOf(_context, IPLMDicoServices.PLMType2DicoType(_context, "PLMCORE/PLMConnection")) )
									{
										_ErrorManager.PostFatalError("CannotFindV_OwnerLink","PLMServerActionErrors", null, "to[VPLMrel/PLMConnection/V_Owner].id could not be retrieved on "+theSource.getObjectId(_context));
										throw new VPLMAbortException();										}
								}				
								_writer.openAttributesForWrite();
								_writer.writeAttribute("PLMID", clonedPLMId.toPLMQLFormat());
								/*
								 * Probe Begin End Add CEStamp
								 */								
								_writer.writeCEStampAttr(getCEStamp());
								if("Fork".equals(operation))
								{
									// to write the DL attributes
									theDLAttributeMatchManager.writeDLAttributes(_context,_writer,clonedPLMId,"Clone");
																		
									_writer.writeAttribute("name", clonedName);
									_writer.writeAttribute("versionid", newObj.getSelectData("versionid"));
									_writer.writeAttribute("ispublished", newObj.getSelectData("ispublished"));
									
									if (isCurrentFork)
										_writer.writeAttribute("current", newObj.getSelectData("current"));
									_writer.writeAttribute("workspaceid", "");
									
									 // AR attributes
									 if(requireAttributes!=null)
									{
											int nbAtt = requireAttributes.size();
											for(int i=0;i<nbAtt;i++)
											{
												SimpleAttribute att = requireAttributes.get(i);
												_writer.writeAttribute(att.getName(), att.getDefaultValue());
											}
									}	
								}
								_writer.closeAttributes();
								// Deliver uses the current ce stamp, the other operations the source one
								CEStamp ceStamp =null;
								
								if(WSP_Constants.isDeliverOperation(operation))
								{
									ceStamp =getCEStamp();
								}
								else
								{
									String str_cestamp_src = theSource.getSelectData("cestamp");
									
									ceStamp = new CEStamp(str_cestamp_src);
									
								}
								if("Fork".equals(operation)){
									WSP_InputTableEntry tmpEntry=null;
									tmpEntry=inputTableEntry;
									if(((Fork_InputTable) inputTable).isForkAgg()){

										if(sourceDicoType.isAKindOf(_context, IPLMDicoServices.PLMType2DicoType(_context, "PLMCORE/PLMPort"))){ 												
											tmpEntry=(Fork_InputTableEntry)inputTable.getEntryFromSource(theSource.getSelectData("to[VPLMrel/PLMPort/V_Owner].from.physicalid")); 												
									}else if(sourceDicoType.isAKindOf(_context, IPLMDicoServices.PLMType2DicoType(_context, "PLMCORE/PLMConnection"))){
									 	tmpEntry=(Fork_InputTableEntry)inputTable.getEntryFromSource(theSource.getSelectData("to[VPLMrel/PLMConnection/V_Owner].from.physicalid"));
									 } else if(sourceDicoType.isAKindOf(_context, IPLMDicoServices.PLMType2DicoType(_context, "PLMCORE/PLMCoreRepReference"))){ 
											StringList slToCheck = new StringList();
											slToCheck.add(_PLMREPREFERENCE_IS_ONCEINSTANTIABLE);
											slToCheck.add(_PLMREPREFERENCE_OWNER_PHYSICALID);


											String[] boIdToCheck={source.getPid()};
											BusinessObjectWithSelectList SelectedObj = BusinessObject.getSelectBusinessObjectData ( _context,boIdToCheck, slToCheck,false );											
											if (SelectedObj != null && SelectedObj.size()>0) {
												BusinessObjectWithSelect SelectObj = (BusinessObjectWithSelect)SelectedObj.get(0);
												Boolean isOnceInstantiable =Boolean.valueOf(SelectObj.getSelectData(_PLMREPREFERENCE_IS_ONCEINSTANTIABLE));
												if (isOnceInstantiable.booleanValue()) {
													String boDescriptorID =SelectObj.getSelectData(_PLMREPREFERENCE_OWNER_PHYSICALID);
													tmpEntry=(Fork_InputTableEntry)inputTable.getEntryFromSource(boDescriptorID);
												}
											}
									}
									}
									
									String  targetContext =((Fork_InputTableEntry)tmpEntry).getCurrentPackage();
									((Fork_InputTable)inputTable).logCreateOperation(operation, source, clonedPLMId, targetContext,ceStamp);
								}else{
									inputTable.logCreateOperation(operation, source, clonedPLMId,ceStamp );
								}
								inputTable.setTarget(inputTableEntry, clonedPLMId);
							}
						}
					}
				} catch(MatrixException e) {
					_log.catching(e);
					ByteArrayOutputStream buff = new ByteArrayOutputStream();
					e.printStackTrace(new PrintStream(buff));
					String msg = e.getMessage() == null ? "" :e.getMessage();
					if ("Object already attached".equals(e.getMessage())) {
						_ErrorManager.PostFatalError("DWS_ObjectIsAlreadyAttachedInWorkspace", "PLMServerActionErrors", null);
					}
					else if ("Object already forked".equals(e.getMessage())) {
						_ErrorManager.PostFatalError("ObjectHasAlreadyBeenForked", "PLMServerActionErrors", null);
					}
					else if ("Object already delivered".equals(e.getMessage())) {
						_ErrorManager.PostFatalError("DWS_ObjectIsAlreadyAttachedInWorkspace", "PLMServerActionErrors", null);
					}
					else if (msg.indexOf("not unique")>=0) {
						_ErrorManager.PostFatalError("PLM_IdentifiersAlreadyUsed", "PLMServerActionErrors", null, buff.toString());
					}
					else if (msg.indexOf("1501029")>=0 || msg.indexOf("1501323")>=0) {
						_ErrorManager.PostFatalError("PLM_VersionOrderAlreadyExists", "PLMServerActionErrors", null, buff.toString());
					}
					else	throw e;
				} 
				finally {
					_writer.closeRecord();
				}
			}
		}
		if (!_ErrorManager.isTransactionAborted()) {
			if (0 < instances.size()) {
				String[] rids = new String[instances.size()];
				instances.toArray(rids);
				StringList attrNames = new StringList();
				attrNames.add(_M1_ATTR_OWNER_);
				attrNames.add(_M1_ATTR_ORGANIZATION_);
				attrNames.add(_M1_ATTR_PROJECT_);
				attrNames.add(_M1_ATTR_INTERFACE_);
				attrNames.add(_M1_ATTR_RESERVED_);
				attrNames.add(_M1_ATTR_RESERVEDBY_);

				attrNames.add(_M1_ATTR_PHYSICALID_);
				attrNames.add("logicalid");
				attrNames.add("majorid");
				attrNames.add(_M1_ATTR_cestamp);

				// Retrieve physical id of start object (owner)
				attrNames.add("from.physicalid");
				RelationshipWithSelectList relationships = Relationship.getSelectRelationshipData(_context, rids, attrNames);
				Iterator relationship = relationships.iterator();
				while(relationship.hasNext()) {
					RelationshipWithSelect theRSource = (RelationshipWithSelect) relationship.next(); 
					theRSource.open(_context);
					
					String newinstuid = UUID.getNewUUIDHEXString();

					String theRelId = theRSource.getSelectData(_M1_ATTR_PHYSICALID_);
					String clonedRLogicalId;
					if (isLogicalIDCreate) {
						clonedRLogicalId = theRSource.getSelectData("logicalid");
					}
					else {
						clonedRLogicalId = newinstuid ; 
					} 
					WSP_InputTableEntry inputTableEntry = inputTable.getEntryFromSource(theRelId);
					PLMID source = inputTableEntry.getSource();

					BusinessObject theFromObj = theRSource.getFrom(); theFromObj.open(_context);
					BusinessObject theToObj = theRSource.getTo(); theToObj.open(_context);
					
					BusinessObject boToConnect = getSourceToConnectRelationship(theFromObj, perimeter);
					BusinessObject itemToConnect = getTargetToConnectRelationship(theToObj, perimeter);

					_log.debug("Connecting : (RelType = {} )", theRSource.getRelationshipType());
					_log.debug("{}  with  {}", boToConnect, itemToConnect);
					
					AttributeData attData = getAttributeData(inputTableEntry, source);
					AttributeList attrl = null;
					
					if (isFork) {
						attrl = attData._mxattlist;
					} else {
						attrl = theRSource.getAttributes(_context, true);
						VPLMCloningServices.addAllAttributes(attrl, attData._mxattlist);
					}

					List<SimpleAttribute> requireAttributes=new ArrayList<SimpleAttribute>();
					AttributeServices.completeAttributeList(_context, (ErrorObject) theRSource, true, theRSource.getRelationshipType().toString(), operation, attrl, requireAttributes);
					
					String vaultToSetWithoutMatchingName = "";
					Vault ExtAttVault = new Vault(vaultToSetWithoutMatchingName);
					
					_log.debug("[executeCreateOperations] Extension atribute vault for the object {} is {}",
							theRSource.getName(),
							ExtAttVault.getName());

					
					String itfsAsString = theRSource.getSelectData(_M1_ATTR_INTERFACE_);
					BusinessInterfaceList theList = new BusinessInterfaceList();
					if ((null != itfsAsString) && (itfsAsString.length() > 0)) {
						
						String[] allItfs = Utils.splitAndKeepArraySize(itfsAsString,"\u0007");

						for (int i = 0; i < allItfs.length; i++ ) {
							BusinessInterface businessInterface = new BusinessInterface(allItfs[i], ExtAttVault);
							theList.add(businessInterface);
						}
					}
					String newOwner = theRSource.getSelectData(_M1_ATTR_OWNER_);
					String newOrg = theRSource.getSelectData(_M1_ATTR_ORGANIZATION_);
					String newProj = theRSource.getSelectData(_M1_ATTR_PROJECT_);

					Relationship clonedR = boToConnect.connect(_context, null, theRSource.getRelationshipType(), true, itemToConnect, theList, attrl, newOwner, newOrg, newProj, newinstuid, clonedRLogicalId , newinstuid);
				
					/* add the same update stamp as in the source*/
					
					String old_Cestamp = MatrixPLMQL.getUpdateStamp(_context, (ErrorObject) theRSource);
				
					clonedR.setUpdateStamp(_context, old_Cestamp);
					
					/* Manage the reserved and the reservedBy attributes
					 * of instance according to the Source Instance status
					 */
					String reserved =  theRSource.getSelectData(_M1_ATTR_RESERVED_);
					String reservedBy =  theRSource.getSelectData(_M1_ATTR_RESERVEDBY_);			
					AttributeList changeStatusAttrList = new AttributeList();
				
					doUpdateInstanceForCreateOperation(reserved,reservedBy,clonedR,changeStatusAttrList,inputTable);				
					if (changeStatusAttrList.size()>0)
						clonedR.setAttributes(_context, changeStatusAttrList);
					
					PLMID clonedRPLMId = computeLinks.PlmIdOf(_context, clonedR);

					perimeter.Add(source, (ErrorObject) theRSource, clonedRPLMId, (ErrorObject) clonedR);
					

					_writer.openRecordForWrite(source, operation);	
					_writer.openAttributesForWrite();
					_writer.writeAttribute("PLMID", clonedRPLMId.toPLMQLFormat());
					if("Fork".equals(operation))
					{		// to write the DL attributes
						theDLAttributeMatchManager.writeDLAttributes(_context,_writer,clonedRPLMId,"Clone");
						_writer.writeAttribute("workspaceid", "");
						
						 // AR attributes
					    if(requireAttributes!=null)
					    {
					            int nbAtt = requireAttributes.size();
					            for(int i=0;i<nbAtt;i++)
					            {
					                SimpleAttribute att = requireAttributes.get(i);
					                _writer.writeAttribute(att.getName(), att.getDefaultValue());
					            }
					    }
					}
					
					/*
					 * Probe Begin End Add CEStamp
					 */
					_writer.writeCEStampAttr(getCEStamp());
					_writer.closeAttributes();
					
					// Deliver uses the current ce stamp, the other operations the source one
					CEStamp ceStamp =null;
					
					if(WSP_Constants.isDeliverOperation(operation))
					{
						ceStamp =getCEStamp();
					}
					else
					{
						String str_cestamp_src = theRSource.getSelectData(_M1_ATTR_cestamp);
						
						ceStamp = new CEStamp(str_cestamp_src);
						
					}
					
					try {
						if("Fork".equals(operation))
						{
							String  targetContext ="";
							if(((Fork_InputTable) inputTable).isForkAgg()){
								WSP_InputTableEntry tmpInputEntry = inputTable.getEntryFromSource(theRSource.getSelectData("from."+_M1_ATTR_PHYSICALID_));
								targetContext=((Fork_InputTableEntry)tmpInputEntry).getCurrentPackage();
							} else {
								targetContext =((Fork_InputTableEntry)inputTableEntry).getCurrentPackage();
							}
							
							((Fork_InputTable)inputTable).logCreateOperation(operation, source, clonedRPLMId, targetContext,ceStamp);
							
						}else{
							inputTable.logCreateOperation(operation, source, clonedRPLMId,ceStamp );
						}
					} catch(MatrixException e) {
						_log.catching(e);
						if ("Object already attached".equals(e.getMessage())) {
							_writer.openRecordForWrite(_WorkspaceID);
							_ErrorManager.PostFatalError("DWS_ObjectIsAlreadyAttachedInWorkspace", "PLMServerActionErrors", null);
							_writer.closeRecord();
						}
						else if ("Object already forked".equals(e.getMessage())) {
							_writer.openRecordForWrite(source);
							_ErrorManager.PostFatalError("ObjectHasAlreadyBeenForked", "PLMServerActionErrors", null);
							_writer.closeRecord();
						}
						else if ("Object already delivered".equals(e.getMessage())) {
							_writer.openRecordForWrite(_WorkspaceID);
							_ErrorManager.PostFatalError("DWS_ObjectIsAlreadyAttachedInWorkspace", "PLMServerActionErrors", null);
							_writer.closeRecord();
						}
						else		throw e;
					} finally {
						_writer.closeRecord();
					}
					inputTable.setTarget(inputTableEntry, clonedRPLMId);
				}
			}
		}
		/*
		 * Reroute the instances pointing to the source objects.
		 */
		if (!_ErrorManager.isTransactionAborted()) { 
			rerouteInstances(owrblFromRefIds, inputTable);
		}
	}
	
	protected boolean isKeepVersioningInCreateOperation() { return true; }
	
	protected boolean isKeepMaturityInCreateOperation() { return true; }

	protected boolean isKeepLockInCreateOperation() { return false; }
	
	protected boolean isKeepLogicalIDInCreateOperation() { return true; }
	

	static private final Set _VPLMServerSemanticM1Attributes;	
	private static boolean isVPLMServerSemanticM1Attribute(String physicalid) {
		return _VPLMServerSemanticM1Attributes.contains(physicalid);
	}

	
	protected Map _typeNameToMultiValSelectables;
	protected Map _typeNameToIDSet;
	
	private void completeSelectList(String typeName, IPLMDictionaryAttributeAdapter dicoAttr, Map selectablesByXMLName, StringList sl) throws MatrixException {
		String dicoAttrName = dicoAttr.getName(_context);
		PLMAttribute theAttribute = PLMAdmin.getAttribute(_context, typeName, dicoAttrName);
		if (null == theAttribute) {
			String msg = "#ERROR# CompleteAttributeListWithOriginalValues: cannot find attribute ["+dicoAttrName+"] on type ["+typeName+"] !";
			_log.error(msg);
		} else {
			String mxName = theAttribute.getMxName();
			if ((null != mxName) && (!mxName.equals("")) && !mxName.equalsIgnoreCase(_M1_ATTR_PHYSICALID_) && !isVPLMServerSemanticM1Attribute(mxName)) {
				String[] theSelectable = theAttribute.getSelectable();
				if ((null != theSelectable) && (1 == theSelectable.length) && !selectablesByXMLName.containsKey(mxName)) {
					selectablesByXMLName.put(mxName, theSelectable[0]);
					sl.add(theSelectable[0]);
				}
			}
		}
	}
	
	private boolean completeAttributeListWithIDSetAndVersionID(PLMID targetPLMID, AttributeList existantAttList, StringBuilder currentVersionId, StringBuilder currentMajorId) throws MatrixException {
		boolean attExists = false;
		String targetTypeName = targetPLMID.getTypeName();
		String m1Type = IPLMDicoServices.PLMType2M1Type(_context, targetTypeName);
		IPLMDictionaryEntityAdapter type = IPLMDicoServices.PLMType2DicoType(_context, targetTypeName);

		Map selectablesByXMLName = new HashMap();
		StringList sl = new StringList();
		
		IPLMDictionaryAttributeAdapter[] IDSet = type.getIdentifierSetAttributes(_context);
		for (IPLMDictionaryAttributeAdapter dicoAttr: IDSet) {
			completeSelectList(m1Type, dicoAttr, selectablesByXMLName, sl);
		}

		sl.add(_M1_ATTR_V_VERSIONID_SELECTABLE_);

		sl.add("exists");
		
		String[] theselect={targetPLMID.getPid()};
		BusinessObjectWithSelectList objects  = BusinessObject.getSelectBusinessObjectData(_context, theselect, sl);
		BusinessObjectWithSelect object = null;
		
		if(objects!=null && objects.size()>0)
		{
			object = (BusinessObjectWithSelect) objects.get(0);
			String V_exists = object.getSelectData("exists");
			attExists = Boolean.parseBoolean(V_exists);
		}
	
		if (null != object && attExists) {
			Iterator it = selectablesByXMLName.keySet().iterator();

			while (it.hasNext()) {
				String name = (String) it.next();
				String selectable = (String)selectablesByXMLName.get(name);
				String val = object.getSelectData(selectable);
				boolean attfound =false;
				// Try to find this attribute in the list.
				for (Iterator i  = existantAttList.iterator(); i.hasNext(); ) {
					Attribute existantAttr = (Attribute)i.next();
					if (existantAttr.getName().equals(name)) {
						existantAttr.setValue(val);
						attfound = true;
					}
				}
				// Not found, we should add a new one
				if (!attfound) {
					Attribute res = new Attribute(new AttributeType(name), val);
					existantAttList.add(res);
				}
			}

			String val = object.getSelectData(_M1_ATTR_V_VERSIONID_SELECTABLE_);
			Attribute a = new Attribute(new AttributeType(_M1_ATTR_V_VERSIONID_), val);

			existantAttList.addElement(a);

			object.open(_context);
			currentVersionId.append(object.getName());
			currentMajorId.append(val);
		}

		
		return attExists;		
	}

	/**
	 *  Try to integrate the created object in the version family of another entry of the same logical id.
	 */
	private boolean doIntegrateInAnExistingVersionFamily(BusinessObjectWithSelect theSource, PLMID sourcePLMID, WSP_InputTable inputTable,AttributeList currentAttributeList, StringBuilder currentVersionId, StringBuilder targetVersionId, StringBuilder targetMajorId) throws MatrixException {
		boolean attExists = false;

		String sourceVersionID = theSource.getSelectData(_M1_ATTR_V_VERSIONID_SELECTABLE_);
		String sourceMajorID = theSource.getSelectData("majorid");

		// Find an entry for the same family
		Set LIDcomp = inputTable.getLogicalEntriesFromSource(sourcePLMID.getLid());
		boolean sameMajor = false;
		if ((null != LIDcomp) && (0 < LIDcomp.size())) {
			List otherObjs = new ArrayList();
			Iterator it  = LIDcomp.iterator();
			while (it.hasNext()) {
				WSP_InputTableEntry objentry = (WSP_InputTableEntry) it.next();
				PLMID other =  objentry.getSource();
				if (!other.equals(sourcePLMID)) {
					otherObjs.add(other);
				}
			}
				StringList sl = new StringList();
				sl.add(_M1_ATTR_V_VERSIONID_SELECTABLE_);
				sl.add("majorid");


				Object r[] = bindObjects.loadListOfObjects(_context, otherObjs, sl, new StringList(), true, null, true);
				for (int i = 0; i < r.length; i++) { 
					String otherVersionID = com.calnera.plmql.cmd.MatrixPLMQL.getSelectData(_M1_ATTR_V_VERSIONID_SELECTABLE_, (ErrorObject)r[i]);
					String otherMajor = com.calnera.plmql.cmd.MatrixPLMQL.getSelectData("majorid", (ErrorObject)r[i]);
					_log.debug("majorid de la source : {}", otherMajor);
					// It seems we've found an object of the same family
					if (sourceVersionID.equals(otherVersionID)) {
						// Check major order
						sameMajor = sourceMajorID.equals(otherMajor);
						PLMID otherTarget = inputTable.getEntryFromSource(com.calnera.plmql.cmd.MatrixPLMQL.getSelectData(_M1_ATTR_PHYSICALID_, (ErrorObject)r[i])).getTarget(); 
						if (null != otherTarget) {
							otherObjs.clear();
							otherObjs.add(otherTarget);
							if (sameMajor) {
								targetMajorId.append(otherTarget.getMid());
								_log.debug("majorid de la target : {}", otherTarget.getMid());
							}
							attExists = completeAttributeListWithIDSetAndVersionID(otherTarget, currentAttributeList, targetVersionId, currentVersionId);
							if (attExists)
								break;
						}
					} 
				} 
	
		}
		if (false == attExists) {
			// No existing version family found: start a new one
			String strUUVersionId = UUID.getNewUUIDHEXString();
			currentAttributeList.addElement(new Attribute(new AttributeType(_M1_ATTR_V_VERSIONID_), strUUVersionId));			
			currentVersionId.append(strUUVersionId);

		} 
		return attExists;
	}

	protected void executeUpdateOperations(WSP_InputTable inputTable,WSP_CloningPerimeter perimeter) throws MatrixException, IOException {
		String operation = WSP_Constants.getUpdateOperationName(inputTable);
		
		Set updateList = inputTable.getListOfEntriesForOperation(operation);
		if ((null == updateList) || (0 >= updateList.size())) return;

		Map idsByType = new HashMap();
		Iterator entries = updateList.iterator();
		while (entries.hasNext()) {
			WSP_InputTableEntry entry = (WSP_InputTableEntry) entries.next();
			PLMID source = entry.getSource();
			PLMID target = entry.getTarget();
			if ((null == source) || (null == target))
				throw new MatrixException("Invalid Entry for Update : "+entry.toString());
			List al = (List) idsByType.get(source.getTypeName());
			if (al == null) {
				al = new ArrayList();
				idsByType.put(source.getTypeName(), al);
			}
			al.add(source.getPid());
		}

		Iterator types = idsByType.keySet().iterator();
		while (types.hasNext()) {
			String typeName = (String) types.next();
			
			TypeData td = computeTypeData(typeName);
			// types 4 and 5 are mapped on relationships
			boolean isRelationship = (4 == td._type) || (5 == td._type);
			
			List al = (List) idsByType.get(typeName);
			Collections.sort(al); 
			String[] objIds = new String[al.size()];
			al.toArray(objIds);
			
			if (isRelationship) {
				updateInstances(objIds, inputTable, operation,perimeter);
			} else {
				updateObjects(objIds, inputTable, operation, perimeter);
			}
		}	
	}

	private void updateObjects(String[] objIds, WSP_InputTable inputTable, String operation, WSP_CloningPerimeter perimeter) throws MatrixException, IOException {
		if ((objIds != null) && (objIds.length > 0)) {
			StringList sl = new StringList();
			
			sl.add("attribute[].value");
			sl.add(_M1_ATTR_OWNER_);
			sl.add(_M1_ATTR_ORGANIZATION_);
			sl.add(_M1_ATTR_PROJECT_);
			sl.add(_M1_ATTR_CURRENT_);
			sl.add(_M1_ATTR_PHYSICALID_);
			sl.add(_M1_ATTR_RESERVED_);
			sl.add(_M1_ATTR_RESERVEDBY_);
			sl.add("format.file.name");
			sl.add(_M1_FILE_FORMAT_SELECTABLE_);
			sl.add(_M1_ATTR_cestamp);
			
			BusinessObjectWithSelectList entriesAsMatrixObjects = BusinessObject.getSelectBusinessObjectData(_context, objIds, sl);
			Iterator entryAsMatrixObject = entriesAsMatrixObjects.iterator();
		
			while (entryAsMatrixObject.hasNext()) {
				BusinessObjectWithSelect source = (BusinessObjectWithSelect) entryAsMatrixObject.next();
				String sourceId = source.getSelectData(_M1_ATTR_PHYSICALID_);
				WSP_InputTableEntry theTableEntry = inputTable.getEntryFromSource(sourceId);
				if (null == theTableEntry) 
					throw new MatrixException("Invalid Entry for Update : "+sourceId);
				boolean isModifyForSystem = theTableEntry.isModifiedOnlyForSystem();
				PLMID ref = theTableEntry.getTarget();
				PLMID objRef = theTableEntry.getSource();
				AttributeList other = null;
				String systemCestamp ="";
				if (isModifyForSystem && inputTable.isDeliverOperation()) {

					AttributeList attrl = new AttributeList();
					String val = source.getSelectData("attribute[PLMReference.V_isLastVersion].value");
					Attribute a = new Attribute(new AttributeType(_M1_ATTR_ISLASTVERSION_), val);
					attrl.addElement(a);
					StringList sl_busobj = new StringList();
					sl_busobj.add(_M1_ATTR_cestamp);
					BusinessObjectWithSelect busobjwithselect = (BusinessObjectWithSelect) BusinessObject.getSelectBusinessObjectData(_context, new String[] { ref.getPid() }, sl_busobj).get(0);
					String cestamp = busobjwithselect.getSelectData(_M1_ATTR_cestamp);
					BusinessObject boToUpdate = (BusinessObject)busobjwithselect;
					boToUpdate.open(_context);
					boToUpdate.setAttributeValues(_context, attrl);
					systemCestamp = cestamp;

				}  else {
					
					AttributeData attData = getAttributeData(theTableEntry, ref);	
					AttributeList attrl = attData._mxattlist;

					other = getAllAttributes((ErrorObject) source, objRef.getTypeName());

					VPLMCloningServices.addAllAttributes(other, attrl);	
					
					BusinessObject aBoToUpdate = (BusinessObject) PLMMatrixCoreServices.newMatrixObject(_context, ref);
					aBoToUpdate.open(_context);
					 
					if (isModifyForSystem && inputTable.isSynchronizeOperation()) {
						// We must remove certain attributes that are modified at system level
						removeAttributesByName(_systemAttributes, other);
					}

					String theOwner = source.getSelectData(_M1_ATTR_OWNER_);
					String organization = source.getSelectData(_M1_ATTR_ORGANIZATION_);
					String project = source.getSelectData(_M1_ATTR_PROJECT_);
					
					aBoToUpdate.setOrganizationOwner(_context, organization);
					aBoToUpdate.setProjectOwner(_context, project);
					aBoToUpdate.setOwner(_context, theOwner);					
					
					// Fourth Step : Set the Current Status
					String currentStatus = source.getSelectData(_M1_ATTR_CURRENT_);
					aBoToUpdate.current(_context, currentStatus);
					
					// Fifth step : Update this object

					aBoToUpdate.update(_context);
					
					// Sixth step : Replace the stream
					replaceStream(_context, source, aBoToUpdate, theTableEntry);

					String reserved = source.getSelectData(_M1_ATTR_RESERVED_);
					String reservedBy = source.getSelectData(_M1_ATTR_RESERVEDBY_);
					doUpdateObjectForUpdateOperation(reserved,reservedBy,aBoToUpdate,other,inputTable);
					
					// Handling of interfaces
					BusinessInterfaceList olderl = source.getBusinessInterfaces(_context);
					BusinessInterfaceList bil = aBoToUpdate.getBusinessInterfaces(_context);
					BusinessInterfaceItr bi = new BusinessInterfaceItr(olderl);
					
					String vaultToSetWithoutMatchingName = "";
					Vault ExtAttVault = new Vault(vaultToSetWithoutMatchingName);
					_log.debug("[updateObjects] Extension atribute vault for the object {} is {}",
							aBoToUpdate.getObjectId(),
							ExtAttVault.getName());
					
					// Add the interfaces of the source missing on the target
					while (bi.next()) {
						String interfaceName = bi.obj().getName();
						if (null == bil.find(interfaceName)) {
							BusinessInterface newInterface = new BusinessInterface(interfaceName, ExtAttVault);
							aBoToUpdate.addBusinessInterface(_context, newInterface);
						}
					}
					
					// Remove the interfaces of the target missing on the source
					bi = new BusinessInterfaceItr(bil);
					while (bi.next()) {
						String interfaceName = bi.obj().getName();
						if (null == olderl.find(interfaceName))  {
							BusinessInterface newInterface = new BusinessInterface(interfaceName, ExtAttVault);
							aBoToUpdate.removeBusinessInterface(_context, newInterface);
						}
					}
					aBoToUpdate.setAttributeValues(_context, other);
					
					String cestamp = MatrixPLMQL.getUpdateStamp(_context, (ErrorObject) source);
					aBoToUpdate.setUpdateStamp(_context, cestamp);	
					
					perimeter.Add(objRef, (ErrorObject) source, ref, (ErrorObject) aBoToUpdate);
				}

				_writer.openRecordForWrite(objRef, operation);	
				_writer.openAttributesForWrite();
				_writer.writeAttribute("PLMID", ref.toPLMQLFormat());														
				
				/*
				 * Probe Begin End Add CEStamp
				 */
				_writer.writeCEStampAttr(getCEStamp());

				_writer.closeAttributes();
				_writer.closeRecord();
				CEStamp ceStamp =null;
				
				if(WSP_Constants.isDeliverOperation(operation) && !(isModifyForSystem && (!systemCestamp.equals(theTableEntry.getEntryCEStamp()))))
				{
					ceStamp =getCEStamp();
				}
				else
				{
					String str_cestamp_src = source.getSelectData(_M1_ATTR_cestamp);
					
					ceStamp = new CEStamp(str_cestamp_src);
					
				}
				if (!inputTable.isDeliverOperation() && isModifyForSystem)
				{
					_WorkspaceMapping.addSytemUpdatedObjectForWorkspace(theTableEntry.getPLMID_WSP());
					_WorkspaceMapping.updateCESWithoutClearingStatus(theTableEntry.getPLMID_WSP(),ceStamp);						
				} 
				else
				{
					inputTable.logUpdateOperation(operation, theTableEntry.getPLMID_WSP(), theTableEntry.getPLMID_REF(),ceStamp );
				}
			}
	
		}
	}

	private void updateInstances(String[] objIds, WSP_InputTable inputTable, String operation, WSP_CloningPerimeter perimeter) throws MatrixException, IOException {
		if ((objIds != null) && (objIds.length > 0)) {
			StringList sl = new StringList();
			sl.add("attribute[].value");
			sl.add(_M1_ATTR_OWNER_);
			sl.add(_M1_ATTR_ORGANIZATION_);
			sl.add(_M1_ATTR_PROJECT_);
			sl.add(_M1_ATTR_RESERVED_);
			sl.add(_M1_ATTR_RESERVEDBY_);
			sl.add(_M1_ATTR_PHYSICALID_);
			sl.add(_M1_ATTR_cestamp);
			
			RelationshipWithSelectList instancesAsMatrixObjects = Relationship.getSelectRelationshipData(_context, objIds, sl);
			Iterator instanceAsMatrixObject = instancesAsMatrixObjects.iterator();
		
			while (instanceAsMatrixObject.hasNext()) {
				RelationshipWithSelect source = (RelationshipWithSelect) instanceAsMatrixObject.next();
				String sourceId = source.getSelectData(_M1_ATTR_PHYSICALID_);
				WSP_InputTableEntry theTableEntry = inputTable.getEntryFromSource(sourceId);
				if (null == theTableEntry) 
					throw new MatrixException("Invalid Entry for Update : "+sourceId);
				boolean isModifyForSystem = theTableEntry.isModifiedOnlyForSystem();
				PLMID ref = theTableEntry.getTarget();

				PLMID objRef = theTableEntry.getSource();

				AttributeList other=null;
				String systemCestamp ="";
				if (isModifyForSystem && inputTable.isDeliverOperation()) {
					other = new AttributeList();
					StringList sl_rel = new StringList();
					sl_rel.add(_M1_ATTR_cestamp);
					RelationshipWithSelect relationshipwithselect = (RelationshipWithSelect) Relationship.getSelectRelationshipData(_context, new String[] { ref.getPid() }, sl_rel).get(0);
					String cestamp = relationshipwithselect.getSelectData(_M1_ATTR_cestamp);
					Relationship relToUpdate = (Relationship)relationshipwithselect;
					relToUpdate.setAttributeValues(_context, other);
					systemCestamp = cestamp;
				} else {
					
					AttributeData attData = getAttributeData(theTableEntry, ref);
					AttributeList attrl = attData._mxattlist;
					other = getAllAttributes((ErrorObject) source, objRef.getTypeName());					
					VPLMCloningServices.addAllAttributes(other, attrl);
					if (isModifyForSystem && inputTable.isSynchronizeOperation()) {
						removeAttributesByName(_systemAttributes, other);
					}
						
					Relationship cloned = new Relationship(ref.getPid());

					String theOwner = source.getSelectData(_M1_ATTR_OWNER_);
					String organization = source.getSelectData(_M1_ATTR_ORGANIZATION_);
					String project = source.getSelectData(_M1_ATTR_PROJECT_);
					cloned.setOwnership(_context, true, true, true, theOwner, organization, project);

					// Fourth Step : Set the other related properties:
					
					String reserved = source.getSelectData(_M1_ATTR_RESERVED_);
					String reservedBy = source.getSelectData(_M1_ATTR_RESERVEDBY_);
					doUpdateInstanceForUpdateOperation(reserved,reservedBy,cloned,other,inputTable);

					// Synchronize the interfaces
					BusinessInterfaceList olderl = source.getBusinessInterfaces(_context, true);
					BusinessInterfaceList bil = cloned.getBusinessInterfaces(_context, true);

					Map<String, BusinessInterface> oldBis = olderl.stream().collect(Collectors.toMap(BusinessInterface::getName, Function.identity()));
					Map<String, BusinessInterface> bis = bil.stream().collect(Collectors.toMap(BusinessInterface::getName, Function.identity()));

					for (Map.Entry<String, BusinessInterface> entry : oldBis.entrySet()) {
						if (!bis.containsKey(entry.getKey())){
							cloned.addBusinessInterface(_context, entry.getValue());
						}
					}
					for (Map.Entry<String, BusinessInterface> entry : bis.entrySet()) {
						if (!oldBis.containsKey(entry.getKey())){
							cloned.removeBusinessInterface(_context, entry.getValue());
						}
					}

					cloned.setAttributeValues(_context, other);
										
					String cestamp = MatrixPLMQL.getUpdateStamp(_context, (ErrorObject) source);
				    cloned.setUpdateStamp(_context, cestamp);					
					
					perimeter.Add(objRef, (ErrorObject) source, ref, (ErrorObject) cloned);
				}
				_writer.openRecordForWrite(objRef, operation);	
				_writer.openAttributesForWrite();
				_writer.writeAttribute("PLMID", ref.toPLMQLFormat());				
				
				/*
				 * Probe Begin End Add CEStamp
				 */
				_writer.writeCEStampAttr(getCEStamp());
				
				_writer.closeAttributes();
				_writer.closeRecord();
				CEStamp ceStamp =null;
				
				if(WSP_Constants.isDeliverOperation(operation) && !(isModifyForSystem && (!systemCestamp.equals(theTableEntry.getEntryCEStamp()))))
				{
					ceStamp =getCEStamp();
				}
				else
				{
					String str_cestamp_src = source.getSelectData(_M1_ATTR_cestamp);
					
					ceStamp = new CEStamp(str_cestamp_src);
					
				}
				if (!inputTable.isDeliverOperation() && isModifyForSystem)
				{
					_WorkspaceMapping.addSytemUpdatedObjectForWorkspace(theTableEntry.getPLMID_WSP());
					_WorkspaceMapping.updateCESWithoutClearingStatus(theTableEntry.getPLMID_WSP(),ceStamp);						
				} 
				else
				{
					inputTable.logUpdateOperation(operation, theTableEntry.getPLMID_WSP(), theTableEntry.getPLMID_REF() ,ceStamp);
				}
			}
		}
	}
	
	protected void executeDeleteOperations(WSP_InputTable inputTable,WSP_CloningPerimeter perimeter) throws MatrixException, IOException {
		
		String operation = WSP_Constants.getDeleteOperationName(inputTable);
		Set deleteList = inputTable.getListOfEntriesForOperation(operation);
		if ((null != deleteList) && (0 < deleteList.size())) {
		
			Set allBO = new HashSet();
			Set allR = new HashSet();
			Set allBOBO = new HashSet();
			
			Iterator entries = deleteList.iterator();
			while (entries.hasNext()) {
				WSP_InputTableEntry entry = (WSP_InputTableEntry) entries.next();
				PLMID target = entry.getTarget();
				if (null == target)
					throw new MatrixException("Invalid Entry for "+operation+" : "+entry.toString());
				// Refresh the type in databse
				TypeData td = computeTypeData(target.getTypeName());
				// types 4 and 5 are mapped on relationships
				if (4 == td._type || 5 == td._type) {
					allR.add(target.getPid());
				} else {
					allBO.add(target.getPid());
				}
			}
			
			BusinessObjectWithSelectList boids = null;
			
			if (0 < allBO.size()) {
				String[] objIds = new String[allBO.size()];
				allBO.toArray(objIds);
				StringList sl = new StringList();
				sl.add("to[PLMInstance].physicalid");
				sl.add(_M1_ATTR_PHYSICALID_);
				
				boids = BusinessObject.getSelectBusinessObjectData(_context, objIds, sl);
				Iterator iterator1 = boids.iterator();
				while (iterator1.hasNext()) {
					BusinessObjectWithSelect source = (BusinessObjectWithSelect) iterator1.next();

					StringList members = new SelectDataGetter() {
						@Override
						protected boolean filter(String key) {
							return (key.endsWith("].physicalid"));
						}
					} .get(source);
					if (null != members) {
						
						Iterator thisKey = members.iterator();
						while (thisKey.hasNext()) {
							String eltPhysicalId = (String)thisKey.next();
							if (!allR.contains(eltPhysicalId)) {
								allBOBO.add(eltPhysicalId);
							}
						}
					} 
				}		
				rerouteInstances(allBOBO, inputTable);
				
			}

			removeInstances(allR, inputTable,operation);
			if (null != boids)
				removeObjects(boids, inputTable,operation);
		}
		
		/* flush WorkspaceMapping platform table content*/
		if (null != inputTable._workspaceMappingServices)
			inputTable._workspaceMappingServices.flushEntriesToRemove();				
	}
	
	
	protected abstract void rerouteInstances(Set toReroute, WSP_InputTable inputTable) throws MatrixException, IOException;
	
	protected final void removeObjects(BusinessObjectWithSelectList bl, WSP_InputTable inputTable,String operation) throws MatrixException, IOException {
		if ((null == bl) || (0 >= bl.size()))
			return;    // Early Exit
		
		String[] objIds = new String[bl.size()];
		int index = 0;
		Iterator objs = bl.iterator();
		while (objs.hasNext()) {
			BusinessObjectWithSelect theSource = (BusinessObjectWithSelect) objs.next();
			String theTargetId = theSource.getSelectData(_M1_ATTR_PHYSICALID_);		
			// put the Id always with prefix B for object
			objIds[index] = "B" + theTargetId;
			index++;
			
			WSP_InputTableEntry itrEntry = inputTable.getEntryFromTarget(theTargetId);		
			
			  if(itrEntry.isNewInWorkspace()){				
					_writer.openRecordForWrite(itrEntry.getTarget(), operation);
				 } else {
					 /*
					  * The object is not new in the workspace:
					  *  the source PLMId is used	  	
					  */
					 _writer.openRecordForWrite(itrEntry.getSource(), operation);
				 }
				
				_writer.openAttributesForWrite();
				_writer.writeAttribute("PLMID", itrEntry.getTarget().toPLMQLFormat());
				_writer.closeAttributes();
				_writer.closeRecord();
			inputTable.logDeleteOperation(operation,itrEntry.getPLMID_WSP(),itrEntry.getPLMID_REF());
		}
		Arrays.sort(objIds); BusinessObject.remove(_context, objIds, true);
		
		
	}

	protected final void removeInstances(Set toRemove, WSP_InputTable inputTable, String operation) throws MatrixException, IOException {
		if ((null == toRemove) || (0 >= toRemove.size()))
			return;    // Early Exit
		
		String[] relIDs = new String[toRemove.size()];
		String[] ids = new String[toRemove.size()];
		int index = 0;
		toRemove.toArray(relIDs);
		StringList sl = new StringList();
		sl.add(_M1_ATTR_PHYSICALID_);


		RelationshipWithSelectList rs = Relationship.getSelectRelationshipData(_context, relIDs, sl);
		if ((null != rs) && (0 < rs.size())) {
			Iterator relationship = rs.iterator();
			
			while (relationship.hasNext()) {
				RelationshipWithSelect theRelationship = (RelationshipWithSelect) relationship.next();
				String theTargetId = theRelationship.getSelectData(_M1_ATTR_PHYSICALID_);
				// put the Id always with prefix R for relationship
				ids[index] = "R" + theTargetId;
				index++;
	
				
				WSP_InputTableEntry itrEntry = inputTable.getEntryFromTarget(theTargetId);
				 if(itrEntry.isNewInWorkspace()){				
						_writer.openRecordForWrite(itrEntry.getTarget(), operation);
					 } else {
						 /*
						  * The instance is not new in the workspace:
						  *  the source PLMId is used	  	
						  */
						 _writer.openRecordForWrite(itrEntry.getSource(), operation);
					 }
				
				_writer.openAttributesForWrite();
				_writer.writeAttribute("PLMID", itrEntry.getTarget().toPLMQLFormat());
				_writer.closeAttributes();
				_writer.closeRecord();
				inputTable.logDeleteOperation(operation,itrEntry.getPLMID_WSP(),itrEntry.getPLMID_REF() );
			}
			Arrays.sort(ids);
			BusinessObject.remove(_context, ids);
		}
	}

	protected void executeRerouteOperations(WSP_InputTable inputTable, WSP_CloningPerimeter perimeter) throws MatrixException, IOException {
		removeExistingSemanticRelations(_context, inputTable, perimeter);
		VPLMCloningServices.cloneSemanticRelations(_context, perimeter, new VPLMCloneVersionOptions(true, false), new HashMap<>());
		updateExistingSemanticRelations(_context, inputTable, perimeter);
	}

	protected void removeExistingSemanticRelations(Context context, WSP_InputTable inputTable, WSP_CloningPerimeter perimeter) throws MatrixException, IOException {
		Set updateList = inputTable.getListOfEntriesForOperation(WSP_Constants.getUpdateOperationName(inputTable));
		if ((null == updateList) || (0 >= updateList.size())) return;

		List boHolders = new ArrayList();
		List relHolders = new ArrayList();
		Iterator entries = updateList.iterator();
		while (entries.hasNext()) {
			WSP_InputTableEntry entry = (WSP_InputTableEntry) entries.next();
			PLMID target = entry.getTarget();
			String typeName = target.getTypeName();
			// System-only modifications on deliver keep their semantic relations
			if (entry.isModifiedOnlyForSystem() && inputTable.isDeliverOperation()) {
				continue;
			}
			SRHolderType holderType = objectCanHoldSR(typeName);
			if (holderType == SRHolderType.BusinessObject) {
				boHolders.add(target.getPid());
			}
			if (holderType == SRHolderType.Relationship) {
				relHolders.add(target.getPid());
			}
		}
		if (boHolders.size() > 0) {
			String[] ids = new String[boHolders.size()];
			boHolders.toArray(ids);
			SemanticRelation.DeleteSRs(context, ids, true);
		}
		if (relHolders.size() > 0) {
			String[] ids = new String[relHolders.size()];
			relHolders.toArray(ids);
			SemanticRelation.DeleteSRs(context, ids, false);
		}
	}

	protected SRHolderType objectCanHoldSR(String typeName) throws MatrixException {
		IPLMDictionaryEntityAdapter dicoType = IPLMDicoServices.PLMType2DicoType(_context, typeName);
		if (dicoType == null) {
			return SRHolderType.Unknown;
		}
		if (dicoType.isAKindOf(_context, IPLMDicoServices.PLMType2DicoType(_context, "PLMCORE/PLMPort"))
				|| dicoType.isAKindOf(_context, IPLMDicoServices.PLMType2DicoType(_context, "PLMCORE/PLMConnection"))
				|| dicoType.isAKindOf(_context, IPLMDicoServices.PLMType2DicoType(_context, "PLMCORE/PLMCoreRepReference"))) {
			return SRHolderType.BusinessObject;
		}
		if (dicoType.isAKindOf(_context, IPLMDicoServices.PLMType2DicoType(_context, "PLMCORE/PLMCoreInstance"))) {
			return SRHolderType.Relationship;
		}
		return SRHolderType.Unknown;
	}

	protected List getIDSet(String typeName) throws MatrixException {
		if (_typeNameToIDSet == null) {
			_typeNameToIDSet = new HashMap();
		}
		List idSet = (List) _typeNameToIDSet.get(typeName);
		if (idSet == null) {
			IPLMDictionaryAttributeAdapter[] IDSet = IPLMDicoServices.PLMType2DicoType(_context, typeName).getIdentifierSetAttributes(_context);
			if (null != IDSet) {
				idSet = new ArrayList(IDSet.length);
				for (IPLMDictionaryAttributeAdapter dicoAttr : IDSet) {
					if (dicoAttr.isMultiValuated(_context) && !dicoAttr.isBasicAttribute()) {
						throw new MatrixException("Cannot determine type mapping in attributeBelongsToIDSet");
					}
					for (String selectable : dicoAttr.getM1Selectables(_context)) {
						// keep only the attribute name
						if (selectable.startsWith("attribute[")) {
							selectable = selectable.substring("attribute[".length(), selectable.lastIndexOf("]"));
						}
						idSet.add(selectable);
					}
				}
				_typeNameToIDSet.put(typeName, idSet);
			}
		}
		return idSet;
	}

	protected boolean attributeBelongsToIDSet(String typeName, String attName) throws MatrixException {
		boolean belongs = false;
		List idSet = getIDSet(typeName);
		if (null != idSet && !idSet.isEmpty()) {
			belongs = idSet.contains(attName);
		}
		return belongs;
	}

	protected void replaceStream(Context context, BusinessObjectWithSelect source, BusinessObject target, WSP_InputTableEntry entry) throws MatrixException {
		MQLCommand command = new MQLCommand();
		String sourcePid = entry.getSource().getPid();
		String targetPid = entry.getTarget().getPid();
		StringList sl = new StringList();
		sl.add(_M1_ATTR_PHYSICALID_);
		sl.add(_M1_FILE_FORMAT_SELECTABLE_);
		String[] ids = new String[1];
		ids[0] = targetPid;
		BusinessObjectWithSelectList targetObjects = BusinessObject.getSelectBusinessObjectData(_context, ids, sl);
		BusinessObjectWithSelect targetObject = null;
		Iterator it = targetObjects.iterator();
		while (it.hasNext()) {
			targetObject = (BusinessObjectWithSelect) it.next();
			if (target.getObjectId(context).equals(targetObject.getObjectId(context))) {
				break;
			}
		}

		// Remove the files of each format of the target
		StringList targetFormats = targetObject.getSelectDataList(_M1_FILE_FORMAT_SELECTABLE_);
		int nbFormats = null == targetFormats ? 0 : targetFormats.size();
		Set doneFormats = new HashSet(nbFormats);
		for (int i = 0; i < nbFormats; i++) {
			String format = (String) targetFormats.get(i);
			if (null != format && format.length() > 0 && !doneFormats.contains(format)) {
				String objectId = target.getObjectId(context);
				command.executeCommand(context, "delete businessobject $1 format $2 file all ;", new String[] { objectId, format });
				if (command.getError().length() != 0) {
					throw new MatrixException(command.getError().trim());
				}
				doneFormats.add(format);
			}
		}

		// Copy the files of the source to the target
		StringList fileNames = source.getSelectDataList("format.file.name");
		int nbFiles = null == fileNames ? 0 : fileNames.size();
		for (int i = 0; i < nbFiles; i++) {
			ArrayList sourceProxies = new ArrayList();
			ArrayList targetProxies = new ArrayList();
			String fileName = (String) fileNames.get(i);
			String format = (String) source.getSelectDataList(_M1_FILE_FORMAT_SELECTABLE_).get(i);
			if (fileName != null && format != null && fileName.length() != 0 && format.length() != 0) {
				sourceProxies.add(new BusinessObjectProxy(sourcePid, format, fileName, false, false));
				targetProxies.add(new BusinessObjectProxy(targetPid, format, fileName, false, false));
				try {
					Copy.doIt(context, "", sourceProxies, targetProxies);
				} catch (Exception e) {
					_log.catching(e);
					throw new MatrixException(e);
				}
				if (null != fileName && fileName.length() > 0) {
					String newFileName = fileName.replaceFirst(sourcePid, targetPid);
					String objectId = target.getObjectId();
					command.executeCommand(context, "modify businessobject $1 rename format $2 !propagaterename file \"$3\" \"$4\";",
							new String[] { objectId, format, fileName, newFileName });
					if (command.getError().length() != 0) {
						throw new MatrixException(command.getError().trim());
					}
				}
			}
		}
	}

	protected IDataRefreshService prepareConfigDataRefresh(WSP_InputTable inputTable, WSP_CloningPerimeter perimeter) throws MatrixException {
		IDataRefreshService refreshService = null;
		try {
			refreshService = (IDataRefreshService) Class.forName("com.calnera.plmql.cmd.CfgDataRefresh").newInstance();
			refreshService.prepare(_context, inputTable, _writer, _ErrorManager);
		} catch (ClassNotFoundException e) {
			_log.warn("Class not found for Config Data Refresh at Workspace Synchro/Deliver");
		} catch (IllegalAccessException e) {
			throw new MatrixException("Config Data Refresh failed: " + e.getMessage());
		} catch (InstantiationException e) {
			throw new MatrixException("Unable to instantiate Config Data Refresh service: " + e.getMessage());
		} catch (ClassCastException e) {
			throw new MatrixException("Config Data Refresh service does not implement expected Interface: " + e.getMessage());
		}
		return refreshService;
	}

	protected void executeConfigDataRefresh(WSP_InputTable inputTable, WSP_CloningPerimeter perimeter, IDataRefreshService refreshService) throws MatrixException {
		if (refreshService != null) {
			refreshService.execute(_context, inputTable, _writer, _ErrorManager);
		} else {
			_log.warn("Class not found for Config Data Refresh at Workspace Synchro/Deliver");
		}
	}

	protected List<IPEvententryItf> prepareCCMWorkspaceOperation(WSP_InputTable inputTable) throws MatrixException, IOException {
		return null;
	}

	protected void executeCCMWorkspaceOperation(WSP_InputTable inputTable, List<IPEvententryItf> delTable) throws MatrixException, IOException {
	}

	/**
	 * Check whether the object is attached to the current workspace, or is not attached at all.
	 */
	private boolean belongsToConnectedDWS(PLMID plmid) throws MatrixException, IOException {
		boolean belongs = false;
		String typeName = plmid.getTypeName();
		String[] ids = new String[1];
		StringList sl = new StringList();
		ids[0] = plmid.getPid();
		String workspaceId = null;
		boolean exists = true;
		if (IPLMDicoServices.isPLMTypeMappedOnRel(_context, typeName)) {
			sl.add("attribute[PLMInstance.workspaceid]");
			RelationshipWithSelectList rels = Relationship.getSelectRelationshipData(_context, ids, sl);
			if (rels != null && rels.size() == 1) {
				RelationshipWithSelect rel = (RelationshipWithSelect) rels.get(0);
				workspaceId = rel.getSelectData("attribute[PLMInstance.workspaceid]");
				if (rel.getSelectTypes()[0] == 0) {
					exists = false;
				}
			} else {
				exists = false;
			}
		} else {
			sl.add("exists");
			sl.add("attribute[PLMEntity.workspaceid]");
			BusinessObjectWithSelectList objects = BusinessObject.getSelectBusinessObjectData(_context, ids, sl);
			String existsValue = null;
			if (objects != null && objects.size() == 1) {
				BusinessObjectWithSelect object = (BusinessObjectWithSelect) objects.get(0);
				workspaceId = object.getSelectData("attribute[PLMEntity.workspaceid]");
				existsValue = object.getSelectData("exists");
			} else {
				exists = false;
			}
			if (existsValue != null && existsValue.equalsIgnoreCase("false")) {
				exists = false;
			}
		}
		if (workspaceId != null && workspaceId.length() > 0) {
			if (_WorkspaceID.getPid().equals(workspaceId)) {
				belongs = true;
			}
		} else if (!exists) {
			belongs = true;
		}
		return belongs;
	}

	protected void unreserve(PLMID plmid) throws MatrixException, IOException {
		_WorkspaceMapping.unreserve(plmid);
	}

	protected void reserveInLocalWS(PLMID plmid) throws MatrixException, IOException {
		_WorkspaceMapping.unreserve(plmid);
		_WorkspaceMapping.reserveInLocalWS(plmid);
	}

	protected void reserveInParentlWS(PLMID plmid) throws MatrixException, IOException {
		_WorkspaceMapping.unreserve(plmid);
		_WorkspaceMapping.reserveInParentWS(plmid, _WorkspaceID.getPid());
	}

	protected void executeReserveOperations(Map<PLMID, String> mapPLMID) throws MatrixException, IOException {
		for (PLMID plmid : mapPLMID.keySet()) {
			String operation = mapPLMID.get(plmid);
			_writer.openRecordForWrite(plmid, operation);
			if (belongsToConnectedDWS(plmid)) {
				try {
					if (operation.equals("Unreserve")) {
						unreserve(plmid);
					} else if (operation.equals("Local_Reserve")) {
						reserveInLocalWS(plmid);
					} else if (operation.equals("Parent_Reserve")) {
						reserveInParentlWS(plmid);
					}
				} catch (MatrixException e) {
					String msg = e.getMessage();
					if (msg.equals("The object has no Entry in the Mapping Table")) {
						_ErrorManager.PostFatalError("DWS_ObjectHasNoEntryInMappingTable", "PLMServerActionErrors", null);
					} else if (msg.equals("The equivalent object in the parent workspace can't be retrieved")) {
						_ErrorManager.PostFatalError("DWS_CanNotRetrieveEquivalentObjInParentWS", "PLMServerActionErrors", null);
					} else if (msg.equals("There is no equivalent object in parent WS")) {
						_ErrorManager.PostFatalError("DWS_TheEquivalentObjDoesNotExistInParentWS", "PLMServerActionErrors", null);
					} else if (msg.equals("Object does not exist")) {
						_ErrorManager.PostFatalError("PLM_DesignerWorkspaceObjectNotFound", "PLMServerActionErrors", null);
					} else {
						_log.error("Problem while trying to execute {} on object {}", operation, plmid);
						_log.catching(e);
						throw e;
					}
				}
			} else {
				_ErrorManager.PostFatalError("PLM_ObjectNotInCurrentWorkspace", "PLMServerActionErrors", null);
			}
			_writer.closeRecord();
		}
	}

	@Override
	public void cleanUpData() {
		try {
			if (_WorkspaceMapping != null) {
				_WorkspaceMapping.unlockTable();
			}
		} catch (Throwable e) {
			_log.catching(e);
		}
	}
}

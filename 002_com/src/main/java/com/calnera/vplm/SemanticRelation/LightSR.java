package com.calnera.vplm.SemanticRelation;

import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.ipml.util.chooser.ChooserServices;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PrefetchedObjects;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.workspace.WSP_InputTable;
import com.calnera.plmql.cmd.workspace.WSP_InputTableEntry;
import com.calnera.util.ActiveFeatures;
import com.calnera.vplm.bindObjects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Path;
import matrix.db.PathWithSelect;
import matrix.db.PathWithSelectList;
import matrix.db.Relationship;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.List;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class LightSR {

	public static String _ELEMENT_FIELD_SEPARATOR_ = "\\|";
	public static String _ELEMENT_FIELD_SEPARATOR_SAVE_ = "|";
	public static final String MX_TargetPIDs_ATTR = "VPLMatt/VPMSemanticRelation/V_TargetPIDs";
	public static final String MX_TargetLIDs_ATTR = "VPLMatt/VPMSemanticRelation/V_TargetLIDs";
	public static final String MX_TargetMIDs_ATTR = "VPLMatt/VPMSemanticRelation/V_TargetMIDs";
	public static final String MX_TargetTypes_ATTR = "VPLMatt/VPMSemanticRelation/V_TargetTypes";
	public static final String MX_HashTargetPIDs1_ATTR = "VPLMatt/VPMSemanticRelation/V_HashTargetPIDs1";
	public static final String MX_HashReverseTargetPIDs1_ATTR = "VPLMatt/VPMSemanticRelation/V_HashReverseTargetPIDs1";
	public static final String MX_OutOfScopes_ATTR = "VPLMatt/VPMSemanticRelation/V_OutOfScopes";
	public static final String MX_LastPIDAndRole_ATTR = "LastPIDAndRole";
    public static final String MX_PATHOutOfScopes_ATTR = "OutOfScopes";
	
	private static final XLogger _log = XLoggerFactory.getXLogger(LightSR.class.getName());

	public String _m1id;
	public String _ownerId;
	public String _role;
	public String[] _TargetPhyIds;
	public String[] _TargetLoIds;
	public String[] _TargetMajIds;
	public String[] _TargetTypes;
	public String[] _ProxyStamps;
	public String[] _Relevancies;
	public String[] _TargetOos;
	public String[] _TargetKinds;
    
    public LightSR(String m1id,  String[] targetPhyIds,  String[] targetLoIds,  String[] targetMajIds,  String[] targetTypes,  String[] targetOos, String ownerId) {
        _m1id =  m1id;
        _TargetPhyIds =  targetPhyIds;
        _TargetLoIds =  targetLoIds;
        _TargetMajIds =  targetMajIds;
        _TargetTypes =  targetTypes;
        _ProxyStamps =  null;
        _Relevancies =  null;
        _TargetOos =  targetOos;
        _ownerId =  ownerId;
        _TargetKinds =  null;        
    }

	public LightSR(String m1id, String[] targetPhyIds, String[] targetLoIds, String[] targetMajIds, String[] targetTypes, String[] proxyStamps, String[] relevancies, String[] targetOos, String ownerId) {
				
		_m1id      			= m1id;
		_TargetPhyIds 		= targetPhyIds;
		_TargetLoIds 		= targetLoIds;
		_TargetMajIds 		= targetMajIds;
		_TargetTypes 		= targetTypes;
		_ProxyStamps 		= proxyStamps;
		_Relevancies 		= relevancies;
		_TargetOos 			= targetOos;
		_ownerId   			= ownerId;
		_TargetKinds 		= null;



	}

	public LightSR(String m1id, String[] targetPhyIds, String[] targetLoIds, String[] targetMajIds, String[] targetTypes, String[] proxyStamps, String[] relevancies, String[] targetOos, String ownerId, String[] targetKinds) {
	    this(m1id, targetPhyIds, targetLoIds, targetMajIds, targetTypes, proxyStamps, relevancies, targetOos, ownerId, targetKinds, null);
	}
	public LightSR(String m1id, String[] targetPhyIds, String[] targetLoIds, String[] targetMajIds, String[] targetTypes, String[] proxyStamps, String[] relevancies, String[] targetOos, String ownerId, String[] targetKinds, String role) {
				
		_m1id      			= m1id;
		_TargetPhyIds 		= targetPhyIds;
		_TargetLoIds 		= targetLoIds;
		_TargetMajIds 		= targetMajIds;
		_TargetTypes 		= targetTypes;
		_ProxyStamps 		= proxyStamps;
		_Relevancies 		= relevancies;
		_TargetOos 			= targetOos;
		_ownerId   			= ownerId;
		_TargetKinds 		= targetKinds;
		_role 				= role;
		
	}
	
	
	public boolean equals(LightSR sr) {
		return this._m1id.equals(sr._m1id);
	}
	
	
	public static void getLightSRsFromOwnerIds(final Context context, final String[] ownerIds, final Map map) throws MatrixException {
		if (null == ownerIds) {
			throw new IllegalArgumentException("Problem: input list is null.");
		} else if (ownerIds.length == 0)	{
			throw new IllegalArgumentException("Problem: input list is empty.");
		}
		for (int i =0; i < ownerIds.length;i++){
			if (ownerIds[i] == null) {
				throw new IllegalArgumentException("Problem: Found a null input object");
			}
		}

		
		StringList select = new StringList();
		select.add("paths[SemanticRelation].path.id");
		select.add("physicalid");
		
		StringList pathList = new StringList();
		ArrayList ownershipObjectsPhyIds = new ArrayList(Arrays.asList(ownerIds));
		
		

		Map<String,String>pathO = new HashMap<String, String>();

		if (ownerIds != null && ownerIds.length > 0) {

			BusinessObjectWithSelectList boSelectList 	= BusinessObject.getSelectBusinessObjectData(context, ownerIds, select, false);

			for (int i = 0; i < boSelectList.size(); i++ ) {
				BusinessObjectWithSelect boWithSelect = boSelectList.get(i);
				if (boWithSelect != null) {
					String phyOfowner =  boWithSelect.getSelectData("physicalid");
					if (phyOfowner != null && !phyOfowner.isEmpty()) {
						ownershipObjectsPhyIds.remove(phyOfowner);
						StringList paths = boWithSelect.getSelectDataList("paths[SemanticRelation].path.id");

						if (paths != null && !paths.isEmpty()) {
							_log.debug("Paths found: bo_owners={}, ids= {}", phyOfowner, paths);
							paths.stream().forEach(v -> pathO.put(v, phyOfowner));
							pathList.addAll((List) paths);
						}
					}
				}
			}

		}
		// check/Compare the Ids list.. & get other ownerIds objects.
		int remSize = ownershipObjectsPhyIds.size();

		if (remSize > 0) {

			// Involve remaining ids if any.
			String[] remainingIds = new String[remSize];
			ownershipObjectsPhyIds.toArray(remainingIds);

			RelationshipWithSelectList relSelectList 	= Relationship.getSelectRelationshipData(context, remainingIds, select, false);
			if (!relSelectList.isEmpty()) {
				for (int i = 0; i < relSelectList.size(); i++ ) {
					RelationshipWithSelect	 relWithSelectObj = relSelectList.get(i);
					if (relWithSelectObj != null) {
						String phyOfowner =  relWithSelectObj.getSelectData("physicalid");
						if (!phyOfowner.isEmpty()) {
							StringList paths = relWithSelectObj.getSelectDataList("paths[SemanticRelation].path.id");

							if (paths != null && !paths.isEmpty()) {
								_log.debug("Paths found: rel_owners={}, ids= {}", relSelectList, paths);
								paths.stream().forEach(v -> pathO.put(v, phyOfowner));
								pathList.addAll((List) paths);
							}
						}
					}
				}
			}
		}

		int size = pathList.size();
		String [] pathsId = new String[size]; 
		pathList.toArray(pathsId);

		StringList pathSelect = new StringList();
		pathSelect.add("id");
		pathSelect.add("element.physicalid");
		pathSelect.add("element.logicalid");
		pathSelect.add("element.majorid");
		pathSelect.add("element.type");
		pathSelect.add("element.proxystamp");
		pathSelect.add("element.relevant");
		pathSelect.add("attribute[OutOfScopes]");
		pathSelect.add("element.kind"); 
		pathSelect.add("owner.id");
		if (ActiveFeatures.isSRLastPIDAndRoleWriteOnlyEnabled || ActiveFeatures.isSRLastPIDAndRoleEnabled) {
			pathSelect.add("attribute[Role]");
		}

					
		if (size != 0) {
			PathWithSelectList pathsWithSelect = null;
			try {
				pathsWithSelect = Path.getSelectPathData(context, pathsId, pathSelect, false);
			} catch (Exception exc) {
				_log.catching(exc);
				if (null != ownerIds) {
					_log.info( ownerIds.toString());
				}

					
				for (Object element:pathSelect) {
					if(null != element) {
						_log.info(element.toString());
					}
				}
				throw new MatrixException(exc.toString());
			}
				
			for (Iterator iter = pathsWithSelect.iterator(); iter.hasNext(); ) {
				PathWithSelect pathWithSelect = (PathWithSelect) iter.next();
				StringList pathIds = pathWithSelect.getSelectDataList("id");
				StringList pathPids = pathWithSelect.getSelectDataList("element.physicalid");				
				StringList pathLids = pathWithSelect.getSelectDataList("element.logicalid");
				StringList pathMids = pathWithSelect.getSelectDataList("element.majorid");
				StringList pathtypes = pathWithSelect.getSelectDataList("element.type");
				StringList pathProxyStamps = pathWithSelect.getSelectDataList("element.proxystamp");
				StringList pathRelevancies = pathWithSelect.getSelectDataList("element.relevant");
				StringList pathOos = pathWithSelect.getSelectDataList("attribute[OutOfScopes]");
				StringList pathkinds = pathWithSelect.getSelectDataList("element.kind");
				@SuppressWarnings("unused")
				StringList pathOwner = pathWithSelect.getSelectDataList("owner.id");
						
				
				StringList roles = null;
				
				if (ActiveFeatures.isSRLastPIDAndRoleWriteOnlyEnabled || ActiveFeatures.isSRLastPIDAndRoleEnabled) {
					roles = pathWithSelect.getSelectDataList("attribute[Role]");
				}
				
				int count = 0;
				if (!"".equals(pathIds.get(count))) {
					count = pathIds.size();
				}
			
					
					
				for (int i = 0; i < count; i++) {
					String coPathId= (String)pathIds.get(i);
					String ownerId = pathO.get(coPathId);
					
					int subcount = 0;
					if (!"".equals(pathPids.get(subcount))) {
						subcount = pathPids.size();
					}
					
					if (subcount > 1) {
						// We hack oversize lists to give them the right size
						hackList(pathPids   ,i, subcount);
						hackList(pathLids   ,i, subcount);
						hackList(pathMids   ,i, subcount);
						hackList(pathtypes ,i, subcount);
						hackList(pathProxyStamps ,i, subcount);
						hackList(pathRelevancies ,i, subcount);
						hackList(pathkinds ,i, subcount);
					}
					
					String tmpTargetPhyIds     = (String)pathPids.get(i);
					String tmpTargetLoIds      = (String)pathLids.get(i);
					String tmpTargetMajIds     = (String)pathMids.get(i);
					String tmpTargetTypes = (String)pathtypes.get(i);
					String tmpProxyStamps = (String)pathProxyStamps.get(i);
					String tmpRelevancies = (String)pathRelevancies.get(i);
					String[] targetPhyIds       = tmpTargetPhyIds.split("\u0007");
					String[] targetLoIds       = tmpTargetLoIds.split("\u0007");
					String[] targetMajIds      = tmpTargetMajIds.split("\u0007");
					String[] targetTypes = tmpTargetTypes.split("\u0007");
					String[] proxyStamps = tmpProxyStamps.split("\u0007");
					String[] relevancies = tmpRelevancies.split("\u0007");
 
					// TODO Managing like this the path out of scopes is hyper hacky and will have to be reviewed !!
					String tmpPathOos = (String) pathOos.get(i);
					String[] pathOosList = tmpPathOos.split(_ELEMENT_FIELD_SEPARATOR_);
					String   role = null;
					
					String tmpPathKinds = (String)pathkinds.get(i);
					String[] Kinds = tmpPathKinds.split("\u0007");
					
					if (roles != null) {
						role = (String)roles.get(0);
					}
				
					LightSR temp = null;
					if (role != null) {
						temp = new LightSR(coPathId, targetPhyIds, targetLoIds,targetMajIds, targetTypes, proxyStamps, relevancies, pathOosList, ownerId, Kinds, role);
					} else {
						temp = new LightSR(coPathId, targetPhyIds, targetLoIds,targetMajIds, targetTypes, proxyStamps, relevancies, pathOosList, ownerId, Kinds);
					}
					
					ArrayList tolist = (ArrayList)map.get(ownerId);
					if (null == tolist) {
						tolist = new ArrayList();
					}
					tolist.add(temp);
					map.put(ownerId,tolist);
				
					
				}
			}
		}
	}
	

	private static void hackList(StringList input , int countEntity , int length)	{
		String string = (String)input.get(countEntity);
		for (int i = countEntity + 1; i < countEntity + length; i++) {
			string = string + "\u0007" + (String)input.get(i);
		}
		
	    int oldListSize = input.size();
		input.setElementAt(string, countEntity);
		
		int j=countEntity+1;
	    while (j + length - 1 < oldListSize) {
	    	// we shift the end, to get rid of the elements fused
	    	input.setElementAt(input.get(j+ length - 1), j);
	    	j++;
	    }
	    input.setSize(oldListSize- length + 1);
	}
	
	
	
	public static boolean rerouteLightSR(final Context context, final LightSR inputlightSr, final WSP_InputTable inputTable) throws MatrixException {
		
		boolean hasOos = false;
		
		//
		// First loop on the logical ids to determine final types
		//
		String[] inputTargetPhyIds = inputlightSr._TargetPhyIds;
		boolean isDeliverOp = inputTable.isDeliverOperation();
		
		java.util.List listOfPLMIDs= new ArrayList(); // used to load prefetched objects to get phyids of end points
		Path.Element[] candidateElements = new Path.Element[inputTargetPhyIds.length];
		
		// We count the number of invalid elements at the begining. This means that we won't have to check for those elements on the seconf pass
		int precedingInvalids = 0;
		int hasBeenModified   = 0;
		// The physical id of the current element (or of its replacement)
		String lidRoot = null;
		
		for (int i = 0 ; i< inputTargetPhyIds.length; i++)  {
			
			PLMID locPLMIDmod = null;
			PLMID locPLMIDref = null; 
			
			String majorId    = null;
			boolean skipCopy  = false;
			
			WSP_InputTableEntry workEntry = null;
			boolean fromSource = true;
			workEntry = inputTable.getEntryFromSource(inputTargetPhyIds[i]);
			if (null == workEntry) {
				workEntry = inputTable.getEntryFromTarget(inputTargetPhyIds[i]);
				fromSource = false;
			}
			if ((null!= workEntry) && ((workEntry.isCreateOperation()) || (workEntry.isDeleteOperation()) || isDeliverOp)) {
				if (fromSource || isDeliverOp) {
						locPLMIDmod = workEntry.getSource();
						locPLMIDref = workEntry.getTarget();
				} else {
						locPLMIDmod = workEntry.getTarget();
						locPLMIDref = workEntry.getSource();
				}
				lidRoot = locPLMIDref.getPid();
				majorId = locPLMIDref.getMid();
			} else {
				lidRoot = inputTargetPhyIds[i];
				locPLMIDmod = locPLMIDref = new PLMID(convertTypeForPLMID(context,inputlightSr._TargetTypes[i], inputlightSr._TargetKinds[i]), lidRoot, inputlightSr._TargetLoIds[i], inputlightSr._TargetMajIds[i]);
				majorId = inputlightSr._TargetMajIds[i];
			}
			if (precedingInvalids == i) {
				// We get the bo that we want to modify and we get its physical id
				boolean isInstance = IPLMDicoServices.isAKindOf(context, locPLMIDmod.getTypeName(), "PLMCORE/PLMCoreInstance") || IPLMDicoServices.isAKindOf(context, locPLMIDmod.getTypeName(), "PLMCORE/PLMCoreRepInstance")  || IPLMDicoServices.isUnicornRelationClass(context, locPLMIDmod.getTypeName()); 			

				boolean isPort = !isInstance && IPLMDicoServices.isAKindOf(context, locPLMIDmod.getTypeName(), "PLMCORE/PLMPort"); 
				
				boolean isConnection = !isInstance &&  !isPort && IPLMDicoServices.isAKindOf(context, locPLMIDmod.getTypeName(), "PLMCORE/PLMConnection");				
			
				
				if (isInstance || isPort || isConnection) {
					StringList locSelect 		= new StringList();
					StringList prefetchSelect 	= new StringList();
					
					if (isInstance) {
						// we have to fetch the physicalId of the pointed object
						//
						prefetchSelect.add("from.physicalid");
						prefetchSelect.add("from.logicalid");
						prefetchSelect.add("from.majorid");
						prefetchSelect.add("from.type");
					} else {
						if (isPort) {
							// we have to fetch the owner id of the port
							//
							locSelect.add("to[VPLMrel/PLMPort/V_Owner].from.physicalid");
							locSelect.add("to[VPLMrel/PLMPort/V_Owner].from.logicalid");
							locSelect.add("to[VPLMrel/PLMPort/V_Owner].from.majorid");
							locSelect.add("to[VPLMrel/PLMPort/V_Owner].from.type");
						} else {
							// we have to fetch the owner id of the connection
							//
							locSelect.add("to[VPLMrel/PLMConnection/V_Owner].from.physicalid");
							locSelect.add("to[VPLMrel/PLMConnection/V_Owner].from.logicalid");
							locSelect.add("to[VPLMrel/PLMConnection/V_Owner].from.majorid");
							locSelect.add("to[VPLMrel/PLMConnection/V_Owner].from.type");
						}
					}
					
					java.util.List loadList  = new java.util.ArrayList();
					
					if (null == workEntry) {
						// Not entry in table
						loadList.add(locPLMIDmod);
					} else {
						if (workEntry.isCreateOperation()) {
							loadList.add(locPLMIDmod);
						} else if (workEntry.isDeleteOperation()) {
							loadList.add(locPLMIDref);
						} else if (workEntry.isMapOperation() || workEntry.isUpdateOperation() || workEntry.isNewInWorkspace()) {
							loadList.add(locPLMIDref);
						} 

					}

					Object load[] = bindObjects.loadListOfObjects(context, loadList, locSelect, prefetchSelect, true, null, false);

					if (null != load[0]) {
						PLMID candidatePLMID = null ;
						// We need to rebind to the existing (machine or dmu) from an element in its subtree
						if (isInstance) {
							String pointedPLMType = IPLMDicoServices.M1PointedObject2PLMType(context, (ErrorObject)(load[0]), "from.type", 2);
							candidatePLMID = new PLMID(pointedPLMType, MatrixPLMQL.getSelectData("from.physicalid",load[0]), MatrixPLMQL.getSelectData("from.logicalid",load[0]), MatrixPLMQL.getSelectData("from.majorid",load[0]));
						} else if (isPort) {
							String pointedPLMType = IPLMDicoServices.M1PointedObject2PLMType(context, (ErrorObject)(load[0]), "to[VPLMrel/PLMPort/V_Owner].from.type", 0);
							candidatePLMID = new PLMID(pointedPLMType, MatrixPLMQL.getSelectData("to[VPLMrel/PLMPort/V_Owner].from.physicalid",load[0]), MatrixPLMQL.getSelectData("to[VPLMrel/PLMPort/V_Owner].from.logicalid",load[0]), MatrixPLMQL.getSelectData("to[VPLMrel/PLMPort/V_Owner].from.majorid",load[0]));			
						} else if (isConnection) {
							String pointedPLMType = IPLMDicoServices.M1PointedObject2PLMType(context, (ErrorObject)(load[0]), "to[VPLMrel/PLMConnection/V_Owner].from.type", 0);
							candidatePLMID = new PLMID(pointedPLMType, MatrixPLMQL.getSelectData("to[VPLMrel/PLMConnection/V_Owner].from.physicalid",load[0]), MatrixPLMQL.getSelectData("to[VPLMrel/PLMConnection/V_Owner].from.logicalid",load[0]), MatrixPLMQL.getSelectData("to[VPLMrel/PLMConnection/V_Owner].from.majorid",load[0]));			
							
						}
						
						// We need to "virtual descend" to the container (machine or connection from machine ) of this element to check if it's reconnectable
						PLMID refance = retrieveRootPLMID(candidatePLMID,inputTable);
						 
						listOfPLMIDs.add(refance);
						hasBeenModified = 1;
					} else {
						// Element could not be loaded: it counts as a leading invalid element and is not copied
						precedingInvalids++;
						skipCopy = true;
					} 				
				}				
			}
			

			if (skipCopy == false) {
				listOfPLMIDs.add(locPLMIDref);
			}

			boolean isReverse = "connection".equals(inputlightSr._TargetKinds[i]) ? true : false;

			boolean isParent = "TRUE".equals(inputlightSr._Relevancies[i]) ? true : false;

			candidateElements[i] = new Path.Element(i
					, isReverse ? 2 : 1
							, inputlightSr._TargetTypes[i]
									, lidRoot
									, majorId
									, locPLMIDref.getLid()
									, inputlightSr._ProxyStamps[i]
											, isParent
											);
		}

		// We compute the out of scope flags by checking that consecutive elements are still connected
		//	 
		StringList prefetchSelect 	= new StringList();
		prefetchSelect.add("physicalid");
		prefetchSelect.add("from.physicalid");
		prefetchSelect.add("to.physicalid");
		StringList locSelect 		= new StringList();			

		locSelect.add("physicalid");
		locSelect.add("to[VPLMrel/PLMPort/V_Owner].from.physicalid");
		locSelect.add("to[VPLMrel/PLMConnection/V_Owner].from.physicalid");
		
		Object loadedObjects[] = bindObjects.loadListOfObjects(context, listOfPLMIDs, locSelect, prefetchSelect, true, null, false);
	
		PrefetchedObjects loadedObjectsIndexer =  new PrefetchedObjects(loadedObjects);
		
		StringBuffer buffer = new StringBuffer(64);
		
		for (int i=0; i < precedingInvalids; i++) {
			if (0!=i) {
				buffer.append("|");
			}
			buffer.append("2");
		}
		
		for (int i = 0; i < listOfPLMIDs.size()-1; i++) {  // We exclude the BO
			String result = "0";
			if ("1".equals(inputlightSr._TargetOos[i + precedingInvalids])) {
				result = "1";
			} else {
				PLMID locPLMID1 = (PLMID) listOfPLMIDs.get(i);
				ErrorObject prefetchedObject1 = loadedObjectsIndexer.getPrefetchedObject(locPLMID1);
				
				PLMID locPLMID2 =  (PLMID)  listOfPLMIDs.get(i+1);  
				ErrorObject prefetchedObject2 = loadedObjectsIndexer.getPrefetchedObject(locPLMID2); 
				if (null!= prefetchedObject1 && null != prefetchedObject2) {
					String fromOfFirstElement = null;
					if (IPLMDicoServices.isAKindOf(context, locPLMID1.getTypeName(), "PLMCORE/PLMCoreInstance") || IPLMDicoServices.isAKindOf(context, locPLMID1.getTypeName(), "PLMCORE/PLMCoreRepInstance")) {
						fromOfFirstElement = (String) MatrixPLMQL.getSelectData("to.physicalid", prefetchedObject1);
					} else if (IPLMDicoServices.isAKindOf(context, locPLMID1.getTypeName(), "PLMCORE/PLMCoreReference") || IPLMDicoServices.isAKindOf(context, locPLMID1.getTypeName(), "PLMCORE/PLMCoreRepReference")) {
						fromOfFirstElement = (String) MatrixPLMQL.getSelectData("physicalid", prefetchedObject1);
					}  					
				
					String toOfSecondElement = null;
					if (IPLMDicoServices.isAKindOf(context, locPLMID2.getTypeName(), "PLMCORE/PLMCoreInstance") || IPLMDicoServices.isAKindOf(context, locPLMID2.getTypeName(), "PLMCORE/PLMCoreRepInstance")) {
						toOfSecondElement = (String) MatrixPLMQL.getSelectData("from.physicalid", prefetchedObject2);
					} else if (IPLMDicoServices.isAKindOf(context, locPLMID2.getTypeName(), "PLMCORE/PLMPort")) {
						toOfSecondElement = (String) MatrixPLMQL.getSelectData("to[VPLMrel/PLMPort/V_Owner].from.physicalid", prefetchedObject2);
					} else if (IPLMDicoServices.isAKindOf(context, locPLMID2.getTypeName(), "PLMCORE/PLMConnection")) {
						toOfSecondElement = (String) MatrixPLMQL.getSelectData("to[VPLMrel/PLMConnection/V_Owner].from.physicalid", prefetchedObject2);
					} else if (IPLMDicoServices.isAKindOf(context, locPLMID2.getTypeName(), "PLMCORE/PLMCoreReference") || IPLMDicoServices.isAKindOf(context, locPLMID2.getTypeName(), "PLMCORE/PLMCoreRepReference")) {
						toOfSecondElement = (String) MatrixPLMQL.getSelectData("physicalid", prefetchedObject2);
					}
					
					if (fromOfFirstElement != null) {
						if (false == fromOfFirstElement.equals(toOfSecondElement)) {
							result = "2";
							hasOos = true;
						}
					}
				}
			}
			if (0!=i+precedingInvalids) {
				buffer.append("|");
			}
			buffer.append(result);
		}

		// When nothing was rerouted, the last element keeps its original out of scope flag
		if (hasBeenModified == 0 && listOfPLMIDs.size() > 0) {
			_log.trace("Specific processing for last SR element");
			int oldOosSize = buffer.length();
			if (oldOosSize > 0) {
				buffer.append("|");
			}
			if (inputlightSr._TargetOos.length > 0) {
				buffer.append(inputlightSr._TargetOos[inputlightSr._TargetOos.length -1]);
			}
		}
	
		if (ActiveFeatures.abortOnInconsistentOutOfScope) {
			_log.debug("Check AbortOnInconsistentOutOfScope");
			int oosLength =  0;
			if (buffer.length() > 0) {
				oosLength = buffer.length() / 2 + 1;
			}
			int SRLength = inputTargetPhyIds.length;
			if (oosLength !=  SRLength) {
				_log.error("Invalid SR={}", inputlightSr._m1id);
				_log.error("Original OOS={}", Arrays.toString(inputlightSr._TargetOos));
				_log.error("Comptued OOS={}", buffer);
				_log.error("Original Target Ids={}", Arrays.toString(inputlightSr._TargetPhyIds));
				_log.error("Computed listOfPLMIDs={}", listOfPLMIDs);
				MatrixException me =  new MatrixException("Trying to generate corrupted data in SR. SR length=" + inputTargetPhyIds.length + " / OOS length=" +oosLength);
				_log.catching(me);
				throw me;
			}
		}

        String paths[] = new String[1];
        paths[0] = inputlightSr._m1id;

        StringList selectPath = new StringList();
        selectPath.add("id");
        PathWithSelectList psl = Path.getSelectPathData(context, paths, selectPath);  
       
        Iterator iterpathWithSelect = psl.iterator();
        while(iterpathWithSelect.hasNext()) {
            PathWithSelect ligne = (PathWithSelect) iterpathWithSelect.next();
            // We update the OOS attribute with the correct value
            AttributeList attrList = new AttributeList();
            attrList.addElement(new Attribute(new AttributeType(MX_PATHOutOfScopes_ATTR), buffer.toString()));

            if (ActiveFeatures.isSRLastPIDAndRoleWriteOnlyEnabled || ActiveFeatures.isSRLastPIDAndRoleEnabled) {
            	String lastPIDAndRole = lidRoot + _ELEMENT_FIELD_SEPARATOR_SAVE_ + inputlightSr._role ;
            	attrList.addElement(new Attribute(new AttributeType(MX_LastPIDAndRole_ATTR), lastPIDAndRole));
            }
            
            ligne.setAttributeValues(context, attrList);
            int[] orderedIndexes = new int[candidateElements.length]; 
            for (int i = 0; i< candidateElements.length; i++) {               
            	orderedIndexes[i] = i;
            }
            ligne.modifyPath(context, orderedIndexes, candidateElements);
        }		
		
		return hasOos;
	}
	
	
	private static String convertTypeForPLMID(Context ctx,String prefix, String path) throws MatrixException {
		String result = null;
		if (IPLMDicoServices.isAKindOf(ctx, "Unspecified/" + prefix, "PLMABSTRACT/PLMEntity") ||
				IPLMDicoServices.isAKindOf(ctx, "Unspecified/" + prefix, "PLMCORE/PLMInstance")){
			result = "Unspecified/" + prefix;
		} else {
			if ("connection".equals(path)) {
				result ="RelationClass/" + prefix;
			} else if ("businessobject".equals(path)) {
				result ="Class/" + prefix;
			}
		}
		return result;
	}

	
	private static PLMID retrieveRootPLMID(PLMID instance, WSP_InputTable table) throws MatrixException {
		PLMID refance = null;
		 WSP_InputTableEntry entry = table.getEntryFromTarget(instance);
		 if (null != entry ) {
			 if (entry.isDeleteOperation()) {
				 refance= entry.getSource();
			 } else {
				 refance= entry.getTarget();
			 }
		 } else {
			 entry = table.getEntryFromSource(instance);
			 if (null != entry) {
				 if (entry.isDeleteOperation()) {
					 refance= entry.getSource();
				 } else {
					 refance= entry.getTarget();
				 }
			 } 
		 }
		 if (null == refance) {
			 refance = instance;
		 }
		return refance;
	}


	public static boolean getEquPofICD(final Context context, final LightSR _lightSr, final String currentPid, final WSP_InputTable inputTable) throws MatrixException {
		
		_log.trace("*************************************************");
		_log.trace("Start of path: {}", currentPid);
		_log.trace("SR : path of phyids : ");
		_log.trace(Arrays.toString(_lightSr._TargetPhyIds));
		_log.trace("SR : path of logids : ");
		_log.trace(Arrays.toString(_lightSr._TargetLoIds));
		_log.trace("====================================");
		
		int startIndex  =  Arrays.asList(_lightSr._TargetPhyIds).indexOf(currentPid);
		int endIndex    =  _lightSr._TargetPhyIds.length;

		int effectiveLength = 0;
		
		RelationshipQuery relationshipQuery = new RelationshipQuery();
		relationshipQuery.setRelationshipType("*");
		StringBuffer whereClause = new StringBuffer("logicalid matchlist '");
		Set setOfTypes = new HashSet();
		for (int i= startIndex; i < endIndex  ; i++) {
			String currentElementType = _lightSr._TargetTypes[i];
			if (IPLMDicoServices.isAKindOf(context, currentElementType, "PLMCORE/PLMPort") || IPLMDicoServices.isAKindOf(context, currentElementType, "PLMCORE/PLMConnection")){
				_log.trace("Attempt to reroute a PLMPort/PLMCnx");
				return false;
			}
			if (i != startIndex) {
				whereClause.append(",");
			} 
			whereClause.append(_lightSr._TargetLoIds[i]);
			setOfTypes.add(currentElementType);
			effectiveLength += 1 ;	
		} 
		_log.trace("Start index: {}", Integer.valueOf(startIndex));
		_log.trace("Length to treat: {}", Integer.valueOf(effectiveLength));
		_log.trace("====================================");
		
		if (effectiveLength == 1) {
			_log.trace("Only a single element, reroute table is good");
			_log.trace("*************************************************");
			return true;
		} else if ((effectiveLength + startIndex) > _lightSr._TargetLoIds.length) {
			_log.trace("Too many elements, reroute aborted");
			_log.trace("*************************************************");
			return false;
		}
		
		whereClause.append("' ','");
		relationshipQuery.setWhereExpression(whereClause.toString());
		relationshipQuery.setVaultPattern(ChooserServices.getQueryVaults(context, new ArrayList(setOfTypes)));
		
		// As of now we check if there is correspondance in the target paths
		StringList selectStmts = new StringList();
		selectStmts.add("physicalid");
		selectStmts.add("logicalid");
		selectStmts.add("majorid");
		selectStmts.add("type");
		selectStmts.add("from.physicalid");
		selectStmts.add("to.physicalid");
		RelationshipQueryIterator iterator = null;
		// get as sysadmin
		PLMSecurityManager M1SecCtx = new PLMSecurityManager(context);
		
		try
		{
		    M1SecCtx.pushUserAgentContext();
		    iterator = relationshipQuery.getIterator(context, selectStmts, (short)0);
		}
		finally
		{
		    relationshipQuery.close(context);
		    M1SecCtx.popUserAgentContext();
		}

		Map<String, java.util.List> sourcePid2Target = new HashMap<String, java.util.List>();
		
		_log.trace("Map Creation:");
		
		while (iterator.hasNext()) {
			RelationshipWithSelect rws = (RelationshipWithSelect) iterator.next();
			
			boolean startInstance = currentPid.equals(rws.getSelectData("physicalid"));
			
			if (!startInstance){
				//we don't want the current path.
				String currentSearch = rws.getSelectData("logicalid");
				_log.trace("   => phyid = {}", rws.getSelectData("physicalid"));
				_log.trace("      logid = {}", rws.getSelectData("logicalid"));
				java.util.List varSel = (java.util.List) sourcePid2Target.get(currentSearch);
				if (null == varSel){
					varSel = new ArrayList();
					sourcePid2Target.put(currentSearch, varSel);
				} 
				varSel.add(rws);		
			} else {
				_log.trace("   => Initial instance: we skip");
			}
		}
		
		iterator.close();

		_log.trace("End of Map creation");
		String currentTo = null ;
		
		String linkTo  =  inputTable.getEntryFromTarget(currentPid).getSource().getPid() ;
		boolean foundEnd = false;
		
		java.util.List proposals = new ArrayList();
		
		for (int i = startIndex;( i < startIndex + effectiveLength) && foundEnd ==false  ; i++) {
			_log.trace("\nPath element {}:", Integer.valueOf(i));
			String currentLoid = _lightSr._TargetLoIds[i];
			_log.trace("initial logid = {}", currentLoid);
			java.util.List variants = sourcePid2Target.get(currentLoid);
			if (null == variants || variants.size() == 0 ){
				if (currentLoid == Arrays.asList(_lightSr._TargetLoIds).get(startIndex)){
					_log.trace("Starting instance may have been replaced");
				} else if (  i != (_lightSr._TargetLoIds.length - 1)){
					//we have not found anything in the range of the target path where we expect to be
					_log.trace("Found no candidate for element {} pid=[{}]", Integer.valueOf(i), currentTo);
					_log.trace("*************************************************");
					return false;
				} else {
					_log.trace("No rel candidate");
					//We have parsed the last element. We check if we have something that looks like a business object id
					if ( (null!= currentTo ) && (currentTo.length() ==  32)) {
						_log.trace("Found BO candidate [{}]", currentTo);
						
						String[] ids = new String[1];
						ids[0] =  currentTo; 
						StringList selectable = new StringList();
						selectable.add("physicalid");
						selectable.add("logicalid");
						selectable.add("majorid");
						selectable.add("type");
						
						BusinessObjectWithSelect bo = (BusinessObjectWithSelect) BusinessObject.getSelectBusinessObjectData(context, ids, selectable).get(0);

						String newMajor = bo.getSelectData("majorid");
						String newPhyId = bo.getSelectData("physicalid");
						String newLogId = bo.getSelectData("logicalid");
						if (!newLogId.equals(currentLoid)) {
							_log.trace("Wrong BO found => No reroute done!");
							return false;
						}
						String newTyp = _lightSr._TargetTypes[i];
						PLMID locPLMIDmod = new PLMID(newTyp, newPhyId, newLogId, newMajor);
						String oldTyp = _lightSr._TargetTypes[startIndex + effectiveLength-1];
						String oldPid  =  _lightSr._TargetPhyIds[startIndex + effectiveLength -1];
						
						String oldLid = _lightSr._TargetLoIds[startIndex + effectiveLength-1];
						String oldMid = _lightSr._TargetMajIds[startIndex + effectiveLength-1]  ;
						PLMID locPLMIDref = new PLMID(oldTyp, oldPid, oldLid, oldMid);
						
						_log.trace("We add both PLMIDs to reroute table:");
						_log.trace("  from {}", locPLMIDref.toPLMQLFormat());
						_log.trace("  to   {}", locPLMIDmod.toPLMQLFormat());						
						
						WSP_InputTableEntry entry = new WSP_InputTableEntry(locPLMIDmod, locPLMIDref, "Sync_Detach", null, null, null, null);
						proposals.add(entry);
					} else {
						_log.trace("Last element does not fit");
						_log.trace("*************************************************");
						return false;
					}
				}
			} else {
				// I have at least one result in the range of the target Path
				for (int j=0; j < variants.size(); j++) {
					 RelationshipWithSelect rws = (RelationshipWithSelect) variants.get(j);
					 if (i== startIndex) {
						 String fromId = (String) rws.getSelectData("physicalid");
						 
						 if (fromId.equals(linkTo)) {
							 currentTo = (String) rws.getSelectData("to.physicalid");
							 _log.trace("We begin with toId {}", currentTo);
						 } else {
							 _log.trace("We skip {} (before start of path)", fromId);
						 }
					 } else {					 
						 // a per input alogrithm 
						String fromId = (String) rws.getSelectData("from.physicalid");
						if (fromId.equals(currentTo)) {
							_log.trace("     Check fromId {} => found !", fromId);
							currentTo = (String) rws.getSelectData("physicalid");
							if (currentTo.equals(_lightSr._TargetPhyIds[i])) {
								foundEnd=true;
								_log.trace("   Paths are joigning");
								break;
							} else {
								String newMajor = (String) rws.getSelectData("majorid");
								
								String oldTyp = _lightSr._TargetTypes[i];
								String oldPid  =  _lightSr._TargetPhyIds[i];
								String oldLid = _lightSr._TargetLoIds[i];
								String oldMid = _lightSr._TargetMajIds[i]  ;
								PLMID locPLMIDmod = new PLMID(oldTyp, oldPid, oldLid, oldMid);
								
								PLMID locPLMIDref = null;
								String newTyp = (String) rws.getSelectData("type");
								if (!Objects.equals(newTyp, _lightSr._TargetTypes[i])){
									_log.trace(" Transtypage of instance from {} to {}!!", _lightSr._TargetTypes[i], newTyp);									
								}
								String newLid = currentLoid ;
								locPLMIDref = new PLMID(newTyp, currentTo, newLid, newMajor);
								
								_log.trace("We add both PLMIDs to reroute table:");
								_log.trace("  from {}", locPLMIDmod.toPLMQLFormat());
								_log.trace("  to   {}", locPLMIDref.toPLMQLFormat());								
								
								WSP_InputTableEntry entry = new WSP_InputTableEntry(locPLMIDref, locPLMIDmod, "Sync_Detach", null, null, null, null);
								proposals.add(entry);
								currentTo = (String) rws.getSelectData("to.physicalid");
								break;
							}
						} else {
							_log.trace("     Check fromId {} => not on equivalent path", fromId);
							if (j == variants.size()-1 ) {
								_log.trace("No equivalent found following the correct path");
								_log.trace("*************************************************");
								return false;
							}
						}
					 }
				}
			}
		}
		Iterator iter = proposals.iterator();
		while (iter.hasNext()) {
			WSP_InputTableEntry entry = (WSP_InputTableEntry) iter.next();
			inputTable.add(entry.getPLMID_REF(), entry.getPLMID_WSP(), "Sync_Detach", null, null);
		}
		_log.trace("*************************************************");
		return true;
	}


}

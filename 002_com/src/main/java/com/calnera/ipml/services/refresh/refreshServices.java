package com.calnera.ipml.services.refresh;

import com.lanvebex.EKLEngine.common.lib.PLMIDSet;
import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.Utils;
import com.calnera.plmql.cmd.refresh.RefreshQL;
import com.calnera.plmql.cmd.snapshot.SnapshotForIteration;
import com.calnera.plmql.cmd.snapshot.SnapshotServices;
import com.calnera.plmql.cmd.workspace.WSP_InputTable;
import com.calnera.vplm.restrictedservices.PLMCoreServices;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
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
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Refresh services class
 */
public class refreshServices {	
	
	public static String ATTRIBUTE_ORIGIN_PHYSICALID = "attribute[ItfSnapshotOfIteration.V_originalPhysicalid]";
	public static String ATTRIBUTE_ORIGIN_LOGICALID = "attribute[ItfSnapshotOfIteration.V_originalLogicalid]";
	public static String ATTRIBUTE_ORIGIN_MAJORID = "attribute[ItfSnapshotOfIteration.V_originalMajorid]";
	public static String ATTRIBUTE_ORIGIN_TYPE = "attribute[ItfSnapshotOfIteration.V_originalType]";
	public static String ATTRIBUTE_ORIGIN_NAME = "attribute[ItfSnapshotOfIteration.V_originalName]";
	public static String ATTRIBUTE_PORTS_PHYSICALID = "from[VPLMrel/PLMPort/V_Owner].to.physicalid";
	public static String ATTRIBUTE_PORTS_ORIGIN_PHYSICALID = "from[VPLMrel/PLMPort/V_Owner].to." + ATTRIBUTE_ORIGIN_PHYSICALID;
	
	
	/**
	 * Execute refresh on set of objects
	 * @param context the context instance
	 * @param objects list of physical ids
	 * @return the original physical ids of the processed objects
	 * @throws MatrixException 
	 * @throws IOException 
	 */
	@SuppressWarnings("unchecked")
	public static String[] refreshObjects(Context context, List objects) throws MatrixException, IOException {		
		int index=0;
		String[] originalPhysicalIds = null;
		
		WSP_InputTable inputTbl = null;
		BusinessObjectWithSelectList busList = null;		
		Iterator itrWithSelect = null;
		BusinessObjectWithSelect resultObjWithSelect = null;
		StringList busSelectsLst = null;
		
		//Initialize the input table for refresh
		inputTbl = new WSP_InputTable("Refresh");
		//Select list
		StringList selectList = new StringList();
		selectList.add("physicalid");
		selectList.add(ATTRIBUTE_ORIGIN_PHYSICALID);
		selectList.add(ATTRIBUTE_PORTS_PHYSICALID);
		selectList.add(ATTRIBUTE_PORTS_ORIGIN_PHYSICALID);
			
		String[] busPhysicalids = new String[objects.size()];
		//Create String array (physicalids)
		Iterator itrObjs = objects.iterator();
		if(null != itrObjs){
        	while(itrObjs.hasNext()){
        		busPhysicalids[index] = (String) itrObjs.next();
        		index++;
        	}
        }
		
		//Retrieve values
		busList = (BusinessObjectWithSelectList)BusinessObject.getSelectBusinessObjectData(context,busPhysicalids,selectList);
		
		itrWithSelect = busList.iterator();
		while(itrWithSelect.hasNext())
		{
			resultObjWithSelect = (BusinessObjectWithSelect) itrWithSelect.next();
			String [] sids = new String [2];
			sids[0] =MatrixPLMQL.getSelectData("physicalid", resultObjWithSelect);
			sids[1] = MatrixPLMQL.getSelectData(ATTRIBUTE_ORIGIN_PHYSICALID, resultObjWithSelect);
			
			if (originalPhysicalIds == null) {
				originalPhysicalIds = new String[index];
				index=0;
			}
			originalPhysicalIds[index] = sids[1];
			index ++;
			
			PLMID sourcePLMId = null;
			PLMID targetPLMId = null;
			
			String[] convertedSids = null;
			try {
				convertedSids = PLMCoreServices.convertPIDinPLMID(context, sids);
			} catch (Exception e) {
				throw new MatrixException(e);
			}
								
			sourcePLMId = new PLMID(convertedSids[0]);
			targetPLMId = new PLMID(convertedSids[1]);
			//Add the link between target and source (refresh direction)
			
			createSnaphotFirst(context, targetPLMId);
			inputTbl.add(sourcePLMId, targetPLMId, "Refresh", null, null);
			
			//Refresh ports for the current BO
			String portDest = MatrixPLMQL.getSelectData(ATTRIBUTE_PORTS_PHYSICALID, resultObjWithSelect);		
			//Transform it in an array for easier manipulation
			String[] tabPortDest = "".equals(portDest) ? null : Utils.splitAndKeepArraySize(portDest, "\u0007");		
			String portSource =  MatrixPLMQL.getSelectData(ATTRIBUTE_PORTS_ORIGIN_PHYSICALID, resultObjWithSelect);		
			String[] tabPortSource = "".equals(portSource) ? null : Utils.splitAndKeepArraySize(portSource, "\u0007");		
			//Select the ports of the original object
			busSelectsLst = new StringList();
			busSelectsLst.add(ATTRIBUTE_PORTS_PHYSICALID);
			BusinessObjectWithSelectList bwsl =  BusinessObject.getSelectBusinessObjectData(context, new String[]{sids[1]}, busSelectsLst);
			BusinessObjectWithSelect tmpBus = (BusinessObjectWithSelect) bwsl.firstElement();
			String refHigherPortSource = MatrixPLMQL.getSelectData(ATTRIBUTE_PORTS_PHYSICALID, tmpBus);
			String[] tabRefHigherPortSource = "".equals(refHigherPortSource) ? null : Utils.splitAndKeepArraySize(refHigherPortSource, "\u0007");		
			//Creation map
			Map<String,String> refrenceMap = new HashMap<String, String>();
			Map<String,String> portMapping = null;
			List<String> portAdditionalList = null;
			
			if(tabPortSource != null){
				for(int i=0, length2 = tabPortSource.length;i< length2;i++){
					refrenceMap.put(tabPortSource[i], tabPortDest[i]);    
				}
			}

			if(tabRefHigherPortSource != null){
				for(int i=0, length2 = tabRefHigherPortSource.length;i< length2;i++){
					String correspondingPort = refrenceMap.get(tabRefHigherPortSource[i] );
					if(null == correspondingPort){
						//New ports
						if(null == portAdditionalList){
							portAdditionalList = new ArrayList<String>();
						}
						portAdditionalList.add(tabRefHigherPortSource[i]);
					}else{
						if(null == portMapping){
							portMapping = new HashMap<String, String>();
						}
						portMapping.put(tabRefHigherPortSource[i],correspondingPort);
						//Remove the association in new way
						refrenceMap.remove(tabRefHigherPortSource[i]);
					}
				}
			}
			
			if(portMapping != null){
				Set entrySet = portMapping.entrySet();
				tabPortDest = new String[entrySet.size()];
				tabPortSource = new String[entrySet.size()];
				int portIndex=0;
				Map.Entry t_obj;
				for(Iterator iterator = entrySet.iterator();iterator.hasNext();portIndex++){
					t_obj = (Map.Entry)iterator.next();
					tabPortSource[portIndex] = (String) t_obj.getKey();
					tabPortDest[portIndex] = (String) t_obj.getValue();
				}
				String[] t_phyPlmDest;
				String[] t_phyPlmSource;
				try {
					t_phyPlmDest = PLMCoreServices.convertPIDinPLMID(context, tabPortDest);
					t_phyPlmSource = PLMCoreServices.convertPIDinPLMID(context, tabPortSource);
				} catch (Exception e) {
					throw new MatrixException(e);
				}
				for(int i=0 , length2 = entrySet.size();i< length2;i++){
					inputTbl.add(new PLMID(t_phyPlmDest[i]), new PLMID(t_phyPlmSource[i]), "Refresh", null, null);
				}
			}
			
			//Add business Objects to delete : (i.e "new way")
			if(portAdditionalList != null ){
				for( Iterator t_itPort = portAdditionalList.iterator();t_itPort.hasNext();){
					String strId =  (String) t_itPort.next();
					busSelectsLst = new StringList();
					busSelectsLst.add("physicalid");
					bwsl =  BusinessObject.getSelectBusinessObjectData(context, new String[]{strId}, busSelectsLst);
					BusinessObjectWithSelect busToDelete = (BusinessObjectWithSelect) bwsl.firstElement();
					busToDelete.remove(context);
				}
			}
			//Clone "old way"
			if(refrenceMap != null){
				Set highTiersEntrySet =  refrenceMap.entrySet();
				for(Iterator iterator = highTiersEntrySet.iterator();iterator.hasNext();){
					List<BusinessObject.CloneReviseInput> inputs = new  ArrayList<BusinessObject.CloneReviseInput>();
					//Collect phys Id & types of the clone to be then created
					busSelectsLst = new StringList();
					busSelectsLst.add(ATTRIBUTE_ORIGIN_PHYSICALID);
					busSelectsLst.add(ATTRIBUTE_ORIGIN_LOGICALID);
					busSelectsLst.add(ATTRIBUTE_ORIGIN_MAJORID);
					busSelectsLst.add(ATTRIBUTE_ORIGIN_TYPE);
					busSelectsLst.add(ATTRIBUTE_ORIGIN_NAME);
					busSelectsLst.add("attribute[VPLMatt/PLMReference/V_VersionID]");
					busSelectsLst.add("minororder");
					busSelectsLst.add("majororder");
					
					String[] highTiersToprocess = new String[1];
					highTiersToprocess[0] = (String) ((Map.Entry)iterator.next()).getValue();
					bwsl =  BusinessObject.getSelectBusinessObjectData(context, highTiersToprocess, busSelectsLst);
					
					BusinessObjectWithSelect busToCloneRefresh = (BusinessObjectWithSelect) bwsl.firstElement();
					
					String oldPhysicaId = MatrixPLMQL.getSelectData(ATTRIBUTE_ORIGIN_PHYSICALID, busToCloneRefresh);
					String oldLogicalId = MatrixPLMQL.getSelectData(ATTRIBUTE_ORIGIN_LOGICALID, busToCloneRefresh);
					String oldMajorId = MatrixPLMQL.getSelectData(ATTRIBUTE_ORIGIN_MAJORID, busToCloneRefresh);
					String oldType = MatrixPLMQL.getSelectData(ATTRIBUTE_ORIGIN_TYPE, busToCloneRefresh);
					String oldName = MatrixPLMQL.getSelectData(ATTRIBUTE_ORIGIN_NAME, busToCloneRefresh);
					String oldRevision = busToCloneRefresh.getRevision();
					String oldReferenceVersion = MatrixPLMQL.getSelectData("attribute[VPLMatt/PLMReference/V_VersionID]", busToCloneRefresh);
					int minorOrder = Integer.parseInt(MatrixPLMQL.getSelectData("minororder", busToCloneRefresh)) ;
					int majorOrder = Integer.parseInt(MatrixPLMQL.getSelectData("majororder", busToCloneRefresh)) ;
					
					//Setup clone parameters
					CloneParameters cloneParams = new CloneParameters();
					cloneParams.setNewname(oldName);
					cloneParams.setNewrev(oldRevision);
					cloneParams.setCopyFiles(true);
					cloneParams.setCopyHistory(false);
					cloneParams.setKeepLogicalId(true);
					cloneParams.setVersionId(oldReferenceVersion);
					cloneParams.setMinorOrder(minorOrder);
					cloneParams.setMajorOrder(majorOrder);
					cloneParams.setPhysicalId(oldPhysicaId);
					cloneParams.setLogicalId(oldLogicalId);
			        cloneParams.setMajorId(oldMajorId);
			        
			        ComposeeProperty composeeProperty = new ComposeeProperty();
			        BusinessObject.CloneReviseInput cloneInput= new BusinessObject.CloneReviseInput(highTiersToprocess[0], cloneParams, composeeProperty, "VPLMrel/PLMPort/V_Owner");
	        
			        inputs.add(cloneInput);
			        BusinessObject.CloneReviseInput[] arrInput = new BusinessObject.CloneReviseInput[1] ;
	        
			        arrInput = (BusinessObject.CloneReviseInput[]) inputs.toArray(arrInput);
			        Map cloneResult = BusinessObject.cloneUnderComposer(context,arrInput,sids[1]);
			        
			        Set entrySet  = cloneResult.entrySet();
			        Map.Entry  o;
			        for(Iterator iterator2 = entrySet.iterator();iterator2.hasNext();){
			        	o = (Map.Entry) iterator2.next();
			        	//Only entries whose key starts with 'B' are processed
			        	boolean isRealId = ((String)o.getKey()).charAt(0) == 'B';
			        	if(isRealId){
			        		String phyId = ((String)o.getValue()).substring(1); //Remove first char
			        		BusinessObjectWithSelect objectwithselectSnaphot = (BusinessObjectWithSelect) BusinessObject.getSelectBusinessObjectData(context, new String[]{phyId}, busSelectsLst).firstElement();
				    		SnapshotServices.removeIterationInterfaceFromBO(context, objectwithselectSnaphot);							        		
			        	}
			        }
				}
			}
		}
		//Execute the refresh      
		RefreshQL pql4vRefresh = new RefreshQL(context, null, true);
		pql4vRefresh.execute(inputTbl);
		
		return originalPhysicalIds;
	}
	/**
	 * Create snapshot for first
	 * 
	 * @param context the context instance
	 * @param targetPLMId the PLMID of the object to snapshot
	 * @return the PLMID of the created snapshot
	 * @throws MatrixException
	 * @throws IOException
	 */
	public static PLMID createSnaphotFirst(Context context, PLMID targetPLMId) throws MatrixException, IOException {
	    	
	    	PLMID snapshotId = null;
	    	
	    	PLMIDSet pSet = new PLMIDSet(context);
	    	pSet.addPLMID(targetPLMId);
	    	
	    	BusinessObjectWithSelectList bosl = SnapshotServices.retrieveBOFromPLMIDSet(context, pSet);	    	
			
			snapshotId = new SnapshotForIteration(context, null, null, null, new CEStamp(), null)
										  .createSnapshot( (BusinessObjectWithSelect)bosl.firstElement(), (PLMID) targetPLMId);	
	    	
	    	return snapshotId;
	    }
}

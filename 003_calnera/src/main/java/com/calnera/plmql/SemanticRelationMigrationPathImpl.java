package com.calnera.plmql;

import com.calnera.plmql.cmd.CoreServices.SRLogEntry;
import com.calnera.plmql.cmd.CoreServices.SemanticRelation;
import com.calnera.plmql.cmd.MatrixObject;
import com.calnera.plmql.cmd.PLMAttribute;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.SemanticRelationship;
import com.calnera.plmql.cmd.SemanticRelationshipList;
import com.calnera.vplm.ENOVPLMModel.ENOVDrivenExpandServices;
import com.calnera.vplm.bindObjects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Path;
import matrix.db.PathWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

public abstract class SemanticRelationMigrationPathImpl
{
	private static final Logger _log					=	Logger.getLogger(SemanticRelationMigrationPathImpl.class.getName());
	private static final String _PATH_TYPE_AS_STRING_	=	"SemanticRelation";
	private static String		_ELEMENT_FIELD_SEPARATOR_	=	"\u0007";

	// Attributes SR
	private static final String MX_Semantics_ATTR					=	"Semantics";
	private static final String MX_Role_ATTR						=	"Role";
	private static final String MX_IDRel_ATTR						=	"IDRel";
	private static final String MX_PrivateData_ATTR					=	"PrivateData";
	private static final String MX_AppIndex_ATTR					=	"AppIndex";
	private static final String MX_RoleSemantics_ATTR				=	"RoleSemantics";
	private static final String MX_OutOfScopes_ATTR					=	"OutOfScopes";
	private static final String MX_TargetPIDs_ATTR					=	"physicalid";
	private static final String MX_TargetLIDs_ATTR					=	"logicalid";
	private static final String MX_TargetMIDs_ATTR					=	"majorid";
	private static final String MX_TargetTypes_ATTR					=	"type";
	private static final String MX_ProxyStamps_ATTR					=	"proxystamp";
	private static final String MX_ProxyStampRelevancies_ATTR		=	"relevant";

	// Selectables SR
	private static final String MX_Semantics_SELECTABLE						=	"attribute["				+	MX_Semantics_ATTR				+	"]";
	private static final String MX_Role_SELECTABLE							=	"attribute["				+	MX_Role_ATTR					+	"]";
	private static final String MX_RoleSemantics_SELECTABLE					=	"attribute["				+	MX_RoleSemantics_ATTR			+	"]";
	private static final String MX_IDRel_SELECTABLE							=	"attribute["				+	MX_IDRel_ATTR					+	"]";
	private static final String MX_PrivateData_SELECTABLE					=	"attribute["				+	MX_PrivateData_ATTR				+	"]";
	private static final String MX_AppIndex_SELECTABLE						=	"attribute["				+	MX_AppIndex_ATTR				+	"]";
	private static final String MX_OutOfScopes_SELECTABLE					=	"attribute["				+	MX_OutOfScopes_ATTR				+	"]";
	private static final String MX_TargetPIDs_SELECTABLE					=	"element."					+	MX_TargetPIDs_ATTR;
	private static final String MX_TargetLIDs_SELECTABLE					=	"element."					+	MX_TargetLIDs_ATTR;
	private static final String MX_TargetMIDs_SELECTABLE					=	"element."					+	MX_TargetMIDs_ATTR;
	private static final String MX_TargetTypes_SELECTABLE					=	"element."					+	MX_TargetTypes_ATTR;
	private static final String MX_ProxyStamps_SELECTABLE					=	"element."					+	MX_ProxyStamps_ATTR;
	private static final String MX_ProxyStampRelevancies_SELECTABLE			=	"element."					+	MX_ProxyStampRelevancies_ATTR;
	private static final String MX_PId_SELECTABLE							=	MX_TargetPIDs_ATTR;
	private static final String MX_LId_SELECTABLE							=	MX_TargetLIDs_ATTR;
	private static final String MX_MId_SELECTABLE							=	MX_TargetMIDs_ATTR;
	private static final String MX_Modified_SELECTABLE						=	"modified";
	private static final String MX_UpdateStamp_SELECTABLE					=	"updatestamp";
	private static final String MX_C_UpdateStamp_SELECTABLE				=	"attribute[VPLMatt/PLMEntity/C_updatestamp]"; 
	private static final String MX_OwnerPId_SELECTABLE						=	"to.physicalid";

	private static final String SR_FROM_BO									=	"paths[" + _PATH_TYPE_AS_STRING_ + "].path.";

	/**
	 * Get the ErrorObjects of the elements referenced by the Semantic Relations
	 * of the specified V_xxx Migration Path Business Object.
	 * 
	 * @param ctx			matrix context
	 * @param pathWithSrs	Migration Path contained a set of Semantic Relations from which we'll
	 * 						get the elements referenced
	 * @return one array of ErrorObject per Semantic Relation, sorted by IDRel, each holding
	 * one ErrorObject per target element of that Semantic Relation
	 * @throws MatrixException
	 */
	public static ErrorObject[][] GetPointedElementsFromOwner(Context ctx, BusinessObject pathWithSrs) throws MatrixException {
		_log.entering(_log.getName(), "GetPointedElementsFromOwner", pathWithSrs);
		ErrorObject[][] output = null;

		if (null != ctx && null != pathWithSrs) {
			// get sr information without Proxy Stamps
	    		Map<Integer, PathWithSelect> pathId2SR		=	new HashMap();
			List<Integer> idRelSrIDs					=	new ArrayList<Integer>();
			List<PLMID> allOrderedSrs					=	new ArrayList<PLMID>();
			
			get(ctx, pathWithSrs, idRelSrIDs, pathId2SR, allOrderedSrs);
			
			// load modification date and update stamps of all the target elements
			StringList selectables		=	new StringList();
			selectables.add(MX_Modified_SELECTABLE);
			selectables.add(MX_UpdateStamp_SELECTABLE);
		   	selectables.add(MX_C_UpdateStamp_SELECTABLE);	   	
			Map		output1Temp			=	new HashMap();
			Object[]	output1				=	bindObjects.loadListOfObjects(ctx, allOrderedSrs, selectables);
			for (int i=0; i<output1.length; i++) {
				String pIp		=	((PLMID) allOrderedSrs.get(i)).getPid();
				ErrorObject targetElt	=	(ErrorObject) output1[i];
				output1Temp.put(pIp, targetElt);
			}

			// generate arrays
			output		=	new ErrorObject[idRelSrIDs.size()][];
			
			// sort by idRel
			Collections.sort(idRelSrIDs);
			
			int iSr			=	0;
			for (Integer idRelSrID : idRelSrIDs)
			{
				PathWithSelect				orderedSR				=	pathId2SR.get(idRelSrID);
				String						tmpSROTargetIdsWithAsterisk	=	orderedSR.getSelectData(MX_TargetPIDs_SELECTABLE);
				String[]					tmpSROTargetIds		=	tmpSROTargetIdsWithAsterisk.split(_ELEMENT_FIELD_SEPARATOR_);

				output[iSr]	=	new ErrorObject[tmpSROTargetIds.length];

				for (int iElement=0; iElement<tmpSROTargetIds.length; iElement++) {
					String		tmpSROTargetId	=	tmpSROTargetIds[iElement];

					ErrorObject	error			=	(ErrorObject) output1Temp.get(tmpSROTargetId);
					output[iSr][iElement]		=	error;
				}
				iSr++;
			}
		} else {
			throw new RuntimeException("Cannot execute GetPointedElementsFromOwner(" + (null == ctx?"null":ctx) + "," + (null == pathWithSrs?"null":pathWithSrs) + ") because of null argument");
		}

		return output;
	}

	/**
	 * Create the specified Semantic Relations on the specified V_xxx Migration Path Business Object.
	 * 
	 * @param ctx			matrix context
	 * @param pathWithSR	Business Object that will receive the Semantic Relations
	 * @param srs			list of Semantic Relations
	 * @throws MatrixException
	 */
	public static void CreateSRs(Context ctx, BusinessObject pathWithSR, List<SemanticRelationMigration.SR> srs) throws MatrixException {
		if (null != ctx && null != pathWithSR) {
			List<SRLogEntry> logEntries			=	new ArrayList<SRLogEntry>();
			PLMID plmID						=	MatrixObject.buildPLMID(ctx, pathWithSR);
			PLMAttribute vmlAttribute		=	computeSRAttributeName(ctx, pathWithSR);
			SemanticRelationshipList semanticRelation					=	new SemanticRelationshipList(4);	

			boolean synchronizable			=	false;
	
			for (SemanticRelationMigration.SR sr : srs) {
				SemanticRelationship singleSemanticRel				=	SemanticRelationship.buildSemanticRelation(sr.getPathElements(), sr.getIDRel(), sr.getSemantics(), sr.getRole(), sr.getAppIndex(), sr.getPrivateData(), sr.getTriplets());			
				synchronizable								|=	sr.isSynchronizable();

				semanticRelation.add(singleSemanticRel);					
			}
	
			logEntries.add(new SRLogEntry(plmID, vmlAttribute, semanticRelation));
		
			SemanticRelation.CreateSRs(ctx, logEntries, pathWithSR);						
		} else {
			throw new RuntimeException("Cannot execute CreateSRs(" + (null == ctx?"null":ctx) + "," + (null == pathWithSR?"null":pathWithSR) + "," + (null == srs?"null":srs) + ") because of null argument");
		}	
	}

	/**
	 * Delete all the Semantic Relations on the specified V_xxx Migration Path Business Object.
	 * 
	 * @param ctx			matrix context
	 * @param pathWithSR	Business Object from which the Semantic Relations are deleted
	 * @throws MatrixException
	 */
	public static void DeleteSRs(Context ctx, BusinessObject pathWithSR) throws MatrixException {
		if (null != ctx && null != pathWithSR) {
			SemanticRelationship.deleteSR(ctx, pathWithSR);
		} else {
			throw new RuntimeException("Cannot execute DeleteSRs(" + (null == ctx?"null":ctx) + "," + (null == pathWithSR?"null":pathWithSR) + ") because of null argument");
		}
	}

	/**
	 * @see UpdateSRs(Context ctx, BusinessObject pathWithSr, ErrorObject[][] errorObjectsBeforeUpdate, ErrorObject[][] errorObjectsAfterUpdate, Map<String, String> elementSOCUpdate)
	 * elementSOCUpdate = null
	 * 
	 * @param ctx								matrix context
	 * @param pathWithSr						path V_xxx from which the Semantic Relations are updated
	 * @param errorObjectsBeforeUpdate			Specification, Where used and Expand ErrorObject arrays before the operation (update vaults or change SOC). The array
	 * 											must correspond to the array returned by GetPointedElementsFromOwner method.
	 * @param errorObjectsAfterUpdate			Specification, Where used and Expand ErrorObject arrays after the operation (update vaults or change SOC). The array
	 * 											must correspond to the array returned by GetPointedElementsFromOwner method.
	 * @throws MatrixException always, as the delegate is not implemented
	 */
	public static void UpdateSRs(Context ctx, BusinessObject pathWithSr, ErrorObject[][] errorObjectsBeforeUpdate, ErrorObject[][] errorObjectsAfterUpdate) throws MatrixException {
		UpdateSRs(ctx, pathWithSr, errorObjectsBeforeUpdate, errorObjectsAfterUpdate, null);
	}
   
	/**
	 * Deprecated: updating the Semantic Relations of a V_xxx Path is not implemented
	 * for Semantic Relations on paths.
	 * 
	 * @param ctx								matrix context
	 * @param pathWithSr						V_xxx path from which the Semantic Relations are updated
	 * @param errorObjectsBeforeUpdate			Specification, Where used and Expand ErrorObject arrays before the operation (update vaults or change SOC). The array
	 * 											must correspond to the array returned by GetPointedElementsFromOwner method.
	 * @param errorObjectsAfterUpdate			Specification, Where used and Expand ErrorObject arrays after the operation (update vaults or change SOC). The array
	 * 											must correspond to the array returned by GetPointedElementsFromOwner method.
	 * @param elementSOCUpdate					elementSOCUpdate Key = pid target element whose was updated during update stamp computation 
	 * 											and Value = soc updated
	 * @throws MatrixException always
	 */
	public static void UpdateSRs(Context ctx, BusinessObject pathWithSr, ErrorObject[][] errorObjectsBeforeUpdate, ErrorObject[][] errorObjectsAfterUpdate, Map<String, String> elementSOCUpdate) throws MatrixException {	
		throw new MatrixException("Method Deprecated. Not Implemented with SR on Paths.");
	}
  
	/**
	 * Get the Semantic Relation data of the current V_xxx Migration Path Business Object. 
	 * If no PLMID list is specified get only the IDRel of the Semantic Relations
	 *
	 * @param ctx			matrix context
	 * @param pathWithSR	Migration Path Business Object holding the Semantic Relations
	 * @param indexSrs		output parameter, list of IDRel of the Semantic Relations
	 * @param pathId2SR		output parameter, map of IDRel, Semantic Relation data
	 * @param allOrderedSrs	output parameter, list of target elements of the Semantic Relations.
	 * 						Can be null if SR are not necessary.
	 * @throws MatrixException
	 */
	private static void get(Context ctx, BusinessObject pathWithSR, List<Integer> indexSrs, Map<Integer, PathWithSelect> pathId2SR, List<PLMID> allOrderedSrs) throws MatrixException {
		// get ID of SR
		String[] oid							=	{pathWithSR.getObjectId()};
		
		StringList selectables					=	new StringList();
		StringList listSrIds					=	new StringList();

		selectables.add(SR_FROM_BO + "id");

		BusinessObjectWithSelectList		out				=	BusinessObject.getSelectBusinessObjectData(ctx,oid,selectables);
		BusinessObjectWithSelectItr			itr				=	new BusinessObjectWithSelectItr(out);

		while (itr.next()) {
			BusinessObjectWithSelect	tempObject		=	itr.obj();
			StringList			tmpSROids		=	tempObject.getSelectDataList(SR_FROM_BO + "id");

			if (tmpSROids ==null){
				continue;
			}
			
			for (int i=0;i<tmpSROids.size();i++) {
				String tmpSROid	=	(String)tmpSROids.get(i);

				if (tmpSROid!=null) {
    					_log.log(Level.FINEST, "tmpSROid: {0}", tmpSROid);

					listSrIds.add(tmpSROid);
				}
			}
		}

		// get IdRel of SR & targets PLMid
		String[] SRsOID					=	new String[listSrIds.size()];
	
		listSrIds.toArray(SRsOID);
		selectables							=	new StringList();
		selectables.add(MX_IDRel_SELECTABLE);
		if (null != allOrderedSrs) {
			selectables.add(MX_TargetPIDs_SELECTABLE);
			selectables.add(MX_TargetLIDs_SELECTABLE);
			selectables.add(MX_TargetTypes_SELECTABLE);
		}

		Iterator				iterator			=	Path.getSelectPathData(ctx, SRsOID, selectables, false).iterator();
		
		PathWithSelect					tempPath			=	null;
		
		while (iterator.hasNext()) {

			tempPath							=	(PathWithSelect)iterator.next(); 

    		String tmpIdRelString			=	tempPath.getSelectData(MX_IDRel_SELECTABLE);
    		Integer tmpIndexInteger			=	new Integer(tmpIdRelString);

			indexSrs.add(tmpIndexInteger);
    			pathId2SR.put(tmpIndexInteger,tempPath);

			if (null != allOrderedSrs) {
				String tmpTargetsPIdStringWithSpecialChar	=	tempPath.getSelectData(MX_TargetPIDs_SELECTABLE);
				String tmpTargetsLIdStringWithSpecialChar	=	tempPath.getSelectData(MX_TargetLIDs_SELECTABLE);
				String tmpTargetsTypeStringWithSpecialChar	=	tempPath.getSelectData(MX_TargetTypes_SELECTABLE);

				String[] tmpTargetsPIdString				=	tmpTargetsPIdStringWithSpecialChar.split(_ELEMENT_FIELD_SEPARATOR_);
				String[] tmpTargetsLIdString				=	tmpTargetsLIdStringWithSpecialChar.split(_ELEMENT_FIELD_SEPARATOR_);
				String[] tmpTargetsMIdString				=	tmpTargetsPIdString;
				String[] tmpTargetsTypeString				=	tmpTargetsTypeStringWithSpecialChar.split(_ELEMENT_FIELD_SEPARATOR_);

				for (int i=0; i<tmpTargetsPIdString.length; i++) {
					PLMID tmpTargetPLMid	=	new PLMID(tmpTargetsTypeString[i],
													  tmpTargetsPIdString[i],
													  tmpTargetsLIdString[i],
													  tmpTargetsMIdString[i]);
					
					if (!allOrderedSrs.contains(tmpTargetPLMid)) {
						allOrderedSrs.add(tmpTargetPLMid);
					}
				}
			}
		}

	}
	/**
	 * Compute the attribute for the SR for the specified business object,
	 * V_PathRelations when the type is neither a PLMConnection nor a PLMPort.
	 * @param ctx matrix context
	 * @param obj The Business Object to be handled
	 * @return SR Attribute of the Object, or null if the object is null.
	 */
	private static PLMAttribute computeSRAttributeName(Context ctx, BusinessObject obj) throws MatrixException {
		PLMAttribute attribute=null;

		if (obj==null)
			  return null;

		obj.open(ctx);

		if(ENOVDrivenExpandServices.IsAKindOf(ctx, "PLMConnection", obj.getTypeName())){
			  attribute = new PLMAttribute("V_SRs","","","VPLMrel/PLMConnection/V_SRs","attribute[V_SRs]",5,33);
		}else 
			if(ENOVDrivenExpandServices.IsAKindOf(ctx, "PLMPort", obj.getTypeName())){
			  attribute = new PLMAttribute("V_SR","","","VPLMrel/PLMPort/V_SR","attribute[V_SR]",5,33);
		}else{
			  attribute = new PLMAttribute("V_PathRelations","","","VPLMrel/V_PathRelations","attribute[V_PathRelations]",5,33);
		}

		return attribute;
	}   	
}

/*
 * Gathers the attribute names and selectables used for semantic relations, a nested SR class that
 * accumulates one relation's path and settings, and static entry points that forward to
 * SemanticRelationMigrationPathImpl. A caller fills SR objects through the setters and repeated
 * addPathElement calls, then passes them as a list to CreateSRs for an owner business object.
 * GetPointedElementsFromOwner returns the path elements as a two-dimensional ErrorObject array,
 * and UpdateSRs takes two such arrays, one for latest and one for current revisions.
 */
package com.calnera.plmql;

import com.calnera.plmql.cmd.MatrixObject;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.SemanticRelationship;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;

public abstract class SemanticRelationMigration
{
	private static final String UPDTSTP = "updatestamp";
	private static final String _REL_TYPE_AS_STRING_ = "VPLMrel/VPMSemanticRelation";

	// My Structure Path
	public static class SR
	{
		/**
		 * PLMIDs of the path elements in the order they were added; stays null until the first
		 * addPathElement call.
		 */
		private ArrayList _pathElements;
		private int _idRel;					// idRel
		private String _semantics;
		private String _role;
		private int _appIndex;
		private String _privateData;
		/**
		 * Parallel to _pathElements: the triplet at index i describes the element at index i.
		 */
		private ArrayList _triplets;
		/**
		 * Becomes true as soon as one element is added with b set, and never goes back to false.
		 */
		private boolean _isSynchronizable;
	
	
		public SR()
		{
			_pathElements = null;
			_idRel= 0;
			_semantics= null;
			_role= null;
			_appIndex = 0;
			_privateData= null;
			_triplets= null;
			_isSynchronizable= false;
		}
		
	
		/**
		 * Returns the live list, which is null if no element was added yet.
		 */
		protected ArrayList getPathElements(){ return _pathElements;}

		/**
		 * Appends one element to the path: reads its updatestamp, builds its PLMID with mode 1
		 * when bLatestRev is set and mode 0 otherwise, and records a triplet for it.
		 */
		public void addPathElement(Context ctx,ErrorObject eo, boolean bLatestRev, boolean b) throws MatrixException
		{			
			if(null == _pathElements) _pathElements = new ArrayList();
			//---- cet element
			Object oidorplmid = "";
			// Timestamp kept when the selected updatestamp is null or empty.
			String ts =  "00000000000000000000000000000000";
			if(true == bLatestRev)
			{
				String stampLastRev = MatrixPLMQL.getSelectData(UPDTSTP,eo);
				if(null != stampLastRev && stampLastRev.length() > 0)
					ts = stampLastRev;
				oidorplmid = MatrixObject.buildPLMID(ctx,eo,1);
			}
			else
			{
				String stampCurrent = "";
				if(((Object) eo) instanceof RelationshipWithSelect)
				{
					stampCurrent = MatrixPLMQL.getSelectData(UPDTSTP,eo);
				}
				else
				{
					stampCurrent = MatrixPLMQL.getSelectData(UPDTSTP,eo);
				}
				
				if(null != stampCurrent && stampCurrent.length() > 0)
					ts = stampCurrent;				
				oidorplmid = MatrixObject.buildPLMID(ctx,eo,0);
			}
			//---- path
			_pathElements.add(oidorplmid);

			//---- triplets
			if(null == _triplets) _triplets = new ArrayList();
		
			// Triplet fields: "Rel" or "NotRel" from b, the fixed text "NotValuated", then the
			// stamp; e.g. adding elements with b=false then b=true gives NotRel then Rel, and
			// _isSynchronizable ends true.
			_triplets.add( new SemanticRelationship.SRTriplet( ( b ? "Rel" : "NotRel" ) ,"NotValuated",ts) );
			
			//maj indicateur de synchronisabilite
			_isSynchronizable |= b;	
		}
	
		protected int getIDRel(){ return _idRel; }
		public void setIDRel(int i){ _idRel = i; }
		
		
		protected String getSemantics(){ return _semantics; }
		public void setSemantics(String str){ _semantics = str; }
		
		protected String getRole(){ return _role; }
		public void setRole(String str){ _role = str; }
		
		protected int getAppIndex(){ return _appIndex; }
		public void setAppIndex(int i){ _appIndex = i; }
		
		/**
		 * Never returns null, so callers can concatenate the result without a check.
		 */
		protected String getPrivateData(){ return (null != _privateData) ? _privateData : "" ; }
		public void setPrivateData(String str){ _privateData = str; }
		
		/**
		 * Returns the live list, null before the first addPathElement.
		 */
		protected ArrayList getTriplets(){ return _triplets; }
		protected boolean isSynchronizable(){ return _isSynchronizable; }
	}

	/**
	 * Escaped form for String.split, which takes a regex; an unescaped "|" would split between
	 * every character.
	 */
	private static String _ELEMENT_FIELD_SEPARATOR_ 				= "\\|";
	/**
	 * Literal pipe used when joining fields back into one value.
	 */
	private static String _ELEMENT_FIELD_SEPARATOR_SAVE_ 			= "|";

	private static final String MX_V_SRAttributeName_ATTR 			= "VPLMatt/VPMSemanticRelation/V_SRAttributeName";
	private static final String MX_Semantics_ATTR 					= "VPLMatt/VPMSemanticRelation/V_Semantics";
	private static final String MX_Role_ATTR 						= "VPLMatt/VPMSemanticRelation/V_Role";
	private static final String MX_IDRel_ATTR 						= "VPLMatt/VPMSemanticRelation/C_IDRel";
	private static final String MX_LinkedIdRel_ATTR 				= "VPLMatt/VPMSemanticRelation/C_LinkedIdRel";
	private static final String MX_PrivateData_ATTR 				= "VPLMatt/VPMSemanticRelation/V_PrivateData";
	private static final String MX_AppIndex_ATTR 					= "VPLMatt/VPMSemanticRelation/V_AppIndex";
	private static final String MX_RoleSemantics_ATTR 				= "VPLMatt/VPMSemanticRelation/C_RoleSemantics";
	private static final String MX_TargetPIDs_ATTR 					= "VPLMatt/VPMSemanticRelation/V_TargetPIDs";
	private static final String MX_TargetLIDs_ATTR 					= "VPLMatt/VPMSemanticRelation/V_TargetLIDs";
	private static final String MX_TargetMIDs_ATTR 					= "VPLMatt/VPMSemanticRelation/V_TargetMIDs";
	private static final String MX_TargetTypes_ATTR 				= "VPLMatt/VPMSemanticRelation/V_TargetTypes";
	private static final String MX_ProxyStamps_ATTR 				= "VPLMatt/VPMSemanticRelation/V_ProxyStamps";
	private static final String MX_OutOfScopes_ATTR 				= "VPLMatt/VPMSemanticRelation/V_OutOfScopes";
	private static final String MX_ProxyStampRelevancies_ATTR 		= "VPLMatt/VPMSemanticRelation/V_ProxyStampRelevancies";

	private static final String MX_HashTargetPIDs1_ATTR 			= "VPLMatt/VPMSemanticRelation/V_HashTargetPIDs1";
	private static final String MX_HashReverseTargetPIDs1_ATTR 		= "VPLMatt/VPMSemanticRelation/V_HashReverseTargetPIDs1";
	private static final String MX_HashTargetMIDs_ATTR 				= "VPLMatt/VPMSemanticRelation/V_HashTargetMIDs";
	private static final String MX_HashReverseTargetMIDs_ATTR 		= "VPLMatt/VPMSemanticRelation/V_HashReverseTargetMIDs";

	private static final String MX_V_SRAttributeName_SELECTABLE 	= "attribute["+MX_V_SRAttributeName_ATTR+"]";
	private static final String MX_Semantics_SELECTABLE 			= "attribute["+MX_Semantics_ATTR+"]";
	private static final String MX_Role_SELECTABLE 					= "attribute["+MX_Role_ATTR+"]";
	private static final String MX_RoleSemantics_SELECTABLE 		= "attribute["+MX_RoleSemantics_ATTR+"]";
	private static final String MX_IDRel_SELECTABLE 				= "attribute["+MX_IDRel_ATTR+"]";
	private static final String MX_LinkedIdRel_SELECTABLE 			= "attribute["+MX_LinkedIdRel_ATTR+"]";
	private static final String MX_PrivateData_SELECTABLE 			= "attribute["+MX_PrivateData_ATTR+"]";
	private static final String MX_AppIndex_SELECTABLE 				= "attribute["+MX_AppIndex_ATTR+"]";

	private static final String MX_TargetPIDs_SELECTABLE 			= "attribute["+MX_TargetPIDs_ATTR+"]";
	private static final String MX_TargetLIDs_SELECTABLE 			= "attribute["+MX_TargetLIDs_ATTR+"]";
	private static final String MX_TargetMIDs_SELECTABLE 			= "attribute["+MX_TargetMIDs_ATTR+"]";
	private static final String MX_TargetTypes_SELECTABLE 			= "attribute["+MX_TargetTypes_ATTR+"]";
	private static final String MX_ProxyStamps_SELECTABLE 			= "attribute["+MX_ProxyStamps_ATTR+"]";
	private static final String MX_OutOfScopes_SELECTABLE 			= "attribute["+MX_OutOfScopes_ATTR+"]";
	private static final String MX_ProxyStampRelevancies_SELECTABLE = "attribute["+MX_ProxyStampRelevancies_ATTR+"]";

	private static final String MX_HashTargetPIDs1_SELECTABLE 		= "attribute["+MX_HashTargetPIDs1_ATTR+"]";
	private static final String MX_HashReverseTargetPIDs1_SELECTABLE= "attribute["+MX_HashReverseTargetPIDs1_ATTR+"]";
	private static final String MX_HashTargetMIDs_SELECTABLE 		= "attribute["+MX_HashTargetMIDs_ATTR+"]";
	private static final String MX_HashReverseTargetMIDs_SELECTABLE = "attribute["+MX_HashReverseTargetMIDs_ATTR+"]";

	/**
	 * Selectables read on the relationship itself: to.id and to.physicalid give its owner end, the
	 * others give the relationship's own ids.
	 */
	private static final String MX_OwnerId_SELECTABLE = "to.id";
	private static final String MX_PId_SELECTABLE = "physicalid";
	private static final String MX_LId_SELECTABLE = "logicalid";
	private static final String MX_MId_SELECTABLE = "majorid";
	private static final String MX_OwnerPId_SELECTABLE = "to.physicalid";
	/**
	 * Prefix that, placed before a selectable, reads it on the semantic-relation connections
	 * reached through to[...] from a business object.
	 */
	private static final String SR_FROM_BO = "to["+_REL_TYPE_AS_STRING_+"].";


	/**
	 * Delegue a SemanticRelationMigrationPathImpl la recherche des elements pointes par les SR du proprietaire
	 */
	public static ErrorObject[][] GetPointedElementsFromOwner(Context ctx, BusinessObject owner) throws MatrixException
	{
			// Returns, per semantic relation of the owner, the array of elements its path points
			// to.
			return SemanticRelationMigrationPathImpl.GetPointedElementsFromOwner(ctx, owner);
	}

	public static void CreateSRs(Context ctx, BusinessObject owner, List<SR> listSR) throws MatrixException
	{
		// Each SR in listSR is expected to be filled through its setters and addPathElement before
		// this call.
		SemanticRelationMigrationPathImpl.CreateSRs(ctx, owner, listSR);
	}

	public static void DeleteSRs(Context ctx, BusinessObject owner) throws MatrixException
	{
		SemanticRelationMigrationPathImpl.DeleteSRs(ctx, owner);
	}

	public static void UpdateSRs(Context ctx, BusinessObject owner, ErrorObject[][] pathElementsLatest, ErrorObject[][] pathElementsCurrent) throws MatrixException
	{
		// Same as the five-argument form with a null revision map.
		UpdateSRs(ctx, owner, pathElementsLatest, pathElementsCurrent, null);
	}

	public static void UpdateSRs(Context ctx, BusinessObject owner, ErrorObject[][] pathElementsLatest, ErrorObject[][] pathElementsCurrent, Map<String, String> mRefidRev) throws MatrixException
	{
		// mRefidRev may be null, as the four-argument overload passes it.
		SemanticRelationMigrationPathImpl.UpdateSRs(ctx, owner, pathElementsLatest, pathElementsCurrent, mRefidRev);
	}


}

/*
 * Decides whether a business object may be edited or is reserved, by reading selectables such as
 * reservedby, attribute[RepoPrivilege], cestamp and the workspace attributes and relationships.
 * Most checks come in three forms. An instance method forwards the object held at construction. A
 * static Context overload reuses the object's select data when it already carries the needed key,
 * and otherwise fetches that one selectable from the database. A static overload on a
 * BusinessObjectWithSelect holds the actual rule. Several checks also append the raw value they
 * read to a caller-supplied StringBuffer, so the caller can report it.
 */
package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.save.WorkspaceMappingServices;
import com.calnera.plmql.cmd.workspace.WSP_Constants;
import com.calnera.vplm.ENOVPLMModel.ENOVDrivenExpandServices;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectItr;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class BusinessObjectEditabilityServices extends EditabilityServices {

	private static final String STRING_PLMREFERENCE = "PLMReference";
	private static final String STRING_PLMCORE_REP_REFERENCE = "PLMCoreRepReference";
	private static final String STRING_PLMCORE_REFERENCE = "PLMCoreReference";
	private static final String STRING_PLMPORT = "PLMPort";
	private static final String STRING_PLMCONNECTION = "PLMConnection";
	/**
	 * Object that the instance methods forward to their static counterparts.
	 */
	private BusinessObject	_bo = null;
	
	public BusinessObjectEditabilityServices(BusinessObject bo) {
		super();
		_bo = bo;
	}
	
	public boolean isReserved(Context context, StringBuffer reservedBy) throws MatrixException {
		return isReserved(context, _bo, reservedBy);
	}

	public static boolean isReserved(Context context, BusinessObject bo,
			StringBuffer reservedBy) throws MatrixException {
		boolean result = false;
		BusinessObjectWithSelect bows = null;
		if (bo instanceof BusinessObjectWithSelect) {
			BusinessObjectWithSelect lbows = (BusinessObjectWithSelect) bo;
			// A non-null select list for reservedby means the object was already loaded with that
			// selectable, so no extra database round trip is needed.
			if (lbows.getSelectDataList("reservedby") != null) {
				bows = lbows;
			}
		}
		if (bows == null) {
			// load the data if no relevant data is found within the input BO
			String [] bos = {bo.getObjectId()};
			StringList reservedbyStringList = new StringList();
			reservedbyStringList.addElement("reservedby");
			// Fetches only reservedby for this single id; the first element of the returned list
			// is this object's data.
			bows = (BusinessObjectWithSelect) BusinessObject.getSelectBusinessObjectData(context, bos, reservedbyStringList).get(0);
		}
		if (bows != null) {
			result = isReserved(bows, reservedBy);
		}
		return result;
	}

	/**
	 * Returns true when reservedby is non-empty and appends that value to reservedBy. The buffer
	 * is appended to, not cleared, so pass an empty one to get only this object's value; an empty
	 * string gives false and leaves the buffer unchanged.
	 */
	public static boolean isReserved(BusinessObjectWithSelect bows,
			StringBuffer reservedBy) {
		boolean result = false;
		String reservedbycheck = bows.getSelectData("reservedby");
		if (reservedbycheck.length() > 0) {
			reservedBy.append(reservedbycheck);
			result = true;
		}
		return result;
	}

	public boolean isEditable(Context context) throws MatrixException {
		return isEditable(context, _bo);
	}

	public static boolean isEditable(Context context, BusinessObject bo)
			throws MatrixException {
		boolean result = false;
		if (null == bo) {
			return result;
		}
		// Opens the object against the context before its type name and access checks are read.
		bo.open(context);
		// Branches are tried in order and the first kind the type matches wins, so a subtype of
		// PLMCoreReference gets only the two checks here; each && chain stops at the first failed
		// access check.
		if (ENOVDrivenExpandServices.IsAKindOf(context, STRING_PLMCORE_REFERENCE, bo.getTypeName())) {
			result = bo.checkAccess(context, (short) 1) &&
				bo.checkAccess(context, (short) 19);
		} else if (ENOVDrivenExpandServices.IsAKindOf(context, STRING_PLMCORE_REP_REFERENCE, bo.getTypeName())) {
			// Representation references, ports and connections all need access codes 1, 19, 4, 3
			// and 5; a type matching none of the four kinds stays not editable.
			result = bo.checkAccess(context, (short) 1) &&
				bo.checkAccess(context, (short) 19) &&
				bo.checkAccess(context, (short) 4) &&
				bo.checkAccess(context, (short) 3) &&
				bo.checkAccess(context, (short) 5);
		} else if (ENOVDrivenExpandServices.IsAKindOf(context, STRING_PLMPORT, bo.getTypeName())) {
			result = bo.checkAccess(context, (short) 1) &&
				bo.checkAccess(context, (short) 19) &&
				bo.checkAccess(context, (short) 4) &&
				bo.checkAccess(context, (short) 3) &&
				bo.checkAccess(context, (short) 5);
		} else if (ENOVDrivenExpandServices.IsAKindOf(context, STRING_PLMCONNECTION, bo.getTypeName())) {
			result = bo.checkAccess(context, (short) 1) &&
				bo.checkAccess(context, (short) 19) &&
				bo.checkAccess(context, (short) 4) &&
				bo.checkAccess(context, (short) 3) &&
				bo.checkAccess(context, (short) 5);
		}
		return result;
	}

	/**
	 * Reports a change only when a stamp to compare is given and the object carries a non-empty
	 * cestamp. Both are compared as byte arrays decoded from hex after upper-casing, so a stamp
	 * built from "0a1b" equals one read as "0A1B" and gives false; a missing object stamp also
	 * gives false.
	 */
	public static boolean hasChanged(BusinessObjectWithSelect bows, CEStamp member_ces) {
		boolean result = false;
		if (null != member_ces) {
			String bows_ces = bows.getSelectData(CEStamp.MX_CESTAMP_ATTR);
			if (null != bows_ces && bows_ces.length() > 0) {
				CEStamp bows_ces2 = new CEStamp(bows_ces);
				result = member_ces.equals(bows_ces2) != true;
			} else {
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}
	
	public boolean isEditableAccordingToRepoPrivilege(Context context, String relationshipsForExParams,
			boolean strict, StringBuffer repoPrivilege_sb) throws MatrixException {
		return isEditableAccordingToRepoPrivilege(context, _bo, relationshipsForExParams, strict, repoPrivilege_sb);
	}

	/**
	 * Same reuse-or-fetch pattern as isReserved, applied to attribute[RepoPrivilege]; if no data
	 * is obtained, the object counts as editable.
	 */
	public static boolean isEditableAccordingToRepoPrivilege(Context context, BusinessObject bo,
			String relationshipsForExParams, boolean strict, StringBuffer repoPrivilege_sb) throws MatrixException {
		boolean editability = true;
		BusinessObjectWithSelect bows = null;
		if (bo instanceof BusinessObjectWithSelect) {
			BusinessObjectWithSelect lbows = (BusinessObjectWithSelect) bo;
			if (lbows.getSelectDataList("attribute[RepoPrivilege]") != null) {
				bows = lbows;
			}
		}
		if (null == bows) {
			// load the attribute if the input BO does not carry it
			String [] bos = {bo.getObjectId()};
			StringList selects = new StringList();
			selects.addElement("attribute[RepoPrivilege]");
			bows = (BusinessObjectWithSelect) BusinessObject.getSelectBusinessObjectData(context, bos, selects).get(0);
		}
		if (bows != null) {
			editability = isEditableAccordingToRepoPrivilege(bows, strict, repoPrivilege_sb);
		}
		return editability;
	}

	/**
	 * Defaults to full access when no select data is obtained; otherwise the
	 * BusinessObjectWithSelect overload decides.
	 */
	public static boolean isRepoPrivilegeFullEdit(Context context, BusinessObject bo,
			String relationshipsForExParams, StringBuffer repoPrivilege_sb) throws MatrixException {
		boolean isFullAccess = true;
		BusinessObjectWithSelect bows = null;
		if (bo instanceof BusinessObjectWithSelect) {
			BusinessObjectWithSelect lbows = (BusinessObjectWithSelect) bo;
			if (lbows.getSelectDataList("attribute[RepoPrivilege]") != null) {
				bows = lbows;
			}
		}
		if (null == bows) {
			// load the attribute if the input BO does not carry it
			String [] bos = {bo.getObjectId()};
			StringList selects = new StringList();
			selects.addElement("attribute[RepoPrivilege]");
			bows = (BusinessObjectWithSelect) BusinessObject.getSelectBusinessObjectData(context, bos, selects).get(0);
		}
		if (bows != null) {
			isFullAccess = isRepoPrivilegeFullEdit(bows, repoPrivilege_sb);
		}
		return isFullAccess;
	}

	/**
	 * Only the value "2" with strict set makes the object not editable; any other value, or "2"
	 * with strict false, keeps it editable. Any non-null value read is appended to
	 * repoPrivilege_sb.
	 */
	public static boolean isEditableAccordingToRepoPrivilege(BusinessObjectWithSelect bows,	
			boolean strict, StringBuffer repoPrivilege_sb) {
		boolean editability = true;
		String repoPrivilege = bows.getSelectData("attribute[RepoPrivilege]");
		 if (null != repoPrivilege) {
			 repoPrivilege_sb.append(repoPrivilege);
			 if ("2".equals(repoPrivilege) && strict) {
				 editability = false;
			 }
		 }
		return editability;
	}

	public static boolean isPreviousVersionEditableAccordingToRepoPrivilege(Context context, BusinessObject bo,
			String relationshipsForExParams, boolean strict, StringBuffer repoPrivilege_sb) throws MatrixException {
		boolean editability = true;
		BusinessObjectWithSelect bows = null;
		if (bo instanceof BusinessObjectWithSelect) {
			BusinessObjectWithSelect lbows = (BusinessObjectWithSelect) bo;
			if (lbows.getSelectDataList("attribute[RepoPrivilege]") != null) {
				bows = lbows;
			}
		}
		if (null == bows) {
			// load the attribute if the input BO does not carry it
			String [] bos = {bo.getObjectId()};
			StringList selects = new StringList();
			selects.addElement("attribute[RepoPrivilege]");
			bows = (BusinessObjectWithSelect) BusinessObject.getSelectBusinessObjectData(context, bos, selects).get(0);
		}
		if (bows != null) {
			editability = isPreviousVersionEditableAccordingToRepoPrivilege(bows, strict, repoPrivilege_sb);
		}
		return editability;
	}

	
	public static boolean isPreviousVersionEditableAccordingToRepoPrivilege(BusinessObjectWithSelect bows,	
			boolean strict, StringBuffer repoPrivilege_sb) {
		
		boolean editability = true;
		String repoPrivilege = bows.getSelectData("attribute[RepoPrivilege]");
		
		 if (null != repoPrivilege) {
			 repoPrivilege_sb.append(repoPrivilege); 
			 // && binds tighter than ||, so "1" blocks editing regardless of strict while "2"
			 // blocks it only when strict; e.g. ("1", false) gives false and ("2", false) gives
			 // true.
			 if ("1".equals(repoPrivilege) || "2".equals(repoPrivilege)  && strict ) { 
				 editability = false; 
			 }
		 }

		return editability;
	}

	/**
	 * Full edit holds when the attribute is null or equals "0"; "1", "2", an empty string or any
	 * other value give false. A null value leaves the buffer untouched.
	 */
	public static boolean isRepoPrivilegeFullEdit(BusinessObjectWithSelect bows,	
			StringBuffer repoPrivilege_sb) {
		boolean isFullAccess = false;
		String repoPrivilege = bows.getSelectData("attribute[RepoPrivilege]");
		 if (null == repoPrivilege) {
			 isFullAccess = true; // default authorization / no restriction
		 } else {
			 repoPrivilege_sb.append(repoPrivilege);
			 if ("0".equals(repoPrivilege)) {
				 isFullAccess = true;
			 }
		 }
		return isFullAccess;
	}

	/**
	 * Expands the object along RootRelType to any type, with physicalid, logicalid, majorid and
	 * type selected, and returns the target of the single relationship found; zero or several
	 * matches throw a MatrixException.
	 */
	public static BusinessObject getOwner(Context context, BusinessObject bo,
			String RootRelType) throws MatrixException {
		RelationshipWithSelectList candidateList = bo.expandSelect(
				context, RootRelType, "*",
				StringList.asList(new String[]{"physicalid", "logicalid", "majorid", "type"}),
				new StringList(), true, false, (short) 1, (short) 0, false).getRelationships();
		if (candidateList.size() != 1) {
			throw new MatrixException("cannot load relationship");
		}
		RelationshipWithSelectItr candidateIt = new RelationshipWithSelectItr(candidateList);
		// The iterator must be advanced once before obj() returns the first relationship.
		candidateIt.next(); // rootRelType
		RelationshipWithSelect relws = (RelationshipWithSelect) candidateIt.obj() ;
		BusinessObject owner = relws.getTarget();
		return owner;
	}

	public static boolean belongsToWorkspace(Context context, BusinessObject bo,
			String workspaceId) throws MatrixException {
		boolean result = false;
		StringList workspaceAttrs = new StringList();
		workspaceAttrs.addElement("attribute[PLMEntity.workspaceid]");
		String[] oids = new String[1];
		oids[0] = bo.getObjectId();
		
		// reuse the input BO data when it already carries the workspace id
		BusinessObjectWithSelect bows = null;
		if(bo instanceof BusinessObjectWithSelect) {
			BusinessObjectWithSelect myBows = (BusinessObjectWithSelect) bo;
			if(myBows.getSelectDataList("attribute[PLMEntity.workspaceid]") != null) {
				bows = myBows;
			}
		}
		
		if(bows == null) {
			bows = (BusinessObjectWithSelect) BusinessObject.getSelectBusinessObjectData(context, oids, workspaceAttrs).get(0);
		}
		if(bows != null) {
			result = belongsToWorkspace(bows, workspaceId);
		}
		return result;
	}

	/**
	 * Compares workspace ids case-insensitively, so "ws1" matches "WS1". A null workspaceId
	 * instead asks whether the object is outside any workspace, which holds for a null or empty
	 * attribute.
	 */
	public static boolean belongsToWorkspace(BusinessObjectWithSelect bows,
			String workspaceId) {
		String bow_id = bows.getSelectData("attribute[PLMEntity.workspaceid]");
		boolean result;
		if (workspaceId != null) {
			result = workspaceId.equalsIgnoreCase(bow_id);
		} else {
			// Returns true if no workspace id is set on the bo
			result = bow_id == null || bow_id.length() == 0;
		}
		return result;
	}
	
	public static boolean belongsToWorkspace(Context context, BusinessObject bo,
			PLMID reference) throws MatrixException {
		// A null PLMID becomes a null workspace id, which tests for objects with no workspace.
		return belongsToWorkspace(context, bo, reference != null ? reference.getPid() : null);
	}
	
	public static boolean belongsToWorkspace(BusinessObjectWithSelect bows,
			PLMID reference) {
		return belongsToWorkspace(bows, reference != null ? reference.getPid() : null);
	}
	
	public WSP_Constants.ResEdit isEditableAccordingToWorkspaceReserve(Context context) throws MatrixException {
		return isEditableAccordingToWSReservationRules(context, _bo);
	}

	/**
	 * Always fetches fresh data, ignoring any select data the object already carries, because the
	 * two relationship selectables are needed as well.
	 */
	public static WSP_Constants.ResEdit isEditableAccordingToWSReservationRules(Context context, BusinessObject bo) throws MatrixException {
		
		WSP_Constants.ResEdit reservationResult = WSP_Constants.ResEdit._EDITABLE_;
		
		String [] bos = {bo.getObjectId()};
		StringList relAttr = new StringList();
		
		// First, get attributes

		relAttr.addElement("physicalid");
		relAttr.addElement("attribute[PLMEntity.workspaceid]");
		// These two selectables are compared case-insensitively against "true" by the rule
		// overload.
		relAttr.addElement("from[WSLocalReserve]");
		relAttr.addElement("to[WSParentReserve]");
		BusinessObjectWithSelect bows = (BusinessObjectWithSelect) BusinessObject.getSelectBusinessObjectData(context, bos, relAttr).get(0);

		// Then check against attributes
		return isEditableAccordingToWSReservationRules(context, bows.getSelectData("physicalid"), bows);
		
	}

	/**
	 * Outcomes: with no workspace id, a true to[WSParentReserve] gives reserved exclusively in
	 * child workspace. With a workspace id and a mapping status other than "2", there are two
	 * outcomes. No local reserve gives not reserved in workspace, and true local and parent
	 * reserves give reserved exclusively in child workspace. Every other case, including status
	 * "2", stays editable.
	 */
	public static WSP_Constants.ResEdit isEditableAccordingToWSReservationRules(Context context, String physicalId, BusinessObjectWithSelect bows) {
		
		WSP_Constants.ResEdit reservationResult = WSP_Constants.ResEdit._EDITABLE_;
		
		// check not in workspace first
		String attrCurentWorkspace=bows.getSelectData("attribute[PLMEntity.workspaceid]");
		if(attrCurentWorkspace!=null && attrCurentWorkspace.length()>0){
			// in workspace and mapping status other than "2"
				if (!WorkspaceMappingServices.getStatus(context, physicalId).equals("2")) {
				if(bows.getSelectData("from[WSLocalReserve]").equalsIgnoreCase("true")){
					// reserved locally: then look at the parent reserve
					// can not edit => in current workspace, reserved in child workspace
					if(bows.getSelectData("to[WSParentReserve]").equalsIgnoreCase("true")){
						reservationResult=WSP_Constants.ResEdit._RESERVED_EXCLUSIVELY_IN_CHILD_WORKSPACE_;
					}
				}else{
					// can not edit => in current workspace, not reserved anywhere
					reservationResult=WSP_Constants.ResEdit._NOT_RESERVED_IN_WORKSPACE_;
				}
			}
		}else{
			// no workspace : check to			
			if(bows.getSelectData("to[WSParentReserve]").equalsIgnoreCase("true")){
				// then reserved in child workspace, and not editable in parent
				reservationResult=WSP_Constants.ResEdit._RESERVED_EXCLUSIVELY_IN_CHILD_WORKSPACE_;
			}
		}
		return reservationResult;
	}

}

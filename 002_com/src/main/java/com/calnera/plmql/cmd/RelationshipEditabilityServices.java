/*
 * Answers editability questions for a single relationship: whether a checkout reserves it, whether
 * it passes two access checks, its repository privilege, which workspace it belongs to, and its
 * workspace reservation mode. Each instance method passes the wrapped relationship to a static
 * counterpart. The static Relationship overloads reuse the object's select data when it already
 * holds the needed key, otherwise query just that select by name. They then hand the
 * RelationshipWithSelect to an overload that applies the actual rule. Several checks append the
 * value they found to a StringBuffer supplied by the caller, as a second output.
 */
package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.save.WorkspaceMappingServices;
import com.calnera.plmql.cmd.workspace.WSP_Constants;

import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class RelationshipEditabilityServices extends EditabilityServices {

	/**
	 * Relationship that every instance method hands to the matching static check; it is set only
	 * by the constructor.
	 */
	private Relationship _rs = null;
	
	public RelationshipEditabilityServices(Relationship rs) {
		_rs = rs;
	}

	/**
	 * This method returns true if the relationship is reserved by a co.
	 * The checkout id is returned in the buffer object.
	 * 
	 * @param context
	 * @param coidbuffer
	 * @return true if the relationship is reserved by a co.
	 * @throws MatrixException
	 */
	@Override
	public boolean isReserved(Context context, StringBuffer coidbuffer) throws MatrixException {
		return isReserved(context, _rs, coidbuffer);
	}
	
	/**
	 * This method returns true if the relationship passed in parameter is reserved by 
	 * a co.
	 * The checkout id is returned in the buffer object.
	 * 
	 * @param context
	 * @param oi is a Relationship object.
	 * @param coidbuffer
	 * @return true if the object is reserved by a co.
	 * @throws MatrixException
	 */
	public static boolean isReserved(Context context, Relationship oi, StringBuffer coidbuffer) throws MatrixException {

		RelationshipWithSelect rws = null;
		boolean bRes = false;
		// The caller's object is reused only if its select data already contains reservedby, which
		// saves a database round trip; otherwise the relationship is fetched again by name with
		// that single select.
		if (oi instanceof RelationshipWithSelect) {
			if (null != ((RelationshipWithSelect)oi).getSelectDataList("reservedby")) {
				rws = (RelationshipWithSelect)oi;
			}
		}
		if (null == rws) {
			String[] relNames = new String[1];
			StringList selects = new StringList();
			relNames[0] = oi.getName();
			selects.addElement("reservedby");
			// Only one name is queried, so the first element of the returned list is this
			// relationship's select data.
			rws = (RelationshipWithSelect)Relationship.getSelectRelationshipData(context, relNames, selects).get(0);
		}
		if (null != rws) {
			bRes = isReserved(rws, coidbuffer);
		}
		return bRes;
	}
	
	public static boolean isReserved(RelationshipWithSelect rws, StringBuffer coidbuffer) {
		
		boolean bRes = false;
		String sCoId = rws.getSelectData("reservedby");
		// An empty reservedby value means not reserved. The buffer is appended to and never
		// cleared, so any earlier content stays in front of the checkout id.
		if (0 < sCoId.length()) {
			coidbuffer.append(sCoId);
			bRes = true;
		}
		return bRes;
	}
	
	@Override
	public boolean isEditable(Context ctx) throws MatrixException {
		return(isEditable(ctx, this._rs));
	}
	
    /**
	* Checks if the relationship has read and modify access rights.
	*
	* @param ctx a <code>Context</code> object
	* @throws MatrixException if operation fails.
	*/
	public static boolean isEditable(Context ctx, Relationship ri) throws MatrixException {
		boolean bRes = false;
		
		// The relationship is opened before access is checked. The result is true only when both
		// checkAccess calls succeed, and the second call is skipped when the first fails.
		ri.open(ctx);
		bRes = ri.checkAccess(ctx, (short) 1)
				&& ri.checkAccess(ctx, (short) 19);
		return bRes;
	}
	
	@Override
	public boolean isEditableAccordingToRepoPrivilege(Context ctx, String sProductStructMode, boolean bIsPartialRestriction, StringBuffer coidbuffer) throws MatrixException {
		return(isEditableAccordingToRepoPrivilege(ctx, this._rs, sProductStructMode, bIsPartialRestriction, coidbuffer));
	}
	
	public static boolean isEditableAccordingToRepoPrivilege(Context ctx, Relationship ri, String sProductStructMode, boolean bIsPartialRestriction, StringBuffer coidbuffer) throws MatrixException {

		// Starts as true, so the relationship counts as editable if no select data comes back.
		boolean bRes = true;
		RelationshipWithSelect rws = null;
		if (ri instanceof RelationshipWithSelect) {
			if (null != ((RelationshipWithSelect)ri).getSelectDataList(RepoPrivilegeConstants.ATTRIBUTE_FOR_QUERY)) {
				rws = (RelationshipWithSelect)ri;
			}
		}
		if (null == rws) {
			String[] relNames = new String[1];
			StringList selects = new StringList();
			relNames[0] = ri.getName();
			selects.addElement(RepoPrivilegeConstants.ATTRIBUTE_FOR_QUERY);
			// This works like the reservedby fetch above, but requests the RepoPrivilege attribute
			// instead.
			rws = (RelationshipWithSelect)Relationship.getSelectRelationshipData(ctx, relNames, selects).get(0);
		}
		if (null != rws) {
			bRes = isEditableAccordingToRepoPrivilege(rws, bIsPartialRestriction, coidbuffer);
		}
		return bRes;
	}

	public static boolean isRepoPrivilegeFullEdit(Context ctx, Relationship ri, String sProductStructMode, StringBuffer coidbuffer) throws MatrixException {

		// This is the same lookup as isEditableAccordingToRepoPrivilege, but the rule applied
		// afterwards asks for full edit rather than only rejecting partial edit.
		boolean bRes = true;
		RelationshipWithSelect rws = null;
		if (ri instanceof RelationshipWithSelect) {
			if (null != ((RelationshipWithSelect)ri).getSelectDataList(RepoPrivilegeConstants.ATTRIBUTE_FOR_QUERY)) {
				rws = (RelationshipWithSelect)ri;
			}
		}
		if (null == rws) {
			String[] relNames = new String[1];
			StringList selects = new StringList();
			relNames[0] = ri.getName();
			selects.addElement(RepoPrivilegeConstants.ATTRIBUTE_FOR_QUERY);
			rws = (RelationshipWithSelect)Relationship.getSelectRelationshipData(ctx, relNames, selects).get(0);
		}
		if (null != rws) {
			bRes = isRepoPrivilegeFullEdit(rws, coidbuffer);
		}
		return bRes;
	}

	public static boolean isEditableAccordingToRepoPrivilege(RelationshipWithSelect rws, boolean bIsPartialRestriction, StringBuffer coidbuffer) {

		boolean bRes = true;
		String sRepoPriv = rws.getSelectData(RepoPrivilegeConstants.ATTRIBUTE_FOR_QUERY);
		// null means full edit
		if (null != sRepoPriv) {
			coidbuffer.append(sRepoPriv);
			// Edit is denied only for the partial-edit value combined with the restriction flag.
			// For example, "2" with bIsPartialRestriction true gives false, while "2" with the
			// flag false or "0" gives true.
			if (RepoPrivilegeConstants.PARTIAL_EDIT.equals(sRepoPriv) && bIsPartialRestriction) {
				bRes = false;
			}
		}
		return bRes;
	}

	public static boolean isRepoPrivilegeFullEdit(RelationshipWithSelect rws, StringBuffer coidbuffer) {

		boolean bRes = false;
		String sRepoPriv = rws.getSelectData(RepoPrivilegeConstants.ATTRIBUTE_FOR_QUERY);
		// null means full edit
		if (null == sRepoPriv) {
			bRes = true;
		}
		else {
			coidbuffer.append(sRepoPriv);
			// Returns true when the privilege is absent or equals FULL_EDIT "0". Any other value,
			// such as "2", returns false, but it is still appended to the buffer.
			if (RepoPrivilegeConstants.FULL_EDIT.equals(sRepoPriv)) {
				bRes = true;
			}
		}
		return bRes;
	}

	public static boolean belongsToWorkspace(RelationshipWithSelect rws, PLMID wsPlmId) {

		// Mind by "empty String", means no workspace!!!
		String sExpectedWorkspace = 
			null != wsPlmId ? wsPlmId.getPid() : 
								"";
		
		String sActualWorkspace = (String)rws.getSelectData("attribute[PLMInstance.workspaceid]"); 
			
		// When wsPlmId is null, the relationship belongs only if its workspaceid attribute is null
		// or empty. Otherwise the workspace pid must equal that attribute, ignoring case.
		return
		(null != wsPlmId ? 
				sExpectedWorkspace.equalsIgnoreCase(sActualWorkspace) :
				(null == sActualWorkspace) || (0 == sActualWorkspace.length()));
	}
	
	/**
	 * This function gets whether Relationship is reserved in workspace
	 * @param context
	 * @return the reservation mode of the relationship
	 */
	@Override
	public WSP_Constants.ResEdit isEditableAccordingToWorkspaceReserve(Context context) throws MatrixException {
		return(isEditableAccordingToWSReservationRules(context, this._rs));
	}		

	
	public static WSP_Constants.ResEdit isEditableAccordingToWSReservationRules(Context context, Relationship ri) throws MatrixException {

		WSP_Constants.ResEdit reserveMode = WSP_Constants.ResEdit._EDITABLE_; 
		String[] relNames = new String[1];
		StringList selects = new StringList();
		relNames[0] = ri.getName();
		selects.addElement("physicalid");
		// All selects read by the rule overload are fetched in one query, including physicalid,
		// which the workspace status lookup needs.
		selects.addElement("attribute[PLMInstance.workspaceid]");
		selects.addElement("frommid[WSLocalReserve]");
		selects.addElement("tomid[WSParentReserve]");
		RelationshipWithSelect rws =
			(RelationshipWithSelect)Relationship.getSelectRelationshipData(context, relNames, selects).get(0);
		return (isEditableAccordingToWSReservationRules(context, (String)rws.getSelectData("physicalid"), rws));
	}		
	
	public static WSP_Constants.ResEdit isEditableAccordingToWSReservationRules(Context context, String sPhysicalId, RelationshipWithSelect rws) {
		
		WSP_Constants.ResEdit reserveMode = WSP_Constants.ResEdit._EDITABLE_;
		String worspaceId=(String)rws.getSelectData("attribute[PLMInstance.workspaceid]");
		// With a non-empty workspaceid and a mapping status other than "2": WSLocalReserve not
		// "true" gives NOT_RESERVED_IN_WORKSPACE, and both flags "true" give
		// RESERVED_EXCLUSIVELY_IN_CHILD_WORKSPACE. Every other case stays EDITABLE.
		if(null != worspaceId && worspaceId.length() > 0){
			// Status "2" is left as editable
			if(!WorkspaceMappingServices.getStatus(context,sPhysicalId).equals("2")){
				if(((String)rws.getSelectData("frommid[WSLocalReserve]")).equalsIgnoreCase("true")){
					// A local reserve of "true" with a parent reserve other than "true" leaves the
					// mode EDITABLE.
					if(((String)rws.getSelectData("tomid[WSParentReserve]")).equalsIgnoreCase("true")){
						reserveMode = WSP_Constants.ResEdit._RESERVED_EXCLUSIVELY_IN_CHILD_WORKSPACE_;
					}

				}else{
					reserveMode = WSP_Constants.ResEdit._NOT_RESERVED_IN_WORKSPACE_;
				}
			}
		}else {
			// Without a workspace, the status lookup is skipped and only the parent-reserve flag
			// decides the mode.
			if(((String)rws.getSelectData("tomid[WSParentReserve]")).equalsIgnoreCase("true")){
				reserveMode = WSP_Constants.ResEdit._RESERVED_EXCLUSIVELY_IN_CHILD_WORKSPACE_;
			}
		}
		return (reserveMode);
	}		
	

}

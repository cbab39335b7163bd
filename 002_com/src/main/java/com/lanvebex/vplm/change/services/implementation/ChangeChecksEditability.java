/*
 * Decides whether the current user may work under a change object and records an accepted change
 * on the transaction. isAllowedByECA reads the object through relationship and info calls, while
 * checkAndPositionChangeOnTransaction gathers the same facts in one select call. Both check
 * PLMActionBase objects by scanning their V_Owner links, and change actions by state, on-hold flag
 * and owner or TechnicalAssignee contributor. An accepted physical id goes into the context custom
 * data Change Id, the transaction parameter CHANGEID and the _alreadyValidatedPid cache.
 * unsetChangeIdOnTransaction clears the first two, but the cache keeps the id for this instance.
 */
package com.lanvebex.vplm.change.services.implementation;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.plmql.cmd.IChangeServices;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipList;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Checks whether change objects allow editing and positions the validated change on the transaction.
 */
public class ChangeChecksEditability implements IChangeServices {
	
	/* implemented modelled objects */
	public static final String V_OwnerRelationShip = "V_Owner";
	
	/**
	 * Compared with endsWith against the type of the object at the far end of a V_Owner
	 * relationship; a match marks an implemented item.
	 */
	public static final String implementedItemRelationship = "PLMChgMAO";
	
	/**
	 * Same endsWith test; a match marks an applicability object whose publication status is then
	 * read.
	 */
	public static final String applicabilityRelationship = "VPMCfgApplicability";
	
	public static final String  publicationStatusAttribute15x = applicabilityRelationship+ '.' + "V_PublicationStatus";
	
	public static final String  publicationStatusAttribute14x = "VPLMatt/" +applicabilityRelationship+ '/' + "V_PublicationStatus";
			
	
	/**
	 * Ids accepted by checkAndPositionChangeOnTransaction on this instance; each is added once,
	 * and nothing here removes it.
	 */
	private List<String> _alreadyValidatedPid = new ArrayList<String>();
	
	
	/*
	 * Check whether the given change object allows editing; refusal reasons are appended to errorMsgBuffer
	 * @param Context context
	 * @param BusinessObject obj
	 */
	public boolean isAllowedByECA(Context context, BusinessObject obj, StringBuffer errorMsgBuffer) throws MatrixException	{
		// Stays false for objects of neither kind, which are refused with no message; for
		// PLMActionBase it turns true only once an implemented item is found.
		boolean result = false;
		DomainObject change = new DomainObject(obj);
		if(change.isKindOf(context, "PLMActionBase")) {	
			/* select all relations */
			String relname = null;
			boolean applicabilityFound = false;
			// Only outgoing relationships are scanned, and only those whose type ends in V_Owner
			// are examined.
			RelationshipList ownerRel = obj.getFromRelationship(context);
			for(int i =0; i< ownerRel.size(); i++) {
				Relationship rel = (Relationship) ownerRel.get(i);
				relname = rel.getTypeName();
				/* case of part attach to check access */
				if(relname.endsWith(V_OwnerRelationShip)) {
					BusinessObject implItem = rel.getTo();
					String implItemRelType = implItem.getTypeName();
					// Finding an implemented item is the only way a PLMActionBase object passes;
					// with none, the method returns false even if every access check succeeds.
					if(implItemRelType.endsWith(implementedItemRelationship)) {
						result = true;
						//check access for implIetm
						if(!implItem.checkAccess(context,(short)1)){
							errorMsgBuffer.append(obj.getObjectId());
							errorMsgBuffer.append(" implemented items access denied");
							return false;
						}
					}
					if(implItemRelType.endsWith(applicabilityRelationship)) {
						applicabilityFound=true;
						// check that applicability is not yet officialized or rejected
						String publicationStatus = implItem.getAttributeValues(context,publicationStatusAttribute15x,true).getValue();		
						// Any status other than "1" refuses the change and stops the scan
						// immediately.
						if(!publicationStatus.equalsIgnoreCase("1")) {
							errorMsgBuffer.append(obj.getObjectId());
							errorMsgBuffer.append(" already officialized or rejected");
							return false;
						}
					}
				}

			}
			// The object's own access is checked only when no applicability is linked; this
			// refusal adds no text to errorMsgBuffer.
			if(!applicabilityFound) {
				if(!obj.checkAccess(context,(short)1)) {
					return false;
				}
			}
			} /* case of a change action */
			else if(change.isKindOf(context, PropertyUtil.getSchemaProperty(context, "type_ChangeAction"))){

				// While this flag is TRUE, the change action is accepted before its state, hold or
				// ownership is checked.
				String currentUserOperationSkipped = context.getCustomData("VPLMInteg-DuringCaAutoExecution"); /* check if change action is being auto-executed */
				if( (currentUserOperationSkipped!=null && currentUserOperationSkipped.equals("TRUE") )){
					return true;
				}
				String currentState= change.getInfo(context, "current");
				// The state is compared with the literal In Work, whereas
				// checkAndPositionChangeOnTransaction takes the in-work name from the object's
				// policy.
				if(!currentState.equals("In Work")) { 
					errorMsgBuffer.append(obj.getObjectId());
					errorMsgBuffer.append(" is not IN WORK");
					return false; /* should be in work state */
				}
				String onVoID = change.getInfo(context,"interface["+PropertyUtil.getSchemaProperty(context, "interface_ChangeOnHold")+"]");
				// Only a TRUE value, in any case, counts as on hold; a null value passes.
				if (onVoID!= null && onVoID.equalsIgnoreCase("TRUE")) {
					errorMsgBuffer.append(obj.getObjectId());
					errorMsgBuffer.append(" is on Hold");
					return false;
				}

				String userName = context.getUser();
				boolean userAuthorized=false;
				// The owner is tested first; contributors are fetched only when the user is not
				// the owner.
				String contributorId = change.getInfo(context, "owner");
				if(userName.equals(contributorId)) {
					userAuthorized=true;
				}

				/* check if user is a contributor */
				if(!userAuthorized) {
					StringList selectables = new StringList();
					StringList relSelectables = new StringList();
					selectables.add("name");

					String relPattern = PropertyUtil.getSchemaProperty(context ,"relationship_TechnicalAssignee");

					// Fetches objects linked by the TechnicalAssignee relationship, together with
					// their names; each returned map is then checked for that relationship and for
					// the user's name.
					MapList relatedPersons = change.getRelatedObjects(context,relPattern,"*", selectables, relSelectables, false, true, (short)0,"","" ,0);
					/*Check if the person is Contributor*/
					for(int j=0; j < relatedPersons.size(); j++){
						Map personInCompany = (Map)relatedPersons.get(j);
						if(personInCompany != null) {
							String relName = (String )personInCompany.get("relationship");
							// Rows under a different relationship name are ignored; a name match
							// sets userAuthorized, but the loop still runs to the end.
							if(relName.equals(relPattern)){
								String currentPerson = (String )personInCompany.get("name");
								if(currentPerson.equals(userName)){
									userAuthorized = true;
								}
							}
						}
					}
				}

				if(!userAuthorized) {
					errorMsgBuffer.append(obj.getObjectId());
					errorMsgBuffer.append(" your not contributor or owner");
					return false;
				}
				result = true;
			}
		return result;
	}
	
	/*
	 * Validate the change object and position its physical id on the transaction
	 * @param Context context
	 * @param String objectId
	 */
	public boolean checkAndPositionChangeOnTransaction(Context context, String objectId, StringBuffer errorMsgBuffer) throws Exception	{
		// Stays false, with no message, for a null or empty id, an empty select result, an object
		// without a physical id, or a PLMActionBase object that lacks an implemented item.
		boolean result = false;
		String changeId = "";
		BusinessObject businessObject = new BusinessObject(objectId);

		if(objectId != null && !objectId.isEmpty()) {
			// Every fact both branches need is fetched in one call: state, owner, physical id,
			// policy, the two kind-of flags, the TechnicalAssignee target names and the on-hold
			// interface.
			StringList busSelects = new StringList(11);
			String state = "current";
			busSelects.add(state);
			String owner = "owner";
			busSelects.add(owner);
			String physicalId = "physicalid";
			busSelects.add(physicalId);
			String policy="policy";
			busSelects.add(policy);

			String selectIsActionBase = "type.kindof[PLMActionBase]";
			busSelects.add(selectIsActionBase);

			String selectIsChange = "type.kindof["+PropertyUtil.getSchemaProperty(context, "type_ChangeAction")+"]";
			busSelects.add(selectIsChange);

			String sel_Contributor="from["+ PropertyUtil.getSchemaProperty(context ,"relationship_TechnicalAssignee")+"].to.name";
			busSelects.add(sel_Contributor);

			String sel_OnHoldLabel = "interface["+PropertyUtil.getSchemaProperty(context, "interface_ChangeOnHold")+"]";
			busSelects.add(sel_OnHoldLabel);

			List<BusinessObjectWithSelect> busObjWithSelList = BusinessObject.getSelectBusinessObjectData(context,
					new String[]{objectId} , busSelects);
			if(busObjWithSelList.size() != 0) {
				BusinessObjectWithSelect busObjwithSelect = (BusinessObjectWithSelect)busObjWithSelList.get(0);
				if(busObjwithSelect != null) {
					changeId = busObjwithSelect.getSelectData(physicalId);

					if(changeId != null && !changeId.isEmpty()) {
						boolean CAFound = false;
						/* check if changeId PID is already validated or in context custom data */
						if(_alreadyValidatedPid.contains(changeId) || (context.getCustomData("Change Id") != null && context.getCustomData("Change Id").equals(changeId))) {
							CAFound=true;
						}
						if(!CAFound) {
							
							// Kind-of selects return text, so true is matched ignoring case; the
							// PLMActionBase branch is tried before the change action branch.
							if(busObjwithSelect.getSelectData(selectIsActionBase)!= null && busObjwithSelect.getSelectData(selectIsActionBase).equalsIgnoreCase("true")) {
								/* select all relations */
								String relname = null;
								boolean applicabilityFound = false;
								RelationshipList ownerRel = businessObject.getFromRelationship(context);
								for(int i =0; i< ownerRel.size(); i++) {
									Relationship rel = (Relationship) ownerRel.get(i);
									relname = rel.getTypeName();
									/* case of part attach to check access */
									if(relname.endsWith(V_OwnerRelationShip)) {
										BusinessObject implItem = rel.getTo();
										String implItemRelType = implItem.getTypeName();
										if(implItemRelType.endsWith(implementedItemRelationship)) {
											CAFound = true;
											/* check access for implIetm */
											if(!implItem.checkAccess(context,(short)1)){
												errorMsgBuffer.append(changeId);
												errorMsgBuffer.append(" implemented items access denied");
												return false;
											}
										}
										if(implItemRelType.endsWith(applicabilityRelationship)) {
											applicabilityFound=true;
											/* check that applicability is not yet officialized or rejected */
											String publicationStatus = implItem.getAttributeValues(context,publicationStatusAttribute15x,true).getValue();		
											if(!publicationStatus.equalsIgnoreCase("1")) {
												errorMsgBuffer.append(changeId);
												errorMsgBuffer.append(" already officialized or rejected");
												return false;
											}
										}
									}

								}
								if(!applicabilityFound) {
									if(!businessObject.checkAccess(context,(short)1)) {
										return false;
									}
								}
							} else if(busObjwithSelect.getSelectData(selectIsChange)!= null && busObjwithSelect.getSelectData(selectIsChange).equalsIgnoreCase("true")) {

								// Here the flag only sets CAFound; the data below is still read,
								// but the refusal test is bypassed.
								String currentUserOperationSkipped = context.getCustomData("VPLMInteg-DuringCaAutoExecution"); /* check if change action is being auto-executed */
								if( (currentUserOperationSkipped!=null && currentUserOperationSkipped.equals("TRUE") )){
									CAFound = true;
								}

								String userName = context.getUser();
								String currentState= busObjwithSelect.getSelectData(state);
								String policyData = busObjwithSelect.getSelectData(policy);
								String onVoID = busObjwithSelect.getSelectData(sel_OnHoldLabel);
								String contributorId = busObjwithSelect.getSelectData(owner);

								StringList congfigList = busObjwithSelect.getSelectDataList(sel_Contributor);

								boolean checkInWork = false;
								boolean ownerOrContributor= false;
								boolean userAuthorized = false;

								// The in-work state name is resolved through the object's own
								// policy and must equal the current state exactly.
								if(currentState != null && currentState.equals(PropertyUtil.getSchemaProperty(context, "policy", policyData, "state_InWork"))) {
									checkInWork = true;
								}
								if(contributorId != null && contributorId.equals(userName)) {
									ownerOrContributor = true;
								}
								// Contributor names are compared only when the user is not the
								// owner.
								if(congfigList != null && !congfigList.isEmpty() && !ownerOrContributor) {
									for(int j=0; j < congfigList.size(); j++){
										String contributor = (String)congfigList.get(j);
										if(contributor.equals(userName)) {
											userAuthorized = true;
										}
									}
								}

								// Refuses unless the flag was set, or unless the change is in
								// work, the user is owner or contributor, and the on-hold flag is
								// not TRUE. For example, an in-work change owned by the user but
								// on hold is refused, while the same change during auto-execution
								// is accepted.
								if(!CAFound && (!(checkInWork && (ownerOrContributor || userAuthorized )) || onVoID.equalsIgnoreCase("TRUE"))) {
									errorMsgBuffer.append(changeId);
									errorMsgBuffer.append(" "+EnoviaResourceBundle.getProperty(context ,"emxEnterpriseChangeMgtStringResource", context.getLocale(),"UnifiedChangeMgt.Notice.CannotWorkUnderChange"));
									return false;
								} else {
									CAFound = true;
								}

							} else {
								// Objects of neither kind get a message here, unlike
								// isAllowedByECA, which returns false without one.
								errorMsgBuffer.append(changeId);
								errorMsgBuffer.append(" is not a Change object");
								return false;
							}
						}
						
						// The same physical id is written to the context custom data and the
						// transaction parameters, then cached once, so repeated calls add no
						// duplicate list entries.
						if(CAFound) { 
							/* put data in transaction context */
							context.setCustomData("Change Id", changeId);
							context.getTransactionParams().setData(context, "CHANGEID", changeId);
							if(!_alreadyValidatedPid.contains(changeId)) {
								_alreadyValidatedPid.add(changeId);
							}
							result=true;
						}
					}
				}
			}
		}
		return result;
	}

	
	/**
	 * Removes both keys set during positioning; the id stays in _alreadyValidatedPid, so a later
	 * check for it on this instance skips validation.
	 */
	public void unsetChangeIdOnTransaction(Context context) throws Exception	{
		context.removeFromCustomData("Change Id");
		context.getTransactionParams().removeKey(context, "CHANGEID");
	}

}

package com.calnera.ipml.commands.common.check;

import com.calnera.ipml.IPMLException;
import com.calnera.ipml.commands.common.ErrorConstants;
import com.calnera.ipml.util.UObjectWithSelect;
import com.calnera.ipml.util.chooser.ChooserServices;

import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Group of services to achieve checkings within an IPML Command.
 */
public abstract class CheckServices		implements CheckServicesConstants , ErrorConstants
{

	private static final String _PHYSICALID_selectable = "attribute[VPLMatt/WorkspaceMappingEntry/PHYSICALID]";
	private static final String _STATUS_selectable = "attribute[VPLMatt/WorkspaceMappingEntry/STATUS]";
	public static final int _STATUS_NEW_ = 2;
   public static final String _MappingTableEntryType = "VPLMrel/WorkspaceMappingEntry";

	
	/***********************************/
	/* IS of CLASS / RELATIONSHIP CLASS*/
	/***********************************/

	/**
	 * Check that the Object is an Class entity.
	 * @param context		user's context
	 * @param adapteeObject		object to check.
	 * @throws IPMLException	the Object is not Class.
	 */
	public static void checkIsClass(Context context, UObjectWithSelect adapteeObject)
		throws IPMLException
	{
		// A null object passes; only a non-null object with a meta type other than 0 is refused.
		if ((adapteeObject!= null) && (adapteeObject.getMetaType()!= 0))  {
			throw new IPMLException(1, 3, "OnlyClassSupported", "PLMServerActionErrors");
		}
	}

	/**
	 * Check that the Object is an Relationship Class entity.
	 * @param context		user's context
	 * @param adapteeObject		object to check.
	 * @throws IPMLException	the Object is not Relationship Class.
	 */
	public static void checkIsRelationClass(Context context, UObjectWithSelect adapteeObject)
		throws IPMLException
	{
		// A null object passes; only a non-null object with a meta type other than 1 is refused.
		if ((adapteeObject!= null) && (adapteeObject.getMetaType()!= 1))  {
			throw new IPMLException(1, 3, "OnlyRelationClassSupported","PLMServerActionErrors");
		}
	}


	/****************/
	/* RETRIEVABILITY */
	/****************/

	/**
	 * Check that the Object is legally retrievable, by way of checking for the emptiness of the read value of the given select formula.
	 * @param context		user's context
	 * @param adapteeObject		object to check.
	 * @param selectFormula		the select formula to read.
	 * @throws IPMLException	Cannot legally retrieve the object.
	 */
	public static void checkCanRetrieveObject(Context context, UObjectWithSelect adapteeObject, String selectFormula)
		throws IPMLException
	{
		checkCanRetrieveObject(context, adapteeObject, selectFormula,"PLM_NotRetrievedComponent");
	}

      /**
       * Check that the Object is legally retrievable, by way of checking for the emptiness of the read value of the given select formula.
       * @param context           user's context
       * @param adapteeObject           object to check.
       * @param selectFormula           the select formula to read.
       * @param errorMsg        Message to identify the Error.
       * @throws IPMLException  Cannot legally retrieve the object.
       */
       public static void checkCanRetrieveObject(Context context, UObjectWithSelect adapteeObject, String selectFormula, String errorMsg)
               throws IPMLException
      {
              boolean notRetrievable = true;
              // A null object, null formula, or empty read value all count as not retrievable and
              // raise errorMsg.
              if (null != adapteeObject && null != selectFormula) {
                      String id = adapteeObject.getSelectData(selectFormula);
                      if (null!= id && 0<id.length())
                              notRetrievable = false;
              }
              if (true==notRetrievable) {
                      throw new IPMLException(1, 3, errorMsg, "PLMServerActionErrors");
              }
      }

	/****************/
	/* DATABASE ACCESS */
	/****************/

	/**
	 * Check the access right for modifying this object.
	 * @param context			user's context
	 * @param adapteeObject			object to check.
	 * @throws IPMLException		Right denied.
	 * @throws MatrixException
	 */
	public static void  checkModifyAccess(Context context, UObjectWithSelect adapteeObject)
		throws IPMLException, MatrixException
	{
		// Each access check passes a fixed access code to checkAccess and raises the same security
		// error when it returns false.
		if (false == adapteeObject.checkAccess(context,(short)1))
			throw new IPMLException(1, 3, "PLM_SecurityDenied","PLMServerActionErrors");

	}

	/**
	 * Check the access right for locking this object.
	 * @param context			user's context
	 * @param adapteeObject			object to check.
	 * @throws IPMLException		Right denied.
	 * @throws MatrixException
	 */
	public static void  checkLockAccess(Context context, UObjectWithSelect adapteeObject)
		throws IPMLException, MatrixException
	{
		if (false == adapteeObject.checkAccess(context,(short)5))
			throw new IPMLException(1, 3, "PLM_SecurityDenied","PLMServerActionErrors");
	}


	 /**
	 * Check the access right for unlocking this object.
	 * @param context			user's context
	 * @param adapteeObject			object to check.
	 * @throws IPMLException		Right denied.
	 * @throws MatrixException
	 */
	public static void  checkUnlockAccess(Context context, UObjectWithSelect adapteeObject)
		throws IPMLException, MatrixException
	{
		if (false == adapteeObject.checkAccess(context,(short)6))
			throw new IPMLException(1, 3, "PLM_SecurityDenied","PLMServerActionErrors");
	}

	/**
	 * Check the access right for promoting this object.
	 * @param context			user's context
	 * @param adapteeObject			object to check.
	 * @throws IPMLException		Right denied.
	 * @throws MatrixException
	 */
	public static void  checkPromoteAccess(Context context, UObjectWithSelect adapteeObject)
		throws IPMLException, MatrixException
	{
		if (false == adapteeObject.checkAccess(context,(short)11))
			throw new IPMLException(1, 3, "PLM_SecurityDenied","PLMServerActionErrors");
	}
	/**
	 * Check the access right for demoting this object.
	 * @param context			user's context
	 * @param adapteeObject			object to check.
	 * @throws IPMLException		Right denied.
	 * @throws MatrixException
	 */
	public static void  checkDemoteAccess(Context context, UObjectWithSelect adapteeObject)
		throws IPMLException, MatrixException
	{
		if (false == adapteeObject.checkAccess(context,(short)12))
			throw new IPMLException(1, 3, "PLM_SecurityDenied","PLMServerActionErrors");
	}
	/**
	 * Check the access right for changeOwner this object.
	 * @param context			user's context
	 * @param adapteeObject			object to check.
	 * @throws IPMLException		Right denied.
	 * @throws MatrixException
	 */
	public static void  checkChangeOwnerAccess(Context context, UObjectWithSelect adapteeObject)
		throws IPMLException, MatrixException
	{
		if (false == adapteeObject.checkAccess(context,(short)9))
			throw new IPMLException(1, 3, "PLM_SecurityDenied","PLMServerActionErrors");
	}

	/**
	 * Check the access right for changing the SOV of this object.
	 * @param context			user's context
	 * @param adapteeObject			object to check.
	 * @throws IPMLException		Right denied.
	 * @throws MatrixException
	 */
	public static void  checkChangeSOVAccess(Context context, UObjectWithSelect adapteeObject)
		throws IPMLException, MatrixException
	{
		if (false == adapteeObject.checkAccess(context,(short)38))
			throw new IPMLException(1, 3, "PLM_SecurityDenied","PLMServerActionErrors");
	}

	/****************/
	/* CESTAMP */
	/****************/

	/**
	 * Check that the object belongs to the context of the current CeStamp, by comparing the value read through the select formula.
	 * @param adapteeObject		object to check.
	 * @param selectFormula		Select Formula for Reading ProjectID value.
	 * @param projectId			projectID, if we want to make a double-check (should provide a null if not a double-check call).
	 * @param isStampRequired	if TRUE, a missing projectID is an error.
	 * @throws IPMLException	Cestamps mismatching
	 */
	public static void checkCEStamp(UObjectWithSelect adapteeObject, String selectFormula, String projectId, boolean isStampRequired)
		throws IPMLException
	{
		if (null != adapteeObject) {
			// The stamp requirement is tested before the formula, so a missing projectId fails
			// even when selectFormula is null.
			if (true==isStampRequired && (null==projectId||0==projectId.length()))
				throw new IPMLException(1, 3, "MissingCEStamp","PLMServerActionErrors");
			if (null!=selectFormula && null!=projectId) {
				String projectIdFromObject = adapteeObject.getSelectData(selectFormula);
				// A null value read from the object counts as a match; comparison ignores case.
				if (null!=projectIdFromObject) {
					boolean isMatch = projectIdFromObject.equalsIgnoreCase(projectId);
					if (!isMatch)
						throw new IPMLException(1, 3, "MistmatchedCEStamp","PLMServerActionErrors");
				}
			}
		}
	}

	/****************/
	/* SITE OWNERSHIP */
	/****************/

	/**
	 * Check the site ownership value of the object:
	 * 0				full edit.
	 * 1				no	edit.
	 * 2				partial edit.
	 * @param adapteeObject		object to check.
	 * @param selectFormula		Select Formula for Reading Site Ownership value.
	 * @param isAddToExisting	if  TRUE, partial edit is refused as well.
	 * @throws IPMLException	Site Ownership privilege mismatching
	 */
	public static void checkSiteOwnership(UObjectWithSelect adapteeObject, String selectFormula, boolean isAddToExisting)
		throws IPMLException
	{
		if (null != adapteeObject && null!=selectFormula) {
			String siteOwnership = adapteeObject.getSelectData(selectFormula);
			// No-edit ("1") is always refused; partial edit ("2") only when adding to existing.
			// Full edit ("0") or any other value passes.
			if (null!=siteOwnership && (_SITE_OWNERSHIP_NO_EDIT_.equals(siteOwnership)
                || (true==isAddToExisting&& _SITE_OWNERSHIP_PARTIAL_EDIT_.equals(siteOwnership)))
                )
				throw new IPMLException(1, 3, "PLM_ChkEdit_NotEditableBecauseOfRepoPrivilege","PLMServerActionErrors");
		}
	}


	/****************/
	/* RESERVATION */
	/****************/

	/**
	 * Reservation check; currently performs no check.
	 * @param context				user's context
	 * @param adapteeObject			object to check.
	 * @param reservedOrderSelectFormula	Select Formula for Reading the Reserved Order.
	 * @param effectivityFormula	Select Formula for Reading Effectivity Relationship value.
	 * @param isRegular				is this case within a regular check on reservation.
	 * @throws IPMLException		mismatched Reservation result.
	 */
	public static void checkIsReserved(Context context, UObjectWithSelect adapteeObject, String reservedOrderSelectFormula, String effectivityFormula, boolean isRegular)
		throws IPMLException
	{
	}

	/**
	 * Check the reservation value of the object; fails when the value read through the formula is false.
	 * @param context				user's context
	 * @param adapteeObject			object to check.
	 * @param isReservedFormula		Select Formula for Reading the reservation value.
	 * @param strictLevel			selects the severity of the raised error.
	 * @throws IPMLException		mismatched reservation result.
	 */
	public static void checkIsNotReserved(Context context, UObjectWithSelect adapteeObject, String isReservedFormula, boolean strictLevel)
		throws IPMLException
	{
		if (null != adapteeObject) {
			if ((null!=isReservedFormula)) {
				String isReservedValue = adapteeObject.getSelectData(isReservedFormula);
				Boolean isReserved = 	Boolean.valueOf(isReservedValue);
				// Boolean.valueOf yields the cached Boolean.FALSE for any text other than "true"
				// (ignoring case), so the identity test holds for every non-null value except
				// "true". A null value never raises.
				if (null != isReservedValue && Boolean.FALSE == isReserved)
         	{
         		// strictLevel true raises with codes (0, 1); false raises with (1, 2), the pair
         		// used for the non-strict severity.
         		throw new IPMLException(((true==strictLevel)?0:1), ((true==strictLevel)?1:2), "PLM_NotLockedObject","PLMServerActionErrors");
         	}
			}
		}
	}


	/****************/
	/* WORKSPACE */
	/****************/

	/**
	 * Check that the object is in the context of a targetted workspace.
	 * @param adapteeObject			object to check.
	 * @param selectFormula			Select Formula for Reading WorkspaceID property value.
	 * @param workspaceId			workspaceID, provided only when this is really needed.
	 * @throws IPMLException		mismatching Workspace memberships.
	 */
	public static void checkWorkspaceBelonging(UObjectWithSelect adapteeObject, String selectFormula, String workspaceId)
		throws IPMLException
	{
		if (null != adapteeObject && null!=selectFormula) {
			String targetWorkspaceId = adapteeObject.getSelectData(selectFormula);
			if ((null!=workspaceId)) {
		         // When a workspaceId is given, a null value read from the object is refused as a
		         // mismatch.
		         if (null==targetWorkspaceId || false ==targetWorkspaceId.equalsIgnoreCase(workspaceId))
					throw new IPMLException(1, 3, "PLM_ObjectNotInCurrentWorkspace","PLMServerActionErrors");
			}
			else
			{
				// With no workspaceId the object must belong to no workspace: any non-empty value
				// read through the formula is refused.
				if ((null!=targetWorkspaceId) && (targetWorkspaceId.length()>0) )
			        throw new IPMLException(1, 3, "PLM_ObjectNotInCurrentWorkspace","PLMServerActionErrors");
			}

		}
	}

	/**
	 * Check that the object is legally reserved in the current workspace.
	 * @param context				user's context.
	 * @param adapteeObject			object to check.
	 * @param physicalIdFormula		physicalId select formula.
	 * @param isReservedFormula		isReserved select formula.
	 * @param isLocalFormula			isLocal select formula.
	 * @param isExclusiveFormula		isExclusive select formula.
	 * @throws IPMLException		illegal reserved state.
	 */
	public static void checkWorkspaceReservation(
		Context context,
		UObjectWithSelect adapteeObject,
		String physicalIdFormula,
		String isReservedFormula, 
		String isLocalFormula, 
		String isExclusiveFormula)
		throws IPMLException
	{

		if (null != adapteeObject) {
			// All four formulas must be non-null and non-empty, otherwise the whole check is
			// skipped and the object passes.
			if ((null!=isReservedFormula && isReservedFormula.length()!=0 && null!=isLocalFormula && isLocalFormula.length()!=0 && null!=isExclusiveFormula && isExclusiveFormula.length()!=0)  && (physicalIdFormula!= null && physicalIdFormula.length()!=0)) {
				String physicalId = (String)adapteeObject.getSelectData(physicalIdFormula);
				String isReservedValue = (String)adapteeObject.getSelectData(isReservedFormula);
				String isLocalValue = (String)adapteeObject.getSelectData(isLocalFormula);
				String isExclusiveValue = (String)adapteeObject.getSelectData(isExclusiveFormula);
				// On a reserve un object
				if (null!=isReservedValue && isReservedValue.length()>0){					
					// Only a mapping entry whose status reads exactly "2" (_STATUS_NEW_) skips the
					// local and exclusive checks; any other status, including an empty one, goes
					// on to them. getStatus throws unless exactly one entry matches the physical
					// id.
					if (getStatus(context, physicalId).equals(String.valueOf(_STATUS_NEW_))){
						// Donc c'est un object etendu						
				}else{
					// On a reserve un object non etendu
						if (isLocalValue.equalsIgnoreCase("true")) {
						// An object reserved locally fails only when it is also exclusive; a
						// reserved object that is not local always fails.
						if (isExclusiveValue.equalsIgnoreCase("true"))						
							throw new IPMLException(1, 3, "DWS_ObjectIsReservedExclusivelyInChildWS","PLMServerActionErrors");						 
					} else
						throw new IPMLException(1, 3, "DWS_ObjectIsNotReservedLocally","PLMServerActionErrors");
			}
				}else {
					// il n'y a pas de Reservation
					if (isExclusiveValue.equalsIgnoreCase("true")) 
						throw new IPMLException(1, 3, "DWS_ObjectIsReservedExclusivelyInChildWS","PLMServerActionErrors");
				}
					}
		}
	}
    /**
     * Reads the STATUS attribute of the single mapping entry whose PHYSICALID equals pid. The pid
     * is placed between quotes in the where clause as is, so a quote inside it changes the
     * expression.
     */
    private static String getStatus(Context context, String pid) throws IPMLException {
		String status ="";
		RelationshipWithSelectList candidates = null;
		RelationshipWithSelect mappingEntry = null;
		try {
			// Prepare the select expression.
			StringList selects = new StringList();
			selects.add(_STATUS_selectable);
			// Prepare the where expression
			StringBuffer whereExpression = new StringBuffer();
			whereExpression.append("( ");
			whereExpression.append(_PHYSICALID_selectable);
			whereExpression.append(" == '");
			whereExpression.append(pid);
			whereExpression.append("')");
			// Prepare the select needs for the relationships, here none is needed.
			StringList relSelects = new StringList();
			// Execute the query.
			candidates = Relationship.query(
				context,
				_MappingTableEntryType,
				ChooserServices.getQueryVaults(context, "WorkspaceMappingEntry"),
				whereExpression.toString(),
				(short)0,
				selects,
				relSelects);
			// Zero or several matching entries are both rejected, so a status is only ever taken
			// from a unique entry.
			if (1 != candidates.size())
				throw new IPMLException(1, 3, "The object has no Entry in the Mapping Table", "PLMServerActionErrors");
			mappingEntry = (RelationshipWithSelect)candidates.get(0);
			// Obtenir les infos de l'entry
			status = (String)mappingEntry.getSelectData(_STATUS_selectable);
		}catch (MatrixException e) {
			throw new IPMLException(1, 3, "OperationError","PLMServerActionErrors");
		} finally {
			// Closing the entry runs even after a failure; an error while closing replaces any
			// exception already in flight.
			try {
				if (mappingEntry!= null)
					mappingEntry.close(context);	
			} catch (MatrixException e1) {				
				throw new IPMLException(1, 3, "OperationError","PLMServerActionErrors");
			}
		}
		// Returns "" only when the entry has no status value read; otherwise the entry's value,
		// which may be null.
		return status;
	}
}

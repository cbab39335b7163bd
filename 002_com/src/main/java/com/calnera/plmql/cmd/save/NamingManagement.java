/*
 * Computes the business-object name for a PLM object being created, updated or cloned. The public
 * entry points only forward to one of two private builders: one is driven by a VPLM mapping
 * entity, the other by a dictionary entity adapter. Create passes no existing object, and
 * overloads without a root flag pass false. Each builder starts with the 32-character workspace
 * pid for reference kinds. It then appends each identifier attribute value, taken from the
 * caller's attribute lists or read back from the existing object. Ports and connections on clone
 * get a fresh UUID instead.
 */
package com.calnera.plmql.cmd.save;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryAttribute;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryBaseObject;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMAdmin;
import com.calnera.plmql.cmd.PLMAttribute;
import com.calnera.plmql.cmd.PLMDicoServices;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryAttributeAdapter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.vplm.CloningServices.VPLMCloningPerimeter;
import com.calnera.vplm.m1mapping.Mapping_VPLM_BASIC_CONCAT;
import com.calnera.vplm.m1mapping.Mapping_VPLM_ENTITY;

import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * 
 * This Class is using unicorn API
 *
 */
public class NamingManagement {

	/**
	 * Thirty-two uppercase hexadecimal characters, the same length required of workspace pids in
	 * the builders below.
	 */
	private static final String _PID_REGEX_ = "[0-9A-F]{32}";

	private static final XLogger _log = XLoggerFactory.getXLogger(NamingManagement.class);

	//Compute the Name on CREATE
	public static final String computeBusinessObjectNameForCreate(Context ctx, String matrixType, Mapping_VPLM_ENTITY vplmEntity, List usedAttributes, List usedAttributeValues, PLMID plmid) throws MatrixException {

		// Create has no stored object, so identifier attributes the caller omits are skipped
		// rather than read back.
		return computeBusinessObjectName(ctx, matrixType, vplmEntity, usedAttributes, usedAttributeValues, null, plmid, false);
	}

	//Compute the Name on UPDATE
	public static final String computeBusinessObjectNameForUpdate(Context ctx, String matrixType, Mapping_VPLM_ENTITY vplmEntity, List usedAttributes, List usedAttributeValues, BusinessObject foundEntity, PLMID plmid) throws MatrixException {
		return computeBusinessObjectNameForUpdate(ctx, matrixType, vplmEntity, usedAttributes, usedAttributeValues, foundEntity, plmid, false);
	}

	//Compute the Name on UPDATE
	public static final String computeBusinessObjectNameForUpdate(Context ctx, String matrixType, Mapping_VPLM_ENTITY vplmEntity, List usedAttributes, List usedAttributeValues, BusinessObject foundEntity, PLMID plmid, boolean perimeterisPLMRoot) throws MatrixException {
		return computeBusinessObjectName(ctx, matrixType, vplmEntity, usedAttributes, usedAttributeValues, foundEntity, plmid, perimeterisPLMRoot);
	}

	//Compute the Name on CLONE
	public static String computeBusinessObjectNameForClone(Context ctx, String matrixType, Mapping_VPLM_ENTITY vplmEntity, List usedAttributes, List usedAttributeValues, BusinessObject foundEntity, PLMID plmid) throws MatrixException {
		return computeBusinessObjectNameForClone(ctx, matrixType, vplmEntity, usedAttributes, usedAttributeValues, foundEntity, plmid, false);
	}

	//Compute the Name on CLONE
	public static String computeBusinessObjectNameForClone(Context ctx, String matrixType, Mapping_VPLM_ENTITY vplmEntity, List usedAttributes, List usedAttributeValues, BusinessObject foundEntity, PLMID plmid, boolean perimeterisPLMRoot) throws MatrixException {
		return computeBusinessObjectName(ctx, matrixType, vplmEntity, usedAttributes, usedAttributeValues, foundEntity, plmid, perimeterisPLMRoot);
	}

	//Compute the Name on CLONE //same functions as computeBusinessObjectNameForClone with Unicorn
	public static String computeBusinessObjectNameForClone(Context ctx, String matrixType, IPLMDictionaryEntityAdapter dictEntity, List usedAttributes, List usedAttributeValues, BusinessObject foundEntity, PLMID plmid) throws MatrixException {
		return computeBusinessObjectName(ctx, matrixType, dictEntity, usedAttributes, usedAttributeValues, foundEntity, plmid, false);
	}

	//Compute the Name on CLONE //same functions as computeBusinessObjectNameForClone with Unicorn
	public static String computeBusinessObjectNameForClone(Context ctx, String matrixType, IPLMDictionaryEntityAdapter dictEntity, List usedAttributes, List usedAttributeValues, BusinessObject foundEntity, PLMID plmid, boolean perimeterisPLMRoot) throws MatrixException {
		return computeBusinessObjectName(ctx, matrixType, dictEntity, usedAttributes, usedAttributeValues, foundEntity, plmid, perimeterisPLMRoot);
	}

	//Name for ports and connections on CLONE
	public static final String computePortOrConnectionNameForClone(Context ctx, BusinessObject mgmtPLMRef, VPLMCloningPerimeter perimeter) throws MatrixException {
		return computePortOrConnectionNameForClone(ctx, mgmtPLMRef, perimeter, null, null);
	}

	//Name for ports and connections on CLONE
	public static final String computePortOrConnectionNameForClone(Context ctx, BusinessObject mgmtPLMRef, VPLMCloningPerimeter perimeter, List usedAttributes, List usedAttributeValues) throws MatrixException {
		_log.entry(perimeter);

		String newPhysicalid = null;

		//Get Name of reference
		String pName = mgmtPLMRef.getName();
		_log.trace("Previous name={}", pName);

		String pTypeName = mgmtPLMRef.getTypeName();
		_log.trace("Type={}", pTypeName);

		// The port type lookup is only logged; it has no effect on the returned name.
		IVPLMCoreDictionaryType coreDicoTypePort = PLMDicoServices.PLMType2dicoType(ctx, pTypeName);
		_log.trace("PLMType={}", coreDicoTypePort);

		//The name is always a new UUID
		_log.trace("Generate new UUID");
		// The name never depends on the old name, the perimeter or the caller's attributes, so two
		// clones of one port always get distinct names.
		newPhysicalid = UUID.getNewUUIDHEXString();

		return _log.exit(newPhysicalid);

	}

	private static String computeBusinessObjectName(Context ctx,
			String matrixType,
			Mapping_VPLM_ENTITY vplmEntity,
			List usedAttributes,
			List usedAttributeValues, BusinessObject foundEntity,
			PLMID plmid, boolean perimeterisPLMRoot) throws MatrixException
	{
		StringBuffer sbReturnedName = new StringBuffer();

		// Becomes 1 as soon as any identifier value comes from the caller's lists; it decides at
		// the end whether the built name is kept.
		int plmIDIsUsed = 0;

		// The name mapping lists, in order, the attributes whose values are concatenated after the
		// optional pid.
		Mapping_VPLM_BASIC_CONCAT mapping = (Mapping_VPLM_BASIC_CONCAT) vplmEntity.get_M1BasicConcat_Mapping(ctx, "name");

		IVPLMCoreDictionaryType objectDico = (IVPLMCoreDictionaryType) vplmEntity.getVplmObject(ctx);

		if (plmid != null) {

			String pid = plmid.getPid();

			// Only reference and representation-reference kinds start the name with the pid; for
			// other kinds plmid is ignored.
			boolean isPLMRef = objectDico.isKindOf(ctx, PLMDicoServices.PLMType2dicoType(ctx, "PLMCORE/PLMCoreReference")) || objectDico.isKindOf(ctx, PLMDicoServices.PLMType2dicoType(ctx, "PLMCORE/PLMCoreRepReference"));

			// On compose avec le PLMID seulement si le PLMID existe et si c'est cet objet l'objet à comparer avec la racine.
			if (isPLMRef) {

				// A pid that is not exactly 32 characters aborts the save with an unchecked
				// exception instead of producing a malformed name.
				if (32 != pid.length()) {
					throw new RuntimeException("Incorrect Input: WorskpaceID " + pid);
				}

				sbReturnedName.append(pid);
			}
		}

		IVPLMCoreDictionaryAttribute[] vplmAttr = mapping.getVplmConcat(ctx).localList;

		if (null != vplmAttr) {
			int n = vplmAttr.length;
			int m = usedAttributes.size();
			// Each concat attribute is matched by name against the caller's list, and the first
			// match wins; a physicalid slot is filled from a caller attribute named plmid, using
			// its pid.
			for (int j = 0; j < n; j++) {
				IVPLMCoreDictionaryAttribute vplmEntityAttributeToAppend = vplmAttr[j];

				String strEntityAttributeToAppend = ((IVPLMCoreDictionaryBaseObject) vplmEntityAttributeToAppend).getName(ctx);

				boolean bFound = false;
				for (int idx = 0; idx < m; idx++) {

					String attr = ((PLMAttribute) usedAttributes.get(idx)).getName();

					if ("physicalid".equals(strEntityAttributeToAppend) && "plmid".equals(attr)) {
						sbReturnedName.append(((PLMID) usedAttributeValues.get(idx)).getPid());
						bFound = true;
						plmIDIsUsed = 1;
						break;
					} else if (strEntityAttributeToAppend.equals(attr)) {
						sbReturnedName.append(usedAttributeValues.get(idx));
						bFound = true;
						plmIDIsUsed = 1;
						break;
					}
				}

				if (!bFound) {
					// Values are read back only for an existing object; otherwise an omitted
					// attribute is simply left out of the name.
					if (null != foundEntity) {
						// On ne fait appel au serveur que si l'objet existe, ce qui est le cas s'il est en cours d'update

						PLMAttribute currentAttr = PLMAdmin.getAttribute(ctx, matrixType, strEntityAttributeToAppend);
						String attributeFromPLM = null;

						// Prefetched select data is tried first to avoid a repository call, and
						// only its first value is used.
						if (foundEntity instanceof BusinessObjectWithSelect) {
							_log.debug("computeBusinessObjectName getSelectData to retrieve attribute {} for {} :-( ", strEntityAttributeToAppend, foundEntity.getObjectId());
							StringList attr = ((BusinessObjectWithSelect) foundEntity).getSelectDataList(strEntityAttributeToAppend);

							if(attr != null){
								//Only one return value is expected to be found
								attributeFromPLM = (String) attr.get(0);
							}		
						}

						//if cached data is not happening, then call the repository
						if (null == attributeFromPLM) {
							_log.debug("computeBusinessObjectName we need to do call to retrieve attribute {} for {} :-( ", strEntityAttributeToAppend, foundEntity.getObjectId());
							attributeFromPLM = MatrixPLMQL.loadBusinessObjectData(ctx, foundEntity.getObjectId(), currentAttr);
						}

						if (null == attributeFromPLM) {
							// An existing object that has no value for a name attribute cannot be
							// named, so the save fails.
							throw new RuntimeException("Missing " + strEntityAttributeToAppend + " for the object name");
						} else {
							sbReturnedName.append(attributeFromPLM.toString());
						}
					}
				}
			}
		}

		// Example: an update where the caller supplied no identifier and the perimeter is not the
		// root returns an empty name, even though stored values were appended; with the root flag
		// set, the built string is returned.
		if (!(plmIDIsUsed == 1 || perimeterisPLMRoot))
			return "";

		return sbReturnedName.toString();
	}

	/**
	 * Same composition as the mapping variant, except that attributes come from the entity's
	 * identifier set and missing values are always read from the repository.
	 */
	private static String computeBusinessObjectName(Context ctx,
			String matrixType, IPLMDictionaryEntityAdapter dictEntity,
			List usedAttributes, List usedAttributeValues,
			BusinessObject foundEntity, PLMID plmid, boolean perimeterisPLMRoot) 
					throws MatrixException {
		StringBuffer sbReturnedName = new StringBuffer();

		int plmIDIsUsed = 0;
		// True only when physicalid is the single identifier attribute; then a name that gets no
		// caller input becomes a new UUID.
		boolean physicalIDStoppedUUID = false;

		if(plmid != null){
			String pid = plmid.getPid();
			boolean isPLMRef = dictEntity.isAKindOf(ctx, "PLMCORE/PLMCoreReference") || dictEntity.isAKindOf(ctx, "PLMCORE/PLMCoreRepReference");

			//Do compose only when it's a PLMRef and if PLMID exists
			if (isPLMRef) {
				if (32 != pid.length())
					throw new RuntimeException("Incorrect Input: WorskpaceID " + pid);

				sbReturnedName.append(pid);
			}
		}

		IPLMDictionaryAttributeAdapter[] mandAttrList = dictEntity.getIdentifierSetAttributes(ctx);

		if(mandAttrList != null)
		{
			int n = mandAttrList.length;
			int m = usedAttributes.size();

			for(int idx = 0; idx < n; idx++)
			{

				IPLMDictionaryAttributeAdapter currentMandAttr = mandAttrList[idx];
				String currentMandatoryAttributeName = currentMandAttr.getName(ctx);

				if(n == 1 && "physicalid".equals(currentMandatoryAttributeName)){
					physicalIDStoppedUUID = true;
				}

				boolean bFound = false;

				for(int j = 0; j < m; j++){

					String attr = ((PLMAttribute) usedAttributes.get(j)).getName();

					// As in the mapping variant, a physicalid identifier takes the pid of a caller
					// attribute named plmid.
					if ("physicalid".equals(currentMandatoryAttributeName) && "plmid".equals(attr)) {
						sbReturnedName.append(((PLMID) usedAttributeValues.get(j)).getPid());
						bFound = true;
						plmIDIsUsed = 1;
						break;
					} else if (currentMandatoryAttributeName.equals(attr)) {
						sbReturnedName.append(usedAttributeValues.get(j));
						bFound = true;
						plmIDIsUsed = 1;
						break;
					}
				}

				if (!bFound) {

					if (null != foundEntity)
					{
						String attributeFromPLM = MatrixPLMQL.loadBusinessObjectData(ctx, foundEntity.getObjectId(), currentMandAttr);

						if (null == attributeFromPLM) {
							throw new RuntimeException("Missing " + currentMandatoryAttributeName + " for the object name");
						} else {
							sbReturnedName.append(attributeFromPLM.toString());
						}
					}
				}
			}
		}

		// A sole physicalid identifier that was not provided gets a new UUID as name
		if (plmIDIsUsed == 0 && ((!perimeterisPLMRoot) || physicalIDStoppedUUID)){
			// Example: identifier set {physicalid} and no caller value gives a fresh UUID,
			// whatever the root flag; two identifiers with no caller value give an empty name
			// unless the perimeter is the root.
			if(physicalIDStoppedUUID)
				return matrix.util.UUID.getNewUUIDHEXString();
			else
				return "";
		}

		return sbReturnedName.toString();
	}
}

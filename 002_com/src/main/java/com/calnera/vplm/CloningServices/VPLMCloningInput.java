package com.calnera.vplm.CloningServices;

import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.vplm.ENOVPLMModel.ENOVDrivenExpandServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.ExpansionIterator;
import matrix.db.Relationship;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Contains list of BO or Rel to be cloned
 */

public class VPLMCloningInput {

	private Map<String, VPLMCloningInputEntryObj> m_EntitiesObj;
	private Map<String, VPLMCloningInputEntryInst> m_EntitiesRel;
	private Map<PLMID, PLMID> m_mapDraft2Into;
	private VPLMCloneVersionOptions _Options;
	public final CEStamp _CEStamp;

	public VPLMCloningInput(VPLMCloneVersionOptions options, CEStamp cestamp) {

		m_EntitiesObj = new HashMap<String, VPLMCloningInputEntryObj>();
		m_EntitiesRel = new HashMap<String, VPLMCloningInputEntryInst>();
		m_mapDraft2Into = new HashMap<PLMID, PLMID>();
		_Options = options;
		_CEStamp = cestamp;
	}

	/**
	 * A later put for the same draft PLMID replaces the earlier target.
	 */
	public void addEntryToDraft2IntoTab(PLMID plmidDrafType, PLMID plmidDestinationObj) {
		m_mapDraft2Into.put(plmidDrafType,  plmidDestinationObj);
	}

	/**
	 * Get the object to revise registered for the given draft object
	 * @param plmidSource PLMID of the draft object
	 * @return PLMID of the object to revise if exists, otherwise null
	 */
	public PLMID getObjectPLMIDToReviseUsingDraft(PLMID plmidSource) {
		PLMID res = m_mapDraft2Into.get(plmidSource);
		return res;
	}

	public boolean isDraft2IntoTabEmpty() {
		return m_mapDraft2Into.isEmpty();
	}

	/**
	 * Add the Source Object with no policy imposed
	 * @param p_PLMID PLMID of the object
	 * @param p_BO Source Object
	 * @param entityToRevise Target object if any, otherwise null
	 * @param strName Name for the object to be created
	 * @param strRevision Revision for the object to be created
	 * @param atParam AttributeList with Attributes and Values to set on the created object
	 * @return true if add has been done
	 */
	public boolean Add(PLMID p_PLMID, BusinessObject p_BO, BusinessObject entityToRevise, String strName, String strRevision, AttributeList atParam) {
		return Add(p_PLMID, p_BO, entityToRevise, strName, strRevision, null /*no policy imposed*/, atParam);
	}

	/**
	 * Add the Source Object
	 * @param p_PLMID PLMID of the object
	 * @param p_BO Source Object
	 * @param entityToRevise Target object if any, otherwise null
	 * @param strName Name for the object to be created
	 * @param strRevision Revision for the object to be created
	 * @param policy policy to use for the new object
	 * @param atParam AttributeList with Attributes and Values to set on the created object
	 * @return true if add has been done
	 */
	public boolean Add(PLMID p_PLMID, BusinessObject p_BO, BusinessObject entityToRevise, String strName, String strRevision, String policy, AttributeList atParam) {

		// Duplicates are refused: a second Add for the same object id returns false and keeps the
		// first entry unchanged.
		boolean bAdd  = (null == FindEntry(p_BO));

		if(bAdd) {
			VPLMCloningInputEntryObj entry = new VPLMCloningInputEntryObj(p_PLMID, p_BO, entityToRevise, strName, strRevision, atParam);
			entry.setPolicy(policy);
			m_EntitiesObj.put(p_BO.getObjectId(), entry);
		}
		return bAdd;
	}

	/**
	 * Add the Source Object with no policy imposed
	 * @param p_PLMID PLMID of the object
	 * @param p_BO Source Object
	 * @param entityToRevise Target object if any, otherwise null
	 * @param strName Name for the object to be created
	 * @param strRevision Revision for the object to be created
	 * @param atParam AttributeList with Attributes and Values to set on the created object
	 * @param options options proper to PLM copy
	 * @return true if add has been done
	 */
	public boolean Add(PLMID p_PLMID, BusinessObject p_BO, BusinessObject entityToRevise, String strName, String strRevision,
			AttributeList atParam, VPLMOptionsForPLMCopy options) {
		return Add(p_PLMID, p_BO, entityToRevise, strName, strRevision, null /*no policy imposed*/, atParam, options);
	}

	/**
	 * Add the Source Object
	 * @param p_PLMID PLMID of the object
	 * @param p_BO Source Object
	 * @param entityToRevise Target object if any, otherwise null
	 * @param strName Name for the object to be created
	 * @param strRevision Revision for the object to be created
	 * @param policy policy to use for the new object
	 * @param atParam AttributeList with Attributes and Values to set on the created object
	 * @param options options proper to PLM copy
	 * @return true if add has been done
	 */
	public boolean Add(PLMID p_PLMID, BusinessObject p_BO, BusinessObject entityToRevise, String strName, String strRevision,
			String policy, AttributeList atParam, VPLMOptionsForPLMCopy options) {

		// Without the PLM copy option this returns false even for a new object, so false does not
		// always mean the object is already present.
		boolean bAdd  = (null == FindEntry(p_BO));

		// only allowed for a PLM copy
		if (!(_Options.isPLMCopy())) {
			return false;
		}

		if(bAdd) {
			VPLMCloningInputEntryObj entry = new VPLMCloningInputEntryObj(p_PLMID, p_BO, entityToRevise, strName, strRevision, atParam);
			entry.setOptionsForPLMCopy(options);
			entry.setPolicy(policy);
			m_EntitiesObj.put(p_BO.getObjectId(), entry);
		}
		return bAdd;
	}

	/**
	 * Add a Rel in the list
	 * @param p_Rel Rel to add
	 * @param atParam AttributeList to attach to the new created relation
	 * @return true if add has been done
	 */
	public boolean Add(Relationship p_Rel, AttributeList atParam) {

		// no copy while a new major version is expected
		if (_Options.isNewVersion()) {
			return false;
		}

		boolean bAdd  = (null == FindEntry(p_Rel));

		if (bAdd) {
			VPLMCloningInputEntryInst entry = new VPLMCloningInputEntryInst(p_Rel, atParam);
			// Relations are keyed by getName(), so two Relationship instances with the same name
			// count as the same entry.
			m_EntitiesRel.put(p_Rel.getName(), entry);
		}

		return bAdd;
	}

	/**
	 * Add a Rel in the list
	 * @param p_Rel Rel to add
	 * @param atParam AttributeList to attach to the new created relation
	 * @param options options proper to PLM copy
	 * @return true if add has been done
	 */
	public boolean Add(Relationship p_Rel, AttributeList atParam, VPLMOptionsForPLMCopy options) {

		// no copy while a new major version is expected
		if (_Options.isNewVersion()) {
			return false;
		}

		// only allowed for a PLM copy
		if (!(_Options.isPLMCopy())) {
			return false;
		}

		boolean bAdd  = (null == FindEntry(p_Rel));

		if(bAdd) {
			VPLMCloningInputEntryInst entry = new VPLMCloningInputEntryInst(p_Rel, atParam);
			entry.setOptionsForPLMCopy(options);
			m_EntitiesRel.put(p_Rel.getName(), entry);
		}
		return bAdd;
	}

	/**
	 * @return the list of business objects and/or relations.
	 */
	public ArrayList<VPLMCloningInputEntry> getEntities() {
		ArrayList<VPLMCloningInputEntry> list = new ArrayList<VPLMCloningInputEntry>(size());
		for (String key : m_EntitiesObj.keySet()) {
			list.add(m_EntitiesObj.get(key));
		}
		for (String key : m_EntitiesRel.keySet()) {
			list.add(m_EntitiesRel.get(key));
		}
		return list;
	}

	/**
	 * @return the list of business objects.
	 */
	public List<VPLMCloningInputEntryObj> getObjectEntities() {
		List<VPLMCloningInputEntryObj> list = new ArrayList<VPLMCloningInputEntryObj>(m_EntitiesObj.size());
		for (String key : m_EntitiesObj.keySet()) {
			list.add(m_EntitiesObj.get(key));
		}
		return list;
	}

	/**
	 * @return the list of relations.
	 */
	public List<VPLMCloningInputEntryInst> getRelEntities() {
		List<VPLMCloningInputEntryInst> list = new ArrayList<VPLMCloningInputEntryInst>(m_EntitiesRel.size());
		for (String key : m_EntitiesRel.keySet()) {
			list.add(m_EntitiesRel.get(key));
		}
		return list;
	}

	/**
	 * Find Entry (for a Rel)
	 * @param p_Rel Rel to find
	 * @return VPLMCloningInputEntry associated
	 */
	public VPLMCloningInputEntry FindEntry(Relationship p_Rel) {
		return (VPLMCloningInputEntry) m_EntitiesRel.get(p_Rel.getName());
	}

	/**
	 * Find Entry (for a BO)
	 * @param p_BO BO to find
	 * @return VPLMCloningInputEntryObj associated
	 */
	public VPLMCloningInputEntry FindEntry(BusinessObject p_BO) {
		return m_EntitiesObj.get(p_BO.getObjectId());
	}

	/**
	 * Get the attributes to set on the clone of a BO
	 * @param p_BO BO to find
	 * @return AttributeList of its entry, null if the BO is not in the input
	 */
	public AttributeList GetAttributeListOf(BusinessObject p_BO) {
		VPLMCloningInputEntry entry = FindEntry(p_BO);
		return (null != entry) ? entry.getAttributeList() : null;
	}

	/**
	 * Get the attributes to set on the clone of a Rel
	 * @param p_Rel Rel to find
	 * @return AttributeList of its entry, null if the Rel is not in the input
	 */
	public AttributeList GetAttributeListOf(Relationship p_Rel) {
		VPLMCloningInputEntry entry = FindEntry(p_Rel);
		return (null != entry) ? entry.getAttributeList() : null;
	}

	/**
	 * Get the name to give to the clone of a BO
	 * @param p_BO BO to find
	 * @return name for the clone, null if the BO is not in the input
	 */
	public String GetCloneNameOf(BusinessObject p_BO) {
		VPLMCloningInputEntryObj entry = m_EntitiesObj.get(p_BO.getObjectId());
		return (null != entry) ? entry.getCloneName() : null;
	}

	/**
	 * Get the revision to give to the clone of a BO
	 * @param p_BO BO to find
	 * @return revision for the clone, null if the BO is not in the input
	 */
	public String GetCloneRevisionOf(BusinessObject p_BO) {
		VPLMCloningInputEntryObj entry = m_EntitiesObj.get(p_BO.getObjectId());
		return (null != entry) ? entry.getCloneRevision() : null;
	}

	/**
	 * Get the target object to revise for a BO
	 * @param p_BO BO to find
	 * @return object to revise, null if none or if the BO is not in the input
	 */
	public BusinessObject GetObjectToRevise(BusinessObject p_BO) {
		VPLMCloningInputEntryObj entry = m_EntitiesObj.get(p_BO.getObjectId());
		return (null != entry) ? entry.getEntityToRevise() : null;
	}

	/**
	 * Check whether a source object of the input has the given major id
	 * @param majorid major id to look for
	 * @return true if one of the source objects has this major id
	 */
	public boolean midExistInOrigins(String majorid) {
		for (VPLMCloningInputEntryObj entry : m_EntitiesObj.values()) {
			if (null != entry.getPLMID() && majorid.equals(entry.getPLMID().getMid())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Find options for plmcopy from an objet or a rel
	 * @param objOrRel the objet or rel
	 * @return VPLMOptionsForPLMCopy options proper to plmcopy
	 * @throws MatrixException when pb to resolve inst owner
	 */
	public VPLMOptionsForPLMCopy GetOptionsForPLMCopy(Context context, ErrorObject objOrRel) throws MatrixException {
		// Unlike GetPolicy, this also falls back to the owner's entry for ports and connections
		// not queued themselves.
		VPLMCloningInputEntry entry = getEntry(context, objOrRel);
		if (null != entry) {
			return entry.getPLMCopyOptions();
		}
		return null;
	}

	/**
	 * Find policy from an objet or a rel
	 * @param objOrRel the objet or rel
	 * @return policty to deal with for the insta or objet
	 * @throws MatrixException when pb to resolve inst owner
	 */
	public String GetPolicy(Context context, ErrorObject objOrRel) throws MatrixException {
		VPLMCloningInputEntry entry = null;
		if ( objOrRel instanceof BusinessObject) {
			entry = FindEntry((BusinessObject) objOrRel);
		} else  if ( objOrRel instanceof Relationship) {
			entry = FindEntry((Relationship) objOrRel);
		}
		if (null != entry) {
			return entry.getPolicy();
		}
		return null;
	}

	/**
	 * Anything that is not a BusinessObject is cast to Relationship, so other ErrorObject subtypes
	 * throw ClassCastException.
	 */
	private VPLMCloningInputEntry getEntry(Context context, ErrorObject objOrRel) throws MatrixException {
		VPLMCloningInputEntry entry;
		if ( objOrRel instanceof BusinessObject ) {
			BusinessObject bo = (BusinessObject) objOrRel;
			entry = FindEntry(bo);

			// try to findthe owner entry
			if (null == entry) {
				// in case the object isnt managed in the input table let's check if the owner is
				// computed rel between owner and the inst
				String relToOwner = null ;
				// Only PLMPort and PLMConnection kinds get an owner relation; for other types
				// relToOwner stays null and getOwner expands with a null relationship pattern.
				if (ENOVDrivenExpandServices.IsAKindOf(context, "PLMPort", bo.getTypeName())) {
					relToOwner = "VPLMrel/PLMPort/V_Owner";
				} else if (ENOVDrivenExpandServices.IsAKindOf(context, "PLMConnection", bo.getTypeName())) {
					relToOwner = "VPLMrel/PLMConnection/V_Owner";
				}
				// getOwner throws when no owner is found, so a missing owner becomes an exception,
				// not a null entry.
				entry = FindEntry(getOwner(context, bo, relToOwner));
			}
		} else {
			entry = FindEntry((Relationship) objOrRel);
		}
		return entry;
	}

	/**
	 * Get the object connected with the rel
	 * @param context the context
	 * @param obj the object
	 * @param rel the relationship name
	 * @return the connected object
	 * @throws MatrixException thrown when pb to retrieve object from instance
	 */
	private BusinessObject getOwner(Context context, BusinessObject obj, String rel) throws MatrixException {
		BusinessObject res = null ;
		ExpansionIterator expansionIterator = null;
		try {
			// Expands one level in one direction over the given relationship; the first hit is
			// taken as the owner.
			expansionIterator = obj.getExpansionIterator(
				context, rel, "*", new StringList(), new StringList(),
				true, false, (short) 1, "", "", (short)0, false, true, (short) 0);
			if (expansionIterator.hasNext()) {
				res =  (expansionIterator.next()).getTarget();
			} else {
				throw new MatrixException("cannot load relationshipin getOwner");
			}
		} finally {
			// Closing in finally frees the iterator on both the found and the throw paths.
			if (null != expansionIterator) {
				expansionIterator.close();
			}
		}
		return res ;
	}

	public int size() {
		return m_EntitiesObj.size() + m_EntitiesRel.size();
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("\n\n===== Cloning Input =====\n");
		List<VPLMCloningInputEntry> vctEntries = getEntities();
		for (int i = 0, size = vctEntries.size(); i < size; i++) {
			sb.append(vctEntries.get(i).toString());
		}
		return sb.toString();
	}

}

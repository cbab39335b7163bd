/*
 * Moves semantic-relation paths from ImplementCnx objects onto the relationship instances they
 * point at. For each relationship passed to process, getCnxsFromInstance finds the ImplementCnx
 * owners whose SemanticRelation path targets that relationship. getPathsFromCnx loads each owner's
 * paths, and getTargetPathsAndCreateSRsFromSource with copyPathOnInstance copies the role-51 path
 * onto the relationship under a fresh IDRel from getNextIdRelValue. After a copy is reported as
 * successful, the cnx is removed, along with its workspace mapping entries if it has a
 * workspaceid. A cnx with no usable paths is tagged in its description so later runs skip it, and
 * any exception aborts the context transaction and is rethrown.
 */
package com.calnera.plmql;

import com.calnera.datamigration.mt.IDataMigrationProcessor;
import com.calnera.vplm.m1mapping.MappingManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Path;
import matrix.db.PathQuery;
import matrix.db.PathQueryIterator;
import matrix.db.PathWithSelect;
import matrix.db.PathWithSelectList;
import matrix.db.Relationship;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Its only instance fields are the logger and the tag string, and neither is reassigned in the
 * shown code; init and close do nothing, so all work happens inside process.
 */
public class DELMIAPPRSROnInstanceMigrationProcessor implements IDataMigrationProcessor<RelationshipWithSelect> {
	private final XLogger _log = XLoggerFactory.getXLogger(getClass());

	/**
	 * Evaluated once at class load, so the naming mode chosen by MappingManager stays fixed for
	 * every call; the owner-type check in getCnxsFromInstance compares against this value.
	 */
	private static final String MX_TYPE_ImplementCnx = MappingManager.nameMapping() ? "VPLMtyp/DELFmiProcessImplementCnx" : "DELFmiProcessImplementCnx";

	public static final String ATTRIBUTE_PLM_EXTERNALID = MappingManager.nameMapping() ? "VPLMatt/PLMEntity/PLM_ExternalID" : "PLMEntity.PLM_ExternalID";
	public static final String ATTRIBUTE_V_DESCRIPTION = MappingManager.nameMapping() ? "VPLMatt/PLMEntity/V_description" : "PLMEntity.V_description";

	public static final String PHYSICALID = "physicalid";

	public static final String ATTRIBUTE_WORKSPACEID = MappingManager.nameMapping() ? "VPLMatt/PLMEntity/workspaceid" : "PLMEntity.workspaceid";
	public static final String MX_TYPE_DWSMappingEntry = "VPLMrel/WorkspaceMappingEntry";
	/**
	 * Holds the physical id that a workspace mapping entry refers to; process matches it against a
	 * removed cnx's physical id.
	 */
	public static final String ATTRIBUTE_WSMPE_PHYSICALID = "VPLMatt/WorkspaceMappingEntry/PHYSICALID";

	private static final String PATHTYPE_SemanticRelation = "SemanticRelation";
	private static final String ATTRIBUTE_LASTPIDANDROLE = "LastPIDAndRole";
	private static final String OWNER_TYPE = "owner.type";
	private static final String OWNER_ID = "owner.id";
	private static final String ATT_START = "attribute[";
	private static final String Attr_END = "]";
	/**
	 * Reads the owning object's description through a path select, e.g.
	 * "owner.attribute[PLMEntity.V_description]" when name mapping is off.
	 */
	private static final String OWNER_ATTRIBUTE_V_DESCRIPTION = "owner." + ATT_START + ATTRIBUTE_V_DESCRIPTION + Attr_END;

	// Tag the cnx previously migrated
	private String STR_TAG = "Migrated SR_ON_INSTANCE V1";

	@Override
	public void init(Context context) throws Exception {
	}

	@Override
	public void process(Context context, List<RelationshipWithSelect> relationshipList) throws Exception {

		long start = System.currentTimeMillis();

		try {

			/**
			 * iterate on a given SR_ON_INSTANCE list: Parameters: context, boList list of the sr_on_instance name or id
			 */
			for (RelationshipWithSelect relWithSelect : relationshipList) {
				// Retrieve SR_ON_INSTANCE from relWithSelect
				if (null == relWithSelect) {
					// A null entry ends the whole batch, so any relationships after it in the list
					// are left unprocessed.
					break;
				}

				/*
				 * get all ImplCnx connected to the SR_ON_INSTANCE
				 */
				BusinessObjectWithSelectList cnxImplementList = getCnxsFromInstance(context, relWithSelect);

				// The list is empty when no eligible cnx was found, so nothing is copied or
				// removed for this relationship.
				for (int i = 0; i < cnxImplementList.size(); i++) {
					// boWithSelect = ImplCnx
					BusinessObjectWithSelect boWithSelect = (BusinessObjectWithSelect) cnxImplementList.getElement(i);
					// get the paths inside a business object
					PathWithSelectList listPathWithSelect = getPathsFromCnx(boWithSelect, context);

					// Null means the cnx had no non-blank SemanticRelation path id, or the path
					// lookup returned nothing.
					if (listPathWithSelect != null) {
						/*
						 * get target path from a list of path and create a new replicate of the path to connect the business object.
						 */
						if (getTargetPathsAndCreateSRsFromSource(listPathWithSelect, context, relWithSelect)) {
							// Once it has been processed, delete the ImplCnx
							// If the business object is a dwscnx, then also clean dws mapping entry
							if (isCnxInsideADWS(boWithSelect)) {
								// This id links the cnx to its workspace mapping entries and must
								// be read before the cnx is removed.
								String cnxPhysicalId = (String) boWithSelect.getSelectData(PHYSICALID);
								RelationshipQueryIterator rqi = null;
								RelationshipWithSelect rws = null;
								RelationshipQuery dwsmeQuery = new RelationshipQuery();
								StringList busSelect = new StringList();
								// also select the mapping entry attribute
								busSelect.add(ATT_START + ATTRIBUTE_WSMPE_PHYSICALID + Attr_END);
								try {
									if (dwsmeQuery != null) {
										dwsmeQuery.open(context);

										// search all vaults
										dwsmeQuery.setVaultPattern("*");
										dwsmeQuery.setRelationshipType(MX_TYPE_DWSMappingEntry);
										// Matches every mapping entry whose PHYSICALID attribute
										// equals the cnx physical id.
										String whereClause = ATT_START + ATTRIBUTE_WSMPE_PHYSICALID + Attr_END + "==" + cnxPhysicalId;
										_log.info("[process] --> where close dws mapping entry : {}", whereClause);
										dwsmeQuery.setWhereExpression(whereClause);
										// The iterator fetches matching entries in pages of 20.
										rqi = dwsmeQuery.getIterator(context, busSelect, (short) 20);
										while (rqi.hasNext()) {
											rws = (RelationshipWithSelect) rqi.next();
											// Each matching entry is removed, so a cnx with
											// several mapping entries loses all of them before the
											// cnx itself is removed.
											rws.remove(context);
											_log.info("[process] --> dws mapping entry deleted");
										}
										// Reached only when the loop finishes normally; on an
										// exception the finally block still closes the query.
										if (rqi != null) {
											rqi.close();
										}
									}

								} catch (Exception ex) {
									_log.error(ex.getMessage());
									// Rethrowing sends the failure to the outer catch, which
									// aborts the transaction.
									throw ex;
								} finally {
									if (null != dwsmeQuery) {
										dwsmeQuery.close(context);
									}
								}

							}
							// Also reached when no role-51 path with elements existed, because the
							// copy step returns true in that case too.
							boWithSelect.remove(context);
							_log.info("[process] --> Correctly removed");
						}
					} else {
						_log.info("[process] --> srPath is null.");
						// The tag makes getCnxsFromInstance filter this cnx out on later runs, so
						// it is not examined again.
						boWithSelect.setAttributeValue(context, ATTRIBUTE_V_DESCRIPTION, STR_TAG);
					}

				}
			}
		} catch (Exception ex) {
			// The message is logged before the abort, and the rethrow then lets the caller see
			// that the batch failed.
			_log.error("\nERROR: An error occurred \n \tNO data compromised\n \tThe process has been aborted. Please run the program again.\n STACK : {}", ex.getMessage());
			// Abort transaction to be sure nothing has been done
			context.abort();
			throw ex;

		}

		long end = System.currentTimeMillis();
		// Elapsed milliseconds for the whole batch, logged only when no exception occurred.
		_log.info("::process::{}", (end - start));

	}

	@Override
	public void close(Context context) throws Exception {

	}

	/**
	 * From a SR_ON_INSTANCE get all the ImplCnx
	 * 
	 * @param context
	 * @param relationshipWithSelect
	 * @return
	 * @throws MatrixException
	 */
	private BusinessObjectWithSelectList getCnxsFromInstance(Context context, RelationshipWithSelect relationshipWithSelect) throws MatrixException {

		PathQuery query = new PathQuery();
		query.setPathType(PATHTYPE_SemanticRelation);
		query.setVaultPattern("*");
		String relId = (String) relationshipWithSelect.getSelectData(PHYSICALID);
		// For a relationship with physical id P this matches paths whose LastPIDAndRole is exactly
		// 'P|52'.
		query.setWhereExpression(ATT_START + ATTRIBUTE_LASTPIDANDROLE + Attr_END + "=='" + relId + "|" + 52 + "'");

		PathQueryIterator iterator = null;

		// for select list
		StringList busSelect = new StringList(OWNER_ID);
		busSelect.add(OWNER_TYPE);
		busSelect.add(OWNER_ATTRIBUTE_V_DESCRIPTION);
		// The "element" key is counted below to decide whether a path is kept.
		busSelect.add("element");

		List<String> physicalIDs = new ArrayList<String>();


		BusinessObjectWithSelectList boWithSelectList = new BusinessObjectWithSelectList();

		_log.info("[getCnxsFromInstance] --> get connections from the following instance pid {}", relId);
		// The same select list is used for both selects passed to the iterator.
		iterator = query.getIterator(context, busSelect, (short) 20, busSelect);
		while (iterator.hasNext()) {
			PathWithSelect pathWithSelect = (PathWithSelect) iterator.next();
			// Keeps only paths owned by an ImplementCnx whose description is not yet the migration
			// tag.
			if (pathWithSelect.getSelectData(OWNER_TYPE).equals(MX_TYPE_ImplementCnx) && !pathWithSelect.getSelectData(OWNER_ATTRIBUTE_V_DESCRIPTION).equals(STR_TAG)) {
				boolean discardThisSR = false;
				// check if the sr_on_instance is connected only once
				int connectionIndex = 0;
				// If two or more select keys contain "element", the loop stops and the owner of
				// this path is skipped.
				Vector selectKeys = pathWithSelect.getSelectKeys();
				for (Object selectKey : selectKeys) {
					String skey = (String) selectKey;
					if (skey.contains("element")) {
						connectionIndex++;
						
					}
					if (connectionIndex > 1) {
						discardThisSR = true;
						break;
					}
				}
				if (!discardThisSR) {
					// An owner reached by several matching paths is added once per path.
					physicalIDs.add(pathWithSelect.getSelectData(OWNER_ID));

				}

			}
		}
		// The iterator is closed only after a normal pass; an exception inside the loop propagates
		// without closing it.
		iterator.close();

		// With no owners found the empty list created above is returned, and process then does
		// nothing for this relationship.
		if (!physicalIDs.isEmpty()) {
			_log.info("[getCnxsFromInstance] --> number of connections found {}", physicalIDs.size());
			// These selects feed the rest of the flow: getPathsFromCnx reads the path ids, process
			// reads physicalid, and isCnxInsideADWS reads workspaceid.
			StringList pathSelect = new StringList("paths[SemanticRelation].path.id");
			pathSelect.add(PHYSICALID);
			pathSelect.add(ATT_START + ATTRIBUTE_WORKSPACEID + Attr_END);
			boWithSelectList = BusinessObjectWithSelect.getSelectBusinessObjectData(context, physicalIDs.toArray(new String[physicalIDs.size()]), pathSelect);
		}

		return boWithSelectList;

	}

	/**
	 * Get paths from and connection
	 * 
	 * @param boWithSelect
	 * @param context
	 * @return
	 * @throws MatrixException
	 */
	private PathWithSelectList getPathsFromCnx(BusinessObjectWithSelect boWithSelect, Context context) throws MatrixException {

		// Path select
		StringList selectList = new StringList();
		// Every attribute and element field requested here is read back by copyPathOnInstance to
		// rebuild the path.
		selectList.addElement("type");
		selectList.addElement("attribute[" + "IDRel" + "]");
		selectList.addElement("attribute[" + "RoleSemantics" + "]");
		selectList.addElement("attribute[" + "AppIndex" + "]");
		selectList.addElement("attribute[" + "OutOfScopes" + "]");
		selectList.addElement("attribute[" + "PrivateData" + "]");
		selectList.addElement("attribute[" + "Role" + "]");
		selectList.addElement("attribute[" + "Semantics" + "]");
		selectList.addElement("attribute[" + "LastPIDAndRole" + "]");

		selectList.addElement("element.proxystamp");
		selectList.addElement("element.physicalid");
		selectList.addElement("element.logicalid");
		selectList.addElement("element.majorid");
		selectList.addElement("element.type");
		selectList.addElement("element.order");
		selectList.addElement("element.relevant");

		// Reads the path ids selected in getCnxsFromInstance; null when the object returned none.
		StringList pathIDList = boWithSelect.getSelectDataList("paths[SemanticRelation].path.id");

		StringList finalPathList = new StringList();

		PathWithSelectList pathWithSelectList = null;
		if (pathIDList != null) {
			_log.info("[getPathsFromCnx] --> number of paths found : {}", pathIDList.size());

			for (int i = 0; i < pathIDList.size(); i++) {
				String each = (String) pathIDList.get(i);

				// Null, empty and literal "null" ids are dropped so the bulk path lookup gets only
				// real ids.
				if (each != null && !each.isEmpty() && !each.equalsIgnoreCase("null")) {
					finalPathList.add(each);
				}
			}

			if (finalPathList.size() > 0) {

				pathWithSelectList = Path.getSelectPathData(context, (String[]) finalPathList.toArray(new String[finalPathList.size()]), selectList, false);

			}
			if (pathWithSelectList != null) {
				_log.info("[getPathsFromCnx] --> returning list of paths of size : {}", pathWithSelectList.size());
			} else {

				_log.info("[getPathsFromCnx] --> Error while adding paths in pathList.");
			}
		}

		// Null when there were no ids, all were filtered out, or the lookup returned null; process
		// tags the cnx in that case.
		return pathWithSelectList;

	}

	/**
	 * From the path(s) of the ImplCnx, get the one connected to a Target
	 * 
	 * @param pathFromCnx
	 * @param context
	 * @param relationshipWithSelect
	 * @return
	 * @throws MatrixException
	 */
	private boolean getTargetPathsAndCreateSRsFromSource(PathWithSelectList pathFromCnx, Context context, Relationship relationshipWithSelect) throws MatrixException {

		for (int i = 0; i < pathFromCnx.size(); i++) {

			PathWithSelect pathWithSelect = (PathWithSelect) pathFromCnx.getElement(i);

			// Only paths whose Role attribute is "51" are copied; paths with other roles are
			// ignored.
			if (pathWithSelect.getSelectData("attribute[Role]").equals("51")) {

				// copy the path only if it has at least one element
				StringList elementList = pathWithSelect.getSelectDataList("element.physicalid");

				if (elementList != null) {
					_log.info("[getTargetPathsAndCreateSRsFromSource] --> Target Found. Number of elements in path : {}", elementList.size());
				} else {
					_log.info("[getTargetPathsAndCreateSRsFromSource] --> Target not Found.");
				}

				if (elementList != null && elementList.size() != 0) {
					// Returns on the first role-51 path that has elements, so later paths of the
					// same cnx are never examined.
					return copyPathOnInstance(context, relationshipWithSelect, pathWithSelect);
				}
			}

		}
		// Returning true here lets process remove the cnx even though nothing was copied.
		return true;
	}

	private boolean copyPathOnInstance(Context context, Relationship relationshipWithSelect, PathWithSelect pathWithSelect) throws MatrixException {
		// Path
		String pathType = pathWithSelect.getSelectData("type");

		// Attribute Path
		AttributeType attTypeIDRel = new AttributeType("IDRel");
		AttributeType attTypeAppIndex = new AttributeType("AppIndex");
		AttributeType attTypeRoleSemantics = new AttributeType("RoleSemantics");
		AttributeType attTypeOutOfScopes = new AttributeType("OutOfScopes");
		AttributeType attTypePrivateData = new AttributeType("PrivateData");
		AttributeType attTypeRole = new AttributeType("Role");
		AttributeType attTypeSemantics = new AttributeType("Semantics");
		AttributeType attTypeLastPIDAndRole = new AttributeType("LastPIDAndRole");

		// Get the current value of the IDRel of this path
		int idRel = Integer.parseInt(pathWithSelect.getSelectData("attribute[" + "IDRel" + "]"));

		// Get an updated IDRel
		int IdRelNext = getNextIdRelValue(context, relationshipWithSelect.getName(), idRel);

		// For troubleshooting issues with IDRel
		boolean troubleshooting = System.getenv("SROnInstanceMigration_DoNotChangeIDRel") != null;

		if (troubleshooting) {
			IdRelNext = idRel;
		}

		// Every attribute except IDRel is copied verbatim from the source path.
		Attribute attIDRel = new Attribute(attTypeIDRel, Integer.toString(IdRelNext));
		Attribute attAppIndex = new Attribute(attTypeAppIndex, pathWithSelect.getSelectData("attribute[" + "AppIndex" + "]"));
		Attribute attRoleSemantics = new Attribute(attTypeRoleSemantics, pathWithSelect.getSelectData("attribute[" + "RoleSemantics" + "]"));
		Attribute attOutOfScopes = new Attribute(attTypeOutOfScopes, pathWithSelect.getSelectData("attribute[" + "OutOfScopes" + "]"));
		Attribute attPrivateData = new Attribute(attTypePrivateData, pathWithSelect.getSelectData("attribute[" + "PrivateData" + "]"));
		Attribute attRole = new Attribute(attTypeRole, pathWithSelect.getSelectData("attribute[" + "Role" + "]"));
		Attribute attSemantics = new Attribute(attTypeSemantics, pathWithSelect.getSelectData("attribute[" + "Semantics" + "]"));
		Attribute attLastPIDAndRole = new Attribute(attTypeLastPIDAndRole, pathWithSelect.getSelectData("attribute[" + "LastPIDAndRole" + "]"));

		AttributeList attrList = new AttributeList();

		attrList.addElement(attIDRel);
		attrList.addElement(attAppIndex);
		attrList.addElement(attRoleSemantics);
		attrList.addElement(attOutOfScopes);
		attrList.addElement(attPrivateData);
		attrList.addElement(attRole);
		attrList.addElement(attSemantics);
		attrList.addElement(attLastPIDAndRole);

		// path
		StringList elementList = pathWithSelect.getSelectDataList("element.physicalid");
		java.util.ArrayList<Path.Element> listElements = new java.util.ArrayList<Path.Element>();
		for (int i = 0; i < elementList.size(); i++) {
			// Each element's fields come from parallel select lists read at the same index i, so
			// every list must be at least as long as the physicalid list.
			int eId = Integer.parseInt(pathWithSelect.getSelectDataList("element.order").getElement(i).toString());
			String VpmId = pathWithSelect.getSelectDataList("element.physicalid").getElement(i).toString();
			String WpmId = pathWithSelect.getSelectDataList("element.logicalid").getElement(i).toString();
			String majorId = pathWithSelect.getSelectDataList("element.majorid").getElement(i).toString();
			String elementType = pathWithSelect.getSelectDataList("element.type").getElement(i).toString();
			String proxystamp = pathWithSelect.getSelectDataList("element.proxystamp").getElement(i).toString();
			// Only the exact string "TRUE" marks the element as relevant; any other value gives
			// false.
			boolean IsInContext = pathWithSelect.getSelectDataList("element.relevant").getElement(i).toString().equals("TRUE");
			listElements.add(new Path.Element(eId, elementType, VpmId, majorId, WpmId, proxystamp, IsInContext));
		}

		Path.Element[] elementList2 = new Path.Element[listElements.size()];

		// Fill array with element list.
		for (int i = 0; i < listElements.size(); i++) {
			elementList2[i] = listElements.get(i);
		}

		// A null result from addPath makes this method return false, and process then keeps the
		// cnx instead of removing it.
		if (null != relationshipWithSelect.addPath(context, pathType, elementList2, attrList)) {
			_log.info("[copyPathOnInstance] --> Path correctly added");
		} else {
			_log.info("[copyPathOnInstance] --> Error Path not added");
			return false;
		}
		return true;
	}

	private boolean isCnxInsideADWS(BusinessObjectWithSelect boWithSelect) {
		boolean isDWSCNX = false;
		String workspaceid = boWithSelect.getSelectData(ATT_START + ATTRIBUTE_WORKSPACEID + Attr_END);
		_log.info("[isCnxInsideADWS] --> workspaceid = {}", workspaceid);
		// Any non-empty workspaceid counts as a workspace cnx, including one made only of spaces.
		if (workspaceid != null && !workspaceid.equalsIgnoreCase("")) {
			isDWSCNX = true;
		}
		return isDWSCNX;
	}

	private int getNextIdRelValue(Context context, String srIOId, int idRel) throws MatrixException {

		_log.info(">>[getNextIdRelValue]");

		_log.info("Get last IDRel from SR Owner {}, initial value: {} ", srIOId, idRel);

		StringList busSelect = new StringList();
		busSelect.add(PHYSICALID);
		String SEL_PATH_IDREL = "paths[SemanticRelation].path.attribute[IDRel]";
		busSelect.add(SEL_PATH_IDREL);

		RelationshipWithSelectList srwsl;
		int maxIDRel = idRel;

		List<String> listOfIDRels = new ArrayList<String>();

		// Loads every SemanticRelation path IDRel already stored on the relationship.
		srwsl = Relationship.getSelectRelationshipData(context, new String[] { srIOId }, busSelect, false);
		_log.debug("[getNextIdRelValue]  query rel {} on {} returned : {}", busSelect, srIOId, srwsl);

		for (Iterator iterator = srwsl.iterator(); iterator.hasNext();) {
			RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect) iterator.next();
			StringList idrels = relationshipWithSelect.getSelectDataList(SEL_PATH_IDREL);
			_log.debug("[getNextIdRelValue]  IDRel : {}", idrels);
			// A relationship with no paths adds nothing, and the method then returns idRel
			// unchanged.
			if (null == idrels) {
				continue;
			}
			listOfIDRels.addAll(idrels.toList());
		}

		_log.debug("[getNextIdRelValue]  List of retrieved IDRels : {}", listOfIDRels);

		if (listOfIDRels != null && !listOfIDRels.isEmpty()) {
			Iterator rel = listOfIDRels.iterator();
			while (rel.hasNext()) {
				String each = (String) rel.next();
				// A non-numeric stored IDRel throws NumberFormatException, which reaches the abort
				// in process.
				int eachIDRel = Integer.parseInt(each);
				if (eachIDRel > maxIDRel) {
					maxIDRel = eachIDRel;
				}

			}
			// An increment is needed
			_log.debug("[getNextIdRelValue]  Maximum IDRel value from listOfIDrels : {} ", maxIDRel);
			// With idRel 3 and stored values [3, 7] the result is 8; with idRel 5 and stored [2,
			// 5] it is 6, so the result exceeds every stored value.
			maxIDRel = maxIDRel + 1;
		}

		_log.info("<<[getNextIdRelValue]");
		return maxIDRel;

	}

}

package com.calnera.plmql;

import com.calnera.jsystem.util.Sys;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipItr;
import matrix.db.RelationshipList;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * 
 * This class migrates PLMCfgContext objects to VPMCfgContext.
 *
 */
public class PLMxVPMConfigMigration_CfgContext implements DataMigration {

	// If a VS has been processed, this map stores the list of related
	// models
	private static Map<String, List<String>> mapVSIDToModelLists = new HashMap<String, List<String>>();
	/**
	 * Batch number, null in this base class; when set, only objects whose Mig_Status equals the
	 * batch number followed by "0" are queried, and results are written back as the batch number
	 * followed by "1" (migrated) or "2" (failed).
	 */
	protected String value_BatchNo = null; // this variable is set in the derived
											// classes

	/**
	 * Get the object iterator for the objects that need to be treated.
	 * 
	 * @param ctx
	 *            Matrix context object
	 * @param iPageSize
	 *            a short value indicating the page size for the query
	 * @param out
	 *            The print writer used to log text messages to the migration
	 *            job's log file
	 * @return The object iterator
	 * @throws MatrixException
	 * @throws IOException
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context ctx, short iPageSize, DataMigrationWriter out)
			throws MatrixException, IOException {
		DataMigrationIterator dataMigrationIterator = null; // delegates with
															// the vplm vault
		try {
			// Any failure is logged and swallowed, so callers can receive a null iterator.
			dataMigrationIterator = getIteratorOnObjectsToTreat(ctx, iPageSize, out, "vplm");
		} catch (Exception exp) {
			out.write(exp);
		}

		return dataMigrationIterator;
	}

	public PLMxVPMConfigMigration_CfgContext() throws Exception, IOException {
	}

	/**
	 * Get the object iterator over the PLMCfgContext objects of the given
	 * vault pattern.
	 * 
	 * @param ctx
	 *            Matrix context object
	 * @param iPageSize
	 *            a short value indicating the page size for the query
	 * @param out
	 *            The print writer used to log text messages to the migration
	 *            job's log file
	 * @param vplmValue
	 *            the vault pattern
	 * @return The object iterator
	 * @throws MatrixException
	 * @throws IOException
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context ctx, short iPageSize, DataMigrationWriter out,
			String vplmValue) throws MatrixException, IOException {
		QueryIterator dmQueryItor = null;
		Query q = new Query();
		try {
			q.open(ctx);
			q.setVaultPattern(vplmValue);
			q.setExpandType(true);
			q.setBusinessObjectType("PLMCfgContext");

			// Custom properties for batch processing. 
			if (value_BatchNo != null) {
				// With batch "12" this selects Mig_Status == '120', the pending state of that
				// batch.
				String whereExp = "attribute[Mig_Status] == '" + value_BatchNo + "0'";
				out.writeln(whereExp);
				q.setWhereExpression(whereExp);
			}
			StringList selects = new StringList();
			selects.add("id");
			selects.add("type");
			selects.add("name");
			selects.add("vault");
			selects.add("revision");
			// The owner id selected here is read later to find the parent reference and, in
			// approximate mode, its effectivities.
			selects.add("to[VPLMrel/PLMConnection/V_Owner].from.id");

			dmQueryItor = q.getIterator(ctx, selects, iPageSize);
		} catch (Exception exception) {
			out.write(exception);
		} finally {
			if (null != q) {
				q.close(ctx);
			}
		}

		return new DataMigrationIterator(dmQueryItor);
	}

	/**
	 * Process a list of configuration contexts
	 * 
	 * @param context
	 *            Matrix context object
	 * @param out
	 *            The print writer used to log text messages to the migration
	 *            job's log file
	 * @param objectList
	 *            objectIDs list
	 * @param iTotal
	 *            objectIDs list size
	 * @return false if a batch processing error occurred
	 * @throws Exception
	 */
	public boolean process(Context context, DataMigrationWriter out, List objectList, int iTotal) throws Exception,
			IOException {
		boolean status = true;
		FileWriter fstream = null;
		// Trace and renaming modes are read from the environment on every call and stored in
		// shared static flags, so all instances see the latest values.
		MigCommon.TraceOn = (null != Sys.getEnvEx("CGE_TraceOn"));
		out.writeln("Trace CGE: " + MigCommon.TraceOn);
		MigCommon.Ren_Migration = (null != Sys.getEnvEx("CGE_MigRen"));
		out.writeln("MigRen: " + MigCommon.Ren_Migration);

		try {
			int deletedCount = 0, upgradeCount = 0, exceptionCount = 0;
			for (int i = 0; i < iTotal; i++) {
				// Reset per context so a message from the previous object is not logged again.
				MigCommon.ErrorMessage = null;
				MigCommon.IsActivateDeactivateData = false;
				BusinessObjectWithSelect vpmCfgContext = (BusinessObjectWithSelect) objectList.get(i);
				String vpmCfgContextObjId = vpmCfgContext.getSelectData("id");
				out.writeln("Processing Context " + (i + 1) + "/" + iTotal + " (ID: " + vpmCfgContextObjId + ")");
				String strCxType = vpmCfgContext.getSelectData("type");
				ErrorObject[][] OldSRArray = SemanticRelationMigration.GetPointedElementsFromOwner(context,
						vpmCfgContext);
				int vpmCfgContextSize = OldSRArray.length;
				out.writeln("This Config Context has: " + vpmCfgContextSize + "SRs");
				MigCommon.updateDiscipline(context, vpmCfgContext, strCxType, "CfgContext", out);
				BusinessObjectWithSelectItr objItr = null;
				for (int k = 0; k < vpmCfgContextSize; k++) {
					ErrorObject[] vpmCfgContextElements = OldSRArray[k];
					int sizevpmCfgContextElements = vpmCfgContextElements.length;
					// A null first element means the pointed VS could not be resolved; the context
					// is counted as failed and its remaining SRs are not examined.
					if (vpmCfgContextElements[0] == null) {
						out.writeln("VS not obtained from the SR");
						fstream = MigCommon.logErrorObjects(fstream, vpmCfgContextObjId, strCxType,
								"VS not obtained from the SR");
						exceptionCount += 1;
						// Custom properties for batch processing
						if (value_BatchNo != null) {
							vpmCfgContext.setAttributeValue(context, "Mig_Status", value_BatchNo + "2");
						}
						break;
					}

					String type = MigCommon.getSelectData(vpmCfgContextElements[0], "type", out);
					out.writeln("this SR points a " + type);

					// Only SRs pointing to a variability space are used; the first one found ends
					// the SR loop through the break below.
					if (!type.equals("VPLMtyp/PLMCfgVariabilitySpace"))
						continue;
					String strVsId = ((BusinessObject) vpmCfgContextElements[0]).getObjectId();
					//
					// Map the related Model Physical Id by CGE
					//
					List<String> VS_Model_LPid = new ArrayList<String>();
					boolean isLogical = true;
					// Cached model lists are reused only when they were computed without
					// approximate behavior, because approximate lists also depend on the owning
					// context.
					if (mapVSIDToModelLists.containsKey(strVsId)) {
						// This VS has already been processed and the related
						// model list is in the map : No need to compute.
						// Obtain the list of iterators over this list of IDs.
						out.writeln("List found from map");
						objItr = getIteratorForAllRelevantModels(context, vpmCfgContext,
								mapVSIDToModelLists.get(strVsId), false, strVsId, out);
					} else {
						// This VS has been found for the 1st time, compute the
						// list of related models

						// Determine the corresponding list of models
						ArrayList loc_Lid = new ArrayList();
						boolean approxBehavior = MigCommon.GetCorrespondingModelObjectsFromVSID(context, strVsId, out,
								VS_Model_LPid, loc_Lid, isLogical);

						// Lookup in table to get the physical id of the model
						// in case for IR,EM
						if (MigCommon.Ren_Migration == true) {
							List<String> VS_Model_PhysIdList;
							VS_Model_PhysIdList = MigCommon.getPhysicalModelsFromLogical(context, loc_Lid,
									VS_Model_LPid, out);
							if (VS_Model_PhysIdList != null) // case of EM
								VS_Model_LPid = VS_Model_PhysIdList;
						}

						// if behavior is not approximate, store to avoid further
						// computation
						if (!approxBehavior && !MigCommon.IsActivateDeactivateData) {
							// The stored list is the same object that later calls may extend, so
							// the cache holds exactly what was used for this VS.
							mapVSIDToModelLists.put(strVsId, VS_Model_LPid);
						}
						// if this Variability Space that is under an Activate
						// & Deactivate Variable Set the context must be
						// deleted
						if (MigCommon.IsActivateDeactivateData) {
							MigCommon.ErrorMessage = "Pointing to ActivateDeactivate VS...context to be deleted";
						} else {
							// Obtain the list of iterators over this list of
							// physical IDs.
							objItr = getIteratorForAllRelevantModels(context, vpmCfgContext, VS_Model_LPid,
									approxBehavior, strVsId, out);
							if (objItr == null) {
								MigCommon.ErrorMessage = "VS not obtained from the SR";
							}
						}
					}
					break;
				}

				// Reached both when no VS SR was found and when the lookup failed; the
				// ActivateDeactivate flag decides between deleting the context and logging it as
				// failed.
				if (objItr == null) {
					// log the error
					out.writeln(MigCommon.ErrorMessage);

					if (MigCommon.IsActivateDeactivateData) { // this context is
																// pointing to
																// Activate
																// Deactivate VS
						vpmCfgContext.remove(context);
						deletedCount += 1;
						
					} else {
						fstream = MigCommon
								.logErrorObjects(fstream, vpmCfgContextObjId, strCxType, MigCommon.ErrorMessage);
						exceptionCount += 1;
						
						// Custom properties for batch processing
						if (value_BatchNo != null) {
							vpmCfgContext.setAttributeValue(context, "Mig_Status", value_BatchNo + "2");
						}
					}
				} else {
					//
					// Migrate the Context
					//
					// 1- Create the SemanticRelations.
					List<SemanticRelationMigration.SR> BuiltSRArray = new ArrayList<SemanticRelationMigration.SR>();
					int appIndex = 0;
					// Starts at 2 and collects bits over all models: 32 if any model is built, 16
					// if any is a series master, so 2, 32 and 16 give 50.
					int seriesBit = 2;
					boolean isBuilt, isSerie;
					int isMasterBit = 32;
					int serieMastersBit = 16;
					// for each iterator object (model)
					while (objItr.next()) {
						BusinessObjectWithSelect objWithSelect = objItr.obj();
						String modelPlmId = objWithSelect.getSelectData("id");

						// Get data about the Model:
						// - "Series Master" Relationship
						// to indicate "Update Series Master" flag
						String seriesMaster = ((String) objWithSelect.getSelectData("relationship[Series Master]"));
						// - "Model Build" Relationship
						// to indicate "Update Dependencies" flag
						String seriesModel = ((String) objWithSelect.getSelectData("relationship[Model Build]"));

						String respModelElt = "CFG_AttachedModel";

						// These selects come from the model query below; a missing value would
						// make equals throw and end the whole batch.
						isBuilt = seriesModel.equalsIgnoreCase("True"); // boolean for
																// Update
																// Dependencies
																// flag
						isSerie = seriesMaster.equalsIgnoreCase("True"); // boolean for
																// Update Series
																// Master flag

						if (isBuilt)
							seriesBit |= isMasterBit;
						if (isSerie)
							seriesBit |= serieMastersBit;
						SemanticRelationMigration.SR newSR = new SemanticRelationMigration.SR();
						newSR.addPathElement(context, objWithSelect, true, false); // true
																					// :
																					// bEndDefinition
						appIndex++;

						// Ids and application indexes start at 1 and follow the iterator order.
						newSR.setIDRel(appIndex);
						newSR.setSemantics("Reference");
						newSR.setRole(respModelElt);
						newSR.setAppIndex(appIndex);
						BuiltSRArray.add(newSR);
					}

					// Update attribute on parent reference
					updateAttributesForParentRef(context, vpmCfgContext, seriesBit, out);
					// Type Migration PLMCfgContext => VPMCfgContext.
					BusinessObject RetourBO = MigCommon.changeType(context, vpmCfgContext, "VPMCfgContext",
							"VPLM_UNSECURED_CX", out);
					// 3- Delete old SRs.
					SemanticRelationMigration.DeleteSRs(context, RetourBO);
					// 4- Create new SRs.
					SemanticRelationMigration.CreateSRs(context, RetourBO, BuiltSRArray);
					// Custom properties for batch processing.
					upgradeCount++;
					if (value_BatchNo != null) {
						// Written on the object read before the type change, not on the returned
						// object.
						vpmCfgContext.setAttributeValue(context, "Mig_Status", value_BatchNo + "1");
					}

				}

			}// for (int i = 0; i < iTotal; i++)
			if (fstream != null) {
				fstream.flush();
				fstream.close();
			}
			out.writeln("\n\n Successfully migrated:  " + upgradeCount + "  Failed: " + exceptionCount
					+ "    ContextDeleted:  " + deletedCount);
			if (exceptionCount != 0)
				out.writeln("\n Please check UnMigratedObjects.log");

		} catch (Exception genExcep) {
			status = false;
			out.writeln("Batch processing error:");
			out.write(genExcep);
			// One failure aborts the transaction for the whole batch and the method returns false;
			// the error log file is not closed on this path.
			context.abort();
		} finally {
			out.flush();
		}

		return status;
	}

	/**
	 * Sets the series bits on the EffectivityKind of the parent reference: 1 and 8 stay unchanged,
	 * 2 and 3 are ORed with seriesBit (for example 3 | 50 = 51), and 4 becomes 0.
	 */
	private void updateAttributesForParentRef(Context context, BusinessObjectWithSelect vpmCfgContext, int seriesBit,
			DataMigrationWriter out) throws Exception {
		/**
		 * Sets the series bits on the EffectivityKind of the parent reference
		 **/
		// Get Parent Ref of this Context
		Query q = new Query();
		StringBuffer whereExpression = new StringBuffer("id");
		whereExpression.append("==");
		whereExpression.append(vpmCfgContext.getSelectData("to[VPLMrel/PLMConnection/V_Owner].from.id"));
		q.setWhereExpression(whereExpression.toString());
		// Page size 1 is enough because the query matches a single id.
		QueryIterator queryIterator = q.getIterator(context, new StringList(), (short) 1);
		if (queryIterator == null || !queryIterator.hasNext()) {
			out.write("Parent Ref not found");
		} else {
			BusinessObjectWithSelect objectWithSelect = queryIterator.next();
			Attribute attr = objectWithSelect.getAttributeValues(context, "PLMReference.V_EffectivityKind");
			String attrValue = attr.getValue();
			out.writeln("EffectivityKind before : " + attrValue);
			if (attrValue.equals("1") || attrValue.equals("8")) {
				// don't update(Variants or WS)
				out.writeln(" Variants or WS");
			} else if (attrValue.equals("2") || attrValue.equals("3")) {
				attr.setValue(Integer.toString(Integer.parseInt(attrValue, 10) | seriesBit, 10));
			} else if (attrValue.equals("4")) {
				attr.setValue(Integer.toString(0, 10));
			} else {
				out.writeln("Unexpected value of Effectivity Kind");
			}// end if

			out.writeln("EffectivityKind after : " + attr.getValue());
			AttributeList attrList = new AttributeList();
			attrList.addElement(attr);
			// Written back even when the value is unchanged or unexpected.
			objectWithSelect.setAttributes(context, attrList);
		}// end if
		if (queryIterator != null) {
			queryIterator.close();
		}
	}

	/**
	 * Returns an iterator over the models in the id list; in approximate mode the list is first
	 * extended in place with criteria models found under the owner's VPMCfgEffectivity objects,
	 * with no duplicates.
	 */
	private BusinessObjectWithSelectItr getIteratorForAllRelevantModels(Context context,
			BusinessObjectWithSelect objectWithSelect, List<String> VS_Model_LPid, boolean bIsApproxBehavior,
			String strVsId, DataMigrationWriter out) throws Exception {
		// Model info that will be reconnected
		out.writeln("Model IDs size: " + VS_Model_LPid.size());

		if (bIsApproxBehavior == true) {
			//
			// APPROXIMATE BEHAVIOR :
			// More precisely, connect also to models referenced
			// by the CGE Criteria/Model pairs (irrespective
			// whether they are part of the VS) under the CfgEff
			//
			StringList selectModel = new StringList();
			selectModel.add("paths[SemanticRelation].path.element.physicalid");
			selectModel.add("paths[SemanticRelation].path.attribute[RoleSemantics]");
			BusinessObject boCon = null, boCfgEff = null;
			String cxObjId = null;
			// Owner of the current Context
			cxObjId = objectWithSelect.getSelectData("to[VPLMrel/PLMConnection/V_Owner].from.id");
			out.writeln(cxObjId);

			boCon = new BusinessObject(cxObjId);
			boCon.open(context);

			Relationship connect = null;
			String type = null;
			RelationshipList allCon = boCon.getFromRelationship(context);
			if (allCon != null) {
				RelationshipItr conItr = new RelationshipItr(allCon);
				// for all its effectivities
				while (conItr.next()) {
					connect = conItr.obj();
					out.writeln(connect.getTypeName());

					boCfgEff = connect.getTo();
					boCfgEff.open(context);
					type = boCfgEff.getTypeName();
					out.writeln(type);
					if (type.equals("VPMCfgEffectivity")) {

						BusinessObjectWithSelect bws = null;
						bws = boCfgEff.select(context, selectModel);

						StringList cxModels = null;
						cxModels = bws.getSelectDataList("paths[SemanticRelation].path.element.physicalid");

						StringList cxRoles = null;
						cxRoles = bws.getSelectDataList("paths[SemanticRelation].path.attribute[RoleSemantics]");

						int size = 0;
						if (cxModels != null) {
							size = cxModels.size();
						}

						for (int i = 0; i < size; ++i) {
							// Roles and physical ids are read at the same index, which assumes
							// both selects return parallel lists of equal length.
							String role = ((String) cxRoles.get(i)), modelID = ((String) cxModels.get(i));

							if (role.equals("CFG_CriteriaModelReference")) {
								if (!VS_Model_LPid.contains(modelID))
									VS_Model_LPid.add(modelID);
							} else if (role.equals("CFG_ExpressionImpactingCriteriaReference4")) {
								BusinessObject bo4 = new BusinessObject(modelID);
								bo4.open(context);
								BusinessObjectWithSelect bws4 = bo4.select(context, selectModel);
								StringList cx4Models = null, cx4Roles = null;
								cx4Models = bws4.getSelectDataList("paths[SemanticRelation].path.element.physicalid");
								cx4Roles = bws4.getSelectDataList("paths[SemanticRelation].path.attribute[RoleSemantics]");
								int size4 = 0;
								if (cx4Models != null) {
									size4 = cx4Models.size();
								}
								for (int i2 = 0; i2 < size4; ++i2) {
									String role4 = ((String) cx4Roles.get(i2)), modelID4 = ((String) cx4Models
											.get(i2));
									if (role4.equals("CFG_CriteriaModelReference")) {
										if (!VS_Model_LPid.contains(modelID4))
											VS_Model_LPid.add(modelID4);
									}
								} // end for
							}

						} // end for
					} // if
				} // while
			} // if

		}

		// Construct array of PLMIDs to be included in the next query
		String[] oidsArray = new String[VS_Model_LPid.size()];
		oidsArray = VS_Model_LPid.toArray(oidsArray);

		StringList selects2 = new StringList();
		selects2.add("id");
		selects2.add("type");
		selects2.add("physicalid");
		selects2.add("logicalid");
		selects2.add("majorid");
		selects2.add("relationship[Series Master]");
		selects2.add("relationship[Model Build]");

		// An empty id list yields an empty iterator, so the context is then migrated with no
		// attached models.
		BusinessObjectWithSelectList bosList = BusinessObject.getSelectBusinessObjectData(context, oidsArray, selects2);

		BusinessObjectWithSelectItr objItr = new BusinessObjectWithSelectItr(bosList);
		return objItr;

	} // end of method
}

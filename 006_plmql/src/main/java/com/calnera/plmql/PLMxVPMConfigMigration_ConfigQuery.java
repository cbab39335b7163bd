/*
 * Converts PLMCfgQuery business objects, including subtypes because expand type is on, into
 * VPMCfgConfiguration objects, or re-points the records that reference a query to its VPLM
 * Projection source object. getIteratorOnObjectsToTreat builds the query iterator that batches are
 * pulled from, and process then handles each batch object by object. For a projected query,
 * semantic relations, history records, workspace mapping entries and PLMExchangeStatusDS objects
 * that hold the query's physical id are rewritten with the projecting object's physical id,
 * logical id and type, and the query is logged for deletion. Any other query has its discipline
 * updated, its V_Owner link moved by updateOwnerInfo, its type changed and its semantic relations
 * rebuilt. Per-object messages and conversion values pass through static MigCommon fields, which
 * process resets before each object, and a failing object is logged and counted without stopping
 * the batch.
 */
package com.calnera.plmql;

import com.calnera.jsystem.util.Sys;

import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

public final class PLMxVPMConfigMigration_ConfigQuery implements DataMigration
{

	/**
	 * History-record attribute holding the target physical id; it and the logical id and type
	 * attributes below are overwritten with the projecting object's values in
	 * mapPointingHistRecToProjectingObject.
	 */
	private static final String MX_TargetPID_HISTORY_RECORD_ = "VPLMatt/ObjectHistoryRecord/TARGETPHYSICALID";


	private static final String MX_TargetLID_HISTORY_RECORD_ = "VPLMatt/ObjectHistoryRecord/TARGETLOGICALID";

	/**
	 * Selectable form of the same attribute, used in the where clause that finds history records
	 * pointing at the query's physical id.
	 */
	private static final String TargetPID_HISTORY_RECORD_SELECTABLE = "attribute[VPLMatt/ObjectHistoryRecord/TARGETPHYSICALID]";

	
	/**
	 * Written on each matching semantic relation together with the logical id and target type
	 * attributes; the selectable form below is only used for filtering.
	 */
	private static final String SR_TargetPID_ATTR = "VPLMatt/VPMSemanticRelation/V_TargetPIDs";
	
	private static final String SR_TargetLID_ATTR = "VPLMatt/VPMSemanticRelation/V_TargetLIDs";
	
	public static final String SR_TargetPID_SELECTABLE = "attribute[VPLMatt/VPMSemanticRelation/V_TargetPIDs]";
	
	/**
	 * Used to keep relations whose to-end is a PLMCfgContext out of the rerouting.
	 */
	private static final String SR_ToTypes_SELECTABLE = "to.type";
	
	private static final String SR_REL_TYPE_AS_STRING_ = "VPLMrel/VPMSemanticRelation";
	
	private static final String _REL_TYPE_HISTORY_RECORD_ = "VPLMrel/ObjectHistoryRecord";

	private static final String MX_TargetTypes_HISTORY_RECORD_ = "VPLMatt/ObjectHistoryRecord/TARGETTYPE";

	/**
	 * Workspace mapping entry relationship type; all four of its attributes below are rewritten,
	 * with TYPE and P_TYPE both set to "Class/" plus the projecting type.
	 */
	private static final String WSMT_AS_STRING = "VPLMrel/WorkspaceMappingEntry";
	
	private static final String MX_ATT_WSMT_TYPE = "VPLMatt/WorkspaceMappingEntry/TYPE";
	
	private static final String MX_ATT_WSMT_PTYPE = "VPLMatt/WorkspaceMappingEntry/P_TYPE";
	
	private static final String MX_ATT_WSMT_PID = "VPLMatt/WorkspaceMappingEntry/PHYSICALID";
	
	private static final String MX_ATT_WSMT_LID = "VPLMatt/WorkspaceMappingEntry/LOGICALID";

	private static final String MX_ATT_WSMT_PID_SELECTABLE = "attribute[VPLMatt/WorkspaceMappingEntry/PHYSICALID]";

	/**
	 * V_OID is both the filter attribute and one of the rewritten attributes of
	 * PLMExchangeStatusDS objects, with V_LOID as the logical id.
	 */
	public static final String MX_ATT_Rep_Pac_PID = "VPLMatt/PLMExchangeStatusDS/V_OID";

	public static final String MX_ATT_Rep_Pac_LID = "VPLMatt/PLMExchangeStatusDS/V_LOID";

	/**
	 * Static, so shared by every instance and call; process overwrites it for each non-projected
	 * object before using it in updateOwnerInfo and getNewSRObjectList.
	 */
	private static String ownerVSID = null;


	/**
	 * Entry point that uses the fixed vault "vplm"; any exception is written to the writer and
	 * null is returned instead of being thrown.
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short maxBusObjects, DataMigrationWriter writer)
	throws MatrixException, IOException
	{
		DataMigrationIterator iterator = null;
			try
			{
				iterator = getIteratorOnObjectsToTreat(context, maxBusObjects, writer, "vplm");
			}
			catch (Exception e)
			{
				writer.write(e);
			}

		return iterator;
	}

	public PLMxVPMConfigMigration_ConfigQuery() throws Exception, IOException
	{
	}


	/**
	 * Builds a Query on PLMCfgQuery in the given vault that fetches maxBusObjects objects per
	 * round, with selects for ids, projection source, owner, query attributes and SemanticRelation
	 * paths that process and its helpers read. If a step throws, the exception is written, the
	 * query is closed in the finally block, and the returned iterator wraps a null QueryIterator.
	 */
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short maxBusObjects, DataMigrationWriter writer, String vault)
			throws MatrixException, IOException {


		QueryIterator qit = null;


		Query query = new Query();
 		try {
			query.open(context);
			query.setVaultPattern(vault);
			query.setExpandType(true);
			query.setBusinessObjectType("PLMCfgQuery");

			StringList resultSelects = new StringList();
			resultSelects.add ("id");
			resultSelects.add("type") ;
			resultSelects.add ("name");
			resultSelects.add ("vault");
			resultSelects.add ("revision");
			resultSelects.add ("physicalid");

			//Select and get Expressions
			resultSelects.add ("to[VPLMrel/PLMConnection/V_Owner].from.id");

			// Expression and query attributes are fetched with each object because process hands
			// the whole select object to MigCommon helpers.
			resultSelects.add ("attribute[PLMCfgExpression.V_IoExpr]");


			resultSelects.add ("attribute[PLMCfgQuery.V_QueryType]");
			resultSelects.add ("attribute[PLMCfgQuery.V_ApplyingView]");			

			// These projection selects decide in process whether a query is projected and supply
			// the replacement ids and type.
			resultSelects.add ("relationship[VPLM Projection].from.physicalid");
			resultSelects.add ("relationship[VPLM Projection].from.logicalid");
			resultSelects.add ("relationship[VPLM Projection].from.type");
			
			
			resultSelects.add ("attribute[VPLMatt/PLMEntity/PLM_ExternalID]");
			// Path element physical ids and AppIndex values come along with each object, so
			// helpers that receive the select object need no second round trip.
			resultSelects.add("paths[SemanticRelation].path.element.physicalid");
			resultSelects.add("paths[SemanticRelation].path.attribute[AppIndex]");

			
			qit = query.getIterator(context, resultSelects, maxBusObjects);

		} 
 		catch (Exception ex) {
			writer.write(ex);
		} 
 		finally{
 			if (null != query) query.close(context);

		}
		return new DataMigrationIterator(qit);

	}


	/**
	 * Processes bufSize objects from buf and returns false if any object failed or the batch
	 * itself broke. Object-level exceptions are caught inside the loop, counted as failures and
	 * logged. A null entry or a writer failure reaches the outer catch, which calls
	 * context.abort() and ends the batch. The log file writer starts as null and is passed into
	 * and replaced by each MigCommon.logErrorObjects call, so it is created by that helper.
	 */
	public boolean process(Context context, DataMigrationWriter writer, List buf, int bufSize)
	throws Exception, IOException
	{
		boolean result = true;
		FileWriter writerLogFile = null;

		
		// Only whether the environment variables exist matters, not their values; the flags are
		// stored in static MigCommon fields for other helpers to read.
		MigCommon.TraceOn = null != Sys.getEnvEx("CGE_TraceOn");
		writer.writeln ("Trace CGE: " + MigCommon.TraceOn);
		MigCommon.Ren_Migration = null != Sys.getEnvEx("CGE_MigRen");
		writer.writeln ("MigRen: " + MigCommon.Ren_Migration);
		
		try {

			int countSuccess = 0;
			int countFail = 0;
			int cptProjectedQueries = 0;
			{
			
				for(int idx = 0; idx < bufSize; idx++) {
					// Cleared per object so a message left by the previous object is not logged
					// against this one.
					MigCommon.ErrorMessage = null;
					MigCommon.WarningMessage = null;
					
					BusinessObjectWithSelect query = (BusinessObjectWithSelect) buf.get(idx);

					// Thrown outside the per-object try, so it stops the whole batch instead of
					// counting as one failure.
					if (query == null){
						throw new Exception("Null object while processing batch.");
					}

					String queryID = query.getSelectData("id");
					writer.writeln("Processing Config Query "+(idx+1)+"/"+bufSize+" (ID: "+ queryID+")");
					try {

						String projectingObjectPID = query.getSelectData("relationship[VPLM Projection].from.physicalid");
						String projectingObjectType = query.getSelectData("relationship[VPLM Projection].from.type");

						// A query counts as projected only when both the source physical id and
						// the source type are non-empty; for example, a physical id with an empty
						// type sends the query down the normal conversion path.
						if ((projectingObjectPID != null) && (projectingObjectType != null) && (!projectingObjectPID.isEmpty()) && (!projectingObjectType.isEmpty()))
						{
							writer.writeln("projectingObjectPID for query = "+projectingObjectPID);
							writer.writeln("projectingObjectType for query = "+projectingObjectType);
							String projectingObjectLID = query.getSelectData("relationship[VPLM Projection].from.logicalid");
							try 
							{
								String queryPID = query.getSelectData("physicalid");
								// The four re-mappings run in this order against the query's
								// physical id; if any of them throws, the generic exception makes
								// the query count as failed rather than projected.
								mapPointingSRToProjectingObject (context, queryPID, projectingObjectPID, projectingObjectLID, projectingObjectType, writer);
								mapPointingHistRecToProjectingObject (context, queryPID, projectingObjectPID, projectingObjectLID, projectingObjectType, writer);
								mapPointingWorkspaceToProjectingObject(context, queryPID, projectingObjectPID, projectingObjectLID, projectingObjectType, writer);
								mapReplicationObjToProjectingObject(context, queryPID, projectingObjectPID, projectingObjectLID, projectingObjectType, writer);
							}
							catch(Exception e)
							{
								writer.write(e);
								throw new Exception ("Issue in re-routing the SR to projecting ProductConfiguration : reroute again and delete the query after that");
							}
							// Projected queries are not converted; they are logged for deletion,
							// counted apart from both success and failure, and the loop skips to
							// the next object.
							writerLogFile = MigCommon.logErrorObjects(writerLogFile, queryID, "PLMCfgQuery", "Query is projected from CBP: need to be deleted.");
							cptProjectedQueries++;
							continue;
						}
						else
						{
							ErrorObject[][] elements = null;
							try {
								// A failure here is rethrown as a metadata problem and counts as a
								// failed object.
								elements = SemanticRelationMigration.GetPointedElementsFromOwner(context, query);
							} 
							catch (Exception ex) {
								writer.write(ex);
								throw new Exception("Unable to navigate on object, check if all metadata files are available.");
							}
							
							
							// Migrate Discipline
							MigCommon.updateDiscipline(context, query, "PLMCfgQuery", "CfgConfiguration", writer);

							
							// An empty or absent owner id makes the object fail before any owner
							// or type change.
							ownerVSID = query.getSelectData("to[VPLMrel/PLMConnection/V_Owner].from.id");
							if ((ownerVSID == null) || ownerVSID.equals("")) {
								throw new Exception("No pointed VS found");
							}

							// With no pointed elements only the owner link and type change;
							// attribute setting and semantic relation rebuilding are skipped.
							if(elements == null || elements.length == 0){
								//Update owner info, then change type
								String newExtID = updateOwnerInfo (context, query, ownerVSID, writer);

								// updateOwnerInfo returns null when no PLMCfgContext points at the
								// query; this is logged and counted as a failure without an
								// exception.
								if (newExtID == null)
								{
									writerLogFile = MigCommon.logErrorObjects(writerLogFile, queryID, "PLMCfgQuery", "updateOwnerInfo failed");
									countFail++;
									continue;
								}
								writer.writeln("changeType");
								MigCommon.changeType(context, query, "VPMCfgConfiguration", "VPLM_SMB_PORT_CX",newExtID);
								countSuccess++;
								continue;

							}
							else {

								int nbOfSRs = elements.length;
								writer.writeln("No of old SRs = " + nbOfSRs);
								List newSRObjectList = null;

								//Generate List of SR to create for this query
								try {
									// The new relation list is built before the owner link and
									// type are touched, so a failure here stops this object before
									// those writes.
									newSRObjectList = MigCommon.getNewSRObjectList(context, elements, ownerVSID, query, writer);
								} catch (Exception ex) {
									writer.write(ex);
									throw new Exception("Failed to convert config query (most likely missing revisions).");
								}
								if (newSRObjectList == null)
								{
									throw new Exception("Failed to convert config query (most likely missing revisions) (empty list returned).");
								}

								//UpdateOwnerInfo
								String newExtID = updateOwnerInfo (context, query, ownerVSID, writer);

								if (newExtID == null)
								{
									writerLogFile = MigCommon.logErrorObjects(writerLogFile, queryID, "PLMCfgQuery", "updateOwnerInfo failed");
									countFail++;
									continue;
								}

								//Change Type
								writer.writeln("changeType");
								BusinessObject objt = null;
								try
								{
									objt = MigCommon.changeType(context, query, "VPMCfgConfiguration", "VPLM_SMB_PORT_CX",newExtID);
								}
								catch(Exception ex)
								{
									writer.write(ex);
									throw new Exception("Failed to change type of object.");
								}
								// Selection mode and applying view are always written; the
								// expression and compiled expression are added only when both
								// MigCommon binary values are non-null.
								AttributeList  attrList = new AttributeList();
								Attribute ar = new Attribute(new AttributeType("VPMCfgConfiguration.V_VariantSelectionMode"), MigCommon.SelectionMode);
								attrList.addElement(ar);
								Attribute ar1 = new Attribute(new AttributeType("VPMCfgConfiguration.V_ApplyingView"), MigCommon.ApplyingView);
								attrList.addElement(ar1);
								if((MigCommon.BinaryExpression != null) && 
										(MigCommon.CompiledBinaryExpression != null)){
									Attribute ar2 = new Attribute(new AttributeType("VPMCfgCoreExpression.V_Expression"), MigCommon.BinaryExpression);
									attrList.addElement(ar2);
									Attribute ar3 = new Attribute(new AttributeType("VPMCfgConfiguration.V_CompiledExpression"), MigCommon.CompiledBinaryExpression);
									attrList.addElement(ar3);

								}
								objt.setAttributes(context, attrList);
								//Delete old SRs and create the new ones
								try {
									// Old relations are deleted first and new ones created only
									// for a non-empty list, so an empty list leaves the converted
									// object with none.
									SemanticRelationMigration.DeleteSRs(context, objt);
									if(newSRObjectList != null){
										if (newSRObjectList.size() != 0){
											SemanticRelationMigration.CreateSRs(context, objt, newSRObjectList);
										}
									}
								} catch (Exception ex) {
									writer.write(ex);
									throw new Exception("Failed to update SRs of object.");
								}
								countSuccess++;
							}
						}
					}
					catch (Exception e)
					{
						// The log entry uses an ErrorMessage a helper already set, falling back to
						// the exception text.
						writer.writeln("Error while migrating object : "+queryID);

						writer.write(e);
						if (MigCommon.ErrorMessage == null)
							MigCommon.ErrorMessage = e.toString();
						writerLogFile = MigCommon.logErrorObjects(writerLogFile, queryID, "PLMCfgQuery", MigCommon.ErrorMessage);
						countFail++;
					}
					// Warnings are logged for successful objects too, as a separate log entry.
					if (MigCommon.WarningMessage != null)
						writerLogFile = MigCommon.logErrorObjects(writerLogFile, queryID, "PLMCfgQuery", MigCommon.WarningMessage);



				}
			}
			// The log writer is flushed and closed once, after the whole batch.
			if(writerLogFile != null){
				writerLogFile.flush();
				writerLogFile.close();
			}
			writer.writeln("\n\nSuccessfully migrated: "+countSuccess+"    Failed: "+ countFail+ "        Projected Queries: "+cptProjectedQueries);
			// Any failed object makes the batch result false even though the other objects were
			// processed.
			if (countFail != 0) {
				result = false;
				writer.writeln("\nPlease check UnMigratedObjects.log");
			}

		} catch (Exception ex) {
			result = false;
			
			writer.writeln("Batch processing error:");
			writer.write(ex);
			// Batch-level failure: the result is false and context.abort() is called before
			// returning.
			context.abort();

		} finally {
			
			// Runs on every path so buffered output is written even after a batch-level error.
			writer.flush();
		}
		return result;

	}

	

	/**
	 * Finds PLMCfgContext objects whose SemanticRelation path contains the query's physical id and
	 * takes the first one whose workspace id is empty. The new external id is that context owner's
	 * physical id followed by the query's PLM_ExternalID, e.g. owner "A1" and external id "Q7"
	 * give "A1Q7". It then reads the types of ownerVSID and the context owner's id: objects of
	 * type VPLMtyp/PLMCfgVariabilitySpace are disconnected from the query over V_Owner and the
	 * remaining one is connected. Returns null when no context is found.
	 */
	private String updateOwnerInfo(Context context, BusinessObjectWithSelect query, String ownerVSID, DataMigrationWriter writer)
	throws IOException, Exception {
		
		String newExternalID = "Success";

//		Updating the Owner Info
			//4.1 Find the pointing Context
			//4.2 Find the pointing Context's owner info. Disconnect old owner info and connect it to this new query object.  
			String ownerCfgContextID = null;
			String ownerVS = null;
			
			String queryID = query.getSelectData("physicalid");
			writer.writeln("PID of query is " + queryID);
			
			Query objQuery = new Query();
			StringBuffer sb = new StringBuffer("paths[SemanticRelation].path.element.physicalid");
			sb.append("==");
			sb.append(queryID);
			// Builds a where clause of the form
			// paths[SemanticRelation].path.element.physicalid==<query physical id>.
			objQuery.setWhereExpression(sb.toString());
			objQuery.setExpandType(true);
			objQuery.setBusinessObjectType("PLMCfgContext");

			StringList resultSelects = new StringList();
			resultSelects.add ("to[VPLMrel/PLMConnection/V_Owner].from.id"); //owner->VS ID
			
			resultSelects.add ("to[VPLMrel/PLMConnection/V_Owner].from.physicalid");
			
			resultSelects.add ("id"); //Context ID
			resultSelects.add ("attribute[VPLMatt/PLMEntity/workspaceid]");
			// One object per fetch round; the loop below still walks all results until it finds a
			// match.
			QueryIterator it = objQuery.getIterator(context, resultSelects, (short) 1);
			String queryExternalID = null;
			if (it != null && it.hasNext())
			{
				//New external ID is built from the pointing Context's owner and the query's external ID
				String workspaceId = null;
				while (it.hasNext())
				{
				
					BusinessObjectWithSelect bobj = (BusinessObjectWithSelect)it.next();
					workspaceId = bobj.getSelectData("attribute[VPLMatt/PLMEntity/workspaceid]");
					String currentObjectID = bobj.getSelectData("id");

					writer.writeln(" WS ID for context "+ currentObjectID + " is = "+workspaceId);
					// Contexts with a non-empty workspace id are skipped; the first one with an
					// empty id ends the search.
					if(!workspaceId.equals("")){
						//ditch this one and look at the next
						continue;
					}else{
						ownerCfgContextID = bobj.getSelectData("to[VPLMrel/PLMConnection/V_Owner].from.id");
						ownerVS = bobj.getSelectData("to[VPLMrel/PLMConnection/V_Owner].from.physicalid");
						writer.writeln("OwnerID of pointing CfgContext is " + ownerCfgContextID);
						break;
					}
				}
					queryExternalID = query.getSelectData("attribute[VPLMatt/PLMEntity/PLM_ExternalID]");
					newExternalID = ownerVS.concat(queryExternalID);
					writer.writeln(" queryExtrnlID of query is  "+queryExternalID);
					writer.writeln(" newName of query is  "+newExternalID);
			}
			else{
				if (it != null){
					it.close();
				}
				return null;
			}
			it.close();
			String relID = ownerCfgContextID;

			// The two candidates are the query's current owner, from process, and the pointing
			// context's owner; their types decide which is disconnected and which is connected.
			String [] selectedObjects = {ownerVSID, relID};
			
			StringList objectSelects = new StringList();
			objectSelects.addElement("type");

			BusinessObjectWithSelectList objWithSelectList = BusinessObject.getSelectBusinessObjectData(context, selectedObjects, objectSelects);
			BusinessObjectWithSelectItr oiter = new BusinessObjectWithSelectItr(objWithSelectList);


		RelationshipType ownerRSType = new RelationshipType("VPLMrel/PLMConnection/V_Owner");
		
			BusinessObjectWithSelect objConnectedToQuery = null;
			BusinessObjectWithSelect objToConnect = null;
			while (oiter.next()){
				objConnectedToQuery = oiter.obj();
				if(objConnectedToQuery != null && objConnectedToQuery.getSelectData("type").equals("VPLMtyp/PLMCfgVariabilitySpace")){
					query.disconnect(context, ownerRSType, false, objConnectedToQuery);
				}else{
					objToConnect = objConnectedToQuery;
				}
			}
			query.connect(context, ownerRSType, false, objToConnect);
		return newExternalID;
	}


	/**
	 * Finds VPLMrel/VPMSemanticRelation relationships whose target physical id attribute equals
	 * the query's physical id and whose to-end is not a PLMCfgContext. It overwrites their target
	 * types with "Class/" plus the projecting type, and their target physical and logical ids with
	 * the projecting object's. A single attribute list is built once and applied to each match.
	 */
	private void mapPointingSRToProjectingObject (Context context, String oldID, String projectingObjectPID,
			String projectingObjectLID, String projectingObjectType, DataMigrationWriter writer)
	throws IOException, Exception
	{

		RelationshipQueryIterator queryResults = null;
		RelationshipQuery relQuery = new RelationshipQuery();
		relQuery.open(context);
		relQuery.setRelationshipType(SR_REL_TYPE_AS_STRING_);


		// For query id "abc" this gives attribute[VPLMatt/VPMSemanticRelation/V_TargetPIDs] ==
		// 'abc' && to.type != 'VPLMtyp/PLMCfgContext'.
		String whereClause = SR_TargetPID_SELECTABLE + " == '" + oldID + "'";
		StringBuilder whereClauseBuilder = new StringBuilder(whereClause);
		
		String appendText = " && " + SR_ToTypes_SELECTABLE + " != '" + "VPLMtyp/PLMCfgContext" + "'";
		whereClauseBuilder.append(appendText);
		writer.writeln(whereClauseBuilder.toString());
		relQuery.setWhereExpression(whereClauseBuilder.toString());

		
		StringList resultSelects = new StringList();
		resultSelects.add("id");


		// Results are fetched 100 per round, which limits memory but not the total number of
		// matches.
		short recordsPerCommand = 100;
		queryResults = relQuery.getIterator(context, resultSelects, recordsPerCommand);
		
		// The attribute list is built only when at least one match exists; the iterator is closed
		// on both branches.
		if (queryResults != null && queryResults.hasNext())
		{
			
			AttributeList attrList = new AttributeList();
			AttributeType attType = new AttributeType("VPLMatt/VPMSemanticRelation/V_TargetTypes");
			String attValue = "Class/"+projectingObjectType;
			Attribute ar = new Attribute(attType, attValue);
			attrList.addElement(ar);
			attType = new AttributeType(SR_TargetPID_ATTR);
			attValue = projectingObjectPID;
			ar = new Attribute(attType, attValue);
			attrList.addElement(ar);
			attType = new AttributeType(SR_TargetLID_ATTR);
			attValue = projectingObjectLID;
			ar = new Attribute(attType, attValue);
			attrList.addElement(ar);
			while (queryResults.hasNext())
			{
				RelationshipWithSelect relWithSelect = queryResults.next();
					String sourceObjID = relWithSelect.getSelectData("id");
				writer.writeln(" ID of the pointing SR = "+sourceObjID);
				
				relWithSelect.setAttributeValues(context, attrList);
			}
			queryResults.close();
		}
		else
		{
			if (queryResults != null)
				queryResults.close();
			writer.writeln("No Pointing SRs for this query(except Context)");
		}
	}    
	
	


	/**
	 * Rewrites VPLMrel/ObjectHistoryRecord relationships whose target physical id equals the
	 * query's physical id, setting target type to "Class/" plus the projecting type and target
	 * physical and logical ids to the projecting object's. Unlike the semantic relation case, no
	 * to-end type is excluded.
	 */
	private void mapPointingHistRecToProjectingObject (Context context, String oldID, String projectingObjectPID,
		String projectingObjectLID, String projectingObjectType, DataMigrationWriter writer)
		throws IOException, Exception
		{

		RelationshipQueryIterator queryResults = null;
		RelationshipQuery relQuery = new RelationshipQuery();
		relQuery.open(context);		
		relQuery.setRelationshipType(_REL_TYPE_HISTORY_RECORD_);
			
			
			String whereClause = TargetPID_HISTORY_RECORD_SELECTABLE + " == '" + oldID+"'";
			writer.writeln(whereClause);
			relQuery.setWhereExpression(whereClause);
	
			
			StringList resultSelects = new StringList();
			resultSelects.add("id");
	
			
			short recordsPerCommand = 100;
			queryResults = relQuery.getIterator(context, resultSelects, recordsPerCommand);
			
			// With no match only a log line is written; the iterator is still closed.
			if (queryResults != null && queryResults.hasNext())
			{
				AttributeList attrList = new AttributeList();
				AttributeType attType = new AttributeType(MX_TargetTypes_HISTORY_RECORD_);
				String attValue = "Class/"+projectingObjectType;
				Attribute ar = new Attribute(attType, attValue);
				attrList.addElement(ar);
				attType = new AttributeType(MX_TargetPID_HISTORY_RECORD_);
				attValue = projectingObjectPID;
				ar = new Attribute(attType, attValue);
				attrList.addElement(ar);
				attType = new AttributeType(MX_TargetLID_HISTORY_RECORD_);
				attValue = projectingObjectLID;
				ar = new Attribute(attType, attValue);
				attrList.addElement(ar);
				
				while (queryResults.hasNext())
				{
					RelationshipWithSelect relWithSelect = queryResults.next();
						String sourceObjID = relWithSelect.getSelectData("id");
					writer.writeln(" ID of the History Rel = "+sourceObjID);
					
					relWithSelect.setAttributeValues(context, attrList);
				}
				queryResults.close();
			}
			else
			{
				if (queryResults != null)
					queryResults.close();
				writer.writeln("Pointing History Record not found");
			}
		}

	/**
	 * Rewrites workspace mapping entries whose PHYSICALID equals the query's physical id, setting
	 * TYPE and P_TYPE to the same "Class/" value and PHYSICALID and LOGICALID to the projecting
	 * object's ids.
	 */
	private void mapPointingWorkspaceToProjectingObject (Context context, String oldID, String projectingObjectPID,
			String projectingObjectLID, String projectingObjectType, DataMigrationWriter writer)
			throws IOException, Exception
			{
			
			RelationshipQueryIterator queryResults = null;
			RelationshipQuery relQuery = new RelationshipQuery();
			relQuery.open(context);		
				relQuery.setRelationshipType(WSMT_AS_STRING);
					
					String whereClause = MX_ATT_WSMT_PID_SELECTABLE + " == '" + oldID+"'";
					writer.writeln(whereClause);
					relQuery.setWhereExpression(whereClause);
			
					StringList resultSelects = new StringList();
					resultSelects.add("id");
			
					short recordsPerCommand = 100;
					queryResults = relQuery.getIterator(context, resultSelects, recordsPerCommand);
			
					// Attributes are assembled once and applied to every matching relationship in
					// the loop below.
					if (queryResults != null && queryResults.hasNext())
					{
						AttributeList attrList = new AttributeList();
						AttributeType attType = new AttributeType(MX_ATT_WSMT_TYPE);
						String attValue = "Class/"+projectingObjectType;
						Attribute ar = new Attribute(attType, attValue);
						attrList.addElement(ar);
						
						attType = new AttributeType(MX_ATT_WSMT_PTYPE);
						attValue = "Class/"+projectingObjectType;
						ar = new Attribute(attType, attValue);
						attrList.addElement(ar);
						
						attType = new AttributeType(MX_ATT_WSMT_PID);
						attValue = projectingObjectPID;
						ar = new Attribute(attType, attValue);
						attrList.addElement(ar);
						
						attType = new AttributeType(MX_ATT_WSMT_LID);
						attValue = projectingObjectLID;
						ar = new Attribute(attType, attValue);
						attrList.addElement(ar);
						
						while (queryResults.hasNext())
						{
							RelationshipWithSelect relWithSelect = queryResults.next();
								String sourceObjID = relWithSelect.getSelectData("id");
							writer.writeln(" ID of the Workspace Rel = "+sourceObjID);
							
							relWithSelect.setAttributeValues(context, attrList);
						}
						queryResults.close();
					}
					else
					{
						if (queryResults != null)
							queryResults.close();
						writer.writeln("Pointing Workspace Rel not found");
					}
				}

	
	/**
	 * Updates PLMExchangeStatusDS business objects whose V_OID equals the query's physical id,
	 * rewriting V_OID and V_LOID with the projecting ids. Unlike the other three re-mappings,
	 * V_ModelerType gets the plain projecting type with no "Class/" prefix.
	 */
	private void mapReplicationObjToProjectingObject (Context context, String oldID, String projectingObjectPID,
			String projectingObjectLID, String projectingObjectType, DataMigrationWriter writer)
			throws IOException, Exception
			{
			
				QueryIterator queryResults = null;
			Query objQuery = new Query();
			objQuery.open(context);
 
			objQuery.setBusinessObjectType("PLMExchangeStatusDS");
			
		
			// For query id "abc" this gives attribute[VPLMatt/PLMExchangeStatusDS/V_OID] == 'abc'.
			String whereClause = "attribute[" + MX_ATT_Rep_Pac_PID + "] == '" + oldID+"'";
			writer.writeln(whereClause);
			objQuery.setWhereExpression(whereClause);
	
			StringList selects = new StringList();
			selects.add("id");
			
			short recordsPerCommand = 100;
			queryResults =  objQuery.getIterator(context, selects, recordsPerCommand);
			
			
			
			if (queryResults != null && queryResults.hasNext())
			{
				AttributeList attrList = new AttributeList();
				AttributeType attType = new AttributeType("PLMExchangeStatusDS/V_ModelerType");
				Attribute ar = new Attribute(attType, projectingObjectType);
				attrList.addElement(ar);
				
				attType = new AttributeType(MX_ATT_Rep_Pac_PID);
				Attribute ar1 = new Attribute(attType, projectingObjectPID);
				attrList.addElement(ar1);
				
				attType = new AttributeType(MX_ATT_Rep_Pac_LID);
				Attribute ar2 = new Attribute(attType, projectingObjectLID);
				attrList.addElement(ar2);
				
				while (queryResults.hasNext())
				{
					BusinessObjectWithSelect busWithSelect = queryResults.next();
					String sourceObjID = busWithSelect.getSelectData("id");
					writer.writeln(" ID of the Replication Object = "+sourceObjID);
					// V_OID, the filter attribute, is overwritten too, so these objects no longer
					// match the query's id afterwards.
					busWithSelect.setAttributeValues(context, attrList);
				}
				
					queryResults.close();
 
			}
			else
			{
				// With no replication objects only a log line is written; the iterator is still
				// closed.
				if (queryResults != null)
					queryResults.close();
				writer.writeln("Pointing Replication Object not found");
			}
		}


}

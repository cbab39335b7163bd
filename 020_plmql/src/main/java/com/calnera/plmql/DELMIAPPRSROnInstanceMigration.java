/*
 * Moves semantic-relation paths from implement connection objects onto the process instance
 * relationships they point at, then deletes the connections. getIteratorOnObjectsToTreat queries
 * connections not yet tagged with STR_TAG and preloads the selects that process and the helpers
 * read back. For each connection, process loads its SemanticRelation paths with getPathsFromCnx
 * and finds the role-52 source instance with checkSourceAndGetMID.
 * getTargetPathsAndCreateSRsFromSource then copies a role-51 target path onto that instance
 * through copyPathOnInstance. After a successful copy, the connection's workspace mapping entries
 * are removed and the connection itself is removed; when no path or no source instance is found,
 * the connection is tagged so later queries skip it.
 */
package com.calnera.plmql;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicRelationClassItf;
import com.calnera.vplm.m1mapping.MappingManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Path;
import matrix.db.Path.Element;
import matrix.db.PathWithSelect;
import matrix.db.PathWithSelectList;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class DELMIAPPRSROnInstanceMigration implements DataMigration {
	//arguments spécifiques à la migration
	private static String _odt_PLMExtID = System.getenv("ODT_UUID");
	
	/**
	 * Each of these names is taken in its prefixed form when MappingManager.nameMapping() is true,
	 * and in its plain form otherwise, so selects and where clauses match the database's naming
	 * scheme.
	 */
	private static final String  MX_TYPE_ImplementCnx = MappingManager.nameMapping() ? "VPLMtyp/DELFmiProcessImplementCnx"
			: "DELFmiProcessImplementCnx";
	
	/**
	 * Serves both as the dictionary kind tested on the source element's type and as the
	 * relationship type queried to fetch the instance itself.
	 */
	private static final String MX_TYPE_ProcessInstance = MappingManager.nameMapping() ? "VPLMrel/DELFmiFunctionInstance"
			: "DELFmiFunctionInstance";
			
	public static final String ATTRIBUTE_PLM_EXTERNALID = MappingManager.nameMapping() ? "VPLMatt/PLMEntity/PLM_ExternalID"
			: "PLMEntity.PLM_ExternalID";
	
	public static final String ATTRIBUTE_V_DESCRIPTION = MappingManager.nameMapping() ? "VPLMatt/PLMEntity/V_description"
			: "PLMEntity.V_description";
	
	public static final String PHYSICALID = "physicalid";
	
	public static final String ATTRIBUTE_WORKSPACEID = MappingManager.nameMapping() ? "VPLMatt/PLMEntity/workspaceid"
			: "PLMEntity.workspaceid";
	
	// dws part
	public static final String MX_TYPE_DWSMappingEntry = "VPLMrel/WorkspaceMappingEntry";
	/**
	 * Compared with the connection's physicalid to find the mapping entries that belong to a
	 * connection created inside a workspace.
	 */
	public static final String ATTRIBUTE_WSMPE_PHYSICALID = "VPLMatt/WorkspaceMappingEntry/PHYSICALID";
	

	
	/**
	 * Static, so each call of the four-argument iterator method overwrites it for every instance;
	 * process only prints it.
	 */
	private static String vault = "*";
	
	/**
	 * Wraps an attribute name into select syntax, for example attribute[PLMEntity.V_description]
	 * when name mapping is off.
	 */
	private String ATT_START = "attribute[";
	private String Attr_END = "]";
	//tag pour les instances traites
	private String STR_TAG = "Migrated SR_ON_INSTANCE V1";
	
	/** Verbose mode, activated when the environment variable is set to 1. */
	private static String VERBOSE_MODE = System.getenv("SROnInstanceMigration_VerboseMode");
	/**
	 * Only the value "1", in any letter case, turns verbose output on; an unset variable or any
	 * other value leaves it off.
	 */
	private static boolean isVerboseModeActivated = (null != VERBOSE_MODE ? VERBOSE_MODE.equalsIgnoreCase("1") : false);

	/**
	 * Returns an iterator on the implement connections to treat.
	 * 
	 * @param context
	 * @param batchSize
	 *            size of the packed objects given by the iterator.
	 * @param writer
	 *            to log exceptions
	 * @param vault
	 * @return DataMigrationIterator with businessobjectwithselect inside
	 * @throws MatrixException
	 * @throws IOException
	 */
	@Override
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short batchSize, DataMigrationWriter writer, String vault)
			throws MatrixException, IOException {
		long timeStart = System.currentTimeMillis();
		// Writes the static field, so the value printed later by process is the vault from the
		// most recent query.
		this.vault = vault;
		DataMigrationIterator objectQueue = null;
		QueryIterator busQueryItr = null;
		Query busQuery = new Query();
		// These selects are fetched with each object, so process, getPathsFromCnx and
		// isCnxInsideADWS read SR path ids, external ID, workspaceid and physicalid without
		// loading the object again.
		StringList select = new StringList();
		select.addElement("paths[SemanticRelation].path.id");
		select.addElement(ATT_START + ATTRIBUTE_PLM_EXTERNALID + Attr_END);
		select.addElement(ATT_START + ATTRIBUTE_WORKSPACEID + Attr_END);
		select.addElement(PHYSICALID);
		try {
			if (null != busQuery) {

				// opening the query
				busQuery.open(context);

				// setting the type of the query
				busQuery.setVaultPattern(vault);
				busQuery.setBusinessObjectType(MX_TYPE_ImplementCnx);
				// Also matches subtypes of the implement connection type.
				busQuery.setExpandType(true);

				// set where expression for CNx with v_descr not equal STR_TAG
				String whereExpression = ATT_START + ATTRIBUTE_V_DESCRIPTION + Attr_END + " != '" + STR_TAG+"'";
				// With name mapping off the clause reads attribute[PLMEntity.V_description] !=
				// 'Migrated SR_ON_INSTANCE V1', which excludes connections already tagged by
				// process.
				if(isVerboseModeActivated)
					System.out.println(whereExpression);

				// set where expression : && plm_externalID ~~ '*_odt_PLMExtID*'
				if (_odt_PLMExtID != null && !_odt_PLMExtID.isEmpty()) {
					// The value is wrapped in * on both sides, so a connection matches when its
					// external ID contains ODT_UUID anywhere.
					whereExpression += " && " + ATT_START + ATTRIBUTE_PLM_EXTERNALID + Attr_END + " ~~ '*" + _odt_PLMExtID + "*'";
				}
				
				busQuery.setWhereExpression(whereExpression);

				// The iterator is taken before the finally block closes the query, and it is
				// returned to the caller in batches of batchSize.
				busQueryItr = busQuery.getIterator(context, select, batchSize);
			}
		} catch (Exception e) {
			// Errors are logged and not rethrown; busQueryItr then stays null and is still wrapped
			// in a DataMigrationIterator below.
			writer.write(e);
		} finally {
			if (null != busQuery)
				busQuery.close(context);
		}

		long timeEnd = System.currentTimeMillis();
		System.out.println("::getIteratorOnObjectsToTreat::" + (timeEnd - timeStart));
		objectQueue = new DataMigrationIterator(busQueryItr);
		return objectQueue;
	}

	/**
	 * Returns an iterator on the objects to treat in the "vplm" vault.
	 * 
	 * @param context
	 * @param batchSize
	 * @param writer
	 *            to log exception
	 * @return the iterator on the objects to treat, null on error
	 * @throws MatrixException
	 * @throws IOException
	 */
	@Override
	public DataMigrationIterator getIteratorOnObjectsToTreat(Context context, short batchSize, DataMigrationWriter writer)
			throws MatrixException, IOException {
		DataMigrationIterator objectQueue = null;
		try {
			 // Uses the fixed vault "vplm"; any failure is logged and null is returned instead of
			 // an iterator.
			 objectQueue = getIteratorOnObjectsToTreat(context, batchSize, writer, "vplm");
		} catch (Exception e) {
			writer.write(e);
			// treat exception: not exit
		}
		return objectQueue;
	}

	/**
	 * Do the migration
	 * 
	 * @param context
	 * @param writer
	 *            : to log exception
	 * @param listOfSizedPackObjectToTreat
	 * @return true when the pack has been processed
	 * @throws Exception
	 *             after logging it and aborting the context
	 */
	@Override
	public boolean process(Context context, DataMigrationWriter writer, List listOfSizedPackObjectToTreat, int nbTotalObjectToReach)
			throws Exception, IOException {
		
		long timeStart = System.currentTimeMillis();
		writer.flush();
		
		if(isVerboseModeActivated)
			System.out.println("[process] --> Vault : "+vault);
		
		try {
			// The pack is a raw List, and each element is assumed to be a BusinessObjectWithSelect
			// carrying the selects set up in getIteratorOnObjectsToTreat.
			for (BusinessObjectWithSelect busWithSelect : (List<BusinessObjectWithSelect>)listOfSizedPackObjectToTreat) {

				if (null == busWithSelect) { // incoherant
					// A null entry ends the loop, so the rest of the pack is skipped while the
					// method still returns true.
					break;
				}		
				
				//get the paths linked to the CNx
				PathWithSelectList srPath = getPathsFromCnx(busWithSelect, context);
				
				// null means no usable SR path id was found; the connection is then tagged at the
				// else branch.
				if(srPath != null)
					{
						//check if one of the paths have the instance as source and return the SR
						Relationship source_SR = checkSourceAndGetMID(srPath, context);
						// null means no role-52 path led to a process instance relationship, so
						// the connection is tagged and left in place.
						if( source_SR != null)
						{
							//create the SR on the instance from the target
							if(getTargetPathsAndCreateSRsFromSource(srPath, context, source_SR))
							{
								
								// Runs only after the path was copied; when the copy returns
								// false, the connection is neither tagged nor removed, so the next
								// run selects it again.
								if (isCnxInsideADWS(busWithSelect)) {
									
									String physicalid = busWithSelect.getSelectData(PHYSICALID);
									
									RelationshipQuery query = new RelationshipQuery();
					
									StringList selectRS = new StringList();
									selectRS.add(ATT_START+ATTRIBUTE_WSMPE_PHYSICALID+Attr_END);					
					
									try {
										if (null != query) {
					
											// opening the query
											query.open(context);
					
											// setting the type of the query
											query.setVaultPattern("*");
											query.setRelationshipType(MX_TYPE_DWSMappingEntry);
					
											// set where expression
											String whereExpression = ATT_START+ATTRIBUTE_WSMPE_PHYSICALID+Attr_END+"=="+physicalid;
											// The physicalid is placed in the clause without
											// quotes, for example
											// attribute[VPLMatt/WorkspaceMappingEntry/PHYSICALID]==<physicalid
											// of the connection>.
											if(isVerboseModeActivated)
												System.out.println("[process] --> where close dws mapping entry : "+whereExpression);
											query.setWhereExpression(whereExpression);
					
											// Fetches matching mapping entries 20 at a time and
											// removes each one as it is read.
											RelationshipQueryIterator relQueryItr = query.getIterator(context, selectRS, (short)20);
					
											while (relQueryItr.hasNext()) {
												
												RelationshipWithSelect relationshipWithSelect = relQueryItr.next();
					
												relationshipWithSelect.remove(context);
												
												if(isVerboseModeActivated)
													System.out.println("[process] --> dws mapping entry deleted");
											}
					
											if (relQueryItr != null)
												relQueryItr.close();
					
										}
					
									} catch (Exception e) {
										// A failure here is only logged; the connection below is
										// still removed.
										writer.write(e);
									} finally {
										if (null != query)
											query.close(context);
									}
								}
								//remove the connection
								busWithSelect.remove(context);
								
								if(isVerboseModeActivated)
									System.out.println("[process] --> Correctly removed");
							}
						}
						else
						{
							
							if(isVerboseModeActivated)
								System.out.println("[process] --> sourceRWS is null.");
							// Tagging V_description makes the where clause in
							// getIteratorOnObjectsToTreat skip this connection on later runs.
							busWithSelect.setAttributeValue(context, ATTRIBUTE_V_DESCRIPTION, STR_TAG);
						}
					}
					else {
						
						if(isVerboseModeActivated)
							System.out.println("[process] --> srPath is null.");
						// Same tagging as above, for a connection with no usable SR paths.
						busWithSelect.setAttributeValue(context, ATTRIBUTE_V_DESCRIPTION, STR_TAG);
					}
			}
			

			
		} catch (Exception e) {
			writer.write("\nERROR: An error occurred \n");
			// if abort : do no use the context anymore
			writer.write("\tNO data compromised\n");
			writer.writeln("\tThe process has been aborted. Please run the program again.\n");
			writer.writeln("STACK :");
			writer.write(e);
			writer.flush();
			// The context is aborted and the exception is rethrown, so the caller sees the failure
			// of the whole pack.
			context.abort();

			throw e;
		}
		
		long timeEnd = System.currentTimeMillis();
		System.out.println("::process::" + (timeEnd - timeStart));
		// Reached only when no exception escaped the loop.
		return true;
	}
	
	/**
	 * Get all paths from a Cnx
	 * @param bus With Select of the current cnx
	 * @param context
	 * @return PathWithSelectList
	 * @throws MatrixException 
	 */
	private  PathWithSelectList getPathsFromCnx(BusinessObjectWithSelect bus, Context context) throws MatrixException {
		// Path-level attributes copied onto the new path, plus per-element lists that
		// copyPathOnInstance reads in parallel by index.
		StringList path_sl = new StringList();
		path_sl.addElement("type");
		path_sl.addElement("attribute[IDRel]");
		path_sl.addElement("attribute[RoleSemantics]");
		path_sl.addElement("attribute[AppIndex]");
		path_sl.addElement("attribute[OutOfScopes]");
		path_sl.addElement("attribute[PrivateData]");
		path_sl.addElement("attribute[Role]");
		path_sl.addElement("attribute[Semantics]");
		path_sl.addElement("attribute[LastPIDAndRole]");
		path_sl.addElement("element.proxystamp");
		path_sl.addElement("element.physicalid");
		path_sl.addElement("element.logicalid");
		path_sl.addElement("element.majorid");
		path_sl.addElement("element.type");
		path_sl.addElement("element.order");
		path_sl.addElement("element.relevant");

		
		// One path id per SemanticRelation path of the connection, preloaded by the iterator
		// query.
		StringList srPathString = bus.getSelectDataList("paths[SemanticRelation].path.id");
		
		StringList tempList = new StringList();
		

		
		if(isVerboseModeActivated)
			System.out.println("[getPathsFromCnx] --> number of paths found : "+srPathString.size());
		
		PathWithSelectList finalList = null;
		
		if(srPathString != null)
		{
			for(int i=0; i<srPathString.size(); i++)
			{
				
				String Id = (String)srPathString.get(i);
				// Drops null, empty and the literal text "null" in any case, so only real ids
				// reach Path.getSelectPathData.
				if(Id != null && !Id.isEmpty() && !Id.equalsIgnoreCase("null")){
					tempList.add(Id);
				}
			}
			// The server is called only when at least one id remains; otherwise finalList stays
			// null and process tags the connection.
			if(tempList.size() > 0)
				finalList = Path.getSelectPathData(context, (String[]) tempList.toArray(new String[tempList.size()]), path_sl, false);
			
			if(isVerboseModeActivated)
			{
				if(finalList != null)
				{
					System.out.println("[getPathsFromCnx] --> returning list of paths of size : "+ finalList.size());
				}
				else
					System.out.println("[getPathsFromCnx] --> Error while adding paths in pathList.");
			}
			
		}
		
		
		return finalList;
	}
	
	
	
	
	/**
	 * Check if the source of the current connection is a process instance
	 * @param srPath
	 * @param context
	 * @throws MatrixException 
	 * @return the instance relationship if the source is a process instance || null otherwise
	 */
	private Relationship checkSourceAndGetMID(PathWithSelectList srPath, Context context) throws MatrixException {
		
		// Scans paths in order and returns at the first role-52 path whose element type is a kind
		// of the instance type; later role-52 paths are not examined, and null is returned when
		// none qualifies.
		for(int i = 0; i < srPath.size() ; i++)
		{
			PathWithSelect cnx_path = srPath.getElement(i);
			
			
			//check if it is a source SR
			if(cnx_path.getSelectData("attribute[Role]").equals("52"))
			{
				if(isVerboseModeActivated)
					System.out.println("[checkSourceAndGetMID] --> source SR found");
				
				String typeOfSource = cnx_path.getSelectData("element.type");
				
				if(isVerboseModeActivated)
					System.out.println("[checkSourceAndGetMID] --> typeOfSource"+ typeOfSource);
				
				// Looks up the dictionary relation class of the element's type so that isKindOf
				// can accept subtypes of the instance type as well.
				IPLMDictionaryPublicRelationClassItf iDicoType = new IPLMDictionaryPublicFactory().getDictionary().getRelationClass(context, typeOfSource);
				
				if(iDicoType != null)
				{
					if(isVerboseModeActivated)
						System.out.println("[checkSourceAndGetMID] --> iDicoType not null");
					
					if (iDicoType.isKindOf(context,MX_TYPE_ProcessInstance))
					{
						//get the RWS linked to the physicalID of the current path
						RelationshipQuery query = new RelationshipQuery();
						query.setRelationshipType(MX_TYPE_ProcessInstance);
						query.setVaultPattern("*");
						// The source path's element physicalid identifies the instance
						// relationship to fetch.
						query.setWhereExpression("physicalid == '" + cnx_path.getSelectData("element.physicalid") + "'");
						StringList selects = new StringList();
						selects.addElement(PHYSICALID);
						// Batch size 1, and only the first match is taken.
						RelationshipQueryIterator RelationshipQueryItr = query.getIterator(context, selects, (short) 1);

						RelationshipWithSelect instance_SR = null;

						// On recupere le RWS le cas echeant
						if (RelationshipQueryItr.hasNext()) {
							instance_SR = RelationshipQueryItr.next();
						}
							
						RelationshipQueryItr.close();
						
						//return because it is the instance
						if(isVerboseModeActivated)
							System.out.println("[checkSourceAndGetMID] --> Source is an instance. Returning this relationship.");
						// Can still be null when no relationship has that physicalid, in which
						// case process tags the connection.
						return instance_SR;
						
					}
					else
					{
						if(isVerboseModeActivated)
							System.out.println("[checkSourceAndGetMID] --> Source is not a Process instance. Nothing to do on this Path.");
					}
				}
				else
				{
					if(isVerboseModeActivated)
						System.out.println("[checkSourceAndGetMID] --> iDicoType is null");
					if(isVerboseModeActivated)
						System.out.println("[checkSourceAndGetMID] --> Source is not a Process instance. Nothing to do on this Path.");
				}

				
			}
			else
			{
				if(isVerboseModeActivated)
					System.out.println("[checkSourceAndGetMID] --> SR is not source");
				
			}
				
		}
		
		return null;
	}
	
	
	
	/**
	 * Copies at most one target path: it returns the result of copyPathOnInstance for the first
	 * role-51 path with a non-empty element list, and returns true when no such path exists, so
	 * process then still removes the connection.
	 */
	private boolean getTargetPathsAndCreateSRsFromSource(PathWithSelectList srPath, Context context, Relationship source_SR) throws MatrixException {

		for(int i = 0; i < srPath.size() ; i++)
		{
			PathWithSelect cnx_path = srPath.getElement(i);
			
			//check if it is a target SR
			if(cnx_path.getSelectData("attribute[Role]").equals("51"))
			{
				// The number of physicalids gives the element count of the target path and drives
				// the copy loop in copyPathOnInstance.
				StringList target_cnx_pathid_sl = cnx_path.getSelectDataList("element.physicalid");
				
				if(isVerboseModeActivated )
				{
					if(target_cnx_pathid_sl != null)
					{
						System.out.println("[getTargetPathsAndCreateSRsFromSource] --> Target Found. Number of elements in path : "+ target_cnx_pathid_sl.size());
					}
					else
						System.out.println("[getTargetPathsAndCreateSRsFromSource] --> Target not Found.");
				}
				
				if(target_cnx_pathid_sl != null && target_cnx_pathid_sl.size() != 0)
				{
					//add the path on the instance
					return copyPathOnInstance(context, source_SR, cnx_path);
				}
			}
			
			
		}	
		return true;
	}
	
	/**
	 * Create the current Path on the instance
	 * @param context
	 * @param process_source_mid
	 * @param cnx_path_target
	 * @return true if the path has been added
	 * @throws MatrixException 
	 */
	private boolean copyPathOnInstance(Context context, Relationship process_source_mid, PathWithSelect cnx_path_target)
			throws MatrixException {

		// Attributes define
		AttributeType AttT_IDRel = null;
		AttributeType AttT_AppIndex = null;
		AttributeType AttT_RoleSem = null;
		AttributeType AttT_OutOfScopes = null;
		AttributeType AttT_PrivateData = null;
		AttributeType AttT_Role = null;
		AttributeType AttT_Semantics = null;
		AttributeType AttT_LAstPAndR = null;
		
		Attribute Att_IDRel = null;
		Attribute Att_AppIndex = null;
		Attribute Att_RoleSem = null;
		Attribute Att_OutOfScopes = null;
		Attribute Att_PrivateData = null;
		Attribute Att_Role = null;
		Attribute Att_Semantics = null;
		Attribute Att_LAstPAndR = null;
		
		//Elements of the path
		String proxyStamp = "";
		String physicalID = "";
		String LogicalID = "";
		String majorID = "";
		String suitableKind = "";
		
		boolean isRelevant = false;
		
		//types
		String type_str = cnx_path_target.getSelectData("type");
		
		// The eight attribute types match the attribute selects requested in getPathsFromCnx.
		AttT_IDRel = new AttributeType("IDRel");
		AttT_AppIndex = new AttributeType("AppIndex");
		AttT_RoleSem = new AttributeType("RoleSemantics");
		AttT_OutOfScopes = new AttributeType("OutOfScopes");
		AttT_PrivateData = new AttributeType("PrivateData");
		AttT_Role = new AttributeType("Role");
		AttT_Semantics = new AttributeType("Semantics");
		AttT_LAstPAndR = new AttributeType("LastPIDAndRole");
		
		
		// Each value is copied as read from the target path, so the new path keeps the target's
		// role, semantics and other settings.
		Att_IDRel = new Attribute(AttT_IDRel, cnx_path_target.getSelectData("attribute[IDRel]"));
		Att_AppIndex = new Attribute(AttT_AppIndex, cnx_path_target.getSelectData("attribute[AppIndex]"));
		Att_RoleSem = new Attribute(AttT_RoleSem, cnx_path_target.getSelectData("attribute[RoleSemantics]"));
		Att_OutOfScopes = new Attribute(AttT_OutOfScopes, cnx_path_target.getSelectData("attribute[OutOfScopes]"));
		Att_PrivateData = new Attribute(AttT_PrivateData, cnx_path_target.getSelectData("attribute[PrivateData]"));
		Att_Role = new Attribute(AttT_Role, cnx_path_target.getSelectData("attribute[Role]"));
		Att_Semantics = new Attribute(AttT_Semantics, cnx_path_target.getSelectData("attribute[Semantics]"));
		Att_LAstPAndR = new Attribute(AttT_LAstPAndR, cnx_path_target.getSelectData("attribute[LastPIDAndRole]"));
		
		// creating the list of attributes:
		AttributeList attL = new AttributeList();
		
		attL.addElement(Att_IDRel);
		attL.addElement(Att_AppIndex);
		attL.addElement(Att_RoleSem);
		attL.addElement(Att_OutOfScopes);
		attL.addElement(Att_PrivateData);
		attL.addElement(Att_Role);
		attL.addElement(Att_Semantics);
		attL.addElement(Att_LAstPAndR);
		
		//retrieve the paths
		StringList target_cnx_pathid_sl = cnx_path_target.getSelectDataList("element.physicalid");
		ArrayList<Element> elC_path = new ArrayList<Element>();

		// The element lists are read in parallel at index s1, so every per-element select must
		// have as many entries as element.physicalid.
		for (int s1 = 0; s1 < target_cnx_pathid_sl.size(); s1++) {

			// A non-numeric order throws NumberFormatException, which reaches the catch in process
			// and aborts the pack.
			int order = Integer.parseInt(cnx_path_target.getSelectDataList("element.order").getElement(s1).toString());
			physicalID = cnx_path_target.getSelectDataList("element.physicalid").getElement(s1).toString();
			LogicalID = cnx_path_target.getSelectDataList("element.logicalid").getElement(s1).toString();
			majorID = cnx_path_target.getSelectDataList("element.majorid").getElement(s1).toString();
			suitableKind = cnx_path_target.getSelectDataList("element.type").getElement(s1).toString();
			proxyStamp = cnx_path_target.getSelectDataList("element.proxystamp").getElement(s1).toString();
			// Only the exact text "TRUE" marks an element as relevant; anything else gives false.
			isRelevant = cnx_path_target.getSelectDataList("element.relevant").getElement(s1).toString().equals("TRUE");

			elC_path.add(new Element(order, suitableKind, physicalID, majorID, LogicalID, proxyStamp, isRelevant));
		}
		
		
		Element[] arrayOfElement = new Element[elC_path.size()];
		for (int s1 = 0; s1 < elC_path.size(); s1++) {
	        arrayOfElement[s1] = elC_path.get(s1);
	      }
		
		Path pathValue;
		
		// The path is added on the source instance relationship, reusing the target path's type,
		// elements and attributes.
		pathValue = process_source_mid.addPath(context, type_str , arrayOfElement, attL );
		
		// A null result makes the method return false, so process keeps the connection in place.
		if(null != pathValue){
			
			if(isVerboseModeActivated)
				System.out.println("[copyPathOnInstance] --> Path correctly added");
			return true;
		}
		else {
			
			if(isVerboseModeActivated)
				System.out.println("[copyPathOnInstance] --> Error Path not added");
			return false;
		}
			
		
		
	
	}

	
	
	
	/**
	 * Returns true if the implement cnx have an attribute workspaceid which means
	 * the cnx was created inside a d-work
	 * 
	 * @param bus
	 * @return boolean
	 */
	private boolean isCnxInsideADWS(BusinessObjectWithSelect bus) {
		boolean isCnxInsideADWS = false;

		// Reads the workspaceid preloaded by the iterator query, so no extra database call is
		// made.
		String workspaceID = bus.getSelectData(ATT_START + ATTRIBUTE_WORKSPACEID + Attr_END);

		if(isVerboseModeActivated)
			System.out.println("[isCnxInsideADWS] --> workspaceid = "+workspaceID);
		
		// Both a null and an empty workspaceid count as outside a workspace, so no mapping entries
		// are deleted for that connection.
		if (workspaceID != null && !workspaceID.equalsIgnoreCase(""))
			isCnxInsideADWS = true;

		return isCnxInsideADWS;
	}

}

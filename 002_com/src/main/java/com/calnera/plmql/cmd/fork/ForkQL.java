package com.calnera.plmql.cmd.fork;

import com.lanvebex.i3dx.core.util.I3DXCommandProfiler;
import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.lanvebex.vplmsecurity.PLMSecurityToken;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.WorkspaceException;
import com.calnera.plmql.cmd.save.ForkMappingServices;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.plmql.cmd.workspace.SyncWorkspaceQL;
import com.calnera.plmql.cmd.workspace.WSP_CloningPerimeter;
import com.calnera.plmql.cmd.workspace.WSP_InputTable;
import com.calnera.plmql.cmd.workspace.rules.WorkspaceRuleEngine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.PathQuery;
import matrix.db.PathQueryIterator;
import matrix.db.PathWithSelect;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class supports the fork execution
 * 
 */
public class ForkQL extends SyncWorkspaceQL {

	private final static XLogger logger = XLoggerFactory.getXLogger(ForkQL.class);

	/**
	 * Upper limit on ids per server query in every batched lookup in this class.
	 */
	final static int BATCH_SIZE = 500;

	final static String EMPTY_STRING = "";
	final static String ATT_DENIED = "#DENIED!";
	final static String CONNECTION = "connection";
	final static String PATH_TYPE_AS_STRING = "SemanticRelation";
	final static String OWNER_SUBSELECTABLE = "owner.";
	final static String FROM_LEG_PLMINSTANCE_PID = "from[PLMInstance].physicalid";
	final static String FROM_LEG_PLMINSTANCE_LID = "from[PLMInstance].logicalid";
	final static String FROM_LEG_PLMINSTANCE_MID = "from[PLMInstance].majorid";
	final static String FROM_LEG_PLMINSTANCE_TYPE = "from[PLMInstance].type";
	final static String FROM_LEG_PLMINSTANCE_TARGET = "from[PLMInstance].to.physicalid";
	final static String TO_LEG_PLMINSTANCE_PID = "to[PLMInstance].physicalid";
	final static String TO_LEG_PLMINSTANCE_OWNER = "to[PLMInstance].from.physicalid";
	final static String FROM_LEG_PLMREPINSTANCE_PID = "from[PLMCoreRepInstance].physicalid";
	final static String FROM_LEG_PLMREPINSTANCE_LID = "from[PLMCoreRepInstance].logicalid";
	final static String FROM_LEG_PLMREPINSTANCE_MID = "from[PLMCoreRepInstance].majorid";
	final static String FROM_LEG_PLMREPINSTANCE_TYPE = "from[PLMCoreRepInstance].type";
	final static String TO_LEG_PLMREPINSTANCE_PID = "from[PLMCoreRepInstance].to.physicalid";
	final static String TO_LEG_PLMREPINSTANCE_LID = "from[PLMCoreRepInstance].to.logicalid";
	final static String TO_LEG_PLMREPINSTANCE_MID = "from[PLMCoreRepInstance].to.majorid";
	final static String TO_LEG_PLMREPINSTANCE_TYPE = "from[PLMCoreRepInstance].to.type";
	final static String IS_ONCEINSTANTIABLE = "from[PLMCoreRepInstance].to.attribute[PLMCoreRepReference.V_isOnceInstantiable]";
	final static String FROM_LEG_PLMCONNECTION = "from[VPLMrel/PLMConnection/V_Owner].id";
	final static String TO_LEG_PLMCONNECTION_PID = "from[VPLMrel/PLMConnection/V_Owner].to.physicalid";
	final static String TO_LEG_PLMCONNECTION_LID = "from[VPLMrel/PLMConnection/V_Owner].to.logicalid";
	final static String TO_LEG_PLMCONNECTION_MID = "from[VPLMrel/PLMConnection/V_Owner].to.majorid";
	final static String TO_LEG_PLMCONNECTION_TYPE = "from[VPLMrel/PLMConnection/V_Owner].to.type";
	final static String FROM_LEG_PLMCONNECTION_PID = "to[VPLMrel/PLMConnection/V_Owner].from.physicalid";
	final static String FROM_LEG_PLMPORT = "from[VPLMrel/PLMPort/V_Owner].id";
	final static String TO_LEG_PLMPORT_PID = "from[VPLMrel/PLMPort/V_Owner].to.physicalid";
	final static String TO_LEG_PLMPORT_LID = "from[VPLMrel/PLMPort/V_Owner].to.logicalid";
	final static String TO_LEG_PLMPORT_MID = "from[VPLMrel/PLMPort/V_Owner].to.majorid";
	final static String TO_LEG_PLMPORT_TYPE = "from[VPLMrel/PLMPort/V_Owner].to.type";
	final static String FROM_LEG_PLMPORT_PID = "to[VPLMrel/PLMPort/V_Owner].from.physicalid";
	final static String PATHS_SUBSELECTABLE = "paths.";
	final static String PATH_SUBSELECTABLE = "path.";
	final static String PATH_ELEMENT_SUBSELECTABLE = "element.";
	final static String PATH_ELEMENT_KIND = "kind";
	final static String PATH_ELEMENT_ORDER = "order";
	final static String PATH_ELEMENT_SELECTABLE = PATHS_SUBSELECTABLE + PATH_SUBSELECTABLE + PATH_ELEMENT_SUBSELECTABLE;
	final static String FROM_PLMINSTANCE_PID = "from.physicalid";
	final static String TO_PLMINSTANCE_PID = "to.physicalid";

	private PLMSecurityToken currentUserToken;

	private ForkOptions forkOptions = new ForkOptions();

	public ForkQL(Context iMatrixContext, PLMDataSetSaveWriter iWriter) throws MatrixException {
		super(iMatrixContext, iWriter);
	}

	public ForkOptions getForkOptions() {
		return forkOptions;
	}

	public void setForkOptions(ForkOptions iforkOptions) {
		this.forkOptions = iforkOptions;
	}

	public void execute(Fork_InputTable inputTable) throws MatrixException, IOException {

		// Performance profiler
		I3DXCommandProfiler profiler = new I3DXCommandProfiler("Fork");

		// Security token of current user
		currentUserToken = new PLMSecurityToken(_context);

		if (inputTable == null)
			throw new MatrixException("The input is not valid");

		// First check that we have a workspace name
		String workspaceName = inputTable.getScope();
		if ((workspaceName == null) || (workspaceName.isEmpty())) {
			throw new MatrixException("The scope is not valid");
		}

		logger.debug("ForkQL::execute input entries\n{}", inputTable.toString());

		// A false return means an error record has already been written. The method returns
		// quietly without profiling output.
		if (!loadOrCreateMappingTable(inputTable)) {
			logger.error("[ForkProcessor] MappingTable already locked, scope = " + workspaceName);
			return;
		}

		// Complete the fork perimeter
		profiler.start("InputCompletion");
		completeForkPerimeter(inputTable);
		logger.debug("ForkQL::execute Input Table after perimeter completion:\n{}\n", inputTable.toString());

		//
		// Here the perimeter is complete (according to the options)
		//
		// Generate the vaults for each type
		profiler.start("InputProcessing");
		inputTable.computeEntriesVaultForCreation(_context);

		// Runs the fork as the user agent
		PLMSecurityManager securityManager = new PLMSecurityManager(_context);
		// Everything from dependency loading onward runs under the user agent context. The finally
		// block pops it even when an error or an early return occurs.
		try {
			securityManager.pushUserAgentContext();

			// Load all the dependencies (owner path, dependencies and REF) in the mapping table
			profiler.start("LoadDependencies");
			if (!loadDependencies(inputTable)) {
				logger.error("[ForkProcessor] Fail loading dependencies for scope=" + workspaceName);
				return;
			}
			logger.debug("ForkQL::execute Fork table with dependencies\n{}", inputTable.toString());

			// Checks the rules
			profiler.start("CheckRules");
			// Creation and rerouting run only when every rule passes. The cloning perimeter is
			// captured before creation so that rerouting sees the sources as they were before the
			// fork.
			if (checkRules(_context, inputTable, _ErrorManager)) {
				// First compute the perimeter for later rerouting
				WSP_CloningPerimeter cloningPerimeter = new WSP_CloningPerimeter(_context, inputTable);

				// Create the new instances
				profiler.start("CreateOperations");
				executeCreateOperations(inputTable, cloningPerimeter);

				// Reroute the relationships if needed
				profiler.start("RerouteOperations");
				executeRerouteOperations(inputTable, cloningPerimeter);
			}

		} finally {
			// Restore the security context
			securityManager.popUserAgentContext();
		}

		//
		// Here stop and log the performances
		//
		logger.info(profiler.stop().toString() + "\n" + inputTable.getAbstract(null));
	}

	/*
	 * ## Detail
	 * whenever possible we load a mapping table which has already been saved before the current operation
	 * 
	 */
	public boolean loadOrCreateMappingTable(Fork_InputTable inputTable) throws MatrixException, IOException {
		String workspaceName = inputTable.getScope();

		// Get a default mapping table
		_WorkspaceMapping = new ForkMappingServices(_context);
		inputTable.setMappingServices(_WorkspaceMapping);

		// Try to load this Cloning Mapping Table from persistent storage
		((ForkMappingServices) _WorkspaceMapping).loadMappingTable(workspaceName);

		// Now lock this table
		StringBuffer lockerNamePtr = new StringBuffer();
		// If the lock is refused, the holder's name, when returned, is given as the message
		// argument. The fork stops with a ScopeInUseByAnotherUser record.
		boolean isLocked = _WorkspaceMapping.lockTable(false, lockerNamePtr);

		// Check the return value
		if (isLocked == false) {
			List<String> arguments = null;
			if (lockerNamePtr.length() > 0) {
				arguments = Collections.singletonList(lockerNamePtr.toString());
			}
			// Already locked by another user
			writeError("ScopeInUseByAnotherUser", "PLMServerActionErrors", arguments);

			// We stop here
			return false;
		}
		return true;
	}

	/*
	 * Load all dependencies to the mapping table table and complete the operations.
	 * Detail
	 * Here are the dependencies:
	 * - All the Path of modified object
	 * - all the Path involved in the Path for each root
	 * - The dependencies pid stored in the input table
	 * - All the ref entries (no dependencies)
	 * 
	 */
	public boolean loadDependencies(Fork_InputTable iInputTable) throws MatrixException, IOException {

		// Four sources are merged into one set, so that a pid reached through several routes is
		// loaded into the mapping table only once.
		Set<String> dependenciesPIDs = new HashSet<>();

		// First add all the path for the reference entries
		Set<String> allPidsInREF = iInputTable.getAllPIDinREF();
		Set<String> refPaths = computeSRDependencies(_context, new ArrayList<>(allPidsInREF));
		dependenciesPIDs.addAll(refPaths);
		logger.debug("ForkQL::loadDependencies - Incoming paths\n{}\n", refPaths);

		// Second add all Paths from the objects and all paths from the roots
		Set<String> createPaths = getAllPathElementsFromOwners(_context, iInputTable.getSourcePathHoldersPIDs(_context));
		dependenciesPIDs.addAll(createPaths);
		logger.debug("ForkQL::loadDependencies - Outgoing paths\n{}\n", createPaths);

		// Third add the dependencies from the user to the new mapping table
		dependenciesPIDs.addAll(iInputTable.getDependenciesPIDs());
		logger.debug("ForkQL::loadDependencies - input table dependencies\n{}\n", iInputTable.getDependenciesPIDs());

		// Fourth add the dependencies for the reference entries (no owner, no path)
		dependenciesPIDs.addAll(allPidsInREF);
		logger.debug("ForkQL::loadDependencies - Entries dependencies\n{}\n", allPidsInREF);

		// then load all the dependencies in the mapping table
		try {
			// The final argument true is passed to loadMappingTableEntries. A WorkspaceException
			// raised there aborts the fork after one feedback record is written for the entry that
			// failed.
			iInputTable.loadMappingTableEntries(_context, dependenciesPIDs, true);
		} catch (WorkspaceException iException) {
			logger.catching(iException);
			String error = iException.getMessage() == null ? EMPTY_STRING : iException.getMessage();

			// Open a feedback for the concerned record
			_writer.openRecordForWrite(iException.getPLMIDRef(), iException.getOperation());

			// Post the corresponding error
			if (error.equals("Object already forked")) {
				_ErrorManager.PostFatalError("ObjectHasAlreadyBeenForked", "PLMServerActionErrors", null);
			} else if (error.equals("Object does not exist")) {
				_ErrorManager.PostFatalError("PLM_ReferenceObjectNotFound", "PLMServerActionErrors", null);
			} else {
				_ErrorManager.PostFatalError(iException);
			}

			//End the record
			_writer.closeRecord();
			
			return false;
		}

		return true;
	}

	/*
	 * find all path where one element is in the iIDs list
	 */
	public Set<String> computeSRDependencies(Context context, List<String> iIDs) throws MatrixException {
		int pathIdx;
		int pathSize;

		Set<String> foundPathsPIDs = new HashSet<>();

		// compute the paths by batch
		pathSize = iIDs.size();
		// Splits the ids into sublists of at most BATCH_SIZE. For example, 1200 ids give the
		// ranges [0,500), [500,1000) and [1000,1200). An empty list issues no query.
		for (pathIdx = 0; pathIdx < pathSize; pathIdx += BATCH_SIZE) {
			int beginIdx = pathIdx;
			int endIdx = pathIdx + BATCH_SIZE;
			if (endIdx >= pathSize)
				endIdx = pathSize;

			// invoke the query
			computeSRDependenciesBatch(context, iIDs.subList(beginIdx, endIdx), foundPathsPIDs);
		}

		return foundPathsPIDs;
	}

	/**
	 * Runs one PathQuery of type SemanticRelation for paths containing any of the given ids. It
	 * adds each path's owner, its elements and the owners of its root elements to ioFoundSRPIDs.
	 */
	public void computeSRDependenciesBatch(Context context, List<String> iSRQueryList, Set<String> ioFoundSRPIDs) throws MatrixException {
		// Defines the query
		PathQuery pathQuery = new PathQuery();
		pathQuery.setPathType(PATH_TYPE_AS_STRING);
		pathQuery.setCriterion(PathQuery.CONTAINS_ANY, iSRQueryList);

		// Defines the selectables
		StringList busselectable = new StringList(); // called in all object
		StringList paramList = new StringList();
		paramList.add("id");
		paramList.add(OWNER_SUBSELECTABLE + "id");
		paramList.add(OWNER_SUBSELECTABLE + "physicalid");
		paramList.add(OWNER_SUBSELECTABLE + "type");
		paramList.add(PATH_ELEMENT_SUBSELECTABLE + "physicalid");
		paramList.add(PATH_ELEMENT_SUBSELECTABLE + PATH_ELEMENT_KIND);

		// The iterator holds server resources and is closed in the finally block below, even when
		// root resolution throws.
		PathQueryIterator pathItr = pathQuery.getIterator(context, paramList, (short) 60, busselectable, false);

		// That structure is used to collect the object which are root of a search path
		Set<String> directPathRootsPIDs = new HashSet<>();
		Set<String> instancePathRootsPIDs = new HashSet<>();

		// Loop on the search paths result and assign the result in the corresponding structure
		try {
			while (pathItr.hasNext()) {
				PathWithSelect path = pathItr.next();

				// First collect the id of the owner of the path (the Variant or the repReference)
				String ownerPID = (String) path.getSelectData(OWNER_SUBSELECTABLE + "physicalid");

				// Second the path elements (IDs and kinds)
				StringList pathElementIds = path.getSelectDataList(PATH_ELEMENT_SUBSELECTABLE + "physicalid");
				StringList pathElementKinds = path.getSelectDataList(PATH_ELEMENT_SUBSELECTABLE + PATH_ELEMENT_KIND);

				// A path whose first element is missing or "" has no usable root and contributes
				// nothing, not even its owner.
				if ((pathElementIds == null) || (pathElementIds.size() <= 0) || EMPTY_STRING.equals(pathElementIds.get(0)))
					continue;

				// We collect all the SR path elements
				ioFoundSRPIDs.add(ownerPID);
				ioFoundSRPIDs.addAll(pathElementIds);

				// Finally collect the page elements root depending if it is a port or an instance
				String rootElementId = pathElementIds.get(0);
				String rootElementKind = pathElementKinds.get(0);
				if (CONNECTION.equals(rootElementKind))
					instancePathRootsPIDs.add(rootElementId);
				else
					directPathRootsPIDs.add(rootElementId);
			}

			// Find the pid of the object owner of the Path element
			// This is done for the direct instantiable objects and the instance
			Set<String> roots = getRootFromPathElements(context, directPathRootsPIDs, instancePathRootsPIDs);
			ioFoundSRPIDs.addAll(roots);
		} finally {
			pathItr.close();
		}
	}

	public Set<String> getAllPathElementsFromOwners(Context iContext, Set<String> iSRQueryPIDs) throws MatrixException {
		int selectedPIDSize = iSRQueryPIDs.size();
		Set<String> oFoundElementPIDs = new HashSet<>();
		List<String> queryPIDs = new ArrayList<>(iSRQueryPIDs);
		

		// Invoke the Query by batch
		for (int physicalIdIdx = 0; physicalIdIdx < selectedPIDSize; physicalIdIdx = physicalIdIdx + BATCH_SIZE) {
			int beginIdx = physicalIdIdx;
			int endIdx = physicalIdIdx + BATCH_SIZE;

			if (endIdx >= selectedPIDSize) {
				endIdx = selectedPIDSize;
			}

			getAllPathElementsFromOwnersBatch(iContext, queryPIDs.subList(beginIdx, endIdx), oFoundElementPIDs);
		}

		return oFoundElementPIDs;
	}

	public void getAllPathElementsFromOwnersBatch(Context iContext, List<String> iSRQueryList, Set<String> ioSRFoundPIDs) throws MatrixException {
		// Selectables
		StringList elementSelectable = new StringList();
		elementSelectable.add("physicalid");
		elementSelectable.add(PATH_ELEMENT_SELECTABLE + "physicalid");
		elementSelectable.add(PATH_ELEMENT_SELECTABLE + PATH_ELEMENT_KIND);
		elementSelectable.add(PATH_ELEMENT_SELECTABLE + PATH_ELEMENT_ORDER);

		// invoke the Query
		if ((iSRQueryList != null) && (!iSRQueryList.isEmpty())) {
			BusinessObjectWithSelectList selectBusinessObjectData = BusinessObject.getSelectBusinessObjectData(iContext, (String[])iSRQueryList.toArray(new String[iSRQueryList.size()]), elementSelectable, false);
			if ((selectBusinessObjectData == null) || (selectBusinessObjectData.isEmpty()))
				return;

			Set<String> foundReferenceRoot = new HashSet<>();
			Set<String> foundDirectInstanceRoot = new HashSet<>();

			for (int activeIdx = 0; activeIdx < selectBusinessObjectData.size(); ++activeIdx) {
				// const container structure
				BusinessObjectWithSelect activeBus = (BusinessObjectWithSelect) selectBusinessObjectData.get(activeIdx);

				String busId = (String) activeBus.getSelectData("physicalid");
				StringList pathIds = activeBus.getSelectDataList(PATH_ELEMENT_SELECTABLE + "physicalid");
				StringList pathKind = activeBus.getSelectDataList(PATH_ELEMENT_SELECTABLE + PATH_ELEMENT_KIND);
				StringList pathOrder = activeBus.getSelectDataList(PATH_ELEMENT_SELECTABLE + PATH_ELEMENT_ORDER);

				// Mark that object as root
				foundReferenceRoot.add(busId);
				ioSRFoundPIDs.add(busId);

				if ((pathIds != null) && (pathIds.size() > 0)) {
					for (int eltIdIdx = 0; eltIdIdx < pathIds.size(); eltIdIdx++) {
						if (!"".equals(pathIds.get(eltIdIdx))) {
							ioSRFoundPIDs.add((String) pathIds.get(eltIdIdx));
							// pathOrder and pathKind are assumed to be index-aligned with pathIds,
							// because they come from the same element sub-select.
							String order = (String) pathOrder.get(eltIdIdx);

							// Only elements with order "0", the first element of each path, are
							// treated as roots to resolve to an owner. Every non-empty element is
							// still added as a dependency.
							if (order.equals("0")) {
								String kind = (String) pathKind.get(eltIdIdx);
								if (CONNECTION.equals(kind)) {
									foundDirectInstanceRoot.add((String) pathIds.get(eltIdIdx));
								} else {
									foundReferenceRoot.add((String) pathIds.get(eltIdIdx));
								}
							}
						}
					}
				}
			}

			// Find the pid of the object owner of the Path element
			// This is done for the direct instantiable objects and the instance
			Set<String> roots = getRootFromPathElements(iContext, foundReferenceRoot, foundDirectInstanceRoot);

			// Add the roots to the mapping table
			ioSRFoundPIDs.addAll(roots);
		}
	}

	// Find the pid of the object owner of the Path element
	// This is done for the direct instantiable objects and the instance
	private static Set<String> getRootFromPathElements(Context iContext, Set<String> iRootOfReferences, Set<String> iRootInstancePIDs)
			throws MatrixException {

		// input null check prevents unnecessary call to context
		Set<String> oRoots = new HashSet<>();

		if ((iRootOfReferences != null) && (!iRootOfReferences.isEmpty())) {
			StringList rootsSelectable = new StringList();
			rootsSelectable.add(FROM_LEG_PLMPORT_PID);
			rootsSelectable.add(FROM_LEG_PLMCONNECTION_PID);

			logger.debug("ForkQL::getRootFromPathElements Fetching owner of object {}", iRootOfReferences);

			BusinessObjectWithSelectList ownerReferenceList = BusinessObject.getSelectBusinessObjectData(iContext,
					(String[]) iRootOfReferences.toArray(new String[iRootOfReferences.size()]), rootsSelectable);

			int ownerReferenceListSize = (ownerReferenceList != null) ? ownerReferenceList.size() : 0;
			for (int i = 0; i < ownerReferenceListSize; ++i) {

				BusinessObjectWithSelect activeObj = (BusinessObjectWithSelect) ownerReferenceList.get(i);
				String rootPortID = activeObj.getSelectData(FROM_LEG_PLMPORT_PID);
				String rootConnectionID = activeObj.getSelectData(FROM_LEG_PLMCONNECTION_PID);

				// Ensure that managed root port are not null or empty
				if ((rootPortID != null) && !EMPTY_STRING.equals(rootPortID))
					oRoots.add(rootPortID);

				// Ensure that managed root connection are not null or empty
				if ((rootConnectionID != null) && !EMPTY_STRING.equals(rootConnectionID))
					oRoots.add(rootConnectionID);
			}

		}

		if ((iRootInstancePIDs != null) && (!iRootInstancePIDs.isEmpty())) {
			StringList rootsRelSelectable = new StringList();
			rootsRelSelectable.add(FROM_PLMINSTANCE_PID);

			logger.debug("ForkQL::getRootFromPathElements Fetching owner of instances {}", iRootInstancePIDs);

			RelationshipWithSelectList ownerInstanceList = Relationship.getSelectRelationshipData(iContext,
					(String[]) iRootInstancePIDs.toArray(new String[iRootInstancePIDs.size()]), rootsRelSelectable);

			int ownerInstanceListSize = (ownerInstanceList != null) ? ownerInstanceList.size() : 0;
			for (int i = 0; i < ownerInstanceListSize; ++i) {
				RelationshipWithSelect activeRel = (RelationshipWithSelect) ownerInstanceList.get(i);
				String rootInstanceID = activeRel.getSelectData(FROM_PLMINSTANCE_PID);

				// Ensure that managed root instance are not null or empty
				if ((rootInstanceID != null) && !EMPTY_STRING.equals(rootInstanceID))
					oRoots.add(rootInstanceID);
			}

		}

		logger.debug("ForkQL::getRootFromPathElements retrieved owners pid: {}", oRoots);

		return oRoots;
	}

	@Override
	protected boolean isKeepVersioningInCreateOperation() {
		return forkOptions.isKeepVersioning();
	}

	@Override
	protected boolean isKeepMaturityInCreateOperation() {
		return forkOptions.isKeepMaturity();
	}

	@Override
	protected boolean isKeepLockInCreateOperation() {
		return forkOptions.isKeepLock();
	}

	@Override
	protected boolean isKeepLogicalIDInCreateOperation() {
		return forkOptions.isKeepLogicalID();
	}
	
	@Override
	protected void doUpdateObjectForCreateOperation(String lock, String lockuser, BusinessObject busobj, AttributeList attrlist, WSP_InputTable inputTable)
			throws MatrixException, IOException {
				// Set owner, project and organization
					if (currentUserToken == null)
						throw new MatrixException("Couldn't find current user's security token");
					String username = currentUserToken.getUserId();
					String organization = currentUserToken.getOrganizationId();
					String project = currentUserToken.getProjectId();
					busobj.setOwner(_context, username);
					busobj.setProjectOwner(_context, project);
					// With keepOrganization the organization copied from the source is left
					// unchanged. Owner and project are always replaced with the current user's.
					if (!forkOptions.isKeepOrganization())
						busobj.setOrganizationOwner(_context, organization);
		
					// Lock the object if needed
					if (forkOptions.isKeepLock() && lock.length() > 0 && "TRUE".equalsIgnoreCase(lock) && null != lockuser) {
		
						String cmd = "modify bus $1 reserve user $2 ;";
						final MQLCommand command = new MQLCommand();
						command.executeCommand(_context, cmd, new String[] { busobj.getObjectId(), lockuser });
						if (command.getError().length() > 0) {
							// raise a fatal error if could not lock
							_ErrorManager.PostFatalError(new MatrixException(command.getError()));
						}
					}
					
					// attach an empty workspace ID so that this ID is not inherited from original object after the fork
					Attribute workspaceID = new Attribute(new AttributeType("PLMEntity.workspaceid"), "");
					attrlist.addElement(workspaceID);
				}

	@Override
	protected void doUpdateInstanceForCreateOperation(String lock, String lockuser, Relationship rel, AttributeList attrlist, WSP_InputTable inputTable)
			throws MatrixException, IOException {
				// Update the ownership
				if (currentUserToken == null)
					throw new MatrixException("Couldn't find current user's security token");
				String username = currentUserToken.getUserId();
				String organization = currentUserToken.getOrganizationId();
				String project = currentUserToken.getProjectId();
				// The boolean flags select which ownership fields are written. Owner and project
				// are always written, and the organization only when keepOrganization is off,
				// matching the business object case.
				rel.setOwnership(_context, true, !forkOptions.isKeepOrganization(), true, username, organization, project);
		
				// Lock the instance if needed
				if (forkOptions.isKeepLock() && lock.length() > 0 && "TRUE".equalsIgnoreCase(lock) && null != lockuser) {
		
					String cmd = "modify connection $1 reserve user $2 ;";
					final MQLCommand command = new MQLCommand();
					// Connections are reserved by the relationship name, whereas business objects
					// are reserved by object id.
					command.executeCommand(_context, cmd, new String[] { rel.getName(), lockuser });
					if (command.getError().length() > 0) {
						// raise a fatal error if could not lock
						_ErrorManager.PostFatalError(new MatrixException(command.getError()));
					}
				}
				
				// attach an empty workspace ID so that this ID is not inherited from original object after the fork
				Attribute workspaceID = new Attribute(new AttributeType("PLMInstance.workspaceid"), "");
				attrlist.addElement(workspaceID);
			}


	/*
	 * ## Detail:
	 * Here we load the roots of the dependencies in order to add the corresponding entries to the input table
	 */
	public void completeForkPerimeter(Fork_InputTable inputTable) throws MatrixException, IOException {

		logger.entry(new Object[]{"Completing the fork perimeter: scope="+inputTable.getScope()});
		
		// List all entries
		Set<Fork_InputTableEntry> listOfEntries = (Set) inputTable.getListOfEntriesForOperation("Fork");
		// Iterates over a copy, because the batch methods call inputTable.add while the loop is
		// running and would otherwise modify the set being iterated.
		Iterator<Fork_InputTableEntry> iter = new HashSet<>(listOfEntries).iterator();
		String currentPackageName = null;
		List<String> pidsListForBO = null, pidsListForRel = null;
		while (iter.hasNext()) {
			Fork_InputTableEntry entry = iter.next();

			// Get the entry element
			String pid = entry.getPLMID_REF().getPid();
			String PLMType = entry.getPLMID_REF().getTypeName();
			IPLMDictionaryEntityAdapter plmTypeadaptor = IPLMDicoServices.PLMType2DicoType(_context, PLMType);

			// Collect the current default package to be used in this operation
			if (null == currentPackageName) {
				currentPackageName = entry.getCurrentPackage();
			}

			// Instances (kinds of PLMCORE/PLMInstance) are relationships and must be queried
			// through Relationship. All other types are queried as business objects.
			if (plmTypeadaptor.isAKindOf(_context, IPLMDicoServices.PLMType2DicoType(_context, "PLMCORE/PLMInstance"))) {
				if (null == pidsListForRel) {
					pidsListForRel = new ArrayList<>();
				}
				pidsListForRel.add(pid);
				// Batches are flushed at BATCH_SIZE (500) pids and the list is reset. Any
				// remainder, for example 120 of 1120, is flushed after the loop.
				if (pidsListForRel.size() >= BATCH_SIZE) {
					completeForkPerimeterBatchForRel(pidsListForRel.toArray(new String[pidsListForRel.size()]), inputTable, currentPackageName);
					pidsListForRel = null;
				}

			} else {
				if (null == pidsListForBO) {
					pidsListForBO = new ArrayList<>();
				}
				pidsListForBO.add(pid);
				if (pidsListForBO.size() >= BATCH_SIZE) {
					completeForkPerimeterBatchForBO(pidsListForBO.toArray(new String[pidsListForBO.size()]), inputTable, currentPackageName);
					pidsListForBO = null;
				}
			}
		}

		if (null != pidsListForBO && !pidsListForBO.isEmpty()) {
			completeForkPerimeterBatchForBO(pidsListForBO.toArray(new String[pidsListForBO.size()]), inputTable, currentPackageName);
		}
		if (null != pidsListForRel && !pidsListForRel.isEmpty()) {
			completeForkPerimeterBatchForRel(pidsListForRel.toArray(new String[pidsListForRel.size()]), inputTable, currentPackageName);
		}
	}	
	
	/**
	 * Adds to the input table, as "Fork" entries, the ports, connections, once-instantiable rep
	 * instances with their references, and child PLMInstances owned by each object. Instance
	 * targets and parent instances are recorded as dependencies only. Ports are handled first,
	 * then connections, then reps, then instances, because the instance loop relies on the rep
	 * pids collected just before it.
	 */
	protected void completeForkPerimeterBatchForBO(String[] physicalID, Fork_InputTable inputTable, String currentPackageName)
			throws MatrixException, IOException {

		logger.debug("Query batch: package_name=" + currentPackageName + " ; nb_entries= " + physicalID.length);

		// containers of new inputs to compute
		List<String> newPhysicalIDsToCompute = new ArrayList<>();

		// Selectable for BO
		StringList selectableList = new StringList();
		selectableList.add(FROM_LEG_PLMINSTANCE_PID);
		selectableList.add(FROM_LEG_PLMINSTANCE_LID);
		selectableList.add(FROM_LEG_PLMINSTANCE_MID);
		selectableList.add(FROM_LEG_PLMINSTANCE_TYPE);
		selectableList.add(FROM_LEG_PLMREPINSTANCE_TYPE);
		selectableList.add(FROM_LEG_PLMREPINSTANCE_PID);
		selectableList.add(FROM_LEG_PLMREPINSTANCE_LID);
		selectableList.add(FROM_LEG_PLMREPINSTANCE_MID);
		selectableList.add(TO_LEG_PLMREPINSTANCE_PID);
		selectableList.add(TO_LEG_PLMREPINSTANCE_LID);
		selectableList.add(TO_LEG_PLMREPINSTANCE_MID);
		selectableList.add(TO_LEG_PLMREPINSTANCE_TYPE);
		selectableList.add(IS_ONCEINSTANTIABLE);
		selectableList.add(FROM_LEG_PLMCONNECTION);
		selectableList.add(TO_LEG_PLMCONNECTION_PID);
		selectableList.add(TO_LEG_PLMCONNECTION_LID);
		selectableList.add(TO_LEG_PLMCONNECTION_MID);
		selectableList.add(TO_LEG_PLMCONNECTION_TYPE);
		selectableList.add(FROM_LEG_PLMPORT);
		selectableList.add(TO_LEG_PLMPORT_PID);
		selectableList.add(TO_LEG_PLMPORT_LID);
		selectableList.add(TO_LEG_PLMPORT_MID);
		selectableList.add(TO_LEG_PLMPORT_TYPE);
		selectableList.add(FROM_LEG_PLMINSTANCE_TARGET);
		selectableList.add(TO_LEG_PLMINSTANCE_PID);

		// Query
		BusinessObjectWithSelectList busList = BusinessObject.getSelectBusinessObjectData(_context, physicalID, selectableList, false);

		// The result set entries
		for (int i = 0; i < busList.size(); ++i) {
			BusinessObjectWithSelect currentResultEntry = (BusinessObjectWithSelect) busList.get(i);

			// Get the relevant selectables

			StringList fromPLMInstanceTypes = currentResultEntry.getSelectDataList(FROM_LEG_PLMINSTANCE_TYPE);
			StringList fromPLMInstancePhysIds = currentResultEntry.getSelectDataList(FROM_LEG_PLMINSTANCE_PID);
			StringList isOnceInstantiable = currentResultEntry.getSelectDataList(IS_ONCEINSTANTIABLE);
			StringList fromInstancePids = currentResultEntry.getSelectDataList(FROM_LEG_PLMREPINSTANCE_PID);
			StringList toInstancePids = currentResultEntry.getSelectDataList(TO_LEG_PLMREPINSTANCE_PID);
			StringList owningConnectionOfPortIDs = currentResultEntry.getSelectDataList(FROM_LEG_PLMCONNECTION);
			StringList owningPortOfPortIDs = currentResultEntry.getSelectDataList(FROM_LEG_PLMPORT);

			// Treat the port first
			int owningPortCount = (owningPortOfPortIDs != null) ? owningPortOfPortIDs.size() : 0;
			for (int j = 0; j < owningPortCount; ++j) {
				String operationId = owningPortOfPortIDs.get(j);
				if ((operationId != null) && (!operationId.isEmpty())) {
					PLMID plmid = getPLMIDFromSelectables(currentResultEntry, TO_LEG_PLMPORT_TYPE, TO_LEG_PLMPORT_PID, TO_LEG_PLMPORT_LID, TO_LEG_PLMPORT_MID,
							j, false);
					inputTable.add(plmid, null, "Fork", new ArrayList<String>(), new ArrayList<String>(), currentPackageName);
				}
			}

			// Second treat the connection
			int owningConnectionOfPortCount = (owningConnectionOfPortIDs != null) ? owningConnectionOfPortIDs.size() : 0;
			for (int j = 0; j < owningConnectionOfPortCount; ++j) {
				String operationId = owningConnectionOfPortIDs.get(j);
				if ((operationId != null) && (!operationId.isEmpty())) {
					PLMID plmid = getPLMIDFromSelectables(currentResultEntry, TO_LEG_PLMCONNECTION_TYPE, TO_LEG_PLMCONNECTION_PID, TO_LEG_PLMCONNECTION_LID,
							TO_LEG_PLMCONNECTION_MID, j, false);
					inputTable.add(plmid, null, "Fork", new ArrayList<String>(), new ArrayList<String>(), currentPackageName);
				}
			}

			// Third treat the REP instance
			List<String> fromInstancePIDs = new ArrayList<>();
			int fromInstancePidsSize = (fromInstancePids != null) ? fromInstancePids.size() : 0;
			for (int j = 0; j < fromInstancePidsSize; ++j) {
				// isOnceInstantiable, fromInstancePids and toInstancePids are all sub-selects of
				// the same PLMCoreRepInstance leg, so index j addresses the same instance in each
				// list.
				String isOnce = isOnceInstantiable.get(j);
				if (Boolean.parseBoolean(isOnce)) {
					String currentFromInstanceId = fromInstancePids.get(j);
					String currentToInstanceId = toInstancePids.get(j);

					// The instantiated references are queried in a second pass
					fromInstancePIDs.add(currentFromInstanceId);
					// The target rep reference is queued for a recursive pass of this method so
					// that its own instances, ports and connections also join the perimeter. The
					// recursion ends only when no new once-instantiable reps are found.
					newPhysicalIDsToCompute.add(currentToInstanceId);

					PLMID fromPlmid = getPLMIDFromSelectables(currentResultEntry, FROM_LEG_PLMREPINSTANCE_TYPE, FROM_LEG_PLMREPINSTANCE_PID, FROM_LEG_PLMREPINSTANCE_LID,
							FROM_LEG_PLMREPINSTANCE_MID, j, true);
					PLMID toPlmid = getPLMIDFromSelectables(currentResultEntry, TO_LEG_PLMREPINSTANCE_TYPE, TO_LEG_PLMREPINSTANCE_PID, TO_LEG_PLMREPINSTANCE_LID,
							TO_LEG_PLMREPINSTANCE_MID, j, false);
					inputTable.add(fromPlmid, null, "Fork", new ArrayList<String>(), new ArrayList<String>(), currentPackageName);
					inputTable.add(toPlmid, null, "Fork", new ArrayList<String>(), new ArrayList<String>(), currentPackageName);
				}
			}

			// Forth treat PLMInstances
			// This ignores Path but not dependencies
			int countForkedInstanceIDs = (fromPLMInstancePhysIds != null) ? fromPLMInstancePhysIds.size() : 0;
			for (int j = 0; j < countForkedInstanceIDs; ++j) {
				// The type list is tested rather than the pid list. An empty type at index j means
				// the leg is absent for this object.
				String operationId = fromPLMInstanceTypes.get(j);
				if ((operationId != null) && (!operationId.isEmpty())) {
					// No need to process Once Instanciable instances
					if (!fromInstancePIDs.contains(fromPLMInstancePhysIds.get(j))) {
						PLMID childID = getPLMIDFromSelectables(currentResultEntry, FROM_LEG_PLMINSTANCE_TYPE, FROM_LEG_PLMINSTANCE_PID, FROM_LEG_PLMINSTANCE_LID,
								FROM_LEG_PLMINSTANCE_MID, j, true);
						inputTable.add(childID, null, "Fork", new ArrayList<String>(), new ArrayList<String>(), currentPackageName);
					}
				}
			}

			// Dependencies (for non Path)
			StringList dependenciesIds = currentResultEntry.getSelectDataList(FROM_LEG_PLMINSTANCE_TARGET);
			StringList dependenciesDownwardsIds = currentResultEntry.getSelectDataList(TO_LEG_PLMINSTANCE_PID);
			StringList dependencyOwner = currentResultEntry.getSelectDataList(TO_LEG_PLMINSTANCE_OWNER);

			// Safety in order to prevent the generation of bad entries where the ref is "".
			if ((dependenciesIds != null) && (dependenciesIds.size() > 0) && (!"".equals(dependenciesIds.get(0)))) {
				inputTable.addDependencyPIDs(dependenciesIds);
			}

			if ((dependenciesDownwardsIds != null) && (dependenciesDownwardsIds.size() > 0) && (!"".equals(dependenciesDownwardsIds.get(0)))) {
				inputTable.addDependencyPIDs(dependenciesDownwardsIds);
			}
		}

		//
		// Second pass we run the query with the missing entries
		//

		if (!newPhysicalIDsToCompute.isEmpty()) {
			String[] newPhysicalIDArray = (String[]) newPhysicalIDsToCompute.toArray(new String[newPhysicalIDsToCompute.size()]);
			completeForkPerimeterBatchForBO(newPhysicalIDArray, inputTable, currentPackageName);
		}
	}
	
	/**
	 * For relationship inputs, only the physical ids at both ends are recorded as dependencies. No
	 * new fork entries are added here, so nothing is forked beyond the instance itself.
	 */
	protected void completeForkPerimeterBatchForRel(String[] physicalID, Fork_InputTable inputTable, String currentPackageName)
			throws MatrixException, IOException {

		logger.debug("Query batch: package_name=" + currentPackageName + " ; nb_entries= " + physicalID.length);

		// containers of new inputs to compute
		List<String> newPhysicalIDsToComputeForRel = new ArrayList<>();

		// Selectable for REL
		StringList selectableListforRel = new StringList();
		selectableListforRel.add(FROM_PLMINSTANCE_PID);
		selectableListforRel.add(TO_PLMINSTANCE_PID);

		RelationshipWithSelectList relList = Relationship.getSelectRelationshipData(_context, physicalID, selectableListforRel);

		// The result set entries
		for (int i = 0; i < relList.size(); ++i) {
			RelationshipWithSelect currentResultEntry = (RelationshipWithSelect) relList.get(i);

			// Get the relevant selectables
			String fromPhysicalId = currentResultEntry.getSelectData(FROM_PLMINSTANCE_PID);
			String toPhysicalId = currentResultEntry.getSelectData(TO_PLMINSTANCE_PID);

			// Add the fromPhysicalId and toPhysicalId dependency
			if (fromPhysicalId != null && fromPhysicalId.length() > 0) {
				inputTable.addDependencyPID(fromPhysicalId);
			}
			if (toPhysicalId != null && toPhysicalId.length() > 0) {
				inputTable.addDependencyPID(toPhysicalId);
			}
		}

	}
	
	/**
	 * Opens a generic "Fork" record because this error is not tied to a single input entry.
	 */
	private void writeError(String errorMessage, String msgResFileName, List<String> params) throws IOException, MatrixException {
		_writer.openRecordForWrite("Fork");
		_ErrorManager.PostFatalError(errorMessage, msgResFileName, params);
		_writer.closeRecord();
	}
	
	/**
	 * Reads the type, pid, logical id and major id lists of one multi-valued selectable family and
	 * builds the PLMID at position selIdx. The four lists are index-aligned per leg, so selIdx
	 * must come from iterating the same leg. haveMID is passed through to the type conversion. An
	 * unreadable pid stops the whole fork with a MatrixException.
	 */
	private PLMID getPLMIDFromSelectables(BusinessObjectWithSelect iObject, String iType, String iPid, String iLid, String iMid, int selIdx,
			boolean haveMID) throws MatrixException {

		StringList fromLegTypesList = iObject.getSelectDataList(iType);
		StringList fromLegPidsList = iObject.getSelectDataList(iPid);
		StringList fromLegLidsList = iObject.getSelectDataList(iLid);
		StringList fromLegMidsList = iObject.getSelectDataList(iMid);

		String PLMTypeName = (String) fromLegTypesList.get(selIdx);
		String PLMTypeValue = IPLMDicoServices.M1Type2PLMType(_context, PLMTypeName, haveMID, 0);

		String outPid = (String) fromLegPidsList.get(selIdx);
		String outLid = (String) fromLegLidsList.get(selIdx);
		String outMid = (String) fromLegMidsList.get(selIdx);

		if (!isValidID(outPid)) {
			logger.error("[ForkProcessor] Could not query the input objects, scope = " + iObject.getObjectId());
			throw new MatrixException("Could not query input objects");
		}

		return new PLMID(PLMTypeValue, outPid, outLid, outMid);
	}

	/**
	 * Rejects null, the empty string and "#DENIED!", the value the query returns in place of a
	 * selectable the user may not read. A denied pid reaching a PLMID would create a fork entry
	 * with no real identity.
	 */
	private boolean isValidID(String pid) {
		// insure that the ID is neither null/empty nor redacted
		return ((pid != null) && !EMPTY_STRING.equals(pid) && !ATT_DENIED.equals(pid));
	}

	
	/**
	 * A null table counts as a failed rule check, so no create or reroute runs.
	 */
	private boolean checkRules(Context context, Fork_InputTable inputTableForCurrentBatch, ErrorManager errorManager) throws MatrixException, IOException {

		if (inputTableForCurrentBatch != null) {
			// Getting the representation of the current table to check all rules
			return WorkspaceRuleEngine.newWorkspaceRuleEngine(context, inputTableForCurrentBatch).checkRules(context, errorManager);
		}
		return false;
	}
	
}

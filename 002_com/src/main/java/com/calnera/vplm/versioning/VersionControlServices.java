/*
 * Stores a simple version-control model in database flat tables through MQL "flattablerow"
 * commands. The model has repositories, branches (master rows) and commits (detail rows) of one
 * iteration table, a staging row created with each branch that holds its head commit and a change
 * stamp, and content rows that link physical ids to a staging row. Each public method does its
 * work between pushing and popping the user agent context. Writes build a placeholder command with
 * constructMQLCommand and pass values by position through runMQLCommand, while reads query a whole
 * table as JSON and filter the rows in Java. checkout, checkin and commit first fill the caller's
 * StagingEntry objects in place through getStagingEntriesContent, and getIterationGraph rebuilds
 * the branch and commit tree as a depth-first list of JSON operations.
 */
package com.calnera.vplm.versioning;

import com.lanvebex.vplmsecurity.PLMSecurityManager;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Services to handle PLM version control system 
 */
public class VersionControlServices {
	
	/**
	 * Each method logs its arguments with entry() and logs every built command with its parameter
	 * list at debug level.
	 */
	private static final XLogger LOGGER = XLoggerFactory.getXLogger( VersionControlServices.class );
	
	/**
	 * The class has only static methods, so the private constructor keeps it from being
	 * instantiated.
	 */
	private VersionControlServices() {
	}
	
	/**
	 * The table name is always the first parameter of a flattablerow command, and so always binds
	 * to $1.
	 */
	private static final String REPOSITORY_TABLENAME = "RepositoryTable";
	/**
	 * Branches and commits share IterationTable. createBranch adds "master" rows,
	 * commitStagingEntry adds "detail" rows tied to a master through masterrowuuid, and
	 * getRepoIterations reads both through "view".
	 */
	private static final String BRANCH_TABLENAME = "IterationTable";
	private static final String ITERATION_TABLENAME = "IterationTable";
	private static final String CONTENT_TABLENAME = "ContentTable";
	private static final String STAGING_TABLENAME = "StagingTable";
	/**
	 * These qualifiers go right after the table name to pick the master part, the detail part or
	 * the combined view of IterationTable.
	 */
	private static final String MASTER_TABLE = "master";
	private static final String DETAIL_TABLE = "detail";
	private static final String VIEW_TABLE = "view";
	
	/**
	 * On writes these field names are passed raw as name/value pairs. On reads they are wrapped by
	 * fielToColumn, and the wrapped text is also the key they come back under in the JSON.
	 */
	private static final String FIELD_REPONAME = "RepoName";
	private static final String FIELD_CONTENTTYPE = "ContentType";
	private static final String FIELD_BRANCHNAME = "BranchName";
	private static final String FIELD_BRANCHID = "BranchId";
	private static final String FIELD_PARENTCOMMITID = "ParentCommitId";
	private static final String FIELD_REPOID = "RepoId";
	private static final String FIELD_ITERATIONID = "IterationId";
	private static final String FIELD_PHYSICALID = "PhysicalId";
	private static final String FIELD_ITERATIONCESTAMP = "IterationCEStamp";
	private static final String FIELD_COMMITID = "CommitId";
	private static final String FIELD_COMMENT = "Comment";
	
	/**
	 * In query output, selectdata is the key of each row's object of selected values. rowuuid is
	 * the row id, and json asks for output parsed with javax.json. Add commands select rowuuid
	 * with dump, and callers use that output as the new row's id.
	 */
	private static final String SELECTDATA = "selectdata";
	private static final String ROWUUID = "rowuuid";
	private static final String MROWUUID = "mrowuuid";
	private static final String MASTERROWUUID = "masterrowuuid";
	private static final String JSON = "json";
	private static final String DUMP = "dump";
	
	/**
	 * The leading spaces keep the keyword apart from the placeholder appended before it.
	 */
	private static final String WHERE_CLAUSE = " where";
	private static final String SELECT_CLAUSE = " select";
	
	/**
	 * The operation word starts every command text that constructMQLCommand builds.
	 */
	private static final String ADD_OPERATION  = "add";
	private static final String MOD_OPERATION  = "mod";
	private static final String QUERY_OPERATION  = "query";

	/**
	 * Initialze a new repository (repository+branch+staging)
	 * @param context
	 * @param repoName
	 * @param contentType
	 * @param branchName
	 * @return tuple with repo ID and branch ID respectively
	 * @throws MatrixException
	 */
	public static List<String> initRepository(final Context context, final String repoName, final String contentType, final String branchName) throws MatrixException {
		// The steps must run in this order, because the branch needs the repository id and the
		// staging row needs the branch id. The staging row gets no parent commit, so the first
		// commit on this branch will have no parent.
		LOGGER.entry("initRepository: branchName={} , repoName={}", branchName, repoName);

		// The finally block pops the agent context both on a normal return and when a
		// MatrixException is thrown, and every public method uses the same pattern.
		PLMSecurityManager pm = new PLMSecurityManager(context);
		try {
			// Push agent context
			pm.pushUserAgentContext();
			// Create repository
			String repoId = createRepository(context, repoName, contentType);
			// Create default branch
			String branchId = createBranch(context, branchName, repoId);
			// Create staging
			createStagingEntry(context, branchId, repoId, null);
			// Index 0 holds the repository id and index 1 the default branch id.
			return Arrays.asList(repoId, branchId);
		} finally {
			// Pop agent context
			pm.popUserAgentContext();
		}
	}
	
	/**
	 * Populate staging entries content
	 * @param context
	 * @param stagingEntries
	 * @throws MatrixException
	 */
	public static void checkout(final Context context, final Set<StagingEntry> stagingEntries) throws MatrixException {
		// Early return
		if(stagingEntries == null || stagingEntries.isEmpty()) {
			// Returning here skips the agent context push and every query.
			return;
		}
		LOGGER.entry("checkout: nbEntries={}", stagingEntries.size());
		PLMSecurityManager pm = new PLMSecurityManager(context);
		try {
			pm.pushUserAgentContext();
			// Get staging information
			getStagingEntriesContent(context, stagingEntries);
			// Get content from iterations
			Map<String, StagingEntry> iterationToStagingEntry = stagingEntries.stream()
					.filter(stagingEntry -> stagingEntry.getIterationId() != null)
					.collect(Collectors.toMap(StagingEntry::getIterationId, Function.identity()));
			// Entries with no staging row for their branch keep a null iteration id and are left
			// out of the map above. Collectors.toMap throws IllegalStateException if two entries
			// resolve to the same iteration id.
			final Map<String, List<String>> contentEntries = getContentFromIteration(context, iterationToStagingEntry.keySet());
			// Filling content
			for(Map.Entry<String, List<String>> contentEntry : contentEntries.entrySet()) {
				// Every key returned here was in the requested set, so the lookup finds its entry.
				// An entry whose iteration has no content rows is never visited and keeps whatever
				// content it already had.
				StagingEntry entry = iterationToStagingEntry.get(contentEntry.getKey());
				if(entry != null) {
					entry.setContent(contentEntry.getValue());
				}
			}
		} finally {
			pm.popUserAgentContext();
		}
	}
	
	/**
	 * Add content to iteration
	 * @param context
	 * @param stagingEntries
	 * @throws MatrixException
	 */
	public static void checkin(final Context context, final Set<StagingEntry> stagingEntries) throws MatrixException {
		// Early return
		if(stagingEntries == null || stagingEntries.isEmpty()) {
			return;
		}
		LOGGER.entry("registerContent: nbEntries={}", stagingEntries.size());
		PLMSecurityManager pm = new PLMSecurityManager(context);
		try {
			pm.pushUserAgentContext();
			// Get staging information
			getStagingEntriesContent(context, stagingEntries);
			// Entries whose branch has no staging row stay without an iteration id and are skipped
			// completely, with no stamp change.
			for(StagingEntry stagingEntry : stagingEntries) {
				final String iterationId = stagingEntry.getIterationId();
				final List<String> pids = stagingEntry.getAddedPIDs();
				if(iterationId != null && !iterationId.isEmpty()) {
					// Add missing contents to current iteration
					if(pids != null && !pids.isEmpty()) {
						// Each added PID becomes a separate content row linked to the staging row
						// id.
						addContentToIteration(context, iterationId, stagingEntry.getAddedPIDs());
					}
					// Update iteration CE Stamp
					final String newIterationCEStamp = UUID.getNewUUIDHEXString();
					// A fresh stamp is written on each checkin of a staged entry, even when no
					// PIDs were added. The entry and the stored row get the same value, so the
					// caller sees what was stored.
					stagingEntry.setCestamp(newIterationCEStamp);
					// Because parentCommitId is null, only the stamp column of the staging row is
					// modified.
					modifyStagingEntry(context, iterationId, null, newIterationCEStamp);
				}
			}
		} finally {
			pm.popUserAgentContext();
		}
	}

	/**
	 * Create new commits for entries
	 * @param context
	 * @param stagingEntries
	 * @param comment
	 * @throws MatrixException
	 */
	public static void commit(final Context context, final Set<StagingEntry> stagingEntries, final String comment) throws MatrixException {
		// Early return
		if(stagingEntries == null || stagingEntries.isEmpty()) {
			return;
		}
		LOGGER.entry("commit: nbEntries={}, comment={}", stagingEntries.size(), comment);
		PLMSecurityManager pm = new PLMSecurityManager(context);
		try {
			pm.pushUserAgentContext();
			// Get staging information
			getStagingEntriesContent(context, stagingEntries);
			for(StagingEntry stagingEntry : stagingEntries) {
				final String iterationId = stagingEntry.getIterationId();
				// Commit iterations that are currently in staging
				if(iterationId != null && !iterationId.isEmpty()) {
					// Generate new commit id
					final String commitId = UUID.getNewUUIDHEXString();
					commitStagingEntry(context, stagingEntry.getBranchId(), commitId, stagingEntry.getParentCommitId(), comment);
					// The commit row is added before the staging row is modified. If the add
					// throws, the stored head stays at the old commit.
					stagingEntry.setParentCommitId(commitId);
					final String newIterationCEStamp = UUID.getNewUUIDHEXString();
					stagingEntry.setCestamp(newIterationCEStamp);
					// Moving the staging head makes the next commit chain to this one. For
					// example, with head c1 a commit adds c2 with parent c1 and then sets the head
					// to c2, with a new stamp.
					modifyStagingEntry(context, iterationId, commitId, newIterationCEStamp);
				}
			}
		} finally {
			pm.popUserAgentContext();
		}
	}
	
	/**
	 * Create a new branch
	 * @param context
	 * @param repoId
	 * @param branchId
	 * @param commitId
	 * @param targetBranchName
	 * @param intent
	 * @return Target branch ID
	 * @throws MatrixException
	 */
	public static String branch(final Context context, final String repoId, final String branchId, final String commitId, final String targetBranchName, final String intent) throws MatrixException {
		// The new branch's staging row takes commitId as its head. Its first commit therefore gets
		// commitId as parent, and getIterationGraph shows the branch forking there. A null or
		// empty commitId gives a branch with no parent, as in initRepository.
		LOGGER.entry("commit: repoId={}, branchId={}, commitId={}, targetBranchName={}, intent={}", repoId, branchId, commitId, targetBranchName, intent);
		PLMSecurityManager pm = new PLMSecurityManager(context);
		try {
			// Push agent context
			pm.pushUserAgentContext();
			// Create branch
			String newBranchId = createBranch(context, targetBranchName, repoId);
			// Create staging entry
			createStagingEntry(context, newBranchId, repoId, commitId);
			return newBranchId;
		} finally {
			// Pop agent context
			pm.popUserAgentContext();
		}
	}

	/**
	 * Get all repositories
	 * @param context
	 * @return <RepoId, RepoName>
	 * @throws MatrixException
	 */
	public static Map<String,String> getRepositories(final Context context) throws MatrixException {
		LOGGER.entry("getRepositories");

		PLMSecurityManager pm = new PLMSecurityManager(context);
		try {
			// Push agent context
			pm.pushUserAgentContext();
			final Map<String, String> repositories = new HashMap<>();
			// Generate query String
			final List<String> parameters = new ArrayList<>();
			parameters.add(REPOSITORY_TABLENAME);
			final List<String> selectables = new ArrayList<>();
			selectables.add(fielToColumn(FIELD_REPONAME));
			selectables.add(ROWUUID);
			selectables.add(JSON);
			// This builds "query flattablerow $1 select $2 $3 $4", bound to RepositoryTable,
			// column[RepoName], rowuuid and json.
			String mqlCommand = constructMQLCommand(QUERY_OPERATION, parameters.size(), 0, selectables.size());
			parameters.addAll(selectables);
			LOGGER.debug("[getRepositories] Command: {}; Parameters: {}", mqlCommand, parameters);
			// Run command
			final String mqlResult = runMQLCommand(context, mqlCommand, parameters);
			// Extract data
			try (JsonReader jsonReader = Json.createReader(new StringReader(mqlResult))) {
				// Each array element carries a selectdata object. getString without a default
				// throws NullPointerException when the key is missing, so every row must hold a
				// RepoName value.
				JsonArray jsonArray = jsonReader.readArray();
				for(JsonObject query : jsonArray.getValuesAs(JsonObject.class)) {
					JsonObject selectables2 = query.getJsonObject(SELECTDATA);
					String name = selectables2.getString(fielToColumn(FIELD_REPONAME));
					String rowId = selectables2.getString(ROWUUID);
					// The map is keyed by row id, so two repositories with the same name give two
					// entries.
					repositories.put(rowId, name);
				}
			}
			// Return result
			return repositories;
		} finally {
			// Pop agent context
			pm.popUserAgentContext();
		}
		
	}
	
	/**
	 * Create a repository
	 * @param context
	 * @param repoName
	 * @param contentType
	 * @return Repository Id
	 * @throws MatrixException
	 */
	private static String createRepository(final Context context, final String repoName, final String contentType) throws MatrixException {
		LOGGER.entry("createRepository: repoName={} , contentType={}", repoName, contentType);
		// Sanity checks
		if(repoName == null || repoName.isEmpty()) {
			throw new MatrixException("[createRepository] RepoName is null or empty");
		}
		// Generate parameter values
		final List<String> parameters = new ArrayList<>();
		parameters.add(REPOSITORY_TABLENAME);
		parameters.add(FIELD_REPONAME);
		parameters.add(repoName);
		if(contentType != null && !contentType.isEmpty()) {
			parameters.add(FIELD_CONTENTTYPE);
			parameters.add(contentType);
		}
		final List<String> selectables = new ArrayList<>();
		selectables.add(ROWUUID);
		selectables.add(DUMP);
		// With a content type there are five parameters and two selectables, giving "add
		// flattablerow $1 $2 $3 $4 $5 select $6 $7".
		String mqlCommand = constructMQLCommand(ADD_OPERATION, parameters.size(), 0, selectables.size());
		parameters.addAll(selectables);
		LOGGER.debug("[createRepository] Command: {}; Parameters: {}", mqlCommand, parameters);
		final String mqlResult = runMQLCommand(context, mqlCommand, parameters);
		// This is the trimmed command output, and initRepository uses it as the repository id.
		return mqlResult;
	}
	
	/**
	 * Create a branch for the input repository 
	 * @param context
	 * @param branchName
	 * @param repoId
	 * @return Branch Id 
	 * @throws MatrixException
	 */
	private static String createBranch(final Context context, final String branchName, final String repoId) throws MatrixException {
		LOGGER.entry("createBranch: branchName={} , repoId={}", branchName, repoId);
		// Sanity checks
		if(branchName == null || branchName.isEmpty()) {
			throw new MatrixException("[createBranch] BranchName is null or empty");
		}
		if(repoId == null || repoId.isEmpty()) {
			throw new MatrixException("[createBranch] RepoId is null or empty");
		}
		// Generate parameter values
		final List<String> parameters = new ArrayList<>();
		// MASTER_TABLE right after the table name makes this a master row of IterationTable, which
		// commitStagingEntry later hangs commits under.
		parameters.add(BRANCH_TABLENAME);
		parameters.add(MASTER_TABLE);
		parameters.add(FIELD_BRANCHNAME);
		parameters.add(branchName);
		parameters.add(FIELD_REPOID);
		parameters.add(repoId);
		final List<String> selectables = new ArrayList<>();
		selectables.add(ROWUUID);
		selectables.add(DUMP);
		// Six parameters and two selectables give "add flattablerow $1 $2 $3 $4 $5 $6 select $7
		// $8".
		String mqlCommand = constructMQLCommand(ADD_OPERATION, parameters.size(), 0, selectables.size());
		parameters.addAll(selectables);
		LOGGER.debug("[createBranch] Command: {}; Parameters: {}", mqlCommand, parameters);
		final String mqlResult = runMQLCommand(context, mqlCommand, parameters);
		return mqlResult;
	}
	
	/**
	 * Create a new staging entry for a branch
	 * @param context
	 * @param branchId
	 * @param repoId
	 * @param parentCommitId
	 * @return
	 * @throws MatrixException
	 */
	private static String createStagingEntry(final Context context, final String branchId, final String repoId, final String parentCommitId) throws MatrixException {
		LOGGER.entry("createStagingEntry: branchId={}", branchId);
		// Sanity checks
		if(branchId == null || branchId.isEmpty()) {
			throw new MatrixException("[createStagingEntry] BranchId is null or empty");
		}
		// Generate parameter values
		final List<String> parameters = new ArrayList<>();
		parameters.add(STAGING_TABLENAME);
		parameters.add(FIELD_BRANCHID);
		parameters.add(branchId);
		parameters.add(FIELD_REPOID);
		parameters.add(repoId);
		parameters.add(FIELD_ITERATIONCESTAMP);
		// Each staging row starts with a random hex stamp, which checkin and commit replace later.
		parameters.add(UUID.getNewUUIDHEXString());
		// When ParentCommitId is left out, the branch has no head commit until its first commit.
		if(parentCommitId != null && !parentCommitId.isEmpty()) {
			parameters.add(FIELD_PARENTCOMMITID);
			parameters.add(parentCommitId);
		}
		final List<String> selectables = new ArrayList<>();
		selectables.add(ROWUUID);
		selectables.add(DUMP);
		String mqlCommand = constructMQLCommand(ADD_OPERATION, parameters.size(), 0, selectables.size());
		parameters.addAll(selectables);
		LOGGER.debug("[createStagingEntry] Command: {}; Parameters: {}", mqlCommand, parameters);
		final String mqlResult = runMQLCommand(context, mqlCommand, parameters);
		return mqlResult;
	}
	
	
	/**
	 * Fill the input staging entries with their stored staging information
	 * @param context
	 * @param stagingEntries
	 * @throws MatrixException
	 */
	private static void getStagingEntriesContent(final Context context, final Set<StagingEntry> stagingEntries) throws MatrixException {
		if(stagingEntries == null || stagingEntries.isEmpty()) {
			return;
		}
		LOGGER.entry("getStagingEntriesContent: nbEntries={}", stagingEntries.size());
		// The caller's entries are matched to staging rows by branch id. Two entries with the same
		// branch id make Collectors.toMap throw IllegalStateException before any query is run.
		final Map<String, StagingEntry> branchIdToBranch = stagingEntries.stream().collect(Collectors.toMap(StagingEntry::getBranchId, Function.identity()));
		// Construct flattable parameters
		final List<String> parameters = new ArrayList<>();
		parameters.add(STAGING_TABLENAME);
		// Construct select parameters
		final List<String> selectables = new ArrayList<>();
		selectables.add(ROWUUID);
		selectables.add(fielToColumn(FIELD_BRANCHID));
		selectables.add(fielToColumn(FIELD_PARENTCOMMITID));
		selectables.add(fielToColumn(FIELD_ITERATIONCESTAMP));
		selectables.add(JSON);
		String mqlCommand = constructMQLCommand(QUERY_OPERATION, parameters.size(), 0, selectables.size());
		parameters.addAll(selectables);
		LOGGER.debug("[getStagingEntriesContent] Command: {}; Parameters: {}", mqlCommand, parameters);
		// Run command
		final String mqlResult = runMQLCommand(context, mqlCommand, parameters);
		// Extract data
		try (JsonReader jsonReader = Json.createReader(new StringReader(mqlResult))) {
			JsonArray jsonArray = jsonReader.readArray();
			for(JsonObject query : jsonArray.getValuesAs(JsonObject.class)) {
				JsonObject selectables2 = query.getJsonObject(SELECTDATA);
				// The staging row's own rowuuid is stored as the entry's iteration id. Content
				// rows point to it, and modifyStagingEntry uses it to name the row to change.
				String iterationId = selectables2.getString(ROWUUID);
				String stagingId = selectables2.getString(fielToColumn(FIELD_BRANCHID));
				// These reads have no default, so every staging row must carry BranchId,
				// ParentCommitId and IterationCEStamp values.
				String stagingHeadCommit = selectables2.getString(fielToColumn(FIELD_PARENTCOMMITID));
				String stagingCestamp = selectables2.getString(fielToColumn(FIELD_ITERATIONCESTAMP));
				// Rows for branches that were not requested are ignored. If several rows share a
				// branch id, the last one in result order wins. Entries with no matching row keep
				// their previous values.
				StagingEntry reference = branchIdToBranch.get(stagingId);
				if(reference != null) {
					reference.setIterationId(iterationId);
					reference.setParentCommitId(stagingHeadCommit);
					reference.setCestamp(stagingCestamp);
				}
			}
		}
	}
	
	/**
	 * Get content for the input iterations
	 * @param context
	 * @param iterationIds
	 * @return Map<Iteration ID, List<Content Id>> 
	 * @throws MatrixException
	 */
	private static Map<String, List<String>> getContentFromIteration(final Context context, final Set<String> iterationIds) throws MatrixException {
		// iterationIds must not be null, since its size is read here. An empty set still queries
		// the whole table and returns an empty map.
		LOGGER.entry("getContentFromIteration: nbEntries={}", iterationIds.size());
		final Map<String, List<String>> iterationToFiles = new HashMap<>();
		// Construct flattable parameters
		final List<String> parameters = new ArrayList<>();
		parameters.add(CONTENT_TABLENAME);
		// Construct select parameters
		final List<String> selectables = new ArrayList<>();
		selectables.add(ROWUUID);
		selectables.add(fielToColumn(FIELD_ITERATIONID));
		selectables.add(fielToColumn(FIELD_PHYSICALID));
		selectables.add(JSON);
		String mqlCommand = constructMQLCommand(QUERY_OPERATION, parameters.size(), 0, selectables.size());
		parameters.addAll(selectables);
		LOGGER.debug("[getContentFromIteration] Command: {}; Parameters: {}", mqlCommand, parameters);
		// Run command
		final String mqlResult = runMQLCommand(context, mqlCommand, parameters);
		// Extract data
		try (JsonReader jsonReader = Json.createReader(new StringReader(mqlResult))) {
			JsonArray jsonArray = jsonReader.readArray();
			for(JsonObject query : jsonArray.getValuesAs(JsonObject.class)) {
				JsonObject selectables2 = query.getJsonObject(SELECTDATA);
				// The whole content table is queried and then filtered here. A row is kept only if
				// its IterationId is one of the requested iteration ids; rows without one
				// compare as "" and are skipped.
				if(!iterationIds.contains(selectables2.getString(fielToColumn(FIELD_ITERATIONID), ""))) {
					continue;
				}
				String iterationId = selectables2.getString(fielToColumn(FIELD_ITERATIONID));
				String pid = selectables2.getString(fielToColumn(FIELD_PHYSICALID));
				// PIDs are grouped by iteration in result order. For example, rows (it1,p1),
				// (it2,p2), (it1,p3) give {it1:[p1,p3], it2:[p2]}. The list is wrapped in an
				// ArrayList because Arrays.asList is fixed-size and cannot take the later add.
				if(iterationToFiles.get(iterationId) == null) {
					iterationToFiles.put(iterationId, new ArrayList<>(Arrays.asList(pid)));
				} else {
					iterationToFiles.get(iterationId).add(pid);
				}
			}
		}
		return iterationToFiles;
	}
	
	/**
	 * Add a list of content to an iteration
	 * @param context
	 * @param iterationId
	 * @param pids
	 * @throws MatrixException
	 */
	private static void addContentToIteration(final Context context, final String iterationId, final List<String> pids) throws MatrixException {
		LOGGER.entry("addContentToIteration: iterationId={}, pids={}", iterationId, pids);
		// Sanity checks
		if(iterationId == null || iterationId.isEmpty()) {
			throw new MatrixException("[addContentToIteration] iterationId is null or empty");
		}
		// A null list is rejected, but an empty list adds nothing.
		if(pids == null) {
			throw new MatrixException("[addContentToIteration] pids is null");
		}
		// One add command is run for each PID in list order, and duplicate PIDs are not filtered
		// here.
		for(String physicalId : pids) {
			addContentToIteration(context, iterationId, physicalId);
		}
	}
	
	/**
	 * Add content to an iteration
	 * @param context
	 * @param iterationId
	 * @param physicalId
	 * @throws MatrixException
	 */
	private static void addContentToIteration(final Context context, final String iterationId, final String physicalId) throws MatrixException {
		LOGGER.entry("addContentToIteration: iterationId={}, pid={}", iterationId, physicalId);
		// Generate parameter values
		final List<String> parameters = new ArrayList<>();
		parameters.add(CONTENT_TABLENAME);
		parameters.add(FIELD_ITERATIONID);
		parameters.add(iterationId);
		parameters.add(FIELD_PHYSICALID);
		parameters.add(physicalId);
		// With no selectables, the command is "add flattablerow $1 $2 $3 $4 $5" with no select
		// clause, and its output is discarded.
		String mqlCommand = constructMQLCommand(ADD_OPERATION, parameters.size(), 0, 0);
		LOGGER.debug("[addContentToIteration] Command: {}; Parameters: {}", mqlCommand, parameters);
		runMQLCommand(context, mqlCommand, parameters);
	}
	
	/**
	 * Create a new commit
	 * @param context
	 * @param branchId
	 * @param commitId
	 * @param parentCommitId
	 * @param comment
	 * @return
	 * @throws MatrixException
	 */
	private static String commitStagingEntry(final Context context, final String branchId, final String commitId, final String parentCommitId, final String comment) throws MatrixException {
		LOGGER.entry("commitStagingEntry: branchId={}, commitId={}, parentCommitId={}, comment={}", branchId, commitId, parentCommitId, comment);
		// Sanity checks
		if(branchId == null || branchId.isEmpty()) {
			throw new MatrixException("[commitStagingEntry] branchId is null or empty");
		}
		// Generate parameter values
		final List<String> parameters = new ArrayList<>();
		// DETAIL_TABLE with masterrowuuid set to branchId adds the commit as a detail row under
		// that branch's master row.
		parameters.add(ITERATION_TABLENAME);
		parameters.add(DETAIL_TABLE);
		parameters.add(MASTERROWUUID);
		parameters.add(branchId);
		parameters.add(FIELD_COMMITID);
		parameters.add(commitId);
		// The two optional pairs are added only when non-empty. A first commit has no parent and
		// an empty comment is not stored.
		if(parentCommitId != null && !parentCommitId.isEmpty()) {
			parameters.add(FIELD_PARENTCOMMITID);
			parameters.add(parentCommitId);
		}
		if(comment != null && !comment.isEmpty()) {
			parameters.add(FIELD_COMMENT);
			parameters.add(comment);
		}
		final List<String> selectables = new ArrayList<>();
		selectables.add(ROWUUID);
		selectables.add(DUMP);
		// With both optional pairs there are eight parameters, giving "add flattablerow $1 … $8
		// select $9 $10".
		String mqlCommand = constructMQLCommand(ADD_OPERATION, parameters.size(), 0, selectables.size());
		parameters.addAll(selectables);
		LOGGER.debug("[commitStagingEntry] Command: {}; Parameters: {}", mqlCommand, parameters);
		final String mqlResult = runMQLCommand(context, mqlCommand, parameters);
		return mqlResult;
	}
	
	/**
	 * Update a staging entry
	 * @param context
	 * @param iterationId
	 * @param parentCommitId
	 * @param cestamp
	 * @throws MatrixException
	 */
	private static void modifyStagingEntry(final Context context, final String iterationId, final String parentCommitId, final String cestamp) throws MatrixException {
		LOGGER.entry("modifyStagingEntry: iterationId={}, parentCommitId={}, cestamp={}", iterationId, parentCommitId, cestamp);
		// Sanity checks
		if(iterationId == null || iterationId.isEmpty()) {
			throw new MatrixException("[modifyStagingEntry] iterationId is null or empty");
		}
		// Generate parameter values
		final List<String> parameters = new ArrayList<>();
		parameters.add(STAGING_TABLENAME);
		// Here iterationId is the staging row's rowuuid. Placed right after the table name, it
		// picks the row to modify.
		parameters.add(iterationId);
		if(parentCommitId != null && !parentCommitId.isEmpty()) {
			parameters.add(FIELD_PARENTCOMMITID);
			parameters.add(parentCommitId);
		}
		if(cestamp != null && !cestamp.isEmpty()) {
			parameters.add(FIELD_ITERATIONCESTAMP);
			parameters.add(cestamp);
		}
		// If both optional values are empty, the command names only the table and the row and sets
		// no column.
		String mqlCommand = constructMQLCommand(MOD_OPERATION, parameters.size(), 0, 0);
		LOGGER.debug("[modifyStagingEntry] Command: {}; Parameters: {}", mqlCommand, parameters);
		runMQLCommand(context, mqlCommand, parameters);
	}
	
	/**
	 * Builds a command from placeholders only, numbered in order across parameters, then where
	 * values, then select values. For example, ("add", 3, 0, 2) gives "add flattablerow $1 $2 $3
	 * select $4 $5". Callers compute the counts before appending selectables to their parameter
	 * list, and must append values in the same order. nbWhere is 0 in every call here.
	 */
	private static String constructMQLCommand(final String operation, final int nbParameters, final int nbWhere, final int nbSelect) {
		StringBuilder mqlBuilder = new StringBuilder(operation);
		mqlBuilder.append(" flattablerow");
		IntStream.range(0, nbParameters).forEach(i -> mqlBuilder.append(" $"+(i+1)));
		if(nbWhere > 0) {
			mqlBuilder.append(WHERE_CLAUSE);
			IntStream.range(0, nbWhere).forEach(i -> mqlBuilder.append(" $"+(nbParameters+i+1)));
		}
		if(nbSelect > 0) {
			mqlBuilder.append(SELECT_CLAUSE);
			IntStream.range(0, nbSelect).forEach(i -> mqlBuilder.append(" $"+(nbParameters+nbWhere+i+1)));
		}
		return mqlBuilder.toString();
	}

	/**
	 * Any non-empty error text becomes a MatrixException. The result is trimmed, so ids returned
	 * by the create methods carry no surrounding whitespace or newline.
	 */
	private static String runMQLCommand(final Context context, final String mqlCommand, final List<String> parameters) throws MatrixException {
		final MQLCommand cmdObject = new MQLCommand();
		cmdObject.executeCommand(context, mqlCommand, parameters);
		if(cmdObject.getError().length() != 0) {
			throw new MatrixException(cmdObject.getError());
		}
		return cmdObject.getResult().trim();
	}

	/**
	 * For example, "RepoName" becomes "column[RepoName]". A null field is returned unchanged.
	 */
	private static String fielToColumn(final String field) {
		if(field != null) {
			return "column[" + field + "]";
		}
		return field;
	}
	
	// --------------
	//  GETTERS
	// --------------
	
	

	/**
	 * Get iterations for input repository Id
	 * @param context
	 * @param repoId
	 * @return list of iterations
	 */
	public static List<CommitEntry> getRepoIterations(final Context context, final String repoId) throws MatrixException {
		LOGGER.entry("getRepoIterations: repoId={}", repoId);
		// Sanity checks
		if(repoId == null || repoId.isEmpty()) {
			throw new MatrixException("[getRepoIterations] RepoId is null or empty");
		}
		
		PLMSecurityManager pm = new PLMSecurityManager(context);
		try {
			// Push agent context
			pm.pushUserAgentContext();
			final List<CommitEntry> iterations = new ArrayList<>();
			// Generate query String
			final List<String> parameters = new ArrayList<>();
			// VIEW_TABLE reads commits together with their branch master rows.
			parameters.add(ITERATION_TABLENAME);
			parameters.add(VIEW_TABLE);
			final List<String> selectables = new ArrayList<>();
			selectables.add(ROWUUID);
			// column[mrowuuid] holds the master row id, which is used below as the commit's branch
			// id.
			selectables.add(fielToColumn(MROWUUID));
			selectables.add(fielToColumn(FIELD_COMMENT));
			selectables.add(fielToColumn(FIELD_COMMITID));
			selectables.add(fielToColumn(FIELD_PARENTCOMMITID));
			selectables.add(fielToColumn(FIELD_REPOID));
			selectables.add(JSON);
			String mqlCommand = constructMQLCommand(QUERY_OPERATION, parameters.size(), 0, selectables.size());
			parameters.addAll(selectables);
			LOGGER.debug("[getRepoIterations] Command: {}; Parameters: {}", mqlCommand, parameters);
			// Run command
			final String mqlResult = runMQLCommand(context, mqlCommand, parameters);
			// Extract data
			try (JsonReader jsonReader = Json.createReader(new StringReader(mqlResult))) {
				JsonArray jsonArray = jsonReader.readArray();
				for(JsonObject query : jsonArray.getValuesAs(JsonObject.class)) {
					JsonObject selectables2 = query.getJsonObject(SELECTDATA);
					// Only rows of this repository are kept, and a row without RepoId reads as ""
					// and is skipped. The reads that follow have no default, so kept rows must
					// hold all of these columns.
					if(!repoId.equals(selectables2.getString(fielToColumn(FIELD_REPOID), ""))) {
						continue;
					}
					String rowId = selectables2.getString(ROWUUID);
					String branchId = selectables2.getString(fielToColumn(MROWUUID));
					String comment = selectables2.getString(fielToColumn(FIELD_COMMENT));
					String commitId = selectables2.getString(fielToColumn(FIELD_COMMITID));
					String parentCommitId = selectables2.getString(fielToColumn(FIELD_PARENTCOMMITID));
					iterations.add(new CommitEntry(rowId, branchId, repoId, commitId, parentCommitId, comment));
				}
			}
			// Return result
			return iterations;
		} finally {
			// Pop agent context
			pm.popUserAgentContext();
		}
	}
	
	/**
	 * Get staging entries for input repository Id
	 * @param context
	 * @param repoId
	 * @return list of staging entries
	 */
	public static List<StagingEntry> getRepoStagingEntries(final Context context, final String repoId) throws MatrixException {
		LOGGER.entry("getRepoStagingEntries: repoId={}", repoId);
		// Sanity checks
		if(repoId == null || repoId.isEmpty()) {
			throw new MatrixException("[getRepoStagingEntries] RepoId is null or empty");
		}
		
		PLMSecurityManager pm = new PLMSecurityManager(context);
		try {
			// Push agent context
			pm.pushUserAgentContext();
			final List<StagingEntry> entries = new ArrayList<>();
			// Generate query String
			final List<String> parameters = new ArrayList<>();
			parameters.add(STAGING_TABLENAME);
			final List<String> selectables = new ArrayList<>();
			// Neither rowuuid nor the stamp is selected, so the entries returned carry only
			// branch, repository and head commit. getStagingEntriesContent fills in the rest.
			selectables.add(fielToColumn(FIELD_BRANCHID));
			selectables.add(fielToColumn(FIELD_PARENTCOMMITID));
			selectables.add(fielToColumn(FIELD_REPOID));
			selectables.add(JSON);
			String mqlCommand = constructMQLCommand(QUERY_OPERATION, parameters.size(), 0, selectables.size());
			parameters.addAll(selectables);
			LOGGER.debug("[getRepoIterations] Command: {}; Parameters: {}", mqlCommand, parameters);
			// Run command
			final String mqlResult = runMQLCommand(context, mqlCommand, parameters);
			// Extract data
			try (JsonReader jsonReader = Json.createReader(new StringReader(mqlResult))) {
				JsonArray jsonArray = jsonReader.readArray();
				for(JsonObject query : jsonArray.getValuesAs(JsonObject.class)) {
					JsonObject selectables2 = query.getJsonObject(SELECTDATA);
					// The whole staging table is read, and rows of other repositories or without
					// RepoId are skipped.
					if(!repoId.equals(selectables2.getString(fielToColumn(FIELD_REPOID), ""))) {
						continue;
					}
					String branchId = selectables2.getString(fielToColumn(FIELD_BRANCHID));
					String parentCommitId = selectables2.getString(fielToColumn(FIELD_PARENTCOMMITID));
					entries.add(new StagingEntry(branchId, repoId, parentCommitId));
				}
			}
			// Return result
			return entries;
		} finally {
			// Pop agent context
			pm.popUserAgentContext();
		}
	}
	
	/**
	 * Get iteration graph in json format
	 * @param context
	 * @param repoId
	 * @return
	 * @throws MatrixException
	 */
	public static JsonArrayBuilder getIterationGraph(final Context context, final String repoId) throws MatrixException {
		LOGGER.entry("getRepoIterationsAsJSON: repoId={}", repoId);
		// Sanity checks
		if(repoId == null || repoId.isEmpty()) {
			throw new MatrixException("[getRepoIterationsAsJSON] RepoId is null or empty");
		}
		
		PLMSecurityManager pm = new PLMSecurityManager(context);
		try {
			// Push agent context
			pm.pushUserAgentContext();
			// Get iterations
			JsonArrayBuilder iterationGraph = Json.createArrayBuilder();
			// Both helpers push and pop their own agent context, nested inside the one pushed
			// here.
			List<CommitEntry> iterations = getRepoIterations(context, repoId);
			List<StagingEntry> stagingEntries = getRepoStagingEntries(context, repoId);
			// Start sorting iteration
			Map<String, CommitEntry> commitsMap = iterations.stream().filter(elem -> elem.getCommitId() != null).collect(Collectors.toMap(CommitEntry::getCommitId, Function.identity()));
			// commitsMap above maps commit id to entry and skips null ids. toMap throws
			// IllegalStateException on a duplicate commit id. This map holds each branch's own
			// commits oldest first, ending with "".
			Map<String, List<String>> branchToCommit = new HashMap<>();
			// Maps a fork commit to markers for the branches started from it. A marker is the
			// child branch's oldest own commit id, or the child branch id when that branch has no
			// commits of its own.
			Map<String, List<String>> commitToBranch = new HashMap<>();
			// This becomes the last staging entry whose walk reaches a commit with no parent
			// without leaving its branch. It stays null if no entry does.
			String rootBranch = null;
			// Sorting commit tree
			for(StagingEntry entry : stagingEntries) {
				List<String> revCommitList = new ArrayList<>();
				// The "" at the end stands for the staging state after the branch head.
				revCommitList.add("");
				String originBranch = entry.getBranchId();
				// This starts as the branch id and is replaced by each own commit visited. On
				// leaving the branch it holds the oldest own commit, which becomes the marker.
				String previousBranch = entry.getBranchId();
				boolean isRootBranch = true;
				// Climb up the commit tree
				String currentCommitId = entry.getParentCommitId();
				// For example, take branch A with commits c1 then c2, and branch B forked at c1
				// with commit c3. Walking A gives [c1,c2,""] and makes A the root. Walking B gives
				// [c3,""] and records c1→[c3].
				while(currentCommitId != null && !currentCommitId.isEmpty()) {
					CommitEntry referenceCommit = commitsMap.get(currentCommitId);
					// Each commit reached must exist in commitsMap, because referenceCommit is
					// used without a null check.
					if(originBranch.equals(referenceCommit.getBranchId())) { 
						// Inserting at index 0 turns the walk from head to root into oldest-first
						// order.
						revCommitList.add(0, referenceCommit.getCommitId());
						currentCommitId = referenceCommit.getParentCommitId();
						previousBranch = referenceCommit.getCommitId();
					} else {
						if(commitToBranch.get(currentCommitId) == null) 
							commitToBranch.put(currentCommitId, new ArrayList<>());
						// The walk stops at the first commit of another branch, which is the fork
						// point, and records this branch there.
						commitToBranch.get(currentCommitId).add(previousBranch);
						isRootBranch = false;
						break;
					}
				}
				branchToCommit.put(originBranch, revCommitList);
				if(isRootBranch) {
					rootBranch = originBranch;
				}
			}
			// Starting to create json
			fillIterationGraph(context, iterationGraph, rootBranch, "", branchToCommit, commitsMap, commitToBranch);
			return iterationGraph;
		} finally {
			// Pop agent context
			pm.popUserAgentContext();
		}
	}
	   
	/**
	 * Emits a "branch" operation, then a "commit" for each entry of currentBranch in order. Right
	 * after each commit it recurses into the branches forked there, so children come before the
	 * parent's later commits. With the example above this gives branch A, c1, branch B (origin A),
	 * c3, Staging, c2, Staging. branchToCommit must contain currentBranch, or the loop throws
	 * NullPointerException, as happens for a null rootBranch.
	 */
	private static void fillIterationGraph(final Context context, final JsonArrayBuilder iterationGraph, final String currentBranch, final String originBranch, 
			Map<String, List<String>> branchToCommit, final Map<String, CommitEntry> commitsMap, final Map<String, List<String>> commitToBranch) throws MatrixException {
		
	    // Add opening branch operation
		iterationGraph.add(getIterationAsJson("branch", "", currentBranch, "", originBranch));
		
		for(String currentCommit : branchToCommit.get(currentBranch)) {
			JsonObjectBuilder referenceCommit;
			CommitEntry referenceEntry = commitsMap.get(currentCommit);
			// The "" placeholder, or any id not in commitsMap, is emitted as a commit with an
			// empty id and the comment "Staging".
			if(referenceEntry == null) {
				// In this case, current commit doesn't exist in the repository, we create a commit with staging
				referenceCommit = getIterationAsJson("commit", "", currentBranch, "Staging", "");
			} else {
				referenceCommit = getIterationAsJson("commit", referenceEntry.getCommitId(), referenceEntry.getBranchId(), referenceEntry.getComment(), "");
			}
			iterationGraph.add(referenceCommit);
			if(commitToBranch.containsKey(currentCommit)) {
				for(String branch : commitToBranch.get(currentCommit)) {
					// A marker that is a known commit id is mapped to that commit's branch.
					// Otherwise the marker is already the branch id.
					CommitEntry referenceEntry2 = commitsMap.get(branch);
					fillIterationGraph(context, iterationGraph, (referenceEntry2 == null) ? branch : referenceEntry2.getBranchId(), currentBranch, branchToCommit, commitsMap, commitToBranch);
				}
			}
		}
		
	}
	
	/**
	 * JsonObjectBuilder.add(String, String) throws NullPointerException on a null value, so all
	 * five arguments, including a commit's comment, must be non-null.
	 */
	private static JsonObjectBuilder getIterationAsJson(final String operation, final String commitId, final String branchId, final String comment, final String originBranchId) {
	    JsonObjectBuilder result = Json.createObjectBuilder();
	    result.add("operation", operation);
	    result.add("commitId", commitId);
	    result.add("branchId", branchId);
	    result.add("comment", comment);
	    result.add("originBranchId", originBranchId);
	    return result;
	}
	

}

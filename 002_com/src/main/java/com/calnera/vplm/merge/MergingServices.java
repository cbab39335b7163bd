/*
 * Reconciles recorded userfacts by sending each one, by its lowercased name, to a merger class
 * registered in a static map. resolveMerge takes a scope list. When it has none, it loads the
 * transaction's events from the change log and flags invalid the ones it cannot handle. It then
 * creates a fresh merger for each userfact, sums the counts they return, gathers created objects
 * into a shared map and marks each userfact done. When reporting is on, the count is wrapped in a
 * reconciliation status record on the writer. checkUserFactsInScope runs only the consistency
 * checks.
 */
package com.calnera.vplm.merge;

import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.history.IPUserfact;
import com.calnera.plmql.cmd.save.ChangeLogServices;
import com.calnera.plmql.cmd.save.SaveCorePLMQL;
import com.calnera.plmql.cmd.save.WorkspaceMappingServices;
import com.calnera.plmql.cmd.stream.CEStampWriter;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.util.ActiveFeatures;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class MergingServices {

	private static final XLogger _log = XLoggerFactory.getXLogger(MergingServices.class);

	/**
	 * Exposed for other code to read; the unmodifiable wrapper makes any add or remove throw
	 * UnsupportedOperationException.
	 */
	public static final List<String> _roles;
	static {
		List<String> roles = new ArrayList<String>();
		roles.add("Fst_Realization");
		roles.add("FTA_REFERENCE");
		roles.add("Asd_LinkedZone");
		roles.add("MCX_ImpactedIn");
		roles.add("MCX_ImpactedOut");
		roles.add("MCX_Support");
		roles.add("MCX_Reference");
		roles.add("MCX_Relation");
		roles.add("AsmSym_RefInst");
		roles.add("AsmSym_SymInst");
		roles.add("PLM_ImplementLink_Source");
		roles.add("RFLPLM_FunctionalCnx_Ext");
		roles.add("LogicalPorts");

		roles.add("DELFmi_ExpositionCnx_Target");
		roles.add("DELFmi_PrecedenceCst_Source");
		roles.add("DELFmi_PrecedenceCst_Target");
		roles.add("DELFmi_PrerequisiteCst_Source");
		roles.add("DELFmi_PrerequisiteCst_Target");

		roles.add("DEL_MaterialPathIN");
		roles.add("DEL_MaterialPathOUT");
		roles.add("DEL_LinkToConstrainingObject");
		roles.add("DEL_LinkToConstrainedObject");

		roles.add("Import");
		roles.add("PMRToOccurrence");
		roles.add("PMRToScopingObject");

		roles.add("Fsx_Fasten");

		roles.add("DEL_PCU_Owner");
		roles.add("DELMfgSubstitute_Source");

		_roles = Collections.unmodifiableList(roles);
	}

	// Userfact names
	public static final String _USERFACT_SPLIT_ = "split";

	public static final String _USERFACT_LOGICALCLONE_ = "logicalclone";

	public static final String _USERFACT_REPLACE_ = "replace";

	public static final String _USERFACT_MOVERELATIONPATH_ = "moverelationpath";

	public static final String _USERFACT_MODIFYAPPLICABILITY_ = "modifyapplicability";
	// Operation strings
	public static final String _OPERATION_CREATE_ = "create";
	public static final String _OPERATION_UPDATE_ = "update";

	public static final Set<String> _PROCESSED_USERFACTS_;
	/**
	 * Keys are lowercase and every lookup lowercases the name first, so "Split" and "SPLIT" both
	 * reach SplitMerger. Each class needs an accessible no-argument constructor for newInstance.
	 */
	public static final Map<String, Class<? extends IUserFactMerger>> _USERFACT_MERGERS_;

	static {
		_log.entry("static");
		// Future implementors: add your userfact handler classes in this map.
		Map<String, Class<? extends IUserFactMerger>> mergers = new HashMap<String, Class<? extends IUserFactMerger>>(7);
		mergers.put(_USERFACT_LOGICALCLONE_, SplitMerger.class);
		mergers.put(_USERFACT_SPLIT_, SplitMerger.class);
		mergers.put(_USERFACT_REPLACE_, ReplaceMerger.class);
		mergers.put(_USERFACT_MOVERELATIONPATH_, MoveRelationPathMerger.class);
		mergers.put(_USERFACT_MODIFYAPPLICABILITY_, CfgModifyApplicabilitySynchronization.class);
		// The set is a view of this map's keys, so the name filter and the merger lookup always
		// agree.
		_PROCESSED_USERFACTS_ = Collections.unmodifiableSet(mergers.keySet());
		_USERFACT_MERGERS_ = Collections.unmodifiableMap(mergers);
	}

	// ReconciliationReport
	public enum _RECONCILIATION_STATUS_ {

		NONE, ALL, COUNTER
	}

	/**
	 * Sums processUserfact results within one resolveMerge pass and is reset in its finally block,
	 * so a failed pass does not carry over.
	 */
	private int _counter = 0;

	/**
	 * Stays NONE until setReconciliationReportStatus is called. Together with
	 * ActiveFeatures.isReportOutputInSaveEnabled, it decides whether a status record is opened and
	 * the count written.
	 */
	private _RECONCILIATION_STATUS_ _internalReportStatus = _RECONCILIATION_STATUS_.NONE;

	/**
	 * Each merger adds to this through updateCreatedObjectsMap and nothing here clears it, so
	 * entries build up across resolveMerge calls on one instance.
	 */
	private final Map<PLMID, List<PLMID>> _createdObjects = new HashMap<PLMID, List<PLMID>>();

	private Context _ctx;

	private List<IPUserfact> _scope;

	/**
	 * A null scope is allowed: the delegating resolveMerge overloads then load one from the change
	 * log, and checkUserFactsInScope does nothing.
	 */
	public MergingServices(Context ctx, List<IPUserfact> scope) throws IllegalArgumentException {
		if (ctx == null) {
			throw new IllegalArgumentException("Context null");
		}
		_ctx = ctx;
		this._scope = scope;
	}

	/**
	 * Adds only non-null userfacts whose lowercased name is registered; anything else, or a null
	 * scope, is silently ignored.
	 */
	public void addToScope(IPUserfact uf, List<IPUserfact> scope) {
		_log.entry("addToScope", uf);
		if (scope != null && uf != null && uf.getName() != null && _PROCESSED_USERFACTS_.contains(uf.getName().toLowerCase())) {
			scope.add(uf);
			_log.debug("UserFact added to scope");
		}
	}

	public void addToScope(IPUserfact uf) {
		_log.entry("addToScope", uf);
		if (_scope != null && uf != null && uf.getName() != null && _PROCESSED_USERFACTS_.contains(uf.getName().toLowerCase())) {
			_scope.add(uf);
			_log.debug("UserFact added to scope");
		}
	}

	public void resolveMerge(CEStamp ces, ErrorManager errorMngr, PLMDataSetSaveWriter writer, boolean isSyncProcess) throws MatrixException, IOException {
		// Builds new save, change-log and mapping services on the constructor's context and passes
		// a null workspace id.
		resolveMerge(new SaveCorePLMQL(_ctx, writer), ces, new ChangeLogServices(_ctx), null, new WorkspaceMappingServices(_ctx), errorMngr, writer, isSyncProcess);
	}

	public void resolveMerge(SaveCorePLMQL save, CEStamp ces, ChangeLogServices changeLog, PLMID workspaceId, WorkspaceMappingServices wspMapping, ErrorManager errorMngr, PLMDataSetSaveWriter writer,
			boolean isSyncProcess) throws MatrixException, IOException {
		resolveMerge(_ctx, save, ces, changeLog, workspaceId, wspMapping, errorMngr, writer, isSyncProcess, _scope);
	}

	public void resolveMerge(Context ctx, SaveCorePLMQL save, CEStamp ces, ChangeLogServices changeLog, PLMID workspaceId, WorkspaceMappingServices wspMapping, ErrorManager errorMngr,
			PLMDataSetSaveWriter writer, boolean isSyncProcess, List<IPUserfact> scope) throws MatrixException, IOException {
		if (scope == null) {
			_log.debug("Scope null. Loading scope from database.");
			String stampKey = "";
			if (ces != null) {
				stampKey = CEStampWriter.toString(ces);
			}
			boolean keepPrevious = true;
			@SuppressWarnings("unchecked")
			List<IPUserfact> alluserfacts = changeLog.loadTransactionEvents(stampKey, keepPrevious);
			scope = new ArrayList<IPUserfact>();
			for (IPUserfact uf : alluserfacts) {
				// Flags the userfact invalid if it is not pending or its name has no merger, e.g.
				// a pending "rename" or a done "split".
				if (uf.getStatus() != IPUserfact._STATUS_PENDING_ || !_PROCESSED_USERFACTS_.contains(uf.getName().toLowerCase())) {
					_log.info("Userfact {} have an unexpected handling status: {}. It is now flagged invalid", uf.getId(), uf.getStatus());
					changeLog.flagInvalid(uf);
				} else {
					addToScope(uf, scope);
				}
			}
		}

		// A null or empty scope writes nothing, not even an empty status record.
		if (scope != null && scope.size() > 0) {
			_log.debug("Nb UserFacts to process={}", scope.size());

			// The close test in finally uses the same expression, so every opened record is closed
			// even when a merger throws.
			if (ActiveFeatures.isReportOutputInSaveEnabled || _internalReportStatus != _RECONCILIATION_STATUS_.NONE) {
				writer.openRECONCILIATION_STATUSRecord();
			}
			try {
				for (IPUserfact uf : scope) {
					String key = uf.getName().toLowerCase();

					// Sort out the usefacts known to be not processed here
					if (!_PROCESSED_USERFACTS_.contains(key)) {
						// Scopes supplied by the caller are not pre-filtered, so unregistered
						// names are skipped here and raise no error.
						continue;
					}

					Class<? extends IUserFactMerger> clsMerger = _USERFACT_MERGERS_.get(key);
					IUserFactMerger merger = null;
					try {
						merger = clsMerger.newInstance();
						if (merger != null) {
							// Each merger gets the current report status and the whole scope list.
							MergingContext mctx = new MergingContext(save, ces, changeLog, workspaceId, wspMapping, errorMngr, writer, isSyncProcess, _internalReportStatus, scope);
							_counter += merger.processUserfact(ctx, mctx, uf);
							merger.updateCreatedObjectsMap(_createdObjects);
							// Marking done comes last, so a userfact whose merge or map update
							// throws keeps its status, while those already handled in this pass
							// stay done.
							flagDone(changeLog, isSyncProcess, uf);
						} else {
							// This has been supposedly sorted out before. No merger has been found for any userfact. For some reason we could no instanciate one for one of the (supposedly known) userfacts.
							throw new MatrixException("No merger found for Userfact [" + uf.getName() + "]");
						}
					} catch (Exception e) {
						_log.catching(e);
						// Every failure, including the merger's MatrixException or IOException, is
						// wrapped again and ends the loop, so the count below is not written.
						throw new MatrixException(e);
					}
				}
				if (ActiveFeatures.isReportOutputInSaveEnabled || _internalReportStatus == _RECONCILIATION_STATUS_.ALL || _internalReportStatus == _RECONCILIATION_STATUS_.COUNTER) {
					writer.addCount(String.valueOf(_counter));
				}
			} finally {
				// Runs on success and on failure, so the next pass always starts counting from
				// zero.
				_counter = 0;
				if (ActiveFeatures.isReportOutputInSaveEnabled || _internalReportStatus != _RECONCILIATION_STATUS_.NONE) {
					writer.closeRECONCILIATION_STATUSRecord();
				}
			}
		}
	}

	/**
	 * A sync run stores _STATUS_DONE_SYNC_ and any other run stores _STATUS_DONE_ASYNC_.
	 */
	private void flagDone(ChangeLogServices changeLog, boolean isSyncProcess, IPUserfact uf) throws MatrixException {
		int status = IPUserfact._STATUS_DONE_SYNC_;
		if (!isSyncProcess) {
			status = IPUserfact._STATUS_DONE_ASYNC_;
		}
		changeLog.updateUserfact(uf.getId(), status);
	}

	public void setReconciliationReportStatus(_RECONCILIATION_STATUS_ status) {
		this._internalReportStatus = status;

	}

	/**
	 * Checks only the constructor's scope and never loads from the change log. A MatrixException
	 * from a check passes through unwrapped; only reflection failures are wrapped.
	 */
	public void checkUserFactsInScope() throws MatrixException {
		_log.entry("checkUserFactsInScope");

		if (_scope != null && _scope.size() > 0) {
			_log.debug("Nb UserFacts to check={}", _scope.size());
			for (IPUserfact uf : _scope) {
				String key = uf.getName().toLowerCase();

				// Sort out the usefacts known to be not processed here
				if (!_PROCESSED_USERFACTS_.contains(key)) {
					continue;
				}

				Class<? extends IUserFactMerger> clsMerger = _USERFACT_MERGERS_.get(key);
				IUserFactMerger merger = null;
				try {
					merger = clsMerger.newInstance();
					if (merger != null) {
						// We're not interested in the return value of this call.
						// Checks for inconsistencies will return an IPEvent or throw.
						// Proceed is defined by lack of event / non-thrown exception.
						merger.checkUserfactConsistency(_ctx, uf);
					}
				} catch (IllegalAccessException e) {
					_log.catching(e);
					throw new MatrixException(e);
				} catch (InstantiationException e) {
					_log.catching(e);
					throw new MatrixException(e);
				}
			}
		}

		_log.exit("checkUserFactsInScope");
	}

	/**
	 * Returns the live internal map, not a copy, so callers see later merges.
	 */
	public Map<PLMID, List<PLMID>> getCreatedObjects() {
		return _createdObjects;
	}

}

/*
 * Restores entities selected by a foreach expression by refreshing them under a user-agent
 * context, checking preconditions first and writing one result record per outcome. The constructor
 * builds two check engines plus the workspace and change-management services; prepare must run
 * before execute so that action checks and per-entity statement checks are registered and both
 * engines prepared. execute first validates the session's current actions, then for each entity
 * maps snapshot ids to their original objects, runs the statement checks, refreshes each id
 * through doExecute, and finally selects the requested return columns for the resulting ids.
 * Errors are kept per source id and attached to the matching records.
 */
package com.calnera.ipml.commands.restore;

import com.lanvebex.knowledge_itfs.IKweBRServices;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.ipml.IPMLException;
import com.calnera.ipml.IPMLResultSet;
import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.CommonStatementImpl;
import com.calnera.ipml.commands.common.ErrorConstants;
import com.calnera.ipml.commands.common.ForeachExp;
import com.calnera.ipml.commands.common.IPMLAttribute;
import com.calnera.ipml.commands.common.IPMLAuthoringTokenFunction;
import com.calnera.ipml.commands.common.IPMLEntity;
import com.calnera.ipml.commands.common.IPMLRelationClass;
import com.calnera.ipml.commands.common.IPMLSelectable;
import com.calnera.ipml.commands.common.RecordWriter;
import com.calnera.ipml.commands.common.check.CheckEngine;
import com.calnera.ipml.services.changemanagement.ChangeManagementServices;
import com.calnera.ipml.services.refresh.refreshServices;
import com.calnera.ipml.services.workspace.WorkspaceMappingServices;
import com.calnera.ipml.util.UObject;
import com.calnera.ipml.util.UObjectWithSelect;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Relationship;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class RestoreStatement extends CommonStatementImpl implements ErrorConstants {

	/**
	 * Entities to restore, each cast to IPMLEntity; execute rejects relation classes.
	 */
	protected List restoreEntities 					= null;
	protected ForeachExp foreachExpression 			= null;
	protected List returnList 						= null;
	/**
	 * Checks the session's current action objects; it is kept apart from statementCheckEngine so a
	 * failing action stops the statement before any entity is touched.
	 */
	private CheckEngine actionCheckEngine 			= null;
	private CheckEngine statementCheckEngine 		=null;
	protected final RecordWriter recordWriter		= new RecordWriter(this);

	protected WorkspaceMappingServices workspaceMappingServices=null;
	protected IKweBRServices brServices 			= null;
	protected ChangeManagementServices			changeManagementServices	= null;

	private static final XLogger	_logger								= XLoggerFactory.getXLogger(RestoreStatement.class);

	public RestoreStatement(IPMLSession session) {
		super(session);
		this.actionCheckEngine = new CheckEngine(this);
		this.statementCheckEngine = new CheckEngine(this);

		workspaceMappingServices = new WorkspaceMappingServices(ctx());
		this.changeManagementServices = new ChangeManagementServices(ctx());

		brServices = KweInterfacesServices.getBRServicesWithCache();

		KweInterfacesServices.getKweDictionary().loadLibrary(ctx(), "BehaviorServerCustomization");
	}

	public void setRestoreParameters(List restoreEntities,
									ForeachExp foreachExpression,
									List returnList)
							throws MatrixException, IPMLException {
		this.restoreEntities 	= restoreEntities;
		this.foreachExpression 	= foreachExpression;
		this.returnList		 	= returnList;
	}

	@Override public boolean requiresWriteAccess() {
		return true;
	}

	/**
	 * Registers, for every restore entity, the retrieval, workspace-belonging, site-ownership,
	 * modify-access and reserved checks, plus a reservation check only when the session enables
	 * workspace checks; execute later evaluates them per object.
	 */
	protected void doPrepare(CheckEngine engine) throws MatrixException, IPMLException, IOException {

			for (Object xfoo : restoreEntities) {
			IPMLEntity restoreEntity = (IPMLEntity) xfoo;

				engine.addCanRetrieveObjectCheck(restoreEntity);
				engine.addWorkspaceBelongingCheck(restoreEntity, getIPMLSession().getCurrentWorkspaceId());
				if(getIPMLSession().enableWSPChecks())
					engine.addWorkspaceReservationCheck(restoreEntity);

				engine.addSiteOwnershipCheck(restoreEntity , Boolean.FALSE);
				engine.addModifyAccessCheck(restoreEntity);
				engine.addIsReservedCheck(restoreEntity, Boolean.TRUE);
		}

	}

	/**
	 * Refreshes one physical id and logs an update in the workspace mapping for every id the
	 * refresh returns, building a relationship or business object handle by entity class. The pop
	 * runs only when the security manager was built, so a failing constructor leaves no pop of a
	 * context never pushed. The returned ids are paired with their source pid by execute.
	 */
	protected String[] doExecute(IPMLEntity restoreEntity, String physicalId) throws MatrixException, IPMLException, IOException {
		_logger.entry("doExecute : {} {}",restoreEntity.toString(), physicalId);
		String[] physicalIds = null;

		PLMSecurityManager manageSecurity = null;
		try {
			manageSecurity = new PLMSecurityManager(_session.getContext());
			manageSecurity.pushUserAgentContext();
			ArrayList pids = new ArrayList();
			pids.add(physicalId);
			physicalIds = refreshServices.refreshObjects(_session.getContext(), pids);
			UObject obj = null;
			for(int i=0, n=physicalIds.length; i<n; ++i){
				if(restoreEntity instanceof IPMLRelationClass) {
					obj = new UObject(getIPMLSession(), new Relationship(physicalIds[i]));
				}else {
					obj = new UObject(getIPMLSession(), new BusinessObject(physicalIds[i]));
				}
				workspaceMappingServices.logUpdateOperation(obj);
			}
		} finally {
			if(null != manageSecurity){
				manageSecurity.popUserAgentContext();
			}
		}
		return physicalIds;
	}

	/**
	 * Checks must be added before each engine's prepare, so the action checks and statement checks
	 * come first; the mapping table is loaded for the current workspace before the statement
	 * checks are added.
	 */
	@Override public void prepare()
									throws MatrixException, IPMLException, IOException{
		super.prepare();
		addActionsCheck();
		workspaceMappingServices.loadWorkspaceMappingTable(this.getIPMLSession().getCurrentWorkspaceId(), true);
		doPrepare(statementCheckEngine);
		actionCheckEngine.prepare();
		statementCheckEngine.prepare();
	}

	@Override public void execute()
									throws MatrixException, IPMLException, IOException{
		// A failed action check has already written its record, so no entity is restored.
		if (true == checkActions()) {

			for (IPMLEntity restoreEntity : (List<IPMLEntity>) restoreEntities) {
				boolean isFailure = false;

				int restoreLevel = 0;

				// Only non-relation entities are restored; a relation class aborts the whole run.
				if (restoreEntity instanceof IPMLRelationClass) {
					throw new IOException("unsupported type");
				}

				// for preconditions
				restoreEntity.getM1Name();
				StringList statementM1Selects 	= new StringList();
				statementCheckEngine.fillM1Selectables(restoreEntity, statementM1Selects);
				// physicalid is always selected so fetched rows can be keyed and matched by id.
				if (!statementM1Selects.contains("physicalid")) {
					statementM1Selects.add("physicalid");
				}

				String[] pids = null;

				// for result clause
				String[] resultPhysicalIDs 	= null;
				// pid each result id came from, index for index with the result ids
				List<String> resultIdList 		= new ArrayList<String>();
				List<String> resultSourceList 	= new ArrayList<String>();

				Map<String,IPMLException> errors = new HashMap<String,IPMLException>();

				if (null != foreachExpression) {
					pids = foreachExpression.getPhysicalIdList(restoreEntity);

					if (pids.length > 0) {
						try {
							StringList statementPreconSelectsForSnapshots 	= new StringList();

							// The foreach ids are snapshots; this attribute names the object each
							// was taken from, and the precondition checks run on those originals.
							final String V_ORIGINAL_PHYSICALID				= "attribute[ItfSnapshotOfIteration.V_originalPhysicalid]";
							statementPreconSelectsForSnapshots.add(V_ORIGINAL_PHYSICALID);

							Map<String, UObjectWithSelect> snapShotObjectMap = UObject.getSelectUObjectDataInMap(_session,restoreLevel,pids,statementPreconSelectsForSnapshots);

							// Slots are filled in the map's iteration order, one per returned
							// snapshot.
							String[] originalObjectPids = new String[pids.length];
							int idx=0;
							for(Map.Entry<String, UObjectWithSelect> entry: snapShotObjectMap.entrySet()) {
								UObjectWithSelect uObject = entry.getValue();
								originalObjectPids[idx] = uObject.getSelectData(V_ORIGINAL_PHYSICALID);
								idx++;
							}

							// retrieve object data for precondition selectables
							Map<String, UObjectWithSelect> uos = UObject.getSelectUObjectDataInMap(_session,restoreLevel,originalObjectPids,statementM1Selects);

							// Each check failure is recorded under the snapshot pid at the same
							// index; status 1 failures set isFailure, and once all checks ran that
							// flag skips the restore step.
							for (int k=0; k < originalObjectPids.length; ++k) {
								UObjectWithSelect uo = uos.get(originalObjectPids[k]);
								try {
									statementCheckEngine.execute(restoreEntity, uo);
								} catch (IPMLException e) {
									if(e.getStatus() == 1) {
										isFailure= true;
									}
									errors.put(pids[k], e);
								}
							}
							if(isFailure) {
								throw new IPMLExecutionException("Preconditions failure");
							}

							// A failed restore still yields a result row: the pid itself is added
							// and paired with itself, so its error can be reported. For example,
							// pid P refreshed into A and B gives result ids A, B with sources P,
							// P.
							for (int k=0; k < pids.length; ++k) {
								try {
									// The ids of every restore are kept, each paired with the
									// pid it came from.
									String[] ids = doExecute(restoreEntity, pids[k]);
									for (String id : ids) {
										resultIdList.add(id);
										resultSourceList.add(pids[k]);
									}
								} catch (IPMLException e) {
									if(e.getStatus() == 1) {
										isFailure= true;
									}
									errors.put(pids[k], e);
									resultIdList.add(pids[k]);
									resultSourceList.add(pids[k]);
								}
							}
							// Built before the failure check so results gathered so far are still
							// written below.
							resultPhysicalIDs = resultIdList.toArray(new String[resultIdList.size()]);
							// The exception is caught just below and dropped, so it only jumps
							// ahead to result writing.
							if(isFailure) {
								throw new IPMLExecutionException("Execute failure");
							}
						}catch(IPMLExecutionException e) {
							// ignore
						}
					}

				}

				// get select on M1Name
				StringList M1Names = new StringList();
				// Keeps selectables owned by this entity: an attribute by its root owner's name,
				// an authoring token function by its owner's name when it has one, anything else
				// always; each M1 selectable is added once.
				for (IPMLSelectable IPMLSelect : (List<IPMLSelectable>) returnList) {
					boolean isOwnerRestoreEntity = true;
					if (IPMLSelect instanceof IPMLAttribute) {
						 isOwnerRestoreEntity = ((IPMLAttribute) IPMLSelect).getRootOwner().getIPMLName().equals(restoreEntity.getIPMLName());
					} else if (IPMLSelect instanceof IPMLAuthoringTokenFunction){
						IPMLEntity owner = ((IPMLAuthoringTokenFunction)IPMLSelect).getOwner();
						if(null != owner) {
							isOwnerRestoreEntity = owner.getIPMLName().equals(restoreEntity.getIPMLName());
						}
					}

					if (true == isOwnerRestoreEntity) {
						String m1Select = IPMLSelect.getM1Selectable(restoreLevel);
						if (m1Select!=null && !M1Names.contains(m1Select)) {
							M1Names.add(m1Select);
						}
					}
				}

				// Records are written when columns were requested or when errors need reporting.
				if ((M1Names.size() > 0) || (false == errors.isEmpty())) {

					// for result, add physical id
					if (!M1Names.contains("physicalid")) {
						M1Names.add("physicalid");
					}

					// If the restore step never set result ids, the snapshot pids are reported,
					// each as its own source.
					if (resultPhysicalIDs == null) {
						resultPhysicalIDs = pids;
						resultSourceList = Arrays.asList(pids);
					}

					Map<String, UObjectWithSelect> uos = UObject.getSelectUObjectDataInMap(_session,restoreLevel,resultPhysicalIDs,M1Names);

					for (int k=0; k < resultPhysicalIDs.length; ++k) {
						UObjectWithSelect uo = uos.get(resultPhysicalIDs[k]);
						if (null != uo) {
							// errors are keyed by pids, so each result id is looked up through
							// the pid it came from.
							recordWriter.write(uo, returnList, errors.get(resultSourceList.get(k)));
						} else {
							// When no row came back for an id, a minimal record with level, entity
							// name, id and error is written.
							recordWriter.write(restoreLevel, restoreEntity.getIPMLName(), resultPhysicalIDs[k], errors.get(resultSourceList.get(k)));
						}
					}
				}
			}
		}
	}

	@Override public void setParameter(String name, IPMLResultSet value )
							throws MatrixException, IPMLException {
		throw new MatrixException("Not Implemented");
	}

	@Override public void clearParameters() throws MatrixException, IPMLException {
		throw new MatrixException("Not Implemented");
	}

	@Override public IPMLResultSet getResultSet()
							throws MatrixException, IPMLException {
		throw new MatrixException("Not Implemented");
	}

	/**
	 * Adds retrieval and modify checks on a generic PLMEntity used for every current action;
	 * nothing is added when the session has no action ids.
	 */
	protected void addActionsCheck() throws MatrixException, IOException, IPMLException {
		String[] actionIds = getIPMLSession().getCurrentActionIds();
		if ( (null != actionIds) && (actionIds.length > 0)) {
			IPMLEntity actionEntity = newClass("PLMEntity", null);
			actionEntity.init();

			actionCheckEngine.addCanRetrieveObjectCheck(actionEntity, "PLM_NotRetrievedECA");
			actionCheckEngine.addModifyAccessCheck(actionEntity);
		}
	}

	/**
	 * Runs the action checks on each current action, fetching type and physicalid, and logs
	 * transaction history for those that pass. A failing action gets an error record and makes the
	 * method return false, though the remaining actions are still checked; with no actions it
	 * returns true.
	 */
	protected boolean checkActions() throws MatrixException, IPMLException, IOException {
		boolean returnValue = true;

		String[] actionIds = getIPMLSession().getCurrentActionIds();
		if ( (null != actionIds) && (actionIds.length > 0)) {
			IPMLEntity actionEntity = newClass("PLMEntity", null);
			actionEntity.init();

			StringList m1Names = new StringList();
			m1Names.add("type");
			m1Names.add("physicalid");

			int restoreLevel = 0;
			Map<String, UObjectWithSelect> uos = UObject.getSelectUObjectDataInMap(_session,restoreLevel,actionIds,m1Names);
			for (int k=0; k < actionIds.length; ++k) {
				UObjectWithSelect uo = uos.get(actionIds[k]);
				try {
					actionCheckEngine.execute(actionEntity, uo);

					// for history
					changeManagementServices.logTransactionHistory(getIPMLSession().getCurrentCEStamp(), uo, getIPMLSession().getCurrentComment());

				} catch (IPMLException e) {
					recordWriter.write(restoreLevel, actionIds[k], e);
					returnValue = false;
				}
			}
		}

		return returnValue;
	}

	/**
	 * Internal signal used only to leave the foreach block early; execute catches and drops it.
	 */
	private class IPMLExecutionException extends Exception {
		public IPMLExecutionException(String message) {
			super(message);
		}
	}

}

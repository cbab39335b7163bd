/*
 * Recomputes the effectivity compiled form stored on instances, and refreshes the stamps on their
 * semantic relations, when applicabilities are updated in a userfact. processUserfact first
 * collects the updated applicabilities from the logged events and finds the effectivities that
 * point them through impacting-criteria SRs. It then resolves each effectivity's single instance
 * and its owning reference, and groups the effectivities by owner. For each owner it builds an
 * expression context (owner dictionaries, change-reference data for the impacting applicabilities
 * and the dictionaries those need) and asks the expression services for new binaries, which are
 * written back with re-stamped SRs. Three per-call caches link these steps and are emptied in a
 * finally block, while the SR options and expression services persist across calls.
 */
package com.calnera.vplm.merge;

import com.lanvebex.vplm.config.appservices.interfaces.ConfigServicesToolbox;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;
import com.lanvebex.vplm.config.services.ConfigDictionaryServices;
import com.lanvebex.vplm.config.services.ConfigExpressionXMLServices;
import com.lanvebex.vplm.config.services.ConfigurationVPMProductStructureServices;
import com.lanvebex.vplm.config.services.tools.CfgApplicabilitySynchronizationException;
import com.lanvebex.vplm.config.services.tools.CfgApplicabilitySynchronizationException.CfgExceptionType;
import com.calnera.plmql.cmd.CoreServices.SRLogEntry;
import com.calnera.plmql.cmd.CoreServices.SROptions;
import com.calnera.plmql.cmd.CoreServices.SemanticRelation;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PLMMatrixCoreServices;
import com.calnera.plmql.cmd.SemanticRelationship;
import com.calnera.plmql.cmd.SemanticRelationshipList;
import com.calnera.plmql.cmd.history.IPEvent;
import com.calnera.plmql.cmd.history.IPUserfact;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.vplm.SemanticRelation.ENOVLinkIterator;
import com.calnera.vplm.SemanticRelation.ENOVLinkList;
import com.calnera.vplm.SemanticRelation.ENOVLinkListImpl;
import com.calnera.vplm.SemanticRelation.ENOVPathDescriptor;
import com.calnera.vplm.SemanticRelation.ENOVPathElement;
import com.calnera.vplm.SemanticRelation.ListOfSRFilterCriteria;
import com.calnera.vplm.SemanticRelation.SRFilterCriterion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipItr;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * This class deals with all the mechanism to synchronize impacted elements when an ECA is modified.
 * Each required step is called from the main entry point method processUserfact().
 * 
 */
public final class CfgModifyApplicabilitySynchronization implements IUserFactMerger {

	/**
	 * Selectables that walk from an object up its incoming V_Owner connection to the owning
	 * object; on an applicability they reach its ECA, whose type, pid, lid and mid together
	 * rebuild the ECA PLMID in getECAPLMIDFromApplicability.
	 */
	private final static String MX_V_OWNER_PID_SELECTABLE         = "to[VPLMrel/PLMConnection/V_Owner].from.physicalid";
	private final static String MX_V_OWNER_MID_SELECTABLE         = "to[VPLMrel/PLMConnection/V_Owner].from.majorid";
	private final static String MX_V_OWNER_LID_SELECTABLE         = "to[VPLMrel/PLMConnection/V_Owner].from.logicalid";
	private final static String MX_V_OWNER_NAME_SELECTABLE        = "to[VPLMrel/PLMConnection/V_Owner].from.name";
	private final static String MX_V_OWNER_TYPE_SELECTABLE        = "to[VPLMrel/PLMConnection/V_Owner].from.type";
	/**
	 * Read on an instance relationship together with its own ids and type in
	 * getInstanceFromEffectivities, so the fetched relationship can be turned back into a PLMID
	 * and compared with the one the SR pointed to.
	 */
	private final static String MX_INSTANCE_FROM_PID_SELECTABLE   = "from.physicalid";
	private final static String MX_INSTANCE_TO_PID_SELECTABLE     = "to.physicalid";

	/**
	 * Catalog name passed with every error posted to the merging context's error manager.
	 */
	private final static String CFG_MSG_ERROR_CATALOG = "PLMChgECAErrorsCatalog";

	/**
	 * Stays null until a call reaches an owner to process; it is then built once from the XSD path
	 * and reused by all later calls on this instance.
	 */
	private IConfigExpressionServices _configExpressionServices = null;

	/**
	 * Built in the constructor with caching switched on and shared by all calls; it turns
	 * dictionary model object ids into XML dictionary content.
	 */
	private ConfigDictionaryServices _configDictionaryServices;

	/**
	 * Built from the first call's context and kept for later calls; its role-category cache
	 * resolves SR role names such as CFG_ExpressionImpactingCriteria into filter roles.
	 */
	private SROptions _SROptions = null;

	/**
	 * Private inner class brings all required data to process a modified applicability.
	 */
	private class CfgEffectivityData {
		/**
		 * Set at construction and used as the key of log entries and in error messages; the other
		 * fields stay null or empty until steps 3 and 4 of processUserfact fill them.
		 */
		private PLMID                                            _effectivityPLMID;
		private BusinessObjectWithSelect                         _effectivity;
		private RelationshipWithSelect                           _relatedInstance;
		private Map<String, SemanticRelationship>                _mapApplicabilityPidToImpactingSR;
		private Map<String, BusinessObjectWithSelect>            _mapApplicabilityPidToApplicability;

		/**
		 * The two maps start empty so addImpactingSR can be called right away, and both use the
		 * same applicability pid as key, which keeps each impacting SR paired with the
		 * applicability whose stamp it must carry.
		 */
		public CfgEffectivityData (PLMID effectivityPLMID) {
			_effectivityPLMID                  = null;
			_effectivity                       = null;
			_relatedInstance                   = null;
			_mapApplicabilityPidToImpactingSR  = new HashMap<String, SemanticRelationship>();
			_mapApplicabilityPidToApplicability= new HashMap<String, BusinessObjectWithSelect>();

			_effectivityPLMID                  = effectivityPLMID;
		}
		
		public PLMID getEffectivityPLMID() { return _effectivityPLMID; }

		public BusinessObjectWithSelect getEffectivity() { 
			return _effectivity;
		}
		public void setEffectivity(BusinessObjectWithSelect effectivity) { 
			_effectivity = effectivity; 
		}

		public void setRelatedInstance(RelationshipWithSelect relatedInstance) {
			_relatedInstance = relatedInstance;
		}
		public RelationshipWithSelect getRelatedInstance() {
			return _relatedInstance;
		}

		/**
		 * A second call with the same applicability pid replaces both entries, so each effectivity
		 * keeps at most one impacting SR per applicability.
		 */
		public void addImpactingSR(String applicabilityPid, BusinessObjectWithSelect applicability, SemanticRelationship sr) {
			_mapApplicabilityPidToImpactingSR.put(applicabilityPid, sr);
			_mapApplicabilityPidToApplicability.put(applicabilityPid, applicability);
		}
		public Map<String, SemanticRelationship> getMapApplicabilityToImpactingSRList() {
			return _mapApplicabilityPidToImpactingSR;
		}

		/**
		 * The pid must have been added with a non-null applicability; the value is the updatestamp
		 * selected in step 1 of processUserfact and becomes the proxy stamp of the matching SR
		 * path element.
		 */
		public String getApplicabilityUpdateStamp(String applicabilityPid) {
			return _mapApplicabilityPidToApplicability.get(applicabilityPid).getSelectData("updatestamp");
		}
	}

	/* Cache all data relative to businessObjects (ECA and configured elements) involved in the merging of a userfact */
	private Map<String, IConfigExpressionServices.ChangeRefData> _cachedMapECAPidToChangeRef = new HashMap<String, IConfigExpressionServices.ChangeRefData>();
	/**
	 * Applicability pid to ECA PLMID, filled by getECAPLMIDFromApplicability and read both when
	 * resolving impacting criteria and on the error path to post an error on the ECA.
	 */
	private Map<String, PLMID>                                   _cachedMapApplicabilityPidToECAPLMID = new HashMap<String, PLMID>();
	/**
	 * Owner pid to owner data, filled by getConfiguredOwnerForEffectivity and read by the
	 * per-owner loop; all three caches are cleared in processUserfact's finally block, so they
	 * only live for one call, while within that call the ChangeRef cache lets several owners share
	 * data already loaded for an ECA.
	 */
	private Map<String, BusinessObjectWithSelect>                _cachedConfiguredOwnerPidToBows= new HashMap<String, BusinessObjectWithSelect>();

	/**
	 * Set only in the constructor, from the environment.
	 */
	private boolean _isCfgEngineTracesActivated = false; // boolean used within printTrace();

	/**
	 * Very simple trace mechanism allowing activating or not traces in stdout
	 */
	private void printTrace(String debugStatement) {
		// In order to focus, use the ENV var ACTIVATE_CONFIG_ENGINE_TRACES with value "1" to activate traces.
		if (_isCfgEngineTracesActivated) {
			// Traces go to standard output, not to a logger.
			System.out.println(debugStatement);
		}
	}

	/**
	 * Basic constructor.
	 */
	public CfgModifyApplicabilitySynchronization() {
		// Only the exact value "1" of ACTIVATE_CONFIG_ENGINE_TRACES enables traces; an unset
		// variable or any other value, such as "true", leaves them off.
		this._configExpressionServices = null;
		this._configDictionaryServices = null;

		_configDictionaryServices = new ConfigDictionaryServices();
		// Caching lets repeated requests for the same dictionary models within this instance's
		// lifetime be served by the dictionary services without rebuilding them each time.
		_configDictionaryServices.useCache(true);

		String os = System.getenv("ACTIVATE_CONFIG_ENGINE_TRACES");
		if (null != os && os.equals("1")) {
			_isCfgEngineTracesActivated = true;
		}
	}

	/**
	 * Main entry point: for each applicability updated in the userfact, recompute the compiled form
	 * of the instances whose effectivities point it and proxy-stamp the impacting SRs.
	 * On error, a fatal error is posted. Always returns 0.
	 */
	@Override
	public int processUserfact (Context ctx, MergingContext mcontext, IPUserfact uf)
	throws MatrixException, IOException {
		// Errors are never thrown out of this method: any exception inside the try is turned into
		// posted fatal errors and the method still returns 0.
		printTrace("DEBUG-CFG: >> CfgModifyApplicabilitySynchronization::processUserfact()");

		// Created lazily because a context is needed; later calls reuse the first one even if
		// their context differs.
		if (null == _SROptions) {
			_SROptions = new SROptions(ctx);
		}
		// Declared before the try so the catch block can test how many applicabilities were
		// involved.
		Set<PLMID> setApplicabilityPLMIDs = new HashSet<PLMID>();

		try {
			/* Step 0:
			 * Retrieve from the logged events the list of applicabilities for which an update event is logged.
			 */
			java.util.Collection<IPEvent> events = uf.getEvents();

			// Only events whose operation name equals "update", ignoring case, and whose target
			// type is a kind of VPMCfgApplicability are kept; the set drops repeated updates of
			// the same applicability.
			Iterator<IPEvent> iterEvt = events.iterator();
			while (iterEvt.hasNext()) {
				IPEvent evt = iterEvt.next();
				if (evt.getOperationName().equalsIgnoreCase("update")) {
					/* Check if the targetId of current event is an applicability */
					PLMID targetId = evt.getTargetId();
					if (IPLMDicoServices.isAKindOf(ctx, targetId.getTypeName(), "VPMCfgApplicability/VPMCfgApplicability")) {
						printTrace("DEBUG-CFG: Retrieve a logged event for applicability "+targetId);
						setApplicabilityPLMIDs.add(targetId);
					}
				}
			}

			// With no updated applicability the userfact fails: the exception reaches the catch,
			// which posts only the global error since the set is empty.
			if (setApplicabilityPLMIDs.isEmpty()) {
				throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_APPLICABILITY_UPDATE_MSGISSUE, "ERROR-CFG: No logged event on an applicability retrieve for this userfact");
			}

			BusinessObjectWithSelectList listECAs = null;
			StringList                   objSelectList = null;

			/* Step 1: Get applicabilities data from their PLMIDs */
			String[] arrApplicabilityPIDs = new String[setApplicabilityPLMIDs.size()];
			// Physical ids of the updated applicabilities, in the set's iteration order, for one
			// batch read.
			int idx = 0;
			for (Iterator<PLMID> iter = setApplicabilityPLMIDs.iterator(); iter.hasNext(); ) {
				PLMID plmid = iter.next();
				arrApplicabilityPIDs[idx++] = plmid.getPid();
			}
			// The expression and updatestamp are needed later, the stamp as the new proxy stamp of
			// impacting SRs; the owner type, pid, mid and lid let the ECA PLMID be rebuilt.
			objSelectList = new StringList();
			objSelectList.addElement("physicalid");
			objSelectList.addElement("attribute[VPMCfgCoreExpression.V_Expression]");
			objSelectList.addElement("updatestamp");
			objSelectList.addElement(MX_V_OWNER_TYPE_SELECTABLE);
			objSelectList.addElement(MX_V_OWNER_PID_SELECTABLE);
			objSelectList.addElement(MX_V_OWNER_MID_SELECTABLE);
			objSelectList.addElement(MX_V_OWNER_LID_SELECTABLE);
			listECAs = BusinessObject.getSelectBusinessObjectData(ctx, arrApplicabilityPIDs, objSelectList);
			// Every applicability must be returned: if one of three pids yields only two rows, the
			// whole userfact fails with CFG_E_ECA_ACCESS.
			if (null == listECAs || listECAs.isEmpty() || setApplicabilityPLMIDs.size() != listECAs.size()) {
				throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_ECA_ACCESS, "ERROR-CFG: Unable to retrieve applicabilities data.");
			}

			// Pid to applicability data, used in step 3 to give each effectivity the applicability
			// object it takes the update stamp from.
			Map<String, BusinessObjectWithSelect>                      mapApplicabilityPidToApplicability = new HashMap<String, BusinessObjectWithSelect>(listECAs.size());
			{
				BusinessObjectWithSelectItr itrOnECAs = new BusinessObjectWithSelectItr(listECAs);
				while (itrOnECAs.next()) {
					BusinessObjectWithSelect bows = itrOnECAs.obj();
					// The returned PLMID is not used here; the call fills the ECA cache early so
					// that a later failure can still post its error on the ECA.
					mapApplicabilityPidToApplicability.put(bows.getSelectData("physicalid"), bows);

					/* Add to cache each ECA's PLMID */
					getECAPLMIDFromApplicability(ctx, bows);
				}
			}

			/* 
			 * Step 2: Retrieve SR pointing entries for manual SRs.
			 * MAP< applicabilityPID, ListOfOrderedSR >
			 */
			StringList                                                 relSelectList = new StringList();
			// Selected on the objects found as SR owners, which are the pointing effectivities.
			relSelectList.addElement("VPMCfgEffectivity/VPMCfgEffectivity::V_SRs");
			// Only SRs with the impacting-criteria role are followed, so effectivities that merely
			// use an applicability in another role are not resynchronized.
			ListOfSRFilterCriteria impactingCriteriaFilters = new ListOfSRFilterCriteria();
			//NOTE: Retrieve SR pointing the applicability as the impacting criteria of an effectivity
			impactingCriteriaFilters.add(new SRFilterCriterion(_SROptions._roleCategoryCache.findRole("CFG_ExpressionImpactingCriteria"), null));

			// The returned raw map is keyed by applicability pid, each value being an ENOVLinkList
			// whose items are SRs ending at that applicability.
			Map                                                        mapApplicabilityPid2listSRImpactingCriteria = SemanticRelation.NEWGetRelationshipsEndingWithUs(ctx, listECAs, relSelectList, impactingCriteriaFilters, null, _SROptions);

			/*
			 * Step 3: Browse the map of SR to determine all effectivities which are impacted by the ECAs
			 * and add the effectivities to impacted list for the given ECAs.
			 * Hash< EffectivityPid, <ApplicabilityPid, [ (Impacting)SRs] > >
			 */
			Map<String, CfgEffectivityData>               impactedEffectivities = new HashMap<String, CfgEffectivityData>(mapApplicabilityPid2listSRImpactingCriteria.values().size());
			// Applicabilities that no SR points to may be absent or mapped to an empty list; both
			// cases are handled below.
			Set<String>                                   applicabilities = mapApplicabilityPid2listSRImpactingCriteria.keySet();

			// Builds the effectivity map: for each applicability, every SR owner that is an
			// effectivity gets an entry, and the SR is recorded against that applicability.
			for (Iterator applicabilityIt = applicabilities.iterator(); applicabilityIt.hasNext();) {
				String     currentApplicabilityPID = (String) applicabilityIt.next();
				ENOVLinkList listSRsForCurrentApp = (ENOVLinkList) mapApplicabilityPid2listSRImpactingCriteria.get(currentApplicabilityPID);

				// An applicability with no pointing SR is only traced; it does not fail the
				// userfact.
				if (null != listSRsForCurrentApp && 0 < listSRsForCurrentApp.Size()) {
					printTrace("DEBUG-CFG: Number of effectivities pointing applicability "+currentApplicabilityPID+" : "+listSRsForCurrentApp.Size() );
					ENOVLinkIterator oLinkIterator = listSRsForCurrentApp.GetIterator();
					while (oLinkIterator.Next()) {
						// The item's owner is the object holding the SR, which is the candidate
						// effectivity.
						ENOVLinkListImpl.SimpleItem lItem = (ENOVLinkListImpl.SimpleItem) oLinkIterator.Current();
						BusinessObjectWithSelect currentEffectivityBowsWithSelect = (BusinessObjectWithSelect) lItem.Owner();
						PLMID                    currentEffectivityPLMID     = PLMMatrixCoreServices.buildFromBows(ctx, currentEffectivityBowsWithSelect);

						printTrace("DEBUG-CFG: Applicability pointed by "+currentEffectivityPLMID);

						// An effectivity already in the map is reused. If it points several
						// updated applicabilities, each one is recorded with its impacting SR.
						// Elements that are not effectivities are ignored.
						CfgEffectivityData impactedEffectivity = impactedEffectivities.get(currentEffectivityPLMID.getPid());
						// The kind test runs only for owners not yet in the map; for example,
						// effectivity E pointing both updated applicabilities A1 and A2 yields one
						// entry holding two impacting SRs.
						if (null == impactedEffectivity && IPLMDicoServices.isAKindOf(ctx, currentEffectivityPLMID.getTypeName(), "VPMCfgEffectivity/VPMCfgEffectivity")) {
							printTrace("DEBUG-CFG: Add to map effectivity "+currentEffectivityPLMID);
							impactedEffectivity = new CfgEffectivityData(currentEffectivityPLMID);
							impactedEffectivities.put(currentEffectivityPLMID.getPid(), impactedEffectivity);
						}
						// Owners of other kinds leave impactedEffectivity null and are skipped.
						if (null != impactedEffectivity) {
							impactedEffectivity.addImpactingSR(currentApplicabilityPID, 
									mapApplicabilityPidToApplicability.get(currentApplicabilityPID),
									lItem.getMainSR());
						}
					}
				} else {
					printTrace("DEBUG-CFG: No effectivity is pointing applicability "+currentApplicabilityPID);
				}
			}

			// When nothing points the updated applicabilities, only a trace is written and the
			// userfact succeeds without further work.
			if (impactedEffectivities.isEmpty()) {
				StringBuilder msg = new StringBuilder();
				msg.append("DEBUG-CFG: No impacted effectivity is pointing applicabilities ");
				msg.append(setApplicabilityPLMIDs.toString());
				printTrace(msg.toString());
			}
			else {
				printTrace("DEBUG-CFG: Number of impacting effectivities pointing applicabilities : "+impactedEffectivities.keySet().size());

				/* Step 4: Retrieve configured instances associated to effectivities */
				BusinessObjectWithSelectList listOfImpactedEffectivities = null;
				{
					// The expression is the source for the new binary; the owner pid selectable is
					// read together with the identity fields of each effectivity.
					StringList selectEffContent = new StringList();
					selectEffContent.addElement("physicalid");
					selectEffContent.addElement("logicalid");
					selectEffContent.addElement("majorid");
					selectEffContent.addElement("type");
					selectEffContent.addElement("attribute[VPMCfgCoreExpression.V_Expression]");
					selectEffContent.addElement(MX_V_OWNER_PID_SELECTABLE);

					Set<String> setImpactedEffectivityPids = impactedEffectivities.keySet();
					// Batch read of all impacted effectivities; their count is checked inside
					// getInstanceFromEffectivities, which throws if it cannot map each one.
					String[]    arrImpactedEffectivityPids = setImpactedEffectivityPids.toArray(new String[impactedEffectivities.keySet().size()]);

					listOfImpactedEffectivities = BusinessObject.getSelectBusinessObjectData(ctx, arrImpactedEffectivityPids, selectEffContent);
				}
				// Yields exactly one instance per effectivity, keyed by effectivity physicalid, or
				// throws.
				Map<String, RelationshipWithSelect> effectivityToInstances = getInstanceFromEffectivities(ctx, listOfImpactedEffectivities);
				// A result with fewer keys than impacted effectivities means some effectivity lost
				// its instance, which fails the userfact.
				if (null == effectivityToInstances || null == effectivityToInstances.keySet() 
						|| impactedEffectivities.size() != effectivityToInstances.keySet().size()) {
					throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_GET_IMPACTED_OBJ_FAILED,
							"ERROR-CFG: Unable to retrieve configured instances associated to effectivities.");
				}

				/* Fill impactedEffectivities with BusinessObjects and RelationshipWithSelect, and group effectivities by configured owner */
				Map<String, BusinessObjectWithSelectList> configuredOwnerToManualEffectivities = new HashMap<String, BusinessObjectWithSelectList>(impactedEffectivities.size());
				// Completes each CfgEffectivityData and groups effectivities under their owning
				// reference; the pid rebuilt from the object data must match the physicalid key
				// used by getInstanceFromEffectivities.
				BusinessObjectWithSelectItr itrOnBows = new BusinessObjectWithSelectItr(listOfImpactedEffectivities);
				while (itrOnBows.next()) {
					BusinessObjectWithSelect bows        = itrOnBows.obj();
					PLMID                    plmid       = PLMMatrixCoreServices.buildFromBows(ctx, bows);
					String                   effId       = plmid.getPid();
					RelationshipWithSelect   effInstRws  = effectivityToInstances.get(effId);
					if (null == effInstRws) {
						throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_GET_IMPACTED_OBJ_FAILED,
								"ERROR-CFG: Unable to retrieve configured instance associated to effectivity "+effId);
					}

					/* Fill Critical Entities for the current effectivity */
					CfgEffectivityData criticalEntitiesData = impactedEffectivities.get(effId);
					// After this loop every effectivity holds its data and instance, which
					// updateBinariesForConfiguredObjectsWithExpressionData requires.
					criticalEntitiesData.setEffectivity(bows);
					criticalEntitiesData.setRelatedInstance(effInstRws);

					// Also caches the owner's data by pid, which the per-owner loop below reads
					// back.
					BusinessObjectWithSelect configuredOwnerBows = getConfiguredOwnerForEffectivity(ctx, bows);
					BusinessObjectWithSelectList listEffectivitiesAttachedToCurrentOwner = null;
					{
						String currentOwnerPid = configuredOwnerBows.getSelectData("physicalid");
						// Effectivities sharing an owner go into one list: if E1 and E2 are owned
						// by R, R maps to [E1, E2] and both get one expression context and one
						// binary update call.
						if (configuredOwnerToManualEffectivities.containsKey(currentOwnerPid)) {
							listEffectivitiesAttachedToCurrentOwner = configuredOwnerToManualEffectivities.get(currentOwnerPid);
						}
						else {
							listEffectivitiesAttachedToCurrentOwner = new BusinessObjectWithSelectList();
							configuredOwnerToManualEffectivities.put(currentOwnerPid, listEffectivitiesAttachedToCurrentOwner);
						}
					}
					listEffectivitiesAttachedToCurrentOwner.addElement(bows);
				}

				// Cannot normally be empty here, since every effectivity in the loop either gets
				// an owner or throws.
				if (configuredOwnerToManualEffectivities.isEmpty()) {
					throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_GET_IMPACTED_OBJ_FAILED,
					"ERROR-CFG: Configured owner map is empty.");
				}

				// Built once per instance from the XSD path; if none can be obtained the userfact
				// fails with CFG_E_SYNCHRONIZE_OBJ_FAILED.
				if (null == _configExpressionServices) {
					String XSDPath = ConfigExpressionXMLServices.getXSDPath(ctx);
					_configExpressionServices = ConfigServicesToolbox.getExpressionServices(XSDPath);
					if (null == _configExpressionServices) {
						throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_SYNCHRONIZE_OBJ_FAILED,
								"ERROR-CFG: Unable to retrieve IConfigExpressionServices.");
					}
				}

				/* configuredOwnerToManualEffectivities contains references under which at least one effectivity must be updated and resynchronized */
				Set<String> updatedRefwithManualEffectivitiesPids = configuredOwnerToManualEffectivities.keySet();
				// Each owner is processed independently; an error in one owner stops the loop,
				// leaving owners already processed updated.
				for (Iterator<String> iterOnRefs = updatedRefwithManualEffectivitiesPids.iterator(); iterOnRefs.hasNext(); ) {
					/* For Current Configured Owner */
					String currentUpdatedRefPid = iterOnRefs.next();
					// Present because getConfiguredOwnerForEffectivity cached every owner that now
					// keys the grouping map.
					BusinessObjectWithSelect businessObjectWithSelectdUpdatedConfiguredObject = _cachedConfiguredOwnerPidToBows.get(currentUpdatedRefPid);

					printTrace("DEBUG-CFG: Processing effectivities under reference "+PLMMatrixCoreServices.buildFromBows(ctx, businessObjectWithSelectdUpdatedConfiguredObject));

					// The order of this list fixes the order of the expression data arrays built
					// and returned for this owner.
					BusinessObjectWithSelectList listOfEffectivitiesToUpdate = configuredOwnerToManualEffectivities.get(currentUpdatedRefPid);
					printTrace("DEBUG-CFG: Number of effectivities to update : "+listOfEffectivitiesToUpdate.size());

					/* For the updated effectivities, we're going to generate the following data:
					 * - Expression context (dictionaries) of the configured owner
					 * - ExpressionData needed to update the binaries
					 * - ChangeRefData of the impacting applicabilities
					 */
					Set<String>  attachedDictionaries = new HashSet<String>();
					// Order matters: the context call fills attachedDictionaries, which the
					// expression data call copies into each entry and checks against, and that
					// call fills usedDictionaries with impacting applicability pids, which the
					// ChangeRef call reads.
					Set<String>  usedDictionaries     = new HashSet<String>();

					// Returns a context holding the owner's dictionaries and fills
					// attachedDictionaries.
					IConfigExpressionServices.ExpressionContext expressionContext = generateExpressionContextForConfiguredOwner(ctx, businessObjectWithSelectdUpdatedConfiguredObject, attachedDictionaries);
					// One entry per effectivity, at the same index as in
					// listOfEffectivitiesToUpdate.
					IConfigExpressionServices.ExpressionCfgData[] expressionData = generateExpressionDataArrayForEffectivities(ctx, listOfEffectivitiesToUpdate, attachedDictionaries, usedDictionaries);
					// Adds change-reference data, and the dictionaries it needs, to the same
					// context.
					generateChangeRefDataArrayForApplicabilities(ctx, expressionContext, usedDictionaries);

					printTrace("DEBUG-CFG: Generated ExpressionContext : "+expressionContext);

					IConfigExpressionServices.ExpressionCfgData[] updatedExpressionData = null;
					try {
						// Any exception from the engine is replaced by
						// CFG_E_SYNCHRONIZE_OBJ_FAILED; its message appends the context and the
						// array's default string form.
						updatedExpressionData = _configExpressionServices.updateBinaries(expressionContext, expressionData);
					}
					catch (Exception e) {
						throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_SYNCHRONIZE_OBJ_FAILED,
								"ERROR-CFG: Unable to update expression binaries with ConfigContext \n"+expressionContext+"\nExpressionData \n"+expressionData);
					}

					// Relies on the returned array matching listOfEffectivitiesToUpdate in length
					// and order; the length is checked inside.
					updateBinariesForConfiguredObjectsWithExpressionData(ctx, listOfEffectivitiesToUpdate, impactedEffectivities, updatedExpressionData);
				}// End of For each Configured Element
			} /* if after applicabilities pointed effectivities, we got at least one */

		}
		catch (Exception e) {
			// The global error always carries CFG_E_SYNCHRONIZE_OBJ_FAILED, whatever the cause.
			e.printStackTrace();
			mcontext._ErrorMngr.PostFatalGlobalError(CfgExceptionType.CFG_E_SYNCHRONIZE_OBJ_FAILED.name(), CFG_MSG_ERROR_CATALOG, null, null);
			/* With a single applicability, the error is also posted on its ECA. */
			if (1 == setApplicabilityPLMIDs.size()) {
				// With exactly one applicability the error is also posted on its ECA, using the
				// precise exception type when it is a CfgApplicabilitySynchronizationException.
				String errorTypeName = CfgExceptionType.CFG_E_SYNCHRONIZE_OBJ_FAILED.name();
				if ( e instanceof CfgApplicabilitySynchronizationException) {
					CfgApplicabilitySynchronizationException e1 = (CfgApplicabilitySynchronizationException) e ;
					errorTypeName = e1.getExceptionType().name();
				}
				Iterator iter=setApplicabilityPLMIDs.iterator();
				PLMID plmidApplicability =(PLMID)  iter.next();
				// Found only if step 1 reached the cache fill; if the applicability batch read
				// failed, no ECA entry exists and only the global error is posted.
				PLMID plmidECA = _cachedMapApplicabilityPidToECAPLMID.get(plmidApplicability.getPid());

				if (null != plmidECA) {
					// The record must be opened before posting so the error attaches to the ECA,
					// and closed afterward.
					mcontext._Writer.openRecordUpdateForWrite(plmidECA);
					mcontext._ErrorMngr.PostFatalError(errorTypeName, CFG_MSG_ERROR_CATALOG, null);
					mcontext._Writer.closeRecordUpdate();
				}
			}
		}
		finally {
			// Clearing here, on success or failure, means each call rereads ECA, ChangeRef and
			// owner data instead of using values from an earlier userfact.
			_cachedMapECAPidToChangeRef.clear();
			_cachedMapApplicabilityPidToECAPLMID.clear();
			_cachedConfiguredOwnerPidToBows.clear();

			printTrace("DEBUG-CFG: << CfgModifyApplicabilitySynchronization::processUserfact()");
		}
		// Failures are reported only through the error manager, never through this return value.
		return 0;
	}

	/**
	 * Get Instances associated to input list of effectivities.
	 * Returns Map< effectivity physicalid, instance >.
	 */
	private Map<String, RelationshipWithSelect> getInstanceFromEffectivities(Context ctx, BusinessObjectWithSelectList effectivities) 
	throws CfgApplicabilitySynchronizationException {
		printTrace("DEBUG-CFG: >> CfgDataRefresh::getInstanceFromEffectivities()");

		// Effectivity physicalid to instance relationship, one entry per input effectivity.
		Map<String, RelationshipWithSelect> effectivityToInstances = new HashMap<String, RelationshipWithSelect>(effectivities.size());
		try {
			/* Get SR pointing a configured element */
			ListOfSRFilterCriteria filtersForCategories = new ListOfSRFilterCriteria();
			// SRs whose role is CFG_FilterableObject lead from an effectivity to the instance it
			// filters.
			filtersForCategories.addElement(new SRFilterCriterion(_SROptions._roleCategoryCache.findRole("CFG_FilterableObject"), null));

			// The result is keyed by owner object id and must have one key per effectivity,
			// otherwise the whole lookup fails.
			Map linkedObjects = SemanticRelation.GetSRsFromOwners(ctx, effectivities, null, filtersForCategories, _SROptions );
			if (null == linkedObjects || null == linkedObjects.keySet() || effectivities.size() != linkedObjects.keySet().size()) {
				throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_GET_IMPACTED_OBJ_FAILED, "ERROR-CFG: Unable to retrieve for input effectivities SR pointing configured instances.");
			}
			Iterator impCritIterator;

			/* Now get instances from SR */
			for (impCritIterator = effectivities.iterator() ; impCritIterator.hasNext() ; ) {
				BusinessObjectWithSelect businessObjectWithSelectdEffectivity = (BusinessObjectWithSelect) impCritIterator.next();
				PLMID effectivityPLMID = PLMMatrixCoreServices.buildFromBows(ctx, businessObjectWithSelectdEffectivity);

				// Exactly one such SR is required: none, or two pointing two instances, both fail.
				List                   relevantLinks = (List) linkedObjects.get(businessObjectWithSelectdEffectivity.getObjectId());
				if (null == relevantLinks || relevantLinks.size() != 1) {
					throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_GET_IMPACTED_OBJ_FAILED,
							"ERROR-CFG: No SR or more than one pointing a configured instance for effectivity "+effectivityPLMID);
				}

				ENOVLinkListImpl.SimpleItem simpleItem = (ENOVLinkListImpl.SimpleItem) relevantLinks.get(0); // Single element List: valid
				// The instance is the last element of the SR path.
				PLMID  instancePLMID = simpleItem.lastPLMID();
				printTrace("DEBUG-CFG: Effectivity "+effectivityPLMID+" is pointing instance "+instancePLMID);

				RelationshipWithSelect relInstanceToEffectivityWithSelect = null;
				{
					// The compiled-form attribute is read with the identity fields; the
					// relationship object returned is later the one whose attribute is rewritten.
					StringList     relSelectables = new StringList();
					relSelectables.addElement("physicalid");
					relSelectables.addElement("logicalid");
					relSelectables.addElement("majorid");
					relSelectables.addElement("type");
					relSelectables.addElement(MX_INSTANCE_FROM_PID_SELECTABLE);
					relSelectables.addElement(MX_INSTANCE_TO_PID_SELECTABLE);
					relSelectables.addElement("attribute[PLMInstance.V_EffectivityCompiledForm]");

					String[] relIdArray = new String[1];
					relIdArray[0] = instancePLMID.getPid();

					// Reads exactly one relationship by its pid; an empty or larger result leaves
					// the variable null and throws below.
					RelationshipWithSelectList relsInstancesToEffectivity = Relationship.getSelectRelationshipData(ctx, relIdArray, relSelectables);
					if (null != relsInstancesToEffectivity && 1==relsInstancesToEffectivity.size()) {
						relInstanceToEffectivityWithSelect = (RelationshipWithSelect) relsInstancesToEffectivity.getElement(0);
					}
					if (null == relInstanceToEffectivityWithSelect) {
						throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_GET_IMPACTED_OBJ_FAILED,
								"ERROR-CFG: Unable to retrieve data for instance " + instancePLMID);
					}

					// Unexpected case occurring when selectables are bad
					PLMID relInstancePlmId=PLMMatrixCoreServices.buildFromRws(ctx, relInstanceToEffectivityWithSelect);
					// Compares textual PLMIDs, so any difference in type or ids between the SR
					// target and the fetched relationship is treated as a failure.
					if(!instancePLMID.toString().equals(relInstancePlmId.toString())) {
						throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_GET_IMPACTED_OBJ_FAILED,
								"ERROR-CFG: Retrieved instance PLMID is "+relInstancePlmId.toString()+", but "+instancePLMID.toString()+" was expected.");
					}  

					// Read only to be traced; the value is not used further.
					String effInstanceCompiledForm = relInstanceToEffectivityWithSelect.getSelectData("attribute[PLMInstance.V_EffectivityCompiledForm]");

					printTrace("DEBUG-CFG: Compiled form for instance "+instancePLMID+" : "+effInstanceCompiledForm);

				}
				// Keyed by the physicalid selectable, while the caller looks up with the pid from
				// buildFromBows, so both must hold the same value.
				String bowToEffectivityPid = businessObjectWithSelectdEffectivity.getSelectData("physicalid");
				effectivityToInstances.put(bowToEffectivityPid, relInstanceToEffectivityWithSelect);
			}
		} catch (MatrixException e) {
			throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_GET_IMPACTED_OBJ_FAILED,e.getMessage());
		}
		printTrace("DEBUG-CFG: << CfgDataRefresh::getInstanceFromEffectivities()");
		return effectivityToInstances;
	}

	/**
	 * Retrieve configured owner for input businessObject and add it to cache.
	 */
	private BusinessObjectWithSelect getConfiguredOwnerForEffectivity  (Context ctx, BusinessObjectWithSelect effectivityBows) 
	throws CfgApplicabilitySynchronizationException {
		BusinessObjectWithSelect configuredOwnerBows = null;
		try {
			// Scans the effectivity's incoming relationships and takes the from side of the first
			// V_Owner one; later V_Owner relationships, if any, are ignored.
			RelationshipItr relIt = new RelationshipItr(effectivityBows.getToRelationship (ctx) );

			while (relIt.next()) {
				Relationship rel = (Relationship) relIt.obj();
				if (rel.getTypeName().equals("VPLMrel/PLMConnection/V_Owner")) {
					StringList cfgOwnerSelect = new StringList();
					cfgOwnerSelect.addElement("physicalid");
					cfgOwnerSelect.addElement("logicalid");
					cfgOwnerSelect.addElement("majorid");
					cfgOwnerSelect.addElement("type");
					// V_hasConfigContext is read with the identity fields when the owner is
					// selected.
					cfgOwnerSelect.addElement("attribute[PLMReference.V_hasConfigContext]");

					configuredOwnerBows = rel.getFrom().select(ctx, cfgOwnerSelect);

					// Caching by owner physicalid lets processUserfact fetch the owner's data
					// again by pid.
					_cachedConfiguredOwnerPidToBows.put(configuredOwnerBows.getSelectData("physicalid"), configuredOwnerBows);
					break;
				}
			}
			// No V_Owner relationship means no owner; this exception is caught below and rewrapped
			// with the same type and message.
			if (null == configuredOwnerBows) {
				throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_GET_IMPACTED_OBJ_FAILED, 
						"ERROR-CFG: Unable to retrieve configured owner for effectivity "+effectivityBows.getSelectData("physicalid"));
			}
		} catch (Exception e) {
			// All exceptions, including unchecked ones, become CFG_E_GET_IMPACTED_OBJ_FAILED.
			throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_GET_IMPACTED_OBJ_FAILED,e.getMessage());
		}
		return configuredOwnerBows;
	}

	/**
	 * Generate Expression context for current configured owner.
	 * An expression context contains the dictionaries attached to the owner.
	 * Note: method returns the set of attached dictionaries
	 */
	private IConfigExpressionServices.ExpressionContext generateExpressionContextForConfiguredOwner(Context ctx, 
			BusinessObjectWithSelect businessObjectWithSelectdCfgOwner, Set<String> attachedDictionaries) 
	throws CfgApplicabilitySynchronizationException {
		printTrace("DEBUG-CFG: >> CfgDataRefresh::generateExpressionContextForConfiguredOwner()");

		IConfigExpressionServices.ExpressionContext expressionContext = new IConfigExpressionServices.ExpressionContext();
		String[]                                    arrAttachedDictionaries = null;
		// attachedDictionaries is an output: it is emptied first so no entries from a previous
		// owner remain.
		attachedDictionaries.clear();

		try {
			// The service works on a list, so the single owner is wrapped in a one-element list.
			BusinessObjectWithSelectList             listConfiguredOwner = new BusinessObjectWithSelectList(1);
			listConfiguredOwner.addElement(businessObjectWithSelectdCfgOwner);
			Map<String, String[]> context=new HashMap<String, String[]>(1);
			// Fills context with the owner object id mapped to its attached dictionary pids.
			ConfigurationVPMProductStructureServices.retrieveAttachedDictionaries(ctx, context, listConfiguredOwner);
			arrAttachedDictionaries = (String[]) context.get(businessObjectWithSelectdCfgOwner.getObjectId());

			// A first entry equal to NO_CONFIGURATION_CONTEXT_SET, in any case, means the owner
			// has no dictionaries: attachedDictionaries stays empty and the context gets no owner
			// dictionary content.
			if (arrAttachedDictionaries[0].equalsIgnoreCase("NO_CONFIGURATION_CONTEXT_SET")) {
				printTrace("DEBUG-CFG: No dictionary attached on current reference");
			}
			else {
				attachedDictionaries.addAll(Arrays.asList(arrAttachedDictionaries));
				// Every returned pid counts as attached; their XML content is loaded and added to
				// the context.
				expressionContext.addXMLDictionaries(getXMLDictionariesContentForModelPids(ctx, attachedDictionaries));
			}
		}
		catch (Exception e) {
			// A missing entry for the owner ends in a NullPointerException on the array, which is
			// reported here as CFG_E_GET_IMPACTED_OBJ_FAILED like any other failure.
			throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_GET_IMPACTED_OBJ_FAILED,e.getMessage());
		}

		printTrace("DEBUG-CFG: << CfgDataRefresh::generateExpressionContextForConfiguredOwner()");
		return expressionContext;
	}

	/**
	 * Get and return Map< modelPid, XML content of dictionary >  for input Set of dictionary PIDs.
	 */
	private Map<String, String> getXMLDictionariesContentForModelPids (Context ctx, Set<String> modelPidsSet) 
	throws CfgApplicabilitySynchronizationException {
		Map<String, String> xmlContentPerDictionary = null;

		// An empty set returns an empty map without touching the database.
		if (!modelPidsSet.isEmpty()) {
			/* Build list of dictionaries for the configured element */
			BusinessObjectWithSelectList dictionaryWithSelects = null;
			try {
				StringList objSelect = new StringList();
				objSelect.addElement("physicalid");

				// Checks that every model pid exists before generating content.
				dictionaryWithSelects = BusinessObject.getSelectBusinessObjectData(ctx, modelPidsSet.toArray(new String[modelPidsSet.size()]), objSelect);
				// Two pids returning one object fail the whole call.
				if (null == dictionaryWithSelects || modelPidsSet.size() != dictionaryWithSelects.size()) {
					throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_GET_IMPACTED_OBJ_FAILED,
							"ERROR-CFG: Unable to retrieved object for all model physicalId list "+modelPidsSet.toString());
				}

				Set<String> dictionaryPids = new HashSet<String>(dictionaryWithSelects.size());
				{
					BusinessObjectWithSelectItr itr = new BusinessObjectWithSelectItr(dictionaryWithSelects);

					while (itr.next()) {
						BusinessObjectWithSelect dictionary = itr.obj();
						// The object ids of the fetched models, not the input pids, are what the
						// dictionary services receive.
						dictionaryPids.add(dictionary.getObjectId());
					}
				}
				// Returns XML content keyed per model, through the instance's dictionary cache.
				xmlContentPerDictionary = _configDictionaryServices.generateXMLDictionariesFromModels(ctx, dictionaryPids);
			} catch (Exception mxexcp) {
				// Also catches the size-check exception above and rewraps it with the same type
				// and message.
				throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_GET_IMPACTED_OBJ_FAILED, mxexcp.getMessage());
			}

			// Each requested model must produce content: three pids must give three entries.
			if (null == xmlContentPerDictionary 
					|| modelPidsSet.size() != xmlContentPerDictionary.size()) {
				throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_GET_IMPACTED_OBJ_FAILED,
						"ERROR-CFG: Unable to generate XML dictionary content for all model physicalId list "+modelPidsSet.toString());
			}
		}
		else {
			xmlContentPerDictionary = new HashMap<String, String>(modelPidsSet.size());
		}

		return xmlContentPerDictionary;
	}

	/**
	 * Builds the array of expression data objects which'll be used to update the compiled binary
	 * for each of the impacted configured entity.
	 * Method fills usedDictionaries with the pids of the impacting applicabilities.
	 */
	private IConfigExpressionServices.ExpressionCfgData[] generateExpressionDataArrayForEffectivities(Context ctx, 
			BusinessObjectWithSelectList                                     listOfImpactedEffectivities,
			Set<String>                                                      attachedDictionaries,
			Set<String>                                                      usedDictionaries) 
	throws CfgApplicabilitySynchronizationException {
		printTrace("DEBUG-CFG: >> CfgDataRefresh::generateExpressionDataArrayForEffectivities()");

		// Entry i describes the effectivity at index i of the input list, which the binary update
		// relies on.
		IConfigExpressionServices.ExpressionCfgData[] expressionDataArray = new IConfigExpressionServices.ExpressionCfgData[listOfImpactedEffectivities.size()];
		// usedDictionaries is an output: after the loop it holds the pids of all impacting
		// applicabilities of these effectivities.
		usedDictionaries.clear();
		try {
			ListOfSRFilterCriteria filtersForCategories = new ListOfSRFilterCriteria();
			// Dictionary, criteria and impacting-criteria SRs are fetched in one batch; the role
			// of each one decides which list it feeds.
			filtersForCategories.addElement(new SRFilterCriterion(_SROptions._roleCategoryCache.findRole("CFG_CriteriaModel"), null));
			filtersForCategories.addElement(new SRFilterCriterion(_SROptions._roleCategoryCache.findRole("CFG_ExpressionCriteria"), null));
			filtersForCategories.addElement(new SRFilterCriterion(_SROptions._roleCategoryCache.findRole("CFG_ExpressionImpactingCriteria"), null));

			// The map is keyed by effectivity object id; only a null result is rejected here.
			Map dependencySRlinks = SemanticRelation.GetSRsFromOwners(ctx, listOfImpactedEffectivities, null, filtersForCategories, _SROptions);
			if (null == dependencySRlinks) {
				throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_GET_IMPACTED_OBJ_FAILED,
						"ERROR-CFG: Retrieve a null collection of SR for effectivities.");
			}

			// Builds one ExpressionCfgData per effectivity, with its expression text and ordered
			// dependency lists.
			for (int effIndex = 0; effIndex < listOfImpactedEffectivities.size(); ++effIndex) {
				IConfigExpressionServices.ExpressionCfgData currentExpressionData = new IConfigExpressionServices.ExpressionCfgData();
				BusinessObjectWithSelect                    businessObjectWithSelectdEffectivity = (BusinessObjectWithSelect)listOfImpactedEffectivities.getElement(effIndex);
				PLMID                                       plmidCurrentEffectivity = PLMMatrixCoreServices.buildFromBows(ctx, businessObjectWithSelectdEffectivity);

				printTrace("DEBUG-CFG: Generating ExpressionData for effectivity "+plmidCurrentEffectivity);

				// The stored expression text is the definition the engine compiles.
				currentExpressionData.exprDefinition                    = businessObjectWithSelectdEffectivity.getSelectData("attribute[VPMCfgCoreExpression.V_Expression]");

				currentExpressionData.listOfOrderedCriteriaDictionaries = new ArrayList<String>();
				currentExpressionData.listOfOrderedCriteriaUUID         = new ArrayList<String> ();
				currentExpressionData.listOfOrderedImpactingCriteria    = new ArrayList<String> ();
				// Each entry gets its own copy of the owner's attached dictionaries.
				currentExpressionData.setOfConfiguredOwnerAttachedDictionaries = new HashSet<String>(attachedDictionaries);

				// An effectivity reached here points at least one updated applicability, so no
				// dependency SR at all is an error.
				ArrayList linksForCurrentEffectivity = (ArrayList) dependencySRlinks.get(businessObjectWithSelectdEffectivity.getObjectId());
				if (null == linksForCurrentEffectivity || linksForCurrentEffectivity.isEmpty()) {
					throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_GET_IMPACTED_OBJ_FAILED,
							"ERROR-CFG: No expression dependency SR retrieved for effecitivity "+plmidCurrentEffectivity);
				}

				printTrace("DEBUG-CFG: Number of retrieved expression dependency SRs for current effectivity : "+linksForCurrentEffectivity.size());

				// TreeMaps keyed by AppIndex yield values in ascending index order: SRs at index 2
				// to X and index 0 to Y give [Y, X]; two SRs of one role with the same index keep
				// only the last one seen.
				Map<Integer, String>  orderedDictionaries = new TreeMap<Integer, String> ();
				Map<Integer, String>  orderedExpressions  = new TreeMap<Integer, String>  ();
				Map<Integer, String>  orderedImpactingCriteria = new TreeMap<Integer, String>();

				Iterator              listOfLinksIt;
				for (listOfLinksIt = linksForCurrentEffectivity.iterator(); listOfLinksIt.hasNext();) {
					// Iterate over each SR
					ENOVLinkListImpl.SimpleItem link = (ENOVLinkListImpl.SimpleItem) listOfLinksIt.next();

					String                      srRole                   = link.Role(ctx, _SROptions._roleCategoryCache).getName(ctx);
					PLMID                       lastInfo                 = link.lastPLMID();
					String                      targetPLMID              = null;
					printTrace("DEBUG-CFG: SR role="+srRole+" AppIndex="+link.AppIndex()+" Target="+lastInfo);

					/* In case of FeatureList, targetId have to be retrieve from LID not PID */
					if (IPLMDicoServices.isAKindOf(ctx, lastInfo.getTypeName(), "Class/"+ ConfigDictionaryServices.TYPE_CONFIGURATION_FEATURE)) {
						targetPLMID = lastInfo.getLid();
					}
					else {
						targetPLMID = lastInfo.getPid();
					}

					// Impacting-criteria entries store the ECA pid of the targeted applicability,
					// while the applicability pid itself goes to usedDictionaries for the
					// ChangeRef step; SRs with other roles are ignored.
					if (srRole.equals("CFG_CriteriaModel")) {
						orderedDictionaries.put(link.AppIndex(), targetPLMID);
					}
					else if (srRole.equals("CFG_ExpressionCriteria")) {
						orderedExpressions.put(link.AppIndex(), targetPLMID);
					}
					else if (srRole.equals("CFG_ExpressionImpactingCriteria")) {
						orderedImpactingCriteria.put(link.AppIndex(), retrieveECAPidFromApplicabilityPid(ctx, targetPLMID));
						usedDictionaries.add(targetPLMID);
					}
				}

				currentExpressionData.listOfOrderedCriteriaDictionaries.addAll(orderedDictionaries.values());
				currentExpressionData.listOfOrderedCriteriaUUID.addAll(orderedExpressions.values());
				currentExpressionData.listOfOrderedImpactingCriteria.addAll(orderedImpactingCriteria.values());

				// Every dictionary the effectivity points must be attached to its owner; one
				// outside the owner's set fails the userfact.
				if (!currentExpressionData.setOfConfiguredOwnerAttachedDictionaries.containsAll(currentExpressionData.listOfOrderedCriteriaDictionaries)) {
					throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_GET_IMPACTED_OBJ_FAILED,
							"ERROR-CFG: Current effectivity is pointing a dictionary not attached to its configured owner.\n"+
							"Attached="+currentExpressionData.setOfConfiguredOwnerAttachedDictionaries.toString()+
							", pointed="+currentExpressionData.listOfOrderedCriteriaDictionaries.toString());
				}

				/* Add current expression data into the array at the given index */
				expressionDataArray[effIndex] = currentExpressionData;

				printTrace("DEBUG-CFG: Generated ExpressionData for current effectivity : "+currentExpressionData);
			}
		}
		catch (MatrixException matrixExcp) {
			throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_GET_IMPACTED_OBJ_FAILED,matrixExcp.getMessage());
		}

		printTrace("DEBUG-CFG: << CfgDataRefresh::generateExpressionDataArrayForEffectivities()");

		return expressionDataArray;
	}

	/**
	 * Return the ECA pid from the VPMCfgApplicability pointed business object.
	 */
	private String retrieveECAPidFromApplicabilityPid(Context ctx, String varTargetPexpression) 
	throws CfgApplicabilitySynchronizationException {
		// The cache is keyed by applicability pid; a hit avoids any database read.
		PLMID plmidECA = _cachedMapApplicabilityPidToECAPLMID.get(varTargetPexpression);

		if (null == plmidECA) {
			try {
				StringList objSelect = new StringList();
				objSelect.addElement("physicalid");
				objSelect.addElement(MX_V_OWNER_TYPE_SELECTABLE);
				objSelect.addElement(MX_V_OWNER_PID_SELECTABLE);
				objSelect.addElement(MX_V_OWNER_LID_SELECTABLE);
				objSelect.addElement(MX_V_OWNER_MID_SELECTABLE);

				BusinessObjectWithSelectList projectedApplicabilities = BusinessObject.getSelectBusinessObjectData(ctx, new String[]{varTargetPexpression}, objSelect);
				BusinessObjectWithSelectItr itr = new BusinessObjectWithSelectItr(projectedApplicabilities);
				// On a miss the applicability is read by pid and its ECA PLMID is built and
				// cached; no row means the applicability cannot be found.
				if (itr.next()) {
					BusinessObjectWithSelect bows = itr.obj();
					plmidECA = this.getECAPLMIDFromApplicability(ctx, bows);             
				}
				else {
					throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_ECA_ACCESS,
							"ERROR-CFG: Unable to retrieve applicability with Pid "+varTargetPexpression);
				}
			} catch (MatrixException excp) {
				throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_ECA_ACCESS, excp.getMessage());
			}
		}
		// Only the ECA physical id is returned, which is what ChangeRef data and impacting
		// criteria are keyed by.
		return plmidECA.getPid();
	}

	/**
	 * Return the PLMID of ECA associated to given applicability and add it to cache.
	 */
	private PLMID getECAPLMIDFromApplicability(Context ctx, BusinessObjectWithSelect bows)
	throws MatrixException {
		PLMID plmidECA = null;

		// The owner's database type is converted to its PLM type name, then combined with the
		// owner pid, lid and mid read from the same selectables.
		String plmtype   = IPLMDicoServices.M1Type2PLMType(ctx, bows.getSelectData(MX_V_OWNER_TYPE_SELECTABLE), false, 0);
		plmidECA = new PLMID(plmtype, bows.getSelectData(MX_V_OWNER_PID_SELECTABLE), bows.getSelectData(MX_V_OWNER_LID_SELECTABLE), bows.getSelectData(MX_V_OWNER_MID_SELECTABLE));

		// Keyed by the applicability physicalid; a later call for the same applicability replaces
		// the entry.
		_cachedMapApplicabilityPidToECAPLMID.put(bows.getSelectData("physicalid"), plmidECA);
		printTrace("DEBUG-CFG: Add to cache mapping Applicability "+bows.getSelectData("physicalid")+" <=> ECA "+plmidECA);

		return plmidECA;
	}

	/**
	 * Generate required ChangeRef data to pass to the synchronization engine. 
	 * If any of the object dependencies in the expression needs a dictionary, add them to list of needed dictionaries.
	 */
	private void generateChangeRefDataArrayForApplicabilities(Context ctx,
			IConfigExpressionServices.ExpressionContext  expressionContext, 
			Set<String>                                  neededDictionariesForEffectivities) 
	throws CfgApplicabilitySynchronizationException {
		printTrace("DEBUG-CFG: >> CfgDataRefresh::generateChangeRefDataArrayForApplicabilities()");

		try {
			// Collects the dictionary models needed by all change references added to the context.
			Set<String> expectedDictionaryModels = new HashSet<String>();
			Set<String> changeRefDataToLoad = new HashSet<String>(neededDictionariesForEffectivities.size());

			// The incoming set holds applicability pids from impacting criteria, despite the
			// parameter name.
			Set<String> applicabilities = neededDictionariesForEffectivities;
			for (Iterator applicabilityIt = applicabilities.iterator(); applicabilityIt.hasNext();) {
				String applicabilityPID = (String) applicabilityIt.next();
				// ChangeRef data is cached per ECA, so the applicability is first mapped to its
				// ECA pid.
				String ecaPid = retrieveECAPidFromApplicabilityPid(ctx, applicabilityPID);

				// On a hit the cached data goes straight into the context, together with the
				// dictionaries its expression needs.
				IConfigExpressionServices.ChangeRefData changeRef = _cachedMapECAPidToChangeRef.get(ecaPid);
				if (null != changeRef) {
					printTrace("DEBUG-CFG: Use cached ChangeRefData for ECA pid "+ecaPid);
					expressionContext.addChangeRefData(Arrays.asList(new String[] {ecaPid}), Arrays.asList(new IConfigExpressionServices.ChangeRefData[] {changeRef}));

					/* Cache of ChangeRefData contains also binary expressions which needs dictionaries to be evaluated */
					if (null != changeRef.binaryExpression) {
						printTrace("DEBUG-CFG: Dictionaries needed into context "+changeRef.binaryExpression.listOfOrderedCriteriaDictionaries);
						expectedDictionaryModels.addAll(changeRef.binaryExpression.listOfOrderedCriteriaDictionaries);
					}
				}
				else {
					printTrace("DEBUG-CFG: Need to load ChangeRefData for ECA pid "+ecaPid);
					// On a miss the applicability is queued so all missing ones are loaded in one
					// batch.
					changeRefDataToLoad.add(applicabilityPID);
				}
			}

			/* ChangeRefDataToLoad contains applicabilities whose PIDs not already cached under a ChangeRefData */
			if (!changeRefDataToLoad.isEmpty()) {
				// Publication status, expression and the ECA pid and name are read for each queued
				// applicability.
				StringList applicabilitySelects = new StringList();
				applicabilitySelects.addElement("physicalid");
				applicabilitySelects.addElement("attribute[VPMCfgApplicability.V_PublicationStatus]");
				applicabilitySelects.addElement("attribute[VPMCfgCoreExpression.V_Expression]");
				applicabilitySelects.addElement(MX_V_OWNER_PID_SELECTABLE);
				applicabilitySelects.addElement(MX_V_OWNER_NAME_SELECTABLE);

				// The expression data array must match the fetched list index by index; a length
				// mismatch throws.
				BusinessObjectWithSelectList applicabilitiesWithSelect = BusinessObject.getSelectBusinessObjectData(ctx, changeRefDataToLoad.toArray(new String[changeRefDataToLoad.size()]), applicabilitySelects);
				IConfigExpressionServices.ExpressionCfgData[] arrExprData = generateExpressionDataArrayForApplicabilities(ctx, applicabilitiesWithSelect);
				if (null == arrExprData || arrExprData.length != applicabilitiesWithSelect.size() ) {
					throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_ECA_ACCESS, "ERROR-CFG: List of ExpressionData for applicabilities is of an unexpected size.");
				}

				/* Iterate over applicabilities to build ChangeRefData from the retrieved ExpressionData */
				for (int idx = 0; idx < applicabilitiesWithSelect.size(); ++idx) {
					// The ChangeRef is named after the ECA and identified by the ECA pid; its
					// publication status is parsed from the attribute value.
					BusinessObjectWithSelect applicabilityBows = (BusinessObjectWithSelect) applicabilitiesWithSelect.getElement(idx);
					String currentApplicabilityECAPid = applicabilityBows.getSelectData(MX_V_OWNER_PID_SELECTABLE);
					IConfigExpressionServices.ChangeRefData changeRef = new IConfigExpressionServices.ChangeRefData();
					changeRef.name              = applicabilityBows.getSelectData(MX_V_OWNER_NAME_SELECTABLE);
					changeRef.UUID              = currentApplicabilityECAPid;
					changeRef.publicationStatus = IConfigExpressionServices.CfgChangeRefPublicationStatus.fromInteger(applicabilityBows.getSelectData("attribute[VPMCfgApplicability.V_PublicationStatus]"));
					/* The binary expression for ChangeRefData contains data on dictionaries required to evaluate it */
					changeRef.binaryExpression   = arrExprData[idx] ;

					// An applicability with no expression gets a null binary expression, which is
					// allowed unless the change is officialized.
					if (null==changeRef.binaryExpression 
							&& IConfigExpressionServices.CfgChangeRefPublicationStatus.CFG_PUBSTATUS_OFFICIALIZED == changeRef.publicationStatus) {
						throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_UNSET_APPLICABILITY_EXPRESSION, 
								"ERROR-CFG: No expression defined for officialized change "+changeRef.name);
					}

					/* Cache ChangeRefData for future use */
					_cachedMapECAPidToChangeRef.put(currentApplicabilityECAPid, changeRef);
					// If two queued applicabilities share one ECA, both are added to the context
					// and the later one replaces the cache entry.
					printTrace("DEBUG-CFG: ChangeRefData added to cache for ECA pid "+currentApplicabilityECAPid);

					/* Add current ChangeRef to context for later generation of Expression Tree */
					expressionContext.addChangeRefData(Arrays.asList(new String[] {currentApplicabilityECAPid}), Arrays.asList(new IConfigExpressionServices.ChangeRefData[] {changeRef}));

					/* Add the list of dictionaries required to evaluate the current ChangeRef */
					if (null != changeRef.binaryExpression) {
						printTrace("DEBUG-CFG: Dictionaries needed into context "+changeRef.binaryExpression.listOfOrderedCriteriaDictionaries);
						expectedDictionaryModels.addAll(changeRef.binaryExpression.listOfOrderedCriteriaDictionaries);
					}

					printTrace("DEBUG-CFG: Generated ChangeRefData for current applicability : "+changeRef.toString());
				}
			}

			/* ExpectedDictionaryModels contains the list of dictionaries required for all the ChangeRefData applicabilities pointed by the effectivities to update */
			if (!expectedDictionaryModels.isEmpty()) {
				/* Generate XML content for each dictionary per model */
				Map<String, String> xmlDictionariesPerModelPid = getXMLDictionariesContentForModelPids(ctx, expectedDictionaryModels);
				// These dictionaries are added to the context in addition to the owner's own, so
				// change expressions can be evaluated.
				expressionContext.addXMLDictionaries(xmlDictionariesPerModelPid);
			}
		} catch (MatrixException e) {
			// Only MatrixException is converted here; the method's own exceptions pass through
			// unchanged.
			throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_ECA_ACCESS, e.getMessage());
		}

		printTrace("DEBUG-CFG: << CfgDataRefresh::generateChangeRefDataArrayForApplicabilities()");
	}

	/**
	 * Generate Expression definition for each change reference relative to the list of applicabilities
	 */
	private IConfigExpressionServices.ExpressionCfgData[]  generateExpressionDataArrayForApplicabilities(Context ctx, BusinessObjectWithSelectList listOfChangeRef) 
	throws CfgApplicabilitySynchronizationException {
		printTrace("DEBUG-CFG: >> CfgDataRefresh::generateExpressionDataArrayForApplicabilities()");

		// Entry i matches the applicability at index i; it stays null when that applicability has
		// no expression.
		IConfigExpressionServices.ExpressionCfgData[] expressionDataArray = new IConfigExpressionServices.ExpressionCfgData[listOfChangeRef.size()];     

		ListOfSRFilterCriteria filtersForCategories = null;
		ArrayList linksForCurrentChange = null;   
		Iterator listOfLinksIt = null;   
		IConfigExpressionServices.ExpressionCfgData currentExpressionData = null;
		try {
			filtersForCategories = new ListOfSRFilterCriteria();
			// Unlike effectivities, only dictionary and criteria SRs are fetched; impacting
			// criteria are not looked up here.
			filtersForCategories.addElement(new SRFilterCriterion(_SROptions._roleCategoryCache.findRole("CFG_CriteriaModel"), null));
			filtersForCategories.addElement(new SRFilterCriterion(_SROptions._roleCategoryCache.findRole("CFG_ExpressionCriteria"), null));

			// Keyed by applicability object id, like the effectivity lookup.
			Map dependencySRlinks = SemanticRelation.GetSRsFromOwners(ctx, listOfChangeRef, null, filtersForCategories, _SROptions);

			for (int effIndex = 0; effIndex < listOfChangeRef.size(); ++effIndex) {
				currentExpressionData = null;
				BusinessObjectWithSelect businessObjectWithSelectdChangeRef = (BusinessObjectWithSelect)listOfChangeRef.getElement(effIndex);

				String changeRefExpression = businessObjectWithSelectdChangeRef.getSelectData("attribute[VPMCfgCoreExpression.V_Expression]");

				// A null or empty expression leaves a null entry, which the caller accepts unless
				// the change is officialized.
				if (null==changeRefExpression || changeRefExpression.isEmpty()) {
					/* Default Expression : undefined => initialized to null */
				}
				else {
					currentExpressionData = new IConfigExpressionServices.ExpressionCfgData();
					currentExpressionData.exprDefinition = changeRefExpression;

					currentExpressionData.listOfOrderedCriteriaDictionaries = new ArrayList<String>();
					currentExpressionData.listOfOrderedCriteriaUUID = new ArrayList<String>();
					currentExpressionData.listOfOrderedImpactingCriteria = new ArrayList<String>();

					linksForCurrentChange = (ArrayList) dependencySRlinks.get(businessObjectWithSelectdChangeRef.getObjectId());
					// An expression with no dependency SR keeps empty dictionary and criteria
					// lists instead of failing.
					if (null != linksForCurrentChange && !linksForCurrentChange.isEmpty()) {
						printTrace("DEBUG-CFG: Number of retrieved expression dependency SRs for current applicability : "+linksForCurrentChange.size());

						Map<Integer, String>  orderedDictionaries = new TreeMap<Integer, String>();
						Map<Integer, String>  orderedExpressions  = new TreeMap<Integer, String>();

						String srRole       = null;
						PLMID  lastInfo     = null;
						String targetPLMID  = null;

						for (listOfLinksIt = linksForCurrentChange.iterator(); listOfLinksIt.hasNext();) { // Iterate over each SR
							ENOVLinkListImpl.SimpleItem link = (ENOVLinkListImpl.SimpleItem) listOfLinksIt.next();

							srRole       = link.Role(ctx, _SROptions._roleCategoryCache).getName(ctx);
							lastInfo     = link.lastPLMID();
							targetPLMID  = null;
							printTrace("DEBUG-CFG: SR role="+srRole+" AppIndex="+link.AppIndex()+" Target="+lastInfo);

							/* In case of FeatureList, targetId have to be retrieve from LID not PID */
							if (IPLMDicoServices.isAKindOf(ctx, lastInfo.getTypeName(), "Class/"+ ConfigDictionaryServices.TYPE_CONFIGURATION_FEATURE)) {
								targetPLMID = lastInfo.getLid();
							}
							else {
								targetPLMID = lastInfo.getPid();
							}

							// Same ordering by AppIndex and same logical-id rule for features as
							// for effectivities.
							if (srRole.equals("CFG_CriteriaModel")) {
								orderedDictionaries.put(link.AppIndex(), targetPLMID); 
							}           
							else if (srRole.equals("CFG_ExpressionCriteria")) {
								orderedExpressions.put(link.AppIndex(), targetPLMID); 
							}
						}
						currentExpressionData.listOfOrderedCriteriaDictionaries.addAll(orderedDictionaries.values());
						currentExpressionData.listOfOrderedCriteriaUUID.addAll(orderedExpressions.values());
					}
					else {
						printTrace("DEBUG-CFG: Current applicability has no expression dependency SR.");
					}
					printTrace("DEBUG-CFG: Generated ExpressionData for current applicability : "+currentExpressionData);
				}

				// Add current expression data into the array at the given index
				expressionDataArray[effIndex] = currentExpressionData;
			}
		}
		catch (MatrixException mxexcp) {
			throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_ECA_ACCESS,mxexcp.getMessage());
		}
		printTrace("DEBUG-CFG: << CfgDataRefresh::generateExpressionDataArrayForApplicabilities()");

		return expressionDataArray;
	}

	/**
	 * Update the compiled form of the instance related to each effectivity
	 * and proxy-stamp the impacting SRs of the effectivity.
	 */
	private void updateBinariesForConfiguredObjectsWithExpressionData (Context ctx, 
			BusinessObjectWithSelectList                                   listOfEffectivities,
			Map<String, CfgEffectivityData>                                impactedEffectivities,
			IConfigExpressionServices.ExpressionCfgData[]                  expressionArray)
	throws CfgApplicabilitySynchronizationException {

		printTrace("DEBUG-CFG: >> CfgDataRefresh::updateBinariesForConfiguredObjectsWithExpressionData()");

		try {
			SRLogEntry currentLogEntry = null;

			// Entry i of the array belongs to effectivity i of the list; unequal lengths cannot be
			// paired and fail.
			if ( expressionArray.length != listOfEffectivities.size() ) {
				throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_SYNCHRONIZE_OBJ_FAILED,
						"ERROR-CFG: Effectivity list and ExpressionData array aren't of the same size.");
			}

			// Holds one SRLogEntry per effectivity, written in a single UpdateSRs call after the
			// loop.
			ArrayList listOfImpactedEffectivityLogs = new ArrayList(listOfEffectivities.size());

			/* Compiled forms for instances associated list of impacted effectivities in same order */
			for (int i = 0; i < listOfEffectivities.size(); ++i) {
				BusinessObjectWithSelect boEffectivityWithSelect = (BusinessObjectWithSelect) listOfEffectivities.getElement(i);

				// Looked up by physicalid, the same key used when the map was filled in step 3.
				CfgEffectivityData        criticalEntitiesData            = impactedEffectivities.get(boEffectivityWithSelect.getSelectData("physicalid"));
				Map                       mapApplicabilityPidToImpactingSR  = criticalEntitiesData.getMapApplicabilityToImpactingSRList();
				// Every effectivity here was added because of at least one impacting SR, so an
				// empty map is an error.
				if (null == mapApplicabilityPidToImpactingSR || mapApplicabilityPidToImpactingSR.isEmpty()) {
					throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_GET_IMPACTED_OBJ_FAILED,
							"ERROR-CFG: No impacting SRs retrieved for effectivity "+criticalEntitiesData.getEffectivityPLMID());
				}

				RelationshipWithSelect relatedInstanceWithSelect= criticalEntitiesData.getRelatedInstance();
				if (null == relatedInstanceWithSelect) {
					throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_GET_IMPACTED_OBJ_FAILED,
					"ERROR-CFG: Instance not found for current effectivity.");
				}

				// The updated entry at the same index as the effectivity; a null entry or empty
				// compiled form fails.
				IConfigExpressionServices.ExpressionCfgData  updatedExprCompiledForm = expressionArray[i] ;

				printTrace("DEBUG-CFG: Updated ExpressionCfgData : "+updatedExprCompiledForm);

				/* Updated expression may be empty while effectivity expression isn't */
				if (null == updatedExprCompiledForm || updatedExprCompiledForm.exprCompiledForm.isEmpty()) {
					throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_SYNCHRONIZE_OBJ_FAILED,
					"ERROR-CFG: Unable to retrieve updated compiled binary.");
				}
				else {
					// The new compiled form replaces the instance's V_EffectivityCompiledForm
					// attribute, written on the instance relationship fetched earlier.
					AttributeList att = new AttributeList(1);

					att.addElement(new Attribute(new AttributeType("PLMInstance.V_EffectivityCompiledForm"), updatedExprCompiledForm.exprCompiledForm));
					relatedInstanceWithSelect.setAttributes(ctx, att);
				}

				/* Each impacting SR of current effectivity must be proxy-stamped */
				SemanticRelationshipList updatedSrLst = new SemanticRelationshipList(4);


				// Each impacting SR is rebuilt with its applicability's current update stamp, so
				// all updated applicabilities pointed by this effectivity are re-stamped.
				for (Iterator srIt = mapApplicabilityPidToImpactingSR.keySet().iterator(); srIt.hasNext(); ) {
					String applicabilityPid = (String) srIt.next();

					SemanticRelationship updatedSR = updateSemanticRelationshipProxyStamp((SemanticRelationship) mapApplicabilityPidToImpactingSR.get(applicabilityPid),
							applicabilityPid, criticalEntitiesData.getApplicabilityUpdateStamp(applicabilityPid));
					updatedSrLst.add(updatedSR);
				}

				/* Add current effectivity to log with its proxied impacting SRs */
				currentLogEntry = new SRLogEntry(criticalEntitiesData.getEffectivityPLMID(), null, updatedSrLst);
				// The log entry pairs the effectivity PLMID with its rebuilt SRs; all entries are
				// then saved together by UpdateSRs.
				listOfImpactedEffectivityLogs.add(currentLogEntry);
			}

			/* Update SRs in DB (for effectivities and impacting SRs) */
			SemanticRelation.UpdateSRs(ctx, listOfImpactedEffectivityLogs, null, null);
		} catch (MatrixException excp) {
			throw new CfgApplicabilitySynchronizationException(CfgExceptionType.CFG_E_SYNCHRONIZE_OBJ_FAILED,excp.getMessage());
		}
		printTrace("DEBUG-CFG: << CfgDataRefresh::updateBinariesForConfiguredObjectsWithExpressionData()");
	}

	/** 
	 * Proxy-Stamp current referential associated to applicability
	 * while keeping the other stamps.
	 */
	private SemanticRelationship updateSemanticRelationshipProxyStamp  (SemanticRelationship srWithApplicURI2Invalid, 
			String applicabilityPid, 
			String storedUpdateStamp) {
		// Builds a new SR instead of altering the given one.
		SemanticRelationship newSRWithProxiedRef = null;

		String newStamp = null;
		// Rebuilds each path element with the same object, relevancy and status.
		List   pathElements = srWithApplicURI2Invalid.getPathElements();
		List   listOfPathElementForNewSR = new ArrayList(pathElements.size());
		Iterator pathElementsIt = pathElements.iterator();
		while (pathElementsIt.hasNext()) {
			ENOVPathElement pathElement = (ENOVPathElement) pathElementsIt.next();
			// Only elements whose object pid equals the applicability pid take the stored update
			// stamp; the rest keep their own: a path [instance, A] with stamps s1, s2 and A's
			// stamp u becomes [s1, u].
			if (Objects.equals(pathElement.object().getPid(), applicabilityPid)) {
				newStamp = storedUpdateStamp;
			} else {
				newStamp = pathElement.SynchroStamp();
			}
			ENOVPathElement newPathElement = new ENOVPathElement(pathElement.object(),
					pathElement.Relevancy(),
					newStamp);
			newPathElement.setStatus(pathElement.getStatus());
			listOfPathElementForNewSR.add(newPathElement);
		}
		// The new path keeps the original private data, and the SR keeps its id, semantics, role,
		// AppIndex and quadruplets, so only the stamps differ.
		ENOVPathDescriptor newPathDescriptor = new ENOVPathDescriptor(listOfPathElementForNewSR,srWithApplicURI2Invalid.getPrivateData());
		newSRWithProxiedRef = new SemanticRelationship(newPathDescriptor,
				srWithApplicURI2Invalid.idrel,
				srWithApplicURI2Invalid.semantics,
				srWithApplicURI2Invalid.role,
				srWithApplicURI2Invalid.appIndex,
				srWithApplicURI2Invalid._listSRQuadruplet);

		return newSRWithProxiedRef;
	}

	/**
	 * No consistency check is done: returns null.
	 * Other userfact mechanism methods are not implemented.
	 */
	@Override
	public IPEvent checkUserfactConsistency(Context context, IPUserfact userfact) throws MatrixException { return null; } 
	@Override
	public void     updateCreatedObjectsMap(Map<PLMID, List<PLMID>> backupMap) { }

}

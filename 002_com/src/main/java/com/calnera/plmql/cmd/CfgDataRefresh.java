/*
 * Keeps configuration data consistent while workspace entries are synchronized or delivered
 * between the DWS and REF sides; that data is the effectivity expressions, their compiled forms on
 * instances, and the flags marking instances and references as configured. The caller runs prepare
 * and then execute on the same object. prepare stores the workspace pid and, for a synchronize,
 * fills backup and check containers in fields; execute reads them, nulls them, and throws when no
 * pid was stored. prepare sorts attached, updated, detached or created entries into PLMID sets and
 * posts fatal errors for the non-empty ones instead of throwing, while wrong result counts or null
 * objects throw MatrixException. execute restores the backed-up values, rechecks detached data,
 * asks the historization services to rewrite expressions, writes the results back and registers
 * semantic relation updates, using helpers that walk the relations between effectivities,
 * instances, applicabilities and owners.
 */
package com.calnera.plmql.cmd;

import com.lanvebex.vplm.config.appservices.interfaces.ConfigServicesToolbox;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigHistorizationServices;
import com.calnera.plmql.cmd.CoreServices.SRLogEntry;
import com.calnera.plmql.cmd.CoreServices.SROptions;
import com.calnera.plmql.cmd.CoreServices.SemanticRelation;
import com.calnera.plmql.cmd.stream.PLMDataSetWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.workspace.IDataRefreshService;
import com.calnera.plmql.cmd.workspace.WSP_InputTable;
import com.calnera.plmql.cmd.workspace.WSP_InputTableEntry;
import com.calnera.vplm.SemanticRelation.ENOVLinkIterator;
import com.calnera.vplm.SemanticRelation.ENOVLinkList;
import com.calnera.vplm.SemanticRelation.ENOVLinkListImpl;
import com.calnera.vplm.SemanticRelation.ListOfSRFilterCriteria;
import com.calnera.vplm.SemanticRelation.SR;
import com.calnera.vplm.SemanticRelation.SRFilterCriterion;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Relationship;
import matrix.db.RelationshipItr;
import matrix.db.RelationshipList;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Data refresh service keeping configuration data consistent during
 * workspace synchronize and deliver operations.
 */
public class CfgDataRefresh implements IDataRefreshService {
	// PRIVATE DATA BLOCK
	//
	private boolean _isCfgEngineTracesActivated = false; // Simple trace
															// activation
	private boolean _isConfigDataSyncCheckActivated = true; // integrity
															// check
															// activation
	private boolean _isConfigDataDeliverCheckActivated = true; // integrity
																// check
																// activation
	private boolean _isConfigDataSyncCheckDetachActivated = true; // integrity
																	// check
																	// activation
	private final String _opDelivUpdate = "Deliv_Update";

	/**
	 * Bare attribute names such as this one are what AttributeType and setAttributeValue receive
	 * when values are written. The attribute[...] selectable forms below are what the select
	 * queries request and what getSelectData reads back, so renaming an attribute means changing
	 * both forms.
	 */
	private static final String MX_ATT_V_IO_EXPR = "VPMCfgCoreExpression.V_Expression";
	private static final String MX_ATT_V_HAS_CONFIG_EFFECTIVITY = "PLMInstance.V_hasConfigEffectivity";
	private static final String MX_ATT_V_EFFECTIVITY_COMPILED_FORM = "PLMInstance.V_EffectivityCompiledForm";
	/**
	 * Workspace id selectables: the PLMInstance form is read from instance relationships and the
	 * PLMEntity form from effectivity objects. In the deliver pass each value must equal
	 * _workspacePid, or the entry throws.
	 */
	private static final String MX_V_WORSPACEID_PLMINSTANCE = "attribute[PLMInstance.workspaceid]";
	private static final String MX_V_WORSPACEID_PLMENTITY = "attribute[PLMEntity.workspaceid]";
	private static final String MX_V_IO_EXPR_SELECTABLE = "attribute[VPMCfgCoreExpression.V_Expression]";
	private static final String MX_V_HAS_CONFIG_EFFECTIVITY = "attribute[PLMInstance.V_hasConfigEffectivity]";
	private static final String MX_V_EFFECTIVITY_COMPILED_FORM_SELECTABLE = "attribute[PLMInstance.V_EffectivityCompiledForm]";
	private static final String MX_V_DISCIPLINE_SELECTABLE = "attribute[PLMEntity.V_discipline]";

	/**
	 * Flag that marks a configured reference. Its selectable form is read from the owner that
	 * getOwnerForConnection finds when a context is attached or detached. execute reads it again
	 * to see whether a reference left without its context still claims one.
	 */
	public static final String MX_ATT_V_HAS_CONFIG_CONTEXT = "PLMReference.V_hasConfigContext";
	public static final String MX_V_HAS_CONFIG_CONTEXT_SELECTABLE = "attribute[PLMReference.V_hasConfigContext]";

	/**
	 * Selected in most queries; getHistorizationApplicabilityFromEffectivity treats an empty type
	 * value as a missing applicability and throws.
	 */
	private static final String MX_ATT_TYPE = "type";
	/**
	 * Type names handed to IPLMDicoServices.isAKindOf to route each table entry to its
	 * effectivity, instance or context branch. The applicability type filters the targets of
	 * impacting-criteria relations.
	 */
	private static final String MX_TYPENAME_INSTANCE = "PLMCORE/PLMInstance";
	private static final String MX_TYPENAME_EFFECTIVITY = "VPMCfgEffectivity/VPMCfgEffectivity";
	private static final String MX_TYPENAME_APPLICABILITY = "VPMCfgApplicability/VPMCfgApplicability";
	private static final String MX_TYPENAME_CONTEXT = "VPMCfgContext/VPMCfgContext";

	/**
	 * Semantic relation roles. The filterable-object role links an effectivity to the instance it
	 * filters and is the only role requested by getInstanceFromEffectivities and
	 * getEffectivityFromInstances. The impacting-criteria role is a filter when looking for
	 * applicabilities, and also a plain string compared with SR roles when computing the next
	 * application index.
	 */
	private static final String MX_SR_ROLE_EFFECTIVITY_INSTANCE = "CFG_FilterableObject";
	private static final String MX_SR_ROLE_EFFECTIVITY_IMPACTINGDEPENDENCIES = "CFG_ExpressionImpactingCriteria";

	/**
	 * Relationship type whose from-end is treated as the owner. getOwnerForConnection follows it
	 * from a context to its reference, and the applicability lookup follows it to find the
	 * workspace attached to an applicability.
	 */
	private static final String MX_REL_CONNECTION_V_OWNER = "VPLMrel/PLMConnection/V_Owner";

	/**
	 * Discipline value an applicability must carry before its owning workspace is compared at all.
	 */
	private static final String HISTORIZATION_APPLICABILITY_DICIPLINE = "CfgApplicability_Workspace";

	/**
	 * Built from _roleCategoryCache. Each method that queries semantic relations creates both
	 * lazily when they are null, so they are ready whichever entry point runs first.
	 */
	private SROptions _SROptions;

	/**
	 * Private routine to print a simple trace if traces activation environment
	 * variable activated.
	 *
	 * @param message
	 *            Message to print.
	 */
	private void printTrace(String message) {
		// Output goes to standard output, and only when ACTIVATE_CONFIG_ENGINE_TRACES was exactly
		// 1 at construction.
		if (_isCfgEngineTracesActivated) {
			System.out.println(message);
		}
	}

	/**
	 * Private routine to print an object trace if traces activation
	 * environment variable activated.
	 *
	 * @param message
	 *            Message to print.
	 * @param object
	 *            Object to print.
	 */
	private void printObjectTrace(String message, Object object) {
		// object.toString() is called only when tracing is on, so with tracing off a null object
		// passes without effect.
		if (_isCfgEngineTracesActivated) {
			System.out.println(message + object.toString());
		}
	}

	/**
	 *
	 * Role category cache. Used to translate human readable SR category name
	 * into technical identifier id
	 */
	private SR _roleCategoryCache = null;

	/**
	 * Private class to store all data link to an applicability
	 * Semantic Relationship.
	 */
	private class ApplicabilitySRData {
		/** Index of the Applicability Semantic Relationship in the list of the dependencies */
		public Integer							_dependenciesIndex;
		/** SemanticRelationship object of the applicability */
		public SemanticRelationship				_sr;
	}

	/**
	 * Private class to store all data of an object that triggers the update of
	 * the configuration data during a set of DWS operations.
	 */
	private class DWSCfgObjectDataStructure {
		/** Binary expression and compiled form */
		public IConfigExpressionServices.ExpressionCfgData		_binaryExprCfgData;
		/** Historization applicability Semantic Relationship data */
		public ApplicabilitySRData		_applicabilitySRData;
	}

	/**
	 * Private class to store instance data that is rewritten during the
	 * second pass of synchronize.
	 */
	private class InstanceDataBackup {
		/** PLMID of instance */
		public PLMID		_plmid;
		/** Current instance binary */
		public String		_compiledBinary;
		/** Current boolean hasConfigEffectivity */
		public String		_hasConfigEffectivity;
	}

	/**
	 * Private class to store all effectivity/instance data of the instance
	 * pointed by an effectivity.
	 */
	private class ConfigDataObjects {
		/** PLMID of effectivity */
		PLMID				_eff_plmid;

		/** Business Object with select of the effectivity */
		BusinessObjectWithSelect	_eff_object;

		/** PLMID of instance */
		PLMID				_inst_plmid;

		/** Relationship with select of the instance */
		RelationshipWithSelect		_inst_object;
	}

	/**
	 * Working record for one delivered effectivity pair, filled in the first loop of
	 * updateCfgDataAtDWSDeliver and consumed in its second loop. An entry joins that list only
	 * after its historization applicability data was found, so _histoApplicabilitySRData is
	 * non-null there. _isModifiedForSystem is true only for a system-only Deliv_Update, and it
	 * decides whether REF gets its own rewritten expression or a copy of the DWS one.
	 */
	private class ConfigDataEntry {
		ConfigDataObjects			_refObjects;
		ConfigDataObjects			_dwsObjects;
		boolean 					_isModifiedForSystem;
		ApplicabilitySRData			_histoApplicabilitySRData;
	}

	// Configuration services part
	private IConfigHistorizationServices		_cfgHistorizationServices = null;

	// Working data
	private String									_workspacePid = null;
	// Effectivity data keyed by DWS effectivity PLMID
	private Map<PLMID, DWSCfgObjectDataStructure>	_EffectivitiesBackupForDWSSync = null;
	// Instance data to rewrite during the second pass of synchronize
	private Set<InstanceDataBackup> 				_InstancesBackupForDWSSync = null;
	// Used in Sync check to store references whose context has been detached
	private Set<PLMID>								_referenceWithoutContextForDWSSyncCheck = null;
	// Used in Sync check to store instances whose effectivity has been detached
	private Set<PLMID>								_instanceWithoutEffectivityForDWSSyncCheck = null;
	/**
	 * DWS effectivities that remain while the instance they point at is detached. execute checks
	 * that the effectivity's current instance entry is a create or an update; otherwise the
	 * effectivity still points at the old instance. Like the two sets above it, this set stays
	 * null when the detach check is off, and execute skips null sets.
	 */
	private Set<PLMID>								_effectivityToRerouteForDWSSyncCheck = null;

	/**
	 * Constructor of the service.
	 *
	 */
	public CfgDataRefresh() {

		// Check debug activation
		String syncCheckEnv = System.getenv("ACTIVATE_CONFIG_ENGINE_TRACES");
		// Each switch changes only when its variable equals exactly 1. Unset, empty or any other
		// value keeps the defaults: traces off and the three checks on. The variables are read
		// once per object, here.
		if (null != syncCheckEnv && syncCheckEnv.equals("1"))
		{
			_isCfgEngineTracesActivated = true;
		}
		// Check debug DeactivateConfigDataSyncCheck activation
		syncCheckEnv = System.getenv("DEACTIVATE_CONFIG_DATA_SYNC_CHECK");
		// Turning this off keeps the synchronize classification running, but the errors collected
		// by prepare are neither printed nor posted. The detach rechecks in execute do not depend
		// on it.
		if (null != syncCheckEnv && syncCheckEnv.equals("1"))
		{
			_isConfigDataSyncCheckActivated = false;
		}
		// Check debug DeactivateConfigDataDeliverCheck activation
		syncCheckEnv = System.getenv("DEACTIVATE_CONFIG_DATA_DELIVER_CHECK");
		// Gates the created-entry scan in prepare and the posting of delivery errors in execute.
		// The expression rewrite of the deliver pass runs whatever its value.
		if (null != syncCheckEnv && syncCheckEnv.equals("1"))
		{
			_isConfigDataDeliverCheckActivated = false;
		}
		// Check debug DeactivateConfigDataSyncCheckDetach activation
		syncCheckEnv = System.getenv("DEACTIVATE_CONFIG_DATA_SYNC_CHECK_DETACH");
		// When off, prepare skips Sync_Detach entries and leaves the three detach check sets null,
		// so execute skips their checks. It also stops the reference errors gathered from attached
		// contexts from being posted.
		if (null != syncCheckEnv && syncCheckEnv.equals("1"))
		{
			_isConfigDataSyncCheckDetachActivated = false;
		}

		printTrace("DEBUG-CFG: >> CfgDataRefresh::CfgDataRefresh()");
	}

	/**
	 * Overload of the prepare method of an user data refresh service. Method
	 * called at the beginning of the process, to process preparation tasks
	 * including integrity checks of the input data.
	 *
	 * @param iContext
	 *            The user context
	 * @param iTable
	 *            The data table to process
	 * @param ioDataSetWriter
	 *            The output data set writer to use for physical id
	 *            notification
	 * @param ioErrorManager
	 *            The error manager to update in case integrity check fail
	 * @throws MatrixException
	 */
	@Override
	public void prepare(Context iContext, WSP_InputTable iTable, PLMDataSetWriter ioDataSetWriter,
			ErrorManager ioErrorManager) throws MatrixException {
		// Must run before execute on the same object. It sets _workspacePid, which execute
		// requires, and for a synchronize it allocates and fills the backup map and set that
		// updateCfgDataAtDWSSync reads.
		printTrace("DEBUG-CFG: >> CfgDataRefresh::prepare()");
		printObjectTrace("DEBUG-CFG: Print WSP_InputTable=", iTable);

		// Make sure the role cache is created
		if (null == _roleCategoryCache) {
			_roleCategoryCache = new SR(iContext);
		}
		if (null == _SROptions) {
			_SROptions = new SROptions(_roleCategoryCache);
		}

		// Store the current workspace ID
		_workspacePid = iTable.getWorkspaceId().getPid();

		// A null or empty workspace pid throws at the end of this method. An operation that is
		// neither synchronize nor deliver only stores the pid.
		if (null != _workspacePid && false == _workspacePid.isEmpty()) {
			printTrace("DEBUG-CFG: Current workspace pid " + _workspacePid);

			if (iTable.isSynchronizeOperation()) {
				// Fresh containers for each synchronize; execute clears and nulls them once its
				// update step returns.
				_EffectivitiesBackupForDWSSync = new HashMap<PLMID, DWSCfgObjectDataStructure>();
				_InstancesBackupForDWSSync = new HashSet<InstanceDataBackup>();

				// Prepare the integrity check loop on REF entries
				int attachedCount = 0;
				int updatedCount = 0;
				// The table can return null for an operation with no entries; the counts then stay
				// 0 and the matching loops are skipped.
				Set attachedSet = iTable.getListOfEntriesForOperation("Sync_Attach");
				Set updatedSet = iTable.getListOfEntriesForOperation("Sync_Update");

				if (null != attachedSet) {
					attachedCount = attachedSet.size();
				}
				if (null != updatedSet) {
					updatedCount = updatedSet.size();
				}

				printTrace("DEBUG-CFG: Size of attached entries : " + attachedCount);
				printTrace("DEBUG-CFG: Size of updated entries : " + updatedCount);

				// Initialize result sets
				Set<PLMID> setRefinstNA = new HashSet<PLMID>(attachedCount + updatedCount);
				Set<PLMID> setRefinstMC = new HashSet<PLMID>(attachedCount + updatedCount);
				Set<PLMID> setDWSinstNC = new HashSet<PLMID>();
				Set<PLMID> setDWSinstNCA = new HashSet<PLMID>();
				Set<PLMID> setRefrefMC = new HashSet<PLMID>();
				Set<PLMID> setRefrefNC = new HashSet<PLMID>();
				Set<PLMID> setAddedContexts = new HashSet<PLMID>();

				if (null != attachedSet) {
					Iterator iter = attachedSet.iterator();
					while (iter.hasNext()) {
						WSP_InputTableEntry iEntry = (WSP_InputTableEntry) iter.next();
						PLMID plmidREF = iEntry.getPLMID_REF();
						if (null != plmidREF) {
							printTrace("DEBUG-CFG: REF entry " + plmidREF.toString() + " - Operation " + iEntry.getOpType()
									+ " - isModifiedOnlyForSystem " + iEntry.isModifiedOnlyForSystem());

							// Attached effectivity: find the REF instance it filters and pair it
							// with that instance's own entry, so an effectivity and its instance
							// arriving together cancel out.
							if (IPLMDicoServices.isAKindOf(iContext, plmidREF.getTypeName(), MX_TYPENAME_EFFECTIVITY)) {
								// Retrieve instance associated to REF effectivity
								String pidFilterEff[] = new String[1];
								pidFilterEff[0] = plmidREF.getPid();
								StringList selectsObject = new StringList();
								selectsObject.addElement("physicalid");
								selectsObject.addElement("logicalid");
								selectsObject.addElement("majorid");
								selectsObject.addElement(MX_ATT_TYPE);

								// Check if we have only one result
								BusinessObjectWithSelectList rslistRefEff = BusinessObject.getSelectBusinessObjectData(iContext,
										pidFilterEff, selectsObject);
								// A lookup by one physical id must return exactly one object; any
								// other count throws instead of guessing.
								if (null != rslistRefEff && 1 == rslistRefEff.size()) {
									BusinessObjectWithSelect bowsREFEff = (BusinessObjectWithSelect)rslistRefEff.getElement(0);
									if (null != bowsREFEff) {
										// get object instance
										Map<String, RelationshipWithSelect> effectivitiesMap = getInstanceFromEffectivities(iContext, rslistRefEff);
										// getInstanceFromEffectivities returns one key per
										// effectivity, keyed by effectivity pid. Exactly one key
										// is expected here, and the instance is read back under
										// plmidREF's pid.
										if (null != effectivitiesMap && null != effectivitiesMap.keySet() && 1 == effectivitiesMap.keySet().size()) {

											// Print trace and test data
											RelationshipWithSelect rwsInstRef =  (RelationshipWithSelect)effectivitiesMap.get(plmidREF.getPid());
											if (null != rwsInstRef) {
												// Can now retrieve PLMID of instances
												PLMID plmidInstREF = PLMMatrixCoreServices.buildFromRws(iContext, rwsInstRef);
												// Test boolean attribute then binary
												boolean isConfiguredInstance = true;
												// The flag is compared with "true" ignoring case;
												// any other text, empty included, counts as not
												// configured.
												String boolHasConfigEffectivity = rwsInstRef.getSelectData(MX_V_HAS_CONFIG_EFFECTIVITY);
												if (false == boolHasConfigEffectivity.equalsIgnoreCase("true")) {
													printObjectTrace("DEBUG-CFG: Effectivity is pointing a not configured DWS instance (no boolean) ", plmidInstREF);
													isConfiguredInstance = false;
													// An unconfigured instance behind an effectivity is
													// reported in setDWSinstNC and removed from
													// setRefinstNA, so the same PLMID is not also
													// reported as lacking its effectivity.
													setDWSinstNC.add(plmidInstREF);
													setRefinstNA.remove(plmidInstREF);
												}
												else {
													// Boolean is OK, test binary
													String compiledForm = rwsInstRef.getSelectData(MX_V_EFFECTIVITY_COMPILED_FORM_SELECTABLE);
													if (null == compiledForm || compiledForm.isEmpty()) {
														printObjectTrace("DEBUG-CFG: Effectivity is pointing a not configured DWS instance (no binary) ", plmidInstREF);
														isConfiguredInstance = false;
														setDWSinstNC.add(plmidInstREF);
														setRefinstNA.remove(plmidInstREF);
													}
												}
												if (true == isConfiguredInstance) {
													// Add the PLMID to the missing configured instance data set
													if (true == setRefinstNA.contains(plmidInstREF)) {
														printObjectTrace("DEBUG-CFG: Remove not associated configured REF instance ", plmidInstREF);
														setRefinstNA.remove(plmidInstREF);
													}
													else {
														printObjectTrace("DEBUG-CFG: Add missing configured REF instance ", plmidInstREF);
														setRefinstMC.add(plmidInstREF);
													}
												}

											}
											else {
												throw new MatrixException("ERROR-CFG: Retrieved REF instance RSS is null.");
											}
										}
										else {
											throw new MatrixException("ERROR-CFG: Unable to retrieve instances RSS of effectivities.");
										}
									}
									else {
										throw new MatrixException("ERROR-CFG: Retrieved REF Effectivity BOS is null.");
									}
								}
								else {
									throw new MatrixException("ERROR-CFG: List of Effectivities BOS is of an unexpected size.");
								}
							}
							else if (IPLMDicoServices.isAKindOf(iContext, plmidREF.getTypeName(), MX_TYPENAME_INSTANCE)) {
								String pidFilterInst[] = new String[1];
								pidFilterInst[0] = plmidREF.getPid();
								StringList selectsObject = new StringList();
								selectsObject.addElement("physicalid");
								selectsObject.addElement(MX_V_HAS_CONFIG_EFFECTIVITY);
								selectsObject.addElement(MX_V_EFFECTIVITY_COMPILED_FORM_SELECTABLE);

								// Check if we have only one result
								RelationshipWithSelectList rslistRefInst = Relationship.getSelectRelationshipData(iContext, pidFilterInst, selectsObject);
								// Same one-result rule as for effectivities; the flag and compiled
								// form are selected directly on the instance relationship.
								if (null != rslistRefInst && 1 == rslistRefInst.size()) {
									RelationshipWithSelect rwsInstRef = (RelationshipWithSelect)rslistRefInst.getElement(0);
									String boolHasConfigEffectivity = rwsInstRef.getSelectData(MX_V_HAS_CONFIG_EFFECTIVITY);
									if (true == boolHasConfigEffectivity.equalsIgnoreCase("true")) {
										// Boolean is OK, test binary to prevent an instance to be treated one time has not associated with an effectivity
										// then another time has missing and not associated
										String compiledForm = rwsInstRef.getSelectData(MX_V_EFFECTIVITY_COMPILED_FORM_SELECTABLE);
										if (null != compiledForm && false == compiledForm.isEmpty()) {
											// Check if it was present in missing list
											if (true == setRefinstMC.contains(plmidREF)) {
												printObjectTrace("DEBUG-CFG: Remove missing configured REF instance ", plmidREF);
												setRefinstMC.remove(plmidREF);
											}
											else {
												printObjectTrace("DEBUG-CFG: Add not associated configured REF instance ", plmidREF);
												setRefinstNA.add(plmidREF);
											}
										}
										else {
											// Flag set but no compiled form: the instance is
											// reported as not configured and removed from the
											// missing set, so it is not reported twice.
											printObjectTrace("DEBUG-CFG: REF instance is not configured (no binary) ", plmidREF);
											setDWSinstNC.add(plmidREF);
											setRefinstMC.remove(plmidREF);
										}
									}
									else {
										printObjectTrace("DEBUG-CFG: Skip not configured REF instance ", plmidREF);
									}
								}
								else {
									throw new MatrixException("ERROR-CFG: Unexpected size of RSS list, list should contains one instance RSS.");
								}
							}
							else if (IPLMDicoServices.isAKindOf(iContext, plmidREF.getTypeName(), MX_TYPENAME_CONTEXT)) {
								String pidFilter[] = new String[1];
								pidFilter[0] = plmidREF.getPid();
								StringList selectsObject = new StringList();
								selectsObject.addElement("physicalid");
								selectsObject.addElement("logicalid");
								selectsObject.addElement("majorid");
								selectsObject.addElement(MX_ATT_TYPE);

								// Check if we have only one result
								BusinessObjectWithSelectList rslistRefContext = BusinessObject.getSelectBusinessObjectData(iContext,
										pidFilter, selectsObject);
								if (null != rslistRefContext && 1 == rslistRefContext.size()) {
									BusinessObjectWithSelect bowsREFContext = (BusinessObjectWithSelect)rslistRefContext.getElement(0);
									if (null != bowsREFContext) {
										// get owner of the context
										BusinessObjectWithSelect bowsREFOwner = getOwnerForConnection(iContext, bowsREFContext,
												new StringList(new String[]{MX_V_HAS_CONFIG_CONTEXT_SELECTABLE}));
										if (null != bowsREFOwner) {
											boolean isConfiguredReference = bowsREFOwner.getSelectData(MX_V_HAS_CONFIG_CONTEXT_SELECTABLE)
													.equalsIgnoreCase("true");
											PLMID aREFOwnerId = PLMMatrixCoreServices.buildFromBows(iContext, bowsREFOwner);
											WSP_InputTableEntry entryREF = iTable.getEntryFromSource(aREFOwnerId);
											if (null != entryREF) {
												// If not existing associated configured
												if (false == isConfiguredReference) {
													// Add the id to the not configured references data set
													printObjectTrace("DEBUG-CFG: Add not configured REF reference ", aREFOwnerId);
													setRefrefNC.add(aREFOwnerId);
												}
												else {
													// Test if the context is newly associated (current entry is attach but the reference is not newly created)
													if (true == entryREF.isCreateOperation() || true == entryREF.isUpdateOperation()) {
														if (true == entryREF.isUpdateOperation()) {
															// Add the PLMID to the newly added contexts list
															printObjectTrace("DEBUG-CFG: Add to created contexts list", aREFOwnerId);
															setAddedContexts.add(aREFOwnerId);
														}
													}
													else {
														// Add the PLMID to the missing configured references data set
														printObjectTrace("DEBUG-CFG: Add missing configured REF reference ", aREFOwnerId);
														setRefrefMC.add(aREFOwnerId);
													}
												}

											}
											else {
												throw new MatrixException("ERROR-CFG: Unable to retrieve in workspace table owner of context " + aREFOwnerId);
											}
										}
										else {
											throw new MatrixException("ERROR-CFG: Unable to retrieve owner of context.");
										}
									}
									else {
										throw new MatrixException("ERROR-CFG: Retrieved REF Context BOS is null.");
									}
								}
								else {
									throw new MatrixException("ERROR-CFG: List of Context BOS is of an unexpected size.");
								}
							}
						}
						else {
							throw new MatrixException("ERROR-CFG: REF entry is null.");
						}
					}
				}

				// Prepare the integrity check loop on updated entries
				if (null != updatedSet) {
					Iterator iter = updatedSet.iterator();
					while (iter.hasNext()) {
						WSP_InputTableEntry iEntry = (WSP_InputTableEntry) iter.next();

						// An entry verify the WSP_InputTableEntry interface
						boolean isSystemUpdateEntry = iEntry.isModifiedOnlyForSystem();
						PLMID plmidREF = iEntry.getPLMID_REF();
						if (null != plmidREF) {
							printTrace("DEBUG-CFG: REF entry " + plmidREF.toString() + " - Operation " + iEntry.getOpType()
									+ " - isModifiedOnlyForSystem " + isSystemUpdateEntry);
						}
						else {
							throw new MatrixException("ERROR-CFG: REF entry is null.");
						}
						// Get the PLMID of the entry
						PLMID plmidDWS = iEntry.getPLMID_WSP();
						if (null != plmidDWS) {
							printTrace("DEBUG-CFG: DWS entry " + plmidDWS.toString() + " - Operation " + iEntry.getOpType()
									+ " - isModifiedOnlyForSystem " + isSystemUpdateEntry);
						}
						else {
							throw new MatrixException("ERROR-CFG: DWS entry is null.");
						}

						// Updated effectivity: both effectivities are fetched in one query. The
						// code takes element 0 as REF and element 1 as DWS, following the order of
						// pidFilter.
						if (IPLMDicoServices.isAKindOf(iContext, plmidREF.getTypeName(), MX_TYPENAME_EFFECTIVITY)) {
							// REF Effectivity
							// Prepare query to retrieve the REF and DWS effectivity
							String pidFilter[] = new String[2];
							pidFilter[0] = plmidREF.getPid();
							pidFilter[1] = plmidDWS.getPid();
							StringList selectsObject = new StringList();
							selectsObject.addElement("physicalid");
							selectsObject.addElement("logicalid");
							selectsObject.addElement("majorid");
							selectsObject.addElement(MX_ATT_TYPE);

							selectsObject.addElement(MX_V_IO_EXPR_SELECTABLE);
							selectsObject.addElement(MX_V_WORSPACEID_PLMENTITY);

							// Check if we have a result for each (REF and DWS)
							BusinessObjectWithSelectList rslistRefDWSEff = BusinessObject.getSelectBusinessObjectData(iContext,
									pidFilter, selectsObject);
							if (null != rslistRefDWSEff && 2 == rslistRefDWSEff.size()) {
								// For the REF effectivity
								BusinessObjectWithSelect bowsREFEff = (BusinessObjectWithSelect)rslistRefDWSEff.getElement(0);
								if (null != bowsREFEff) {
									// For the DWS effectivity
									BusinessObjectWithSelect bowsDWSEff = (BusinessObjectWithSelect)rslistRefDWSEff.getElement(1);
									if (null != bowsDWSEff) {
										// get object instance
										Map<String, RelationshipWithSelect> effectivitiesMap = getInstanceFromEffectivities(iContext, rslistRefDWSEff);
										// Both effectivities must resolve to their instances,
										// giving two keys. The REF instance drives pairing, and
										// the DWS instance supplies the compiled form to back up.
										if (null != effectivitiesMap && null != effectivitiesMap.keySet() && 2 == effectivitiesMap.keySet().size()) {
											// Print trace and test data
											RelationshipWithSelect rwsInstRef =  (RelationshipWithSelect)effectivitiesMap.get(plmidREF.getPid());
											if (null == rwsInstRef) {
												throw new MatrixException("ERROR-CFG: Retrieved REF instance RSS is null.");
											}
											RelationshipWithSelect rwsDWSInst =  (RelationshipWithSelect)effectivitiesMap.get(plmidDWS.getPid());
											if (null == rwsDWSInst) {
												throw new MatrixException("ERROR-CFG: Retrieved DWS instance RSS is null.");
											}

											// Can now retrieve PLMID of instances
											PLMID plmidInstREF = PLMMatrixCoreServices.buildFromRws(iContext, rwsInstRef);

											// Test boolean attribute then binary
											boolean isConfiguredInstance = true;
											// Same flag, binary and pairing rules as for attached
											// effectivities, applied to the REF instance.
											String boolHasConfigEffectivity = rwsInstRef.getSelectData(MX_V_HAS_CONFIG_EFFECTIVITY);
											if (false == boolHasConfigEffectivity.equalsIgnoreCase("true")) {
												printObjectTrace("DEBUG-CFG: Effectivity is pointing a not configured REF instance (no boolean) ", plmidInstREF);
												isConfiguredInstance = false;
												setDWSinstNC.add(plmidInstREF);
												setRefinstNA.remove(plmidInstREF);
											}
											else {
												// Boolean is OK, test binary
												String compiledForm = rwsInstRef.getSelectData(MX_V_EFFECTIVITY_COMPILED_FORM_SELECTABLE);
												if (null == compiledForm || compiledForm.isEmpty()) {
													printObjectTrace("DEBUG-CFG: Effectivity is pointing a not configured REF instance (no binary) ", plmidInstREF);
													isConfiguredInstance = false;
													setDWSinstNC.add(plmidInstREF);
													setRefinstNA.remove(plmidInstREF);
												}
											}
											if (true == isConfiguredInstance) {
												// Add the PLMID to the missing configured instance data set
												if (true == setRefinstNA.contains(plmidInstREF)) {
													printObjectTrace("DEBUG-CFG: Remove not associated configured REF instance ", plmidInstREF);
													setRefinstNA.remove(plmidInstREF);
												}
												else {
													printObjectTrace("DEBUG-CFG: Add missing configured REF instance ", plmidInstREF);
													setRefinstMC.add(plmidInstREF);
												}
											}

											// Finally we only have to store effectivity data for process in execute
											// Warning, this part only performed for updated AND on system entries
											if (true == isSystemUpdateEntry) {
												ApplicabilitySRData histoApplicabilitySRData = null;
												// Rethrows the same exception unchanged.
												try {
													histoApplicabilitySRData = getHistorizationApplicabilityFromEffectivity(iContext, bowsDWSEff, _workspacePid);
												}
												catch (MatrixException e) {
													throw e;
												}
												if (null != histoApplicabilitySRData) {
													printTrace("DEBUG-CFG: Retrieved Historization Applicability has index=" + histoApplicabilitySRData._dependenciesIndex);
													// Get binary with select on Effectivity
													IConfigExpressionServices.ExpressionCfgData expressionData = new IConfigExpressionServices.ExpressionCfgData();
													expressionData.exprDefinition = bowsDWSEff.getSelectData(MX_V_IO_EXPR_SELECTABLE);
													// The expression and the compiled form must both be
													// non-empty for the backup to be stored; if either
													// is empty, the method throws.
													if (null != expressionData.exprDefinition && false == expressionData.exprDefinition.isEmpty()) {
														printTrace("DEBUG-CFG: DWS Effectivity BinaryExpression=" + expressionData.exprDefinition);
														// Take binary with data of the RWS
														expressionData.exprCompiledForm = rwsDWSInst.getSelectData(MX_V_EFFECTIVITY_COMPILED_FORM_SELECTABLE);
														if (null != expressionData.exprCompiledForm && false == expressionData.exprCompiledForm.isEmpty()) {
															printTrace("DEBUG-CFG: DWS Instance CompiledBinaryExpression=" + expressionData.exprCompiledForm);
															// We have all the data needed for future update, store in map for execute method
															printTrace("DEBUG-CFG: Store retrieved data into shared map.");
															DWSCfgObjectDataStructure dwsCfgObjectDataStructure = new DWSCfgObjectDataStructure();
															dwsCfgObjectDataStructure._binaryExprCfgData = expressionData;
															dwsCfgObjectDataStructure._applicabilitySRData = histoApplicabilitySRData;
															// Keyed by the DWS PLMID from getPLMID_WSP, which is
															// the key execute uses to read it back.
															_EffectivitiesBackupForDWSSync.put(plmidDWS, dwsCfgObjectDataStructure);
														}
														else {
															throw new MatrixException("ERROR-CFG: Retrieved DWS instance compiled binary is null or empty.");
														}
													}
													else {
														throw new MatrixException("ERROR-CFG: Retrieved DWS effectivity binary expression is null or empty.");
													}
												}
												else {
													// Treatment has to continue:
													// - Effectivity created on Desktop: loop made on attach operation.
													// - Effectivity from DWS2 to DWS1.
													printTrace("DEBUG-CFG: Current DWS effectivity doesn't pointing an Historization Applicability.");
												}
											}
										}
										else {
											throw new MatrixException("ERROR-CFG: Unable to retrieve instances RSS of effectivities.");
										}
									}
									else {
										throw new MatrixException("ERROR-CFG: Retrieved DWS Effectivity BOS is null.");
									}
								}
								else {
									throw new MatrixException("ERROR-CFG: Retrieved REF Effectivity BOS is null.");
								}
							}
							else {
								throw new MatrixException("ERROR-CFG: List of Effectivities BOS is of an unexpected size.");
							}
						}
						else if (IPLMDicoServices.isAKindOf(iContext, plmidREF.getTypeName(), MX_TYPENAME_INSTANCE)) {
							// Retrieve instances relationship objects data
							String pidFilterInst[] = new String[2];
							pidFilterInst[0] = plmidREF.getPid();
							pidFilterInst[1] = plmidDWS.getPid();
							StringList selectsObject = new StringList();
							selectsObject.addElement("physicalid");
							selectsObject.addElement("logicalid");
							selectsObject.addElement("majorid");
							selectsObject.addElement(MX_ATT_TYPE);
							selectsObject.addElement(MX_V_EFFECTIVITY_COMPILED_FORM_SELECTABLE);
							selectsObject.addElement(MX_V_HAS_CONFIG_EFFECTIVITY);

							// Check if we have the two result
							RelationshipWithSelectList rslistRefDWSInst = Relationship.getSelectRelationshipData(iContext, pidFilterInst, selectsObject);
							if (null != rslistRefDWSInst && 2 == rslistRefDWSInst.size()) {
								// For the REF relationship
								RelationshipWithSelect rwsRefInst = (RelationshipWithSelect)rslistRefDWSInst.getElement(0);
								// For the DWS relationship
								RelationshipWithSelect rwsDWSInst = (RelationshipWithSelect)rslistRefDWSInst.getElement(1);

								// Is it a configured instance
								boolean isConfiguredREFInstance = rwsRefInst.getSelectData(MX_V_HAS_CONFIG_EFFECTIVITY).equalsIgnoreCase("true");
								boolean isConfiguredDWSInstance = rwsDWSInst.getSelectData(MX_V_HAS_CONFIG_EFFECTIVITY).equalsIgnoreCase("true");

								// Cases: a REF instance configured with a binary takes part in
								// pairing. One configured without a binary is reported as not
								// configured. An unconfigured REF instance whose DWS instance is
								// configured is checked through the DWS effectivity. If neither is
								// configured, the entry is skipped.
								if (true == isConfiguredREFInstance) {
									String compiledForm = rwsRefInst.getSelectData(MX_V_EFFECTIVITY_COMPILED_FORM_SELECTABLE);
									if (null != compiledForm && false == compiledForm.isEmpty()) {
										// Retrieve the map of effectivities associated to both instances
										Map<String, BusinessObjectWithSelect> effectivitiesMap = getEffectivityFromInstances(iContext, rslistRefDWSInst);
										BusinessObjectWithSelect bowsCurrentEffectivityRef = (BusinessObjectWithSelect)effectivitiesMap.get(rwsRefInst.getSelectData("physicalid"));
										if (null == bowsCurrentEffectivityRef) {
											throw new MatrixException("ERROR-CFG: Unable to retrieve REF effectivity pointing REF instance " + plmidREF.toString());
										}
										// Get the input entry associated to the effectivity
										WSP_InputTableEntry entryEffectivityREF = iTable.getEntryFromSource(bowsCurrentEffectivityRef.getSelectData("physicalid"));

										// Check if it was present in missing list
										if (true == setRefinstMC.contains(plmidREF)) {
											printObjectTrace("DEBUG-CFG: Remove missing configured REF instance ", plmidREF);
											setRefinstMC.remove(plmidREF);

											// Check if the effectivity was newly configured while the DWS instance has already one
											if (entryEffectivityREF.isCreateOperation()
													&& null != effectivitiesMap.get(rwsDWSInst.getSelectData("physicalid"))) {
												printObjectTrace("DEBUG-CFG: Add newly configured REF instance already configured in DWS ", plmidREF);
												setDWSinstNCA.add(plmidREF);
											}
										}
										else if (null != entryEffectivityREF && true == isConfiguredDWSInstance && false == entryEffectivityREF.isUpdateOperation()) {
											printObjectTrace("DEBUG-CFG: Skip configured REF instance for which effectivity is not seen as to synchronize ", plmidREF);
										}
										else {
											// Finally we then know it's a non-configured associated instance
											printObjectTrace("DEBUG-CFG: Add not associated configured REF instance ", plmidREF);
											setRefinstNA.add(plmidREF);
										}
									}
									else {
										printObjectTrace("DEBUG-CFG: REF instance is not configured (no binary) ", plmidREF);
										setDWSinstNC.add(plmidREF);
										setRefinstMC.remove(plmidREF);
									}
								}
								else if (true == isConfiguredDWSInstance) {
									// Retrieve the effectivity pointing the DWS instance
									RelationshipWithSelectList rswsList = new RelationshipWithSelectList();
									rswsList.addElement(rwsDWSInst);
									BusinessObjectWithSelect bowsCurrentEffectivityDWS = (BusinessObjectWithSelect)getEffectivityFromInstances(iContext,
											rswsList).get(rwsDWSInst.getSelectData("physicalid"));
									if (null == bowsCurrentEffectivityDWS) {
										throw new MatrixException("ERROR-CFG: Unable to retrieve DWS effectivity pointing DWS instance " + plmidDWS.toString());
									}
									PLMID plmidEffDWS = PLMMatrixCoreServices.buildFromBows(iContext, bowsCurrentEffectivityDWS);
									WSP_InputTableEntry entryDWS = iTable.getEntryFromTarget(plmidEffDWS);
									if (null == entryDWS) {
										throw new MatrixException("ERROR-CFG: Unable to retrieve in workspace table effectivity " + plmidEffDWS);
									}
									// An unconfigured REF instance that is configured in DWS is
									// reported as synchronized without its effectivity when the
									// DWS effectivity's entry is a map operation and this update
									// is not system-only.
									if (entryDWS.isMapOperation() && false == isSystemUpdateEntry) {
										printObjectTrace("DEBUG-CFG: Add not associated configured REF instance ", plmidREF);
										setRefinstNA.add(plmidREF);
									}
								}
								// else skip not configured instances
								else {
									printObjectTrace("DEBUG-CFG: Skip not configured REF instance ", plmidREF);
								}

								// Backup DWS instance data to rewrite it in execute
								if (true == isSystemUpdateEntry) {
									InstanceDataBackup instanceDataBackup = new InstanceDataBackup();
									instanceDataBackup._plmid = plmidDWS;
									instanceDataBackup._compiledBinary = rwsDWSInst.getSelectData(MX_V_EFFECTIVITY_COMPILED_FORM_SELECTABLE);
									instanceDataBackup._hasConfigEffectivity = rwsDWSInst.getSelectData(MX_V_HAS_CONFIG_EFFECTIVITY);
									_InstancesBackupForDWSSync.add(instanceDataBackup);
								}
							}
							else {
								throw new MatrixException("ERROR-CFG: Unexpected size of RSS list, list should contains one instance RSS.");
							}
						}
					}
				}

				// Process missing instance entry associated with effectivity/instance delete operation
				if (_isConfigDataSyncCheckDetachActivated)
				{
					Set deletedSet = iTable.getListOfEntriesForOperation("Sync_Detach");
					int deletedCount = 0;
					if (null != deletedSet) {
						deletedCount = deletedSet.size();
					}
					printTrace("DEBUG-CFG: Size of detached entries : " + deletedCount);

					// Initialize detached specific result sets
					_referenceWithoutContextForDWSSyncCheck = new HashSet<PLMID>();
					_instanceWithoutEffectivityForDWSSyncCheck = new HashSet<PLMID>();
					_effectivityToRerouteForDWSSyncCheck = new HashSet<PLMID>();

					if (null != deletedSet) {
						Iterator iter = deletedSet.iterator();
						while (iter.hasNext()) {
							WSP_InputTableEntry iEntry = (WSP_InputTableEntry) iter.next();
							// Get the PLMID of the entry
							PLMID plmidComputed;
							PLMID plmidDWS = iEntry.getPLMID_WSP();
							if (null != plmidDWS) {
								printTrace("DEBUG-CFG: DWS entry " + plmidDWS.toString() + " - Operation " + iEntry.getOpType());
							}
							else {
								throw new MatrixException("ERROR-CFG: DWS entry is null.");
							}

							// Detached effectivity: find the DWS instance it pointed at and read
							// that instance's entry. A map entry means the instance stays
							// unsynchronized while its effectivity goes, so its REF PLMID joins
							// setRefinstMC. Any other non-delete entry means the instance remains,
							// and it is queued for the execute check that it lost its
							// configuration. A deleted instance needs nothing.
							if (IPLMDicoServices.isAKindOf(iContext, plmidDWS.getTypeName(), MX_TYPENAME_EFFECTIVITY)) {
								// Prepare query to retrieve the DWS effectivity
								String pidFilter[] = new String[1];
								pidFilter[0] = plmidDWS.getPid();
								StringList selectsObject = new StringList();
								selectsObject.addElement("physicalid");
								selectsObject.addElement("logicalid");
								selectsObject.addElement("majorid");
								selectsObject.addElement(MX_ATT_TYPE);

								// Check if we have only one result
								BusinessObjectWithSelectList rslistRefDWSEff = BusinessObject.getSelectBusinessObjectData(iContext,
										pidFilter, selectsObject);
								if (null != rslistRefDWSEff && 1 == rslistRefDWSEff.size()) {
									// For the DWS effectivity
									BusinessObjectWithSelect bowsDWSEff = (BusinessObjectWithSelect) rslistRefDWSEff.getElement(0);
									if (null != bowsDWSEff) {
										// get object instance
										Map<String, RelationshipWithSelect> effectivitiesMap = getInstanceFromEffectivities(iContext, rslistRefDWSEff);
										if (null != effectivitiesMap && null != effectivitiesMap.keySet() && 1 == effectivitiesMap.keySet().size()) {

											// Print trace and test data
											RelationshipWithSelect rwsInstDWS = (RelationshipWithSelect)effectivitiesMap.get(plmidDWS.getPid());
											if (null != rwsInstDWS) {

												// Check if the DWS instance is treated as to delete, retrieve its input table entry
												plmidComputed = PLMMatrixCoreServices.buildFromRws(iContext, rwsInstDWS);
												WSP_InputTableEntry entryDWS = iTable.getEntryFromTarget(plmidComputed);
												if (null != entryDWS) {
													if (true == entryDWS.isMapOperation()) {
														printObjectTrace("DEBUG-CFG: Add instance not updated but effectivity deleted ", entryDWS.getPLMID_REF());
														setRefinstMC.add(entryDWS.getPLMID_REF());
													}
													else if (false == entryDWS.isDeleteOperation()) {
														printObjectTrace("DEBUG-CFG: Add instance without effectivity ", plmidComputed);
														_instanceWithoutEffectivityForDWSSyncCheck.add(plmidComputed);
													}
												} else {
													throw new MatrixException("ERROR-CFG: Unable to retrieve in workspace table instance " + plmidComputed);
												}
											} else {
												throw new MatrixException("ERROR-CFG: Retrieved DWS instance RSS is null.");
											}
										} else {
											throw new MatrixException("ERROR-CFG: Unable to retrieve instances RSS of effectivities.");
										}
									} else {
										throw new MatrixException("ERROR-CFG: Retrieved DWS Effectivity BOS is null.");
									}
								} else {
									throw new MatrixException("ERROR-CFG: List of Effectivities BOS is of an unexpected size.");
								}
							} else if (IPLMDicoServices.isAKindOf(iContext, plmidDWS.getTypeName(), MX_TYPENAME_INSTANCE)) {
								// Retrieve instances relationship objects data
								String pidFilterInst[] = new String[1];
								pidFilterInst[0] = plmidDWS.getPid();
								StringList selectsObject = new StringList();
								selectsObject.addElement("physicalid");
								selectsObject.addElement("logicalid");
								selectsObject.addElement("majorid");
								selectsObject.addElement(MX_ATT_TYPE);
								selectsObject.addElement(MX_V_HAS_CONFIG_EFFECTIVITY);
								selectsObject.addElement(MX_V_EFFECTIVITY_COMPILED_FORM_SELECTABLE);

								// Check if we have only one result
								RelationshipWithSelectList rslistRefDWSInst = Relationship.getSelectRelationshipData(iContext, pidFilterInst, selectsObject);
								if (null != rslistRefDWSInst && 1 == rslistRefDWSInst.size()) {
									// For the DWS relationship
									RelationshipWithSelect rwsDWSInst = (RelationshipWithSelect)rslistRefDWSInst.getElement(0);

									// Check if it's a configured instance that points to an effectivity not deleted
									// First, retrieve the map of effectivities associated to DWS instances
									Map<String, BusinessObjectWithSelect> effectivitiesMap = getEffectivityFromInstances(iContext, rslistRefDWSInst);

									// Check if the effectivity is missing
									BusinessObjectWithSelect bowsCurrentEffectivityDWS =  (BusinessObjectWithSelect)effectivitiesMap.get(plmidDWS.getPid());

									if (null != bowsCurrentEffectivityDWS) {
										// Check if the effectivity is to reroute
										plmidComputed = PLMMatrixCoreServices.buildFromBows(iContext, bowsCurrentEffectivityDWS);
										WSP_InputTableEntry entryEffectivity = iTable.getEntryFromTarget(plmidComputed);
										if (null != entryEffectivity) {
											if (entryEffectivity.isUpdateOperation()) {
												printTrace("DEBUG-CFG: Log DWS effectivity update " + plmidComputed + " but delete of configured DWS instance " + plmidDWS);
												_effectivityToRerouteForDWSSyncCheck.add(plmidComputed);
											}
											else if (!entryEffectivity.isDeleteOperation()) {
												printTrace("DEBUG-CFG: Log delete configured DWS instance " + plmidDWS + " without DWS effectivity delete " + plmidComputed);
												setRefinstNA.add(plmidDWS);
											}
										} else {
											throw new MatrixException("ERROR-CFG: Unable to retrieve in workspace table effectivity " + plmidComputed);
										}
									}
									// else we're reprocessing a not configured instance
									else {
										printObjectTrace("DEBUG-CFG: Skip delete not configured DWS instance ", plmidDWS);
									}
								} else {
									throw new MatrixException("ERROR-CFG: Unexpected size of RSS list, list should contains one instance RSS.");
								}
							} else if (IPLMDicoServices.isAKindOf(iContext, plmidDWS.getTypeName(), MX_TYPENAME_CONTEXT)) {
								// Prepare query
								String pidFilter[] = new String[1];
								pidFilter[0] = plmidDWS.getPid();
								StringList selectsObject = new StringList();
								selectsObject.addElement("physicalid");
								selectsObject.addElement("logicalid");
								selectsObject.addElement("majorid");
								selectsObject.addElement(MX_ATT_TYPE);

								// Check if we have only one result
								BusinessObjectWithSelectList rslistContext = BusinessObject.getSelectBusinessObjectData(iContext,
										pidFilter, selectsObject);
								if (null != rslistContext && 1 == rslistContext.size()) {
									BusinessObjectWithSelect bowsDWSContext = (BusinessObjectWithSelect) rslistContext.getElement(0);
									if (null != bowsDWSContext) {
										// get owner
										BusinessObjectWithSelect bowsDWSOwner = getOwnerForConnection(iContext, bowsDWSContext,
												new StringList(new String[]{MX_V_HAS_CONFIG_CONTEXT_SELECTABLE}));
										if (null != bowsDWSOwner) {
											// Get the associated PLMID
											plmidComputed = PLMMatrixCoreServices.buildFromBows(iContext, bowsDWSOwner);
											WSP_InputTableEntry entryREFReference = iTable.getEntryFromTarget(plmidComputed);
											if (null != entryREFReference) {
												if (false == entryREFReference.isDeleteOperation()) {
													printObjectTrace("DEBUG-CFG: Reference with a context delete associated being processed ", plmidComputed);

													// Check if it's a context deleted but with a new one added at the same time
													if (false == setAddedContexts.contains(entryREFReference.getPLMID_REF())) {
														_referenceWithoutContextForDWSSyncCheck.add(plmidComputed);
														printObjectTrace("DEBUG-CFG: Add reference without context ", plmidComputed);
													}
													else {
														printObjectTrace("DEBUG-CFG: "
																+ " Reference with a context delete will not be checked as a delete because another context is being attached", plmidComputed);
													}
												}
											}
											else {
												throw new MatrixException("ERROR-CFG: Unable to retrieve in workspace table owner of context " + plmidComputed);
											}
										}
										else {
											throw new MatrixException("ERROR-CFG: Unable to retrieve owner of context.");
										}
									}
									else {
										throw new MatrixException("ERROR-CFG: Retrieved DWS Context BOS is null.");
									}
								}
								else {
									throw new MatrixException("ERROR-CFG: List of Context BOS is of an unexpected size.");
								}
							}
						}
					}
				}

				// Log errors (no specific test at this pass).
				String errorLog = "";
				if (false == setRefinstMC.isEmpty()) {
					errorLog +=    "ERROR-CFG: Following REF Instances are missing for synchronization :\r\n"
							+ setRefinstMC.toString()
							+ "\r\n";
				}
				if (false == setDWSinstNC.isEmpty()) {
					errorLog +=    "ERROR-CFG: Following REF Instances are not configured but a pointing effectivity is existing :\r\n"
							+ setDWSinstNC.toString()
							+ "\r\n";
				}
				if (false == setDWSinstNCA.isEmpty()) {
					errorLog +=    "ERROR-CFG: Following REF Instances are newly configured but is already configured in DWS :\r\n"
							+ setDWSinstNCA.toString()
							+ "\r\n";
				}
				if (false == setRefinstNA.isEmpty()) {
					errorLog +=    "ERROR-CFG: Following REF Instances are synchronized without their associated effectivity :\r\n"
						+ setRefinstNA.toString()
						+ "\r\n";
				}
				if (false == setRefrefMC.isEmpty()) {
					errorLog +=    "ERROR-CFG: Following REF References are missing for synchronization :\r\n"
							+ setRefrefMC.toString()
							+ "\r\n";
				}
				if (false == setRefrefNC.isEmpty()) {
					errorLog +=    "ERROR-CFG: Following REF References are not configured have a context :\r\n"
							+ setRefrefNC.toString()
							+ "\r\n";
				}

				// The check can be deactivated by environment variable
				if (false == errorLog.isEmpty() && true == _isConfigDataSyncCheckActivated) {
					// Log error, don't throw exception at this step, let the Postfatal process to block the process
					System.err.println("ERROR-CFG: Check of configuration data consistency during synchronize operation failed.");
					System.err.println(errorLog);
					try {
						Iterator iter = setRefinstMC.iterator();
						while (iter.hasNext()) {
							PLMID aPlmid = (PLMID)iter.next();
							ioDataSetWriter.openRecordUpdateForWrite(aPlmid);
							ioErrorManager.PostFatalError("DWS_MissingInstanceSynchronize", "PLMServerActionErrors", null);
							ioDataSetWriter.closeRecordUpdate();
						}
						iter = setDWSinstNC.iterator();
						while (iter.hasNext()) {
							PLMID aPlmid = (PLMID)iter.next();
							ioDataSetWriter.openRecordUpdateForWrite(aPlmid);
							ioErrorManager.PostFatalError("DWS_InstanceNotConfiguredSynchronize", "PLMServerActionErrors", null);
							ioDataSetWriter.closeRecordUpdate();
						}
						iter = setDWSinstNCA.iterator();
						while (iter.hasNext()) {
							PLMID aPlmid = (PLMID)iter.next();
							ioDataSetWriter.openRecordUpdateForWrite(aPlmid);
							ioErrorManager.PostFatalError("DWS_AlreadyConfiguredInstanceSynchronize", "PLMServerActionErrors", null);
							ioDataSetWriter.closeRecordUpdate();
						}
						iter = setRefinstNA.iterator();
						while (iter.hasNext()) {
							PLMID aPlmid = (PLMID)iter.next();
							ioDataSetWriter.openRecordUpdateForWrite(aPlmid);
							ioErrorManager.PostFatalError("DWS_MissingEffectivitySynchronize", "PLMServerActionErrors", null);
							ioDataSetWriter.closeRecordUpdate();
						}
						if (_isConfigDataSyncCheckDetachActivated)
						{
							iter = setRefrefMC.iterator();
							while (iter.hasNext()) {
								PLMID aPlmid = (PLMID)iter.next();
								ioDataSetWriter.openRecordUpdateForWrite(aPlmid);
								ioErrorManager.PostFatalError("DWS_MissingConfiguredReferenceSynchronize", "PLMServerActionErrors", null);
								ioDataSetWriter.closeRecordUpdate();
							}
							iter = setRefrefNC.iterator();
							while (iter.hasNext()) {
								PLMID aPlmid = (PLMID)iter.next();
								ioDataSetWriter.openRecordUpdateForWrite(aPlmid);
								ioErrorManager.PostFatalError("DWS_NotConfiguredReferenceSynchronize", "PLMServerActionErrors", null);
								ioDataSetWriter.closeRecordUpdate();
							}
						}
					}
					catch (IOException e) {
						throw new MatrixException("ERROR-CFG: Check of configuration data consistency during synchronize operation failed.");
					}
				}
			}
			else if (iTable.isDeliverOperation()) {
				if (true == _isConfigDataDeliverCheckActivated) {
					// Prepare the integrity check loop on DWS entries do deliver operations
					int deliveredCount = 0;
					Set addedSet = iTable.getListOfEntriesForOperation("Deliv_Create");

					// Only treat Deliv_Create entries
					if (null != addedSet) {
						deliveredCount = addedSet.size();
					}
					printTrace("DEBUG-CFG: Size of created entries : " + deliveredCount);

					// Initialize scope specific result sets
					Set<PLMID> setDwsEntryAlreadyConfigured = new HashSet<PLMID>();

					if (null != addedSet) {
						// Iterate on added entries to search for associated entry on REF that is already configured
						Iterator iter = addedSet.iterator();
						while (iter.hasNext()) {
							WSP_InputTableEntry iEntry = (WSP_InputTableEntry) iter.next();

							// An entry verify the WSP_InputTableEntry interface
							PLMID plmidComputed;
							PLMID plmidDWS = iEntry.getPLMID_WSP();
							if (null != plmidDWS) {
								printTrace("DEBUG-CFG: DWS entry " + plmidDWS.toString() + " - Operation " + iEntry.getOpType()
										+ " - isModifiedOnlyForSystem " + iEntry.isModifiedOnlyForSystem());
							}
							else {
								throw new MatrixException("ERROR-CFG: DWS entry is null.");
							}

							// Created DWS effectivity: find its DWS instance and take that
							// instance's REF PLMID from the table. The DWS instance is reported
							// when the REF instance is already pointed at by an effectivity.
							if (IPLMDicoServices.isAKindOf(iContext, plmidDWS.getTypeName(), MX_TYPENAME_EFFECTIVITY)) {
								String pidFilter[] = new String[1];
								pidFilter[0] = plmidDWS.getPid();
								StringList selectsObject = new StringList();
								selectsObject.addElement("physicalid");
								selectsObject.addElement("logicalid");
								selectsObject.addElement("majorid");
								selectsObject.addElement(MX_ATT_TYPE);

								// Check if we have only one result
								BusinessObjectWithSelectList rslistRefDWSEff = BusinessObject.getSelectBusinessObjectData(iContext,
										pidFilter, selectsObject);
								if (null != rslistRefDWSEff && 1 == rslistRefDWSEff.size()) {
									// For the DWS effectivity
									BusinessObjectWithSelect bowsDWSEff = (BusinessObjectWithSelect)rslistRefDWSEff.getElement(0);
									if (null != bowsDWSEff) {
										// get object instance
										Map<String, RelationshipWithSelect> effectivitiesMap = getInstanceFromEffectivities(iContext, rslistRefDWSEff);
										if (null != effectivitiesMap && null != effectivitiesMap.keySet() && 1 == effectivitiesMap.keySet().size()) {

											// Print trace and test data
											RelationshipWithSelect rwsInstDWS =  (RelationshipWithSelect)effectivitiesMap.get(plmidDWS.getPid());
											if (null != rwsInstDWS) {

												// Retrieve the input table entry of the DWS instance
												plmidComputed = PLMMatrixCoreServices.buildFromRws(iContext, rwsInstDWS);
												// The instance must have a table entry, or the
												// method throws. An entry without a REF PLMID is
												// skipped without a report.
												WSP_InputTableEntry entryDWS = iTable.getEntryFromSource(plmidComputed);
												if (null != entryDWS) {
													PLMID plmidDWSRef = entryDWS.getPLMID_REF();
													if (null != plmidDWSRef) {
														// Search in REF the matching instance
														String pidFilterInst[] = new String[1];
														pidFilterInst[0] = plmidDWSRef.getPid();
														StringList selectsObjectInst = new StringList();
														selectsObjectInst.addElement("physicalid");
														selectsObjectInst.addElement("logicalid");
														selectsObjectInst.addElement("majorid");
														selectsObjectInst.addElement(MX_ATT_TYPE);
														selectsObjectInst.addElement(MX_V_EFFECTIVITY_COMPILED_FORM_SELECTABLE);
														selectsObjectInst.addElement(MX_V_HAS_CONFIG_EFFECTIVITY);

														// Check if we have only one result
														RelationshipWithSelectList rslistRefDWSInst = Relationship.getSelectRelationshipData(iContext, pidFilterInst, selectsObjectInst);
														if (null != rslistRefDWSInst && 1 == rslistRefDWSInst.size()) {
															// For the REF relationship
															RelationshipWithSelect rwsRefInst = (RelationshipWithSelect)rslistRefDWSInst.getElement(0);
															// getEffectivityFromInstances keys by instance pid,
															// so a missing key means the REF instance has no
															// effectivity and nothing is reported.
															BusinessObjectWithSelect bowsREFEff = (BusinessObjectWithSelect)getEffectivityFromInstances(iContext, rslistRefDWSInst).get(plmidDWSRef.getPid());
															if (null != bowsREFEff) {
																printObjectTrace("DEBUG-CFG: Add newly configured DWS instance already configured in REF ", plmidComputed);
																setDwsEntryAlreadyConfigured.add(plmidComputed);
															}
														}
														else {
															throw new MatrixException("ERROR-CFG: Unexpected size of RSS list, list should contains one instance RSS.");
														}
													}
												} else {
													throw new MatrixException("ERROR-CFG: Unable to retrieve in workspace table instance " + plmidComputed);
												}
											} else {
												throw new MatrixException("ERROR-CFG: Retrieved DWS instance RSS is null.");
											}
										} else {
											throw new MatrixException("ERROR-CFG: Unable to retrieve instances RSS of effectivities.");
										}
									} else {
										throw new MatrixException("ERROR-CFG: Retrieved DWS Effectivity BOS is null.");
									}
								} else {
									throw new MatrixException("ERROR-CFG: List of Effectivities BOS is of an unexpected size.");
								}
							}
						}
					}

					// Log errors (no specific test at this pass).
					String errorLog = "";
					if (false == setDwsEntryAlreadyConfigured.isEmpty()) {
						errorLog +=    "ERROR-CFG: Following DWS Instances are newly configured but are already configured in DWS :\r\n"
								+ setDwsEntryAlreadyConfigured.toString()
								+ "\r\n";
					}
					// No flag test here, because the whole scan already sits under the deliver
					// check.
					if (false == errorLog.isEmpty()) {
						// Log error, don't throw exception at this step, let the Postfatal process to block the process
						System.err.println("ERROR-CFG: Check of configuration data consistency during deliver operation failed.");
						System.err.println(errorLog);
						try {
							Iterator iter = setDwsEntryAlreadyConfigured.iterator();
							while (iter.hasNext()) {
								PLMID aPlmid = (PLMID)iter.next();
								ioDataSetWriter.openRecordUpdateForWrite(aPlmid);
								ioErrorManager.PostFatalError("DWS_AlreadyConfiguredInstanceDeliver", "PLMServerActionErrors", null);
								ioDataSetWriter.closeRecordUpdate();
							}
						}
						catch (IOException e) {
							throw new MatrixException("ERROR-CFG: Check of configuration data consistency during deliver operation failed.");
						}
					}
				}
			}
		}
		else {
			// Without a workspace pid nothing is stored, so a following execute also throws.
			throw new MatrixException("ERROR-CFG: Unable to retrieve workspace pid");
		}
		printTrace("DEBUG-CFG: << CfgDataRefresh::prepare()");
	}

	/**
	 * Overload of the execute method of an user data refresh service.
	 *
	 * @param iContext
	 *            The user context
	 * @param iTable
	 *            The data table to process
	 * @param ioDataSetWriter
	 *            The output data set writer
	 * @param ioErrorManager
	 *            The error manager to update in case of problem
	 * @throws MatrixException
	 */
	@Override
	public void execute(Context iContext, WSP_InputTable iTable, PLMDataSetWriter ioDataSetWriter,
			ErrorManager ioErrorManager) throws MatrixException {
		// Requires the pid stored by prepare. On a normal return it frees each per-operation field
		// and resets the pid, so a second execute without a new prepare throws.
		printTrace("DEBUG-CFG: >> CfgDataRefresh::execute()");
		printObjectTrace("DEBUG-CFG: Print WSP_InputTable=", iTable);

		if (null != _workspacePid && false == _workspacePid.isEmpty()) {
			// Make sure the role cache is created
			if (null == _roleCategoryCache) {
				_roleCategoryCache = new SR(iContext);
			}
			if (null == _SROptions) {
				_SROptions = new SROptions(_roleCategoryCache);
			}

			// Select the appropriate process method depending on the DRS operaton: deliver or synchronize
			if (iTable.isDeliverOperation()) {
				updateCfgDataAtDWSDeliver(iContext, iTable, ioDataSetWriter, ioErrorManager);
			} else if (iTable.isSynchronizeOperation()) {
				updateCfgDataAtDWSSync(iContext, iTable, ioDataSetWriter, ioErrorManager);
			}

			// Release memory
			if (null != _EffectivitiesBackupForDWSSync) {
				_EffectivitiesBackupForDWSSync.clear();
				_EffectivitiesBackupForDWSSync = null;
			}
			if (null != _InstancesBackupForDWSSync) {
				_InstancesBackupForDWSSync.clear();
				_InstancesBackupForDWSSync = null;
			}

			// Release integrity check memory
			if (null != _referenceWithoutContextForDWSSyncCheck) {
				_referenceWithoutContextForDWSSyncCheck.clear();
				_referenceWithoutContextForDWSSyncCheck = null;
			}
			if (null != _instanceWithoutEffectivityForDWSSyncCheck) {
				_instanceWithoutEffectivityForDWSSyncCheck.clear();
				_instanceWithoutEffectivityForDWSSyncCheck = null;
			}
			if (null != _effectivityToRerouteForDWSSyncCheck) {
				_effectivityToRerouteForDWSSyncCheck.clear();
				_effectivityToRerouteForDWSSyncCheck = null;
			}

			// Clear the current workspace
			_workspacePid = null;
		}
		else {
			throw new MatrixException("ERROR-CFG: Call to execute() but prepare() hasn't been called to retrieve workspace pid.");
		}
		printTrace("DEBUG-CFG: << CfgDataRefresh::execute()");
	}

	/**
	 * Private routine called during synchronize phase of the refresh service
	 * execution. Restores the instance data backed up in prepare, checks the
	 * consistency of detached data and updates the effectivities modified
	 * only for system.
	 *
	 * @param iContext
	 *            The user context
	 * @param iTable
	 *            The data table to process
	 * @param ioDataSetWriter
	 *            The output data set writer
	 * @param ioErrorManager
	 *            The error manager to update in case integrity check fail
	 * @throws MatrixException
	 */
	private void updateCfgDataAtDWSSync(Context iContext, WSP_InputTable iTable, PLMDataSetWriter ioDataSetWriter,
			ErrorManager ioErrorManager) throws MatrixException {
		printTrace("DEBUG-CFG: >> CfgDataRefresh::updateCfgDataAtDWSSync()");

		// Guards: the table must be a synchronize, and prepare must have allocated both backups;
		// otherwise the method throws.
		if (false == iTable.isSynchronizeOperation()) {
			throw new MatrixException("ERROR-CFG: Call to updateCfgDataAtDWSSync() but iTable isn't a synchronizeOperation.");
		} else if (null == _EffectivitiesBackupForDWSSync || null == _InstancesBackupForDWSSync) {
			throw new MatrixException("ERROR-CFG: SharedMap is null, call to prepare() hasn't been done.");
		} else {
			// Make sure the role cache is created
			if (null == _roleCategoryCache) {
				_roleCategoryCache = new SR(iContext);
			}
			if (null == _SROptions) {
				_SROptions = new SROptions(_roleCategoryCache);
			}

			// Rewrite all memorized instance data before the second pass
			for (InstanceDataBackup instanceDataBackup : _InstancesBackupForDWSSync) {
				printTrace("DEBUG-CFG: Rewrite data for instance " + instanceDataBackup._plmid.toString()
						+ ", hasConfigEffectivity=" + instanceDataBackup._hasConfigEffectivity
						+ ", compiledBinary=" + instanceDataBackup._compiledBinary.toString());
				String rsrwslistPID[] = new String[1];
				rsrwslistPID[0] = instanceDataBackup._plmid.getPid();
				StringList selectsObject = new StringList();
				selectsObject.addElement("physicalid");

				// Check if we have only one result
				RelationshipWithSelectList rslistInst = Relationship.getSelectRelationshipData(iContext, rsrwslistPID, selectsObject);
				if (null != rslistInst && 1 == rslistInst.size()) {
					RelationshipWithSelect rwsInst = (RelationshipWithSelect)rslistInst.getElement(0);
					// set attributes
					AttributeList attArrayNeutralUnit = new AttributeList(2);
					Attribute attCompiledForm = new Attribute(new AttributeType(MX_ATT_V_EFFECTIVITY_COMPILED_FORM), instanceDataBackup._compiledBinary);
					attArrayNeutralUnit.addElement(attCompiledForm);
					Attribute attHasConfigEffectivity = new Attribute(new AttributeType(MX_ATT_V_HAS_CONFIG_EFFECTIVITY), instanceDataBackup._hasConfigEffectivity);
					attArrayNeutralUnit.addElement(attHasConfigEffectivity);

					// Apply data on instance
					rwsInst.setAttributes(iContext, attArrayNeutralUnit);
				}
				else {
					throw new MatrixException("ERROR-CFG: Unexpected size of RSS list, list should contains one instance RSS.");
				}
			}

			// Perform the configuration data consistency check
			try {
				// Test instances whose effectivity has been detached
				if (null != _instanceWithoutEffectivityForDWSSyncCheck) {
					Iterator iter = _instanceWithoutEffectivityForDWSSyncCheck.iterator();
					while (iter.hasNext()) {
						PLMID aPlmid = (PLMID)iter.next();
						printTrace("DEBUG-CFG: Check DWS instance isn't configured " + aPlmid);
						String rsrwslistPID[] = new String[1];
						rsrwslistPID[0] = aPlmid.getPid();
						StringList selectsObject = new StringList();
						selectsObject.addElement("physicalid");
						selectsObject.addElement("logicalid");
						selectsObject.addElement("majorid");
						selectsObject.addElement(MX_ATT_TYPE);
						selectsObject.addElement(MX_V_HAS_CONFIG_EFFECTIVITY);
						selectsObject.addElement(MX_V_EFFECTIVITY_COMPILED_FORM_SELECTABLE);

						// Check if we have only one result
						RelationshipWithSelectList rslistInst = Relationship.getSelectRelationshipData(iContext, rsrwslistPID, selectsObject);
						if (null != rslistInst && 1 == rslistInst.size()) {
							RelationshipWithSelect rwsInst = (RelationshipWithSelect)rslistInst.getElement(0);
							// The instance is still configured if the boolean is set or a binary remains
							boolean exceptionToThrow = false;
							String boolHasConfigEffectivity = rwsInst.getSelectData(MX_V_HAS_CONFIG_EFFECTIVITY);
							if (true == boolHasConfigEffectivity.equalsIgnoreCase("true")) {
								exceptionToThrow = true;
							}
							else {
								String compiledForm = rwsInst.getSelectData(MX_V_EFFECTIVITY_COMPILED_FORM_SELECTABLE);
								if (false == compiledForm.isEmpty()) {
									exceptionToThrow = true;
								}
							}
							if (true == exceptionToThrow) {
								// Log error, don't throw exception at this step, let the Postfatal process to block the process
								printTrace("ERROR-CFG: Following DWS instance " + aPlmid + " has been synchronized without its effectivity");
								ioDataSetWriter.openRecordUpdateForWrite(aPlmid);
								ioErrorManager.PostFatalError("DWS_MissingEffectivitySynchronize", "PLMServerActionErrors", null);
								ioDataSetWriter.closeRecordUpdate();
							}
						}
						else {
							throw new MatrixException("ERROR-CFG: Unexpected size of RSS list, list should contains one instance RSS.");
						}
					}
				}

				// Test references whose context has been detached
				if (null != _referenceWithoutContextForDWSSyncCheck) {
					Iterator iter = _referenceWithoutContextForDWSSyncCheck.iterator();
					while (iter.hasNext()) {
						PLMID aPlmid = (PLMID)iter.next();
						printTrace("DEBUG-CFG: Check DWS reference has no context " + aPlmid);
						String pidFilter[] = new String[1];
						pidFilter[0] = aPlmid.getPid();
						StringList selectsObject = new StringList();
						selectsObject.addElement("physicalid");
						selectsObject.addElement("logicalid");
						selectsObject.addElement("majorid");
						selectsObject.addElement(MX_ATT_TYPE);
						selectsObject.addElement(MX_V_HAS_CONFIG_CONTEXT_SELECTABLE);

						// Check if we have only one result
						BusinessObjectWithSelectList rslistRef = BusinessObject.getSelectBusinessObjectData(iContext, pidFilter, selectsObject);
						if (null != rslistRef && 1 == rslistRef.size()) {
							BusinessObjectWithSelect bowsDWS = (BusinessObjectWithSelect)rslistRef.getElement(0);
							if (null != bowsDWS) {
								String boolHasConfigContext = bowsDWS.getSelectData(MX_V_HAS_CONFIG_CONTEXT_SELECTABLE);
								// A reference that lost its context but still has its
								// config-context flag at "true" is reported.
								if (true == boolHasConfigContext.equalsIgnoreCase("true")) {
									// Log error, don't throw exception at this step, let the Postfatal process to block the process
									printTrace("ERROR-CFG: Following DWS reference " + aPlmid + " has been synchronized without its context");
									ioDataSetWriter.openRecordUpdateForWrite(aPlmid);
									ioErrorManager.PostFatalError("DWS_ConfiguredReferenceWithoutContextSynchronize", "PLMServerActionErrors", null);
									ioDataSetWriter.closeRecordUpdate();
								}
							}
							else {
								throw new MatrixException("ERROR-CFG: Retrieved DWS Reference BOS is null.");
							}
						}
						else {
							throw new MatrixException("ERROR-CFG: List of Reference BOS is of an unexpected size.");
						}
					}
				}

				// Test effectivities that haven't been rerouted
				if (null != _effectivityToRerouteForDWSSyncCheck) {
					Iterator iter = _effectivityToRerouteForDWSSyncCheck.iterator();
					while (iter.hasNext()) {
						PLMID aPlmid = (PLMID)iter.next();
						printTrace("DEBUG-CFG: Check DWS effectivity has been rerouted to an existing instance " + aPlmid);
						String rsrwslistPID[] = new String[1];

						// Prepare a query to retrieve the DWS effectivity
						rsrwslistPID[0] = aPlmid.getPid();
						StringList selectsObject = new StringList();
						selectsObject.addElement("physicalid");
						selectsObject.addElement("logicalid");
						selectsObject.addElement("majorid");
						selectsObject.addElement(MX_ATT_TYPE);

						// Check if we have only one result
						BusinessObjectWithSelectList rsBwsListEffectivity = BusinessObject.getSelectBusinessObjectData(iContext,
								rsrwslistPID, selectsObject);
						if (null != rsBwsListEffectivity && 1 == rsBwsListEffectivity.size()) {
							BusinessObjectWithSelect bowsCurrentEffectivity = (BusinessObjectWithSelect)rsBwsListEffectivity.getElement(0);
							if (null != bowsCurrentEffectivity) {
								// Get the DWS instance Relationship with Select associated to the effectivity
								Map<String, RelationshipWithSelect> iMap = getInstanceFromEffectivities(iContext, rsBwsListEffectivity);

								if (null != iMap && null != iMap.keySet() && 1 == iMap.keySet().size()) {
									// Retrieve DWS relationship
									RelationshipWithSelect rwsDWSInst = null;
									rwsDWSInst = iMap.get(aPlmid.getPid());
									if (null != rwsDWSInst) {
										PLMID plmidDWS = PLMMatrixCoreServices.buildFromRws(iContext, rwsDWSInst);
										WSP_InputTableEntry entryDWS = iTable.getEntryFromTarget(plmidDWS);
										if (null != entryDWS) {
											// Test if the effectivity as been attached
											if (false == entryDWS.isCreateOperation() && false == entryDWS.isUpdateOperation()) {
												// Instance is always attached to REF effectivity
												printTrace("ERROR-CFG: Following DWS effectivity " + aPlmid + " hasn't been rerouted, always pointing DWS instance " + entryDWS.getPLMID_REF());
												ioDataSetWriter.openRecordUpdateForWrite(entryDWS.getPLMID_REF());
												ioErrorManager.PostFatalError("DWS_MissingEffectivitySynchronize", "PLMServerActionErrors", null);
												ioDataSetWriter.closeRecordUpdate();
											}
										} else {
											throw new MatrixException("ERROR-CFG: Unable to retrieve in workspace table instance " + plmidDWS);
										}
									}
									else {
										throw new MatrixException("ERROR-CFG: Retrieved DWS instance RSS is null.");
									}
								}
								else {
									throw new MatrixException("ERROR-CFG: Unable to retrieve instances RSS of effectivities.");
								}
							}
							else {
								throw new MatrixException("ERROR-CFG: Retrieved DWS Effectivity BOS is null.");
							}
						}
						else {
							throw new MatrixException("ERROR-CFG: List of Effectivities BOS is of an unexpected size.");
						}
					}
				}
			}
			catch (IOException e) {
				throw new MatrixException("ERROR-CFG: Check of configuration data consistency during synchronize operation failed.");
			}

			// Now treat updated entries for which isModifiedOnlyForSystem
			Set updatedSet = iTable.getListOfEntriesForOperation("Sync_Update");

			if (null != updatedSet && false == updatedSet.isEmpty()) {
				int updatedCount = updatedSet.size();

				printTrace("DEBUG-CFG: Size of updated entries : " + updatedCount);

				Iterator iter = updatedSet.iterator();
				while (iter.hasNext()) {
					WSP_InputTableEntry iEntry = (WSP_InputTableEntry) iter.next();
					PLMID plmidWSP = iEntry.getPLMID_WSP();
					PLMID plmidREF = iEntry.getPLMID_REF();
					if (null != plmidWSP && null != plmidREF) {
						boolean isModifiedOnlyForSystem = iEntry.isModifiedOnlyForSystem();
						printTrace("DEBUG-CFG: DWS entry " + plmidWSP.toString() + " - Operation " + iEntry.getOpType()
								+ " - isModifiedOnlyForSystem " + isModifiedOnlyForSystem);
						printTrace("DEBUG-CFG: REF entry " + plmidREF.toString() + " - Operation " + iEntry.getOpType()
								+ " - isModifiedOnlyForSystem " + isModifiedOnlyForSystem);

						// The type is tested on the DWS PLMID. A system-only effectivity without a
						// stored backup throws.
						if (true == iEntry.isModifiedOnlyForSystem() &&
								IPLMDicoServices.isAKindOf(iContext, plmidWSP.getTypeName(), MX_TYPENAME_EFFECTIVITY)) {

							// Retrieve previously stored data
							DWSCfgObjectDataStructure dwsCfgObjectDataStructure = _EffectivitiesBackupForDWSSync.get(plmidWSP);
							if (null == dwsCfgObjectDataStructure) {
								throw new MatrixException("ERROR-CFG: Unable to retrieve stored data for DWSCfgObject with PLMID " + plmidWSP);
							} else {
								// Retrieve data of both effectivities
								String pidFilter[] = new String[2];
								pidFilter[0] = plmidWSP.getPid();
								pidFilter[1] = plmidREF.getPid();
								StringList selectsObject = new StringList();
								selectsObject.addElement("physicalid");
								selectsObject.addElement("logicalid");
								selectsObject.addElement("majorid");
								selectsObject.addElement(MX_ATT_TYPE);
								selectsObject.addElement(MX_V_IO_EXPR_SELECTABLE);
								BusinessObjectWithSelectList rsBwsListEffectivity = BusinessObject.getSelectBusinessObjectData(iContext,
										pidFilter, selectsObject);
								if (null != rsBwsListEffectivity && 2 == rsBwsListEffectivity.size()) {
									// For the DWS effectivity
									BusinessObjectWithSelect bowsDWSEff = (BusinessObjectWithSelect)rsBwsListEffectivity.getElement(0);
									// For the REF effectivity
									BusinessObjectWithSelect bowsREFEff = (BusinessObjectWithSelect)rsBwsListEffectivity.getElement(1);
									if (null != bowsDWSEff && null != bowsREFEff) {
										// Print stored context for debug purpose (check the order of Sync entries)
										ApplicabilitySRData applicabilityBeforeSync = dwsCfgObjectDataStructure._applicabilitySRData;
										printTrace("DEBUG-CFG: Pointed NameEffectivity before sync has index=" + applicabilityBeforeSync._dependenciesIndex);

										// Retrieve DWS and REF binary before sync
										IConfigHistorizationServices.DWS_REF_BinaryExpr_Container container = new IConfigHistorizationServices.DWS_REF_BinaryExpr_Container();
										// Get DWS binaries
										container.dws_binaryExpr = dwsCfgObjectDataStructure._binaryExprCfgData;
										printTrace("DEBUG-CFG: DWS Effectivity before sync BinaryExpression=" + container.dws_binaryExpr.exprDefinition);
										printTrace("DEBUG-CFG: DWS Instance before sync CompiledBinaryExpression=" + container.dws_binaryExpr.exprCompiledForm);

										// Get REF binaries
										container.ref_binaryExpr = new IConfigExpressionServices.ExpressionCfgData();
										container.ref_binaryExpr.exprDefinition = bowsREFEff.getSelectData(MX_V_IO_EXPR_SELECTABLE);
										if (null != container.ref_binaryExpr.exprDefinition && false == container.ref_binaryExpr.exprDefinition.isEmpty()) {
											printTrace("DEBUG-CFG: Ref Effectivity BinaryExpression=" + container.ref_binaryExpr.exprDefinition);

											// Get Compiled form on root instances
											Map<String, RelationshipWithSelect> iMap = getInstanceFromEffectivities(iContext, rsBwsListEffectivity);
											if (null != iMap && null != iMap.keySet() && 2 == iMap.keySet().size()) {
												// Retrieve DWS and REF relationships
												RelationshipWithSelect rwsDWSInst = null;
												RelationshipWithSelect rwsREFInst = null;
												rwsDWSInst = iMap.get(plmidWSP.getPid());
												rwsREFInst = iMap.get(plmidREF.getPid());

												// Complete retrieve binary
												if (null != rwsDWSInst && null != rwsREFInst) {
													container.ref_binaryExpr.exprCompiledForm = rwsREFInst.getSelectData(MX_V_EFFECTIVITY_COMPILED_FORM_SELECTABLE);
													if (null != container.ref_binaryExpr.exprCompiledForm && false == container.ref_binaryExpr.exprCompiledForm.isEmpty()) {
														printTrace("DEBUG-CFG: Ref Instance CompiledBinaryExpression=" + container.ref_binaryExpr.exprCompiledForm);
														// Update previously retrieved binary with data for both instances
														IConfigExpressionServices.ExpressionCfgData updatedExpression = null;
														try {
															// The historization service is fetched once and
															// cached in the field; a null result throws.
															if (null == _cfgHistorizationServices) {
																_cfgHistorizationServices = ConfigServicesToolbox.getConfigHistorizationServices();
																if (null == _cfgHistorizationServices) {
																	throw new MatrixException("ERROR-CFG: Unable to retrieve interface IConfigHistorizationServices.");
																}
															}
															// Any exception here, including the one thrown just
															// above, is rewrapped as a MatrixException that
															// carries its toString text.
															updatedExpression = _cfgHistorizationServices.updateDWSExpressionWithREFExpression(
																	container,
																	applicabilityBeforeSync._dependenciesIndex,
																	_workspacePid);
														} catch (Exception e) {
															throw new MatrixException("ERROR-CFG:" + e.toString());
														}
														// Both parts of the result must be present before
														// anything is written.
														if (null != updatedExpression && null != updatedExpression.exprDefinition
																&& null != updatedExpression.exprCompiledForm) {
															printTrace("DEBUG-CFG: Updated DWS after sync BinaryExpression=" + updatedExpression.exprDefinition);
															printTrace("DEBUG-CFG: Updated DWS after sync CompiledBinaryExpression=" + updatedExpression.exprCompiledForm);
															// The new expression goes on the DWS effectivity and
															// the new compiled form on the DWS instance. The
															// instance's flag is copied from the REF instance.
															bowsDWSEff.setAttributeValue(iContext, MX_ATT_V_IO_EXPR, updatedExpression.exprDefinition);

															// Attributes are unitary so we can directly set new values
															AttributeList attArrayNeutralUnit = new AttributeList(2);
															Attribute attCompiledForm = new Attribute(new AttributeType(MX_ATT_V_EFFECTIVITY_COMPILED_FORM),
																	updatedExpression.exprCompiledForm);
															attArrayNeutralUnit.addElement(attCompiledForm);
															Attribute attHasConfigEffectivity = new Attribute(new AttributeType(MX_ATT_V_HAS_CONFIG_EFFECTIVITY),
																	rwsREFInst.getSelectData(MX_V_HAS_CONFIG_EFFECTIVITY));
															attArrayNeutralUnit.addElement(attHasConfigEffectivity);
															rwsDWSInst.setAttributes(iContext, attArrayNeutralUnit);

															// Add a new named effectivity to the DWS effectivity
															addNewNamedEffectivitySRForEffectivity(iContext, bowsDWSEff, plmidWSP, applicabilityBeforeSync._sr);

														} else {
															throw new MatrixException("ERROR-CFG: DWS Binaries update seems to fail because output data is unexpected.");
														}
													} else {
														throw new MatrixException("ERROR-CFG: Retrieved Ref instance compiled binary is null or empty.");
													}
												} else {
													throw new MatrixException("ERROR-CFG: Retrieved DWS or REF instance RSS is null.");
												}
											} else {
												throw new MatrixException("ERROR-CFG: Unable to retrieve instances RSS of effectivities.");
											}
										} else {
											throw new MatrixException("ERROR-CFG: Retrieved Ref effectivity binary expression is null or empty.");
										}
									} else {
										throw new MatrixException("ERROR-CFG: Retrieved DWS or Ref Effectivity BOS is null.");
									}
								} else {
									throw new MatrixException("ERROR-CFG: List of Effectivities BOS is of an unexpected size.");
								}
							}
						}
					} else {
						throw new MatrixException("ERROR-CFG: DWS or REF entry is null.");
					}
				}
				printTrace("DEBUG-CFG: << CfgDataRefresh::updateCfgDataAtDWSSync()");
			}
		}
	}

	/**
	 * Private routine called during deliver phase of the refresh service
	 * execution.
	 *
	 * @param iContext
	 *            The user context
	 * @param iTable
	 *            The data table to process
	 * @param ioDataSetWriter
	 *            The output data set writer
	 * @param ioErrorManager
	 *            The error manager to update in case integrity check fail
	 * @throws MatrixException
	 */
	private void updateCfgDataAtDWSDeliver(Context iContext, WSP_InputTable iTable, PLMDataSetWriter ioDataSetWriter,
			ErrorManager ioErrorManager) throws MatrixException {
		// Two loops. The first reads and classifies each delivered entry and collects the
		// effectivity pairs to rewrite; errors are then logged and posted; the second loop
		// rewrites expressions. The rewrite runs even after errors were posted.
		printTrace("DEBUG-CFG: >> CfgDataRefresh::updateCfgDataAtDWSDeliver()");

		if (false == iTable.isDeliverOperation()) {
			throw new MatrixException("ERROR-CFG: Call to updateCfgDataAtDWSDeliver() but iTable isn't a deliverOperation.");
		}
		else {
			// Make sure the role cache is created
			if (null == _roleCategoryCache) {
				_roleCategoryCache = new SR(iContext);
			}
			if (null == _SROptions) {
				_SROptions = new SROptions(_roleCategoryCache);
			}

			// Union of created and updated entries; the HashSet keeps a single copy of an entry
			// object that appears in both lists.
			Set deliveredSet = new HashSet();

			Set addedSet = iTable.getListOfEntriesForOperation("Deliv_Create");
			if ( null != addedSet ) {
				deliveredSet.addAll(addedSet);
			}

			Set updatedSet = iTable.getListOfEntriesForOperation(_opDelivUpdate);
			if (null != updatedSet) {
				deliveredSet.addAll(updatedSet);
			}

			if (null != deliveredSet && false == deliveredSet.isEmpty()) {
				int deliveredCount = deliveredSet.size();

				printTrace("DEBUG-CFG: Size of delivered entries : " + deliveredCount);

				// Print deliver date for debug activation
				GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
				if (true == _isCfgEngineTracesActivated) {
					DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					f.setCalendar(cal);
					printTrace("DEBUG-CFG: Date GMT of delivery : " + f.format(cal.getTime()));
				}

				// Create working data (note that binary expressions aren't retrieved for reason of memory saving)
				List<ConfigDataEntry> listDataEntryToProcess = new ArrayList<ConfigDataEntry>();
				// Pairing sets. setDWSinstWEF and setRefinstWEF hold instance pairs delivered
				// without their effectivity. setDWSinstMC and setRefinstMC hold pairs whose
				// effectivity came without them. setDWSinstNC holds unconfigured DWS instances
				// that an effectivity points at.
				Set<PLMID> setDWSinstWEF = new HashSet<PLMID>(deliveredCount);
				Set<PLMID> setRefinstWEF = new HashSet<PLMID>(deliveredCount);
				Set<PLMID> setDWSinstNC = new HashSet<PLMID>();
				Set<PLMID> setDWSinstMC = new HashSet<PLMID>(deliveredCount);
				Set<PLMID> setRefinstMC = new HashSet<PLMID>(deliveredCount);
				Map<String, RelationshipWithSelect> effectivitiesMap = null;

				Iterator iter = deliveredSet.iterator();
				while (iter.hasNext()) {
					WSP_InputTableEntry iEntry = (WSP_InputTableEntry) iter.next();
					PLMID plmidDWS = iEntry.getPLMID_WSP();
					PLMID plmidREF = iEntry.getPLMID_REF();
					if (null != plmidDWS && null != plmidREF) {
						String pidFilter[] = new String[2];
						pidFilter[0] = plmidDWS.getPid();
						pidFilter[1] = plmidREF.getPid();
						boolean isModifiedOnlyForSystem = iEntry.isModifiedOnlyForSystem();
						printTrace("DEBUG-CFG: DWS entry " + plmidDWS.toString() + " - Operation " + iEntry.getOpType()
								+ " - isModifiedOnlyForSystem " + isModifiedOnlyForSystem);
						printTrace("DEBUG-CFG: REF entry " + plmidREF.toString() + " - Operation " + iEntry.getOpType()
								+ " - isModifiedOnlyForSystem " + isModifiedOnlyForSystem);
						if (IPLMDicoServices.isAKindOf(iContext, plmidDWS.getTypeName(), MX_TYPENAME_EFFECTIVITY)) {
							// Create new data entry to process
							ConfigDataEntry dataEntryToFill = new ConfigDataEntry();
							// Pre-create instance of relative data structure
							dataEntryToFill._dwsObjects = new ConfigDataObjects();
							dataEntryToFill._refObjects = new ConfigDataObjects();
							// isModifiedOnlyForSystem specification:
							// UE5: operation is an update but contexts have been changed only
							dataEntryToFill._isModifiedForSystem = isModifiedOnlyForSystem
									&& _opDelivUpdate.equalsIgnoreCase(iEntry.getOpType());
							if (dataEntryToFill._isModifiedForSystem != isModifiedOnlyForSystem) {
								printTrace("DEBUG-CFG: Fix UE5 - Operation is not an updated but is modified by system");
							}

							// retrieve current effectivity data
							StringList selectsObject = new StringList();
							selectsObject.addElement("physicalid");
							selectsObject.addElement("logicalid");
							selectsObject.addElement("majorid");
							selectsObject.addElement(MX_ATT_TYPE);
							selectsObject.addElement(MX_V_IO_EXPR_SELECTABLE);
							selectsObject.addElement(MX_V_WORSPACEID_PLMENTITY);

							// Check if we have both results
							BusinessObjectWithSelectList rslistEffectivities = BusinessObject.getSelectBusinessObjectData(iContext, pidFilter, selectsObject);

							// Element 0 is the DWS effectivity and element 1 the REF one,
							// following pidFilter.
							if (null != rslistEffectivities && 2 == rslistEffectivities.size()) {
								// DWS effectivity in first position
								dataEntryToFill._dwsObjects._eff_plmid = plmidDWS;
								dataEntryToFill._dwsObjects._eff_object = (BusinessObjectWithSelect)rslistEffectivities.getElement(0);
								if (null == dataEntryToFill._dwsObjects._eff_object) {
									throw new MatrixException("ERROR-CFG: Retrieved DWS Effectivity BOS is null.");
								}
								// REF effectivity in second position
								dataEntryToFill._refObjects._eff_plmid = plmidREF;
								dataEntryToFill._refObjects._eff_object = (BusinessObjectWithSelect)rslistEffectivities.getElement(1);
								if (null == dataEntryToFill._refObjects._eff_object) {
									throw new MatrixException("ERROR-CFG: Retrieved REF Effectivity BOS is null.");
								}

								// On effectivity workspace ID attribute
								String rsPIDWS = dataEntryToFill._dwsObjects._eff_object.getSelectData(MX_V_WORSPACEID_PLMENTITY);
								// The DWS effectivity must belong to the workspace stored by
								// prepare; a missing or different workspace id throws.
								if (null != rsPIDWS && false == rsPIDWS.isEmpty()) {
									if (rsPIDWS.equals(_workspacePid)) {
										// Prepare a map of instances relationship data associated to effectivities
										effectivitiesMap = getInstanceFromEffectivities(iContext, rslistEffectivities);
										if (null != effectivitiesMap && null != effectivitiesMap.keySet() && 2 == effectivitiesMap.keySet().size()) {
											// Retrieve DWS relationships
											dataEntryToFill._dwsObjects._inst_object = (RelationshipWithSelect)effectivitiesMap.get(dataEntryToFill._dwsObjects._eff_plmid.getPid());
											if (null == dataEntryToFill._dwsObjects._inst_object) {
												throw new MatrixException("ERROR-CFG: Retrieved DWS instance RSS is null.");
											}
											dataEntryToFill._dwsObjects._inst_plmid = PLMMatrixCoreServices.buildFromRws(iContext, dataEntryToFill._dwsObjects._inst_object);
											printTrace("DEBUG-CFG: Current DWS Effectivity is pointing instance " + dataEntryToFill._dwsObjects._inst_plmid);
											// Retrieve REF relationships
											dataEntryToFill._refObjects._inst_object = (RelationshipWithSelect)effectivitiesMap.get(dataEntryToFill._refObjects._eff_plmid.getPid());
											if (null == dataEntryToFill._refObjects._inst_object) {
												throw new MatrixException("ERROR-CFG: Retrieved REF instance RSS is null.");
											}
											dataEntryToFill._refObjects._inst_plmid = PLMMatrixCoreServices.buildFromRws(iContext, dataEntryToFill._refObjects._inst_object);
											printTrace("DEBUG-CFG: Current REF Effectivity is pointing instance " + dataEntryToFill._refObjects._inst_plmid);

											// Check if we have a configured instance on DWS that points to an effectivity
											String boolHasConfigEffectivity = dataEntryToFill._dwsObjects._inst_object.getSelectData(MX_V_HAS_CONFIG_EFFECTIVITY);
											if (false == boolHasConfigEffectivity.equalsIgnoreCase("true")) {
												printObjectTrace("DEBUG-CFG: Found an effectivity pointing a not configured DWS instance ", dataEntryToFill._dwsObjects._inst_plmid);
												setDWSinstNC.add(dataEntryToFill._dwsObjects._inst_plmid);
											}
											else {
												// Check if the instances of this effectivity have already been seen without effectivity
												boolean dwsIsWithoutEffectivity = setDWSinstWEF.contains(dataEntryToFill._dwsObjects._inst_plmid);
												boolean refIsWithoutEffectivity = setRefinstWEF.contains(dataEntryToFill._refObjects._inst_plmid);
												if (true == dwsIsWithoutEffectivity && true == refIsWithoutEffectivity) {
													printObjectTrace("DEBUG-CFG: Remove not associated configured DWS instance ", dataEntryToFill._dwsObjects._inst_plmid);
													setDWSinstWEF.remove(dataEntryToFill._dwsObjects._inst_plmid);
													setRefinstWEF.remove(dataEntryToFill._refObjects._inst_plmid);
												}
												else if (false == dwsIsWithoutEffectivity && false == refIsWithoutEffectivity) {
													printObjectTrace("DEBUG-CFG: Add missing configured DWS instances ", dataEntryToFill._dwsObjects._inst_plmid);
													setDWSinstMC.add(dataEntryToFill._dwsObjects._inst_plmid);
													setRefinstMC.add(dataEntryToFill._refObjects._inst_plmid);
												}
												else {
													throw new MatrixException("ERROR-CFG: Only one of both instances has been found, inst DWS " + dwsIsWithoutEffectivity + ", inst REF " + refIsWithoutEffectivity);
												}
											}

											// Retrieve the historization applicability data
											dataEntryToFill._histoApplicabilitySRData = getHistorizationApplicabilityFromEffectivity(iContext, dataEntryToFill._dwsObjects._eff_object, _workspacePid);
											if (null == dataEntryToFill._histoApplicabilitySRData) {
												printTrace("DEBUG-CFG: Current DWS Effectivity doesn't pointing an historization applicability.");
											}
											else {
												printTrace("DEBUG-CFG: Dependencies index of retrieved Historization applicability is " + dataEntryToFill._histoApplicabilitySRData._dependenciesIndex);

												// Finally check if the current instance hasn't an empty compiled binary
												String compiledForm = dataEntryToFill._dwsObjects._inst_object.getSelectData(MX_V_EFFECTIVITY_COMPILED_FORM_SELECTABLE);
												// An empty compiled form is recorded as not
												// configured, and the entry is still queued.
												if (null == compiledForm || compiledForm.isEmpty() == true) {
													printObjectTrace("DEBUG-CFG: Found a DWS instance without compiled binary ", dataEntryToFill._dwsObjects._inst_plmid);
													setDWSinstNC.add(dataEntryToFill._dwsObjects._inst_plmid);
												}

												// All data required has been retrived for deliver process, add the data entry structure to
												// the list to process in the last loop.
												listDataEntryToProcess.add(dataEntryToFill);
											}
										}
										else {
											throw new MatrixException("ERROR-CFG: Unable to retrieve instances RSS of effectivities.");
										}
									}
									else {
										throw new MatrixException("ERROR-CFG: Current object is in unexpected DWS, retrieved " + rsPIDWS + ", expected " + _workspacePid);
									}
								}
								else {
									throw new MatrixException("ERROR-CFG: Unable to retrieve WorspaceID on DWS Effectivity.");
								}
							}
							else {
								throw new MatrixException("ERROR-CFG: List of retrieved effectivities BOS isn't of size 2.");
							}
						}
						else if (IPLMDicoServices.isAKindOf(iContext, plmidDWS.getTypeName(), MX_TYPENAME_INSTANCE)) {
							// On DWS instance hasConfigEffectivity & workspace attribute
							StringList selectsObjectInstance = new StringList();
							selectsObjectInstance.addElement("physicalid");
							selectsObjectInstance.addElement("logicalid");
							selectsObjectInstance.addElement("majorid");
							selectsObjectInstance.addElement(MX_ATT_TYPE);
							selectsObjectInstance.addElement(MX_V_HAS_CONFIG_EFFECTIVITY);
							selectsObjectInstance.addElement(MX_V_WORSPACEID_PLMINSTANCE);

							// Check if we have both results
							RelationshipWithSelectList rslistInstance = Relationship.getSelectRelationshipData(iContext, pidFilter, selectsObjectInstance);
							if (null != rslistInstance && 2 == rslistInstance.size()) {
								RelationshipWithSelect rwsDWSInst = (RelationshipWithSelect)rslistInstance.getElement(0);
								if (null == rwsDWSInst) {
									throw new MatrixException("ERROR-CFG: Retrieved DWS Instance RSS is null.");
								}
								RelationshipWithSelect rwsREFInst = (RelationshipWithSelect)rslistInstance.getElement(1);
								if (null == rwsREFInst) {
									throw new MatrixException("ERROR-CFG: Retrieved REF Instance RSS is null.");
								}

								// Is it a configured instance
								boolean isConfiguredDWSInstance = rwsDWSInst.getSelectData(MX_V_HAS_CONFIG_EFFECTIVITY).equalsIgnoreCase("true");
								boolean isConfiguredREFInstance = rwsREFInst.getSelectData(MX_V_HAS_CONFIG_EFFECTIVITY).equalsIgnoreCase("true");
								// If both instances are configured, or the change is system-only,
								// the workspace and pairing are checked. If exactly one is
								// configured, it is reported as lacking its effectivity. If
								// neither is, the entry is skipped.
								if ((true == isConfiguredDWSInstance && true == isConfiguredREFInstance) || isModifiedOnlyForSystem) {
									// On instance workspace ID attribute
									String rsPIDWS = rwsDWSInst.getSelectData(MX_V_WORSPACEID_PLMINSTANCE);
									if (null != rsPIDWS && false == rsPIDWS.isEmpty()) {
										if (rsPIDWS.equals(_workspacePid)) {
											boolean isMissingDWSInst = setDWSinstMC.contains(plmidDWS);
											boolean isMissingREFInst = setRefinstMC.contains(plmidREF);
											// An unconfigured DWS instance already reported
											// through its effectivity is not reported again.
											if (false == isConfiguredDWSInstance && true == setDWSinstNC.contains(plmidDWS)) {
												printObjectTrace("DEBUG-CFG: Found a not configured DWS instances but effectivity exists ", plmidDWS);
											}
											else if (true == isConfiguredDWSInstance && true == isMissingDWSInst && true == isMissingREFInst) {
												printObjectTrace("DEBUG-CFG: Remove missing configured DWS instance ", plmidDWS);
												setDWSinstMC.remove(plmidDWS);
												setRefinstMC.remove(plmidREF);
											}
											else if (false == isMissingDWSInst && false == isMissingREFInst) {
												// Retrieve the map of effectivities associated to both instances
												RelationshipWithSelectList rswsList = new RelationshipWithSelectList();
												rswsList.addElement(rwsDWSInst);
												rswsList.addElement(rwsREFInst);
												Map<String, BusinessObjectWithSelect> instancesEffectivitiesMap = getEffectivityFromInstances(iContext, rswsList);

												BusinessObjectWithSelect bowsDWSEffectivity = (BusinessObjectWithSelect)instancesEffectivitiesMap.get(rwsDWSInst.getSelectData("physicalid"));
												if (null == bowsDWSEffectivity) {
													if (true == isConfiguredDWSInstance) {
														throw new MatrixException("ERROR-CFG: Unable to retrieve DWS effectivity pointing DWS instance " + plmidDWS.toString());
													}
													printObjectTrace("DEBUG-CFG: Skip not configured DWS instance ", plmidDWS);
												}
												else if (true == isConfiguredDWSInstance) {
													WSP_InputTableEntry entryDWSEffectivity = iTable.getEntryFromSource(bowsDWSEffectivity.getSelectData("physicalid"));
													if (null == entryDWSEffectivity) {
														throw new MatrixException("ERROR-CFG: Unable to retrieve WSP_InputTableEntry corresponding to DWS effectivity pointing DWS instance");
													}
													// There is nothing to pair when no configuration
													// change comes with this entry: the instance is not
													// created, not system-only, and its effectivity
													// entry is neither a create nor an update.
													if (false == iEntry.isCreateOperation() && false == isModifiedOnlyForSystem
															&& false == entryDWSEffectivity.isCreateOperation() && false == entryDWSEffectivity.isUpdateOperation()) {
														printObjectTrace("DEBUG-CFG: Skip configured DWS instance but configuration hasn't been modified ", plmidDWS);
													}
													else {
														BusinessObjectWithSelect bowsREFEffectivity = (BusinessObjectWithSelect)instancesEffectivitiesMap.get(rwsREFInst.getSelectData("physicalid"));
														if (null != bowsREFEffectivity) {
															WSP_InputTableEntry entryREFEffectivity = iTable.getEntryFromTarget(bowsREFEffectivity.getSelectData("physicalid"));
															// Entries are compared by identity. The REF
															// effectivity, looked up as a target, must map to
															// the same table entry object as the DWS effectivity
															// looked up as a source.
															if (null != entryREFEffectivity && entryDWSEffectivity != entryREFEffectivity) {
																throw new MatrixException("ERROR-CFG: Retrieve a different WSP_InputTableEntry for DWS effectivity and REF effectivity");
															}
														}
														// Added to both WEF sets; the effectivity entry, if
														// it comes later in the loop, removes them.
														printObjectTrace("DEBUG-CFG: Add not associated configured DWS instance ", plmidDWS);
														setDWSinstWEF.add(plmidDWS);
														setRefinstWEF.add(plmidREF);
													}
												}
												else {
													printObjectTrace("DEBUG-CFG: Found a not configured DWS instance but effectivity exists ", plmidDWS);
													setDWSinstNC.add(plmidDWS);
												}
											}
											else {
												// If only one of the two instances is waiting in the
												// MC sets, the pair is inconsistent and the method
												// throws.
												throw new MatrixException("ERROR-CFG: Only one of both instances is missing, inst DWS " + isMissingDWSInst + ", inst REF " + isMissingREFInst);
											}
										}
										else {
											throw new MatrixException("ERROR-CFG: Current object is in unexpected DWS, retrieved " + rsPIDWS + ", expected " + _workspacePid);
										}
									}
									else {
										throw new MatrixException("ERROR-CFG: Unable to retrieve WorspaceID on DWS Instance.");
									}
								}
								// Only one of both instances is configured
								else if (true == isConfiguredDWSInstance || true == isConfiguredREFInstance) {
									printObjectTrace("DEBUG-CFG: Add not associated configured DWS instance ", plmidDWS);
									setDWSinstWEF.add(plmidDWS);
									setRefinstWEF.add(plmidREF);
								}
								// else skip not configured instances
								else {
									printObjectTrace("DEBUG-CFG: Skip not configured DWS instance ", plmidDWS);
								}
							}
							else {
								throw new MatrixException("ERROR-CFG: Unexpected size of RSS list, list should contains two instances RSS.");
							}
						}
					}
					else {
						throw new MatrixException("ERROR-CFG: DWS or Ref entry is null.");
					}
				}

				// Process errors if set are filled
				String errorLog = "";
				if (false == setDWSinstMC.isEmpty()) {
					errorLog +=    "ERROR-CFG: Following DWS Instances are missing in the delivery :\r\n"
							+ setDWSinstMC.toString()
							+ "\r\n";
				}
				if (false == setRefinstMC.isEmpty()) {
					errorLog +=    "ERROR-CFG: Following REF Instances are missing in the delivery :\r\n"
							+ setRefinstMC.toString()
							+ "\r\n";
				}
				if (false == setDWSinstNC.isEmpty()) {
					errorLog +=    "ERROR-CFG: Following DWS Instances are not configured but an effectivity is existing :\r\n"
							+ setDWSinstNC.toString()
							+ "\r\n";
				}
				if (false == setDWSinstWEF.isEmpty()) {
					errorLog +=    "ERROR-CFG: Following DWS Instances are delivered without effectivity :\r\n"
							+ setDWSinstWEF.toString()
							+ "\r\n";
				}
				if (false == setRefinstWEF.isEmpty()) {
					errorLog +=    "ERROR-CFG: Following REF Instances are delivered without effectivity :\r\n"
						+ setRefinstWEF.toString()
						+ "\r\n";
				}

				// Test data consistency
				if (false == errorLog.isEmpty() && true == _isConfigDataDeliverCheckActivated) {
					// Log error, don't throw exception at this step, let the Postfatal process to block the process
					System.err.println("ERROR-CFG: Check of configuration data consistency during deliver operation failed.");
					System.err.println(errorLog);
					try {
						Iterator iterator = setDWSinstMC.iterator();
						while (iterator.hasNext()) {
							PLMID aPlmid = (PLMID)iterator.next();
							ioDataSetWriter.openRecordUpdateForWrite(aPlmid);
							ioErrorManager.PostFatalError("DWS_MissingInstanceDeliver", "PLMServerActionErrors", null);
							ioDataSetWriter.closeRecordUpdate();
						}
						iterator = setDWSinstNC.iterator();
						while (iterator.hasNext()) {
							PLMID aPlmid = (PLMID)iterator.next();
							ioDataSetWriter.openRecordUpdateForWrite(aPlmid);
							ioErrorManager.PostFatalError("DWS_InstanceNotConfiguredDeliver", "PLMServerActionErrors", null);
							ioDataSetWriter.closeRecordUpdate();
						}
						iterator = setDWSinstWEF.iterator();
						while (iterator.hasNext()) {
							PLMID aPlmid = (PLMID)iterator.next();
							ioDataSetWriter.openRecordUpdateForWrite(aPlmid);
							ioErrorManager.PostFatalError("DWS_MissingEffectivityDeliver", "PLMServerActionErrors", null);
							ioDataSetWriter.closeRecordUpdate();
						}
					}
					catch (IOException e) {
						throw new MatrixException("ERROR-CFG: Check of configuration data consistency during deliver operation failed.");
					}
				}

				// Process each data entry stored in list
				Iterator<ConfigDataEntry> iterator = listDataEntryToProcess.iterator();
				while (iterator.hasNext()) {
					ConfigDataEntry aDataEntry = (ConfigDataEntry) iterator.next();

					printObjectTrace("DEBUG-CFG: Process DWS Effectivity ", aDataEntry._dwsObjects._eff_plmid);
					printObjectTrace("DEBUG-CFG: Process DWS Instance ", aDataEntry._dwsObjects._inst_plmid);
					printObjectTrace("DEBUG-CFG: Process REF Effectivity ", aDataEntry._refObjects._eff_plmid);
					printObjectTrace("DEBUG-CFG: Process REF Instance ", aDataEntry._refObjects._inst_plmid);

					// Retrieve DWS and REF binary
					// Get DWS binaries
					IConfigHistorizationServices.DWS_REF_BinaryExpr_Container container = new IConfigHistorizationServices.DWS_REF_BinaryExpr_Container();
					container.dws_binaryExpr = new IConfigExpressionServices.ExpressionCfgData();
					container.dws_binaryExpr.exprDefinition = aDataEntry._dwsObjects._eff_object.getSelectData(MX_V_IO_EXPR_SELECTABLE);
					if (null != container.dws_binaryExpr.exprDefinition && false == container.dws_binaryExpr.exprDefinition.isEmpty()) {
						printTrace("DEBUG-CFG: DWS Effectivity BinaryExpression=" + container.dws_binaryExpr.exprDefinition);
						// get REF binaries
						if (aDataEntry._isModifiedForSystem) {
							container.ref_binaryExpr = new IConfigExpressionServices.ExpressionCfgData();
							container.ref_binaryExpr.exprDefinition = aDataEntry._refObjects._eff_object.getSelectData(MX_V_IO_EXPR_SELECTABLE);
							if (null == container.ref_binaryExpr.exprDefinition || container.ref_binaryExpr.exprDefinition.isEmpty()) {
								throw new MatrixException("ERROR-CFG: Retrieved REF effectivity binary expression is null or empty.");
							} else {
								printTrace("DEBUG-CFG: REF Effectivity BinaryExpression=" + container.ref_binaryExpr.exprDefinition);
							}
						}

						// Complete binary expressions
						container.dws_binaryExpr.exprCompiledForm = aDataEntry._dwsObjects._inst_object.getSelectData(MX_V_EFFECTIVITY_COMPILED_FORM_SELECTABLE);
						if (null != container.dws_binaryExpr.exprCompiledForm && false == container.dws_binaryExpr.exprCompiledForm.isEmpty()) {
							printTrace("DEBUG-CFG: DWS Instance CompiledBinaryExpression=" + container.dws_binaryExpr.exprCompiledForm);
							if (aDataEntry._isModifiedForSystem) {
								container.ref_binaryExpr.exprCompiledForm = aDataEntry._refObjects._inst_object.getSelectData(MX_V_EFFECTIVITY_COMPILED_FORM_SELECTABLE);
								if (null == container.ref_binaryExpr.exprCompiledForm || container.ref_binaryExpr.exprCompiledForm.isEmpty()) {
									throw new MatrixException("ERROR-CFG: Retrieved REF instance compiled binary is null or empty.");
								} else {
									printTrace("DEBUG-CFG: REF Instance CompiledBinaryExpression=" + container.ref_binaryExpr.exprCompiledForm);
								}
							}
						} else {
							throw new MatrixException("ERROR-CFG: Retrieved instance binary is null or empty.");
						}

						// Update previously retrieved binary with data for both instances
						IConfigHistorizationServices.DWS_REF_BinaryExpr_Container updatedContainer = null;
						try {
							if (null == _cfgHistorizationServices) {
								_cfgHistorizationServices = ConfigServicesToolbox.getConfigHistorizationServices();
								if (null == _cfgHistorizationServices) {
									throw new MatrixException("ERROR-CFG: Unable to retrieve interface IConfigHistorizationServices.");
								}
							}
							// Passes the applicability's index among the effectivity's impacting
							// relations, the workspace pid and the delivery date. Any exception is
							// rewrapped as a MatrixException.
							updatedContainer = _cfgHistorizationServices.replaceHistorizationApplicabilityByOperationWithDate(
									container,
									aDataEntry._histoApplicabilitySRData._dependenciesIndex,
									_workspacePid,
									cal);
						} catch (Exception e) {
							throw new MatrixException("ERROR-CFG:" + e.toString());
						}
						if (null != updatedContainer && null != updatedContainer.dws_binaryExpr && null != updatedContainer.dws_binaryExpr.exprDefinition
								&& null != updatedContainer.dws_binaryExpr.exprCompiledForm) {
							printTrace("DEBUG-CFG: Updated DWS BinaryExpression=" + updatedContainer.dws_binaryExpr.exprDefinition);
							printTrace("DEBUG-CFG: Updated DWS CompiledBinaryExpression=" + updatedContainer.dws_binaryExpr.exprCompiledForm);
							// The DWS effectivity gets the new expression, and the DWS instance
							// gets only the new compiled form; the DWS flag is not rewritten.
							aDataEntry._dwsObjects._eff_object.setAttributeValue(iContext, MX_ATT_V_IO_EXPR, updatedContainer.dws_binaryExpr.exprDefinition);
							AttributeList attArrayNeutralUnit = new AttributeList(1);
							Attribute attCompiledForm = new Attribute(new AttributeType(MX_ATT_V_EFFECTIVITY_COMPILED_FORM),
									updatedContainer.dws_binaryExpr.exprCompiledForm);
							attArrayNeutralUnit.addElement(attCompiledForm);
							aDataEntry._dwsObjects._inst_object.setAttributes(iContext, attArrayNeutralUnit);

							// On system only impact the REF objects if operation is an update
							if (aDataEntry._isModifiedForSystem) {
								if (null != updatedContainer && null != updatedContainer.ref_binaryExpr && null != updatedContainer.ref_binaryExpr.exprDefinition
										&& null != updatedContainer.ref_binaryExpr.exprCompiledForm) {
									printTrace("DEBUG-CFG: Updated REF BinaryExpression=" + updatedContainer.ref_binaryExpr.exprDefinition);
									printTrace("DEBUG-CFG: Updated REF CompiledBinaryExpression=" + updatedContainer.ref_binaryExpr.exprCompiledForm);
									aDataEntry._refObjects._eff_object.setAttributeValue(iContext, MX_ATT_V_IO_EXPR, updatedContainer.ref_binaryExpr.exprDefinition);
									attArrayNeutralUnit = new AttributeList(2);
									attCompiledForm = new Attribute(new AttributeType(MX_ATT_V_EFFECTIVITY_COMPILED_FORM),
											updatedContainer.ref_binaryExpr.exprCompiledForm);
									attArrayNeutralUnit.addElement(attCompiledForm);
									Attribute attHasConfigEffectivity = new Attribute(new AttributeType(MX_ATT_V_HAS_CONFIG_EFFECTIVITY),
											aDataEntry._dwsObjects._inst_object.getSelectData(MX_V_HAS_CONFIG_EFFECTIVITY));
									attArrayNeutralUnit.addElement(attHasConfigEffectivity);
									aDataEntry._refObjects._inst_object.setAttributes(iContext, attArrayNeutralUnit);
								} else {
									throw new MatrixException("ERROR-CFG: Ref Binaries update seems to fail because output data is unexpected.");
								}
							}
							else {
								printTrace("DEBUG-CFG: Updated REF BinaryExpression=" + updatedContainer.dws_binaryExpr.exprDefinition);
								printTrace("DEBUG-CFG: Updated REF CompiledBinaryExpression=" + updatedContainer.dws_binaryExpr.exprCompiledForm);
								aDataEntry._refObjects._eff_object.setAttributeValue(iContext, MX_ATT_V_IO_EXPR, updatedContainer.dws_binaryExpr.exprDefinition);
								attArrayNeutralUnit = new AttributeList(2);
								attCompiledForm = new Attribute(new AttributeType(MX_ATT_V_EFFECTIVITY_COMPILED_FORM),
										updatedContainer.dws_binaryExpr.exprCompiledForm);
								attArrayNeutralUnit.addElement(attCompiledForm);
								Attribute attHasConfigEffectivity = new Attribute(new AttributeType(MX_ATT_V_HAS_CONFIG_EFFECTIVITY),
										aDataEntry._dwsObjects._inst_object.getSelectData(MX_V_HAS_CONFIG_EFFECTIVITY));
								attArrayNeutralUnit.addElement(attHasConfigEffectivity);
								aDataEntry._refObjects._inst_object.setAttributes(iContext, attArrayNeutralUnit);
							}

							// Register the update on the DWS effectivity and optionally on the REF effectivity
							SemanticRelationshipList listSRs = new SemanticRelationshipList(64);
							listSRs.add(aDataEntry._histoApplicabilitySRData._sr);
							SRLogEntry srModLogDWSDeliverEntry = new SRLogEntry(aDataEntry._dwsObjects._eff_plmid, null, listSRs);
							ArrayList logEntries = new ArrayList(1);
							// Register the SR update
							logEntries.add(srModLogDWSDeliverEntry);
							SemanticRelation.UpdateSRs(iContext, logEntries, (ErrorObject) aDataEntry._dwsObjects._eff_object, null);
							if (false == aDataEntry._isModifiedForSystem) {
								SRLogEntry srModLogREFDeliverEntry = new SRLogEntry(aDataEntry._refObjects._eff_plmid, null, listSRs);
								logEntries = new ArrayList(1);
								// Register the SR update
								logEntries.add(srModLogREFDeliverEntry);
								SemanticRelation.UpdateSRs(iContext, logEntries, (ErrorObject) aDataEntry._refObjects._eff_object, null);
							}
						} else {
							throw new MatrixException("ERROR-CFG: DWS Binaries update seems to fail because output data is unexpected.");
						}
					} else {
						throw new MatrixException("ERROR-CFG: Retrieved DWS effectivity binary expression is null or empty.");
					}
				}
				printTrace("DEBUG-CFG: << CfgDataRefresh::updateCfgDataAtDWSDeliver()");
			}
		}
	}

	/**
	 * Private routine to search for the instance pointed by each effectivity.
	 *
	 * @param iContext
	 * @param iBowsEffectivitiesList
	 * @return A map of instances keyed by effectivity pid
	 * @throws MatrixException
	 */
	private Map<String, RelationshipWithSelect> getInstanceFromEffectivities(Context iContext,
			BusinessObjectWithSelectList iBowsEffectivitiesList)
					throws MatrixException {
		// The result is keyed by effectivity pid as built by buildFromBows; callers look it up
		// with the PLMID pid they already hold.
		printTrace("DEBUG-CFG: >> CfgDataRefresh::getInstanceFromEffectivities()");
		// Make sure the role cache is created
		if (null == _roleCategoryCache) {
			_roleCategoryCache = new SR(iContext);
		}
		if (null == _SROptions) {
			_SROptions = new SROptions(_roleCategoryCache);
		}

		// Create the resulting Map
		Map<String, RelationshipWithSelect> iMap = new HashMap<String, RelationshipWithSelect>(iBowsEffectivitiesList.size());

		// the retrieval of the instance Relationship with Select of an effectivity is done in three steps:
		//     - retrieve the SR owned by the effectivity with a filterableObject role
		//     - retrieve the relationship with select of the instance pointed
		//     - fill the map


		// Create the filter for the owners
		ListOfSRFilterCriteria filters = new ListOfSRFilterCriteria();
		// Only interrested on SR of instances used as filter ('CFG_FilterableObject')
		SRFilterCriterion filterFilterableObject = new SRFilterCriterion(_roleCategoryCache.findRole(MX_SR_ROLE_EFFECTIVITY_INSTANCE), null);
		filters.addElement(filterFilterableObject);
		// GetSRsFromOwners returns, per owner object id, the SRs that carry the filterable-object
		// role.
		Map eNOVLinkListMap = SemanticRelation.GetSRsFromOwners(iContext, iBowsEffectivitiesList, null, filters, _SROptions);
		// Each input effectivity must appear as a key, so a single effectivity without such SRs
		// makes the whole call throw.
		if (null != eNOVLinkListMap && null != eNOVLinkListMap.keySet() && iBowsEffectivitiesList.size() == eNOVLinkListMap.keySet().size()) {
			Iterator iterator = iBowsEffectivitiesList.iterator();
			while (iterator.hasNext()) {
				BusinessObjectWithSelect aBows = (BusinessObjectWithSelect) iterator.next();
				PLMID aPLMID = PLMMatrixCoreServices.buildFromBows(iContext, aBows);

				List listSRsByEffectivity = (List) eNOVLinkListMap.get(aBows.getObjectId());

				// Exactly one SR per effectivity is accepted. Its last PLMID is taken as the
				// instance, which is then re-queried so the caller receives its type, compiled
				// form and flag.
				if (null != listSRsByEffectivity && 1 == listSRsByEffectivity.size()) {
					// Should be only one at this step because the effectivity only points an instance
					PLMID plmidInstance = ((ENOVLinkListImpl.SimpleItem) listSRsByEffectivity.get(0)).lastPLMID();

					// Prepare query to retrieve the relationship because SR doesn't store leaf type
					String pidFilter[] = new String[1];
					pidFilter[0] = plmidInstance.getPid();
					StringList selectsObject = new StringList();
					selectsObject.addElement("physicalid");
					selectsObject.addElement("logicalid");
					selectsObject.addElement("majorid");
					selectsObject.addElement(MX_ATT_TYPE);
					selectsObject.addElement(MX_V_EFFECTIVITY_COMPILED_FORM_SELECTABLE);
					selectsObject.addElement(MX_V_HAS_CONFIG_EFFECTIVITY);

					// Check if we have only one result
					RelationshipWithSelectList rslist = Relationship.getSelectRelationshipData(iContext, pidFilter, selectsObject);
					if (null != rslist && 1 == rslist.size()) {
						RelationshipWithSelect aRws = (RelationshipWithSelect) rslist.getElement(0);
						if (null == aRws) {
							throw new MatrixException("ERROR-CFG: Retrieved instance RSS is null.");
						}
						printTrace("DEBUG-CFG: Effectivity " + aPLMID + " is pointing instance " + plmidInstance);
						iMap.put(aPLMID.getPid(), aRws);
					} else {
						throw new MatrixException("ERROR-CFG: Unexpected size of RSS list, list should contains one instance RSS.");
					}
				}
				else {
					throw new MatrixException("ERROR-CFG: Current Effectivity has no SR or more than one pointing an instance.");
				}
			}
		}
		else {
			throw new MatrixException("ERROR-CFG: Size of map does not correspond to the number of Effectivities.");
		}

		printTrace("DEBUG-CFG: << CfgDataRefresh::getInstanceFromEffectivities()");
		return iMap;
	}

	/**
	 * Private routine to search for the effectivity pointing each instance.
	 *
	 * @param iContext
	 * @param iRwsInstanceList
	 * @return A map of effectivities keyed by instance pid
	 * @throws MatrixException
	 */
	private Map<String, BusinessObjectWithSelect> getEffectivityFromInstances(Context iContext,
			RelationshipWithSelectList iRwsInstanceList)
					throws MatrixException {
		// Unlike getInstanceFromEffectivities, an instance without an effectivity is simply absent
		// from the result, so callers get null from get. More than one effectivity, or an owner
		// that is not an effectivity, throws.
		printTrace("DEBUG-CFG: >> CfgDataRefresh::getEffectivityFromInstances()");
		// Make sure the role cache is created
		if (null == _roleCategoryCache) {
			_roleCategoryCache = new SR(iContext);
		}
		if (null == _SROptions) {
			_SROptions = new SROptions(_roleCategoryCache);
		}

		// Create the resulting Map
		Map<String, BusinessObjectWithSelect> iMap = new HashMap<String, BusinessObjectWithSelect>(iRwsInstanceList.size());

		StringList selectsObject = new StringList();
		// Selectable built from the effectivity type name and V_SRs, passed to the reverse SR
		// lookup.
		selectsObject.addElement(MX_TYPENAME_EFFECTIVITY + "::" + "V_SRs");

		// Limit the retrieval of links pointing the instance to the SR with role filterableObject
		ListOfSRFilterCriteria filters = new ListOfSRFilterCriteria();
		// Only interrested on SR of instances used as filter ('CFG_FilterableObject')
		SRFilterCriterion filterFilterableObject = new SRFilterCriterion(_roleCategoryCache.findRole(MX_SR_ROLE_EFFECTIVITY_INSTANCE), null);
		filters.add(filterFilterableObject);
		// The returned map associates the pid of each instance to all the links pointing it
		Map eNOVEnovSRCollection = SemanticRelation.NEWGetRelationshipsEndingWithUs(
				iContext,
				iRwsInstanceList,
				selectsObject, filters, null, _SROptions,
				"Ending With");
		if (null == eNOVEnovSRCollection) {
			throw new MatrixException("ERROR-CFG: (Unexpected Error) Retrieve a null collection of SR for instances");
		}

		ENOVLinkList effectivityLinkList = null;
		ENOVLinkIterator linkListItr = null;

		Iterator iRwsIter = iRwsInstanceList.iterator();
		while (iRwsIter.hasNext()) {
			RelationshipWithSelect aRws = (RelationshipWithSelect) iRwsIter.next();
			PLMID aInstancePLMID = PLMMatrixCoreServices.buildFromRws(iContext, aRws);

			// The collection is keyed by instance pid, and the result reuses that pid as its key.
			effectivityLinkList = (ENOVLinkList)eNOVEnovSRCollection.get(aInstancePLMID.getPid());

			if (null != effectivityLinkList && 0 != effectivityLinkList.Size()) {
				// Check if we have not more than one effectivity pointing the instance
				if (1 < effectivityLinkList.Size()) {
					throw new MatrixException("ERROR-CFG: (Unexpected Error) More than one effectivity pointing instance " + aInstancePLMID.toString());
				} else {
					linkListItr = effectivityLinkList.GetIterator();
					while (linkListItr.Next()) {
						ENOVLinkListImpl.SimpleItem aSimpleItem = (ENOVLinkListImpl.SimpleItem) linkListItr.Current();
						BusinessObjectWithSelect aBWS = (BusinessObjectWithSelect) aSimpleItem.Owner();
						// Prepare query to retrieve complete data
						String pidFilter[] = new String[1];
						// The link gives the owner only as a select object, so the effectivity is
						// re-read by its physical id to get the ids and type that buildFromBows
						// needs.
						pidFilter[0] = aBWS.getSelectData("physicalid");
						StringList selectsEffectivity = new StringList();
						selectsEffectivity.addElement("physicalid");
						selectsEffectivity.addElement("logicalid");
						selectsEffectivity.addElement("majorid");
						selectsEffectivity.addElement(MX_ATT_TYPE);

						// Check if we have only one result
						BusinessObjectWithSelectList rslist = BusinessObject.getSelectBusinessObjectData(iContext, pidFilter, selectsEffectivity);
						if (null != rslist && 1 == rslist.size()) {
							BusinessObjectWithSelect aBows = (BusinessObjectWithSelect) rslist.getElement(0);
							if (null == aBows) {
								throw new MatrixException("ERROR-CFG: Retrieved Effectivity BOWS is null.");
							}
							// Can now retrieve PLMID of effectivities
							PLMID aEffectivityPLMID = PLMMatrixCoreServices.buildFromBows(iContext, aBows);
							printTrace("DEBUG-CFG: Instance " + aInstancePLMID.toString() + " is pointed by effectivity " + aEffectivityPLMID.toString());
							// test if a kind of effectivity
							if (true == IPLMDicoServices.isAKindOf(iContext, aEffectivityPLMID.getTypeName(), MX_TYPENAME_EFFECTIVITY)) {
								iMap.put(aInstancePLMID.getPid(), aBows);
							}
							else {
								// if the retrieved filterableObject isn't owned by an effectivity it is an unexpected data
								throw new MatrixException("ERROR-CFG: (Unexpected Error) owner of SR filterableObject pointing instance " + aInstancePLMID.toString() + " isn't an effectivity");
							}
						} else {
							throw new MatrixException("ERROR-CFG: List of Effectivities BOS is of an unexpected size.");
						}
					}
				}
			} else {
				printObjectTrace("DEBUG-CFG: Instance without effectivity ", aInstancePLMID);
			}
		}

		printTrace("DEBUG-CFG: << CfgDataRefresh::getEffectivityFromInstances()");
		return iMap;
	}

	/**
	 * Private routine to get the historization applicability that can be linked to an effectivity.
	 *
	 * @param iContext
	 * @param iBowsEffectivity
	 * @param rWorkspacePid
	 * @return A SemanticRelationship object on the applicability (retrieved from the effectivity)
	 *         and the index of the applicability into the list of dependencies, or null.
	 * @throws MatrixException
	 */
	private ApplicabilitySRData getHistorizationApplicabilityFromEffectivity(Context iContext, BusinessObjectWithSelect iBowsEffectivity, String rWorkspacePid)
					throws MatrixException {
		// Returns null when the effectivity has no impacting-criteria SRs, or when none of them
		// reaches an applicability with the historization discipline owned by workspace
		// rWorkspacePid. Throws when two such applicabilities qualify.
		printTrace("DEBUG-CFG: >> CfgDataRefresh::getHistorizationApplicabilityFromEffectivity()");
		// Make sure the role cache is created
		if (null == _roleCategoryCache) {
			_roleCategoryCache = new SR(iContext);
		}
		if (null == _SROptions) {
			_SROptions = new SROptions(_roleCategoryCache);
		}

		ApplicabilitySRData resultObject = null;

		// Create the filter for search on "CFG_ExpressionImpactingCriteria"
		ListOfSRFilterCriteria filters = new ListOfSRFilterCriteria();
		// Only search for impacting dependencies links
		SRFilterCriterion filterimpactingDependencies = new SRFilterCriterion(_roleCategoryCache.findRole(MX_SR_ROLE_EFFECTIVITY_IMPACTINGDEPENDENCIES), null);
		filters.addElement(filterimpactingDependencies);

		// Retrieve collection of SR on the entry
		Map mapResult = SemanticRelation.GetSRsFromOwners(
				iContext,
				Arrays.asList(new BusinessObjectWithSelect[]{iBowsEffectivity}),
				null,
				filters,
				_SROptions);

		// Clear filtering data
		filters.clear();

		if (null != mapResult && null != mapResult.keySet()) {
			List listSRs = (List) mapResult.get(iBowsEffectivity.getObjectId());
			if (null != listSRs && false == listSRs.isEmpty()) {
				printTrace("DEBUG-CFG: Number of impacting dependencies SRs for Effectivity : " + listSRs.size());
				// Collects the IDRel of each impacting SR, applicability or not, because the
				// returned index is a position among all of them.
				List<Integer> histoApplicabilitiesIndexList = new ArrayList<Integer>(listSRs.size());
				ENOVLinkListImpl.SimpleItem aSimpleItem = null;

				// Get index of retrieved historization applicabilities
				for (int i = 0; i < listSRs.size(); i++) {
					aSimpleItem = (ENOVLinkListImpl.SimpleItem) listSRs.get(i);
					histoApplicabilitiesIndexList.add(aSimpleItem.IDRel());

					// Test for Historization Applicability
					PLMID applicablePLMID = aSimpleItem.lastPLMID();
					printTrace("DEBUG-CFG: SR (IDRel) " + aSimpleItem.IDRel() + ", (AppIndex) " + aSimpleItem.AppIndex() + " is pointing " + applicablePLMID.toString());
					boolean bIsAApplicability = IPLMDicoServices.isAKindOf(
							iContext,
							applicablePLMID.getTypeName(),
							MX_TYPENAME_APPLICABILITY);
					if (true == bIsAApplicability) {
						// Retrieve complete Business Object with Select
						String pidFilter[] = new String[1];
						pidFilter[0] = applicablePLMID.getPid();
						StringList selectsObject = new StringList();
						selectsObject.addElement("physicalid");
						selectsObject.addElement("logicalid");
						selectsObject.addElement("majorid");
						selectsObject.addElement(MX_ATT_TYPE);
						selectsObject.addElement(MX_V_DISCIPLINE_SELECTABLE);

						// Check if we have only one result
						BusinessObjectWithSelectList rslist = BusinessObject.getSelectBusinessObjectData(iContext, pidFilter, selectsObject);
						if (null != rslist && 1 == rslist.size()) {
							BusinessObjectWithSelect currentApplicabilityBWS = (BusinessObjectWithSelect) rslist.getElement(0);
							// An empty type counts as a missing object.
							if (null == currentApplicabilityBWS || currentApplicabilityBWS.getSelectData(MX_ATT_TYPE).isEmpty()) {
								throw new MatrixException("ERROR-CFG: Retrieved applicability BOS is null.");
							}
							// Test retrieved PLMID
							PLMID aPlmid = PLMMatrixCoreServices.buildFromBows(iContext, currentApplicabilityBWS);
							// The re-read applicability must rebuild to the same PLMID text as the
							// SR target.
							if (aPlmid.toString().equals(applicablePLMID.toString()) == false) {
								throw new MatrixException("ERROR-CFG: Retrieved applicability PLMID is " + aPlmid.toString()
										+ ", but " + applicablePLMID.toString() + " was expected.");
							}

							// Test discipline dataworkspace
							String disciplineDW = currentApplicabilityBWS.getSelectData(MX_V_DISCIPLINE_SELECTABLE);
							// The discipline must equal the historization value. After that, a
							// V_Owner relationship must lead from the workspace whose physical id
							// is rWorkspacePid.
							if (disciplineDW.equals(HISTORIZATION_APPLICABILITY_DICIPLINE) == true) {
								// Test the link to the workspace
								RelationshipList relListToPointedRoot = currentApplicabilityBWS.getToRelationship(iContext);
								if (null != relListToPointedRoot && false == relListToPointedRoot.isEmpty()) {
									boolean bIsWorkspacePresent = false;
									RelationshipItr relItr = new RelationshipItr(relListToPointedRoot);
									while (relItr.next()) {
										Relationship aRelationship = (Relationship) relItr.obj();
										if (null != aRelationship) {
											if (true == aRelationship.getTypeName().equals(MX_REL_CONNECTION_V_OWNER)) {
												BusinessObject aBusinessObject = aRelationship.getFrom();
												if (null != aBusinessObject) {
													StringList selectables = new StringList();
													selectables.addElement("physicalid");
													String aWorkspacePid = aBusinessObject.select(iContext, selectables).getSelectData("physicalid");
													if (null != aWorkspacePid && aWorkspacePid.equals(rWorkspacePid)) {
														// Workspace found
														bIsWorkspacePresent = true;
														// The first matching workspace ends the search.
														break;
													}
												}
												else {
													throw new MatrixException("ERROR-CFG: Null BOS for From element of Relationship To Applicability.");
												}
											}
										}
										else {
											throw new MatrixException("ERROR-CFG: Retrieved a null Relationship To Applicability.");
										}
									}

									if (false == bIsWorkspacePresent) {
										printTrace("DEBUG-CFG: Retrieved applicability has not the workspace dicipline.");
										continue;
									}
									else if (null != resultObject) {
										throw new MatrixException("ERROR-CFG: More than one historization applicability"
												+ " have been found.");
									}

									// Fill result object
									resultObject = new ApplicabilitySRData();
									// A new SemanticRelationship is built from the main SR, with
									// category and role mapped through the role cache. This object
									// is what later gets re-indexed and registered.
									SemanticRelationship mainSR = aSimpleItem.getMainSR();
									resultObject._sr = new SemanticRelationship(mainSR._PathDescriptor,
											mainSR.idrel,
											SemanticRelationship.mapCategoryStr(iContext, _roleCategoryCache, mainSR.semantics),
											SemanticRelationship.mapRoleStr(iContext, _roleCategoryCache, mainSR.role),
											mainSR.appIndex);
									printTrace("DEBUG-CFG: Retrieved Historization Applicability is " + aPlmid);
								}
								else {
									throw new MatrixException("ERROR-CFG: Unable to retrieve Relationship To Applicability.");
								}
							}
							else {
								printTrace("DEBUG-CFG: Retrieved applicability has not the workspace dicipline.");
								continue;
							}
						}
						else {
							throw new MatrixException("ERROR-CFG: Unexpected size of BOS list, list should contains"
									+ " only one applicability BOS.");
						}
					}
					else {
						printTrace("DEBUG-CFG: Retrieved object isn't an applicability.");
						continue;
					}
				}

				// Search for an applicability and index into dependency
				if (null != resultObject) {
					if (null == resultObject._sr){
						throw new MatrixException("ERROR-CFG: A historization applicability have been found but not all data is available.");
					}
					// Retrieve index into dependency
					Collections.sort(histoApplicabilitiesIndexList);
					int index = histoApplicabilitiesIndexList.indexOf(resultObject._sr.idrel);
					if (0 <= index) {
						resultObject._dependenciesIndex = new Integer(index);
						if (resultObject._dependenciesIndex < 0) {
							throw new MatrixException("ERROR-CFG: Negative value for the applicability index.");
						}
					}
					else {
						throw new MatrixException("ERROR-CFG: No historization applicability has been found.");
					}
				}
			}
			else {
				printTrace("DEBUG-CFG: Current Effectivity has no impacting dependency SR.");
			}
		}
		else {
			printTrace("DEBUG-CFG: Current Effectivity has no impacting dependency SR.");
		}
		printTrace("DEBUG-CFG: << CfgDataRefresh::getHistorizationApplicabilityFromEffectivity()");
		return resultObject;
	}

	/**
	 * Private routine to add a new named effectivity to a workspace cloned effectivity.
	 *
	 * @param iContext
	 * @param iBowsEffectivity
	 * @param rWSDEffectivityId
	 * @param iApplicabilitySR
	 * @throws MatrixException
	 */
	private void addNewNamedEffectivitySRForEffectivity(Context iContext,
			BusinessObjectWithSelect iBowsEffectivity,
			PLMID rWSDEffectivityId,
			SemanticRelationship iApplicabilitySR)
			throws MatrixException {
		// The fresh indexes are one past the current maximums: idrel over each SR of the
		// effectivity, and appIndex over those whose role string equals the impacting-criteria
		// role. Example: IDRels 0, 1, 4 and impacting appIndexes 0, 2 give idrel 5 and appIndex 3.
		// With no SRs, both stay 0.
		printTrace("DEBUG-CFG: >> CfgDataRefresh::addNewNamedEffectivitySRToEffectivity()");
		// Make sure the role cache is created
		if (null == _roleCategoryCache) {
			_roleCategoryCache = new SR(iContext);
		}
		if (null == _SROptions) {
			_SROptions = new SROptions(_roleCategoryCache);
		}

		int nextIdrel = 0;
		int nextAppIndex = 0;

		// Retrieve collection of SR on the entry
		Map mapResult = SemanticRelation.GetSRsFromOwners(
				iContext,
				Arrays.asList(new BusinessObjectWithSelect[]{iBowsEffectivity}),
				null,
				null,
				_SROptions);

		if (null != mapResult) {
			List listSRs = (List) mapResult.get(iBowsEffectivity.getObjectId());
			if (null != listSRs) {
				int numberSRs = listSRs.size();
				ENOVLinkListImpl.SimpleItem aSimpleItem = null;
				printTrace("DEBUG-CFG: SRs to process " + numberSRs);
				for (int i = 0; i < numberSRs; i++) {
					aSimpleItem = (ENOVLinkListImpl.SimpleItem) listSRs.get(i);
					if (nextIdrel <= aSimpleItem.IDRel()) {
						nextIdrel = (aSimpleItem.IDRel() + 1);
					}
					if (aSimpleItem.getMainSR().role.equals(MX_SR_ROLE_EFFECTIVITY_IMPACTINGDEPENDENCIES)) {
						if (nextAppIndex <= aSimpleItem.getMainSR().appIndex) {
							nextAppIndex = (aSimpleItem.getMainSR().appIndex + 1);
						}
					}
					printTrace("DEBUG-CFG: SR (Role) " + aSimpleItem.getMainSR().role);
					printTrace("DEBUG-CFG: SR (IDRel) " + aSimpleItem.getMainSR().idrel);
					printTrace("DEBUG-CFG: SR (AppIndex) " + aSimpleItem.getMainSR().appIndex);
				}
			}
		}

		printTrace("DEBUG-CFG: SR before update (Role) " + iApplicabilitySR.role);
		printTrace("DEBUG-CFG: SR before update (IDRel) " + iApplicabilitySR.idrel);
		printTrace("DEBUG-CFG: SR before update (AppIndex) " + iApplicabilitySR.appIndex);
		// Update index
		iApplicabilitySR.idrel = nextIdrel;
		iApplicabilitySR.appIndex = nextAppIndex;
		printTrace("DEBUG-CFG: SR after update (IDRel) " + iApplicabilitySR.idrel);
		printTrace("DEBUG-CFG: SR after update (AppIndex) " + iApplicabilitySR.appIndex);

		// Update SR on DWS modified effectivity
		SemanticRelationshipList listSRs = new SemanticRelationshipList(16);
		listSRs.add(iApplicabilitySR);
		// The re-indexed SR is registered on the effectivity through UpdateSRs, with a new
		// PLMAttribute as the attribute argument.
		SRLogEntry srLogEntry = new SRLogEntry(rWSDEffectivityId, new PLMAttribute(), listSRs);

		// Register the SR update
		ArrayList logEntries = new ArrayList(1);
		logEntries.add(srLogEntry);
		SemanticRelation.UpdateSRs(iContext, logEntries, (ErrorObject) iBowsEffectivity, null);

		printTrace("DEBUG-CFG: << CfgDataRefresh::addNewNamedEffectivitySRToEffectivity()");
	}

	/**
	 * Private routine to search for the owner of a connection.
	 *
	 * @param iContext
	 * @param rBowsToConnectionObject
	 * @param rAttributtesList
	 * @return The owner BOWS
	 * @throws MatrixException
	 */
	private BusinessObjectWithSelect getOwnerForConnection(Context iContext,
			BusinessObjectWithSelect rBowsToConnectionObject,
			StringList rAttributtesList) throws MatrixException {
		// Walks the relationships ending at the object and stops at the first V_Owner one; its
		// from-end is selected with ids, type and the extra selectables. If none is found, or the
		// select yields null, the method throws, so a returned owner is non-null.
		BusinessObjectWithSelect iOwnerBws = null;

		// Make sure the role cache is created
		if (null == _roleCategoryCache) {
			_roleCategoryCache = new SR(iContext);
		}
		if (null == _SROptions) {
			_SROptions = new SROptions(_roleCategoryCache);
		}

		// Get the owner by a simple iteration
		RelationshipItr relItr = new RelationshipItr(rBowsToConnectionObject.getToRelationship(iContext));
		while (relItr.next()) {
			Relationship aRelationship = (Relationship) relItr.obj();
			if (true == aRelationship.getTypeName().equals(MX_REL_CONNECTION_V_OWNER)) {
				BusinessObject aBO = aRelationship.getFrom();
				StringList selectPlmids = new StringList();
				selectPlmids.addElement("physicalid");
				selectPlmids.addElement("logicalid");
				selectPlmids.addElement("majorid");
				selectPlmids.addElement(MX_ATT_TYPE);
				selectPlmids.addAll(rAttributtesList);
				iOwnerBws = aBO.select(iContext, selectPlmids);
				break;
			}
		}
		if (null == iOwnerBws) {
			throw new MatrixException("ERROR-CFG: Unable to retrieve connection owner for "
					+ rBowsToConnectionObject.getSelectData("physicalid"));
		}
		return iOwnerBws;
	}
}

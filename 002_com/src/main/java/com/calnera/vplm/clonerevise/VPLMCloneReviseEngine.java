/*
 * Runs PLM clone, copy and new-version operations by wrapping a generic clone/revise engine with
 * platform-specific steps. Options are derived from the VPLMCloneVersionOptions, the input
 * perimeter is completed, and target attributes are computed for each business-object input.
 * Entries then pass through an external pre-step, the core engine and an external post-step.
 * Outputs other than unregistered ones are finally handed to ExternalServices for post-processing.
 * The optional check methods validate inputs beforehand and, in non-linear revise mode, attach the
 * latest revision to each input; any I3DXCloneReviseException can be turned into an error record
 * when an ErrorManager was supplied.
 */
package com.calnera.vplm.clonerevise;

import com.lanvebex.i3dx.core.clonerevise.I3DXCloneReviseEngine;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseBoInput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseBoOutput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseInput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseOptions;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseOutput;
import com.lanvebex.i3dx.core.util.I3DXCloneReviseException;
import com.lanvebex.i3dx.core.util.I3DXCloneReviseUtil;
import com.lanvebex.i3dx.core.util.I3DXSelectable;
import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.calnera.ipml.util.chooser.ChooserServices;
import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.ExternalServices;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.VPLMAbortException;
import com.calnera.plmql.cmd.save.ChangeLogServices;
import com.calnera.plmql.cmd.save.WorkspaceMappingServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.vplm.CloningServices.VPLMCloneVersionOptions;
import com.calnera.vplm.CloningServices.VPLMCloningPerimeter;
import com.calnera.vplm.computeLinks;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.function.Function;
import java.util.stream.Collectors;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds only the operation options and the optional services given at construction, so one
 * instance can run several operations in turn.
 */
public class VPLMCloneReviseEngine {

  private static final XLogger LOGGER = XLoggerFactory.getXLogger(VPLMCloneReviseEngine.class);

  /**
   * Largest number of ids put into one matchlist clause when last revisions are queried; larger id
   * sets are split into several queries.
   */
  private static final int BATCH_SIZE = 500;

  private VPLMCloneVersionOptions vplmOptions;
  private ErrorManager errorManager;
  private ChangeLogServices changeLogServices;
  private WorkspaceMappingServices workspaceMappingServices;


  /**
   * Full constructor; with these services, failures are written as error records, target names are
   * registered for uniqueness and the workspace attribute is filled.
   */
  public VPLMCloneReviseEngine(VPLMCloneVersionOptions vplmOptions, ChangeLogServices changeLogServices,
                               WorkspaceMappingServices workspaceMappingServices, ErrorManager errorManager) {
    this.changeLogServices = changeLogServices;
    this.vplmOptions = vplmOptions;
    this.workspaceMappingServices = workspaceMappingServices;
    this.errorManager = errorManager;
  }

  /**
   * Leaves errorManager, changeLogServices and workspaceMappingServices null. Failures are then
   * rethrown as they are, name registration is skipped and the workspace attribute gets a null
   * value.
   */
  public VPLMCloneReviseEngine(VPLMCloneVersionOptions vplmOptions) {
    this.vplmOptions = vplmOptions;
  }
          
  /**
   * The list passed in is extended in place with the completed perimeter entries, because the
   * three-argument executeCloneReviseOperations adds to it directly.
   */
  public List<I3DXCloneReviseOutput> executeCheckedCloneReviseOperations(Context context,
                                                                         List<I3DXCloneReviseInput> inputObjects, VPLMCloningPerimeter localCuts)
          throws MatrixException, IOException {
    try {
      List<I3DXCloneReviseOutput> results = executeCloneReviseOperations(context, inputObjects, localCuts).stream()
              .filter(res -> !res.getKind().equals(I3DXCloneReviseOutput.Kind.UNREGISTERED))
              .collect(Collectors.toList());
      postProcessCloneReviseOperations(context, results);
      return results;
    } catch (I3DXCloneReviseException e) {
      // The label is NewVersion when isNewVersion is set; otherwise Copy for a PLM copy; otherwise
      // Clone. The same precedence is used in logObjectToCloneRevise.
      String operation = vplmOptions.isNewVersion() ? "NewVersion" : vplmOptions.isPLMCopy() ? "Copy" : "Clone";
      // Every path of handleException ends in a throw, so the caller receives either a
      // VPLMAbortException after the error record is written or the original exception.
      if (errorManager != null) {
    	  handleException(context,e,operation, errorManager);
    	  return new ArrayList<I3DXCloneReviseOutput>();
      } else {
    	  throw e;
      }
    }
  }
  
  /**
   * Copies the inputs into a new list, so the caller's collection is not extended with perimeter
   * entries, and uses an empty cloning perimeter with depth 0.
   */
  public List<I3DXCloneReviseOutput> executeCloneReviseOperations(Context context,
                                                                  Collection<? extends I3DXCloneReviseInput> inputObjects) throws MatrixException   {

	  VPLMCloningPerimeter localCuts = new VPLMCloningPerimeter(context, null, null, null, 0);
	  
    // Unregistered outputs are dropped before post-processing, so they are neither returned nor
    // passed to ExternalServices.
    List<I3DXCloneReviseOutput> results = executeCloneReviseOperations(context, new ArrayList<>(inputObjects),localCuts).stream()
            .filter(res -> !res.getKind().equals(I3DXCloneReviseOutput.Kind.UNREGISTERED))
            .collect(Collectors.toList());

    postProcessCloneReviseOperations(context, results);

    return results;
  }

  /**
   * Runs the fixed pipeline options, perimeter, attributes, external preparation, core engine,
   * external run. Each step reads what the previous one left on the inputs, so reordering them
   * changes the result.
   */
  public Collection<I3DXCloneReviseOutput> executeCloneReviseOperations(Context context,
                                                                        List<I3DXCloneReviseInput> inputObjects,VPLMCloningPerimeter localCuts) throws MatrixException   {

    Instant beginExec = Instant.now();
    LOGGER.debug("VPLMCloneReviseEngine::executeCloneReviseOperations: nbInput = {}, vplmOptions = {}",
            inputObjects.size(), vplmOptions);
    LOGGER.trace("\n===== List of input objects =====\n {} \n=================================", inputObjects);
    
    // Options are computed first because the perimeter step branches on their completion flag.
    I3DXCloneReviseOptions options = computeCloneReviseOptions();

    List<I3DXCloneReviseInput> outOfScopeInputObjects = new ArrayList<>();
    // Appends the completed entries to inputObjects itself, so the attribute step and the external
    // engine both see the original and the added entries.
    inputObjects.addAll(computeCloneRevisePerimeter(context, inputObjects, outOfScopeInputObjects, options));

    // Target attributes must be set before the external engine and the core engine read the
    // inputs.
    computeInputAttributes(context, inputObjects);

    VPLMCloneReviseExternalEngine vds = new VPLMCloneReviseExternalEngine(vplmOptions,localCuts);
    // The core engine runs on the list returned here, not on inputObjects, so entries the external
    // engine adds or removes are what actually get cloned or revised.
    List<I3DXCloneReviseInput> externalObjects = vds.prepareExternalOperations(context, inputObjects);

    // Out-of-scope entries (instance relationships found during perimeter completion) are handed
    // to the implementation apart from the list it processes.
    VPLMCloneReviseImpl vpmEngine = new VPLMCloneReviseImpl(vplmOptions,localCuts);
    vpmEngine.setOptionalParameters(changeLogServices, workspaceMappingServices);
    vpmEngine.setOutOfScopeEntries(outOfScopeInputObjects);
    Collection<I3DXCloneReviseOutput> outputObjects = new I3DXCloneReviseEngine(options, vpmEngine)
            .executeCloneReviseOperations(context, externalObjects);
    
    // Runs after the core engine so the external step can work with the created outputs.
    vds.runExternalOperations(context, outputObjects);

    LOGGER.info("VPLMCloneReviseEngine::executeCloneReviseOperations: nbOutput = {}, , duration = {}ms",
            outputObjects.size(), Duration.between(beginExec, Instant.now()).toMillis());
    LOGGER.trace("\n===== List of output objects ====\n {} \n=================================", outputObjects);

    return outputObjects;
  }

  /**
   * Returns only the entries to add to the perimeter; instance relationships found along the way
   * go into outOfScopeInputObjects, which the caller passes in and keeps.
   */
  private List<I3DXCloneReviseInput> computeCloneRevisePerimeter(Context context, List<I3DXCloneReviseInput> inputObjects,
                                                                 List<I3DXCloneReviseInput> outOfScopeInputObjects, I3DXCloneReviseOptions options)
          throws MatrixException {
    Instant beginExec = Instant.now();

    List<I3DXCloneReviseInput> completedInputObjects = new ArrayList<>();

    // Completion is enabled for every operation except PLM copy, as set in
    // computeCloneReviseOptions.
    if (options.isCompletionEnabled()) {
      completedInputObjects.addAll(VPLMCloneReviseCompletionEngine.completeAggregatedObjects(context, inputObjects, vplmOptions));
    } else {
      // For a PLM copy of a snapshot nothing is added and the result is empty.
      if (!vplmOptions.isSnapshot()) {
    
        PLMSecurityManager pushedContext = new PLMSecurityManager(context);
        try {
      
          // Relationship lookup runs under the user agent context pushed here; the matching pop in
          // finally restores the caller's context even when the lookup throws.
          pushUserAgentIfParam(pushedContext, true);
          List<I3DXCloneReviseInput> completedObjects = VPLMCloneReviseCompletionEngine.getPerimeterRelationships(context, inputObjects, options);

          // The cast assumes every entry returned by getPerimeterRelationships is a
          // VPLMCloneReviseRelInput; a different type would throw ClassCastException.
          outOfScopeInputObjects.addAll(completedObjects.stream().map(VPLMCloneReviseRelInput.class::cast)
                  .filter(VPLMCloneReviseRelInput::isInstance)
                  .collect(Collectors.toList()));

          // The two filters are applied independently to the same list, so these entries join the
          // processed perimeter while instances are only tracked as out of scope.
          completedInputObjects.addAll(completedObjects.stream().map(VPLMCloneReviseRelInput.class::cast)
                  .filter(VPLMCloneReviseRelInput::isNonSpecificERRelationship)
                  .collect(Collectors.toList()));
        
        } finally {
          popUserAgentIfParam(pushedContext, true);
        }
      }
    }

    LOGGER.info("VPLMCloneReviseEngine::computeCloneRevisePerimeter: completedEntries = {}, duration = {}ms",
            completedInputObjects.size(), Duration.between(beginExec, Instant.now()).toMillis());
    LOGGER.trace("\n=== List of perimeter objects ===\n {} \n=================================", completedInputObjects);
    LOGGER.trace("\n=== List of OutOfScope objects ==\n {} \n=================================", outOfScopeInputObjects);

    return completedInputObjects;
  }

  /**
   * Builds the core engine options. Example: a new minor version in linear mode becomes a revise
   * operation with setReviseOperation(true, true), completion enabled and DEFAULT relationship and
   * completion modes.
   */
  private I3DXCloneReviseOptions computeCloneReviseOptions() {

    I3DXCloneReviseOptions options = new I3DXCloneReviseOptions(true, true, true);

    // The second argument is the negation of non-linear, so linear mode passes true.
    if (vplmOptions.isMappedToReviseOperation()) {
      options.setReviseOperation(vplmOptions.isMinorVersion(), !vplmOptions.isNonLinear());
    } else {
      options.setCloneOperation();
    }

    // PLM copy is the only branch that uses relationship types, completion types and ids from the
    // options.
    if (vplmOptions.isPLMCopy()) {
    
      if (vplmOptions.isPartialRelMode()) {
        options.setRelMode(I3DXCloneReviseOptions.RELMODE.PARTIAL);
        options.setRelTypes(vplmOptions.getRelTypes());
      } else {
        options.setRelMode(I3DXCloneReviseOptions.RELMODE.LEGACY);
      }

      options.setCompMode(vplmOptions.getCompMode());
  
      // Completion types and ids are copied only for a non-DEFAULT mode; with DEFAULT they keep
      // whatever the options object starts with.
      if (vplmOptions.getCompMode() != I3DXCloneReviseOptions.COMPMODE.DEFAULT) {
        options.setCompTypes(vplmOptions.getCompTypes());
        options.setCompIds(vplmOptions.getCompIds());
      }

      // Disabling completion here sends computeCloneRevisePerimeter into its relationship-lookup
      // branch instead of aggregated completion.
      options.setCompletionEnabled(false);
    
    } else {
   
      options.setCompletionEnabled(true);
      options.setRelMode(I3DXCloneReviseOptions.RELMODE.DEFAULT);
      options.setCompMode(I3DXCloneReviseOptions.COMPMODE.DEFAULT);
    }

    // Set last, for every operation kind, after the operation and modes are chosen.
    options.setBehaveAsRevision(vplmOptions.isBehaveAsRevision());

    return options;
  }

  /**
   * Maps the exception category to a message id in PLMServerActionErrors and writes it through
   * writeErrorAndAbort. Every branch ends in a throw: either the VPLMAbortException from
   * writeErrorAndAbort or the rethrown original.
   */
  private void handleException(Context context,I3DXCloneReviseException e, String operation, ErrorManager errorManager) throws MatrixException, IOException {

    LOGGER.error("VPLMCloneReviseEngine::handleException: Operation failed with {}", e.toString());
    
    // The PLMID is null when the error object is neither a business object nor a relationship; it
    // is passed to the error writer as it is.
    PLMID plmId = computePLMIDFromErrorObject(context,e.getObject(),2);
    
    String category = e.getCategory();
    // Cases without a break still do not run on into the next one, because writeErrorAndAbort
    // always throws.
    switch (category) {
      // For this category and for policy processing, the message text decides the error id; if no
      // known text matches, the original exception is rethrown.
      case "ERR001:REVISE_OPERATION":
        if (  ( e.getMessage().contains("No") && e.getMessage().contains("access") )) {
          writeErrorAndAbort(errorManager, plmId, operation,"PLM_SecurityDenied", "PLMServerActionErrors", e.getParameters());
        }
        if  (e.getMessage().contains("Business object is not revisionable"))   {
          writeErrorAndAbort(errorManager, plmId, operation,"PLM_NotVersionableBecauseNotLast", "PLMServerActionErrors", e.getParameters());
        }    
        //we shouldn't end up here
        throw e;
        
      // The same category gets a different message id depending on the operation: new version
      // reports not-last-version, clone and copy report identifiers already in use.
      case "ERR002:TNR_CONSTRAINT":
        if (vplmOptions.isNewVersion()) {
          writeErrorAndAbort(errorManager, plmId, operation,"PLM_NotVersionableBecauseNotLast", "PLMServerActionErrors", e.getParameters());
        } else {
          writeErrorAndAbort(errorManager, plmId, operation,"PLM_IdentifiersAlreadyUsed", "PLMServerActionErrors", e.getParameters());  
        }
        throw e;

      case "ERR003:POLICY_PROCESSING" :
        if (e.getMessage().contains("policy") && e.getMessage().contains("does not exist")) {
          writeErrorAndAbort(errorManager, plmId, operation,"PLM_NotExistingPolicy", "PLMServerActionErrors", e.getParameters());
        }
        //we shouldn't end up here
        throw e;
        
      case "ERR004:MISSING_LAST_VERSION":
        writeErrorAndAbort(errorManager, plmId, operation,"PLM_LastVersionNotOnSite", "PLMServerActionErrors", e.getParameters());
        
      case "ERR005:NAME_MAX_SIZE":
        writeErrorAndAbort(errorManager, plmId, operation,"PLM_MaxArgumentLengthForIdSet", "PLMServerActionErrors", e.getParameters());
        
      // Uses the overload that opens the record without an operation label, unlike every other
      // case.
      case "ERR006:WSP_CHECK_REL_OWNER_BELONGING":
        writeErrorAndAbort(errorManager, plmId, "PLM_ObjectInstanciatedNotInCurrentOrParentWorkspace", "PLMServerActionErrors", e.getParameters());     
        
      case "ERR007:WSP_CHECK_BELONGING":
        writeErrorAndAbort(errorManager, plmId, operation, "PLM_ObjectNotInCurrentWorkspace","PLMServerActionErrors",e.getParameters());
        
      case "ERR008:WSP_CHECK_MINOR":
        writeErrorAndAbort(errorManager, plmId, operation, "PLM_DesignerWorkspaceMinorVersionForbidden","PLMServerActionErrors",e.getParameters());
        
      case "ERR009:POLICY_PROCESSING_FORMER_TYPING":
        writeErrorAndAbort(errorManager, plmId, operation,"PLM_CannotInitLifeCycleWithoutAttr", "PLMServerActionErrors", e.getParameters());
        
      case "ERR010:MISSING_TARGET_OBJECT":
        writeErrorAndAbort(errorManager, plmId, operation,"PLM_InstantiatedObjectNotFound", "PLMServerActionErrors", e.getParameters());
        
      case "ERR011:NOT_REF_OR_REPREF":
        writeErrorAndAbort(errorManager, plmId, operation,"PLM_NOT_REP_OR_REPREF", "PLMServerActionErrors", e.getParameters());

      case "ERR012:NOT_REF_OR_REPREF_OR_INST":
        writeErrorAndAbort(errorManager, plmId, operation,"PLM_NOT_REP_OR_REPREF_OR_INST", "PLMServerActionErrors", e.getParameters());

      case "ERR013:NOT_VERSIONABLE_BECAUSE_NOT_LAST":
        writeErrorAndAbort(errorManager, plmId, operation,"PLM_NotVersionableBecauseNotLast", "PLMServerActionErrors", e.getParameters());
        
      case "ERR014:OWNER_OF_ONCEINST_REP_NOT_IN_LIST":
        writeErrorAndAbort(errorManager, plmId, operation, "PLM_E_VERSION_NOT_ONCEINST_REP", "PLMServerActionErrors", e.getParameters());	  	  
        
      case "ERR015:CHILD_OBJECT_NOT_FOUND":
        writeErrorAndAbort(errorManager, plmId, operation,"PLM_SecurityDenied", "PLMServerActionErrors", e.getParameters());
        
      case "ERR016:MISSING_PARTIAL_REL_TYPE":
    	writeErrorAndAbort(errorManager, plmId, operation,"PLM_PartialRelTypeNotFound", "PLMServerActionErrors", e.getParameters());
    	
      case "ERR017:MISSING_AGGR_REL":
    	writeErrorAndAbort(errorManager, plmId, operation,"PLM_AggrRelNotFound", "PLMServerActionErrors", e.getParameters());
      
      // Categories not listed here reach the caller unchanged.
      default:
        throw e;
    }    
  }

  /**
   * Chooses the object whose data is read for an input. Clone, or into-family without a target,
   * uses the source object; into-family with a target uses that target; any other case, such as a
   * plain new version, uses the last revision object, which checkReviseInputs may have replaced in
   * non-linear mode.
   */
  private BusinessObject getObjectToCloneOrRevise(VPLMCloneReviseBoInput inputBo) {

    boolean isCloneTab = vplmOptions.isClone();
    boolean isIntoVersionFamily = vplmOptions.isNewVersion() && vplmOptions.isIntoFamily();

    boolean objectReviseIntoIsDefined = isIntoVersionFamily && inputBo.getObjectToReviseInto() != null;

    // isCloneTab takes precedence, so a clone ignores any objectToReviseInto.
    if (isCloneTab || (isIntoVersionFamily && !objectReviseIntoIsDefined)) {
      return inputBo.getObject();
    }

    if (isIntoVersionFamily) {
      return inputBo.getObjectToReviseInto();
    }

    return inputBo.getLastRevisionObject();
  }
  
  /**
   * Business-object inputs are indexed by pid; two inputs with the same pid make Collectors.toMap
   * throw IllegalStateException.
   */
  private void computeInputAttributes(Context context,Collection<I3DXCloneReviseInput> inputObjects) throws MatrixException   {

    Map<String, I3DXCloneReviseBoInput> inputBos =
            filterAndIndex(inputObjects, I3DXCloneReviseBoInput.class, I3DXCloneReviseInput::getPid);

    Instant beginExec = Instant.now();

    // One bulk fetch covers all platform inputs, keyed by ID, for the objects chosen by
    // getObjectToCloneOrRevise; several inputs sharing one object are fetched once because of the
    // Set.
    Map<String, BusinessObjectWithSelect> selectBoMap = I3DXCloneReviseUtil.fetchBosContent(context,
            inputBos.values().stream()
                    .filter(input -> input instanceof VPLMCloneReviseBoInput)
                    .map(VPLMCloneReviseBoInput.class::cast)
                    .map(input -> getObjectToCloneOrRevise(input).getObjectId())
                    .collect(Collectors.toSet()),
            computeAttributeSelects(),
            I3DXSelectable.ID.getSelectable());

    // Inputs that are not VPLMCloneReviseBoInput skip attribute computation but still get the
    // workspace attribute and the name registration below.
    for (I3DXCloneReviseBoInput inputBo : inputBos.values()) {
      if (inputBo instanceof VPLMCloneReviseBoInput) {
        VPLMCloneReviseBoInput plmBoInput = (VPLMCloneReviseBoInput) inputBo;
        BusinessObjectWithSelect selectRef = selectBoMap.get(getObjectToCloneOrRevise(plmBoInput).getObjectId());
        //note objectToRevisionInto could be null in next call
        computeInputAttributes(context, plmBoInput, selectRef);
        boolean isNewVersion = vplmOptions.isNewVersion();
        boolean isIntoFamily = vplmOptions.isNewVersion() && vplmOptions.isIntoFamily();
        boolean objectReviseIntoIsDefined = isIntoFamily && plmBoInput.getObjectToReviseInto() != null;
        // After the attributes are computed, the chosen object is replaced by its fetched select
        // data, so later steps read the fetched values without another query.
        if (isIntoFamily && objectReviseIntoIsDefined) {
          plmBoInput.objectToReviseInto(selectRef);
        } else {
          if (isNewVersion) {
            plmBoInput.lastRevisionObject(selectRef);
          }
        }

      }
      // Snapshots get no workspace attribute; without workspaceMappingServices the attribute value
      // is null.
      if (!vplmOptions.isSnapshot()) {
        inputBo.getTargetAttributes()
                .add(new Attribute(I3DXSelectable.WORKSPACE_ENTITY.getAttributeType(), getWorkspaceId()));
      }
      // Registers the target name for every business-object input, which can throw a TNR
      // constraint error before any object is created.
      logObjectToCloneRevise(context,inputBo);
    }

    LOGGER.info("VPLMCloneReviseEngine::computeInputAttributes: nbObjects = {}, duration = {}ms",
            inputBos.size(), Duration.between(beginExec, Instant.now()).toMillis());
  }

  /**
   * Only types that derive from PLMReference in the dictionary get attributes; other types are
   * logged and left unchanged.
   */
  private void computeInputAttributes(Context context,VPLMCloneReviseBoInput plmBoInput, BusinessObjectWithSelect selectRef) throws MatrixException {
    String objectId = plmBoInput.getPid();
    String type = plmBoInput.getType();

    if (isReference(context, type)) {
      computePLMReferenceAttributes(plmBoInput, selectRef);
    } else {
      LOGGER.warn("VPLMCloneReviseEngine::computeInputAttributes: the object {} of type {} is ignored since it's not a PLMReference",
              objectId, type);
    }
  }

  /**
   * Adds version flags and derivation to the target attributes. Example: a minor new version whose
   * fetched V_IS_LAST_VERSION is false gets the last-minor flag and V_DERIVED_FROM, but not the
   * last-version flag.
   */
  private void computePLMReferenceAttributes(VPLMCloneReviseBoInput plmBoInput, BusinessObjectWithSelect selectRef) {
    AttributeList targetAttributes = plmBoInput.getTargetAttributes();
    String sourceObjectId = plmBoInput.getPid();
    boolean isPLMReferenceNewVersionKeep = plmBoInput.isKeepVersioning();
    boolean isMinorRevision = vplmOptions.isMinorVersion();
    boolean isSnapshotOfIteration = vplmOptions.isSnapshotOfIteration();

    Attribute lastVersion = new Attribute(I3DXSelectable.V_IS_LAST_VERSION.getAttributeType(), "1");
    Attribute lastMinorVersion = new Attribute(I3DXSelectable.V_IS_LAST_MINOR_VERSION.getAttributeType(), "1");

    // The last-minor-version flag is set on every PLMReference target, whatever the operation.
    targetAttributes.addElement(lastMinorVersion);

    // A snapshot of an iteration keeps no link to its source through V_DERIVED_FROM.
    if (!isSnapshotOfIteration) {
      targetAttributes.addElement(new Attribute(I3DXSelectable.V_DERIVED_FROM.getAttributeType(), sourceObjectId));
    }

    // Compute Revise into attribute
    boolean isNewVersion = vplmOptions.isNewVersion();
    boolean isIntoVersionFamily = isNewVersion && vplmOptions.isIntoFamily();
    boolean objectReviseIntoIsMissing = isIntoVersionFamily && plmBoInput.getObjectToReviseInto() == null;

    // Into-family without a target falls to the else branch and is treated like a clone.
    if (isNewVersion && !objectReviseIntoIsMissing) {
      // selectRef holds V_IS_LAST_VERSION only when isNewVersion is set, because
      // computeAttributeSelects adds it just then; Boolean.parseBoolean ignores case and yields
      // false for null.
      boolean isLastVersion = Boolean.parseBoolean(selectRef.getSelectData(I3DXSelectable.V_IS_LAST_VERSION.getSelectable()));
      // A major version always becomes the last version; a minor version does so only when its
      // source already was the last version.
      if (!isMinorRevision || (isMinorRevision && isLastVersion)) {
        targetAttributes.addElement(lastVersion);
      }
    } else {
      // Outside a new version, keep-versioning inputs do not take over the last-version flag.
      if (!isPLMReferenceNewVersionKeep) {
        targetAttributes.addElement(lastVersion);
      }
    }
  }

  /**
   * Registration needs an ErrorManager; without one the name is not checked and nothing is thrown.
   */
  private void logObjectToCloneRevise(Context context, I3DXCloneReviseBoInput inputBo) throws MatrixException {
    String operation = vplmOptions.isNewVersion() ? "NewVersion" : vplmOptions.isPLMCopy() ? "Copy" : "Clone";
    // The input object is cast to ErrorObject, so its PLMID can be built for both the registration
    // and a possible error.
    PLMID plmId = computePLMIDFromErrorObject(context,(ErrorObject)inputBo.getObject(),2);
    if (errorManager != null) {
      // A false result means the type, name and revision are already taken; it is raised as ERR002
      // so handleException reports it like any other TNR violation.
      if (!errorManager.logObjectName(context, plmId, inputBo.getType(), inputBo.getTargetName(),
              inputBo.getTargetRevision(), operation)) {
        throw new I3DXCloneReviseException("TNR uniqueness constraint is violated for " + inputBo.getPid(),
                "ERR002:TNR_CONSTRAINT", (ErrorObject)inputBo.getObject(), new String[0]);
      }
    }
  }

  /**
   * Splits the non-compositional outputs into clone entries and revise entries for
   * ExternalServices. Example: a new version outside a family passes an empty clone list and all
   * non-compositional outputs as revise entries.
   */
  private void postProcessCloneReviseOperations(Context context, Collection<I3DXCloneReviseOutput> results) throws MatrixException   {

    Instant beginExec = Instant.now();

    List<I3DXCloneReviseOutput> notCompOutputObjects = results.stream()
            .filter(res -> !res.getKind().equals(I3DXCloneReviseOutput.Kind.COMPOSITIONAL_RELATIONSHIP))
            .collect(Collectors.toList());

    boolean isIntoVersionFamily = vplmOptions.isNewVersion() && vplmOptions.isIntoFamily();

    // Into-family operations report the same outputs as clone entries and also build revise
    // entries below.
    Collection<I3DXCloneReviseOutput> cloneEntries = (vplmOptions.isClone() || isIntoVersionFamily) ? notCompOutputObjects : new ArrayList<>();
    Collection<I3DXCloneReviseOutput> reviseEntries = vplmOptions.isNewVersion() && !isIntoVersionFamily ? notCompOutputObjects : new ArrayList<>();

    // Only business-object outputs whose input has an objectToReviseInto are kept; each is
    // re-keyed to that object's id, and the Set collector drops equal entries.
    if (isIntoVersionFamily) {
      //revise entries are rebuilt against the objects revised into
      reviseEntries = notCompOutputObjects.stream()
              .filter(outputObject -> outputObject instanceof I3DXCloneReviseBoOutput)
              .map(I3DXCloneReviseBoOutput.class::cast)
              .filter(bo -> bo.getInputObject() != null && bo.getInputObject() instanceof VPLMCloneReviseBoInput && ((VPLMCloneReviseBoInput)bo.getInputObject()).getObjectToReviseInto() != null)
              .map(bo -> new I3DXCloneReviseBoOutput(((VPLMCloneReviseBoInput)bo.getInputObject()).getObjectToReviseInto().getObjectId(), bo.getTargetPid(),((VPLMCloneReviseBoInput)bo.getInputObject()).getObjectToReviseInto(), bo.getTargetObject()))
              .collect(Collectors.toSet());
    }
    ExternalServices.executePostProcessCloneReviseOperations(context,cloneEntries,reviseEntries);

    LOGGER.info("VPLMCloneReviseEngine::postProcessCloneReviseOperations: CloneEntries = {}, ReviseEntries = {}, duration = {}ms",
            cloneEntries.size(), reviseEntries.size(), Duration.between(beginExec, Instant.now()).toMillis());
  }
  
  /**
   * Writes one fatal error record tagged with the operation, then always throws
   * VPLMAbortException, so nothing after a call to it runs.
   */
  private void writeErrorAndAbort(ErrorManager errorManager,PLMID plmId, String operation,String messageID, String baseFileName,List<String> substitutionArguments) throws MatrixException, IOException  {
    errorManager.getWriter().openRecordForWrite(plmId, operation);
    errorManager.internalPostFatalError(messageID, baseFileName, substitutionArguments, null);
    errorManager.getWriter().closeRecord();
    throw new VPLMAbortException();
  }

  /**
   * Same as the overload above, but the record is opened without an operation label.
   */
  private void writeErrorAndAbort(ErrorManager errorManager,PLMID plmId, String messageID, String baseFileName,List<String> substitutionArguments) throws MatrixException, IOException  {
    errorManager.getWriter().openRecordForWrite(plmId);
    errorManager.internalPostFatalError(messageID, baseFileName, substitutionArguments, null);
    errorManager.getWriter().closeRecord();
    throw new VPLMAbortException();
  }
  
  /**
   * idType is passed through to computeLinks unchanged; both callers here use 2.
   */
  private PLMID computePLMIDFromErrorObject(Context context, ErrorObject errorObject, int idType) throws MatrixException {
    PLMID plmId = null;
    if (errorObject instanceof BusinessObject) {
      BusinessObject bo = (BusinessObject)errorObject;
      return computeLinks.PlmIdOf(context,bo,idType);
    } else {
      if (errorObject instanceof Relationship) {
        Relationship rel = (Relationship)errorObject;
        return computeLinks.PlmIdOf(context,rel,idType);
      }
    }
    // Reached only for error objects that are neither business objects nor relationships, null
    // included.
    return plmId;
  }

  /**
   * Null when the engine was built without workspace mapping services.
   */
  private String getWorkspaceId() {
    return workspaceMappingServices != null ?
            workspaceMappingServices.getWorkspacePid() :
            null;
  }

  /**
   * Pushes only when param is true; both callers here pass true.
   */
  private void pushUserAgentIfParam(PLMSecurityManager pushedContext, boolean param) throws MatrixException {
    if (param) {
      LOGGER.debug("Pushing User Agent");
      pushedContext.pushUserAgentContext();
    }
  }

  /**
   * Must receive the same param as the matching push, or the context stack is left unbalanced.
   */
  private void popUserAgentIfParam(PLMSecurityManager pushedContext, boolean param) throws MatrixException {
    if (param) {
      LOGGER.debug("Popping User Agent");
      pushedContext.popUserAgentContext();
    }
  }

  /**
   * The last-version flags are selected only for new versions, the only case in which
   * computePLMReferenceAttributes reads them.
   */
  private StringList computeAttributeSelects() {

    StringList attributeSelects = new StringList();

    attributeSelects.add(I3DXSelectable.PID.getSelectable());
    attributeSelects.add(I3DXSelectable.LID.getSelectable());
    attributeSelects.add(I3DXSelectable.MID.getSelectable());
    attributeSelects.add(I3DXSelectable.VID.getSelectable());
    attributeSelects.add(I3DXSelectable.TYPE.getSelectable());
    attributeSelects.add(I3DXSelectable.REVISION.getSelectable());
    attributeSelects.add(I3DXSelectable.MODIFIED.getSelectable());
    attributeSelects.add(I3DXSelectable.MAJOR_ORDER.getSelectable());
    attributeSelects.add(I3DXSelectable.MINOR_ORDER.getSelectable());

    if (vplmOptions.isNewVersion()) {
      attributeSelects.add(I3DXSelectable.V_IS_LAST_VERSION.getSelectable());
      attributeSelects.add(I3DXSelectable.V_IS_LAST_MINOR_VERSION.getSelectable());
    }

    return attributeSelects;
  }

  /**
   * Checks the type by dictionary inheritance rather than exact name, so subtypes of PLMReference
   * also count.
   */
  private static boolean isReference(Context context,String type) throws MatrixException {
    return IPLMDicoServices.isAKindOf(context, type, "PLMReference");
  }

  /**
   * Keeps instances of eClass and indexes them by keyMapper; a duplicate key makes
   * Collectors.toMap throw IllegalStateException, and an empty input gives an empty map.
   */
  private static <T, E extends T, V> Map<V, E> filterAndIndex(Collection<T> objects,
                                                              Class<E> eClass,
                                                              Function<E, V> keyMapper) {
    return objects.stream().filter(eClass::isInstance).map(eClass::cast)
            .collect(Collectors.toMap(keyMapper, Function.identity()));
  }


  /**
   * Validates clone and copy inputs before execution and returns this, so a call can be chained
   * with an execute method; it only reads data and throws on the first invalid entry.
   */
  public VPLMCloneReviseEngine checkCloneInputs(Context context,
                                                 Collection<? extends I3DXCloneReviseInput> inputObjects) throws MatrixException {

    Map<String, BusinessObjectWithSelect> mapBoSelect =
            I3DXCloneReviseUtil.fetchBosContent(context, inputObjects.stream()
                    .filter(entry -> entry instanceof I3DXCloneReviseBoInput)
                    .map(I3DXCloneReviseInput::getPid)
                    .collect(Collectors.toSet()), checkCloneBoSelects());

    // Relationship inputs are indexed by pid only to get their distinct keys; two inputs with the
    // same pid make Collectors.toMap throw IllegalStateException.
    Map<String, RelationshipWithSelect> mapRelSelect =
            I3DXCloneReviseUtil.fetchRelsContent(context, inputObjects.stream()
                    .filter(entry -> entry instanceof VPLMCloneReviseRelInput)
                    .map(VPLMCloneReviseRelInput.class::cast)
                    .collect(Collectors.toMap(
                            VPLMCloneReviseRelInput::getPid, Function.identity())
                    ).keySet(), checkRelSelects());

    for (Map.Entry<String, BusinessObjectWithSelect> objectSelect : mapBoSelect.entrySet()) {
      BusinessObjectWithSelect ref = objectSelect.getValue();
      // Outside a PLM copy every business-object input must be a PLMReference; only an explicit
      // FALSE select value is rejected.
      if (!vplmOptions.isPLMCopy()) {
        String kindOfPLMReference = ref.getSelectData(I3DXSelectable.KIND_OF_PLM_REFERENCE.getSelectable());
        if (kindOfPLMReference.equalsIgnoreCase("FALSE")) {
          throw new I3DXCloneReviseException("Input object is not a PLMReference", "ERR011:NOT_REF_OR_REPREF", (ErrorObject)ref, new String[0]);
        }
      }
      // A PLM copy also accepts non-references but rejects ports and connections with ERR012.
      if (vplmOptions.isPLMCopy()) {
        String kindOfPLMPort = ref.getSelectData(I3DXSelectable.KIND_OF_PLM_PORT.getSelectable());
        if (kindOfPLMPort.equalsIgnoreCase("TRUE")) {
          throw new I3DXCloneReviseException("Input object is not a PLMReference or PLMInstance", "ERR012:NOT_REF_OR_REPREF_OR_INST", (ErrorObject)ref, new String[0]);
        }
        String kindOfPLMConnection = ref.getSelectData(I3DXSelectable.KIND_OF_PLM_CONNECTION.getSelectable());
        if (kindOfPLMConnection.equalsIgnoreCase("TRUE")) {
          throw new I3DXCloneReviseException("Input object is not a PLMReference or PLMInstance", "ERR012:NOT_REF_OR_REPREF_OR_INST", (ErrorObject)ref, new String[0]);
        }
      }
    }
    
    // For a PLM copy, each relationship's owner id must be among the fetched business-object
    // inputs, so a relationship cannot be copied without its owner.
    for (Map.Entry<String, RelationshipWithSelect> relationshipSelect : mapRelSelect.entrySet()) {
      RelationshipWithSelect rel = relationshipSelect.getValue();
      if (vplmOptions.isPLMCopy()) {
        String rel_owner = rel.getSelectData(I3DXSelectable.REL_OWNER.getSelectable());
        if (!mapBoSelect.containsKey(rel_owner)) {
          throw new I3DXCloneReviseException("Relationship owner is not found in input", "ERR015:OWNER_OF_RELATIONSHIP_NOT_IN_LIST", (ErrorObject)rel, new String[0]);
        }
      }
    }

    return this;
  }
  
  /**
   * Validates revise inputs against their current data. In linear mode a non-last version is
   * rejected; in non-linear mode the latest revision is fetched and attached to each input.
   * Returns this for chaining.
   */
  public VPLMCloneReviseEngine checkReviseInputs(Context context, Collection<? extends I3DXCloneReviseInput> inputObjects) throws MatrixException {

    // Inputs are keyed by the id of the object to be revised; for two inputs on the same object
    // the first is kept.
    Map<String, VPLMCloneReviseBoInput> mapBoInput = inputObjects.stream()
            .filter(entry -> entry instanceof VPLMCloneReviseBoInput)
            .map(VPLMCloneReviseBoInput.class::cast)
            // When revising into a family, only objects with an object to revise into are kept.
            .filter(inputObject -> !vplmOptions.isIntoFamily() || inputObject.getObjectToReviseInto() != null)
            .collect(Collectors.toMap(inputObject -> inputObject.getObjectToRevise(vplmOptions.isIntoFamily()).getObjectId(), Function.identity(), (o1, o2) -> o1));

    Map<String, BusinessObjectWithSelect> mapBoSelect =
            I3DXCloneReviseUtil.fetchBosContent(context, mapBoInput.keySet(),
                    checkReviseBoSelects(), I3DXSelectable.ID.getSelectable());

    for (Map.Entry<String, BusinessObjectWithSelect> objectSelect : mapBoSelect.entrySet()) {
      BusinessObjectWithSelect ref = objectSelect.getValue();
      String kindOfPLMReference = ref.getSelectData(I3DXSelectable.KIND_OF_PLM_REFERENCE.getSelectable());
      if (kindOfPLMReference.equalsIgnoreCase("FALSE")) {
        throw new I3DXCloneReviseException("Input object is not a PLMReference", "ERR011:NOT_REF_OR_REPREF", (ErrorObject)ref, new String[0]);
      }

      // Linear mode checks the flag that matches the version kind: V_IS_LAST_VERSION for major,
      // V_IS_LAST_MINOR_VERSION for minor.
      if (!vplmOptions.isNonLinear()) {
        if (vplmOptions.isMajorVersion() && ref.getSelectData(I3DXSelectable.V_IS_LAST_VERSION.getSelectable()).equalsIgnoreCase("FALSE")
                || vplmOptions.isMinorVersion() && ref.getSelectData(I3DXSelectable.V_IS_LAST_MINOR_VERSION.getSelectable()).equalsIgnoreCase("FALSE")) {
          throw new I3DXCloneReviseException("Input object is not the last version", "ERR013:NOT_VERSIONABLE_BECAUSE_NOT_LAST", (ErrorObject)ref, new String[0]);
        }
      }
    }

    // Non-linear mode accepts non-last versions but must find their latest revision through the
    // MID (minor) or VID (major) they share.
    if (vplmOptions.isNonLinear()) {
      boolean isMinorVersion = vplmOptions.isMinorVersion();
      String idCheck = isMinorVersion ? I3DXSelectable.MID.getSelectable() : I3DXSelectable.VID.getSelectable();
      String vidOrMId = isMinorVersion ? I3DXSelectable.MID.getSelectable() : I3DXSelectable.VID.getSelectable();
      // Only non-last objects are queried, grouped by MID or VID with the first object kept per
      // id, so several old revisions of one family cost a single lookup.
      Map<String, BusinessObjectWithSelect> checkedBos = fetchLastRevisions(context,
              mapBoSelect.entrySet().stream()
                      .filter(entry -> !isLastVersion(entry.getValue(), isMinorVersion))
                      .collect(Collectors.toMap(model -> model.getValue().getSelectData(idCheck),
                              Map.Entry::getValue,
                              (model1, model2) -> model1)),
              isMinorVersion);

      for (Map.Entry<String, VPLMCloneReviseBoInput> entry : mapBoInput.entrySet()) {
        BusinessObjectWithSelect currentRevision = mapBoSelect.get(entry.getKey());
        String id = currentRevision.getSelectData(vidOrMId);

        // Inputs that already are the last version keep their current last revision object.
        if (!isLastVersion(currentRevision, isMinorVersion)) {
          BusinessObjectWithSelect latestRevision = checkedBos.get(id);
          if (latestRevision != null) {
            entry.getValue().lastRevisionObject(latestRevision);
          } else {
            // No last revision was found for this family id, so the input cannot be revised in
            // non-linear mode.
            throw new I3DXCloneReviseException("The Last version of the object " + currentRevision + " is not found", "ERR004:MISSING_LAST_VERSION" , (ErrorObject)currentRevision, new String[0]);
          }
        }
      }
    }
    return this;
  }

  /**
   * Queries the current last revision of each MID or VID given as a key of bos and returns them
   * keyed by that id; an empty map produces no query and an empty result.
   */
  private Map<String, BusinessObjectWithSelect> fetchLastRevisions(Context context, Map<String, BusinessObjectWithSelect> bos, boolean isMinorVersion)
          throws MatrixException {
    List<String> ids = new ArrayList<>(bos.keySet());
    Map<String, BusinessObjectWithSelect> map = new HashMap<>();
    String idCheck = isMinorVersion ? I3DXSelectable.MID.getSelectable() : I3DXSelectable.VID.getSelectable();
    String lastVersionCheck = isMinorVersion ? I3DXSelectable.V_IS_LAST_MINOR_VERSION.getSelectable() : 
      I3DXSelectable.V_IS_LAST_VERSION.getSelectable();
    // Ids are split into batches of BATCH_SIZE, and each batch becomes one query.
    List<String> whereExpressions = splitMatchListWhereClause(idCheck, ids);

    // Vaults are chosen from the distinct types of the objects being checked, so the query only
    // searches where those types can live.
    Set<String> types = bos.values().stream().map(bo -> bo.getSelectData(I3DXSelectable.TYPE.getSelectable())).collect(Collectors.toSet());

    String vaults = ChooserServices.getQueryVaults(context, new ArrayList<>(types));
    for (String ex : whereExpressions) {
      // Example: a batch clause (vid matchlist 'a,b' ',') becomes [(vid matchlist 'a,b' ',') AND
      // (the last-version select=='TRUE')].
      String fullExpression = "[" + ex + " AND (" + lastVersionCheck + "=='TRUE')]";
      Query query = new Query();
      query.setExpandType(true);
      query.setCaseSensitiveOverride(true);
      query.setWhereExpression(fullExpression);
      query.setVaultPattern(vaults);
      StringList selects = new StringList();
      selects.add(idCheck);
      // The iterator is closed by try-with-resources even when reading fails; 60 is passed as the
      // page size.
      try (QueryIterator qItr = query.getIterator(context, selects, (short)60)) {
        while (qItr.hasNext()) {
          BusinessObjectWithSelect bows = (BusinessObjectWithSelect)qItr.next();
          String id = bows.getSelectData(idCheck);
          // Results are keyed by the same MID or VID as the request; if two hits share an id, the
          // later one replaces the earlier.
          map.put(id,bows);
        }
      }
    }
    return map;
  }
  
  /**
   * The flag is compared ignoring case, and a missing value (null) counts as not last.
   */
  private boolean isLastVersion(BusinessObjectWithSelect bo, boolean isMinorVersion) {
    return "true".equalsIgnoreCase(bo.getSelectData(
      isMinorVersion ? I3DXSelectable.V_IS_LAST_MINOR_VERSION.getSelectable() : I3DXSelectable.V_IS_LAST_VERSION.getSelectable()));
  }

  /**
   * Example: 1200 ids with BATCH_SIZE 500 give three clauses covering ids 0 to 499, 500 to 999 and
   * 1000 to 1199.
   */
  private List<String> splitMatchListWhereClause(final String where, Collection<String> ids) {
    List<String> expressions = new ArrayList<>();

    int toIndex, size = ids.size();
    for (int fromIndex = 0; fromIndex < size; fromIndex += BATCH_SIZE) {
      toIndex = Math.min(fromIndex + BATCH_SIZE, size);

      String expression = constructMatchListClause(where, ids.stream().skip(fromIndex)
          .limit(toIndex - fromIndex).collect(Collectors.toList()));
      expressions.add(expression);
    }
    return expressions;
  }

  /**
   * Builds a matchlist clause whose list is one quoted, comma-joined string, followed by the comma
   * as separator argument; example: id vid and ids a, b give (vid matchlist 'a,b' ',').
   */
  private static String constructMatchListClause(String id, Collection<String> ids) {
    StringBuilder f = new StringBuilder("(" + id + " matchlist ");
    StringJoiner joiner = new StringJoiner(",", "'", "'");
    ids.forEach(joiner::add);
    f.append(joiner).append(" ',')");
    return f.toString();
  }

  /**
   * Only the kind flags read by checkCloneInputs are selected, plus the pid.
   */
  private StringList checkCloneBoSelects() {
    StringList attributeSelects = new StringList();
    attributeSelects.add(I3DXSelectable.PID.getSelectable());
    attributeSelects.add(I3DXSelectable.KIND_OF_PLM_PORT.getSelectable());
    attributeSelects.add(I3DXSelectable.KIND_OF_PLM_CONNECTION.getSelectable());
    attributeSelects.add(I3DXSelectable.KIND_OF_PLM_REFERENCE.getSelectable());
    return attributeSelects;
  }

  /**
   * TYPE feeds the vault choice, and MID and VID the family lookup, in fetchLastRevisions; the
   * kind and last-version flags feed the checks in checkReviseInputs.
   */
  private StringList checkReviseBoSelects() {
    StringList attributeSelects = new StringList();
    attributeSelects.add(I3DXSelectable.TYPE.getSelectable());
    attributeSelects.add(I3DXSelectable.PID.getSelectable());
    attributeSelects.add(I3DXSelectable.MID.getSelectable());
    attributeSelects.add(I3DXSelectable.LID.getSelectable());
    attributeSelects.add(I3DXSelectable.VID.getSelectable());
    attributeSelects.add(I3DXSelectable.KIND_OF_PLM_REFERENCE.getSelectable());
    attributeSelects.add(I3DXSelectable.V_IS_LAST_VERSION.getSelectable());
    attributeSelects.add(I3DXSelectable.V_IS_LAST_MINOR_VERSION.getSelectable());
    return attributeSelects;
  }

  private StringList checkRelSelects() {
    StringList attributeSelects = new StringList();
    attributeSelects.add(I3DXSelectable.PID.getSelectable());
    attributeSelects.add(I3DXSelectable.ID.getSelectable());
    // The relationship owner is selected only for a PLM copy, the only case in which
    // checkCloneInputs reads it.
    if (vplmOptions.isPLMCopy()) {
      attributeSelects.add(I3DXSelectable.REL_OWNER.getSelectable());
    }
    return attributeSelects;
  }

}

/*
 * Implements the VPLM-specific hooks that a generic clone/revise engine calls before and after it
 * copies business objects, relationships and semantic-relation paths. Input objects are checked
 * first: target name size, type writability and workspace rules. After creation, the hooks reset
 * or copy attributes, fix policies, copy files and record each source/target pair in the cloning
 * perimeter, the change log and the workspace mapping table. For new versions, objects revised
 * into the family get their last-version flags cleared and their modification dates restored.
 * Instance-level caches (PLMIDs, attribute types, dictionary names, semantics categories) are
 * shared by all hooks for as long as the instance lives.
 */
package com.calnera.vplm.clonerevise;

import com.lanvebex.i3dx.core.interfaces.I3DXCloneReviseExtImpl;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseBoInput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseBoOutput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseInput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseInputOptions;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseOptions;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseOutput;
import com.lanvebex.i3dx.core.model.I3DXCloneRevisePathOutput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseRelInput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseRelOutput;
import com.lanvebex.i3dx.core.util.I3DXActiveFeatures;
import com.lanvebex.i3dx.core.util.I3DXCloneReviseException;
import com.lanvebex.i3dx.core.util.I3DXCloneReviseUtil;
import com.lanvebex.i3dx.core.util.I3DXSelectable;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionary;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryEnum;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryEnumerator;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryModeler;
import com.lanvebex.vplmsecurity.PLMSecurityManager;
import com.lanvebex.vplmsecurity.PLMSecurityToken;
import com.calnera.ipml.util.chooser.ChooserServices;
import com.calnera.itf.ItfVPLMCloneVersionOptions;
import com.calnera.jsystem.util.Sys;
import com.calnera.plmql.cmd.BusinessObjectEditabilityServices;
import com.calnera.plmql.cmd.PLMAdmin;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PLMMatrixCoreServices;
import com.calnera.plmql.cmd.SimpleAttribute;
import com.calnera.plmql.cmd.save.ChangeLogAccessForTriggerServices;
import com.calnera.plmql.cmd.save.ChangeLogServices;
import com.calnera.plmql.cmd.save.SimpleConditionObject;
import com.calnera.plmql.cmd.save.WorkspaceMappingServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.util.ActiveFeatures;
import com.calnera.util.FileUtils;
import com.calnera.vplm.CloningServices.VPLMCloneVersionOptions;
import com.calnera.vplm.CloningServices.VPLMCloningPerimeter;
import com.calnera.vplm.CloningServices.VPLMOptionsForPLMCopy;
import com.calnera.vplm.Initializer;
import com.calnera.vplm.computeLinks;

import java.io.UnsupportedEncodingException;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.function.Function;
import java.util.stream.Collectors;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.AttributeTypeList;
import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.MQLCommand;
import matrix.db.Path;
import matrix.db.Policy;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.Vault;
import matrix.util.MatrixException;
import matrix.util.StringList;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Hook implementation driven by the clone/revise engine. The operation kind (clone, new version,
 * minor version, PLM copy, snapshot, workspace operation) is read from vplmOptions on every call,
 * so the same hooks branch differently per operation.
 */
public class VPLMCloneReviseImpl implements I3DXCloneReviseExtImpl {

    /**
     * Used for per-step count and duration traces at debug level, plus one info message when a
     * configuration target is removed.
     */
    private static final XLogger LOGGER = XLoggerFactory.getXLogger(VPLMCloneReviseImpl.class);

    /**
     * Substring searched in caller-supplied attribute names; when any provided attribute name
     * contains it, the hooks do not force the VPLM-controlled flags to TRUE.
     */
    private static final String V_IS_VPLM_CONTROLLED = "V_isVPLMControlled";
    private static final String PATH_SEMANTIC_RELATION = "SemanticRelation";
    /**
     * Per-element status tokens of a semantic-relation path. preProcessOutputPath joins one token
     * per element with "|", and postProcessOutputPaths splits that string to read the token at the
     * element's index.
     */
    private static final String PATH_INITIAL_STATUS = "0";
    private static final String PATH_OUT_OF_SCOPE_STATUS = "1";
    /**
     * Extra select added to source prefetches so FileUtils can copy the files of each source
     * without another query.
     */
    private static final String FILE_FORMAT_NAME = "format.file.name";

    /**
     * Semantics category that, on PLM copy, marks an out-of-scope path whose owner is of one of
     * the two configuration types below for removal.
     */
    private static final String SEMANTICS_REFERENCE_7 = "Reference7";
    private static final String VPM_CFG_EFFECTIVITY = "VPMCfgEffectivity";
    private static final String VPM_CFG_INSTANCE_CONFIGURATION = "VPMCfgInstanceConfiguration";
    /**
     * Select result compared with a child's workspace entity in postProcessOutputRelationships; a
     * match raises ERR015 for that child.
     */
    private static final String ATT_DENIED = "#DENIED!";

    /**
     * Receives every source/target PLMID pair, reset attributes and non-cloned PIDs produced by
     * the hooks.
     */
    private VPLMCloningPerimeter perimeter;
    private VPLMCloneVersionOptions vplmOptions;
    /**
     * Optional; when null, workspace mapping logging is skipped and getWorkspaceId returns null.
     */
    private WorkspaceMappingServices workspaceMappingServices;
    /**
     * Optional; when null, change log writing is skipped with a debug message.
     */
    private ChangeLogServices changeLogServices;
    /**
     * Physical ids of input relationships declared out of scope. Empty until setOutOfScopeEntries
     * is called, in which case no PLM copy path element is marked out of scope by that rule.
     */
    private Set<String> outOfScopeEntries = new HashSet<>();

    // Performance caches
    private final Map<String, PLMID> pidToPlmidCache = new HashMap<>();
    /**
     * Semantics value to category name, loaded lazily from the dictionary enum by getCategory.
     */
    private final Map<String, String> pathCategoryByValue = new HashMap<>();
    /**
     * Opened attribute types keyed by attribute name, so each attribute is opened once per
     * instance.
     */
    private final Map<String, AttributeType> mapAttributeNameToOpenAttributeType = new HashMap<>();
    /**
     * Attribute types of each business type, keyed by type name, filled by getAttributeTypeList.
     */
    private final Map<String, AttributeTypeList> mapTypeToAttributeList = new HashMap<>();
    /**
     * Attribute name to dictionary name, filled by getDicoName from one MQL query per attribute.
     */
    private final Map<String, String> mapAttributeToDicoAttribute = new HashMap<>();
    /**
     * Returned attribute descriptors keyed by "interface.attribute" or by the bare attribute name
     * when it has no interface.
     */
    private final Map<String, SimpleAttribute> attributeNameToReturnAttribute = new HashMap<>();

    /**
     * Options and perimeter are kept by reference; every hook reads the options and writes into
     * the perimeter.
     */
    public VPLMCloneReviseImpl(VPLMCloneVersionOptions vplmOptions, VPLMCloningPerimeter perimeter) {
        this.vplmOptions = vplmOptions;
        this.perimeter = perimeter;
    }

    /**
     * Either argument may be null. Logging and workspace checks then degrade to no-ops or a null
     * workspace id, so call this before the hooks if those services are needed.
     */
    public void setOptionalParameters(ChangeLogServices changeLogServices, WorkspaceMappingServices workspaceMappingServices) {
        this.changeLogServices = changeLogServices;
        this.workspaceMappingServices = workspaceMappingServices;
    }

    /**
     * Replaces the previous set entirely. Only the PIDs of the given inputs are kept, and
     * duplicates collapse because the result is a set.
     */
    void setOutOfScopeEntries(Collection<I3DXCloneReviseInput> inputRelationships) {
        this.outOfScopeEntries = inputRelationships.stream()
                .map(I3DXCloneReviseInput::getPid)
                .collect(Collectors.toSet());
    }

    /**
     * Checks the target name size and the writability of the type of all input objects,
     * then checks the workspace rules.
     * @param ctx user context
     * @param inputObjects input objects
     * @throws MatrixException when a check fails
     */
    public void preProcessInputObjects(final Context ctx, final Collection<I3DXCloneReviseBoInput> inputObjects) throws MatrixException {
        // Start time for the duration logged at the end; it is not logged if a check throws.
        final Instant start = Instant.now();
        LOGGER.debug("VPLMCloneReviseImpl::preProcessInputObjects: nbObjects={}", inputObjects.size());

        // Check name or identifier max size
        for (I3DXCloneReviseBoInput inputObject : inputObjects) {
            // The limit is counted in UTF-8 bytes, not characters. A 64-character name of two-byte
            // characters gives 128 bytes and passes, while 65 such characters give 130 and raise
            // ERR005 with parameters "IdentifierSet" and "128".
            final String name = inputObject.getTargetName();
            try {
                // A null target name makes getBytes throw a NullPointerException here.
                final int bytesLength = name.getBytes("UTF8").length;
                if (bytesLength > 128 ) {
                    throw new I3DXCloneReviseException("Target Name exceeds the maxsize limit", "ERR005:NAME_MAX_SIZE",
                            (ErrorObject) inputObject.getObject(), new String[]{"IdentifierSet", "128"});
                }
            } catch (final UnsupportedEncodingException e) {
                // The check is skipped for this name when the encoding is unknown, and the loop
                // goes on to the writability check.
                LOGGER.warn("VPLMCloneReviseImpl::preCheckInput: UnsupportedEncodingException has been caught and is ignored for name {}", name);
            }
            // Throws a MatrixException when the user cannot write objects of this type, which
            // stops the whole batch before any workspace check.
            PLMMatrixCoreServices.validateWritability(ctx, new BusinessType(inputObject.getType(), null));
        }
        // Runs only after every object has passed the name and type checks.
        checkWorkspaceRules(ctx, inputObjects);
        LOGGER.debug("VPLMCloneReviseImpl::preProcessInputObjects: nbObjects = {}, duration = {}ms",
                inputObjects.size(), Duration.between(start, Instant.now()).toMillis());
    }

    /**
     * For new versions, revises into the family object when needed, then resets the last version
     * flags of the revised objects and restores their modification dates.
     */
    public void postProcessInputObjects(final Context ctx, final Collection<I3DXCloneReviseBoOutput>  outputsObjects) throws MatrixException {
        final Instant start = Instant.now();
        LOGGER.debug("VPLMCloneReviseImpl::postProcessInputObjects: nbObjects = {}", outputsObjects.size());

        // Keys are target PIDs. Outputs without a VPLM input object are left out, so they get no
        // family revise or flag reset. Repeated target PIDs make Collectors.toMap throw
        // IllegalStateException.
        Map<String, VPLMCloneReviseBoInput> mapTargetPidToInputObject = outputsObjects.stream()
                .filter(o -> o.getInputObject()!=null && o.getInputObject() instanceof VPLMCloneReviseBoInput)
                .collect(Collectors.toMap(I3DXCloneReviseBoOutput::getTargetPid,
                        o -> (VPLMCloneReviseBoInput) o.getInputObject()));
        // Clone operations skip both loops and only log.
        if (vplmOptions.isNewVersion()) {
            final boolean minorVersion = vplmOptions.isMinorVersion();
            final boolean toFamily = vplmOptions.isIntoFamily();

            // Revise into the family object and remember the original modification dates
            final Map<String, String> mapTargetToOriginModifiedDate = new HashMap<>();
            for (final Map.Entry<String, VPLMCloneReviseBoInput> entry: mapTargetPidToInputObject.entrySet()) {
                final VPLMCloneReviseBoInput input = entry.getValue();
                final I3DXCloneReviseInputOptions options = input.getOptions();
                BusinessObject businessObject = new BusinessObject(entry.getKey());

                BusinessObject objectToReviseInto = input.getObjectToReviseInto();
                // Revise-into applies only when the operation is not already mapped to a revise
                // and the input names an object to revise into.
                boolean isReviseInto = !vplmOptions.isMappedToReviseOperation() && objectToReviseInto != null;

                // The modification date of the object being revised is captured before any change,
                // so the second loop can write it back after its own attribute updates.
                if (vplmOptions.isMappedToReviseOperation() || isReviseInto) {
                    BusinessObject businessObjectRevised = input.getObjectToRevise(toFamily);
                    mapTargetToOriginModifiedDate.put(businessObjectRevised.getObjectId(ctx), businessObjectRevised.getModified(ctx));
                }

                // Project and organization of the new target are copied from the family object
                // unless the input options ask to keep them; update commits them before the revise
                // links the objects.
                if (isReviseInto) {

                    if (!options.isKeepProject()) {
                        businessObject.setProjectOwner(ctx, objectToReviseInto.getProjectOwner(ctx));
                    }
                    if (!options.isKeepOrganization()) {
                        businessObject.setOrganizationOwner(ctx, objectToReviseInto.getOrganizationOwner(ctx));
                    }
                    businessObject.update(ctx);
                    try {
                        // Any revise failure is rewrapped as ERR001 against the input object, so
                        // the caller reports which input failed.
                        objectToReviseInto.revise(ctx, null, businessObject, true, minorVersion, true);
                    } catch (MatrixException e) {
                        throw new I3DXCloneReviseException(e, "ERR001:REVISE_OPERATION",
                                (ErrorObject) input.getObject(), new String[0]);
                    }
                }
            }

            // Reset the last version flags and restore the modification dates
            PLMSecurityManager securityManager = new PLMSecurityManager(ctx);
            try {
                securityManager.pushUserAgentContext();
                for (final VPLMCloneReviseBoInput input: mapTargetPidToInputObject.values()) {
                    final BusinessObject updatedOject = input.getObjectToRevise(toFamily);
                    BusinessObject objectToReviseInto = input.getObjectToReviseInto();
                    // Same selection as in the first loop, so only objects whose modification date
                    // was captured are touched.
                    boolean isReviseInto = !vplmOptions.isMappedToReviseOperation() && objectToReviseInto != null;
                    if (!(vplmOptions.isMappedToReviseOperation() || isReviseInto)) {
                        continue;
                    }

                    final AttributeList attributesNeedingReset = new AttributeList();

                    // The revised object gets "0" for last version. When the
                    // ForcedAttributesOnComposedRep feature is active and the input is once
                    // instantiable, the feature value is written instead.
                    String isLastVersion = "0";
                    boolean isOnceInstantiable = I3DXActiveFeatures.get(I3DXActiveFeatures.Feature.ForcedAttributesOnComposedRep)
                            && "TRUE".equalsIgnoreCase(((BusinessObjectWithSelect) input.getObject())
                            .getSelectData("attribute[PLMCoreRepReference.V_isOnceInstantiable]"));
                    if (isOnceInstantiable) {
                        isLastVersion = I3DXActiveFeatures.Feature.ForcedAttributesOnComposedRep.getValue();
                    }
                    attributesNeedingReset.addElement(new Attribute(I3DXSelectable.V_IS_LAST_VERSION.getAttributeType(), isLastVersion));
                    // The last-minor-version flag is reset only for minor versions, using the same
                    // value as the last-version flag.
                    if (minorVersion) {
                        attributesNeedingReset.addElement(new Attribute(I3DXSelectable.V_IS_LAST_MINOR_VERSION.getAttributeType(), isLastVersion));
                    }
                    updatedOject.setAttributeValues(ctx, attributesNeedingReset);
                    // Looked up with the id recorded in the first loop; both loops use
                    // getObjectToRevise(toFamily), so the keys match.
                    String modifiedDate = mapTargetToOriginModifiedDate.get(updatedOject.getObjectId());

                    MQLCommand mql = new MQLCommand();
                    // Writes back the original modification date, which the attribute write just
                    // above would otherwise leave changed. Any MQL error text is thrown as a
                    // MatrixException.
                    mql.executeCommand(ctx, "mod bus $1 modified $2", new String[]{updatedOject.getObjectId(), modifiedDate});
                    if (mql.getError().length() > 0) {
                        throw new MatrixException(mql.getError());
                    }
                }
            } finally {
                securityManager.popUserAgentContext();
            }
        }

        LOGGER.debug("VPLMCloneReviseImpl::postProcessInputObjects: nbObjects = {}, duration = {}",
                mapTargetPidToInputObject.size(), Duration.between(start, Instant.now()).toMillis());
    }

    /**
     * Post process of the output objects.
     * <UL>
     *     <LI> Prefetches source and target objects and fills the PLMID cache
     *     <LI> Processes attributes and files of the targets
     * </UL>
     */
    public void postProcessOutputObjects(final Context ctx, final Collection<I3DXCloneReviseBoOutput> bousObjects) throws MatrixException {
        final Instant start = Instant.now();
        LOGGER.debug("VPLMCloneReviseImpl::postProcessOutputObjects: nbOutputObjects = {}", bousObjects.size());

        // Get input and output objects associations and prefetch objects data
        final Map<String, String> sourcesToTargets = bousObjects.stream().collect(Collectors.toMap(
                I3DXCloneReviseBoOutput::getSourcePid,
                I3DXCloneReviseBoOutput::getTargetPid, (a, b) -> a));
        // Sources are fetched with the full selectable set needed by the attribute and file steps.
        // Targets get only the identity selects, which is enough to fill the PLMID cache for later
        // lookups.
        final Map<String, BusinessObjectWithSelect> sourcesBos = fetchBosContentAndUpdateCache(ctx, sourcesToTargets.keySet(), postProcessOutputObjects());
        final Map<String, BusinessObjectWithSelect> targetsBos = fetchBosContentAndUpdateCache(ctx, sourcesToTargets.values(), prefetchPidToPlmidCache());

        // Targets that are not already with-select objects are swapped for the prefetched copies,
        // so later steps read select data without new queries.
        bousObjects.stream()
                .filter(x -> !(x.getTargetObject() instanceof BusinessObjectWithSelect))
                .forEach(o -> o.updateTargetObject(targetsBos.get(o.getTargetPid())));

        // Attributes are processed before files; both use the same prefetched sources.
        postProcessOutputObjectsAttributes(ctx, bousObjects, sourcesBos);
        postProcessOutputFiles(ctx, bousObjects, sourcesBos);

        LOGGER.debug("VPLMCloneReviseImpl::postProcessOutputObjects: nbOutputObjects={}, duration={}ms",
                bousObjects.size(), Duration.between(start, Instant.now()).toMillis());
    }

    /**
     * Logs the number of input relationships.
     * @param ctx user context
     * @param inputs input relationships
     */
    public void preProcessInputRelationships(Context ctx, final Collection<I3DXCloneReviseRelInput> inputs) {
        // Does nothing but log; the engine needs no preparation for relationships.
        LOGGER.debug("VPLMCloneReviseImpl::preProcessOutputRelationships: inputRelationships = {}", inputs.size());
    }

    public void postProcessOutputRelationships(Context ctx, final Collection<I3DXCloneReviseRelOutput> relOutputs) throws MatrixException {
        final Instant start = Instant.now();
        LOGGER.debug("VPLMCloneReviseImpl::postProcessOutputRelationships: nbOutputRelationships = {}", relOutputs.size());

        // Holds both source and target relationship PIDs, so a single fetch fills the PLMID cache
        // for both sides.
        final Set<String> sourcesRelsPids = new HashSet<>();
        final Set<String> childrenPids = new HashSet<>();

        for (final I3DXCloneReviseRelOutput relOutput: relOutputs) {
            sourcesRelsPids.add(relOutput.getSourcePid());
            sourcesRelsPids.add(relOutput.getTargetPid());
            // Only the "to" children are fetched below; their workspace entity drives the
            // membership checks.
            childrenPids.add(relOutput.getToPid());
        }

        // Filling the cache here makes the getPLMIDFromRelationshipPid calls in the loop below
        // cache hits for every fetched relationship.
        final Map<String, RelationshipWithSelect> postProcessOutputRels = fetchRelsContentAndUpdateCache(ctx, sourcesRelsPids, prefetchPidToPlmidCache());
        relOutputs.stream()
                .filter(x -> !(x.getTargetObject() instanceof RelationshipWithSelect))
                .forEach(o -> o.setTargetObject(postProcessOutputRels.get(o.getTargetPid())));

        // Children are fetched with the workspace entity select, which is read just below.
        final Map<String, BusinessObjectWithSelect> postProcessChildrens = I3DXCloneReviseUtil.fetchBosContent(ctx, childrenPids, postProcessOutputRelationshipsSelect());

        for (final I3DXCloneReviseRelOutput relOutput: relOutputs) {
            // Compositional relationships skip the attribute, workspace and logging steps but are
            // still added to the perimeter below.
            if (relOutput.getKind() != I3DXCloneReviseOutput.Kind.COMPOSITIONAL_RELATIONSHIP) {
                postProcessOutputRelationshipAttributes(ctx, relOutput);
                BusinessObjectWithSelect child = postProcessChildrens.get(relOutput.getToPid());
                // A child whose workspace entity reads as the denied marker cannot be processed;
                // ERR015 carries the source relationship PID.
                if (ATT_DENIED.equals(child.getSelectData(I3DXSelectable.WORKSPACE_ENTITY.getSelectable()))) {
                    throw new I3DXCloneReviseException("Fail loading the child object", "ERR015:CHILD_OBJECT_NOT_FOUND",
                            (ErrorObject) child, new String[]{relOutput.getSourcePid()});
                }
                // The child must belong to the user's workspace or, failing that, pass the
                // parent-workspace check; otherwise ERR006 is raised against the relationship's
                // origin "from" object.
                if (!BusinessObjectEditabilityServices.belongsToWorkspace(ctx, child, getWorkspaceId()) && !checkObjectInParentWorkspace(ctx, child)) {
                    throw new I3DXCloneReviseException("The instantiated object is not in the current nor in the parent workspace", "ERR006:WSP_CHECK_REL_OWNER_BELONGING",
                            (ErrorObject) new BusinessObject(relOutput.getOriginFromPid()), new String[0]);
                }
                logInChangeLog(ctx, relOutput);
                logInWorkspaceMappingTable(ctx, relOutput);
            }

            // Relationship PIDs go through the relationship lookup and end PIDs through the object
            // lookup; both share one cache keyed by PID.
            final PLMID relPLMIDTarget = getPLMIDFromRelationshipPid(ctx, relOutput.getTargetPid());
            final PLMID relPLMIDSource = getPLMIDFromRelationshipPid(ctx, relOutput.getSourcePid());
            final PLMID plmidTo    = getPLMIDFromObjectPid(ctx, relOutput.getToPid());
            final PLMID plmidFrom  = getPLMIDFromObjectPid(ctx, relOutput.getFromPid());

            // Registers the relationship pair together with its from/to ends in the perimeter.
            perimeter.Add(relPLMIDSource, (ErrorObject) relOutput.getSourceObject(), relPLMIDTarget,
                    (ErrorObject) relOutput.getTargetObject(), plmidFrom, plmidTo, false, true);
        }
        LOGGER.debug("VPLMCloneReviseImpl::postProcessOutputRelationships: nbOutputRelationships={}, duration={}ms",
                relOutputs.size(), Duration.between(start, Instant.now()).toMillis());
    }

    /**
     * Builds at most two attributes and always writes the list to the target relationship, even
     * when it is empty.
     */
    private void postProcessOutputRelationshipAttributes(Context ctx, I3DXCloneReviseRelOutput relOutput) throws MatrixException {
        I3DXCloneReviseRelInput oInputRel = relOutput.getInputRelationship();
        // True only when an input relationship exists and one of its target attributes names a
        // VPLM-controlled attribute; the caller's value then wins over the forced TRUE.
        final boolean unicornAttrInput = oInputRel != null
                && oInputRel.getTargetAttributes().stream()
                        .anyMatch(a -> a.getName().contains(V_IS_VPLM_CONTROLLED));
        // Set the workspace on the target instance
        final AttributeList attributes = new AttributeList();
        if (!vplmOptions.isSnapshot()) {
            // Snapshots do not stamp the workspace on the instance; otherwise the current
            // workspace id is written, which is null without workspace services.
            attributes.add(new Attribute(I3DXSelectable.WORKSPACE_INSTANCE.getAttributeType(), getWorkspaceId()));
        }
        if (vplmOptions.isClone() && !vplmOptions.isVpmSynchro() && !unicornAttrInput) {
            attributes.add(new Attribute(I3DXSelectable.V_VPLM_CONTROLLED_INSTANCE.getAttributeType(), "TRUE"));
        }
        relOutput.getTargetObject().setAttributes(ctx, attributes);
    }

    /**
     * Updates attribute(s) and element(s) of paths
     * <UL>
     *     <LI> Computes the out of scope status of semantic relation paths
     *     <LI> Refreshes the path elements on revise into
     * </UL>
     * @param ctx user context
     * @param output owner of the paths
     * @param pathOutput output paths (with elements)
     * @throws MatrixException relatively to {@link Path}
     */
    public void preProcessOutputPaths(Context ctx, I3DXCloneReviseOutput output, Collection<I3DXCloneRevisePathOutput> pathOutput) throws MatrixException {
        // Runs before the engine writes the paths, so attribute changes made here are part of what
        // gets stored.
        final Instant start = Instant.now();
        LOGGER.debug("VPLMCloneReviseImpl::preProcessOutputPaths: ownerSource = {}, ownerTarget = {}, nbPaths = {}",
                output.getSourcePid(), output.getTargetPid(), pathOutput.size());

        for (final I3DXCloneRevisePathOutput p: pathOutput) {
            // Only semantic-relation paths get an out-of-scope status and last PID/role; other
            // path types are left unchanged.
            if (p.getPathType().equals(PATH_SEMANTIC_RELATION)) {
                preProcessOutputPath(ctx, p);
            }
        }

        // Revise into process
        if (vplmOptions.isIntoFamily()) {
            // Revise-into refreshes element ids for all path types, not only semantic relations.
            preProcessOutputPathsForReviseInto(ctx, pathOutput);
        }
        LOGGER.debug("VPLMCloneReviseImpl::preProcessOutputPaths: ownerSource = {}, ownerTarget = {}, nbPaths = {}, duration={}ms",
                output.getSourcePid(), output.getTargetPid(), pathOutput.size(), Duration.between(start, Instant.now()).toMillis());
    }

    /**
     * On PLM copy, removes a target configuration effectivity or instance configuration
     * whose semantic relation points out of scope.
     */
    public void postProcessOutputPaths(Context ctx, I3DXCloneReviseOutput output, Collection<I3DXCloneRevisePathOutput> pathOutput) throws MatrixException {
        final Instant start = Instant.now();
        LOGGER.debug("VPLMCloneReviseImpl::postProcessOutputPaths: ownerSource = {}, ownerTarget = {}, nbPaths = {}",
                output.getSourcePid(), output.getTargetPid(), pathOutput.size());

        // Depends on the status string written by preProcessOutputPath, one token per element in
        // element order.
        for (final I3DXCloneRevisePathOutput p: pathOutput) {
            String type = p.getPathType();
            AttributeList attributes = p.getPathAttributes();

            if (type.equals(PATH_SEMANTIC_RELATION)) {
                // Path attribute names must be unique; a repeated name makes Collectors.toMap
                // throw IllegalStateException.
                final Map<String, Attribute> mapName2Attribute = attributes.stream()
                        .collect(Collectors.toMap(Attribute::getName, Function.identity()));
                // Both the out-of-scope and semantics attributes must be present, or get(...)
                // returns null and getValue throws.
                final String pathStatus = mapName2Attribute.get(I3DXSelectable.PATH_OUT_OF_SCOPE.getAttribute()).getValue();
                final String semantics = mapName2Attribute.get(I3DXSelectable.PATH_SEMANTICS.getAttribute()).getValue();
                // The status is split on "|" so index i matches element i. For example, "0|1|0"
                // marks only the second element as out of scope.
                final List<String> pathStatuses = Arrays.asList(pathStatus.split("\\|"));
                final int nbElements = p.getElements().size();
                final List<I3DXCloneRevisePathOutput.Element> pathElements = p.getElements();
                for (int i = 0; i < nbElements; i++) {
                    I3DXCloneRevisePathOutput.Element e = pathElements.get(i);
                    // Only PLM copy, only elements outside the perimeter, and only when the owner
                    // is a business object rather than a relationship.
                    if (vplmOptions.isPLMCopy() && !e.isInPerimeter() && output instanceof I3DXCloneReviseBoOutput) {
                        BusinessObject targetBo = (BusinessObject) output.getTargetObject();
                        // Resolved from the semantics value through the lazily loaded enum map; an
                        // unknown value yields null and is skipped.
                        final String category = getCategory(ctx, semantics);
                        // Out of scope configuration effectivity or instance configuration targets are removed
                        if (pathStatuses.get(i).equals(PATH_OUT_OF_SCOPE_STATUS) && category != null && category.equals(SEMANTICS_REFERENCE_7)) {
                            // Opened to read the type name, which decides whether this target is
                            // removed.
                            targetBo.open(ctx);
                            String type_target = targetBo.getTypeName();
                            if (type_target.equals(VPM_CFG_EFFECTIVITY) || type_target.equals(VPM_CFG_INSTANCE_CONFIGURATION)) {
                                // The source is recorded as not cloned before the target is
                                // deleted.
                                perimeter.addNonClonedPLMID(output.getSourcePid());
                                LOGGER.info("VPLMCloneReviseImpl::postProcessOutputPaths: Specific Config hardcoding, removing object {} derived from {}", output.getTargetPid(), output.getSourcePid());
                                targetBo.remove(ctx);
                                // Stops processing all remaining paths and skips the duration log,
                                // since the owner target no longer exists.
                                return;
                            }
                        }
                    }
                }
            }
        }
        LOGGER.debug("VPLMCloneReviseImpl::postProcessOutputPaths: ownerSource = {}, ownerTarget = {}, nbPaths = {}, duration={}ms",
                output.getSourcePid(), output.getTargetPid(), pathOutput.size(), Duration.between(start, Instant.now()).toMillis());
    }

    /**
     * Sets the ChangeLog parameters used by the triggers.
     *
     * @param ctx user context
     * @param relOutput relationship's input/output pair
     * @throws MatrixException from {@link ChangeLogAccessForTriggerServices}
     */
    public void preProcessInputRelationship(Context ctx, I3DXCloneReviseRelOutput relOutput) throws MatrixException {
        // Set ChangeLog params for the trigger to determine what reason to add in the Change Log
        ChangeLogAccessForTriggerServices changeLogAccessForTrigger = new ChangeLogAccessForTriggerServices(ctx);
        // Tells the change-log trigger whether this relationship comes from a new version or a
        // clone, and gives it both PIDs. postProcessOutputRelationship clears these params
        // afterwards, so the two calls must stay paired.
        changeLogAccessForTrigger.setChangeLogParamsForCloneOrNewversionOperation(vplmOptions.isNewVersion(), relOutput.getSourcePid(), relOutput.getTargetPid());
        LOGGER.debug("VPLMCloneReviseImpl::preProcessInputRelationship: relOutput = {}", relOutput.toString());
    }

    public void postProcessOutputRelationship(Context ctx, I3DXCloneReviseRelOutput relOutput) throws MatrixException {
        // Clean ChangeLog Params used by trigger to load ChangeLog
        ChangeLogAccessForTriggerServices changeLogAccessForTrigger = new ChangeLogAccessForTriggerServices(ctx);
        // Clears both the params and their index so the next relationship's trigger does not pick
        // up stale values.
        changeLogAccessForTrigger.cleanChangeLog();
        changeLogAccessForTrigger.cleanChangeLogIndex();
        LOGGER.debug("VPLMCloneReviseImpl::postProcessOutputRelationship: relOutput = {}", relOutput.toString());
    }

    public boolean isResetOnOperation(final Context ctx, final Attribute xAttr, final I3DXCloneReviseOptions options) throws MatrixException {
        // New versions use the attribute's reset-on-revision flag; every other operation uses
        // reset-on-clone.
        return vplmOptions.isNewVersion() ? xAttr.hasResetOnRevision() : xAttr.hasResetOnClone();
    }

    /**
     * Reads and sets objects attributes (after creation of target object)
     * @param ctx user context
     * @param outputObjects input/output pairs
     * @param mapPIDToInputRef PIDs to prefetched input data map
     * @throws MatrixException
     */
    private void postProcessOutputObjectsAttributes(final Context ctx,
                                                       final Collection<I3DXCloneReviseBoOutput> outputObjects,
                                                       final Map<String, BusinessObjectWithSelect> mapPIDToInputRef)
                                                       throws MatrixException {
        // Start time for the debug duration of the attribute step.
        final Instant start = Instant.now();

        LOGGER.debug("VPLMCloneReviseImpl::postProcessOutputObjectsAttributes: nbOutputObjects = {}", outputObjects.size());

        for (final I3DXCloneReviseBoOutput outputObject: outputObjects) {
            final BusinessObject targetBusinessObject = outputObject.getTargetObject();
            // Each source PID must be in the prefetched map; a missing source leads to a
            // NullPointerException when its type is read.
            BusinessObjectWithSelect inputBusinessObject = mapPIDToInputRef.get(outputObject.getSourcePid());

            final String businessObjectType = inputBusinessObject.getSelectData(I3DXSelectable.TYPE.getSelectable());
            I3DXCloneReviseBoInput inputObjectOfVPLM = outputObject.getInputObject();
            // Without an input object there are no overriding attributes, so every attribute goes
            // through the reset rules.
            AttributeList businessObjectTargetAttributes = inputObjectOfVPLM != null
                    ? inputObjectOfVPLM.getTargetAttributes() : new AttributeList();

            // Change policy if needed
            updatePolicy(ctx, inputObjectOfVPLM, inputBusinessObject, targetBusinessObject);

            List<SimpleAttribute> ceAttrsToPLMReturn = new ArrayList<>();
            // Also fills ceAttrsToPLMReturn with descriptors of attributes reset on this
            // operation, which are handed to the perimeter below.
            final AttributeList resetAttributes = computeResetBoAttributes(ctx, inputBusinessObject, businessObjectTargetAttributes, ceAttrsToPLMReturn);

            if (vplmOptions.isSnapshotOfIteration()) {
                boolean composeeIteration = false;
                String pidComposee = null;
                // Only PLM copy options can request a composee iteration; for other options both
                // values keep their defaults.
                if (vplmOptions instanceof VPLMOptionsForPLMCopy plmCopyOptions) {
                    composeeIteration = plmCopyOptions.isComposeeIteration();
                    pidComposee = plmCopyOptions.getPidComposee();
                }

                // Without composee iteration every reference or port gets the snapshot interface.
                // With it, only the source whose PID equals pidComposee does; for example, with
                // pidComposee P only the output whose source PID is P is stamped.
                if ((!composeeIteration && (isReference(ctx, businessObjectType) || isPort(ctx, businessObjectType)))
                        || ((composeeIteration) && (outputObject.getSourcePid().equals(pidComposee)))) {
                    final String inputObjectPID  = inputBusinessObject.getSelectData(I3DXSelectable.PID.getSelectable());
                    final String inputObjectLID  = inputBusinessObject.getSelectData(I3DXSelectable.LID.getSelectable());
                    final String inputObjectMID  = inputBusinessObject.getSelectData(I3DXSelectable.MID.getSelectable());
                    final String inputObjectType = inputBusinessObject.getSelectData(I3DXSelectable.TYPE.getSelectable());
                    final String inputObjectName = inputBusinessObject.getSelectData(I3DXSelectable.NAME.getSelectable());
                    // The interface must be added before its attributes, which are written with
                    // the reset list below.
                    targetBusinessObject.addBusinessInterface(ctx, new BusinessInterface("ItfSnapshotOfIteration", new Vault("")));
                    resetAttributes.add(new Attribute(
                            new AttributeType("ItfSnapshotOfIteration.V_originalPhysicalid"), inputObjectPID));
                    resetAttributes.add(new Attribute(
                            new AttributeType("ItfSnapshotOfIteration.V_originalLogicalid"), inputObjectLID));
                    resetAttributes.add(new Attribute(
                            new AttributeType("ItfSnapshotOfIteration.V_originalMajorid"), inputObjectMID));
                    resetAttributes.add(new Attribute(
                            new AttributeType("ItfSnapshotOfIteration.V_originalType"), inputObjectType));
                    resetAttributes.add(new Attribute(
                            new AttributeType("ItfSnapshotOfIteration.V_originalIterationDate"), inputBusinessObject.getModified(ctx)));
                    resetAttributes.add(new Attribute(
                            new AttributeType("ItfSnapshotOfIteration.V_originalName"), inputObjectName));
                    // "ODT" when the ODT iteration mode flag is on, otherwise "Automatic".
                    String iterationReason = ActiveFeatures.isIterationODTMode ? "ODT" : "Automatic";
                    resetAttributes.add(new Attribute(
                            new AttributeType("ItfSnapshotOfIteration.V_iterationReason"), iterationReason));
                }
            }

            // Forced last version attributes on once instantiable composed representations
            final boolean isOnceInstanciable = I3DXActiveFeatures.get(I3DXActiveFeatures.Feature.ForcedAttributesOnComposedRep)
                    && "TRUE".equalsIgnoreCase(inputBusinessObject.getSelectData(I3DXSelectable.IS_ONCE_INSTANTIABLE.getSelectable()));
            // Forces both last-version flags to the feature value on once-instantiable sources,
            // after the reset computation so this value wins.
            if (isOnceInstanciable) {
                resetAttributes.add(new Attribute(new AttributeType(I3DXSelectable.V_IS_LAST_VERSION.getAttribute()),
                        I3DXActiveFeatures.Feature.ForcedAttributesOnComposedRep.getValue()));
                resetAttributes.add(new Attribute(new AttributeType(I3DXSelectable.V_IS_LAST_MINOR_VERSION.getAttribute()),
                        I3DXActiveFeatures.Feature.ForcedAttributesOnComposedRep.getValue()));
            }

            // Skips the write entirely when nothing needs resetting.
            if (!resetAttributes.isEmpty()) {
                targetBusinessObject.setAttributeValues(ctx, resetAttributes);
            }

            // Both PLMIDs come from the cache filled by the prefetch in postProcessOutputObjects.
            final PLMID inputObjectPlmid   = getPLMIDFromObjectPid(ctx, outputObject.getSourcePid());
            final PLMID outputObjectPlmid  = getPLMIDFromObjectPid(ctx, outputObject.getTargetPid());
            logInChangeLog(ctx, outputObject);
            logInWorkspaceMappingTable(ctx, outputObject);

            // The target's stamp status is set to false before the pair is added.
            perimeter.updateCEStampStatus(outputObjectPlmid, false);
            // Stores the attribute descriptors that the perimeter returns for this source.
            perimeter.setResetAttrs(inputObjectPlmid, ceAttrsToPLMReturn);

            // No from/to ends for business objects, unlike relationships.
            perimeter.Add(inputObjectPlmid, (ErrorObject) inputBusinessObject, outputObjectPlmid,
                    (ErrorObject) targetBusinessObject, null, null, false, true);
        }

        LOGGER.debug("VPLMCloneReviseImpl::postProcessOutputObjectsAttributes: nbOutputObjects={}, duration={}ms",
                outputObjects.size(), Duration.between(start, Instant.now()).toMillis());
    }

    /**
     * Copies the files of the source objects to their targets.
     * @param ctx user context
     * @param outputObjects objects with input sources set in
     * @param mapPIDToInputRef PIDs to prefetched input data map
     * @throws MatrixException
     */
    private void postProcessOutputFiles(final Context ctx,
                                        final Collection<I3DXCloneReviseBoOutput> outputObjects,
                                        final Map<String, BusinessObjectWithSelect> mapPIDToInputRef)
                                             throws MatrixException {
        // Start time; the duration is logged in finally, so it appears even when a copy fails.
        final Instant start = Instant.now();
        LOGGER.debug("VPLMCloneReviseImpl::postProcessOutputFiles: nbObjects = {}", outputObjects.size());

        // Since we need to copy files, we need agent context
        PLMSecurityManager securityManager = new PLMSecurityManager(ctx);
        try {
            // File copy runs as user agent and is popped in finally, so a failed copy does not
            // leave the agent context pushed.
            securityManager.pushUserAgentContext();
            for (final I3DXCloneReviseBoOutput outputObject: outputObjects) {
                final BusinessObjectWithSelect inputBusinessObject = mapPIDToInputRef.get(outputObject.getSourcePid());
                // The type name of the source PLMID is passed along with both objects to the file
                // copy.
                final PLMID inputObjectPlmid   = getPLMIDFromObjectPid(ctx, outputObject.getSourcePid());
                FileUtils.processCloneFilesWithSelect(ctx, inputBusinessObject, outputObject.getTargetObject(),
                        outputObject.getTargetPid(), inputObjectPlmid.getTypeName());
            }
        } finally {
            securityManager.popUserAgentContext();
            LOGGER.debug("VPLMCloneReviseImpl::postProcessOutputFiles: nbOutputObjects={}, duration={}ms",
                    outputObjects.size(), Duration.between(start, Instant.now()).toMillis());
        }
    }

    /**
     * Updates attribute(s) of a semantic relation path
     * <UL>
     *     <LI> Computes the out of scope status of each element
     *     <LI> Updates the last PID and role attribute
     * </UL>
     *
     * @param ctx user context
     * @param pathInput path to process
     * @throws MatrixException
     */
    private void preProcessOutputPath(Context ctx, I3DXCloneRevisePathOutput pathInput) throws MatrixException {
        // Two lists are updated: the full path attributes and the target attributes to write. A
        // changed value is added to both, but only removed from the full list.
        AttributeList full_path_attrs = pathInput.getPathAttributes();
        AttributeList full_path_attrs_purge = pathInput.getTargetAttributes();

        final Map<String, Attribute> mapAttrs = full_path_attrs.stream()
                .collect(Collectors.toMap(Attribute::getName, Function.identity()));

        // The role, status and last PID/role attributes must all exist on the path; a missing one
        // makes getValue throw further down.
        Attribute attrRole  = mapAttrs.get(I3DXSelectable.PATH_ROLE.getAttribute());
        Attribute attrPathStatus = mapAttrs.get(I3DXSelectable.PATH_OUT_OF_SCOPE.getAttribute());
        Attribute attrPathLastPIDAndRole = mapAttrs.get(I3DXSelectable.PATH_LAST_PID_ROLE.getAttribute());
        // Push path status
        StringJoiner pathStatus = new StringJoiner("|");
        // Also used to find the last element for the last PID/role value.
        int nbElements = pathInput.getElements().size();

        for (final I3DXCloneRevisePathOutput.Element pathElement: pathInput.getElements()) {
            // Elements inside the perimeter always stay "0".
            String pathElementStatus = PATH_INITIAL_STATUS;
            if (!pathElement.isInPerimeter()) {
                Path.Element element = pathElement.getElement();

                // A role value of "2" is the one this method treats as purge.
                final boolean isPurge = attrRole.getValue().equals("2");
                // On clone, except snapshots of iteration, out-of-perimeter elements of a purge
                // path become "1".
                if (vplmOptions.isClone() &  !vplmOptions.isSnapshotOfIteration() && isPurge) {
                    pathElementStatus = PATH_OUT_OF_SCOPE_STATUS;
                }

                // On PLM copy, except snapshots, elements of instance, rep-instance or
                // unicorn-relation type become "1" when their physical id is in outOfScopeEntries.
                if (vplmOptions.isPLMCopy() && !vplmOptions.isSnapshot() && ! vplmOptions.isSnapshotOfIteration()
                        && isInstanceOrRepInstanceOrUnicorn(ctx, element.Type)
                        && outOfScopeEntries.contains(element.PhysicalId)) {
                    pathElementStatus = PATH_OUT_OF_SCOPE_STATUS;
                }
            }
            // Add status to status string
            pathStatus.add(pathElementStatus);
        }
        // For example, three elements with only the middle one outside the perimeter and out of
        // scope give "0|1|0".
        String pathStatus_ = pathStatus.toString();
        // Written only when the computed string differs from the stored one, which avoids writing
        // an unchanged attribute.
        if (!pathStatus_.equals(attrPathStatus.getValue())) {
            // update path attribute
            full_path_attrs.remove(attrPathStatus);
            full_path_attrs.addElement(new Attribute(I3DXSelectable.PATH_OUT_OF_SCOPE.getAttributeType(), pathStatus_));
            full_path_attrs_purge.addElement(new Attribute(I3DXSelectable.PATH_OUT_OF_SCOPE.getAttributeType(), pathStatus_));
        }

        // Update path LastPIDAndRole attribute as string (PID|ROLE)
        if (ActiveFeatures.isSRLastPIDAndRoleWriteOnlyEnabled || ActiveFeatures.isSRLastPIDAndRoleEnabled) {
            // Last element's physical id, "|", then the role; for example, last PID P with role 2
            // gives "P|2". The path needs at least one element or get(-1) throws.
            String lastPIDAndRole = pathInput.getPathElements().get(nbElements - 1).PhysicalId + "|" + attrRole.getValue();
            // Written only when one of the two feature flags is on and the value changed.
            if (!lastPIDAndRole.equals(attrPathLastPIDAndRole.getValue())) {
                // update path attribute
                full_path_attrs.remove(attrPathLastPIDAndRole);
                full_path_attrs.addElement(new Attribute( new AttributeType(I3DXSelectable.PATH_LAST_PID_ROLE.getAttribute()), lastPIDAndRole));
                full_path_attrs_purge.addElement(new Attribute( new AttributeType(I3DXSelectable.PATH_LAST_PID_ROLE.getAttribute()), lastPIDAndRole));
            }
        }
        LOGGER.debug("VPLMCloneReviseImpl::preProcessOutputPath: sourcePathId = {}, nbPathElements = {}, nbAttributes = {}",
                pathInput.getSourcePid(), nbElements, mapAttrs.size());
    }

    /**
     * Refreshes the major and logical ids of the in-perimeter path elements on revise into.
     *
     * @param ctx user context
     * @param pathsOutputs paths to process
     * @throws MatrixException
     */
    private void preProcessOutputPathsForReviseInto(final Context ctx,
                                                    final Collection<I3DXCloneRevisePathOutput> pathsOutputs)
                                                        throws MatrixException {
        // First prefetch unique PIDs for objects and relationships, as an element can appear multiple times in a single or multiple paths
        final Set<String> dmPids = new HashSet<>();
        // Relationship PIDs; every element kind other than 1 is treated as a relationship.
        final Set<String> drPids = new HashSet<>();

        for (final I3DXCloneRevisePathOutput pathOutput: pathsOutputs) {
            for (final I3DXCloneRevisePathOutput.Element pathElement: pathOutput.getElements()) {
                // Only elements inside the perimeter are refreshed; others keep their ids.
                if (pathElement.isInPerimeter()) {
                    final Path.Element element = pathElement.getElement();
                    // Kind 1 is a business object
                    if (element.Kind == 1) {
                        dmPids.add(element.PhysicalId);
                    } else {
                        drPids.add(element.PhysicalId);
                    }
                }
            }
        }
        // One bulk fetch per kind, so a PID seen in many paths is queried once.
        final Map<String, BusinessObjectWithSelect> dms = I3DXCloneReviseUtil.fetchBosContent(ctx, dmPids, preProcessPathSelect());
        final Map<String, RelationshipWithSelect> drs = I3DXCloneReviseUtil.fetchRelsContent(ctx, drPids, preProcessPathSelect());

        // Processing
        for (final I3DXCloneRevisePathOutput pathOutput: pathsOutputs) {
            for (final I3DXCloneRevisePathOutput.Element pathElement: pathOutput.getElements()) {
                if (pathElement.isInPerimeter()) {
                    final Path.Element element = pathElement.getElement();
                    final String lastRevisionId;
                    final String midId;
                    if (element.Kind == 1) {
                        final BusinessObjectWithSelect bo = dms.get(element.PhysicalId);
                        // Major id and logical id of the current object replace the element's
                        // stored ones.
                        midId = bo.getSelectData(I3DXSelectable.MID.getSelectable());
                        lastRevisionId = bo.getSelectData(I3DXSelectable.LID.getSelectable());
                    } else {
                        final RelationshipWithSelect del = drs.get(element.PhysicalId);
                        midId = del.getSelectData(I3DXSelectable.MID.getSelectable());
                        lastRevisionId = del.getSelectData(I3DXSelectable.LID.getSelectable());
                    }
                    // The rebuilt element keeps order, kind, type, physical id, proxy stamp and
                    // relevance; only the major and logical ids change.
                    pathOutput.updateElement(new Path.Element(element.order, element.Kind, element.Type, element.PhysicalId,
                            midId, lastRevisionId, element.ProxyStamp, element.isRelevant));
                }
            }
        }
    }

    /**
     * Checks that the objects to revise belong to the workspace, using __WENTITY, and logs the system update.
     * @throws MatrixException when a workspace rule is broken
     */
    private void checkWorkspaceRules(final Context ctx,
                                            final Collection<I3DXCloneReviseBoInput> oCloneReviseInputs)
                                            throws MatrixException {
        // Workspace rules apply to new versions only.
        final boolean isNewVersion = vplmOptions.isNewVersion();
        final boolean intoFamily = vplmOptions.isIntoFamily();

        if (!isNewVersion) {
            return; // Nothing to do
        }
        // Keyed by the id of the object to revise. Under into-family, inputs without an object to
        // revise into are dropped; a repeated key keeps the first input.
        final Map<String, VPLMCloneReviseBoInput> mapPIDToVPLMInputRef = oCloneReviseInputs.stream()
                .filter(x -> x instanceof VPLMCloneReviseBoInput)
                .map(VPLMCloneReviseBoInput.class::cast)
                .filter(o -> !intoFamily || o.getObjectToReviseInto() != null)
                .collect(Collectors.toMap(in -> in.getObjectToRevise(intoFamily).getObjectId(), Function.identity(), (x, y) -> x));

        // Fetched with the ID selectable as key, so the lookup below uses getObjectId, not the
        // physical id.
        final Map<String, BusinessObjectWithSelect> mapPIDToInputRef = I3DXCloneReviseUtil.fetchBosContent(ctx, mapPIDToVPLMInputRef.keySet(), preProcessInputSelect(), I3DXSelectable.ID.getSelectable());
        for (final VPLMCloneReviseBoInput oCloneInput: mapPIDToVPLMInputRef.values()) {
            final BusinessObjectWithSelect iBO = mapPIDToInputRef.get(oCloneInput.getObjectToRevise(intoFamily).getObjectId());
            // Null when no workspace services are set; the minor-version rule below then does not
            // apply.
            final String userWSPId       = getWorkspaceId();
            final boolean belongWorkspace = BusinessObjectEditabilityServices.belongsToWorkspace(iBO, userWSPId);
            // Workspace operations may revise objects outside the current workspace; any other new
            // version raises ERR007.
            if (!belongWorkspace && !vplmOptions.isWorkspaceOperation()) {
                throw new I3DXCloneReviseException("The source object is not in the current workspace", "ERR007:WSP_CHECK_BELONGING",
                        (ErrorObject) oCloneInput.getObject(), new String[0]);
            }
            // A minor version inside a workspace always raises ERR008, even when the object
            // belongs to it.
            if (vplmOptions.isMinorVersion() && userWSPId != null) {
                throw new I3DXCloneReviseException("Minor version is not allowed in a workspace", "ERR008:WSP_CHECK_MINOR",
                        (ErrorObject) oCloneInput.getObject(), new String[0]);
            }
            PLMID sourcePLMID   = getPLMIDFromObjectPid(ctx, oCloneInput.getPid());
            // Computed from the fetched object to revise, which also refreshes its entry in the
            // PLMID cache.
            PLMID targetPLMID   = getPLMIDFromObject(ctx, iBO);
            // belongWorkspace decides whether the update is logged in this workspace or its
            // parent.
            logSystemUpdateInWorkspaceMappingTable(sourcePLMID, targetPLMID, belongWorkspace);
        }
    }

    /**
     * Compute attributes to reset after operation. Also updates list of attributes, which have to be returned to client.
     *
     * @param ctx
     * @param inputObject prefetched input object
     * @param targetAttributes set of overloaded non-reset attributes (name and values)
     * @param diffAttributes list to be updated with attributes which have to be transmitted to the client
     * @return list of attributes, which should be reset, with it's default values.
     * @throws MatrixException
     */
    private AttributeList computeResetBoAttributes(final Context ctx,
                                           final BusinessObjectWithSelect inputObject,
                                           final AttributeList targetAttributes,
                                           final List<SimpleAttribute> diffAttributes)
                                            throws MatrixException {
        // Collects default values and current values to write onto the target.
        final AttributeList attrsForReset = new AttributeList();

        final String type_obj = inputObject.getSelectData(I3DXSelectable.TYPE.getSelectable());
        // Attributes given by the caller are matched by type name and skipped entirely, so they
        // are neither reset nor returned.
        final Set<String> targetAttributeNames = targetAttributes.stream().map(attr -> attr.getAttributeType().getName()).collect(Collectors.toSet());

        final AttributeTypeList inputObjectAttrs = new AttributeTypeList();
        // Prefetch type attributes
        inputObjectAttrs.addAll(getAttributeTypeList(ctx, type_obj));

        // Prefetch interfaces attributes with information about corresponding interface name (for attribute list return)
        final Map<String, String> mapAttributeName2InterfaceName = new HashMap<>();
        // Interface attributes are added after the type's own, and each is tagged with its
        // interface name so the returned descriptor is qualified.
        final BusinessInterfaceList businessObjectInterfaces = inputObject.getBusinessInterfaces(ctx, true);
        if (businessObjectInterfaces != null && !businessObjectInterfaces.isEmpty()) {
            for (BusinessInterface binterface: businessObjectInterfaces) {
                final AttributeTypeList interfaceAttrs = binterface.getAttributeTypes(ctx);
                interfaceAttrs.forEach(item -> mapAttributeName2InterfaceName.put(item.getName(), binterface.getName()));
                inputObjectAttrs.addAll(interfaceAttrs);
            }
        }
        final StringList localAttributeNames = new StringList();
        for (AttributeType attributeType: inputObjectAttrs) {
            final String atName = attributeType.getName();
            // Skip all attributes which were explicitly provided
            if (targetAttributeNames.contains(atName)) {
                continue;
            }
            // open all attributes
            final AttributeType cAttribute = getOpenAttributeType(ctx, attributeType);
            // Manual processing happens only for new versions not mapped to revise, where the
            // clone and revision flags differ.
            if (needResetProcessing(ctx, cAttribute)) {
                // Reset them immediately
                if (isResetOnOperation(ctx, cAttribute)) {
                    String defaultValue  = cAttribute.getDefaultValue(ctx);
                    attrsForReset.addElement(new Attribute(cAttribute, defaultValue));
                } else { // or get attribute values in bulk
                    localAttributeNames.add(cAttribute.getName());
                }
            }
            // Independent of the manual processing: any attribute reset on this operation is
            // reported to the client.
            if (isResetOnOperation(ctx, cAttribute)) {
                diffAttributes.add(getAttributeToReturn(ctx, atName, mapAttributeName2InterfaceName.getOrDefault(atName, null)));
            }
        }

        if (!localAttributeNames.isEmpty()) {
            // Get regular attributes
            final AttributeList currentAttributes = inputObject.getAttributes(ctx, localAttributeNames, true);
            attrsForReset.addAll(currentAttributes);
        }

        // Appends the forced VPLM-controlled flag, if any, after the resets.
        resetVPLMAttributes(ctx, type_obj, targetAttributes, attrsForReset);

        return attrsForReset;
    }

    /**
     * On clone, when no VPLM controlled attribute is provided, sets:
     * <ul>
     *     <li> V_VPLM_CONTROLLED_REFERENCE for PLMReference</li>
     *     <li> V_VPLM_CONTROLLED_PORT for PLMPort</li>
     *     <li> V_VPLM_CONTROLLED_CONNECTION for PLMConnection</li>
     * </ul>
     */
    private void resetVPLMAttributes(final Context ctx,
                                     final String type_obj,
                                     final AttributeList targetAttributes,
                                     final AttributeList attrsForReset) throws MatrixException {
        // A caller-supplied VPLM-controlled attribute disables the forced TRUE.
        final boolean unicornAttrInput = targetAttributes.stream().anyMatch(a -> a.getName().contains(V_IS_VPLM_CONTROLLED));
        // Unicorn specifics
        if (vplmOptions.isClone() && !vplmOptions.isVpmSynchro() && !unicornAttrInput) {
            // The checks run in order and stop at the first match, so a type that is both a
            // reference and a port only gets the reference flag.
            if (isReference(ctx, type_obj)) {
                attrsForReset.add(new Attribute(I3DXSelectable.V_VPLM_CONTROLLED_REFERENCE.getAttributeType(), "TRUE"));
            } else if (isPort(ctx, type_obj)) {
                attrsForReset.add(new Attribute(I3DXSelectable.V_VPLM_CONTROLLED_PORT.getAttributeType(), "TRUE"));
            } else if (isConnection(ctx, type_obj)) {
                attrsForReset.add(new Attribute(I3DXSelectable.V_VPLM_CONTROLLED_CONNECTION.getAttributeType(), "TRUE"));
            }
        }
    }

    /**
     * <p> Updates the target object policy.
     * <p> The target policy is the one of the input, the source one with new typing, or the one computed from the attributes.
     * <p> Compute the target revision thanks to the target policy and compare to the reference one. If different, modify the object revision with the computed one
     * @param targetBO set the policy on this business object
     * @param sourceBO business object already prefetched
     * @throws MatrixException
     */
    private void updatePolicy(final Context ctx,
                              final I3DXCloneReviseBoInput inputObject,
                              final BusinessObjectWithSelect sourceBO,
                              final BusinessObject targetBO) throws MatrixException {

        // Policies are only recomputed for plain clones; snapshots, iterations, new versions,
        // workspace operations and CCM commands keep the source policy.
        if (!needPolicyProcessing(vplmOptions)) {
            return;
        }

        if (inputObject == null) {
            return;
        }
        // Generic inputs carry no target policy, so they are left unchanged.
        if (!(inputObject instanceof VPLMCloneReviseBoInput)) {
            return;
        }
        final VPLMCloneReviseBoInput inputPLMObject = (VPLMCloneReviseBoInput) inputObject;
        final String sourcePolicy = sourceBO.getSelectData(I3DXSelectable.POLICY.getSelectable());

        final String targetPolicy;
        // If target policy is set, take it
        if(inputPLMObject.getTargetPolicy() != null) {
            targetPolicy = inputPLMObject.getTargetPolicy();
        } else if (new IPLMDictionaryPublicFactory().getDictionary().isNewTypingActivated(ctx)){
            targetPolicy = sourcePolicy;
        } else {
            targetPolicy = processPolicy(ctx, sourceBO, inputPLMObject.getTargetAttributes());
        }

        // No policy could be found; the message lists both object ids and the source policy.
        if (null == targetPolicy) {
           throw new MatrixException("UpdatePolicy: No policy corresponding to: source=" + sourceBO.getObjectId()
              + ", target=" + targetBO.getObjectId() + ", sourcePolicy=" + sourcePolicy);
        }

        // skip the rest if source and destination policies are the same
        if (targetPolicy.equals(sourcePolicy)) {
           return;
        }

        targetBO.setPolicy(ctx, new Policy(targetPolicy));

        String currentTargetBOid = targetBO.getObjectId(ctx);
        String targetName = inputPLMObject.getTargetName();

        String modCommandText = "mod bus $1 policy $2 revision $3 name $4;";
        final String type_obj = sourceBO.getSelectData(I3DXSelectable.TYPE.getSelectable());
        // Major and minor orders requested for the target, turned into a revision string for the
        // new policy.
        final int targetMinorRevision = inputObject.getTargetMinorOrder();
        final int targetMajorRevision = inputObject.getTargetMajorOrder();
        String targetRevision;
        try {
            // A failure to build the revision string is rewrapped as ERR003 with the type and
            // policy.
            targetRevision = PLMAdmin.getRevisionString(ctx, targetPolicy, targetMajorRevision, targetMinorRevision);
        } catch (MatrixException m) {
            throw new I3DXCloneReviseException(m, "ERR003:POLICY_PROCESSING", (ErrorObject) inputPLMObject.getObject(), new String[] { type_obj, targetPolicy });
        }

        // When the computed revision differs from the one the engine expected, one MQL call sets
        // policy, revision and name together; any error text is thrown.
        if (!targetRevision.equals(inputObject.getTargetRevision())) {
            MQLCommand mql = new MQLCommand();
            mql.executeCommand(ctx, modCommandText, new String[]{currentTargetBOid, targetPolicy, targetRevision, targetName});
            if (mql.getError().length() > 0) {
                throw new MatrixException(mql.getError());
            }
        }
    }


    private String processPolicy(final Context ctx,
                                 final BusinessObjectWithSelect sourceBO,
                                 final AttributeList attributeList) throws MatrixException {
        // Dictionary entity of the source type, used to evaluate conditions on the target
        // attributes.
        IPLMDictionaryEntityAdapter iDico = IPLMDicoServices.M1Type2DicoType(ctx, sourceBO.getSelectData(I3DXSelectable.TYPE.getSelectable()), false, 2);
        AttributeList currentAttributes = sourceBO.getAttributeValues(ctx, true);

        // Caller-provided values by attribute name; a repeated name makes Collectors.toMap throw
        // IllegalStateException.
        final Map<String, String> provided = attributeList.stream()
                .collect(Collectors.toMap(a -> a.getAttributeType().getName(), Attribute::getValue));
        Map<String, String> targetAttr = new HashMap<>();
        // Each current attribute is renamed to its dictionary name, and a provided value replaces
        // the current one. For example, a current 3 with a provided 5 gives 5.
        for (Attribute attribute : currentAttributes) {
            String name = attribute.getAttributeType().getName();
            String dicoName = getDicoName(ctx, name);
            targetAttr.put(dicoName, provided.containsKey(name) ? provided.get(name) : attribute.getValue());
        }

        final PLMSecurityToken securityToken = new PLMSecurityToken(ctx);
        final SimpleConditionObject sourceCO = new SimpleConditionObject(ctx, securityToken, iDico, targetAttr);
        // Any message from the attribute check raises ERR009 with that text.
        StringBuffer errorMsg = sourceCO.checkAttributes(ctx);
        if (errorMsg.length() > 0) {
            throw new I3DXCloneReviseException("Error instantiating a policy for target object", "ERR009:POLICY_PROCESSING_FORMER_TYPING",
                    (ErrorObject) sourceBO, new String[]{errorMsg.toString()});
        }
        // Get the target policy
        return ChooserServices.getPolicy(ctx, sourceCO);
    }

    /*-----------------------------------------------------------------------------------
     * Private Methods use to process Final Operations
     *-----------------------------------------------------------------------------------
     */

    /**
     * Writer into CHANGELOG
     * @param ctx
     * @param pair
     * @throws MatrixException
     */
    private void logInChangeLog(final Context ctx, final I3DXCloneReviseOutput pair) throws MatrixException {
        // Both PLMIDs are usually cache hits after the prefetches.
        final PLMID sourcePlmId = getPLMIDFromObjectPid(ctx, pair.getSourcePid());
        final PLMID targetPlmId = getPLMIDFromObjectPid(ctx, pair.getTargetPid());
        final PLMID fromPlmId;
        final PLMID   toPlmId;
        // Relationships also log their from/to ends; business objects log null ends.
        if (pair instanceof I3DXCloneReviseRelOutput) {
            final I3DXCloneReviseRelOutput relOutput = (I3DXCloneReviseRelOutput) pair;
            fromPlmId = getPLMIDFromObjectPid(ctx, relOutput.getFromPid());
            toPlmId = getPLMIDFromObjectPid(ctx, relOutput.getToPid());
        } else {
            fromPlmId = null;
              toPlmId = null;
        }
        logInChangeLog(sourcePlmId, targetPlmId, fromPlmId, toPlmId);
    }

    private void logInChangeLog(final PLMID sourcePlmId, final PLMID targetPlmId,
                                final PLMID fromPlmId, final PLMID toPlmId ) throws MatrixException {
        // Without change-log services nothing is written.
        if (changeLogServices == null) {
            LOGGER.debug("VPLMCloneReviseImpl::logInChangeLog: No service is set to handle ChangeLog of the object = {}", sourcePlmId);
            return;
        }
        // A fresh id for each creation record.
        final String inter = UUID.getNewUUIDHEXString();
        changeLogServices.logCreationHistory(targetPlmId, fromPlmId, toPlmId, sourcePlmId, inter, null, null, null, null);
        // Add Operation History
        if (vplmOptions.isNewVersion()) {
            changeLogServices.logNewVersionHistory(sourcePlmId, fromPlmId, toPlmId, "", null, null, null, null, vplmOptions.isMinorVersion());
        } else {
            changeLogServices.logCloneHistory(sourcePlmId, fromPlmId, toPlmId, "", null, null, null, null);
        }
    }

    /**
     * Write into WorkspaceMappingTable using PID.
     */
    private void logInWorkspaceMappingTable(final Context ctx, final I3DXCloneReviseOutput pair) throws MatrixException {
        final PLMID sourcePlmId = getPLMIDFromObjectPid(ctx, pair.getSourcePid());
        final PLMID targetPlmId = getPLMIDFromObjectPid(ctx, pair.getTargetPid());
        logInWorkspaceMappingTable(sourcePlmId, targetPlmId);
    }

    /**
     * Workspace operations log the creation in the parent workspace mapping; others log it in the
     * current one.
     */
    private void logInWorkspaceMappingTable(final PLMID sourcePlmId, final PLMID targetPlmId) throws MatrixException {
        if (workspaceMappingServices == null) {
            LOGGER.debug("VPLMCloneReviseImpl::logInWorkspaceMappingTable: No service is set to handle workspace mapping entry for the object = {}", sourcePlmId);
            return;
        }
        if (!vplmOptions.isWorkspaceOperation()) {
            workspaceMappingServices.logCreateOperation(targetPlmId, null );
        } else {
            // The workspace target belongs to the parent workspace
            workspaceMappingServices.getParentWorkspaceMappingServices().logCreateOperation(targetPlmId, null);
        }
    }

    /**
     * Called from checkWorkspaceRules. The source is marked as system-updated, and the update is
     * logged in the current workspace or its parent, depending on where the object belongs.
     */
    private void logSystemUpdateInWorkspaceMappingTable(final PLMID plmGPID,
                                                        final PLMID plmLPID,
                                                        boolean belongWorkspace)throws MatrixException {
        if (workspaceMappingServices == null) {
            LOGGER.debug("VPLMCloneReviseImpl::logSystemUpdateInWorkspaceMappingTable: No service is set to handle workspace mapping entry for the object = {}", plmGPID);
            return;
        }
        workspaceMappingServices.addSytemUpdatedObjectForWorkspace(plmGPID);

        if (belongWorkspace) {
            workspaceMappingServices.logUpdateOperation(plmLPID);
        } else {
            workspaceMappingServices.getParentWorkspaceMappingServices().logUpdateOperation(plmLPID);
        }

    }

    /**
     * Prefetch relationships by list of physical id and fills the PLMID cache.
     * @param ctx user context
     * @param ids list of physical id of relationships to prefetch
     * @param selectables list of selectables to fetch
     * @return relationships with prefetched data
     * @throws MatrixException
     */
    private Map<String, RelationshipWithSelect> fetchRelsContentAndUpdateCache(final Context ctx,
                                                                               final Collection<String> ids,
                                                                               final StringList selectables)
                                                                                     throws MatrixException {
        // Every fetched relationship gets its PLMID cached, so later lookups by PID skip the
        // query.
        final Map<String, RelationshipWithSelect> rels = I3DXCloneReviseUtil.fetchRelsContent(ctx, ids, selectables);
        for (RelationshipWithSelect rel : rels.values()) {
            getPLMIDFromRelationship(ctx, rel);
        }
        return rels;
    }

    private Map<String, BusinessObjectWithSelect> fetchBosContentAndUpdateCache(final Context ctx,
                                                                                final Collection<String> ids,
                                                                                final StringList selectables)
                                                                                        throws MatrixException {
        // Same as for relationships; ids not returned by the fetch stay uncached and are computed
        // on demand.
        final Map<String, BusinessObjectWithSelect> result = I3DXCloneReviseUtil.fetchBosContent(ctx, ids, selectables);
        for (BusinessObjectWithSelect bo : result.values()) {
            getPLMIDFromObject(ctx, bo);
        }
        return result;
    }

    private AttributeTypeList getAttributeTypeList(final Context ctx, String type_obj) throws MatrixException {
        // Cached per type name, so the attribute type list for a type is queried once per
        // instance.
        if (mapTypeToAttributeList.containsKey(type_obj)) {
            return mapTypeToAttributeList.get(type_obj);
        } else {
            final BusinessType type_obj_bus = new BusinessType(type_obj, new Vault(""));
            final AttributeTypeList types = type_obj_bus.getAttributeTypes(ctx, true);
            mapTypeToAttributeList.put(type_obj, types);
            return types;
        }
    }

    /**
     * Prepares the simple attribute returned for an attribute reset on operation
     * @param ctx
     * @param attributeName
     * @param interfaceName
     * @return
     * @throws MatrixException
     */
    private SimpleAttribute getAttributeToReturn(final Context ctx, final String attributeName, final String interfaceName) throws MatrixException {

        // Cache key qualified by interface; for example, interface "Extension1" and attribute
        // "Weight" give "Extension1.Weight".
        String internalName = interfaceName == null ? attributeName : interfaceName + "." + attributeName;
        if (!attributeNameToReturnAttribute.containsKey(internalName)) {
            final String dicoName = getDicoName(ctx, attributeName);
            // The descriptor carries the dictionary name, the interface and the select
            // "attribute[Weight]", with no value.
            final SimpleAttribute toReturn = new SimpleAttribute(dicoName, null, interfaceName, "attribute[" + attributeName + "]");
            attributeNameToReturnAttribute.put(internalName, toReturn);
        }

        return attributeNameToReturnAttribute.get(internalName);
    }

    private AttributeType getOpenAttributeType(final Context ctx, AttributeType attribute) throws MatrixException {
        final String key = attribute.getName();
        AttributeType openedAttribute;

        // The first instance seen for a name is opened and cached; later instances with that name
        // get the cached one, unopened.
        if (mapAttributeNameToOpenAttributeType.containsKey(key)) {
            openedAttribute = mapAttributeNameToOpenAttributeType.get(key);
        } else {
            attribute.open(ctx);
            openedAttribute = attribute;
            mapAttributeNameToOpenAttributeType.put(key, attribute);
        }
       return openedAttribute;
    }

    private PLMID getPLMIDFromObjectPid(final Context ctx, final String pid) throws MatrixException {
        if (pidToPlmidCache.containsKey(pid)) {
              // Cache hit returns without a query; a miss computes the PLMID from a new
              // BusinessObject and stores it under the given PID.
              return pidToPlmidCache.get(pid);
        } else {
            PLMID plmid = computeLinks.PlmIdOf(ctx, new BusinessObject(pid), 2);
            pidToPlmidCache.put(pid, plmid);
            return plmid;
        }
    }

    private PLMID getPLMIDFromObject(final Context ctx, final BusinessObject bo) throws MatrixException {
        // Always computes and overwrites the entry keyed by the PLMID's own PID, which refreshes
        // the cache.
        final PLMID plmid = computeLinks.PlmIdOf(ctx, bo, 2);
        pidToPlmidCache.put(plmid.getPid(), plmid);
        return plmid;
    }

    private PLMID getPLMIDFromRelationshipPid(final Context ctx, final String pid) throws MatrixException {
        if (pidToPlmidCache.containsKey(pid)) {
            return pidToPlmidCache.get(pid);
        } else {
            // Same cache as objects, but built from a Relationship, so the PID must be a
            // relationship id.
            PLMID plmid = computeLinks.PlmIdOf(ctx, new Relationship(pid), 2);
            pidToPlmidCache.put(pid, plmid);
            return plmid;
        }
    }

    private PLMID getPLMIDFromRelationship(final Context ctx, final Relationship r) throws MatrixException {
        final PLMID plmid = computeLinks.PlmIdOf(ctx, r, 2);
        pidToPlmidCache.put(plmid.getPid(), plmid);
        return plmid;
    }

    private String getDicoName(final Context ctx, final String attributeName) throws MatrixException {
        // Cached per attribute name; one MQL query per new name.
        if (mapAttributeToDicoAttribute.containsKey(attributeName)) {
            return mapAttributeToDicoAttribute.get(attributeName);
        }
        MQLCommand mql = new MQLCommand();
        mql.executeCommand(ctx, "print attribute $1 select $2 dump", new String[]{attributeName, "name"});
        if (mql.getError().length() > 0) {
            throw new MatrixException(mql.getError());
        }

        // The dump output is trimmed before caching.
        String dicoName = mql.getResult().trim();
        mapAttributeToDicoAttribute.put(attributeName, dicoName);
        return dicoName;
    }


    // === Workspace helpers
    private boolean checkObjectInParentWorkspace(final Context ctx, final BusinessObjectWithSelect oBO) throws MatrixException {
        boolean toReturn;
        // The child's workspace entity, as read by the relationship prefetch.
        final String __wentity = oBO.getSelectData(I3DXSelectable.WORKSPACE_ENTITY.getSelectable());
        final String userWSPId     = getWorkspaceId();
        // With the mapping table active and a workspace set, the parent relation is asked of the
        // mapping services. Otherwise the check passes only when the entity is an empty string.
        if (ActiveFeatures.isWorkspaceMappingTableEnabled && userWSPId != null) {
            toReturn = WorkspaceMappingServices.isParentWorkspace(ctx, __wentity, userWSPId);
        } else {
            toReturn = "".equals(__wentity);
        }
        return toReturn;
    }

    private String getWorkspaceId() {
        return workspaceMappingServices != null ? workspaceMappingServices.getWorkspacePid() : null;
    }

    /**
     * @param options incoming operation options
     * @return true, if policy on target should be updated basing on performed operation rules
     */
    private static boolean needPolicyProcessing(final ItfVPLMCloneVersionOptions options) {
        // True only when none of the five operation flags is set.
        return !options.isSnapshot()
                && !options.isSnapshotOfIteration()
                && !options.isNewVersion()
                && !options.isWorkspaceOperation()
                && !options.isCCMCommand();
    }

    /**
     * @param attribute attribute from dico to return
     * @return true, if we "manually" have to process attribute reset ought to operational rules
     */
    private boolean needResetProcessing(final Context ctx, final AttributeType attribute) {
        // Only new versions not mapped to a revise, and only attributes whose clone and revision
        // reset flags disagree.
        return vplmOptions.isNewVersion()
                && !vplmOptions.isMappedToReviseOperation()
                && (attribute.hasResetOnClone() != attribute.hasResetOnRevision());
    }

    public boolean isResetOnOperation(final Context ctx, final AttributeType xAttr) throws MatrixException {
        // Same choice as the public overload taking Attribute, applied to an attribute type.
        return vplmOptions.isNewVersion() ? xAttr.hasResetOnRevision() : xAttr.hasResetOnClone();
    }

    private String getCategory(final Context ctx, final String semantics) {
        // Loaded on first use. If the enum yields no entries the map stays empty and is loaded
        // again on the next call.
        if (pathCategoryByValue.size() == 0)
            fillMap(ctx, "RELATION_ENUMS", "C_SemanticsEnum", pathCategoryByValue);

        return pathCategoryByValue.get(semantics);
    }

    private void fillMap(Context ctx, String iModelerName, String iEnumName, Map<String, String> ioMap) {
        IVPLMCoreDictionary dictionary = Initializer.getDictionary();
        // Assertions stop the load when the dictionary or the modeler is missing.
        Sys.Assert(dictionary != null);

        IVPLMCoreDictionaryModeler oModeler = dictionary.getModeler(ctx, iModelerName);
        Sys.Assert(oModeler != null);

        // Only the first enum with the given name is read; the map is keyed by enumerator value
        // with the enumerator name as value.
        for (IVPLMCoreDictionaryEnum oEnum : oModeler.getEnums(ctx)) {
            // if it is the enum we are looking for
            if (oEnum.getName(ctx).equals(iEnumName)) {
                // for each enumerator
                for (IVPLMCoreDictionaryEnumerator oEnumerator : oEnum.getEnumerators()) {
                    ioMap.put(oEnumerator.getValue(), oEnumerator.getName());
                }
                break;
            }
        }
    }

    /**
     * Selects for source objects in postProcessOutputObjects: identity, name, policy, file format
     * and the once-instantiable flag.
     */
    private StringList postProcessOutputObjects() {
        StringList selectables = new StringList();
        selectables.add(I3DXSelectable.TYPE.getSelectable());
        selectables.add(I3DXSelectable.PID.getSelectable());
        selectables.add(I3DXSelectable.LID.getSelectable());
        selectables.add(I3DXSelectable.MID.getSelectable());
        selectables.add(I3DXSelectable.NAME.getSelectable());
        selectables.add(I3DXSelectable.POLICY.getSelectable());
        selectables.add(FILE_FORMAT_NAME);
        selectables.add(I3DXSelectable.IS_ONCE_INSTANTIABLE.getSelectable());
        return selectables;
    }

    private StringList postProcessOutputObjectsIterationOfComposee() {
        StringList selectables  = postProcessOutputObjects();
        selectables.add("from.to.physicalid");
        return selectables;
    }

    /**
     * Identity selects only, enough to compute PLMIDs.
     */
    private StringList prefetchPidToPlmidCache() {
        StringList selectables = new StringList();
        selectables.add(I3DXSelectable.TYPE.getSelectable());
        selectables.add(I3DXSelectable.PID.getSelectable());
        selectables.add(I3DXSelectable.LID.getSelectable());
        selectables.add(I3DXSelectable.MID.getSelectable());
        return selectables;
    }

    /**
     * Identity plus workspace entity, for the workspace rule checks.
     */
    private StringList preProcessInputSelect() {
        StringList selectables = new StringList();
        selectables.add(I3DXSelectable.TYPE.getSelectable());
        selectables.add(I3DXSelectable.PID.getSelectable());
        selectables.add(I3DXSelectable.LID.getSelectable());
        selectables.add(I3DXSelectable.MID.getSelectable());
        selectables.add(I3DXSelectable.WORKSPACE_ENTITY.getSelectable());
        return selectables;
    }

    /**
     * Only the ids needed to refresh path elements.
     */
    private StringList preProcessPathSelect() {
        StringList selectables = new StringList();
        selectables.add(I3DXSelectable.PID.getSelectable());
        selectables.add(I3DXSelectable.LID.getSelectable());
        selectables.add(I3DXSelectable.MID.getSelectable());
        return selectables;
    }

    /**
     * Identity plus workspace entity of relationship children.
     */
    private StringList postProcessOutputRelationshipsSelect() {
        StringList selectables = new StringList();
        selectables.add(I3DXSelectable.TYPE.getSelectable());
        selectables.add(I3DXSelectable.PID.getSelectable());
        selectables.add(I3DXSelectable.LID.getSelectable());
        selectables.add(I3DXSelectable.MID.getSelectable());
        selectables.add(I3DXSelectable.WORKSPACE_ENTITY.getSelectable());
        return selectables;
    }

    /* Dictionary type helpers used by this class */
    private static boolean isReference(final Context ctx, final String type) throws MatrixException {
        // Dictionary kind-of test on the type name.
        return IPLMDicoServices.isAKindOf(ctx, type, "PLMReference");
    }
    private static Boolean isInstanceOrRepInstanceOrUnicorn(final Context ctx, final String type) throws MatrixException {
        // True for core instances, core rep instances or unicorn relation classes.
        return isInstanceOrRepInstance(ctx, type) || isUnicornRelationClass(ctx, type);
    }
    private static Boolean isInstanceOrRepInstance(final Context ctx, final String type) throws MatrixException {
        return isCoreInstance(ctx, type) || isCoreRepInstance(ctx, type);
    }
    /**
     * Delegates to the dictionary services.
     */
    public static Boolean isUnicornRelationClass(Context iContext, String iClassName){
        return IPLMDicoServices.isUnicornRelationClass(iContext, iClassName);
    }
    private static boolean isCoreRepInstance(final Context ctx, final String type) throws MatrixException {
        return IPLMDicoServices.isAKindOf(ctx, type, "PLMCoreRepInstance");
    }
    private static boolean isCoreInstance(final Context ctx, final String type) throws MatrixException{
        return IPLMDicoServices.isAKindOf(ctx, type, "PLMCoreInstance");
    }
    private static Boolean isPort(final Context ctx, final String type) throws MatrixException {
        return IPLMDicoServices.isAKindOf(ctx, type, "PLMPort");
    }
    private static Boolean isConnection(final Context ctx, final String type) throws MatrixException {
        return IPLMDicoServices.isAKindOf(ctx, type, "PLMConnection");
    }
}

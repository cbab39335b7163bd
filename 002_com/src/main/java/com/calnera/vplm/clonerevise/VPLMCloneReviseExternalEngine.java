/*
 * Lets per-type user exits take over cloning or new-versioning of business objects in place of
 * native processing. prepareExternalOperations must run first: it keeps in externalOperations each
 * business-object input whose PLM type has a registered exit, and returns every other input.
 * runExternalOperations then calls each stored exit, rewrites the already produced path outputs
 * that point at the source, and registers source and copy in the cloning perimeter. After that it
 * duplicates the reroutable relationships found on the handled objects, connecting them to the
 * copies. The vplmOptions flags choose the exit name, the identifiers of duplicated relationships
 * and which attributes are reset.
 */
package com.calnera.vplm.clonerevise;

import com.lanvebex.i3dx.core.model.I3DXCloneReviseBoInput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseBoOutput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseInput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseInputOptions;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseOutput;
import com.lanvebex.i3dx.core.model.I3DXCloneRevisePathOutput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseRelInput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseRelOutput;
import com.lanvebex.i3dx.core.util.I3DXCloneReviseUtil;
import com.lanvebex.i3dx.core.util.I3DXSelectable;
import com.lanvebex.i3dx.util.ToolBox;
import com.calnera.itf.ItfVPLMCloneVersionOptions;
import com.calnera.itf.ItfVPLMCmdCloneVersion;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.bridge.VPLMCmdModelerExitDefinition;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.vplm.CloningServices.VPLMCloningPerimeter;
import com.calnera.vplm.computeLinks;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Path;
import matrix.db.Relationship;
import matrix.db.RelationshipType;
import matrix.db.UserList;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class is responsible for processing extensions to clone/revise process.
 * Only one external operation can be processed for a given objects.
 */
class VPLMCloneReviseExternalEngine {

    private static final XLogger LOGGER = XLoggerFactory.getXLogger(VPLMCloneReviseExternalEngine.class);

    /**
     * Each multi-valued selectable below returns one entry per relationship;
     * fetchIncludeOnRerouteRelationship reads these lists by a shared index, so their entries must
     * line up.
     */
    private static final String TO_RELATIONSHIP_ID = "from.id";
    private static final String TO_RELATIONSHIP_TYPE = "from.type";
    private static final String TO_RELATIONSHIP_PHYSICAL_ID = "from.physicalid";
    private static final String TO_RELATIONSHIP_INSTANCE = "from.type.kindof[PLMInstance]";
    private static final String TO_OBJECT_PHYSICAL_ID = "from.to.physicalid";
    /**
     * Path type whose last-pid attribute is rewritten when the rerouted element is the final
     * element of the path.
     */
    private static final String PATH_SEMANTIC_RELATION = "SemanticRelation";

    private ItfVPLMCloneVersionOptions vplmOptions;
    private VPLMCloningPerimeter perimeter;

    /**
     * Filled by prepareExternalOperations and read by runExternalOperations; if prepare was never
     * called, run invokes no exit.
     */
    private Map<I3DXCloneReviseBoInput, ItfVPLMCmdCloneVersion> externalOperations = new HashMap<>();

    VPLMCloneReviseExternalEngine(ItfVPLMCloneVersionOptions vplmOptions, VPLMCloningPerimeter perimeter) {
        this.vplmOptions = vplmOptions;
        this.perimeter = perimeter;
    }

    // Fill externalOperations and return the inputs left for native processing
    List<I3DXCloneReviseInput> prepareExternalOperations(Context context, List<I3DXCloneReviseInput> objectsToProcess) throws MatrixException {
        List<I3DXCloneReviseInput> resultObjectsToProcess = new ArrayList<>();

        // For each input to process, check if they have external operation.
        for (I3DXCloneReviseInput inputToProcess : objectsToProcess) {
            if (inputToProcess instanceof I3DXCloneReviseBoInput) {
                // The M1 type is converted to a PLM type, and the exit is looked up under
                // "UserExitForNewVersion" or "UserExitForClone", depending on isNewVersion.
                String plmType = IPLMDicoServices.M1Type2PLMType(context, inputToProcess.getType(), false, 2);
                ItfVPLMCmdCloneVersion externalInstance = (ItfVPLMCmdCloneVersion) VPLMCmdModelerExitDefinition.getImplementationFor(context,
                        vplmOptions.isNewVersion() ? "UserExitForNewVersion" :
                                "UserExitForClone", plmType);
                if (externalInstance != null) {
                    // External operation defined. VPLMCmd should not be processed.
                    externalOperations.put((I3DXCloneReviseBoInput) inputToProcess, externalInstance);
                } else {
                    // No External operation. inputToProcess will be processed by VPLMCmd
                    resultObjectsToProcess.add(inputToProcess);
                }
            } else {
                // Non BO inputs (ie : Relationship) are processed natively.
                resultObjectsToProcess.add(inputToProcess);
            }
        }
        LOGGER.trace("\n=== List of External objects to process ==\n {} \n=================================", resultObjectsToProcess);
        return resultObjectsToProcess;
    }

    /**
     * Exits run before relationships are duplicated, so their targets are in outputEntriesMap when
     * relationship ends are mapped. boOutputs are put into the map afterwards and win on a shared
     * source pid. The returned list holds only the exit outputs and the duplicated relationships,
     * never the entries of boOutputs.
     */
    List<I3DXCloneReviseOutput> runExternalOperations(Context context, Collection<I3DXCloneReviseOutput> boOutputs) throws MatrixException {
        Instant start = Instant.now();
        List<I3DXCloneReviseOutput> outputEntries = new ArrayList<>();

        Map<String, I3DXCloneReviseOutput> outputEntriesMap = new HashMap<>();
        for (Map.Entry<I3DXCloneReviseBoInput, ItfVPLMCmdCloneVersion> externalOperation : externalOperations.entrySet()) {
            I3DXCloneReviseBoOutput boOutput = cloneReviseUserExit(context, externalOperation.getKey(), externalOperation.getValue());
            // Rerouting is applied to path outputs in boOutputs, so paths built natively come to
            // point at the copy made by the exit.
            reroutePaths(context, boOutput, boOutputs);
            addToPerimeter(context, boOutput);
            outputEntriesMap.put(boOutput.getSourcePid(), boOutput);
            outputEntries.add(boOutput);
        }

        // Add previously processed entries in outputEntriesMap.
        boOutputs.forEach(e -> outputEntriesMap.put(e.getSourcePid(), e));

        // Relationships to duplicate alongside the externally processed objects
        Collection<I3DXCloneReviseRelInput> relInputs = fetchIncludeOnRerouteRelationship(context, externalOperations.keySet());

        // Each relationship end whose pid is a key of outputEntriesMap is mapped to that output's
        // target pid; any other end is kept as it is.
        for (I3DXCloneReviseRelInput relInput : relInputs) {
            I3DXCloneReviseRelOutput relOutput = duplicateRelationship(context, relInput, outputEntriesMap);
            reroutePaths(context, relOutput, boOutputs);
            addToPerimeter(context, relOutput);
            outputEntries.add(relOutput);
        }

        // Duration covers the exits, the rerouting, the perimeter updates and the relationship
        // duplication.
        long elapsedMs = Duration.between(start, Instant.now()).toMillis();
        LOGGER.info("VPLMCloneReviseExternalEngine::runExternalOperations: outputEntries = {}, duration = {}ms", outputEntries.size(), elapsedMs);
        return outputEntries;
    }

    /**
     * For every path output in boOutputs, each element whose PhysicalId equals the source pid gets
     * a replacement that carries the target's pid, major id and logical id. The replacement keeps
     * the element's order, kind, type, proxy stamp and relevance. Replacement elements and their
     * indexes are collected in parallel lists, and modifyPath is called for every path output,
     * with empty lists when nothing matched. Relationship outputs are passed here too.
     */
    private static void reroutePaths(Context context, I3DXCloneReviseOutput boOutput, Collection<I3DXCloneReviseOutput> boOutputs) throws MatrixException {
        // Loop within the perimeter to reroute paths

        // Find a matching sourcePid in a path, and if so, modify path with the targetObject.
        String pidToRerouteInTarget = boOutput.getSourcePid();
        // This holds the target pid. The SemanticRelation last-pid attribute below is therefore
        // rebuilt from the target pid.
        String targetPidMajor = boOutput.getTargetPid();

        for (I3DXCloneReviseOutput inpO : boOutputs) {
            if (inpO instanceof I3DXCloneRevisePathOutput) {
                I3DXCloneRevisePathOutput pathOutput = (I3DXCloneRevisePathOutput) inpO;
                List<Path.Element> pelements = pathOutput.getPathElements();

                List<Path.Element> newPathElements = new ArrayList<>();
                List<Integer> listIndexesToRerouteInPath = new ArrayList<>();

                AttributeList newAttrList = new AttributeList();

                // Loop on path elements
                for (int i = 0; i < pelements.size(); i++) {
                    Path.Element pe = pelements.get(i);
                    if (pe.PhysicalId.equals(pidToRerouteInTarget)) {
                        // The target PLMID is recomputed for each matching element, including
                        // repeated matches in the same path.
                        PLMID targetLinkID = computeLinks.PlmIdOf(context, boOutput.getTargetObject(), 2);
                        Path.Element newPathElement = new Path.Element(pe.order, pe.Kind, pe.Type, targetLinkID.getPid(), targetLinkID.getMid(), targetLinkID.getLid(),
                                pe.ProxyStamp, pe.isRelevant);

                        listIndexesToRerouteInPath.add(i);
                        newPathElements.add(newPathElement);

                        // Only a match on the last element triggers the attribute rewrite; matches
                        // elsewhere in the path change elements only.
                        if (i == pelements.size() - 1) {
                            // The Path end with matched source Pid
                            // Let's also modify the Path Attributes to reflect new target, if the Path is a SemanticRelation.
                            String pathName = pathOutput.getPathType();
                            AttributeList attrList = pathOutput.getPathAttributes();
                            if (pathName.equals(PATH_SEMANTIC_RELATION)) {
                                // Collectors.toMap throws if two path attributes share a name.
                                Map<String, Attribute> mapAttrList = attrList.getTypedList().stream().collect(
                                        Collectors.toMap(Attribute::getName, Function.identity()));
                                // The part of the old value from index 32 onward is kept and
                                // appended to the target pid. A missing attribute throws
                                // NullPointerException, and a value shorter than 32 characters
                                // throws StringIndexOutOfBoundsException.
                                String lastRootType = mapAttrList.get(I3DXSelectable.PATH_LAST_PID_ROLE.getAttribute()).getValue().substring(32);
                                String newValue = targetPidMajor + lastRootType;

                                Attribute newAttr = new Attribute(new AttributeType(I3DXSelectable.PATH_LAST_PID_ROLE.getAttribute()), newValue);
                                newAttrList.addElement(newAttr);
                            }
                        }
                    }
                }
                // Write the new path in database.
                modifyPath(context, pathOutput.getTargetObject(), newPathElements, listIndexesToRerouteInPath, newAttrList);
            }
        }
    }

    /**
     * Opens the source, then passes only its target name, revision and attributes plus vplmOptions
     * to the exit. The input's policy, vault and identifiers are not used. The output's target pid
     * is taken from the PLMID of the object the exit returns, and an IOException is rethrown
     * wrapped in a MatrixException.
     */
    private I3DXCloneReviseBoOutput cloneReviseUserExit(Context context, I3DXCloneReviseBoInput boInput, ItfVPLMCmdCloneVersion userExitInstance) throws MatrixException {
        try {
            BusinessObject bo = boInput.getObject();
            String targetName = boInput.getTargetName();
            String targetRevision = boInput.getTargetRevision();
            AttributeList targetAttributes = boInput.getTargetAttributes();

            bo.open(context);
            BusinessObject cloned = userExitInstance.executeCommand(context, bo, targetName, targetRevision, targetAttributes, vplmOptions);
            PLMID plmId = computeLinks.PlmIdOf(context, cloned, 2);
            String targetPhysicalId = plmId.getPid();
            return new I3DXCloneReviseBoOutput(boInput.getPid(), targetPhysicalId, bo, cloned);
        } catch (IOException e) {
            throw new MatrixException(e);
        }
    }

    /**
     * PID identifies each fetched object; the other entries give the per-relationship lists that
     * are read by index.
     */
    private static StringList expandBoSelects() {
        StringList selects = new StringList();
        selects.add(I3DXSelectable.PID.getSelectable());
        selects.add(TO_RELATIONSHIP_ID);
        selects.add(TO_RELATIONSHIP_PHYSICAL_ID);
        selects.add(TO_RELATIONSHIP_TYPE);
        selects.add(TO_RELATIONSHIP_INSTANCE);
        selects.add(TO_OBJECT_PHYSICAL_ID);
        selects.add(TO_OBJECT_PHYSICAL_ID);
        return selects;
    }

    /**
     * When calling user defined method, Delta tracking must explicitly add objects into perimeter
     */
    private void addToPerimeter(Context context, I3DXCloneReviseBoOutput boOutput) throws MatrixException {
        BusinessObject source = boOutput.getSourceObject();
        BusinessObject target = boOutput.getTargetObject();

        PLMID sourceOID = computeLinks.PlmIdOf(context, source, 2);
        PLMID targetOID = computeLinks.PlmIdOf(context, target, 2);
        // The perimeter receives the source PLMID and object first, then the target PLMID and
        // object.
        perimeter.Add(sourceOID, (ErrorObject) source, targetOID, (ErrorObject) target);
    }

    /**
     * When calling user defined method, Delta tracking must explicitly add objects into perimeter
     */
    private void addToPerimeter(Context context, I3DXCloneReviseRelOutput relOutput) throws MatrixException {
        Relationship source = relOutput.getSourceObject();
        Relationship target = relOutput.getTargetObject();

        PLMID sourceOID = computeLinks.PlmIdOf(context, source, 2);
        PLMID targetOID = computeLinks.PlmIdOf(context, target, 2);
        // Same registration as for business objects, applied to the source relationship and its
        // duplicate.
        perimeter.Add(sourceOID, (ErrorObject) source, targetOID, (ErrorObject) target);
    }

    /**
     * Filter elements from a collection and indexes them by a key. The collection is typically {@link I3DXCloneReviseInput} or {@link I3DXCloneReviseOutput}, whose classes
     * have getPid() and getSourcePid() methods.
     *
     * @param objectCollection     a collection of elements to apply the filter and key method
     * @param targetOutputType     the class of {@link I3DXCloneReviseOutput} or {@link I3DXCloneReviseInput} objects containing a Pid
     * @param keyGetter            a method giving the pid used for the key of the map
     * @param <T>                  Generics for any Java objects
     * @param <E>                  Generics for linked I3DXCloneRevise{Input,Output}Element object
     * @param <V>                  Generics for any Java objects as key
     * @return A map with E objects as value, indexed by V keys
     */
    private static <T, E extends T, V> Map<V, E> filterAndIndex(Collection<T> objectCollection, Class<E> targetOutputType, Function<E, V> keyGetter) {
        // Elements that are not of the given type are dropped; two kept elements with the same key
        // make Collectors.toMap throw IllegalStateException.
        return objectCollection.stream()
                .filter(targetOutputType::isInstance)
                .map(targetOutputType::cast)
                .collect(Collectors.toMap(keyGetter, Function.identity()));
    }

    private List<I3DXCloneReviseRelInput> fetchIncludeOnRerouteRelationship(Context context, Collection<I3DXCloneReviseBoInput> inputToProcess) throws MatrixException {
        List<I3DXCloneReviseRelInput> boRelInputs = new ArrayList<>();
        // Inputs are indexed by pid, and the key set decides which objects are fetched.
        Map<String, I3DXCloneReviseBoInput> rawBoInput = filterAndIndex(inputToProcess, I3DXCloneReviseBoInput.class, I3DXCloneReviseInput::getPid);
        Map<String, BusinessObjectWithSelect> boData = I3DXCloneReviseUtil.fetchBosContent(context, rawBoInput.keySet(), expandBoSelects());
        for (BusinessObjectWithSelect bows : boData.values()) {
            String toObjectId = bows.getSelectData(I3DXSelectable.PID.getSelectable());
            StringList toObjectPHIds = bows.getSelectDataList(TO_OBJECT_PHYSICAL_ID);
            StringList fromRelIds = bows.getSelectDataList(TO_RELATIONSHIP_ID);
            StringList fromRelTypes = bows.getSelectDataList(TO_RELATIONSHIP_TYPE);
            StringList fromRelPHIds = bows.getSelectDataList(TO_RELATIONSHIP_PHYSICAL_ID);
            // The count comes from the physical id list, with null meaning no relationships; the
            // id, type and to-object lists are indexed with the same i.
            int nbRels = fromRelPHIds != null ? fromRelPHIds.size() : 0;
            // Loop on Relationships
            for (int i = 0; i < nbRels; i++) {
                String relId = fromRelIds.get(i);
                String relPHId = fromRelPHIds.get(i);
                String relType = fromRelTypes.get(i);

                // Check if the relationship type is reroutable in Dictionary for this command
                boolean isReroutable = isReroutable(context, relType, vplmOptions.getCommandName());
                // Blacklisted types are skipped with a debug log; types that are not reroutable
                // are skipped without one.
                if (isBlacklisted(relType)) {
                    LOGGER.debug("VPLMCloneReviseExternalEngine::fetchIncludeOnRerouteRelationship: ignoring relationship {}", relType);
                    continue;
                }
                else if (!isReroutable) {
                    continue;
                }
                LOGGER.debug("VPLMCloneReviseExternalEngine::fetchIncludeOnRerouteRelationship: including relationship {}", relType);
                String toObjectPHId = toObjectPHIds.get(i);
                // The object's own PID and the entry i from the to-object list are passed with the
                // relationship's id, physical id and type, under the RELATIONSHIP category.
                I3DXCloneReviseRelInput boRelInput = new VPLMCloneReviseRelInput(relId, relPHId, relType, toObjectId, toObjectPHId, VPLMCloneReviseRelInput.RelationshipCategory.RELATIONSHIP);
                boRelInputs.add(boRelInput);
            }
        }
        return boRelInputs;
    }

    /**
     * Versioning links that are not duplicated with external methods
     */
    private static boolean isBlacklisted(String relType) {
        // Matches exact type names only; any other type, including a differently cased one,
        // passes.
        return Arrays.asList("Active Version", "Latest Version").contains(relType);
    }

    /**
     * Maps both ends through indexedBoOutputs and copies the source's ownership according to the
     * keep flags, where null passes no value. It then creates the relationship with chosen
     * identifiers. The target pid is the input's target physical id or a new UUID. Major is the
     * source major id for a new minor version, else the target pid. The logical id is the source
     * logical id for a new version or KeepFamily, else the target pid. Example: a plain clone
     * without KeepFamily gives all three the same new UUID.
     */
    private I3DXCloneReviseRelOutput duplicateRelationship(Context context, I3DXCloneReviseRelInput relInput,
                                                           Map<String, I3DXCloneReviseOutput> indexedBoOutputs) throws MatrixException {

        Relationship sourceRel = relInput.getObject();
        I3DXCloneReviseInputOptions options = relInput.getOptions();

        String sourceFromPid = relInput.getFromPid();
        String sourceToPid = relInput.getToPid();
        String targetFromPid = indexedBoOutputs.containsKey(sourceFromPid) ?
                indexedBoOutputs.get(sourceFromPid).getTargetPid() : sourceFromPid;
        String targetToPid = indexedBoOutputs.containsKey(sourceToPid) ?
                indexedBoOutputs.get(sourceToPid).getTargetPid() : sourceToPid;

        String relTypeName = relInput.getType();

        // Owner
        UserList ownerList = sourceRel.getOwnership(context);
        // Names are read by position as owner, organization and project, so the list must hold at
        // least three.
        String ownerName = ownerList.getNames()[0];
        String orgName = ownerList.getNames()[1];
        String projectName = ownerList.getNames()[2];
        String keepOwnerName = options.isKeepOwner() ? ownerName : null;
        String keepProjectName = options.isKeepProject() ? projectName : null;
        String keepOrganizationName = options.isKeepOrganization() ? orgName : null;

        PLMID coid = computeLinks.PlmIdOf(context, relInput.getObject(), 2);
        String targetPid = relInput.getTargetPhysicalId() != null ? relInput.getTargetPhysicalId() : ToolBox.genUUID();
        String major = vplmOptions.isNewVersion() && vplmOptions.isMinorVersion() ? coid.getMid() : targetPid;
        String logicalId = vplmOptions.isNewVersion() || vplmOptions.KeepFamily() ? coid.getLid() : targetPid;

        AttributeList targetAttributes = computeOutputRelationshipAttributes(context, relInput);

        // Retrieve Interfaces
        BusinessInterfaceList sourceInterfaces = relInput.getObject().getBusinessInterfaces(context);

        // Create new Relationship
        Relationship targetRel = new BusinessObject(targetFromPid).connect(context, null,
                new RelationshipType(relTypeName),
                true,
                new BusinessObject(targetToPid),
                sourceInterfaces,
                targetAttributes,
                keepOwnerName, keepOrganizationName, keepProjectName,
                targetPid, logicalId, major);

        // Store Relationship Source and Output
        I3DXCloneReviseRelOutput relOutput = new I3DXCloneReviseRelOutput(relInput.getPid(),
                targetPid,
                sourceFromPid, targetFromPid,
                sourceToPid, targetToPid,
                sourceRel, targetRel,
                relInput, options);
        LOGGER.debug("VPLMCloneReviseEngine::duplicateRelationship: relOutput = {}", relOutput.toString());
        return relOutput;
    }

    /**
     * Walks the source attributes in order. A target attribute of the same name replaces the
     * source value; otherwise the source value is kept unless it is flagged to reset on revision
     * (new version) or on clone. Example: source A, B, C, target B, C reset on clone gives A, then
     * target B. Target attributes with no source counterpart are dropped.
     */
    private AttributeList computeOutputRelationshipAttributes(Context context, I3DXCloneReviseRelInput relInput) throws MatrixException {
        AttributeList computedAttributes = new AttributeList();

        // Target attributes list overrides Source attributes list
        AttributeList sourceAttributes = relInput.getObject().getAttributeValues(context, true);
        // Two target attributes with the same type name make Collectors.toMap throw.
        Map<String, Attribute> targetAttributeMap = relInput.getTargetAttributes().stream()
                .collect(Collectors.toMap(targetAttribute -> targetAttribute.getAttributeType().getName(), Function.identity()));

        for (Attribute sourceAttribute : sourceAttributes.getTypedList()) {
            String sourceAttributeName = sourceAttribute.getAttributeType().getName();
            // The attribute is opened before its reset flags are read.
            sourceAttribute.open(context);
            boolean needsReset = vplmOptions.isNewVersion() ? sourceAttribute.hasResetOnRevision() : sourceAttribute.hasResetOnClone();
            if (targetAttributeMap.containsKey(sourceAttributeName)) {
                computedAttributes.addElement(targetAttributeMap.get(sourceAttributeName));
            } else if (!needsReset) {
                computedAttributes.addElement(sourceAttribute);
            }
        }
        return computedAttributes;
    }

    private boolean isReroutable(Context context, String relTypeName, String commandName) throws MatrixException {
        IPLMDictionaryEntityAdapter dicoType = IPLMDicoServices.M1Type2DicoType(context, relTypeName, true, 2);
        // A type with no dictionary entry counts as not reroutable.
        return dicoType != null && dicoType.isReroutable(context, commandName);
    }

    /**
     * Attributes are written before the elements. An empty index list skips modifyPath, and the
     * index array stays in step with the element array, so idxTab[k] is the position replaced by
     * newPathElementArray[k].
     */
    private static void modifyPath(Context context, Path path, List<Path.Element> newPathElements, List<Integer> listIndexesToRerouteInPath, AttributeList attrList) throws MatrixException {
        if (attrList != null && !attrList.isEmpty()) {
            path.setAttributeValues(context, attrList);
        }
        if (!listIndexesToRerouteInPath.isEmpty()) {
            Path.Element[] newPathElementArray = newPathElements.toArray(new Path.Element[0]);
            int[] idxTab = new int[listIndexesToRerouteInPath.size()];
            for (int i = 0; i < listIndexesToRerouteInPath.size(); i++) {
                idxTab[i] = listIndexesToRerouteInPath.get(i);
            }
            path.modifyPath(context, idxTab, newPathElementArray);
        }
    }
}

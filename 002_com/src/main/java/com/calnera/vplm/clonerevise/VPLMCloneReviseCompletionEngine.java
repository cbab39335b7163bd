package com.calnera.vplm.clonerevise;

import com.lanvebex.i3dx.core.model.I3DXCloneReviseBoInput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseInput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseOptions;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseRelInput;
import com.lanvebex.i3dx.core.util.I3DXActiveFeatures;
import com.lanvebex.i3dx.core.util.I3DXCloneReviseException;
import com.lanvebex.i3dx.core.util.I3DXCloneReviseUtil;
import com.lanvebex.i3dx.core.util.I3DXSelectable;
import com.lanvebex.i3dx.util.ToolBox;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryAttribute;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryIdentifierSet;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.calnera.ipml.util.chooser.ChooserServices;
import com.calnera.itf.ItfVPLMCloneVersionOptions;
import com.calnera.plmql.cmd.PLMAdmin;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.vplm.Initializer;
import com.calnera.vplm.m1mapping.Mapping_VPLM_CLASS;
import com.calnera.vplm.m1mapping.Mapping_VPLM_SIMPLE;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class provides methods, to complete the perimeter based on the user selection.
 */
public class VPLMCloneReviseCompletionEngine {
    /**
     * LOGGER is initialized to log the events and transactions that occur in the VPLMCloneReviseCompletionEngine class.
     */

    private static final XLogger LOGGER = XLoggerFactory.getXLogger(VPLMCloneReviseCompletionEngine.class);

    //TO expression constants
    /**
     * Select expressions on the relationships starting from the object.
     */
    private static final String TO_RELATIONSHIP_ID = "from.id";
    private static final String TO_RELATIONSHIP_TYPE = "from.type";
    private static final String TO_RELATIONSHIP_PHYSICAL_ID = "from.physicalid";

    /**
     * Select expressions on the relationship categories.
     */
    private static final String TO_RELATIONSHIP_COMPOSITIONAL = "from.type.compositional";
    private static final String TO_RELATIONSHIP_INSTANCE = "from.type.kindof[PLMInstance]";
    private static final String TO_RELATIONSHIP_REP_INSTANCE = "from.type.kindof[PLMCoreRepInstance]";

    /**
     * Select expressions on the target objects of the relationships.
     */
    private static final String TO_OBJECT_MINOR_ORDER = "from.to.minororder";
    private static final String TO_OBJECT_PHYSICAL_ID = "from.to.physicalid";
    private static final String TO_OBJECT_MAJOR_ID = "from.to.majorid";

    /**
     * Select expression telling whether the target object is once instantiable or not.
     */
    private static final String TO_OBJECT_IS_ONCE_INSTANTIABLE =
            "from.to.attribute[PLMCoreRepReference.V_isOnceInstantiable]";

    /**
     * Select expressions for aggregated representation reference on representation reference.
     */
    // on representation reference
    private static final String TO_REP_REF_PID = "from[PLMCoreRepInstance].to.physicalid";
    private static final String TO_REP_REF_MID = "from[PLMCoreRepInstance].to.majorid";
    private static final String TO_REP_REF_MINOR_ORDER = "from[PLMCoreRepInstance].to.minororder";

    /**
     * Select expressions on the minor revisions of the major id.
     */
    // on major id (Representation Reference)
    private static final String MINOR_REVISIONS_PID = "majorid.minorrevisions.physicalid";
    private static final String MINOR_REVISIONS_MINOR_ORDER = "majorid.minorrevisions.minororder";

    /**
     * TO_REP_REF_IS_ONCE_INSTANTIABLE is a String constant is representation reference once instantiable or not.
     */
    private static final String TO_REP_REF_IS_ONCE_INSTANTIABLE =
            "from[PLMCoreRepInstance].to.attribute[PLMCoreRepReference.V_isOnceInstantiable]";

    /**
     * Relationship types added to the perimeter when not in partial duplicate mode
     */

    private static final Set<String> FROM_WHITE_LIST =
            Stream.of("XCADBaseDependency", "XCADComposition", "XCADItem").collect(Collectors.toSet());
    private static final Set<String> TO_WHITE_LIST = Stream.of("Classified Item").collect(Collectors.toSet());

    /**
     * Complete the perimeter <p> <ul> <li>Aggregated object on aggregated object</li> <li>AR Rel
     * (CoreRefToRep|Instance...)</li> <li>...</li> </ul> </p> <p> For action clone, Aggregated objects are given at
     * perfect
     * minor. For others actions (version, revise, saveAs) we have to search the last minor , minor version and ...
     * </p>
     *
     * @param context
     * @param inputs  object's infos to populate if necessary
     * @param options revise options (iteration, revision, family)
     * @return list of inputs for complete perimeter
     * @throws MatrixException
     */
    public static List<I3DXCloneReviseInput> completeAggregatedObjects(Context context, Collection<I3DXCloneReviseInput> inputs,
                                                                       ItfVPLMCloneVersionOptions options) throws MatrixException {
        // Aggregators and perimeter rep refs are kept apart because they are fetched with
        // different selects and play different roles in the completion.
        Map<String, I3DXCloneReviseBoInput> bindedObjects = new HashMap<>();
        Map<String, I3DXCloneReviseBoInput> repRef = new HashMap<>();

        // Only business object inputs are kept here; relationship inputs are ignored by this
        // completion.
        Map<String, I3DXCloneReviseBoInput> specialObjects =
                filterAndIndex(inputs, I3DXCloneReviseBoInput.class, I3DXCloneReviseInput::getPid);

        for (I3DXCloneReviseBoInput binded : specialObjects.values()) {
            String type = binded.getType();

            // The rep reference test comes first, so a type that is a kind of both is treated as a
            // representation reference. Types that are neither are dropped.
            if (isCoreRepReference(context, type)) {
                repRef.put(binded.getPid(), binded);
            }else if(isReference(context, type)){
                bindedObjects.put(binded.getPid(), binded);
           }
        }

        // Aggregators are fetched with their aggregated rep refs, while perimeter rep refs need
        // only their major id for the mapping test.
        Map<String, BusinessObjectWithSelect> bindedObjectWithSel = I3DXCloneReviseUtil.fetchBosContent(context, bindedObjects.keySet(), expandBoSelects());
        Map<String, BusinessObjectWithSelect> repRefWithSel = I3DXCloneReviseUtil.fetchBosContent(context, repRef.keySet(), expandRepRefSelects());

        // Completion aggregation
        return completeAggregatedObjects(context, bindedObjectWithSel.values(), repRefWithSel, options);
    }

    /**
     * Complete the perimeter with relationships. <p> <ul> <li>Composition</li> <li>Aggregation</li> <li>External
     * references</li> </ul> </p>
     *
     * @param context
     * @param inputs  object's infos to populate if necessary
     * @param options clone options (mode full/partial)
     * @return list of inputs relationships to add into the perimeter.
     * @throws MatrixException
     */
    public static List<I3DXCloneReviseInput> getPerimeterRelationships(Context context, Collection<I3DXCloneReviseInput> inputs,
                                                                       I3DXCloneReviseOptions options) throws MatrixException {
        // parse input to know what is already mapped
        // parse relationships of each input to find relationship on compositional or instance, or external references
        List<I3DXCloneReviseInput> relInputs = new ArrayList<>();

        Map<String, I3DXCloneReviseBoInput> boInputs =
                filterAndIndex(inputs, I3DXCloneReviseBoInput.class, I3DXCloneReviseInput::getPid);
        Map<String, I3DXCloneReviseRelInput> relCloneInputs =
                filterAndIndex(inputs, I3DXCloneReviseRelInput.class, I3DXCloneReviseInput::getPid);

        // Loading to define relationship to clone, and inclusion/exclusion has not to be done for aggregation
        Map<String, BusinessObjectWithSelect> boDatas =
                I3DXCloneReviseUtil.fetchBosContent(context, boInputs.keySet(), expandBoForInstAndRepSelects());

        // Fast identification of implicitly aggregated instances
        Set<String> instanceMids = boDatas.values().stream()
                                          .map(s -> s.getSelectData(I3DXSelectable.MID.getSelectable()))
                                          .collect(Collectors.toSet());
        // This map is filled by completeRelationships as a side effect and read here afterwards;
        // that call must therefore run before the loop below.
        Map<String, String> aggregationTargets = new HashMap<>(); // Mapping toPid->toMid

        // Partial mode has two effects: every aggregated instance must have its type listed in the
        // options' relationship types, and the whitelist relationships in both directions are left
        // out of the completion.
        boolean isPartialDuplicate = options.getRelMode().equals(I3DXCloneReviseOptions.RELMODE.PARTIAL);

        // objects details
        List<I3DXCloneReviseInput> relations =
                completeRelationships(boDatas.values(), aggregationTargets, isPartialDuplicate);

        // go through all missing relationships and add them to the RootList
        for (I3DXCloneReviseInput relInput : relations) {
            VPLMCloneReviseRelInput rel = (VPLMCloneReviseRelInput) relInput;
            boolean isMapped = relCloneInputs.containsKey(relInput.getPid());

            // Verify if we are on an aggregated object
            if (rel.isAggregatedInstance()) {
                if (isPartialDuplicate && !options.getRelTypes().contains(rel.getType())) {
                    throw new I3DXCloneReviseException("Cannot use partial duplicate on rel " + rel.getPid()
                            + " without specifying its type: " + rel.getType(),
                            "ERR016:MISSING_PARTIAL_REL_TYPE", (ErrorObject) rel.getObject());
                }

                String toPid = rel.getToPid();
                String toMid = aggregationTargets.get(toPid);

                //Complete perimeter information with INSTANTIABLE/ONCE
                boolean isTargetMapped = boInputs.containsKey(toPid) || instanceMids.contains(toMid);

                // A relationship that is mapped while its target is absent, or a target that is
                // present while the relationship is not, both stop the whole completion. Only an
                // aggregated instance whose two sides are both mapped, or both unmapped, goes on.
                if (isMapped && !isTargetMapped) {
                    // Case A: Aggregation by OnceInstantiable and the corresponding related object isn't in perimeter yet
                    throw new I3DXCloneReviseException("The Aggregated RepRef associated with the RepInst " + rel.getPid()
                            + " is missing", "ERR010:MISSING_TARGET_OBJECT", (ErrorObject) rel.getObject());

                } else if (!isMapped && isTargetMapped) {
                    // Case B: Aggregation by Multiplicity or OnceInstantiable and the aggregated relation isn't in perimeter yet
                    throw new I3DXCloneReviseException("The RepInst associated with the Aggregated RepRef " + toPid
                            + " is missing", "ERR017:MISSING_AGGR_REL", (ErrorObject) rel.getObject(), toPid);              }
            }

            // Relationships already given by the caller are never returned again, so the result
            // holds only additions to the perimeter.
            if (!isMapped) {
                relInputs.add(relInput);
            }

        }

        // Return list of completed instances and relations
        return relInputs;
    }

    private static List<I3DXCloneReviseInput> completeAggregatedObjects(Context context,
                                                                        Collection<BusinessObjectWithSelect> datas,
                                                                        Map<String, BusinessObjectWithSelect> instRefdata,
                                                                        ItfVPLMCloneVersionOptions options) throws MatrixException {

        List<I3DXCloneReviseInput> newInputs = new ArrayList<>();

        // 1) get from the existing perimeter information on Aggregated object once instantiable
        // 2) Do not consider objects :
        // * if they are not once instantiable (Not a Core usecase)
        // * if They are once instantiable and aggregated (representation reference exists in perimeter)

        Set<String> representationPids = new HashSet<>(); // Case A (common minorOrder)
        Map<String, String> aggregatedPidMap = new HashMap<>(); // Case B (differing minorOrder)

        Set<String> instRefMids = instRefdata.values().stream()
                .map(s -> s.getSelectData(I3DXSelectable.MID.getSelectable()))
                .collect(Collectors.toSet());

        for (BusinessObjectWithSelect aggregatorBo : datas) {
            String aggrMinorOrder = aggregatorBo.getSelectData(I3DXSelectable.MINOR_ORDER.getSelectable());

            StringList refPids = aggregatorBo.getSelectDataList(TO_REP_REF_PID);
            StringList refMids = aggregatorBo.getSelectDataList(TO_REP_REF_MID);
            StringList refMinorOrders = aggregatorBo.getSelectDataList(TO_REP_REF_MINOR_ORDER);
            StringList refIsOnceInstantiableList = aggregatorBo.getSelectDataList(TO_REP_REF_IS_ONCE_INSTANTIABLE);

            // As above, the rep-ref lists are parallel per aggregated rep instance; a null pid
            // list means the object aggregates nothing.
            int nbRefs = refPids != null ? refPids.size() : 0;
            for (int i = 0; i < nbRefs; i++) {
                String refPid = refPids.get(i);
                String refMid = refMids.get(i);
                String refMinorOrder = refMinorOrders.get(i);
                String refIsOnceInstantiable = refIsOnceInstantiableList.get(i);

                // Case of OnceInstantiable mapped objects :
                // A) Mapped on the same minorOrder
                // B) Dynamically aggregated
                //Could be a not mapped once instantiable object

                if ("TRUE".equalsIgnoreCase(refIsOnceInstantiable) && !instRefdata.containsKey(refPid) && !instRefMids.contains(refMid)) {

                    // When the ref already sits at the aggregator's minor order it is taken as is;
                    // otherwise the minor revision with that order is looked up later, keyed by
                    // the ref pid.
                    if (aggrMinorOrder.equals(refMinorOrder)) {
                        // Case A: Stricly equal minorOrder
                        representationPids.add(refPid);

                    } else {
                        // Case B: Check if we have an aggregated object on different minorOrder
                        aggregatedPidMap.put(refPid, aggrMinorOrder);
                    }
                }
            }
        }

        // Resolves every case B ref to the pid of its minor revision whose order equals the
        // aggregator's, so all completed objects share the aggregator's minor order.
        representationPids.addAll(findDynamicAggrObjects(context, aggregatedPidMap));

        Map<String, BusinessObjectWithSelect> refDatas =
                I3DXCloneReviseUtil.fetchBosContent(context, representationPids, aggregatedObjectSelects());

        // Every object left after resolution is turned into a new input, and each one is computed
        // independently of the others.
        for (BusinessObjectWithSelect bo : refDatas.values()) {
            VPLMCloneReviseBoInput newInput = processAggregatedObject(context, bo, options);
            newInputs.add(newInput);
        }
        return newInputs;
    }

    private static List<String> findDynamicAggrObjects(Context context, Map<String, String> pidMap) throws MatrixException {

        List<String> pids = new ArrayList<>();

        for (BusinessObjectWithSelect data : I3DXCloneReviseUtil.fetchBosContent(context, pidMap.keySet(), aggregatedObjectsToReplaceSelects()).values()) {
            String pid = data.getSelectData(I3DXSelectable.PID.getSelectable());
            // The pid read back from the fetched data is used as the key, so it must match the pid
            // put into the map.
            String aggrMinorOrder = pidMap.get(pid);

            StringList aggrPids = data.getSelectDataList(MINOR_REVISIONS_PID);
            StringList aggrMinorOrders = data.getSelectDataList(MINOR_REVISIONS_MINOR_ORDER);

            // for each aggregation
            boolean found = false;
            int nbAggr = aggrPids != null ? aggrPids.size() : 0;
            // Stops at the first minor revision carrying the wanted order; later matches are
            // ignored.
            for (int i = 0; i < nbAggr && !found; i++) {

                String aggrPid = aggrPids.get(i);
                String aggrMinor = aggrMinorOrders.get(i);

                // if this ar has the minorOrder wanted
                if (aggrMinor.equals(aggrMinorOrder)) {
                    pids.add(aggrPid);
                    found = true;
                }
            }

            // If no minor revision of the major has the aggregator's minor order, the completion
            // fails for the whole request.
            if (!found) {
                throw new I3DXCloneReviseException("The Aggregated RepRef associated to " + pid + " (minororder= " + aggrMinorOrder + ") cannot be found",
                        "ERR010:MISSING_TARGET_OBJECT", (ErrorObject) data);
            }
        }

        return pids;
    }


    private static List<I3DXCloneReviseInput> completeRelationships(Collection<BusinessObjectWithSelect> boDataList,
                                                                    Map<String, String> targetMidMap,
                                                                    boolean partialDuplicate) {

        List<I3DXCloneReviseInput> rels = new ArrayList<>();

        //For all input
        for (BusinessObjectWithSelect data : boDataList) {
            String fromBoPid = data.getSelectData(I3DXSelectable.PID.getSelectable());

            StringList relIds = data.getSelectDataList(TO_RELATIONSHIP_ID);
            StringList relPids = data.getSelectDataList(TO_RELATIONSHIP_PHYSICAL_ID);
            StringList relTypes = data.getSelectDataList(TO_RELATIONSHIP_TYPE);

            StringList instanceType = data.getSelectDataList(TO_RELATIONSHIP_INSTANCE);
            StringList repInstanceType = data.getSelectDataList(TO_RELATIONSHIP_REP_INSTANCE);

            StringList toTargetOnceInstFlags = data.getSelectDataList(TO_OBJECT_IS_ONCE_INSTANTIABLE);
            StringList toTargetPids = data.getSelectDataList(TO_OBJECT_PHYSICAL_ID);
            StringList toTargetMids = data.getSelectDataList(TO_OBJECT_MAJOR_ID);

            // The select lists come back index aligned, one entry per outgoing relationship, so
            // index i in every list describes the same relationship. A null pid list means no
            // relationship and gives zero iterations.
            int nbTos = relPids != null ? relPids.size() : 0;
            for (int i = 0; i < nbTos; i++) {
                // Prepare the relationship information
                String relId = relIds.get(i);
                String relPid = relPids.get(i);
                String relType = relTypes.get(i);

                //Targets
                boolean isInstance = "true".equalsIgnoreCase(instanceType.get(i));
                boolean isRepInstance = "true".equalsIgnoreCase(repInstanceType.get(i));
                if (isInstance) {
                    // Target for objects
                    String toTargetPid = toTargetPids.get(i);
                    // Records every instance target's major id so the caller can test mapping by
                    // major, not only by exact pid.
                    targetMidMap.put(toTargetPid, toTargetMids.get(i));

                    VPLMCloneReviseRelInput.RelationshipCategory category;

                    // Aggregation: Check once instantiable flag in case of RepInst as to
                    boolean isOneShotAggregationRel =
                            isRepInstance && "true".equalsIgnoreCase(toTargetOnceInstFlags.get(i));

                    if (isOneShotAggregationRel) {
                        category = VPLMCloneReviseRelInput.RelationshipCategory.AGGREGATED;
                    } else {
                        category = VPLMCloneReviseRelInput.RelationshipCategory.INSTANCE;
                    }

                    rels.add(new VPLMCloneReviseRelInput(relId, relPid, relType, fromBoPid, toTargetPid, category));

                } else {
                    // Look in whitelist
                    if (FROM_WHITE_LIST.contains(relType) && !partialDuplicate) {
                        String toTargetpid = toTargetPids.get(i);
                        rels.add(new VPLMCloneReviseRelInput(relId, relPid, relType, fromBoPid, toTargetpid,
                                VPLMCloneReviseRelInput.RelationshipCategory.RELATIONSHIP));
                        LOGGER.debug("VPLMCloneReviseCompletionEngine::completePieceOfShitRelationships: completed FROM Whitelist = {}, {}, {}, {}, {}", relType, relId, relPid, fromBoPid, toTargetpid);

                    }
                }

            }

        }

        // completion only if not in partial duplicate mode
        if (!partialDuplicate) {
            // The TO whitelist is read from selects added by expandBoForInstAndRepSelects, so both
            // methods must iterate the same TO_WHITE_LIST.
            List<I3DXCloneReviseInput> moreRels = completePieceOfShitRelationships(boDataList);
            rels.addAll(moreRels);
        }

        return rels;
    }


    private static List<I3DXCloneReviseInput> completePieceOfShitRelationships(Collection<BusinessObjectWithSelect> boDataList) {
        List<I3DXCloneReviseInput> rels = new ArrayList<>();

        for (BusinessObjectWithSelect data : boDataList) {
            //for the all piece of shit types of TO side
            for (String whiteToType : TO_WHITE_LIST) {

                String fromBoPid = data.getSelectData(I3DXSelectable.PID.getSelectable());
                String selectExpression = "to[" + whiteToType + "]";
                StringList relIds = data.getSelectDataList(selectExpression + ".id");
                StringList relPids = data.getSelectDataList(selectExpression + ".physicalid");
                StringList relTypes = data.getSelectDataList(selectExpression + ".type");
                StringList fromPids = data.getSelectDataList(selectExpression + ".from.physicalid");

                int nbFromBo = relPids != null ? relPids.size() : 0;
                for (int i = 0; i < nbFromBo; i++) {
                    String fromPid = fromPids.get(i);
                    String relId = relIds.get(i);
                    String relPid = relPids.get(i);
                    String relType = relTypes.get(i);

                    // For incoming relationships the input object is the "to" side, so the found
                    // "from" pid goes first and the input's own pid second.
                    rels.add(new VPLMCloneReviseRelInput(relId, relPid, relType, fromPid, fromBoPid,
                            VPLMCloneReviseRelInput.RelationshipCategory.RELATIONSHIP));
                    LOGGER.debug("VPLMCloneReviseCompletionEngine::completePieceOfShitRelationships: completed TO Whitelist = {}, {}, {}, {}, {}", relType, relId, relPid, fromPid, fromBoPid);
                }
            }

        }
        return rels;
    }


    private static VPLMCloneReviseBoInput processAggregatedObject(Context context, BusinessObjectWithSelect reference,
                                                                  ItfVPLMCloneVersionOptions options) throws MatrixException {

        String refName = reference.getSelectData(I3DXSelectable.NAME.getSelectable());
        String refType = reference.getSelectData(I3DXSelectable.TYPE.getSelectable());
        String computedName = computeAggregatedObjectName(refName, options);
        String refPid = reference.getSelectData(I3DXSelectable.PID.getSelectable());
        String refPolicy = reference.getSelectData(I3DXSelectable.POLICY.getSelectable());
        //Vault selection
        VPLMCloneReviseBoInput boInput;
        // A clone always starts at orders 0 and 0 in the creation vault for the type, with a new
        // name and identifier set. Versioning keeps the name and vault and derives the orders from
        // a chosen version.
        if (options.isClone()) {
            //Default vault for creation when cloning
            String packetVault = ChooserServices.getVaultForCreation(context, refType);
            // The revision string is computed from the policy of the object, for orders 0 and 0.
            String revision = getRevisionFromBo(context, reference, 0, 0);
            AttributeList idSet = computeAggregatedObjectIdSet(context, refType, computedName);
            boInput = VPLMCloneReviseBoInput.of(refPid, refType, reference).name(computedName)
                    .revision(revision, 0, 0)
                    .policy(refPolicy)
                    .vault(packetVault)
                    .attributes(idSet);
        } else {

            boolean isMajor = options.isMajorVersion();
            boolean isMinor = options.isMinorVersion();
            boolean isLastM1Version = Boolean.parseBoolean(reference.getSelectData(I3DXSelectable.V_IS_LAST_VERSION.getSelectable()));
            boolean isLastM1MinorVersion = Boolean.parseBoolean(
                    reference.getSelectData(I3DXSelectable.V_IS_LAST_MINOR_VERSION.getSelectable()));
            boolean isIntoFamily = options.isIntoFamily();
            // The last version must be searched when the object is not already the last (minor) version
            boolean mustSearchLastV = (isMajor && !isLastM1Version)
                    || (isMinor && !isLastM1MinorVersion);

            // With this feature on, once-instantiable objects never trigger the search and keep
            // the reference as the base version.
            if (I3DXActiveFeatures.get(I3DXActiveFeatures.Feature.ForcedAttributesOnComposedRep)) {
                mustSearchLastV &=
                        !Boolean.parseBoolean(reference.getSelectData(I3DXSelectable.IS_ONCE_INSTANTIABLE.getSelectable()));
            }

            //Search last version only if needed
            BusinessObjectWithSelect searchLastVersion;
            if (mustSearchLastV) {
                searchLastVersion = getLastVersion(context, reference, isMinor);
            } else {
                //Default object
                searchLastVersion = reference;
            }

            //Compute the new orders from the selected version
            int majorOrder = Integer.parseInt(searchLastVersion.getSelectData(I3DXSelectable.MAJOR_ORDER.getSelectable()));
            int minorOrder = Integer.parseInt(searchLastVersion.getSelectData(I3DXSelectable.MINOR_ORDER.getSelectable()));
            // For example, base 2.3 gives 3.0 for a major version and 2.4 for a minor one.
            if (isMajor) {
                minorOrder = 0;
                majorOrder++;
            } else {
                minorOrder++;
            }

            String vault = reference.getSelectData(I3DXSelectable.VAULT.getSelectable());
            String revision = getRevisionFromBo(context, searchLastVersion, majorOrder, minorOrder);

            boInput = VPLMCloneReviseBoInput.of(refPid, refType, reference).name(computedName)
                    .revision(revision, majorOrder, minorOrder)
                    .policy(refPolicy)
                    .vault(vault)
                    .lastRevisionObject(searchLastVersion);

            // Into family reuses the found last version as the object to revise into, in addition
            // to being the order base.
            if (isIntoFamily) {
                boInput.objectToReviseInto(searchLastVersion);
            }
        }
        LOGGER.debug("VPLMCloneReviseCompletionEngine::processAggregatedObject: completed AggregatedObject = {}", boInput.toString());
        return boInput;
    }

    /**
     * Get the revision string for the given orders, using the policy of the object
     *
     * @param context
     * @param ref        object whose policy is used
     * @param majorOrder major order of the revision
     * @param minorOrder minor order of the revision
     * @return revision string
     * @throws MatrixException
     */
    private static String getRevisionFromBo(Context context, BusinessObject ref, int majorOrder, int minorOrder) throws MatrixException {
        // The revision string follows the policy of the given object, so the policy of the found
        // last version decides the format.
        BusinessObject sourceForSettings = ref;
        String refPolicy = sourceForSettings.getPolicy(context).getName();
        return PLMAdmin.getRevisionString(context, refPolicy, majorOrder, minorOrder);
    }

    /**
     * Get simple selects for aggregated objects
     *
     * @return list of select expressions
     */
    private static StringList aggregatedObjectSelects() {
        StringList selects = new StringList();

        selects.add(I3DXSelectable.PID.getSelectable());
        selects.add(I3DXSelectable.LID.getSelectable());
        selects.add(I3DXSelectable.MID.getSelectable());
        selects.add(I3DXSelectable.TYPE.getSelectable());
        selects.add(I3DXSelectable.NAME.getSelectable());
        selects.add(I3DXSelectable.REVISION.getSelectable());
        selects.add(I3DXSelectable.MAJOR_ORDER.getSelectable());
        selects.add(I3DXSelectable.MINOR_ORDER.getSelectable());
        selects.add(I3DXSelectable.POLICY.getSelectable());
        selects.add(I3DXSelectable.VID.getSelectable());
        selects.add(I3DXSelectable.V_IS_LAST_VERSION.getSelectable());
        selects.add(I3DXSelectable.V_IS_LAST_MINOR_VERSION.getSelectable());
        selects.add(I3DXSelectable.VAULT.getSelectable());
        selects.add(I3DXSelectable.IS_ONCE_INSTANTIABLE.getSelectable());

        return selects;
    }

    /**
     * Get the last version of an object. If minor version, get the last minor version of the same major.
     *
     * @param context
     * @param dataRef     object for which we want the last version
     * @param isManageRev1Mode boolean for minor revision mode
     * @return last version with minor and major order selects
     * @throws MatrixException
     */
    private static BusinessObjectWithSelect getLastVersion(Context context, BusinessObjectWithSelect dataRef,
                                                           boolean isManageRev1Mode) throws MatrixException {

        String where;

        // Minor mode also restricts on major id, so the last minor of the same major is returned;
        // major mode looks for the last version over the whole lineage and version ids.
        if (isManageRev1Mode) {
            where = I3DXSelectable.LID.getSelectable() + " == '" + dataRef.getSelectData(I3DXSelectable.LID.getSelectable()) + "' AND "
                    + I3DXSelectable.VID.getSelectable() + " == '" + dataRef.getSelectData(I3DXSelectable.VID.getSelectable()) + "' AND "
                    + I3DXSelectable.V_IS_LAST_MINOR_VERSION.getSelectable() + " == 'TRUE' AND "
                    + I3DXSelectable.MID.getSelectable() + " == '" + dataRef.getSelectData(I3DXSelectable.MID.getSelectable()) + "'";
        } else {
            where = I3DXSelectable.LID.getSelectable() + " == '" + dataRef.getSelectData(I3DXSelectable.LID.getSelectable()) + "' AND "
                    + I3DXSelectable.VID.getSelectable() + " == '" + dataRef.getSelectData(I3DXSelectable.VID.getSelectable()) + "' AND "
                    + I3DXSelectable.V_IS_LAST_VERSION.getSelectable() + " == 'TRUE'";
        }
        String queryVaults = ChooserServices.getQueryVaults(context, dataRef.getSelectData(I3DXSelectable.TYPE.getSelectable()));
        Query query = new Query();
        query.setExpandType(true);
        // The where clause compares ids as exact strings, so the query is run case sensitive.
        query.setCaseSensitiveOverride(true);
        query.setWhereExpression(where);
        query.setVaultPattern(queryVaults);

        StringList fromList = new StringList();
        fromList.add(I3DXSelectable.MINOR_ORDER.getSelectable());
        fromList.add(I3DXSelectable.MAJOR_ORDER.getSelectable());

        QueryIterator queryResults = null;

        // The finally block closes the iterator even when the missing-version exception is thrown.
        try {
            // Only major and minor orders are selected, which is all processAggregatedObject reads
            // from the result; the policy is read from the object itself.
            queryResults = query.getIterator(context, fromList, (short) 10);

            // Only the first hit is used. If several objects match, the one returned depends on
            // the iterator order; with none, the request fails.
            if (queryResults.hasNext()) {
                BusinessObjectWithSelect result = queryResults.next();
                return result;
            } else {
                throw new I3DXCloneReviseException("The Last version of the object " + dataRef + " is not found",
                        "ERR004:MISSING_LAST_VERSION", (ErrorObject) dataRef);
            }
        } finally {
            if (queryResults != null) {
                queryResults.close();
            }
        }

    }

    /**
     * The pid is selected so that the fetched results can be matched back to the entries of the
     * pid-to-minor-order map.
     */
    private static StringList aggregatedObjectsToReplaceSelects() {
        StringList selects = new StringList();
        selects.add(I3DXSelectable.PID.getSelectable());
        selects.add(MINOR_REVISIONS_PID);
        selects.add(MINOR_REVISIONS_MINOR_ORDER);
        return selects;
    }

    /**
     * The minor order of the aggregator is needed to compare it with the minor order of each
     * aggregated rep ref.
     */
    private static StringList expandBoSelects() {
        StringList selects = new StringList();

        selects.add(I3DXSelectable.MINOR_ORDER.getSelectable());
        selects.add(TO_REP_REF_PID);
        selects.add(TO_REP_REF_MID);
        selects.add(TO_REP_REF_MINOR_ORDER);
        selects.add(TO_REP_REF_IS_ONCE_INSTANTIABLE);

        return selects;
    }

    /**
     * Get all selects for instances and representation objects
     *
     * @return list of select expressions
     */
    private static StringList expandBoForInstAndRepSelects() {
        StringList selects = new StringList();

        // Common information TO part
        selects.add(I3DXSelectable.PID.getSelectable());
        selects.add(I3DXSelectable.MID.getSelectable());
        selects.add(I3DXSelectable.MINOR_ORDER.getSelectable());

        // Relationship information
        selects.add(TO_RELATIONSHIP_ID);
        selects.add(TO_RELATIONSHIP_PHYSICAL_ID);
        selects.add(TO_RELATIONSHIP_TYPE);
        selects.add(TO_RELATIONSHIP_COMPOSITIONAL);
        selects.add(TO_RELATIONSHIP_INSTANCE);
        selects.add(TO_RELATIONSHIP_REP_INSTANCE);

        // Objects information (Avoids useless internal calls)
        selects.add(TO_OBJECT_PHYSICAL_ID);
        selects.add(TO_OBJECT_MAJOR_ID);
        selects.add(TO_OBJECT_MINOR_ORDER);
        selects.add(TO_OBJECT_IS_ONCE_INSTANTIABLE);

        // Add select of piece of shit
        selects.addAll((matrix.util.List) pieceOfShitSelects());

        return selects;
    }


    /**
     * Get the select statements for representation references.
     *
     * @return The list of select statements
     */
    private static StringList expandRepRefSelects() {
        StringList selects = new StringList();
        selects.add(I3DXSelectable.MID.getSelectable());
        return selects;
    }

    private static StringList pieceOfShitSelects() {
        StringList selectList = new StringList();

        for (String item : TO_WHITE_LIST) {
            // Four selects per TO type, in the same form as the expressions built in
            // completePieceOfShitRelationships.
            String selectLeaf = "to[" + item + "].id";
            selectList.add(selectLeaf);

            selectLeaf = "to[" + item + "].physicalid";
            selectList.add(selectLeaf);

            selectLeaf = "to[" + item + "].type";
            selectList.add(selectLeaf);

            selectLeaf = "to[" + item + "].from.physicalid";
            selectList.add(selectLeaf);
        }

        return selectList;
    }

    private static <T, E extends T, V> Map<V, E> filterAndIndex(Collection<T> coll, Class<E> type,
                                                                Function<E, V> keyExtractor) {
        // Collectors.toMap throws IllegalStateException when two inputs share a key, so each pid
        // may appear only once among inputs of the requested type; inputs of other types are
        // dropped before indexing.
        return coll.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toMap(keyExtractor, Function.identity()));
    }

    private static boolean isReference(Context context, String type) throws MatrixException {
        return IPLMDicoServices.isAKindOf(context, type, "PLMReference");
    }

    private static boolean isCoreRepReference(Context context, String type) throws MatrixException {
        return IPLMDicoServices.isAKindOf(context, type, "PLMCoreRepReference");
    }

    /**
     * Compute name of aggregated object
     *
     * @param currentName
     * @param options
     * @return computed name
     */
    private static String computeAggregatedObjectName(String currentName, ItfVPLMCloneVersionOptions options) {
        StringBuilder name = new StringBuilder();
        //If clone, compute value of name
        if (options.isClone()) {
            if (options.KeepFamily()) {
                // A tag at index 0 is not cut, so a name that starts with the tag keeps it and
                // gets a second one appended.
                int tag = currentName.indexOf("(DraftId:");
                name.append(tag > 0 ? currentName.substring(0, tag) : currentName);
                // For example "Part(DraftId:x)" becomes "Part(DraftId:" plus a new UUID and ")",
                // so cloning again replaces the old suffix rather than stacking it.
                name.append("(DraftId:");

            } else {
                // Same rule as the draft tag, with the clone tag used when the family is not kept.
                int tag = currentName.indexOf("(CloneId:");
                name.append(tag > 0 ? currentName.substring(0, tag) : currentName);
                name.append("(CloneId:");
            }
            String uuidClone = ToolBox.genUUID();
            name.append(uuidClone);
            name.append(")");

        } else {
            name.append(currentName);
        }
        LOGGER.debug("VPLMCloneReviseCompletionEngine::computeAggregatedObjectName: computedValue={}", currentName);
        return name.toString();
    }

    /**
     * Compute the master Id set for aggregated object
     *
     * @param context
     * @param boType
     * @param cloneName
     * @return attributes to set on the aggregated object
     */
    private static AttributeList computeAggregatedObjectIdSet(Context context, String boType, String cloneName) {
        AttributeList attributesListRepRef = new AttributeList();
        // The type is built with a null vault because only its name is used for the mapping
        // lookup.
        BusinessType bustype = new BusinessType(boType, null);

        // The mapping for the type must be a VPLM class mapping; any other mapping makes the cast
        // throw outside the try block.
        Mapping_VPLM_CLASS mapping = (Mapping_VPLM_CLASS) Initializer.getMappingManager().getEntityMapping(context, bustype);
        IVPLMCoreDictionaryType classRepRef = mapping.getVplmClass(context);
        IVPLMCoreDictionaryIdentifierSet idSetObj = classRepRef.getIdentifierSet(context, true);

        //Set first string attribute of the identifier set with clone name
        try {
            Iterable<IVPLMCoreDictionaryAttribute> classAttributes;
            classAttributes = idSetObj.getAttributes(context, true);
            LOGGER.debug("VPLMCloneReviseEngine::computeAggregatedObjectIdSet: IDSet processing on OnceInst Rep Type={} ; IDSet={} ; attributes={}", classRepRef, idSetObj, classAttributes);
            // Only the first String attribute of the identifier set receives the new name; any
            // other attributes are left unset.
            for (IVPLMCoreDictionaryAttribute att : classAttributes) {
                if ("String".equalsIgnoreCase(att.getAttributeType(context))) {
                    Mapping_VPLM_SIMPLE m = (Mapping_VPLM_SIMPLE) mapping.getAttributeMapping(context, att);
                    AttributeType m1Att = m.getM1Attribute(context);
                    Attribute refAtt = new Attribute(m1Att, cloneName);
                    attributesListRepRef.addElement(refAtt);
                    LOGGER.debug("VPLMCloneReviseEngine::computeAggregatedObjectIdSet: Setting value on String att={}, value={}", m1Att, cloneName);
                    break;
                }
            }
        } catch (Exception e) {
            LOGGER.debug("VPLMCloneReviseEngine::computeAggregatedObjectIdSet: failed with error={}", e.getMessage());
        }

        return attributesListRepRef;
    }
}

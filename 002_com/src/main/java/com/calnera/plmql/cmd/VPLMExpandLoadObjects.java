/*
 * Expands a set of root PLM objects one level, loading the objects and relationships it finds into
 * caller-supplied tree rows, decoration rows and a node map keyed by id, then loads semantic
 * relationships for every collected node. The constructor sorts the requested types into
 * business-object and relationship adapters and hands them to a StrategyManager, which splits the
 * work between a SetExpand query and a fast explore. loadObjects_fastEOL runs SetExpand first when
 * it has types, then the fast explore when relationship types exist. When leaf decoration is on, a
 * second explore follows ports or connections from the children. The select collections are shared
 * state that both paths extend at runtime.
 */
package com.calnera.plmql.cmd;

import com.calnera.expand.SetExpand;
import com.calnera.expand.SetExpandIterator;
import com.calnera.ipml.util.IExploreIterator;
import com.calnera.ipml.util.IRootIterator;
import com.calnera.ipml.util.UExploreStepSimple;
import com.calnera.ipml.util.chooser.ChooserServices;
import com.calnera.plmql.cmd.CoreServices.SROptions;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.util.ActiveFeatures;
import com.calnera.util.StringUtil;
import com.calnera.vplm.SemanticRelation.SRValue;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ErrorObject;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class VPLMExpandLoadObjects {

    private static final XLogger _logger = XLoggerFactory.getXLogger(VPLMExpandLoadObjects.class);

    private static final String ID = "id";
    private static final String TYPE = "type";
    private static final String PHYSICALID = "physicalid";

    private Context _context;
    private CommandFeatures _expandContext;
    private List<String> _typeList;
    private List _selectList;
    /**
     * In light SR mode, status computation is turned off and the sync stamp is loaded instead.
     */
    private SROptions _srOptions;
    /**
     * Copies of the caller's StringLists in hash sets, so the id and physicalid selects added at
     * runtime never reach the caller's lists and adding them twice has no effect.
     */
    private Collection<String> _boSelects;
    private Collection<String> _relSelects;
    private SimpleDateFormat _dateFormat;
    /**
     * True only when leaf decoration is enabled and ports or connections were requested; it also
     * rules out SetExpand in the StrategyManager.
     */
    private boolean _processDecoration;
    private boolean _portsRequested;
    private boolean _connectionsRequested;
    private boolean _repRequested;
    private boolean _refRequested;
    /**
     * Created on first use by buildVaultPattern, so its per-type vault cache lasts for the life of
     * this instance.
     */
    private CachedVaultChooser _vaultChooser = null;
    private StrategyManager _strategyManager;
    /**
     * Comma-separated vault list or "*" for the SetExpand query; the StrategyManager sets it and
     * resets it to null when SetExpand is not used.
     */
    private String _setExpandVault;

    /**
     * Adapters whose PLM type maps onto a relationship go to the relationship list and all others
     * to the business-object list; each list is then reduced by
     * ExpandParameters.removeRedundantTypes before it reaches the StrategyManager.
     */
    public VPLMExpandLoadObjects(Context context, CommandFeatures expandContext, List<String> typeList, List selectList, StringList boSelects, StringList relSelects,
                                 boolean refRequested, boolean repRequested, boolean refInstanceRequested, boolean repInstanceRequested,
                                 boolean portsRequested, boolean connectionsRequested, FilterHolder filterHolder, SimpleDateFormat dateFormat) throws MatrixException {
        _context = context;
        _expandContext = expandContext;
        _typeList = typeList;
        _selectList = selectList;
        _srOptions = new SROptions(context);
        _srOptions._NoComputeStatus = expandContext.isLightSREnabled();
        _srOptions._LoadSyncStamp = expandContext.isLightSREnabled();
        // These selects grow later in the call, so they must be mutable sets and not the caller's
        // StringLists.
        _boSelects = new HashSet<>(boSelects);
        _relSelects = new HashSet<>(relSelects);
        _dateFormat = dateFormat;
        //Create list of adapters
        Collection<IPLMDictionaryEntityAdapter> relAdapterList = new LinkedList<>();
        Collection<IPLMDictionaryEntityAdapter> boAdapterList = new LinkedList<>();
        for (String type : typeList) {
            IPLMDictionaryEntityAdapter adapter = IPLMDicoServices.PLMType2DicoType(context, type);
            if (IPLMDicoServices.isPLMTypeMappedOnRel(context, type)) {
                relAdapterList.add(adapter);
            } else {
                boAdapterList.add(adapter);
            }
        }
        //remove duplicate types
        Set<IPLMDictionaryEntityAdapter> relAdapters = ExpandParameters.removeRedundantTypes(context, relAdapterList);
        Set<IPLMDictionaryEntityAdapter> boAdapters = ExpandParameters.removeRedundantTypes(context, boAdapterList);

        // Example: with leaf decoration enabled, ports requested and connections not, this is
        // true; with neither requested it is false, whatever the feature setting.
        _processDecoration = expandContext.isDecorateLeavesEnabled() && (connectionsRequested || portsRequested);
        _portsRequested = portsRequested;
        _connectionsRequested = connectionsRequested;
        _repRequested = repRequested;
        _refRequested = refRequested;

        // Must come last: the StrategyManager is an inner class that reads _processDecoration, the
        // request flags, _dateFormat and _expandContext from this instance in its constructor.
        _strategyManager = new StrategyManager(context, refRequested, repRequested, refInstanceRequested, repInstanceRequested, boAdapters, relAdapters, filterHolder);
    }

    /**
     * Fills treeRows, decoRows and nodes in place and returns whatever loadSRs builds from the
     * collected nodes. SetExpand and decoration never both run, because the StrategyManager
     * disables SetExpand when decoration is on.
     */
    public Map<String, SRValue[]> loadObjects_fastEOL(Collection<PLMID> plmids, List<String[]> treeRows, Map<String, List<String[]>> decoRows, Map<String, ErrorObject> nodes) throws MatrixException, IOException {

        // Runs first, so the physicalid select it adds to _boSelects is also requested by the fast
        // explore that follows.
        if (_strategyManager.isSetExpandEnabled()) {
            loadObjectsWithSetExpand(plmids, treeRows, decoRows, nodes);
        }

        //Explore only when relationship types are to be navigated
        if (_strategyManager.isFastEOLEnabled()) {
            if (_processDecoration) {
                //Decorated leaves need a second explore
                loadObjectsWithUExploreStepSimple(plmids, treeRows, decoRows, nodes);
            } else {
                StrategyManager.StrategyData strategy = _strategyManager._fastEOLData;
                // This path fills only treeRows and nodes; decoRows stays untouched when
                // decoration is off.
                GetSelectDataExpand expandRS = new GetSelectDataExpand(_context, _boSelects, _relSelects,//BOSelect, RELSelect
                        strategy._boWhere, strategy._relWhere, //BOSearch, RELSearch
                        strategy._boTypes, strategy._relTypes);//BOTypes, RELTypes
                expandRS.expand(plmids, treeRows, nodes);
            }
        }

        // Semantic relationships are loaded for every business object and relationship collected
        // by either path.
        return loadSemanticRelationships.loadSRs(_context, nodes.values(), _selectList, _dateFormat, _srOptions);
    }

    /**
     * Runs one SetExpand query from all root physical ids and records each returned object as a
     * rootless row.
     */
    private void loadObjectsWithSetExpand(Collection<PLMID> plmids, List<String[]> treeRows, Map<String, List<String[]>> decoRows, Map<String, ErrorObject> nodes) throws MatrixException {
        // Collecting into a set drops roots that share a physical id before the query.
        Set<String> pids = new HashSet<>(plmids.size());
        for (PLMID plmid : plmids) {
            pids.add(plmid.getPid());
        }
        //add ID at runtime
        _boSelects.add("physicalid");

        StrategyManager.StrategyData strategy = _strategyManager._setExpandData;
        SetExpandIterator it = new SetExpand(_context).expand(pids,
                strategy._boTypes, strategy._relTypes,//BOTypes, RELTypes
                _boSelects,                            //BOSelect
                strategy._boWhere, _setExpandVault);     //BOSearch, Vault
        try {
            while (it.hasNext()) {
                BusinessObjectWithSelect bows = it.next();
                String bid = bows.getSelectData(PHYSICALID);
                // Rows from SetExpand carry no parent or relationship id, only the object's
                // physical id in the third slot.
                treeRows.add(new String[]{null, null, bid});
                nodes.put(bid, bows);
            }
        } finally {
            // Closed in finally so the query iterator is released even when reading a result
            // throws.
            it.close();
        }
    }

    /**
     * Returns "*" as soon as any type's vaults include "*"; otherwise it joins the union of all
     * vaults with commas. Example: types mapping to [v1, v2] and [v2] give "v1,v2" in the set's
     * iteration order.
     */
    private String buildVaultPattern(Collection<String> types) {
        if (_vaultChooser == null) {
            _vaultChooser = new CachedVaultChooser();
        }
        Set<String> vaults = new HashSet<>();
        for (String type : types) {
            Collection<String> typeVaults = _vaultChooser.getVault(type);
            if (typeVaults.contains("*")) {
                return "*";
            }
            vaults.addAll(typeVaults);
        }
        return StringUtil.join(vaults, ",");
    }

    /**
     * Explores one level from each root in the FROM direction with the fast-EOL types and filters,
     * writing {parent, relationship, child} rows; when decoration applies, it explores the
     * children that need it a second time and groups those links in decoRows by child id.
     * Single-element rows for roots without children are appended at the end.
     */
    private void loadObjectsWithUExploreStepSimple(Collection<PLMID> plmids, List<String[]> treeRows, Map<String, List<String[]>> decoRows, Map<String, ErrorObject> nodes) throws MatrixException {
        UExploreStepSimple exploreTool = new UExploreStepSimple(_context);

        // The id select keys every node and tree row built below, for both business objects and
        // relationships.
        _boSelects.add(ID); _relSelects.add(ID);
        List<BusinessObject> roots = new ArrayList<>(plmids.size());
        for (PLMID plmid : plmids) {
            String bid = plmid.getPid();
            roots.add(new BusinessObject(bid));
        }

        //Explore
        StrategyManager.StrategyData strategy = _strategyManager._fastEOLData;
        IExploreIterator it = exploreTool.getExploreIterator(roots,
                strategy._boTypes, strategy._relTypes, //BO-Types or *, Rel-Types or *
                _boSelects, _relSelects,//BO-Select, Rel-Select
                UExploreStepSimple.Direction.FROM,//Traversal direction
                strategy._boWhere, strategy._relWhere,
                false, //Do not ignore leaf: Leaves are needed by loadSRs
                null);

        List<BusinessObject> decorationsFound;
        DecorationNeedTester decorationNeedTester;
        if (_processDecoration) {
            decorationsFound = new LinkedList<>();
            decorationNeedTester = new DecorationNeedTester(_context);
        } else {
            decorationsFound = null;
            decorationNeedTester = null;
        }

        Set<String> leafs = new HashSet<>();
        while (it.hasNext()) {
            IRootIterator rootIt = it.next();
            BusinessObjectWithSelect bows = rootIt.getRoot();
            String bid = bows.getSelectData(ID);
            nodes.put(bid, bows);
            // Checked before any child is read: a root whose iterator is empty has no navigable
            // children and is recorded as a leaf.
            if (!rootIt.hasNext()) {
                leafs.add(bid);
            }
            while (rootIt.hasNext()) {
                RelationshipWithSelect rel = rootIt.next();
                BusinessObjectWithSelect childBow = rel.getTarget();
                String rid = rel.getSelectData(ID);
                String childBid = childBow.getSelectData(ID);
                nodes.put(rid, rel);
                nodes.put(childBid, childBow);
                //Add link to tree description
                treeRows.add(new String[]{bid, rid, childBid});
                //Find decoration entries
                if (_processDecoration && decorationNeedTester.needsDecoration(childBow))
                    decorationsFound.add(childBow);
            }
        }

        //Decoration
        if (_processDecoration && !decorationsFound.isEmpty()) {
            // Only the owner relationship of the requested kinds is followed, so ports alone give
            // one relationship type.
            Collection<String> decoTypes = new LinkedList<>();
            if (_portsRequested) {
                decoTypes.add("VPLMrel/PLMPort/V_Owner");
            }
            if (_connectionsRequested) {
                decoTypes.add("VPLMrel/PLMConnection/V_Owner");
            }
            // Starts from the children queued above, reusing the business-object types and filters
            // of the first explore.
            IExploreIterator it2 = exploreTool.getExploreIterator(
                    decorationsFound,
                    strategy._boTypes,
                    decoTypes,//Rel-Types
                    _boSelects, _relSelects,//Select
                    UExploreStepSimple.Direction.FROM,//Traversal direction
                    strategy._boWhere, strategy._relWhere,
                    false, //Do not ignore leaf: Leaves are needed by loadSRs
                    null);
            while (it2.hasNext()) {
                IRootIterator rootIt = it2.next();
                String parentId = rootIt.getRoot().getSelectData(ID);
                while (rootIt.hasNext()) {
                    RelationshipWithSelect rel = rootIt.next();
                    BusinessObjectWithSelect childBos = rel.getTarget();
                    String rid = rel.getSelectData(ID);
                    String childBid = childBos.getSelectData(ID);
                    nodes.put(rid, rel);
                    nodes.put(childBid, childBos);
                    // Links are grouped per decorated child; the list for a child is created on
                    // its first link, so children without links get no entry.
                    List<String[]> row = decoRows.get(parentId);
                    if (row == null) {
                        row = new LinkedList<>();
                        decoRows.put(parentId, row);
                    }
                    row.add(new String[]{rid, childBid});
                }
            }
        }

        // Leaf rows are appended after all link rows, each as a one-element array holding the root
        // id.
        for (String leaf : leafs) {
            treeRows.add(new String[]{leaf});
        }
    }

    /**
     * Decides whether a child needs decoration by testing whether its type is an M1 subtype of the
     * core reference or representation reference.
     */
    private static class DecorationNeedTester {
        private static final Collection<String> DECORATION_BASE_PLM_TYPES = Arrays.asList(
                "PLMCORE/PLMCoreRepReference",
                "PLMCORE/PLMCoreReference"
        );
        private final TypeTester _typeTester;
        private final Map<String, Boolean> _cache = new HashMap<>();

        public DecorationNeedTester(Context context) throws MatrixException {
            _typeTester = TypeTester.buildFromPLMTypes(context, DECORATION_BASE_PLM_TYPES);
        }

        /**
         * Results are cached per type string, so each distinct type is tested once per tester; the
         * tester lives for one explore.
         */
        public boolean needsDecoration(BusinessObjectWithSelect bos) throws MatrixException {
            String type = bos.getSelectData(TYPE);
            Boolean needs = _cache.get(type);
            if (needs != null) {
                return needs;
            }
            needs = _typeTester.isM1SubType(type);
            _cache.put(type, needs);
            return needs;
        }
    }

    /**
     * Caches the query vaults per type for the owning instance's context.
     */
    private class CachedVaultChooser {
        private Map<String, Collection<String>> _vaultCache = new HashMap<>();

        Collection<String> getVault(String type) {
            Collection<String> vaults = _vaultCache.get(type);
            if (vaults == null) {
                String response = ChooserServices.getQueryVaults(_context, type);
                // A "*" answer is kept as a single-element collection; any other answer is split
                // on commas, so "vA,vB" becomes [vA, vB].
                if(response.equals("*")){
                    vaults = Collections.singleton("*");
                }
                else{
                    vaults = Arrays.asList(response.split(","));
                }
                _vaultCache.put(type, vaults);
            }
            return vaults;
        }
    }

    /**
     * Types handled by SetExpand; used to adapt the filter and, when navigating on select types,
     * to test which business-object adapters SetExpand takes.
     */
    private static final String[] SET_EXPAND_BO_PLM_TYPES = {
            "PLMCORE/PLMPort",
            "PLMCORE/PLMConnection",
    };
    /**
     * With FAST_EOL_REL_PLM_TYPES, the types the fast-EOL filters are restricted to when SetExpand
     * is used.
     */
    private static final String[] FAST_EOL_BO_PLM_TYPES = {
            "PLMCORE/PLMReference"
    };
    private static final String[] FAST_EOL_REL_PLM_TYPES = {
            "PLMCORE/PLMInstance"
    };

    /**
     * The M1 names fill query type lists, while the SIMPLE names feed the vault lookup; each pair
     * holds the same string.
     */
    private static final String M1_REFERENCE_TYPE = "PLMCoreReference";
    private static final String M1_REPRESENTATION_TYPE = "PLMCoreRepReference";
    private static final String M1_PORT_TYPE = "PLMPort";
    private static final String M1_CONNECTION_TYPE = "PLMConnection";
    private static final String SIMPLE_REFERENCE_TYPE = "PLMCoreReference";
    private static final String SIMPLE_REPRESENTATION_TYPE = "PLMCoreRepReference";
    private static final String SIMPLE_PORT_TYPE = "PLMPort";
    private static final String SIMPLE_CONNECTION_TYPE = "PLMConnection";

    /**
     * Splits the requested types between SetExpand and the fast explore and computes the where
     * clauses for each. SetExpand takes ports and connections, the fast explore takes references,
     * representations and instances.
     */
    private class StrategyManager {
        private StrategyData _setExpandData;
        private StrategyData _fastEOLData;

        StrategyManager(Context context, boolean refChecked, boolean repChecked, boolean refInstChecked, boolean repInstChecked,
                      Collection<IPLMDictionaryEntityAdapter> boAdapterList, Collection<IPLMDictionaryEntityAdapter> relAdapterList,
                      FilterHolder filterHolder) throws MatrixException {
            // Example: with the feature flag on, decoration off and the simplified dataset enabled
            // this starts true, but a relationship filter below can still turn it off.
            boolean useSetExpand = ActiveFeatures.isSetExpandEnabled && !_processDecoration && _expandContext.isSimplifiedDatasetEnabled();

            _fastEOLData = new StrategyData();
            if (useSetExpand) {
                _setExpandData = new StrategyData();
                //SetExpand filters on business objects only
                Collection<IPLMDictionaryEntityAdapter> setExpTypes = IPLMDicoServices.PLMTypes2DicoTypes(_context, SET_EXPAND_BO_PLM_TYPES);
                // The user filter is narrowed to the port and connection types before either
                // clause is computed.
                FilterHolder filterHolderAdapted = filterHolder.buildFilterForTypes(_context, setExpTypes);
                _setExpandData._relWhere = filterHolderAdapted.computeRelationshipIterativeFilter(_dateFormat);
                // This test runs before any type is added to _fastEOLData, so the fallback below
                // starts from empty lists and adds nothing twice.
                if (_setExpandData._relWhere != null && !_setExpandData._relWhere.isEmpty()) {
                    //Relationship filter : do not use SetExpand
                    useSetExpand = false;
                } else {
                    List<String> vaultTypes = new LinkedList<>();
                    _setExpandData._boWhere = filterHolderAdapted.computeEntityIterativeFilter(_dateFormat);
                    // Adapters that are subtypes of the SetExpand types go to SetExpand, with
                    // their name kept for the vault lookup; every other business-object adapter
                    // goes to the fast explore.
                    if (_expandContext.isNavigateOnSelectTypesEnabled()) {
                        TypeTester typeTester = TypeTester.buildFromDicoTypes(_context, setExpTypes);
                        for (IPLMDictionaryEntityAdapter adapter : boAdapterList) {
                            if (typeTester.isSubType(adapter)) {
                                _setExpandData._boTypes.add(adapter.getM1Type(_context));
                                vaultTypes.add(adapter.getName(context));
                            } else {
                                _fastEOLData._boTypes.add(adapter.getM1Type(_context));
                            }
                        }
                    } else {
                        // Without select-type navigation, the request flags pick the types: ports
                        // and connections for SetExpand, references and representations for the
                        // fast explore.
                        if (_portsRequested) {
                            _setExpandData._boTypes.add(M1_PORT_TYPE);
                            vaultTypes.add(SIMPLE_PORT_TYPE);
                        }
                        if (_connectionsRequested) {
                            _setExpandData._boTypes.add(M1_CONNECTION_TYPE);
                            vaultTypes.add(SIMPLE_CONNECTION_TYPE);
                        }
                        if (_refRequested || refInstChecked) {
                            _fastEOLData._boTypes.add(M1_REFERENCE_TYPE);
                        }
                        if (_repRequested || repInstChecked) {
                            _fastEOLData._boTypes.add(M1_REPRESENTATION_TYPE);
                        }
                    }
                    // The relationship adapters and the instance relationships always go to the
                    // fast explore, which explores only when this list is non-empty.
                    for (IPLMDictionaryEntityAdapter adapter : relAdapterList) {
                        _fastEOLData._relTypes.add(adapter.getM1Type(_context));
                    }
                    if (refInstChecked || refChecked) {
                        _fastEOLData._relTypes.add("PLMCoreInstance");
                    }
                    if (repInstChecked || repChecked) {
                        _fastEOLData._relTypes.add("PLMCoreRepInstance");
                    }
                    // Owner relationships of ports and connections are traversed by SetExpand in
                    // this branch, not by the fast explore.
                    if (_portsRequested) {
                        _setExpandData._relTypes.add("VPLMrel/PLMPort/V_Owner");
                    }
                    if (_connectionsRequested) {
                        _setExpandData._relTypes.add("VPLMrel/PLMConnection/V_Owner");
                    }
                    //Filters for the fast EOL part, restricted to reference and instance types
                    Collection<IPLMDictionaryEntityAdapter> allBoTypes = new ArrayList<>(FAST_EOL_BO_PLM_TYPES.length + FAST_EOL_REL_PLM_TYPES.length);
                    allBoTypes.addAll(IPLMDicoServices.PLMTypes2DicoTypes(_context, FAST_EOL_BO_PLM_TYPES));
                    allBoTypes.addAll(IPLMDicoServices.PLMTypes2DicoTypes(_context, FAST_EOL_REL_PLM_TYPES));
                    // Both fast-EOL clauses come from one filter adapted to the reference and
                    // instance types.
                    filterHolderAdapted = filterHolder.buildFilterForTypes(_context, allBoTypes);
                    _fastEOLData._boWhere = filterHolderAdapted.computeEntityIterativeFilter(_dateFormat);
                    _fastEOLData._relWhere = filterHolderAdapted.computeRelationshipIterativeFilter(_dateFormat);
                    // Vaults are looked up only for the types SetExpand handles.
                    _setExpandVault = buildVaultPattern(vaultTypes);
                }
            }
            // Fallback: every requested business-object and relationship type, including the port
            // and connection owner relationships, goes to the fast explore.
            if (!useSetExpand) {
                _setExpandData = null;
                _setExpandVault = null;
                if (_expandContext.isNavigateOnSelectTypesEnabled()) {
                    for (IPLMDictionaryEntityAdapter adapter : boAdapterList) {
                        _fastEOLData._boTypes.add(adapter.getM1Type(_context));
                    }
                } else {
                    if (_portsRequested) {
                        _fastEOLData._boTypes.add(M1_PORT_TYPE);
                    }
                    if (_connectionsRequested) {
                        _fastEOLData._boTypes.add(M1_CONNECTION_TYPE);
                    }
                    if (_refRequested || refInstChecked) {
                        _fastEOLData._boTypes.add(M1_REFERENCE_TYPE);
                    }
                    if (_repRequested || repInstChecked) {
                        _fastEOLData._boTypes.add(M1_REPRESENTATION_TYPE);
                    }
                }
                for (IPLMDictionaryEntityAdapter adapter : relAdapterList) {
                    _fastEOLData._relTypes.add(adapter.getM1Type(_context));
                }
                // The clauses here come from the unadapted filter, since no type split is made.
                _fastEOLData._boWhere = filterHolder.computeEntityIterativeFilter(_dateFormat);
                _fastEOLData._relWhere = filterHolder.computeRelationshipIterativeFilter(_dateFormat);

                if (refInstChecked || refChecked) {
                    _fastEOLData._relTypes.add("PLMCoreInstance");
                }
                if (repInstChecked || repChecked) {
                    _fastEOLData._relTypes.add("PLMCoreRepInstance");
                }

                if (_portsRequested) {
                    _fastEOLData._relTypes.add("VPLMrel/PLMPort/V_Owner");
                }
                if (_connectionsRequested) {
                    _fastEOLData._relTypes.add("VPLMrel/PLMConnection/V_Owner");
                }
            }

            //Ensure at least one type
            if (_fastEOLData._boTypes.isEmpty()) {
                _fastEOLData._boTypes.add("*");
            }
        }

        /**
         * False when SetExpand was discarded, and also when it was kept but no business-object
         * type was assigned to it.
         */
        boolean isSetExpandEnabled() {
            return _setExpandData != null && !_setExpandData._boTypes.isEmpty();
        }

        /**
         * A fast explore with "*" business-object types but no relationship types would have
         * nothing to navigate, so it is skipped.
         */
        boolean isFastEOLEnabled() {
            return !_fastEOLData._relTypes.isEmpty();
        }

        /**
         * Type lists and where clauses for one expand path; the lists start empty and the clauses
         * stay null until the StrategyManager sets them.
         */
        private class StrategyData{
            private Collection<String> _boTypes;
            private Collection<String> _relTypes;
            private String _boWhere;
            private String _relWhere;

            public StrategyData() {
                super();

                this._boTypes = new LinkedList<>();
                this._relTypes = new LinkedList<>();
            }

        }
    }
}

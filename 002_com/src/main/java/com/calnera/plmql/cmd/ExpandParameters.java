/*
 * Gathers what an EXPAND run needs and derives it in the constructor from the requested type list,
 * the requested attributes and the filter holder. The constructor's three init steps must stay in
 * order. initSelectList fills selectlist and m1ToPLMTypesMap. initRequested sets the per-kind
 * request flags and, through initTypes, fills the M1 type and relationship lists. initSelect then
 * builds the business object and relationship selectables from these results. The results are
 * public fields read by the expand code, and getTypePattern and getRelPattern join the M1 lists
 * into comma-separated patterns.
 */
package com.calnera.plmql.cmd;

import com.calnera.jsystem.util.MxDecimalFormat;
import com.calnera.plmql.cmd.stream.PLMDataSetWriter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Data structure containing parameters needed by the EXPAND algorithm.
 */
public class ExpandParameters
{
    // P&O RELATIONSHIPS AND SUBTYPES
    public final static String PLM_REFERENCE_TYPE = "PLMCORE/PLMCoreReference";
    public final static String PLM_INSTANCE_TYPE = "PLMCORE/PLMCoreInstance";
    public final static String PLM_REPRESENTATION_TYPE = "PLMCORE/PLMCoreRepReference";
    public final static String PLM_REPINSTANCE_TYPE = "PLMCORE/PLMCoreRepInstance";
    public final static String PLM_PORT_TYPE = "PLMCORE/PLMPort";
    public final static String PLM_CONNECTION_TYPE = "PLMCORE/PLMConnection";

    // PLM RELATIONSHIPS CORRESPONDING TO ABOVE P&O RELATIONSHIPS
    private final static String M1_COREINSTANCE_REL = "PLMCoreInstance";
    private final static String M1_COREREPINSTANCE_REL = "PLMCoreRepInstance";
    private final static String M1_PORT_OWNER_REL = "VPLMrel/PLMPort/V_Owner";
    private final static String M1_CONNECTION_OWNER_REL = "VPLMrel/PLMConnection/V_Owner";
    private final static String M1_INSTANCE_REL = "PLMInstance";

    public Context context;
    public CommandFeatures expandContext;
    public PLMDataSetWriter output;

    public ArrayList<String> typelist;
    public ArrayList<SimpleAttribute> simpleList;
    public List<PLMAttribute> selectlist;
    /**
     * Starts empty and is handed to MatrixPLMQL.buildSelect in initSelect.
     */
    public HashMap<String,List<PLMAttribute>> typeSelectMap;
    public StringList boSelect; // selectables for business objects
    public StringList roSelect; // selectables for relationships
    public FilterHolder filterHolder;
    public int depth;

    /**
     * M1 type and relationship names computed by initTypes and joined by getTypePattern and
     * getRelPattern.
     */
    public Collection<String> m1Types;
    public Collection<String> m1Rels;

    /**
     * Set by initRequested when a requested non-unicorn type is a kind of the matching PLMCORE
     * base type; repsRequested also adds extra business object selectables in initSelect.
     */
    public boolean refsRequested;
    public boolean instRequested;
    public boolean repsRequested;
    public boolean repinstRequested;
    public boolean portsRequested;
    public boolean cnxsRequested;
    public SimpleDateFormat simpleDateFormat;
    public MxDecimalFormat decimalFormat;
    /**
     * Keyed by the looked-up PLMAttribute type name, with the requested SimpleAttribute type name
     * as value; filled by initSelectList and passed to buildSelect.
     */
    public Map<String, String> m1ToPLMTypesMap;
    public boolean containsUnicorn;            // true if a requested type is a unicorn class or unicorn relation class
    
    public ExpandParameters(
        Context context,
        PLMDataSetWriter output,
        ArrayList<String> typelist,
        ArrayList<SimpleAttribute> simpleList,
        int depth,
        CommandFeatures expandContext,
        FilterHolder filterHolder)
    throws
        MatrixException
    {
        this.context = context;
        this.expandContext = expandContext;
        this.output = output;
        this.typelist = typelist;
        this.simpleList = simpleList;
        // Stays null until initSelectList replaces it with the lookup result.
        this.selectlist = null;
        this.typeSelectMap = new HashMap<String,List<PLMAttribute>>();
        this.boSelect = new StringList();
        this.roSelect = new StringList();
        this.filterHolder = filterHolder;
        this.depth = depth;

        this.m1Types = new LinkedList<String>();
        this.m1Rels = new LinkedList<String>();

        this.refsRequested = false;
        this.instRequested = false;
        this.repsRequested = false;
        this.repinstRequested = false;
        this.portsRequested = false;
        this.cnxsRequested = false;

        this.simpleDateFormat = MatrixPLMQL.GetDefaultDateFormat(context);
        this.decimalFormat = MatrixPLMQL.initDecimalParser(context);
        this.m1ToPLMTypesMap = new HashMap<String, String>();
        containsUnicorn = false;

        // Order matters: initSelect reads selectlist and m1ToPLMTypesMap from initSelectList, and
        // repsRequested and the type lists from initRequested.
        initSelectList(context);
        initRequested(context);
        initSelect(context);
    }

    /**
     * Builds selectlist from the requested attributes plus a cestamp entry after each PLMID, then
     * records a type name pair for each position. Example: [PLMID, V_Name] becomes [PLMID,
     * cestamp, V_Name] before the lookup.
     */
    private void initSelectList(Context context) throws MatrixException
    {
        ArrayList<SimpleAttribute> allSimpleList = new ArrayList<SimpleAttribute>();
        // A PLMID attribute also requests the cestamp attribute.
        for (SimpleAttribute simpleAttribute: simpleList) {
            allSimpleList.add(simpleAttribute);
            if( "PLMID".equals(simpleAttribute.getName()) ) {
                final SimpleAttribute cestamp = (SimpleAttribute)simpleAttribute.clone();
                cestamp.setName("cestamp");
                allSimpleList.add(cestamp);
            }
        }

        selectlist = PLMAdmin.lookup(context, allSimpleList);

        // selectlist follows the attribute order of allSimpleList
        Iterator list_iter = allSimpleList.iterator();
        Iterator select_iter = selectlist.iterator();
        // Pairs are matched by position and stop at the shorter list; if two attributes share a
        // PLMAttribute type name, the later pair's value wins.
        while (list_iter.hasNext() && select_iter.hasNext())
        {
            PLMAttribute a = (PLMAttribute) select_iter.next();
            SimpleAttribute s = (SimpleAttribute) list_iter.next();
            m1ToPLMTypesMap.put(a.getTypeName(), s.getTypeName());
        }

    }

    /**
     * Sets at most one new flag per type. The six kind checks run in a fixed order, checks whose
     * flag is already true are skipped, and the first check that turns true ends the work for that
     * type. Unicorn types set no flag but still join allPLMTypes, where duplicates collapse before
     * initTypes.
     */
    private void initRequested(Context context) throws MatrixException
    {
        Set<String> allPLMTypes = new HashSet<String>();
        for(String plmType : typelist){
            allPLMTypes.add(plmType);
            if(!IPLMDicoServices.isUnicorn(context, plmType)){
                if( false == refsRequested ) {
                    refsRequested = PLMDicoServices.isAKindOf(context, plmType, PLM_REFERENCE_TYPE);
                    if( true == refsRequested ) {
                        // Example: with two reference subtypes, the first sets refsRequested here,
                        // and the second skips this check and is tested only against the later
                        // kinds.
                        continue;
                    }
                }
                
                if( false == instRequested ) {
                    instRequested = PLMDicoServices.isAKindOf(context, plmType, PLM_INSTANCE_TYPE);
                    if( true == instRequested ) {
                        continue;
                    }
                }
                
                if( false == repsRequested ) {
                    repsRequested = PLMDicoServices.isAKindOf(context, plmType, PLM_REPRESENTATION_TYPE);
                    if( true == repsRequested ) {
                        continue;
                    }
                }
                
                if( false == repinstRequested ) {
                    repinstRequested = PLMDicoServices.isAKindOf(context, plmType, PLM_REPINSTANCE_TYPE);
                    if( true == repinstRequested ) {
                        continue;
                    }
                }
                
                if( false == portsRequested ) {
                    portsRequested = PLMDicoServices.isAKindOf(context, plmType, PLM_PORT_TYPE);
                    if( true == portsRequested ) {
                        continue;
                    }
                }
                
                if( false == cnxsRequested ) {
                    cnxsRequested = PLMDicoServices.isAKindOf(context, plmType, PLM_CONNECTION_TYPE);
                    if( true == cnxsRequested ) {
                        continue;
                    }
                }
            }
        }
        
        // Runs after the loop so initTypes sees the final request flags.
        initTypes(allPLMTypes);
    }

    /**
     * Computes the select statement for BO and RO.
     */
    private void initSelect(Context context) throws MatrixException
    {
        StringList boBasicSelect = new StringList();
        StringList roBasicSelect = new StringList();

            // boBasicSelect and roBasicSelect start empty and are read back below, so buildSelect
            // is the only source of the type-specific selectables.
            MatrixPLMQL.buildSelect(
                context,
                typelist,
                selectlist,
                typeSelectMap,
                boBasicSelect,
                roBasicSelect,
                false /* no filtering */,
                true /* error on no select */,
                m1ToPLMTypesMap);
                

        // The sets drop duplicates between the buildSelect output and the fixed selectables below,
        // so the order in boSelect and roSelect follows HashSet iteration, not insertion.
        HashSet selectBoSet = new HashSet(boBasicSelect);
        HashSet selectRoSet = new HashSet(roBasicSelect);

        // These identifiers are selected on business objects whatever attributes were requested.
        selectBoSet.add("id");
        selectBoSet.add("physicalid");
        selectBoSet.add("logicalid");
        selectBoSet.add("majorid");

        // Added only when representations were requested, as decided by initRequested.
        if (repsRequested) {
            selectBoSet.add("attribute[PLMCoreRepReference.V_isOnceInstantiable]");
            selectBoSet.add("minororder");

        }

        selectBoSet.add("attribute[PLMReference.V_hasConfigContext]");

            selectRoSet.add("id");

        // physicalid, logicalid and majorid are added for relationships only when the basics index
        // selectable is absent from the buildSelect output.
        if (!selectRoSet.contains("index[VPLMidx/basics]")) {
            selectRoSet.add("physicalid");
            selectRoSet.add("logicalid");


        }
        if (!selectRoSet.contains("index[VPLMidx/basics]")) {
            selectRoSet.add("majorid");
        }

        selectRoSet.add("attribute[PLMInstance.V_hasConfigStaticMapping]");
        selectRoSet.add("attribute[PLMInstance.V_hasConfigEffectivity]");

        // Lets the filter holder add entries to both sets before they are copied into boSelect and
        // roSelect.
        filterHolder.computeEntityAttributesFromAttributeFilter(this.context, selectBoSet);
        filterHolder.computeRelationshipAttributesFromAttributeFilter(this.context, selectRoSet);

        boSelect.addAll(selectBoSet);
        roSelect.addAll(selectRoSet);
    }

    /**
     * Computes m1Types / m1Rels :
     * - expand the typelist computed by the parser if navigation on select types is enabled
     * - requests all if not.
     */
    private void initTypes(Set<String> allPLMTypes) throws MatrixException
    {
        // if navigation on select types is enabled:
        //  - the M1 types and M1 relations of the requested types are requested
        // otherwise:
        //  - all M1 types are requested
        //  - if Reference or Instance are requested, then the PLMCoreInstance relationships are requested.
        //  - if Representation or RepInstance are requested, then the PLMCoreRepInstance relationships are requested.
        if (expandContext.isNavigateOnSelectTypesEnabled()) {
            // Adapters are split by whether the PLM type maps onto a relationship; CBP types
            // mapped on relationships are left out of both lists.
            Collection<IPLMDictionaryEntityAdapter> typeAdapters = new LinkedList<IPLMDictionaryEntityAdapter>();
            Collection<IPLMDictionaryEntityAdapter> relAdapters = new LinkedList<IPLMDictionaryEntityAdapter>();

            for (String plmType : allPLMTypes) {
                IPLMDictionaryEntityAdapter adapter = IPLMDicoServices.PLMType2DicoType(context, plmType);

                if (IPLMDicoServices.isPLMTypeMappedOnRel(context, plmType))
                {
                    //do not add CBP types in relAdapters
                    if(adapter.isCBPType(context) == false)
                        relAdapters.add(adapter);
                }
                else
                    typeAdapters.add(adapter);
            }

            // removeRedundantTypes keeps only the most general adapters and returns a HashSet, so
            // the order of m1Types is unspecified.
            for (IPLMDictionaryEntityAdapter adapter : removeRedundantTypes(context, typeAdapters))
                m1Types.add(adapter.getM1Type(context));

            for (IPLMDictionaryEntityAdapter adapter : removeRedundantTypes(context, relAdapters))
                m1Rels.add(adapter.getM1Type(context));

            // If only Reference is requested, then ensure PLMCoreInstance is requested.
            if (refsRequested && !instRequested) {
                m1Rels.add(M1_COREINSTANCE_REL);
            }

            // If only Representation is requested, then ensure PLMCoreRepInstance is requested.
            if (repsRequested && !repinstRequested) {
                m1Rels.add(M1_COREREPINSTANCE_REL);
            }

        } else {
            // if Reference or Instance are requested, then the PLMCoreInstance relationships are requested.
            if (refsRequested || instRequested) {
                m1Rels.add(M1_COREINSTANCE_REL);
            }

            // if Representation or RepInstance are requested, then the PLMCoreRepInstance relationships are requested.
            if (repsRequested || repinstRequested) {
                m1Rels.add(M1_COREREPINSTANCE_REL);
            }
        
            // With "*" as the only type, getTypePattern returns "*" in this branch.
            m1Types.add("*");
        }
        // Runs in both branches: a unicorn relation class adds its M1 type to m1Rels, and either
        // unicorn kind sets containsUnicorn.
        for( String plmType : allPLMTypes ) {
            if(IPLMDicoServices.isUnicornRelationClass(context, plmType)){
                m1Rels.add(IPLMDicoServices.PLMType2M1Type(context, plmType));
                containsUnicorn = true;
            }
            else if (containsUnicorn == false && IPLMDicoServices.isUnicornClass(context, plmType)){
                containsUnicorn = true;
            }
            
        }
        
        if( true == portsRequested ) {
            m1Rels.add(M1_PORT_OWNER_REL);
        }
        
        if( true == cnxsRequested ) {
            m1Rels.add(M1_CONNECTION_OWNER_REL);
        }

        // default relationship when none is requested
        if (m1Rels.isEmpty()) {
            // After construction m1Rels is therefore never empty, so getRelPattern always names at
            // least one relationship.
            m1Rels.add(M1_INSTANCE_REL);
        }
    }

    /**
     * @return the M1 type names, comma separated
     */
    String getTypePattern()
    {
        return StringUtil.join(m1Types, ",");
    }

    /**
     * @return the M1 relationship names, comma separated
     */
    String getRelPattern() {
        return StringUtil.join(m1Rels, ",");
    }
    


    /**
     * Keeps only the most general types of the collection: a type that is a kind
     * of another type of the collection is dropped.
     */
    public static Set<IPLMDictionaryEntityAdapter> removeRedundantTypes(Context ctx, Collection<IPLMDictionaryEntityAdapter> types) throws MatrixException
    {
        // Example with B a kind of A: input [A, B] keeps A and skips B at the break; input [B, A]
        // inserts B, removes it when A arrives and inserts A; both give {A}.
        Set<IPLMDictionaryEntityAdapter> modifiedTypes = new HashSet<IPLMDictionaryEntityAdapter>();

        for (IPLMDictionaryEntityAdapter adapter : types) {

            /** Decide if we insert or not */
            boolean mustInsert = true;

            // The scan continues after a removal, so one general type can evict several more
            // specific types already kept.
            for (Iterator it = modifiedTypes.iterator(); it.hasNext();) {
                IPLMDictionaryEntityAdapter other = (IPLMDictionaryEntityAdapter) it.next();
                // If two adapters are each a kind of the other, the earlier one is removed and the
                // later one is kept.
                if (other.isAKindOf(ctx, adapter)) {
                    /** Remove this one in favor of the current type */
                    it.remove();
                } else if (adapter.isAKindOf(ctx, other)) {
                    mustInsert = false;
                    break;
                }
            }

            if (mustInsert) {
                modifiedTypes.add(adapter);
            }
        }

        return modifiedTypes;
    }
}

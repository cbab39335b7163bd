/*
 * Builds and serves an in-memory catalogue of PLMAttribute descriptors that link dictionary types,
 * extensions and their attributes to the mapped M1 types, interfaces and relationships. initialize
 * must run before any lookup: it loads the static attMap once per process, walking every recipe in
 * the dictionary. Each descriptor is stored under the uppercased key "OWNER::ATTRIBUTE". Lookups
 * read attMap first and, on a miss, build a descriptor on the fly from the mapping manager without
 * storing it. The lookup methods turn SimpleAttribute requests into descriptors, adding extension,
 * wildcard, quality-filter and on-the-fly cases. A few helpers also resolve revision strings
 * through Policy objects.
 */
package com.calnera.plmql.cmd;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionary;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryAttribute;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryBaseClass;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryDefinedRelation;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryExtensionType;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryModeler;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDicoServices;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryAttributeAdapter;
import com.calnera.plmql.cmd.unicorn.dictionary.IPLMDictionaryEntityAdapter;
import com.calnera.vplm.Initializer;
import com.calnera.vplm.SemanticRelation.ListOfSRFilterCriteria;
import com.calnera.vplm.SemanticRelation.SR;
import com.calnera.vplm.m1mapping.IMappingHoldingM1RelationshipType;
import com.calnera.vplm.m1mapping.Mapping;
import com.calnera.vplm.m1mapping.MappingManager;
import com.calnera.vplm.m1mapping.MappingVisitor;
import com.calnera.vplm.m1mapping.Mapping_VPLM_CLASS;
import com.calnera.vplm.m1mapping.Mapping_VPLM_CLASS_EXTERNAL;
import com.calnera.vplm.m1mapping.Mapping_VPLM_ENTITY;
import com.calnera.vplm.m1mapping.Mapping_VPLM_EXTENSION;
import com.calnera.vplm.m1mapping.Mapping_VPLM_REL;
import com.calnera.vplm.m1mapping.Mapping_VPLM_SIMPLE;
import com.calnera.vplm.m1mapping.Mapping_VPLM_SIMPLE_BASIC;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import matrix.db.Context;
import matrix.db.Policy;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class PLMAdmin {
    private static XLogger _LOG_ = XLoggerFactory.getXLogger(PLMAdmin.class);

    /**
     * Set only inside initialize, after load completes, so later calls skip the reload.
     */
    private static boolean cacheloaded = false;
    /**
     * Monitor guarding the one-time load in initialize, so only one thread runs Initializer.init
     * and load.
     */
    private static Object cachelock = new Object();
    /**
     * Shared catalogue filled by load, keyed by uppercased "owner::attribute" (for example owner
     * "Part" and attribute "V_Name" give "PART::V_NAME"). The getters read it but never add to it.
     */
    protected static HashMap attMap;

    static final boolean ODT_TEST_DYNAMIC_MAPPING =
        System.getenv("ODT_TEST_DYNAMIC_MAPPING") != null;

    /**
     * Revision strings keyed by "policy.major.minor", for example policy "Pol" with major 1 and
     * minor 0 gives key "Pol.1.0".
     */
    protected static Hashtable _Policyrev = new Hashtable();
    /**
     * Returns null when that policy/major/minor triple was never stored.
     */
    private static String getRevisionFromCache(String sPolicy, int major, int minor) {
        return (String) _Policyrev.get(sPolicy+"."+major+"."+minor);
    }
    /**
     * Uses the same key format as getRevisionFromCache, so a stored value is found by the same
     * triple.
     */
    private static void addRevisionToCache(String revision, String sPolicy, int major, int minor) {
        _Policyrev.put(sPolicy+"."+major+"."+minor, revision);
    }
    
    
    /**
     * Three lookup tables, filled once in the static block below: dictionary attribute type name
     * to primitive code, PLMQL selectable name to kind, and M1 basic property name to kind.
     */
    private static final HashMap vplmAttTypeToPLMAttPrimitive = new HashMap();
    private static final HashMap plmqlAttToPLMAttPrimitive = new HashMap();
    /**
     * Some keys share a value, such as "organization" and "altowner1" both giving 23, so a kind
     * does not identify a single basic name.
     */
    private static final HashMap m1BasicToPLMAttKind = new HashMap();
    static {
        // "Enumeration" and "Integer" share one code, as do "Binary" and "String".
        vplmAttTypeToPLMAttPrimitive.put("Binary",      new Integer(33));
        vplmAttTypeToPLMAttPrimitive.put("Boolean",     new Integer(37));
        vplmAttTypeToPLMAttPrimitive.put("Date",        new Integer(36));
        vplmAttTypeToPLMAttPrimitive.put("Double",      new Integer(35));
        vplmAttTypeToPLMAttPrimitive.put("Enumeration", new Integer(32));
        vplmAttTypeToPLMAttPrimitive.put("Integer",     new Integer(32));
        vplmAttTypeToPLMAttPrimitive.put("String",      new Integer(33));
        vplmAttTypeToPLMAttPrimitive.put("Clob",        new Integer(34));

        // Only these two selectables have a kind here; any other name falls back to 21 in
        // getPLMAttKindFromPLMQL.
        plmqlAttToPLMAttPrimitive.put("V_InstanceOf",   new Integer( 4));
        plmqlAttToPLMAttPrimitive.put("V_Owner",        new Integer( 3));

        // Dotted keys such as "format.file.name" are matched as whole strings, not split into
        // parts.
        m1BasicToPLMAttKind.put("organization",         new Integer(23));
        m1BasicToPLMAttKind.put("project",              new Integer(24));
        m1BasicToPLMAttKind.put("altowner1",            new Integer(23));
        m1BasicToPLMAttKind.put("altowner2",            new Integer(24));
        m1BasicToPLMAttKind.put("current",              new Integer(13));
        m1BasicToPLMAttKind.put("description",          new Integer(40));
        m1BasicToPLMAttKind.put("id",                   new Integer(41));
        m1BasicToPLMAttKind.put("latest",               new Integer(44));
        m1BasicToPLMAttKind.put("locked",               new Integer(42));
        m1BasicToPLMAttKind.put("locker",               new Integer(43));
        m1BasicToPLMAttKind.put("logicalid",            new Integer(39));
        m1BasicToPLMAttKind.put("modified",             new Integer(11));
        m1BasicToPLMAttKind.put("name",                 new Integer( 7));
        m1BasicToPLMAttKind.put("originated",           new Integer(10));
        m1BasicToPLMAttKind.put("owner",                new Integer(12));
        m1BasicToPLMAttKind.put("physicalid",           new Integer(38));
        m1BasicToPLMAttKind.put("reserved",             new Integer(14));
        m1BasicToPLMAttKind.put("reservedby",           new Integer(15));
        m1BasicToPLMAttKind.put("revindex",             new Integer(45));
        m1BasicToPLMAttKind.put("revision",             new Integer( 8));
        m1BasicToPLMAttKind.put("updatestamp",          new Integer(47));
        m1BasicToPLMAttKind.put("policy",               new Integer(48));
        m1BasicToPLMAttKind.put("iscomposee",           new Integer(74));
        m1BasicToPLMAttKind.put("majorid",              new Integer(49));
        m1BasicToPLMAttKind.put("majorrevision",        new Integer(50));
        m1BasicToPLMAttKind.put("minorrevision",        new Integer(51));
        m1BasicToPLMAttKind.put("majororder",           new Integer(52));
        m1BasicToPLMAttKind.put("minororder",           new Integer(53));
        m1BasicToPLMAttKind.put("ispublished",          new Integer(54));
        m1BasicToPLMAttKind.put("isbestsofar",          new Integer(55));
        m1BasicToPLMAttKind.put("versionid",            new Integer(56));
        m1BasicToPLMAttKind.put("cestamp",              new Integer(57));
        m1BasicToPLMAttKind.put("vault",                new Integer(58));
        m1BasicToPLMAttKind.put("store",                new Integer(59));
        m1BasicToPLMAttKind.put("current.signature",    new Integer(60));
        m1BasicToPLMAttKind.put("format.file.format",   new Integer(61));
        m1BasicToPLMAttKind.put("format.file.modified", new Integer(62));
        m1BasicToPLMAttKind.put("format.file.name",     new Integer(63));
        m1BasicToPLMAttKind.put("format.file.store",    new Integer(64));
        m1BasicToPLMAttKind.put("interface",            new Integer(65));
        m1BasicToPLMAttKind.put("ownership.access",     new Integer(66));
        m1BasicToPLMAttKind.put("ownership.businessobject", new Integer(67));
        m1BasicToPLMAttKind.put("ownership.comment",    new Integer(68));
        m1BasicToPLMAttKind.put("ownership.organization", new Integer(69));
        m1BasicToPLMAttKind.put("ownership.project",    new Integer(70));
        m1BasicToPLMAttKind.put("ownership.project.parent", new Integer(71));
        m1BasicToPLMAttKind.put("ownership.relationship", new Integer(72));
        m1BasicToPLMAttKind.put("type",                 new Integer(73));
    }
    /**
     * Converts the dictionary attribute type of att into a primitive code using
     * vplmAttTypeToPLMAttPrimitive, for example "Double" gives 35. An unmapped type throws a
     * MatrixException naming "Type.Attribute: AttributeType" instead of returning a default.
     */
    private static int getPLMAttPrimitive(Context context, IVPLMCoreDictionaryBaseClass type,
                                          IVPLMCoreDictionaryAttribute att)
        throws MatrixException {

        // att must be non-null here, since its type is read directly.
        Integer primitive =
            (Integer) vplmAttTypeToPLMAttPrimitive.get(att.getAttributeType(context));
        if (primitive != null) {
            return primitive.intValue();
        }

        throw new MatrixException("Unsupported Attribute Type : "
                                  + type.getName(context) + "."
                                  + att.getName(context) + ": "
                                  + att.getAttributeType(context));
    }
    /**
     * Returns the kind for a PLMQL selectable name, such as 4 for "V_InstanceOf". Unknown names
     * are only logged at debug and give 21; _buildPLMAttribute treats 21 as "no descriptor".
     */
    private static int getPLMAttKindFromPLMQL(String plmql)
        throws MatrixException {

        Integer kind = (Integer) plmqlAttToPLMAttPrimitive.get(plmql);
        if (kind != null) {
            return kind.intValue();
        }

        _LOG_.debug("PLMAdmin: Unsupported PLMQLSelectable : {}", plmql);
        // Fallback to Computed
        return 21;
    }
    /**
     * Returns the kind for an M1 basic property, such as 7 for "name" or 50 for "majorrevision".
     * Unknown names give the computed fallback 21, which callers test for.
     */
    private static int getPLMAttKindFromM1Basic(String basic)
        throws MatrixException {

        Integer kind = (Integer) m1BasicToPLMAttKind.get(basic);
        if (kind != null) {
            return kind.intValue();
        }

        _LOG_.debug("PLMAdmin: Unsupported Basic Property : {}", basic);
        // Fallback to Computed
        return 21;
    }
    /**
     * Converts a negative selectable-mapping pattern into a kind, for example -8 gives 22 and both
     * -4 and -3 give 6. Any other pattern, including the positive ones handled elsewhere, logs and
     * returns 21.
     */
    private static int getPLMAttKindFromPLMQLPattern(int pattern) {

        switch (pattern) {
        case -2:
            return 1;
        case -6:
            return 5;
        case -4:
            return 6;
        case -3:
            return 6;
        case -12:
            return 18;
        case -5:
            return 19;
        case -8:
            return 22;
        case -7:
            return 13;
        }

        // Fallback to Computed
        _LOG_.debug("PLMAdmin: Unsupported PLMQLSelectableMapping pattern : {}", Integer.valueOf(pattern));
        return 21;
    }

    /**
     * Visitor that records which M1 owner an entity mapping points to. After accept, owner holds
     * the type, interface or relationship name, or stays empty for external classes. error is set
     * when dispatch reaches the generic visit_Mapping, which the callers turn into a
     * MatrixException.
     */
    private static class OwnerGetters extends MappingVisitor {
        private Context context = null;
        OwnerGetters(Context ctx) { context = ctx; }
        private String typeName = "";
        private String interfaceName = "";
        private String owner = "";
        private boolean error = false;
        // -------------------------------------------------------------------
        public void visit_Mapping_VPLM_CLASS(Mapping_VPLM_CLASS mapping) {
            // Class and relationship mappings fill typeName; extension mappings fill
            // interfaceName. So each PLMAttribute built later carries only one of the two.
            owner = typeName = mapping.getM1Type(context).getName();
        }
        public void visit_Mapping_VPLM_EXTENSION(Mapping_VPLM_EXTENSION mapping) {
            owner = interfaceName = mapping.getM1Interface(context).getName();
        }
        public void visit_Mapping_VPLM_REL(Mapping_VPLM_REL mapping) {
            owner = typeName = mapping.getM1Relationship(context).getName();
        }
        /**
         * Left empty on purpose: owner stays "", and both builders then skip the attribute without
         * raising an error.
         */
        public void visit_Mapping_VPLM_CLASS_EXTERNAL(Mapping_VPLM_CLASS_EXTERNAL mapping) {
        }
        /**
         * Any mapping kind without its own visit method ends here and marks the whole mapping as
         * unsupported.
         */
        public void visit_Mapping(Mapping mapping) {
            error = true;
        }
    }
    // ========================================================================
    private static int fixKind(Context context, Mapping_VPLM_ENTITY emapping,
                               PLMQLSelectableMapping selMapping, int kind) {
        // Changes kind 2 to 20 only when the entity mapping pattern is 1 and the selectable
        // pattern is not 6. For example, entity pattern 1 with selectable pattern 5 turns 2 into
        // 20; with selectable pattern 6 it stays 2. Any other kind is returned unchanged.
        switch (emapping.getPattern(context)) {
        case 1:
            if (kind==2 && selMapping.getPattern()!=6)
                kind = 20;
            break;
        default:
            // No fix for us.
            break;
        }
        return kind;
    }
    // ========================================================================

    private static void buildPLMAttributes(Context context,
                                           IVPLMCoreDictionaryBaseClass icbc,
                                           String attributeName)
        throws MatrixException {
        // Overload for names that have no dictionary attribute object, such as relations and the
        // contextual names; att is passed as null.
        buildPLMAttributes(context, icbc, attributeName, null);
    }
    /**
     * Builds one descriptor and stores it in attMap under the uppercased "owner::attributeName".
     * The mapping checks are repeated here only to compute the owner for the key;
     * _buildPLMAttribute checks them again on its own. A later recipe that gives the same owner
     * and name replaces the earlier entry.
     */
    private static void buildPLMAttributes(Context context,
                                           IVPLMCoreDictionaryBaseClass icbc,
                                           String attributeName,
                                           IVPLMCoreDictionaryAttribute att)
        throws MatrixException {
        // Types not added to a recipe have no entity mapping, and names outside the white list
        // have no selectable mapping or pattern -1. Such names are silently skipped.
        Mapping_VPLM_ENTITY entMapping = (Mapping_VPLM_ENTITY)
            Initializer.getMappingManager().getEntityMapping(context, icbc);
        PLMQLSelectableMapping plmPath =
            PLMQLSelectableMapping.lookup(context, icbc, attributeName);
        if (entMapping == null || plmPath == null || plmPath.getPattern() == -1) {
            /*
          1) entity mapping not found when the type is not taken into account (if not added to a recipe)
          2) selectable mapping not found when it is not defined in the white list (pattern not defined)
             */
            return;
        }

        // Step 1 - Built map
        OwnerGetters ownerGetter = new OwnerGetters(context);
        // Must come before building the key, because the key uses the M1 owner name rather than
        // the dictionary type name.
        entMapping.accept(ownerGetter);
        if (ownerGetter.error) {
            throw new MatrixException("Unsupported Mapping Pattern: "
                                      + entMapping.getPatternName(context));
        }
        // Only external-class mappings leave owner empty; they get no entry.
        if (ownerGetter.owner.equals("")) return;
        
        // Uppercasing makes lookups case-insensitive; the getters uppercase their keys the same
        // way before reading attMap.
        String keyName = ownerGetter.owner + "::" + attributeName;
        keyName = keyName.toUpperCase();
        PLMAttribute attribute = _buildPLMAttribute(context, icbc, attributeName, att);
        if (attribute == null) {
            return;
        }
        // Only non-null descriptors are stored, so a missing key means either never loaded or not
        // buildable.
        attMap.put(keyName, attribute);
    }
    /**
     * Builds a PLMAttribute without storing it. The selectable mapping pattern chooses the kind,
     * M1 name and primitive, for example: negative patterns go through the pattern table, 5 is a
     * simple attribute, 7 is a basic property, 8 has fixed kind 46, and 10 or 11 is a
     * relationship. Returns null when the type or name is unmapped, the owner is empty, or the
     * pattern is not handled. The getters also call it for on-the-fly builds.
     */
    private static PLMAttribute _buildPLMAttribute(Context context,
                                           IVPLMCoreDictionaryBaseClass icbc,
                                           String attributeName,
                                           IVPLMCoreDictionaryAttribute att)
        throws MatrixException {

        PLMAttribute attribute = null;

        Mapping_VPLM_ENTITY entMapping = (Mapping_VPLM_ENTITY)
            Initializer.getMappingManager().getEntityMapping(context, icbc);
        PLMQLSelectableMapping plmPath =
            PLMQLSelectableMapping.lookup(context, icbc, attributeName);

        if (entMapping == null || plmPath == null || plmPath.getPattern() == -1) {
            /*
          1) entity mapping not found when the type is not taken into account (if not added to a recipe)
          2) selectable mapping not found when it is not defined in the white list (pattern not defined)
             */
            return null;
        }

        // Step 1 - Built map
        OwnerGetters ownerGetter = new OwnerGetters(context);
        entMapping.accept(ownerGetter);
        if (ownerGetter.error) {
            throw new MatrixException("Unsupported Mapping Pattern: "
                                      + entMapping.getPatternName(context));
        }
        // External-class mappings end here with null, the same as in buildPLMAttributes.
        if (ownerGetter.owner.equals("")) return null;

        String mxName = null;

        // The default branch is listed first but only catches patterns not named in any case
        // below. It tells "mapping of an unsupported kind" apart from "no mapping at all" only for
        // logging; both return null.
        switch (plmPath.getPattern()) {
        default:
            if (plmPath.getMapping() != null) {
                _LOG_.debug("PLMAdmin: Unsupported Mapping Pattern: {}", plmPath.getMapping().getPatternName(context));
                return null;
            }
            _LOG_.debug("PLMAdmin: No Mapping For: {}.{}", icbc.getName(context), attributeName);
            return null;
        // All these negative patterns share one build; only the kind differs, taken from
        // getPLMAttKindFromPLMQLPattern. For example -12 gives 18, and the primitive is always 33.
        case -12:
        case -8:
        case -7:
        case -6:
        case -4:
        case -3:
        case -2:
            // ---------------------------------------------------------
            int kind = getPLMAttKindFromPLMQLPattern(plmPath.getPattern());
            // Exceptions on relname
            String relName;
            // A single selectable is used directly as the relation name. With several selectables,
            // only the five listed attribute names get a fixed relation name; every other name
            // gets "".
            if(plmPath.getSelectables().length == 1) {
                relName = plmPath.getSelectables()[0];
            } else if ("V_PathRelations".equals(attributeName)) {
                relName="PLMCoreRepReference.V_PathRelations";
            } else if ("V_SR".equals(attributeName)) {
                relName="PLMPort.V_SR";
            } else if ("V_SRs".equals(attributeName)) {
                relName="PLMConnection.V_SRs";
            } else if ("V_StreamDescriptors".equals(attributeName)) {
                relName="StreamDescriptors";
            } else {
                relName="";
            }
            attribute = new PLMAttribute(attributeName, ownerGetter.typeName, ownerGetter.interfaceName,
                                         relName, plmPath.getSelectables(), kind, 33);
            break;

        // Pattern 5 is a simple attribute. V_isLastVersion is built by hand with kind 16 and
        // selectables {"revision","last"}, because it has no M1 attribute of its own.
        case 5:
            if ("V_isLastVersion".equals(attributeName)) {
                // Step 2b - Handle V_isLastVersion
                // ---------------------------------------------------------
                attribute = new PLMAttribute(attributeName, ownerGetter.typeName, ownerGetter.interfaceName,
                                             "", new String[]{"revision", "last"}, 16, 33);
            } else {
                // Step 2a - Handle other simple attributes
                // ---------------------------------------------------------
                mxName = ((Mapping_VPLM_SIMPLE)plmPath.getMapping()).getM1Attribute(context).getName();
                // The selectable pattern here is 5, never 6. So for an entity mapping of pattern 1
                // fixKind always gives 20, and otherwise the kind stays 2. The primitive comes
                // from att, so att must be non-null for this branch.
                kind = fixKind(context, entMapping, plmPath, 2);
                attribute = new PLMAttribute(attributeName, ownerGetter.typeName, ownerGetter.interfaceName,
                                             mxName, plmPath.getSelectables(), kind,
                                             getPLMAttPrimitive(context, icbc, att));
            }
            break;

        case 7:
            // The M1 basic name serves as both mxName and the kind source, for example "revision"
            // gives kind 8. No basic map value is 2, so fixKind leaves this kind unchanged.
            mxName = ((Mapping_VPLM_SIMPLE_BASIC) plmPath.getMapping()).getM1Basic(context);
            kind = fixKind(context, entMapping, plmPath, getPLMAttKindFromM1Basic(mxName));
            attribute = new PLMAttribute(attributeName, ownerGetter.typeName, ownerGetter.interfaceName,
                                         mxName, plmPath.getSelectables(), kind,
                                         getPLMAttPrimitive(context, icbc, att));
            break;

        // Kind is fixed at 46 and mxName is empty; only the selectables and the attribute's
        // primitive type carry the mapping.
        case 8:
            attribute = new PLMAttribute(attributeName, ownerGetter.typeName, ownerGetter.interfaceName,
                                         "", plmPath.getSelectables(), 46,
                                         getPLMAttPrimitive(context, icbc, att));
            break;

        // mxName is the M1 relationship name. Only names listed in plmqlAttToPLMAttPrimitive,
        // V_InstanceOf and V_Owner, produce a descriptor; the computed fallback 21 is rejected.
        case 10:
        case 11:
            mxName = ((IMappingHoldingM1RelationshipType)plmPath.getMapping()).getM1Relationship(context).getName();
            kind = getPLMAttKindFromPLMQL(attributeName);
            if (kind == 21)
                return null;
            attribute = new PLMAttribute(attributeName, ownerGetter.typeName, ownerGetter.interfaceName,
                                         mxName, plmPath.getSelectables(), kind, 33/*String*/);
            break;
        }
        return attribute;
    }

    // ========================================================================

    private static void load(Context context)
        throws MatrixException {
        // Replaces the whole map on each call, so entries from any earlier load are dropped.
        // initialize calls this only once.
        attMap = new HashMap();

        // Get Base Type Applicable for Simple Attributes / References
        IVPLMCoreDictionaryType icbc = null;
        // Types that derive from neither of these two base types are skipped below.
        IVPLMCoreDictionaryType iids = (IVPLMCoreDictionaryType)
            Initializer.getDictionary().getType(context, "PLMEntity");
        IVPLMCoreDictionaryType iins = (IVPLMCoreDictionaryType)
            Initializer.getDictionary().getType(context, "PLMInstance");

        // Recipes whose IRPCCusto property is "TRUE" are skipped entirely: none of their types or
        // extensions get entries.
        Iterator iRecipes = Initializer.getDictionary().getModelers(context).iterator();

        // for each recipe
        IVPLMCoreDictionaryModeler recipe;
        while (iRecipes.hasNext()) {
            recipe = (IVPLMCoreDictionaryModeler) iRecipes.next();
            
            /* Skip CustomerExtensions (IRPCCusto) */
            if ("TRUE".equals(recipe.getPropertyValue(context, "IRPCCusto"))) continue;

            // Types
            Iterator iTypes = recipe.getTypes(context).iterator();

            // for each type
            while (iTypes.hasNext()) {
                icbc = (IVPLMCoreDictionaryType) iTypes.next();

                // isKindOf also matches the base types themselves and all their subtypes.
                if (!icbc.isKindOf(context, iids) && !icbc.isKindOf(context, iins)) {
                    // Only Kind of PLMEntity or PLMInstance is managed today
                    continue;
                }

                // Attributes
                Iterator iAtt = icbc.getAttributes(context, true).iterator();
                // getAttributes and getDefinedRelations are called with true. Every listed name is
                // tried, and unmapped names just add nothing.
                while (iAtt.hasNext()) {
                    IVPLMCoreDictionaryAttribute att = (IVPLMCoreDictionaryAttribute) iAtt.next();
                    buildPLMAttributes(context, icbc, att.getName(context), att);
                }
                // References
                Iterator iRel = icbc.getDefinedRelations(context, true).iterator();
                while (iRel.hasNext()) {
                    IVPLMCoreDictionaryDefinedRelation rel = (IVPLMCoreDictionaryDefinedRelation) iRel.next();
                    buildPLMAttributes(context, icbc, rel.getName(context));
                }

                // Contextual Attributes
                buildPLMAttributes(context, icbc, "plmid");

                // Non-instance types try the lifecycle, path-relation, port, connection and stream
                // names. These only get entries where a selectable mapping exists for the type.
                // Instance types get the "*" entry instead.
                if (!icbc.isKindOf(context, iins)) {
                    // Attributes From Lifecycle
                    buildPLMAttributes(context, icbc, "MATURITY_CurrentState");
                    buildPLMAttributes(context, icbc, "MATURITY_EventList");

                    buildPLMAttributes(context, icbc, "V_PathRelations");
                    // References From Port
                    buildPLMAttributes(context, icbc, "V_SR");
                    // References From Connection
                    buildPLMAttributes(context, icbc, "V_SRs");

                    buildPLMAttributes(context, icbc, "V_StreamDescriptors");
                } else {
                    // Attributes From Instance
                    buildPLMAttributes(context, icbc, "*");
                }
            }

            // Interfaces
            Iterator iInterfaces = recipe.getExtensionTypes(context).iterator();
            // Extension attributes use the same builder, so their keys use the M1 interface name
            // returned by OwnerGetters as owner. Each extension also tries a "*" entry.
            while (iInterfaces.hasNext()) {
                IVPLMCoreDictionaryExtensionType in = null;
                in = (IVPLMCoreDictionaryExtensionType) iInterfaces.next();

                // Attributes
                Iterator iAtt = in.getAttributes(context, true).iterator();
                while (iAtt.hasNext()) {
                    IVPLMCoreDictionaryAttribute att = (IVPLMCoreDictionaryAttribute) iAtt.next();
                    buildPLMAttributes(context, in, att.getName(context), att);
                }

                // The contextual "*::*" entry below is written once per recipe under the same key,
                // so each pass overwrites the previous one with an equal value.
                buildPLMAttributes(context, in, "*");
            }

            // Contextual PLMType & PLMInterface
            attMap.put("*::*", new PLMAttribute("*", "", "*", "", "interface", 18, 33));
        }
    }

    /**
     * Loads the catalogue once per process with double-checked locking. A failure in
     * Initializer.init is rethrown as a MatrixException carrying only its message; cacheloaded
     * stays false, so a later call tries again. A failure inside load also leaves cacheloaded
     * false.
     */
    public static void initialize(Context context) throws MatrixException {
        if (!cacheloaded) {
            synchronized (cachelock) {
                if (!cacheloaded) {
                    try {
                        Initializer.init();
                    } catch (Exception e) {
                        throw new MatrixException(e.getMessage());
                    }
                    // Needs the dictionary and mapping manager prepared by Initializer.init, so
                    // the order of these two calls matters.
                    load(context);
                    cacheloaded = true;
                }
            }
        }
    }

    /**
     * Looks up attMap by the dictionary type's own name. On a miss it builds the descriptor
     * without adding it to attMap, so repeated misses rebuild each time. load keys entries by the
     * M1 owner name, so a hit here needs the type name to match that owner key.
     */
    private static PLMAttribute getTypeAttMap(Context context,
                                              IVPLMCoreDictionaryType type,
                                              String attName,
                                              IVPLMCoreDictionaryAttribute att)
        throws MatrixException {

        String keyName = type.getName(context) + "::" + attName;
        keyName = keyName.toUpperCase();
        PLMAttribute result = (PLMAttribute)attMap.get(keyName);
        if (result==null) {
            // Attempt to build on the fly...
            result = _buildPLMAttribute(context, type, attName, att);
        }
        return result;
    }
    /**
     * String overload: on a miss, resolves typeName in the dictionary and retries with its
     * attribute object. It returns null when the name is not a dictionary type.
     */
    private static PLMAttribute getTypeAttMap(Context context,
                                              String typeName,
                                              String attName)
        throws MatrixException {

        String keyName = typeName + "::" + attName;
        keyName = keyName.toUpperCase();
        PLMAttribute result = (PLMAttribute)attMap.get(keyName);
        if (result==null) {
            IVPLMCoreDictionaryType icbc = (IVPLMCoreDictionaryType)
                Initializer.getDictionary().getType(context, typeName);
            if (icbc != null) {
                result = getTypeAttMap(context, icbc, attName,
                                       icbc.getAttribute(context, attName));
            }
        }
        return result;
    }

    /**
     * Same as getTypeAttMap for extension types: reads attMap first, then builds on the fly
     * without caching the result.
     */
    private static PLMAttribute getExtAttMap(Context context,
                                             IVPLMCoreDictionaryExtensionType type,
                                             String attName,
                                             IVPLMCoreDictionaryAttribute att)
        throws MatrixException {

        String keyName = type.getName(context) + "::" + attName;
        keyName = keyName.toUpperCase();
        PLMAttribute result = (PLMAttribute)attMap.get(keyName);
        if (result==null) {
            // Attempt to build on the fly...
            result = _buildPLMAttribute(context, type, attName, att);
        }
        return result;
    }
    /**
     * Resolves extName as a dictionary extension type on a miss. Returns null when there is none,
     * so getAttribute can fall back from types to extensions.
     */
    private static PLMAttribute getExtAttMap(Context context,
                                             String extName,
                                             String attName)
        throws MatrixException {

        String keyName = extName + "::" + attName;
        keyName = keyName.toUpperCase();
        PLMAttribute result = (PLMAttribute)attMap.get(keyName);
        if (result==null) {
            IVPLMCoreDictionaryExtensionType icbc = (IVPLMCoreDictionaryExtensionType)
                Initializer.getDictionary().getExtensionType(context, extName);
            if (icbc != null) {
                result = getExtAttMap(context, icbc, attName,
                                      icbc.getAttribute(context, attName));
            }
        }
        return result;
    }

    /**
     * Returns a descriptor for each attribute of the named extension that can be mapped.
     * Attributes that cannot be mapped are left out, so the array may be shorter than the
     * attribute list, or empty. Returns null when the extension has no mapping.
     */
    public static PLMAttribute[] getInterfaceAttributes(Context context,
                                                        String plmInterface)
        throws MatrixException {

        // Step1 - Find Type
        IVPLMCoreDictionaryExtensionType ext = (IVPLMCoreDictionaryExtensionType)
            Initializer.getDictionary().getExtensionType(context, plmInterface);
        // The cast assumes an extension type always has an extension mapping when it has any
        // mapping at all.
        Mapping_VPLM_EXTENSION mapping = (Mapping_VPLM_EXTENSION)
            Initializer.getMappingManager().getEntityMapping(context, ext);
        if (mapping != null) {
            String itfName = mapping.getM1Interface(context).getName();

            List result = new ArrayList();
            // Step2 - Find Attributes
            Iterator iAtt = ext.getAttributes(context, true).iterator();
            while (iAtt.hasNext()) {
                IVPLMCoreDictionaryAttribute att = (IVPLMCoreDictionaryAttribute) iAtt.next();

                // For each Attribute, find the associated PLMAttribute.
                PLMAttribute plmAtt = getExtAttMap(context, ext, att.getName(context), att);
                if (plmAtt != null) result.add(plmAtt);
            }

            // Convert List to Array
            return (PLMAttribute[]) result.toArray(new PLMAttribute[result.size()]);
        }
        return null;
    }

    /**
     * Converts a 1-based index into a major revision with minor 0. For example, index 3 asks the
     * policy for major 2, minor 0.
     */
    public static String getNthRevision(Context context, String policy,
                                        int index)
        throws MatrixException {
        return getRevisionString(context, policy, index-1, 0);
    }
    /**
     * Asks the policy for the revision string first without opening it. Only an empty result makes
     * it open the policy, ask again and close it. A second empty result is returned as "", and a
     * null from the first call is returned without retrying.
     */
    public static String getRevisionString(Context context, String policy,
                                           int major, int minor)
        throws MatrixException {
        Policy pol = null;
        String revision=null;
        pol = new Policy(policy);
        // Try without opening first, open only if nothing is returned
        revision = pol.getRevisionString(context, major, minor);
        if("".equals(revision)) {
            pol.open(context);
            revision = pol.getRevisionString(context, major, minor);
            pol.close(context);
        }
        return revision;
    }
    /**
     * Returns the M1 name mapped to the "owner" attribute of the type, or null when no such
     * descriptor can be found or built. getModified below does the same for "modified".
     */
    public static String getOwner(Context context,
                                  String mxType)
        throws MatrixException {

        PLMAttribute att = getTypeAttMap(context, mxType, "owner");
        if (att != null) {
            return att.getMxName();
        }
        return null;
    }
    public static String getModified(Context context,
                                     String mxType)
        throws MatrixException {

        PLMAttribute att = getTypeAttMap(context, mxType, "modified");
        if (att != null) {
            return att.getMxName();
        }
        return null;
    }

    /**
     * Uses the type name itself as the collaborative-space type for the check in the four-argument
     * overload.
     */
    public static PLMAttribute getAttribute(Context context,
                                            String mxType,
                                            String attName)
            throws MatrixException {
        return getAttribute(context, mxType, mxType, attName);
    }
    
   
    /**
     * Tries the name as a type first, then as an extension. When both miss, the result depends on
     * collabSpaceType: if it is not a CBP type, an empty MatrixException is raised, logged with
     * the type and attribute, and rethrown. If it is a CBP type, null is returned.
     */
    public static PLMAttribute getAttribute(Context context,
                                            String type,
                                            String collabSpaceType,
                                            String attName)
        throws MatrixException {
        PLMAttribute result = null;
        result = getTypeAttMap(context, type, attName);
        if (result == null) {
           result = getExtAttMap(context, type, attName);
        }

        try {
           // The try block also catches a MatrixException thrown by isCBPType itself, so that
           // failure is logged and rethrown the same way.
           if(null == result && ! IPLMDicoServices.isCBPType(context, collabSpaceType))
              throw new MatrixException();
		} catch (MatrixException e) {
			_LOG_.throwing(e);
		    _LOG_.error("PLMAdmin.getAttribute - Mapping failed for attribute name : {}::{}", type,attName);
		    throw e;
		}

        return result;
    }
    
    /**
     * Resolves each SimpleAttribute in order and stops at the first one that gives null, throwing
     * "cannot find" with that attribute. So a result is returned only when every entry resolved.
     */
    public static List<PLMAttribute> lookup(final Context ctx,
                                            final List<SimpleAttribute> attrs)
            throws MatrixException {
        final ArrayList<PLMAttribute> res = new ArrayList<PLMAttribute>();

        for (final SimpleAttribute attr : attrs) {
            final PLMAttribute plmattr = lookup(ctx, attr);

            if (plmattr == null) {
                final MatrixException e =
                        new MatrixException("cannot find " + attr);
                _LOG_.error("cannot find {} !", attr);
                _LOG_.throwing(e);
                throw e;
            } else {
                res.add(plmattr);
            }
        }
        // Callers get a read-only list; adding to it throws.
        return Collections.unmodifiableList(res);
    }

    /**
     * Two-argument form returns the uppercased M1 name, matching the attMap key case.
     */
    private static final String extractKeyFromTypeName(final Context context,
                                                       final String typeName) {
       return extractKeyFromTypeName( context, typeName, false);
    }

    /**
     * Turns a dictionary type or extension name into the M1 owner name used as the attMap key
     * prefix. "*" is returned unchanged. If the name matches no type or extension, or has no
     * entity mapping, the extracted core name is returned as is. Otherwise the visitor fills
     * name[0] from the mapping's M1 type, interface or relationship, and external classes give "".
     * cbp true returns the name as it is; false uppercases it.
     */
    private static final String extractKeyFromTypeName(final Context context,
                                                       final String typeName,
                                                       final boolean cbp) {
        if (typeName.equals("*")) {
            return "*";
        }

        final IVPLMCoreDictionary dico = Initializer.getDictionary();
        final MappingManager mm = Initializer.getMappingManager();

        Mapping mapping = null;
        final String[] name = new String[1];
        // at this point, it is only for keying!!
        final String key = IPLMDicoServices.extractPLMCoreTypeName(typeName);

        // Types are searched before extensions, so a name found in both resolves as a type.
        IVPLMCoreDictionaryBaseClass bclass = dico.getType(context, key);

        if (bclass == null) {
            bclass = dico.getExtensionType(context, key);
        }

        if (bclass != null) {
            mapping = mm.getEntityMapping(context, bclass);
        }

        if (mapping == null) {
            return key;
        }

       final Mapping mappingRef = mapping;
       
       // name is a one-element array so the anonymous visitor can write its result back to this
       // method.
       mappingRef.accept(new MappingVisitor() {

          @Override
          public void visit_Mapping_VPLM_CLASS(final Mapping_VPLM_CLASS mapping) {
             name[0] = mapping.getM1Type(context).getName();

          }

          @Override
          public void visit_Mapping_VPLM_CLASS_EXTERNAL(final Mapping_VPLM_CLASS_EXTERNAL mapping) {
             name[0] = "";

          }

          @Override
          public void visit_Mapping_VPLM_EXTENSION(final Mapping_VPLM_EXTENSION mapping) {
             name[0] = mapping.getM1Interface(context).getName();

          }

          @Override
          public void visit_Mapping_VPLM_REL(final Mapping_VPLM_REL mapping) {
             name[0] = mapping.getM1Relationship(context).getName();

          }
       });

       if(cbp){
          return name[0];
       }
       else{
          return name[0].toUpperCase();
       }

    }

    /**
     * Resolves one SimpleAttribute, with the branch chosen by its extension. A null extension goes
     * to the type lookup. "*" builds a contextual interface descriptor. "" returns null. A named
     * extension builds a "*" descriptor, a dictionary-driven descriptor for unicorn extensions, or
     * a copy of the cached one. The type name is always turned into an M1 type first, either
     * through IPLMDicoServices or, when context is null, through PLMDicoServices.
     */
    public static PLMAttribute lookup(final Context context,
                                      final SimpleAttribute attr)
            throws MatrixException {
        PLMAttribute plmAtt = null;
        String ext = attr.getExtension();
        String name = attr.getName();

        final String plmType = attr.getTypeName();
    	String type;
    	if (context!=null)
    		type = IPLMDicoServices.PLMType2M1Type(context, plmType);
    	else
    		type = PLMDicoServices.PLMType2M1Type(context, plmType);

        if (ext != null) {
            if (ext.equals("*")) {
                if (name != null) {
                    // Extension "*" with a name gives kind 18; with no name it gives kind 17 and
                    // interface "*". Both use the selectable "interface".
                    plmAtt =
                            new PLMAttribute(attr.getName(), type, ext, "", "interface", 18, 33);
                } else {
                    plmAtt =
                            new PLMAttribute(null, type, "*", "", "interface", 17, 33);
                }
            } else if (ext.equals("")) {
            } else {
                // For a named extension, name must be non-null here because equals is called on
                // it; "*" gives kind 19.
                if (name.equals("*")) {
                    plmAtt =
                            new PLMAttribute("*", type, ext, "", "interface", 19, 33);
                } else {
                    // Unicorn extensions are read directly from the dictionary adapter. The
                    // primitive code comes from the adapter's numeric attribute type, and unlisted
                    // type codes default to 33.
                    if (IPLMDicoServices.isUnicornExtension(context, ext)) {
                        IPLMDictionaryAttributeAdapter dicoAttr = IPLMDicoServices.PLMType2DicoExtensionType(context,ext).getAttribute(context,attr.getName());
                        int pri = 33;

                        switch (dicoAttr.getAttributeType(context)) {
                        case 1:   
                            pri = 37; 
                            break;
                        case 2:      
                            pri = 32; 
                            break;
                        case 3:     
                            pri = 35; 
                            break;
                        case 5:   
                            pri = 33; 
                            break;
                        case 9: 
                            pri = 36; 
                            break;
                        case 10:    
                            pri = 34; 
                            break;  
                        default: 
                            pri = 33; 
                            break;
                        }

                        // The attribute name is used for both the attribute and its M1 name; kind
                        // is 2 and there are no selectables.
                        plmAtt = new PLMAttribute(name, type, ext, name, "", 2, pri);
                    } else {
                        // The cache key uses the unuppercased M1 interface name; getExtAttMap
                        // uppercases it before reading attMap.
                        final PLMAttribute attPLM =
                                getExtAttMap(context, extractKeyFromTypeName(context, ext, true),
                                             name);
                        // here get the external/out-of-scope stuff
                        
                    	List<String> itf = new ArrayList<String>(1);
                    	itf.add(ext);
                        // Converts the single extension into its M1 interface list; only the first
                        // element is used, for the descriptor built on the fly.
                        List<String> plmIntf = PLMDicoServices.PLMExt2M1Itf(context, itf);
                        // On a miss, builds a bare kind-2 String descriptor on the fly. On a hit
                        // it copies the cached descriptor and retargets the copy to the requested
                        // type, so the catalogue entry is not changed.
                        if (attPLM == null) {
                            _LOG_.info("###!!!###creation plmatt on the fly:{}",name);
                            plmAtt = new PLMAttribute(name, type, plmIntf.get(0), "", "", 2, 33);
                        } else {
                            plmAtt = PLMAttribute.newInstance(attPLM);
                            plmAtt.setTypeName( type);
                        }
                    }
                }
            }
        } else {
            // A new SR is made per call and used only to convert a quality filter, if the
            // attribute has one.
            plmAtt = lookup_from_non_empty_simpleattr(context, attr, new SR(context));
        }

        return plmAtt;
    }

    /**
     * Resolves a type-level attribute. A catalogue hit is copied and given the attribute's quality
     * filter. On a miss the descriptor is built from the dictionary: the primitive comes from the
     * attribute's type code and the kind from the basic-property table, defaulting to 2.
     * "majorrevision" and "V_StreamDescriptors" are special cases that return early.
     */
    private static PLMAttribute lookup_from_non_empty_simpleattr(final Context context,
                                                                 final SimpleAttribute attr,
                                                                 final SR sr)
                    throws MatrixException {

        PLMAttribute plmAtt = null;
    	String type = null;
        // cbp true keeps the M1 name's case; getTypeAttMap uppercases the key itself.
        final PLMAttribute attPLM =
                getTypeAttMap(context, extractKeyFromTypeName(context, attr.getTypeName(), true), attr.getName());

        if (attPLM == null) {
            String mxName = "";
			int priid = 33;
        	IPLMDictionaryEntityAdapter iepa = null;
    		// With a context, the dictionary adapter gives the M1 type, and its attribute sets the
    		// primitive. Any exception here is logged and leaves type null, so the descriptor is
    		// still built, just without a type name.
    		if (context!=null){

	        	try {
	        		iepa = IPLMDicoServices.PLMType2DicoType(context, attr.getTypeName());
	        		type = iepa.getM1Type(context);
	        		{
	        			IPLMDictionaryAttributeAdapter dicoAttr = iepa.getAttribute(context,attr.getName());
	        			
	        		    mxName = attr.getName();  
	        		    
	        	         // Handle the majorrevision case without exception 
	        		    if ("majorrevision".equals(mxName)){	    		      
	        		      // Returned before any dictionary type check, with empty type and
	        		      // interface names and kind 50.
	        		      plmAtt = new PLMAttribute(attr.getName(), "", "", mxName, "majorrevision", 50/*majorrevision*/, 33);
	                      return plmAtt;
	    		        }
	        		    
	        		    // An attribute missing from the dictionary yields a descriptor only for
	        		    // V_StreamDescriptors, with kind 6. Other missing names continue with the
	        		    // String default 33.
	        		    if(null == dicoAttr) {
	        		      final String reference = attr.getName();
	        		      if ("V_StreamDescriptors".equals(reference)) {
	        		        plmAtt = new PLMAttribute(attr.getName(), "", "", reference, "", 6, 33);
	                        }  
	        		    } else {
                // continue here guess the type
		        			switch (dicoAttr.getAttributeType(context)) {
		        			// Same type-code-to-primitive table as the unicorn branch in lookup;
		        			// unlisted codes stay 33.
		        			case 1:  priid = 37; break;
		        			case 2:  priid = 32; break;
		        			case 3:  priid = 35; break;
		        			case 5:  priid = 33; break;
		        			case 9:  priid = 36; break;
		        			case 10: priid = 34; break;
		        			default: priid = 33; break;
		        			}
	        		    		        		    
        		    }
	    		}
	        	} catch (Exception e) {
					_LOG_.catching(e);
					type = null;
				}
        	}else{
        		// Without a context only the M1 type name is resolved; mxName stays "" and the
        		// primitive stays 33.
        		type = PLMDicoServices.PLMType2M1Type(context, attr.getTypeName());
        	}

            // Kind defaults to 2. A known basic name overrides it, for example "owner" gives 12.
            // If resolving the dictionary type throws a MatrixException, the kind becomes the
            // computed fallback 21.
            int kind = 2;

            try {
                if(iepa==null){
                    iepa = IPLMDicoServices.PLMType2DicoType(context, attr.getTypeName());
                }
                // A basic kind of 50 ("majorrevision") returns at once. This branch keeps the
                // resolved type, unlike the early return above.
                int basicKind = getPLMAttKindFromM1Basic(attr.getName());
                if (basicKind != 21) {
                    kind = basicKind;
                    if (kind == 50) {
                        plmAtt =
                                new PLMAttribute(attr.getName(), type, "", attr.getName(), "majorrevision",
                                                 50/* majorrevision */, 33);
                        return plmAtt;
                    }
                }
            } catch (MatrixException e) {
                _LOG_.catching(e);
                kind = 21;
            }

            // Skipped when V_StreamDescriptors was already built above, so that descriptor is
            // returned as it stands.
            if (null == plmAtt) {

            ListOfSRFilterCriteria qualityFilter = null;

            // The quality filter is converted with the SR passed in by lookup; with no filter, the
            // descriptor gets a null filter list.
            if (null != attr.getQualityFilter())

                qualityFilter = attr.getQualityFilter().convertToListOfSRFilterCriteria(sr);

            _LOG_.info("###!!!###creation plmatt on the fly 2:{}",attr.getName());
            String[] selectables = null;
            // Without a dictionary attribute the selectables are a single empty string. Otherwise
            // they are the attribute's M1 selectables.
            IPLMDictionaryAttributeAdapter dicoAttr = iepa == null ? null : iepa.getAttribute(context, attr.getName());
            if(dicoAttr == null)
              selectables = new String[]{""};
            else 
              selectables = dicoAttr.getM1Selectables(context);
            
            // The resolved type is passed twice, once as the type name and once in the later
            // position. mxName is the attribute name only when the dictionary path reached that
            // point; otherwise it is "".
            plmAtt = new PLMAttribute(attr.getName(), type, "", mxName, selectables, kind,
			                          priid, type, qualityFilter);
            }

        } else {
            // Copies the cached entry so setting the quality filter never changes the shared
            // attMap descriptor.
            plmAtt = PLMAttribute.newInstance(attPLM);
            if (null != attr.getQualityFilter()) {
                plmAtt.setListOfSRFilterCriteria(attr.getQualityFilter().convertToListOfSRFilterCriteria(sr));
            }
        }

        return plmAtt;
    }

}

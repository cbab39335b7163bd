/*
 * Gathers the type, relationship and attribute names of the semantic relation and path element
 * objects, together with the selectable expressions made from them. Attribute selectables have the
 * form attribute[name]. Selectables that cross a relationship add a from[rel].businessobject. or
 * to[rel].businessobject. prefix. The static blocks fill the shared selectables lists used for
 * bulk reads. The outer class builds its cross-relationship selectables from PathElement's names,
 * and neither class can be created.
 */
package com.calnera.vplm.SemanticRelation;

import matrix.db.RelationshipType;
import matrix.util.StringList;

public abstract class SRConstants
{
    // ----------------------- Member description -----------------------
    public static final String revision="---"; // revision of the types
    /**
     * Type name of the semantic relation object. PathElement.className is the matching name for
     * the path element object.
     */
    public static final String className="VPLMtyp/VPMSemanticRelation"; // Basic Name of object
    /**
     * Relationship from a semantic relation to its path elements. The to[...] and from[...]
     * selectables below use it to move between the two.
     */
    public static final String SR_PE_RelType="VPLMrel/VPMSemanticRelation/C_PathElements";
    public static final String SR_Owner_RelType="VPLMrel/VPMSemanticRelation/C_Owner";
    public static final String PE_Owner_RelType="VPLMrel/VPMPathElement/C_Owner";
    /**
     * Expands to from[VPLMrel/VPMSemanticRelation/C_Owner].businessobject.id, the id of the object
     * reached through the owner relationship.
     */
    public static final String MX_SR_to_Owner_id_SELECTABLE="from["+SR_Owner_RelType+"].businessobject.id";
    /**
     * Relationship type objects are created once when the class is initialised, one for each of
     * the three relationship names above.
     */
    public final static RelationshipType PE_Owner_ConnectionRELTYPE=new RelationshipType(PE_Owner_RelType);
    public final static RelationshipType SR_PE_ConnectionRELTYPE=new RelationshipType(SR_PE_RelType);
    public final static RelationshipType SR_OwnerRELTYPE=new RelationshipType(SR_Owner_RelType);

    // all constants for attribute values
    public static final String MX_Semantics_ATTR="VPLMatt/VPMSemanticRelation/C_Semantics";
    public static final String MX_Role_ATTR="VPLMatt/VPMSemanticRelation/C_Role";
    public static final String MX_IDRel_ATTR="VPLMatt/VPMSemanticRelation/V_IDRel";
    public static final String MX_PrivateData_ATTR="VPLMatt/VPMSemanticRelation/C_PrivateData";
    public static final String MX_AppIndex_ATTR="VPLMatt/VPMSemanticRelation/C_AppIndex";
    public static final String MX_LinkedIdRel_ATTR="VPLMatt/VPMSemanticRelation/C_LinkedIdRel";
    // all constants for selectables
    public static final String MX_Semantics_SELECTABLE="attribute["+MX_Semantics_ATTR+"]";
    /**
     * Each of these wraps one attribute name above as attribute[name].
     */
    public static final String MX_Role_SELECTABLE="attribute["+MX_Role_ATTR+"]";
    public static final String MX_IDRel_SELECTABLE="attribute["+MX_IDRel_ATTR+"]";
    public static final String MX_PrivateData_SELECTABLE="attribute["+MX_PrivateData_ATTR+"]";
    public static final String MX_AppIndex_SELECTABLE="attribute["+MX_AppIndex_ATTR+"]";
    public static final String MX_LinkedIdRel_SELECTABLE="attribute["+MX_LinkedIdRel_ATTR+"]";
    // ----------------------- for proxied SR -------------------------
    public static final String MX_SR_from_PE_prefix="to["+SR_PE_RelType+"].businessobject.";
    /**
     * Reads the id of the semantic relation on the far side of an incoming C_PathElements
     * relationship.
     */
    public static final String MX_SR_from_PE_SELECTABLE=MX_SR_from_PE_prefix+"id";
    public static final String MX_SR_to_PE_prefix="from["+SR_PE_RelType+"].businessobject.";
    /**
     * For example,
     * from[VPLMrel/VPMSemanticRelation/C_PathElements].businessobject.attribute[VPLMatt/VPMPathElement/C_TargetOid],
     * the target oid stored on each path element of the relation.
     */
    public static final String MX_SR_to_PE_TargetPHYSICALID_SELECTABLE=MX_SR_to_PE_prefix+PathElement.MX_TargetOid_SELECTABLE;
    public static final String MX_SR_to_PE_TargetLOGICALID_SELECTABLE= MX_SR_to_PE_prefix+PathElement.MX_TargetLogicalID_SELECTABLE;
    public static final String MX_SR_to_PE_TargetTYPE_SELECTABLE=MX_SR_to_PE_prefix+PathElement.MX_TargetType_SELECTABLE;
	public static final String MX_SR_to_PE_id_SELECTABLE=MX_SR_to_PE_prefix+"id";

    /**
     * A public, mutable list shared by all users, filled by the static block below.
     */
    public final static StringList selectables=new StringList();
    public final static String MaxSupportedSRVersionString="MaxSupportedSRVersion";
    /**
     * Has no businessobject. step, so RANK is read from the C_PathElements relationship itself and
     * not from the path element.
     */
    public static final String MX_SR_to_RANK_SELECTABLE="from["+SR_PE_RelType+"]."+PathElement.MX_RANK_SELECTABLE;

    static
    {
        // Holds Semantics, Role, IDRel, PrivateData and AppIndex, in that order. LinkedIdRel is
        // not included.
        selectables.add(SRConstants.MX_Semantics_SELECTABLE);
        selectables.add(SRConstants.MX_Role_SELECTABLE);
        selectables.add(SRConstants.MX_IDRel_SELECTABLE);
        selectables.add(SRConstants.MX_PrivateData_SELECTABLE);
        selectables.add(SRConstants.MX_AppIndex_SELECTABLE);
    }

    // -------------------- Local Class Definition ---------------------
    public static abstract class PathElement
    {
        /**
         * Names for the path element object, which records one target object of a semantic
         * relation's path.
         */
        public static final String className="VPLMtyp/VPMPathElement"; // Basic Name of object
        public static final String revision="---"; // revision of the types

        // all constants for attribute values
        public final static String MX_TargetOid_ATTR="VPLMatt/VPMPathElement/C_TargetOid";
        public final static String MX_TargetType_ATTR="VPLMatt/VPMPathElement/C_TargetType";
        public final static String MX_TargetLogicalID_ATTR="VPLMatt/VPMPathElement/C_TargetLogicalID";
        public final static String MX_AttrName_ATTR="VPLMatt/VPMPathElement/C_AttrName";
        public final static String MX_ProxyStamp_ATTR="VPLMatt/VPMPathElement/C_ProxyStamp";
        public final static String MX_IsRelevant_ATTR="VPLMatt/VPMPathElement/C_IsRelevant";
        public final static String MX_HashPrev1_ATTR="VPLMatt/VPMPathElement/C_HashPrev1";
        public final static String MX_HashPrev2_ATTR="VPLMatt/VPMPathElement/C_HashPrev2";
        public final static String MX_HashNext1_ATTR="VPLMatt/VPMPathElement/C_HashNext1";
        public final static String MX_HashNext2_ATTR="VPLMatt/VPMPathElement/C_HashNext2";
        /**
         * A plain attribute name with no VPLMatt prefix. It is read on the relationship through
         * MX_SR_to_RANK_SELECTABLE.
         */
        public final static String MX_RANK_ATTR="RANK";
        // all constants for selectables
        public final static String MX_TargetOid_SELECTABLE="attribute["+MX_TargetOid_ATTR+"]";
        public final static String MX_TargetType_SELECTABLE="attribute["+MX_TargetType_ATTR+"]";
        public final static String MX_TargetLogicalID_SELECTABLE="attribute["+MX_TargetLogicalID_ATTR+"]";
        public final static String MX_AttrName_SELECTABLE="attribute["+MX_AttrName_ATTR+"]";
        public final static String MX_ProxyStamp_SELECTABLE="attribute["+MX_ProxyStamp_ATTR+"]";
        public final static String MX_IsRelevant_SELECTABLE="attribute["+MX_IsRelevant_ATTR+"]";
        public final static String MX_HashPrev1_SELECTABLE="attribute["+MX_HashPrev1_ATTR+"]";
        public final static String MX_HashPrev2_SELECTABLE="attribute["+MX_HashPrev2_ATTR+"]";
        public final static String MX_HashNext1_SELECTABLE="attribute["+MX_HashNext1_ATTR+"]";
        public final static String MX_HashNext2_SELECTABLE="attribute["+MX_HashNext2_ATTR+"]";
        /**
         * The attribute name and the four hash attributes have selectables but are not added to
         * the lists below.
         */
        public final static String MX_RANK_SELECTABLE="attribute["+MX_RANK_ATTR+"]";
        // STRING LISTS
        public final static StringList selectables=new StringList();
        /**
         * Declared final without a value, so it must be assigned exactly once, which the static
         * block does.
         */
        public final static StringList SELECTABLES_from_SR;

        static
        {
            // Holds TargetOid, TargetType, TargetLogicalID, ProxyStamp and IsRelevant, in that
            // order.
            selectables.add(SRConstants.PathElement.MX_TargetOid_SELECTABLE);
            selectables.add(SRConstants.PathElement.MX_TargetType_SELECTABLE);
            selectables.add(SRConstants.PathElement.MX_TargetLogicalID_SELECTABLE);
            selectables.add(SRConstants.PathElement.MX_ProxyStamp_SELECTABLE);
            selectables.add(SRConstants.PathElement.MX_IsRelevant_SELECTABLE);

            // Must run after the selectables above are added, since each one is copied here with
            // the SR-to-path-element prefix.
            SELECTABLES_from_SR=new StringList();
            // For example, attribute[VPLMatt/VPMPathElement/C_IsRelevant] becomes
            // from[VPLMrel/VPMSemanticRelation/C_PathElements].businessobject.attribute[VPLMatt/VPMPathElement/C_IsRelevant].
            for (int i=0; i<selectables.size(); ++i)
                SELECTABLES_from_SR.add(MX_SR_to_PE_prefix+selectables.get(i));
        }
        /**
         * A private constructor on an abstract class, so PathElement is used only through its
         * static members.
         */
        private PathElement() {}
    }
    /**
     * Same for the outer class: it exists only to hold constants.
     */
    private SRConstants() {}
}

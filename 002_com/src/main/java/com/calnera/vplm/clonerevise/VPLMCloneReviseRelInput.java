/*
 * Describes one relationship to be cloned or revised: its source pid, type and relationship
 * handle, optional endpoint pids and a category, and what the target should carry (attributes, new
 * identifiers, keep-options). Instances come from `of`, which takes only the relationship object,
 * or from the public constructor, which also takes endpoints and a category. The `attributes`,
 * `identifiers` and `options` setters return this, so they can be chained after either one.
 * Equality and hashing use only the source pid, so two inputs with the same pid collapse in a set
 * whatever their other fields hold.
 */
package com.calnera.vplm.clonerevise;

import com.lanvebex.i3dx.core.model.I3DXCloneReviseInputOptions;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseRelInput;
import com.calnera.itf.ItfVPLMCloneVersionOptions;

import matrix.db.AttributeList;
import matrix.db.Relationship;

public class VPLMCloneReviseRelInput implements I3DXCloneReviseRelInput {

    /**
     * The category drives the three `is...` predicates; UNDEFINED, the default when built through
     * `of`, makes all of them return false.
     */
    public enum RelationshipCategory {
        UNDEFINED,
        AGGREGATED,
        COMPOSITIONAL,
        INSTANCE,
        RELATIONSHIP
    }

    private String sourcePid;
    private String sourceType;
    private Relationship sourceRelationship;

    private String targetPhysicalId;
    private String targetLogicalId;

    /**
     * Starts as an empty list so that `getTargetAttributes` and `toString` work before
     * `attributes` is called; `attributes` replaces the list, and passing null there would make
     * `toString` throw.
     */
    protected AttributeList targetAttributes = new AttributeList();

    private String fromPid;
    private String toPid;

    private RelationshipCategory typeCategory = RelationshipCategory.UNDEFINED;

    /**
     * This default instance is changed in place by the ItfVPLMCloneVersionOptions overload of
     * `options`.
     */
    private I3DXCloneReviseInputOptions options = new I3DXCloneReviseInputOptions();

    public static VPLMCloneReviseRelInput of(String pid, String type, Relationship relationship) {
        return new VPLMCloneReviseRelInput(pid, type, relationship);
    }

    /**
     * On this path `fromPid` and `toPid` stay null and the category stays UNDEFINED.
     */
    private VPLMCloneReviseRelInput(String pid, String type, Relationship relationship) {
        this.sourcePid = pid;
        this.sourceType = type;
        this.sourceRelationship = relationship;
    }

    public VPLMCloneReviseRelInput(String idRel, String pid, String type, String fromPid, String toPid, RelationshipCategory relationshipCategory) {
        this.sourcePid = pid;
        this.sourceType = type;
        this.fromPid = fromPid;
        this.toPid = toPid;
        this.typeCategory = relationshipCategory;
        // Wraps the raw relationship id in a new Relationship handle, so `getObject` is never null
        // on this path.
        this.sourceRelationship = new Relationship(idRel);
    }

    public VPLMCloneReviseRelInput attributes(AttributeList attributes) {
        this.targetAttributes = attributes;
        return this;
    }

    public VPLMCloneReviseRelInput identifiers(String physicalId, String family) {
        this.targetPhysicalId = physicalId;
        this.targetLogicalId = family;
        return this;
    }

    public VPLMCloneReviseRelInput options(I3DXCloneReviseInputOptions options) {
        this.options = options;
        return this;
    }

    /**
     * Copies keep-flags into the current options object instead of replacing it, so call order
     * matters. If `options(I3DXCloneReviseInputOptions)` is called afterwards, these values are
     * discarded. If it is called before, these flags overwrite fields of the object that was
     * passed in. Keeping ownership also keeps project and organization: KeepOwnership true with
     * KeepProject false still sets keepProject to true. The update stamp is always kept.
     */
    public VPLMCloneReviseRelInput options(ItfVPLMCloneVersionOptions options) {
        this.options.setKeepOwner(options.KeepOwnership());
        this.options.setKeepProject(options.KeepOwnership() || options.KeepProject());
        this.options.setKeepOrganization(options.KeepOwnership() || options.KeepOrganization());
        this.options.setKeepLogicalId(options.KeepFamily());
        this.options.setKeepReserved(options.KeepLock());
        this.options.setKeepMaturity(options.KeepMaturity());
        this.options.setKeepUpdateStamp(true);
        return this;
    }

    public boolean isAggregatedInstance() {
        return RelationshipCategory.AGGREGATED.equals(typeCategory);
    }

    public boolean isInstance() {
        // Aggregated relationships count as instances too, so `isAggregatedInstance` true implies
        // `isInstance` true.
        return RelationshipCategory.INSTANCE.equals(typeCategory) || RelationshipCategory.AGGREGATED.equals(typeCategory);
    }

    public boolean isNonSpecificERRelationship() {
        return RelationshipCategory.RELATIONSHIP.equals(typeCategory);
    }

    @Override
    public String getPid() {
        return sourcePid;
    }

    @Override
    public String getType() {
        return sourceType;
    }

    @Override
    public String getFromPid() {
        return fromPid;
    }

    @Override
    public String getToPid() {
        return toPid;
    }

    @Override
    public Relationship getObject() {
        return sourceRelationship;
    }

    @Override
    public AttributeList getTargetAttributes() {
        return targetAttributes;
    }

    @Override
    public I3DXCloneReviseInputOptions getOptions() {
        return options;
    }

    @Override
    public String getTargetPhysicalId() {
        return targetPhysicalId;
    }

    public String getTargetLogicalId() {
        return targetLogicalId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VPLMCloneReviseRelInput that = (VPLMCloneReviseRelInput) o;
        // Requires a non-null `sourcePid`; a null pid throws NullPointerException here and in
        // `hashCode`.
        return sourcePid.equals(that.sourcePid);
    }

    @Override
    public int hashCode() {
        return sourcePid.hashCode();
    }

    @Override
    public String toString() {
        // Reports only the number of target attributes, not their values.
        return "VPLMCloneReviseRelInput{" +
            ", pid='" + sourcePid + '\'' +
                ", type='" + sourceType + '\'' +
                ", fromPid='" + fromPid + '\'' +
                ", toPid='" + toPid + '\'' +
                ", targetAttributes=" + targetAttributes.size() +
                '}';
    }

}

/*
 * Holds one source object of a clone or revise operation together with what is wanted for its
 * copy: target name, revision with major and minor orders, policy, vault, explicit identifiers,
 * attributes, copy options and the objects to revise into or from. An instance is made only
 * through the `of` factory with the source pid, type and object, then filled by chained setters
 * that each return the same instance, and read back through getters. The options overload taking
 * ItfVPLMCloneVersionOptions translates those flags into the held I3DXCloneReviseInputOptions.
 * Equality and hashing rest on the source pid alone.
 */
package com.calnera.vplm.clonerevise;

import com.lanvebex.i3dx.core.model.I3DXCloneReviseBoInput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseInputOptions;
import com.calnera.itf.ItfVPLMCloneVersionOptions;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;

public class VPLMCloneReviseBoInput implements I3DXCloneReviseBoInput {
    private String sourcePid;
    private String sourceType;
    private BusinessObject sourceObject;

    private String targetName;
    private String targetRevision;
    private int targetMajorOrder;
    private int targetMinorOrder;

    private String targetPhysicalId;
    private String targetMajorId;
    private String targetLogicalId;
    private String targetVersionId;
    private String targetVault;

    /**
     * Starts as an empty list, so getTargetAttributes never returns null unless attributes(null)
     * is called.
     */
    private AttributeList targetAttributes = new AttributeList();
    private BusinessObject objectToReviseInto;
    private BusinessObject lastRevisionObject;
    private String targetPolicy;

    /**
     * Stays false until options(ItfVPLMCloneVersionOptions) copies KeepVersioning into it; nothing
     * else sets it.
     */
    private boolean isKeepVersioning = false;

    /**
     * The I3DXCloneReviseInputOptions overload replaces this instance, while the
     * ItfVPLMCloneVersionOptions overload writes flags into whatever instance is held. So calling
     * the VPLM overload and then the other one discards the translated flags, except
     * isKeepVersioning, which lives in its own field.
     */
    private I3DXCloneReviseInputOptions options = new I3DXCloneReviseInputOptions();

    /**
     * The constructor is private, so this factory is the only way to build an input; the source
     * pid must be non-null for equals and hashCode to work.
     */
    public static VPLMCloneReviseBoInput of(String sourcePid, String sourceType, BusinessObject sourceObject) {
        return new VPLMCloneReviseBoInput(sourcePid, sourceType, sourceObject);
    }

    private VPLMCloneReviseBoInput(String sourcePid, String sourceType, BusinessObject sourceObject) {
        this.sourcePid = sourcePid;
        this.sourceType = sourceType;
        this.sourceObject = sourceObject;
    }

    public VPLMCloneReviseBoInput name(String targetName) {
        this.targetName = targetName;
        return this;
    }

    /**
     * The label and both orders are stored as given, with no check that they agree with each
     * other.
     */
    public VPLMCloneReviseBoInput revision(String targetRevision, int targetMajorOrder, int targetMinorOrder) {
        this.targetRevision = targetRevision;
        this.targetMajorOrder = targetMajorOrder;
        this.targetMinorOrder = targetMinorOrder;
        return this;
    }

    public VPLMCloneReviseBoInput policy(String targetPolicy) {
        this.targetPolicy = targetPolicy;
        return this;
    }

    public VPLMCloneReviseBoInput vault(String targetVault) {
        this.targetVault = targetVault;
        return this;
    }

    public VPLMCloneReviseBoInput identifiers(String targetPhysicalId, String targetMajorId, String targetLogicalId, String targetVersionId) {
        this.targetPhysicalId = targetPhysicalId;
        this.targetMajorId = targetMajorId;
        this.targetLogicalId = targetLogicalId;
        this.targetVersionId = targetVersionId;
        return this;
    }

    public VPLMCloneReviseBoInput attributes(AttributeList targetAttributes) {
        this.targetAttributes = targetAttributes;
        return this;
    }

    public VPLMCloneReviseBoInput options(I3DXCloneReviseInputOptions options) {
        this.options = options;
        return this;
    }

    public VPLMCloneReviseBoInput objectToReviseInto(BusinessObject objectToReviseInto) {
        this.objectToReviseInto = objectToReviseInto;
        return this;
    }

    public VPLMCloneReviseBoInput lastRevisionObject(BusinessObject lastRevisionObject) {
        this.lastRevisionObject = lastRevisionObject;
        return this;
    }

    /**
     * KeepOwnership also forces project and organization to be kept: with KeepOwnership true and
     * KeepProject false, keepProject still ends up true. KeepFamily maps to keepLogicalId and
     * KeepLock maps to keepReserved. keepUpdateStamp is set to true whatever the flags say.
     */
    public VPLMCloneReviseBoInput options(ItfVPLMCloneVersionOptions options) {
        this.isKeepVersioning = options.KeepVersioning();
        this.options.setKeepOwner(options.KeepOwnership());
        this.options.setKeepProject(options.KeepOwnership() || options.KeepProject());
        this.options.setKeepOrganization(options.KeepOwnership() || options.KeepOrganization());
        this.options.setKeepLogicalId(options.KeepFamily());
        this.options.setKeepReserved(options.KeepLock());
        this.options.setKeepMaturity(options.KeepMaturity());
        this.options.setKeepUpdateStamp(true);
        return this;
    }

    @Override
    public String getPid() {
        return sourcePid;
    }

    @Override
    public String getType() {
        return sourceType;
    }

    public I3DXCloneReviseInputOptions getOptions() {
        return options;
    }

    @Override
    public BusinessObject getObject() {
        return sourceObject;
    }

    @Override
    public AttributeList getTargetAttributes() {
        return targetAttributes;
    }

    @Override
    public int getTargetMajorOrder() {
        return targetMajorOrder;
    }

    public String getTargetPhysicalId() {
        return targetPhysicalId;
    }

    public String getTargetMajorId() {
        return targetMajorId;
    }

    public String getTargetLogicalId() {
        return targetLogicalId;
    }

    @Override
    public int getTargetMinorOrder() {
        return targetMinorOrder;
    }

    @Override
    public String getTargetName() {
        return targetName;
    }

    @Override
    public String getTargetRevision() {
        return targetRevision;
    }

    public String getTargetVersionId() {
        return targetVersionId;
    }

    public String getTargetVault() {
        return targetVault;
    }

    /**
     * Package-private, like getObjectToRevise and isKeepVersioning, so these are readable only
     * from this package.
     */
    String getTargetPolicy() {
        return targetPolicy;
    }

    public BusinessObject getObjectToReviseInto() {
        return objectToReviseInto;
    }

    /**
     * Falls back to the source object when no last revision was set, so the result is null only if
     * the source object is null as well.
     */
    public BusinessObject getLastRevisionObject() {
        return lastRevisionObject != null ? lastRevisionObject : sourceObject;
    }

    /**
     * True picks objectToReviseInto, which stays null unless it was set; false picks the last
     * revision, or the source object when that is unset.
     */
    BusinessObject getObjectToRevise(boolean intoTarget) {
        return intoTarget ? getObjectToReviseInto() : getLastRevisionObject();
    }

    boolean isKeepVersioning() {
        return isKeepVersioning;
    }

    /**
     * Compares only sourcePid, matching hashCode, so two inputs for the same source are equal even
     * when their targets differ; instances of a subclass are never equal to this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VPLMCloneReviseBoInput that = (VPLMCloneReviseBoInput) o;
        return sourcePid.equals(that.sourcePid);
    }

    @Override
    public int hashCode() {
        return sourcePid.hashCode();
    }

    /**
     * Leaves out the identifiers, the BusinessObject references and the options.
     */
    @Override
    public String toString() {
        return "VPLMCloneReviseBoInput{" +
                "pid='" + sourcePid + '\'' +
                ", type='" + sourceType + '\'' +
                ", targetName='" + targetName + '\'' +
                ", targetRevision='" + targetRevision + '\'' +
                ", targetMinorOrder=" + targetMinorOrder +
                ", targetMajorOrder=" + targetMajorOrder +
                ", targetAttributes=" + targetAttributes +
                ", targetVault='" + targetVault + '\'' +
                ", targetPolicy='" + targetPolicy + '\'' +
                '}';
    }
}

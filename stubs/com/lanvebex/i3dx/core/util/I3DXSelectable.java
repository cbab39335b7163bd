// Stand-in for the platform's i3dx core selectables (not the real product): the select expressions and attribute
// names that clone / revise / delete read on the kernel stand-in's objects, relationships and paths.
package com.lanvebex.i3dx.core.util;

import matrix.db.AttributeType;

public enum I3DXSelectable {
	ID("id"),
	PID("physicalid"),
	LID("logicalid"),
	MID("majorid"),
	VID("versionid"),
	TYPE("type"),
	NAME("name"),
	REVISION("revision"),
	POLICY("policy"),
	VAULT("vault"),
	OWNER("owner"),
	MODIFIED("modified"),
	MAJOR_ORDER("majororder"),
	MINOR_ORDER("minororder"),
	CESTAMP("cestamp"),
	RESERVED_BY("reservedby"),
	FILE_NAMES("format.file.name"),
	/** The owner of a relationship: its from end. */
	REL_OWNER("from.physicalid"),
	/** The owners of a composee (port, connection …): the from ends of the relationships that lead to it. */
	COMPOSEE_OWNER("to.from.physicalid"),
	KIND_OF_PLM_REFERENCE("type.kindof[PLMReference]"),
	KIND_OF_PLM_INSTANCE("type.kindof[PLMInstance]"),
	KIND_OF_PLM_PORT("type.kindof[PLMPort]"),
	KIND_OF_PLM_CONNECTION("type.kindof[PLMConnection]"),
	KIND_OF_PLM_CORE_REP_REFERENCE("type.kindof[PLMCoreRepReference]"),
	KIND_OF_WORKSPACE("type.kindof[DesignerWorkspace]"),
	REPOPRIVILEGE(null, "RepoPrivilege"),
	BO_PLM_EXTERNALID(null, "PLMEntity.PLM_ExternalID"),
	REL_PLM_EXTERNALID(null, "PLMInstance.PLM_ExternalID"),
	IS_ONCE_INSTANTIABLE(null, "PLMCoreRepReference.V_isOnceInstantiable"),
	V_IS_LAST_VERSION(null, "PLMReference.V_isLastVersion"),
	V_IS_LAST_MINOR_VERSION(null, "PLMReference.V_isLastMinorVersion"),
	V_DERIVED_FROM(null, "PLMReference.V_DerivedFrom"),
	V_APPLICABILITY_DATE(null, "PLMReference.V_ApplicabilityDate"),
	V_VPLM_CONTROLLED_REFERENCE(null, "PLMReference.V_isVPLMControlled"),
	V_VPLM_CONTROLLED_INSTANCE(null, "PLMInstance.V_isVPLMControlled"),
	V_VPLM_CONTROLLED_PORT(null, "PLMPort.V_isVPLMControlled"),
	V_VPLM_CONTROLLED_CONNECTION(null, "PLMConnection.V_isVPLMControlled"),
	WORKSPACE_ENTITY(null, "PLMEntity.workspaceid"),
	WORKSPACE_INSTANCE(null, "PLMInstance.workspaceid"),
	// attributes of the paths (semantic relations)
	PATH_ROLE(null, "Role"),
	PATH_SEMANTICS(null, "Semantics"),
	PATH_OUT_OF_SCOPE(null, "OutOfScopes"),
	PATH_LAST_PID_ROLE(null, "LastPIDAndRole"),
	PATH_PRIVATE_DATA(null, "PrivateData"),
	PATH_ID_REL(null, "IDRel"),
	PATH_APP_INDEX(null, "AppIndex");

	private final String selectable;
	private final String attribute;

	I3DXSelectable(String selectable) {
		this(selectable, null);
	}

	/** An attribute: its selectable is attribute[NAME]. */
	I3DXSelectable(String selectable, String attribute) {
		this.attribute = attribute;
		this.selectable = selectable != null ? selectable : "attribute[" + attribute + "]";
	}

	/** The select expression that reads it. */
	public String getSelectable() {
		return selectable;
	}

	/** The attribute name; for a basic (no attribute) the select expression itself. */
	public String getAttribute() {
		return attribute != null ? attribute : selectable;
	}

	public AttributeType getAttributeType() {
		return new AttributeType(getAttribute());
	}
}

// Stand-in for the PLM kernel client API (not the real product): what a composee (an object created under a composer
// through a compositional connection) gets at its creation: ids, owners, policy, attributes, interfaces, and the ids
// of the compositional connection.
package matrix.db;

public class ComposeeParameters {
	String composerId;
	String relType;
	String relDescription;
	String physicalId;
	String logicalId;
	String majorId;
	String versionId;
	AttributeList attributes = new AttributeList();
	BusinessInterfaceList interfaces = new BusinessInterfaceList();
	String owner;
	String project;
	String organization;
	String policy;
	String relPhysicalId;
	String relLogicalId;
	String relMajorId;
	boolean isRevision;

	public ComposeeParameters() {
	}

	public ComposeeParameters(String composerId, String relType, String relDescription, String physicalId, String logicalId,
			String majorId, String versionId, AttributeList attributes, BusinessInterfaceList interfaces) {
		this.composerId = composerId;
		this.relType = relType;
		this.relDescription = relDescription;
		this.physicalId = physicalId;
		this.logicalId = logicalId;
		this.majorId = majorId;
		this.versionId = versionId;
		setAttributeList(attributes);
		setInterfaceList(interfaces);
	}

	public ComposeeParameters setPhysicalId(String v) {
		physicalId = v;
		return this;
	}

	public ComposeeParameters setLogicalId(String v) {
		logicalId = v;
		return this;
	}

	public ComposeeParameters setMajorId(String v) {
		majorId = v;
		return this;
	}

	public ComposeeParameters setVersionId(String v) {
		versionId = v;
		return this;
	}

	public ComposeeParameters setAttributeList(AttributeList v) {
		attributes = v == null ? new AttributeList() : v;
		return this;
	}

	public ComposeeParameters setInterfaceList(BusinessInterfaceList v) {
		interfaces = v == null ? new BusinessInterfaceList() : v;
		return this;
	}

	public ComposeeParameters setOwner(String v) {
		owner = v;
		return this;
	}

	public ComposeeParameters setProject(String v) {
		project = v;
		return this;
	}

	public ComposeeParameters setOrganization(String v) {
		organization = v;
		return this;
	}

	public ComposeeParameters setPolicy(String v) {
		policy = v;
		return this;
	}

	public ComposeeParameters setRelType(String v) {
		relType = v;
		return this;
	}

	public ComposeeParameters setComposerId(String v) {
		composerId = v;
		return this;
	}

	public ComposeeParameters setCompRelationPhysicalId(String v) {
		relPhysicalId = v;
		return this;
	}

	public ComposeeParameters setCompRelationLogicalId(String v) {
		relLogicalId = v;
		return this;
	}

	public ComposeeParameters setCompRelationMajorId(String v) {
		relMajorId = v;
		return this;
	}

	public ComposeeParameters setIsRevision(boolean v) {
		isRevision = v;
		return this;
	}
}

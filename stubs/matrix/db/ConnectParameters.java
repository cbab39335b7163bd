// Stand-in for the PLM kernel client API (not the real product): what a new connection gets at its creation:
// owner, organization, project, physical / logical / major ids, update stamp, attributes and interfaces.
package matrix.db;

public class ConnectParameters {
	private final String owner;
	private final String organization;
	private final String project;
	private final String physicalId;
	private final String logicalId;
	private final String majorId;
	private final String updateStamp;
	private final AttributeList attributes;
	private final BusinessInterfaceList interfaces;

	public ConnectParameters(String owner, String organization, String project, String physicalId, String logicalId,
			String majorId, String updateStamp, AttributeList attributes, BusinessInterfaceList interfaces) {
		this.owner = owner;
		this.organization = organization;
		this.project = project;
		this.physicalId = physicalId;
		this.logicalId = logicalId;
		this.majorId = majorId;
		this.updateStamp = updateStamp;
		this.attributes = attributes == null ? new AttributeList() : attributes;
		this.interfaces = interfaces == null ? new BusinessInterfaceList() : interfaces;
	}

	public String getPhysicalId() {
		return physicalId == null || physicalId.isEmpty() ? null : physicalId;
	}

	public AttributeList getAttributes() {
		return attributes;
	}

	public BusinessInterfaceList getInterfaces() {
		return interfaces;
	}

	/** Sets the owners, ids and stamp on a connection just made. */
	void applyTo(Context ctx, KernelStore.Rel r) {
		if (r == null) {
			return;
		}
		if (owner != null) {
			r.owner = owner;
		}
		if (organization != null) {
			r.organization = organization;
		}
		if (project != null) {
			r.project = project;
		}
		if (logicalId != null) {
			r.logicalid = logicalId;
		}
		if (majorId != null) {
			r.majorid = majorId;
		}
		if (updateStamp != null) {
			r.updatestamp = updateStamp;
		}
	}
}

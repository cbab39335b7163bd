// Stand-in for the PLM kernel client API (not the real product): how an object is cloned: new name, revision and
// vault, the ids and orders the clone gets, what it keeps and copies.
package matrix.db;

public class CloneParameters {
	String newName;
	String newRev;
	String newVault;
	boolean copyFiles;
	boolean copyHistory;
	boolean copyPaths;
	AttributeList attributes;
	String physicalId;
	String storeOverride;
	String logicalId;
	String majorId;
	String versionId;
	int majorOrder;
	int minorOrder;
	boolean keepCEStamp;
	boolean keepLogicalId;
	boolean keepProject;
	boolean keepOrganization;
	String owner;

	public CloneParameters() {
	}

	public CloneParameters(String newName, String newRev, String newVault, boolean copyFiles, boolean copyHistory,
			boolean copyPaths, AttributeList attributes, String physicalId, String storeOverride, String logicalId,
			String majorId, int majorOrder, int minorOrder, boolean keepCEStamp) {
		this.newName = newName;
		this.newRev = newRev;
		this.newVault = newVault;
		this.copyFiles = copyFiles;
		this.copyHistory = copyHistory;
		this.copyPaths = copyPaths;
		this.attributes = attributes;
		this.physicalId = physicalId;
		this.storeOverride = storeOverride;
		this.logicalId = logicalId;
		this.majorId = majorId;
		this.majorOrder = majorOrder;
		this.minorOrder = minorOrder;
		this.keepCEStamp = keepCEStamp;
	}

	public CloneParameters setNewName(String v) {
		newName = v;
		return this;
	}

	public CloneParameters setNewname(String v) {
		return setNewName(v);
	}

	public CloneParameters setNewRev(String v) {
		newRev = v;
		return this;
	}

	public CloneParameters setNewrev(String v) {
		return setNewRev(v);
	}

	public CloneParameters setNewvault(String v) {
		newVault = v;
		return this;
	}

	public CloneParameters setCopyFiles(boolean v) {
		copyFiles = v;
		return this;
	}

	public CloneParameters setCopyHistory(boolean v) {
		copyHistory = v;
		return this;
	}

	public CloneParameters setCopyPaths(boolean v) {
		copyPaths = v;
		return this;
	}

	public CloneParameters setAttributeList(AttributeList v) {
		attributes = v;
		return this;
	}

	public CloneParameters setPhysicalId(String v) {
		physicalId = v;
		return this;
	}

	public CloneParameters setStoreOverride(String v) {
		storeOverride = v;
		return this;
	}

	public CloneParameters setLogicalId(String v) {
		logicalId = v;
		return this;
	}

	public CloneParameters setMajorId(String v) {
		majorId = v;
		return this;
	}

	public CloneParameters setVersionId(String v) {
		versionId = v;
		return this;
	}

	public CloneParameters setMajorOrder(int v) {
		majorOrder = v;
		return this;
	}

	public CloneParameters setMinorOrder(int v) {
		minorOrder = v;
		return this;
	}

	public CloneParameters setKeepCEStamp(boolean v) {
		keepCEStamp = v;
		return this;
	}

	public CloneParameters setKeepLogicalId(boolean v) {
		keepLogicalId = v;
		return this;
	}

	public CloneParameters setKeepProject(boolean v) {
		keepProject = v;
		return this;
	}

	public CloneParameters setKeepOrganization(boolean v) {
		keepOrganization = v;
		return this;
	}

	public CloneParameters setOwner(String v) {
		owner = v;
		return this;
	}
}

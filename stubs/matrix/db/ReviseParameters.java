// Stand-in for the PLM kernel client API (not the real product): how an object is revised: name, revision and vault
// of the new revision, minor or major, linear or not, attributes and paths.
package matrix.db;

public class ReviseParameters {
	String newName;
	String newRev;
	String newVault;
	boolean minorRevision;
	boolean linear = true;
	boolean copyPaths;
	AttributeList attributes;

	public ReviseParameters setNewname(String v) {
		newName = v;
		return this;
	}

	public ReviseParameters setNewrev(String v) {
		newRev = v;
		return this;
	}

	public ReviseParameters setNewvault(String v) {
		newVault = v;
		return this;
	}

	public ReviseParameters setMinorRevision(boolean v) {
		minorRevision = v;
		return this;
	}

	public ReviseParameters setLinear(boolean v) {
		linear = v;
		return this;
	}

	public ReviseParameters setCopyPaths(boolean v) {
		copyPaths = v;
		return this;
	}

	public ReviseParameters setAttributeList(AttributeList v) {
		attributes = v;
		return this;
	}
}

// Stand-in for the PLM kernel client API (not the real product): what a clone made under a composer keeps from its
// original (owner, project, organization, change stamp).
package matrix.db;

public class ComposeeProperty {
	public enum BooleanRule {
		DEFAULT, TRUE, FALSE
	}

	public enum OwnershipRule {
		DEFAULT, ORIGINAL, CONTEXT
	}

	BooleanRule keepCEStamp = BooleanRule.DEFAULT;
	OwnershipRule owner = OwnershipRule.DEFAULT;
	OwnershipRule project = OwnershipRule.DEFAULT;
	OwnershipRule organization = OwnershipRule.DEFAULT;
	String fileSuffix = "";

	public ComposeeProperty setKeepCEStampFlag(BooleanRule r) {
		keepCEStamp = r;
		return this;
	}

	public ComposeeProperty setOwnerFlag(OwnershipRule r) {
		owner = r;
		return this;
	}

	public ComposeeProperty setProjectFlag(OwnershipRule r) {
		project = r;
		return this;
	}

	public ComposeeProperty setOrganizationFlag(OwnershipRule r) {
		organization = r;
		return this;
	}
}

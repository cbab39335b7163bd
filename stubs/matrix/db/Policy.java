// Stand-in for the PLM kernel client API (not the real product): a policy of the kernel's schema (its states,
// types and revision sequence).
package matrix.db;

import matrix.util.MatrixException;

public class Policy {
	private final String name;

	public Policy(String name) {
		this.name = name == null ? "" : name;
	}

	public String getName() {
		return name;
	}

	KernelStore.PolicyDef def(Context ctx) throws MatrixException {
		KernelStore.PolicyDef p = ctx.kernel().policies.get(name);
		if (p == null) {
			throw new MatrixException("Policy '" + name + "' does not exist");
		}
		return p;
	}

	public void open(Context ctx) throws MatrixException {
		def(ctx);
	}

	public void close(Context ctx) {
	}

	public String getSequence() {
		// Always "" in this stub, unlike the real Policy, which gives its revision sequence;
		// getRevisionString reads the sequence from the store.
		return "";
	}

	/** The states, each as a requirement (a state name; the stand-in's states have no signatures). */
	public StateRequirementList getStateRequirements(Context ctx) throws MatrixException {
		StateRequirementList l = new StateRequirementList();
		for (String st : def(ctx).states) {
			l.add(new StateRequirement(name, st));
		}
		return l;
	}

	/** The delimiter between the major and the minor part of a revision ("" when the policy has none). */
	public String delimiter(Context ctx) throws MatrixException {
		return def(ctx).delimiter;
	}

	/** The revision of a major and a minor order: the major sequence's value, then delimiter and minor value. */
	public String getRevisionString(Context ctx, int major, int minor) throws MatrixException {
		KernelStore.PolicyDef p = def(ctx);
		String rev = KernelStore.nthInSequence(p.sequence, major);
		if (!p.minorSequence.isEmpty()) {
			rev = rev + p.delimiter + KernelStore.nthInSequence(p.minorSequence, minor);
		}
		return rev;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Policy && ((Policy) o).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}

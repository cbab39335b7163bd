// Stand-in for the PLM kernel client API (not the real product): an attribute definition of the schema.
package matrix.db;

import matrix.util.MatrixException;

public class AttributeType {
	private final String name;
	private KernelStore.AttrDef def;

	public AttributeType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void open(Context ctx) throws MatrixException {
		def = ctx.kernel().attributes.get(name);
		if (def == null) {
			throw new MatrixException("Attribute '" + name + "' does not exist");
		}
	}

	public void close(Context ctx) {
		def = null;
	}

	private KernelStore.AttrDef def(Context ctx) throws MatrixException {
		if (def == null) {
			open(ctx);
		}
		return def;
	}

	public String getDefaultValue(Context ctx) throws MatrixException {
		return def(ctx).defaultValue;
	}

	/** Multi-valued, as read by open. */
	public boolean isMultiVal() {
		return def != null && def.multiValue;
	}

	private boolean flag(String... names) {
		if (def == null) {
			return false;
		}
		for (String n : names) {
			String v = def.properties.get(n);
			if (v != null && (v.isEmpty() || "true".equalsIgnoreCase(v) || "yes".equalsIgnoreCase(v))) {
				return true;
			}
		}
		return false;
	}

	/** The value goes back to its default on a clone (property ResetOnCloning / ResetOnClone). */
	public boolean hasResetOnClone() {
		return flag("ResetOnCloning", "ResetOnClone");
	}

	/** The value goes back to its default on a new revision (property ResetOnNewVersion / ResetOnRevision). */
	public boolean hasResetOnRevision() {
		return flag("ResetOnNewVersion", "ResetOnRevision");
	}

	@Override
	public String toString() {
		return name;
	}
}

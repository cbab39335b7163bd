// Stand-in for the PLM kernel client API (not the real product): an attribute definition of the schema.
package matrix.db;

import matrix.util.MatrixException;
import matrix.util.StringList;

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

	public String getDataType(Context ctx) throws MatrixException {
		return def(ctx).type;
	}

	public String getDefaultValue(Context ctx) throws MatrixException {
		return def(ctx).defaultValue;
	}

	public StringList getChoices(Context ctx) throws MatrixException {
		return new StringList(def(ctx).ranges);
	}

	public boolean isMultiVal(Context ctx) throws MatrixException {
		return def(ctx).multiValue;
	}

	@Override
	public String toString() {
		return name;
	}
}

// Stand-in for the PLM kernel client API (not the real product): a relationship type of the kernel's schema.
package matrix.db;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class RelationshipType {
	private final String name;

	public RelationshipType(String name) {
		this.name = name == null ? "" : name;
	}

	public String getName() {
		return name;
	}

	KernelStore.TypeDef def(Context ctx) throws MatrixException {
		KernelStore.TypeDef t = ctx.kernel().relTypes.get(name);
		if (t == null) {
			throw new MatrixException("Relationship type '" + name + "' does not exist");
		}
		return t;
	}

	public void open(Context ctx) throws MatrixException {
		def(ctx);
	}

	public void close(Context ctx) {
	}

	public boolean exists(Context ctx) throws MatrixException {
		return ctx.kernel().relTypes.containsKey(name);
	}

	public AttributeTypeList getAttributeTypes(Context ctx, boolean inherited) throws MatrixException {
		KernelStore s = ctx.kernel();
		AttributeTypeList l = new AttributeTypeList();
		for (String a : inherited ? s.typeAttributes(name) : new java.util.ArrayList<>(def(ctx).attributes)) {
			l.add(new AttributeType(a));
		}
		return l;
	}

	public AttributeTypeList getAttributeTypes(Context ctx) throws MatrixException {
		return getAttributeTypes(ctx, true);
	}

	public StringList getFromTypes(Context ctx) throws MatrixException {
		return new StringList(def(ctx).fromTypes);
	}

	public StringList getToTypes(Context ctx) throws MatrixException {
		return new StringList(def(ctx).toTypes);
	}

	public boolean isKindOf(Context ctx, String type) throws MatrixException {
		return ctx.kernel().isKindOf(name, type);
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof RelationshipType && ((RelationshipType) o).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}

// Stand-in for the PLM kernel client API (not the real product): an interface (extension) of the kernel's schema,
// added to objects and connections to give them more attributes.
package matrix.db;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class BusinessInterface extends ErrorObject<BusinessInterface> {
	private final String name;
	private final String vault;

	public BusinessInterface(String name, Vault vault) {
		this.name = name == null ? "" : name;
		this.vault = vault == null ? "" : vault.getName();
	}

	public String getName() {
		return name;
	}

	public String getVault() {
		return vault;
	}

	KernelStore.TypeDef def(Context ctx) throws MatrixException {
		KernelStore.TypeDef t = ctx.kernel().interfaces.get(name);
		if (t == null) {
			throw new MatrixException("Interface '" + name + "' does not exist");
		}
		return t;
	}

	public void open(Context ctx) throws MatrixException {
		def(ctx);
	}

	public void close(Context ctx) {
	}

	public boolean exists(Context ctx) throws MatrixException {
		return ctx.kernel().interfaces.containsKey(name);
	}

	/** The attributes of the interface (with those of the interfaces it derives from). */
	public AttributeTypeList getAttributeTypes(Context ctx) throws MatrixException {
		KernelStore s = ctx.kernel();
		def(ctx);
		AttributeTypeList l = new AttributeTypeList();
		for (String a : s.typeAttributes(name)) {
			l.add(new AttributeType(a));
		}
		return l;
	}

	public AttributeTypeList getAttributeTypes(Context ctx, boolean inherited) throws MatrixException {
		if (inherited) {
			return getAttributeTypes(ctx);
		}
		AttributeTypeList l = new AttributeTypeList();
		for (String a : def(ctx).attributes) {
			l.add(new AttributeType(a));
		}
		return l;
	}

	/** The types and relationship types the interface applies to. */
	public StringList getTypes(Context ctx) throws MatrixException {
		return new StringList(def(ctx).types);
	}

	public boolean isKindOf(Context ctx, String iface) throws MatrixException {
		return ctx.kernel().isKindOf(name, iface);
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BusinessInterface && ((BusinessInterface) o).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}

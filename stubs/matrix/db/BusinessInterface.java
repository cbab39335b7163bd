// Stand-in for the PLM kernel client API (not the real product): an interface (extension) of the kernel's schema,
// added to objects and connections to give them more attributes.
package matrix.db;

import matrix.util.MatrixException;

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

// Stand-in for the PLM kernel client API (not the real product): a business type of the kernel's schema.
package matrix.db;

import matrix.util.MatrixException;

public class BusinessType {
	private final String name;
	private final String vault;

	public BusinessType(String name, Vault vault) {
		this.name = name == null ? "" : name;
		this.vault = vault == null ? "" : vault.getName();
	}

	public String getName() {
		return name;
	}

	KernelStore.TypeDef def(Context ctx) throws MatrixException {
		KernelStore.TypeDef t = ctx.kernel().types.get(name);
		if (t == null) {
			throw new MatrixException("Type '" + name + "' does not exist");
		}
		return t;
	}

	/** The policies that govern the type (their type list holds the type or one of its ancestors). */
	public PolicyList getPolicies(Context ctx) throws MatrixException {
		KernelStore s = ctx.kernel();
		PolicyList l = new PolicyList();
		synchronized (s) {
			for (KernelStore.PolicyDef p : s.policies.values()) {
				for (String t : p.types) {
					if ("all".equalsIgnoreCase(t) || s.isKindOf(name, t)) {
						l.add(new Policy(p.name));
						break;
					}
				}
			}
		}
		return l;
	}

	/** The attributes of the type; inherited true adds its ancestors' attributes. */
	public AttributeTypeList getAttributeTypes(Context ctx, boolean inherited) throws MatrixException {
		KernelStore s = ctx.kernel();
		AttributeTypeList l = new AttributeTypeList();
		synchronized (s) {
			for (String a : inherited ? s.typeAttributes(name) : new java.util.ArrayList<>(def(ctx).attributes)) {
				l.add(new AttributeType(a));
			}
		}
		return l;
	}

	/** Every business type of the schema. */
	public static BusinessTypeList getBusinessTypes(Context ctx) throws MatrixException {
		return getBusinessTypes(ctx, false);
	}

	public static BusinessTypeList getBusinessTypes(Context ctx, boolean topOnly) throws MatrixException {
		KernelStore s = ctx.kernel();
		BusinessTypeList l = new BusinessTypeList();
		synchronized (s) {
			for (KernelStore.TypeDef t : s.types.values()) {
				if (!topOnly || t.parent == null) {
					l.add(new BusinessType(t.name, null));
				}
			}
		}
		return l;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BusinessType && ((BusinessType) o).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}

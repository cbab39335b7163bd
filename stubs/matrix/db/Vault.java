// Stand-in for the PLM kernel client API (not the real product): a vault of the kernel's schema.
package matrix.db;

import matrix.util.MatrixException;

public class Vault {
	private final String name;

	public Vault(String name) {
		this.name = name == null ? "" : name;
	}

	public String getName() {
		return name;
	}

	public void open(Context ctx) throws MatrixException {
		if (!ctx.kernel().vaults.containsKey(name)) {
			throw new MatrixException("Vault '" + name + "' does not exist");
		}
	}

	/** The names of every vault of the store. */
	public static matrix.util.StringList getVaults(Context ctx, boolean local, boolean names) throws MatrixException {
		matrix.util.StringList l = new matrix.util.StringList();
		for (Vault v : getVaults(ctx, local)) {
			l.add(v.getName());
		}
		return l;
	}

	/** Every vault of the store. */
	public static VaultList getVaults(Context ctx, boolean local) throws MatrixException {
		VaultList l = new VaultList();
		KernelStore s = ctx.kernel();
		synchronized (s) {
			for (String v : s.vaults.keySet()) {
				l.add(new Vault(v));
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
		return o instanceof Vault && ((Vault) o).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}

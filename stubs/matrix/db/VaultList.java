// Stand-in for the PLM kernel client API (not the real product): a list of vaults.
package matrix.db;

public class VaultList extends matrix.util.List<Vault> {
	private static final long serialVersionUID = 1L;

	public VaultList() {
		super();
	}
}

// Stand-in for the platform's policy chooser (not the real product): what the chooser is asked for: the vault to
// create an object in, or the vaults to query.
package com.lanvebex.vplmpolicy.chooser;

public final class PLMChooserType {
	private PLMChooserType() {
	}

	/** Questions answered by one vault. */
	public enum VaultOperation {
		CREATION
	}

	/** Questions answered by a list of vaults. */
	public enum VaultListOperation {
		QUERY
	}

	public static final VaultOperation TYPE_VAULT = VaultOperation.CREATION;
	public static final VaultListOperation TYPE_QUERY_VAULTS = VaultListOperation.QUERY;
}

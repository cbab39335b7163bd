// Stand-in for the PLM kernel client API (not the real product): a row of a flat table of the KernelStore.
package matrix.db;

public class FlatTableRow {
	/** Which rows a query sees: the session's view or the whole table. */
	public enum TableScope {
		VIEWSCOPE, GLOBALSCOPE
	}

	protected final String table;
	protected final String rowuuid;

	public FlatTableRow(String table, String rowuuid) {
		this.table = table;
		this.rowuuid = rowuuid;
	}
}

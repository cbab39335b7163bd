// Stand-in for the PLM kernel client API (not the real product): a query on the rows of a flat table (by row uuids),
// with the columns to read.
package matrix.db;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class FlatTableRowQueryParams {
	private String table = "";
	private FlatTableRow.TableScope scope = FlatTableRow.TableScope.VIEWSCOPE;
	private short pageSize;
	private StringList rowuuids;
	private StringList selects = new StringList();

	public static FlatTableRowQueryParams getParams() {
		return new FlatTableRowQueryParams();
	}

	public FlatTableRowQueryParams setFlatTableName(String v) {
		table = v;
		return this;
	}

	public FlatTableRowQueryParams setTableScope(FlatTableRow.TableScope v) {
		scope = v;
		return this;
	}

	public FlatTableRowQueryParams setPageSize(short v) {
		pageSize = v;
		return this;
	}

	public FlatTableRowQueryParams setRowuuids(StringList v) {
		rowuuids = v;
		return this;
	}

	public FlatTableRowQueryParams setSelectStatements(StringList v) {
		selects = v == null ? new StringList() : v;
		return this;
	}

	/** Runs the query: the rows of the table (those of the uuids given, in their order). */
	public FlatTableRowQueryIterator exec(Context ctx) throws MatrixException {
		KernelStore s = ctx.kernel();
		List<FlatTableRowWithSelect> out = new ArrayList<>();
		synchronized (s) {
			Map<String, Map<String, String>> rows = s.flatTables.get(table);
			if (rows != null) {
				if (rowuuids == null) {
					for (Map.Entry<String, Map<String, String>> e : rows.entrySet()) {
						out.add(new FlatTableRowWithSelect(table, e.getValue().getOrDefault("rowuuid", e.getKey()), e.getValue(), selects));
					}
				} else {
					for (String u : rowuuids) {
						Map<String, String> row = rows.get(u);
						if (row == null) {
							row = rows.get(KernelMql.DETAIL_KEY + u); // a detail row of that uuid
						}
						if (row != null) {
							out.add(new FlatTableRowWithSelect(table, u, row, selects));
						}
					}
				}
			}
		}
		return new FlatTableRowQueryIterator(out);
	}
}

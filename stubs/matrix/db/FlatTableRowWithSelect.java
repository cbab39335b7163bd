// Stand-in for the PLM kernel client API (not the real product): a flat table row with the values of the selects
// asked (column[NAME]).
package matrix.db;

import java.util.LinkedHashMap;
import java.util.Map;

public class FlatTableRowWithSelect extends FlatTableRow {
	private final Map<String, String> values = new LinkedHashMap<>();

	FlatTableRowWithSelect(String table, String rowuuid, Map<String, String> row, java.util.List<String> selects) {
		super(table, rowuuid);
		for (String sel : selects) {
			values.put(sel, KernelMql.flatValue(row, sel));
		}
	}

	/** The value of a select; null when it was not asked. */
	public String getSelectData(String select) {
		return values.get(select);
	}
}

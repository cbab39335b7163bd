// Stand-in for the PLM kernel client API (not the real product): the values of the selects asked on one object.
package matrix.db;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.util.StringList;

final class SelectData {
	final Map<String, List<String>> values = new LinkedHashMap<>();

	static SelectData of(Context ctx, KernelStore s, KernelStore.Item it, List<String> selects) {
		SelectData d = new SelectData();
		if (selects != null) {
			for (String sel : selects) {
				d.values.put(sel, KernelSelect.eval(s, ctx, it, sel));
			}
		}
		return d;
	}

	/** First value of a select, "" when it has none. */
	String first(String select) {
		List<String> v = values.get(select);
		return v == null || v.isEmpty() ? "" : v.get(0);
	}

	/** Every value of a select, null when it has none. */
	StringList list(String select) {
		List<String> v = values.get(select);
		return v == null || v.isEmpty() ? null : new StringList(v);
	}

	StringList keys() {
		return new StringList(values.keySet());
	}
}

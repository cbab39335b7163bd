// Stand-in for the PLM kernel client API (not the real product): the values of the selects asked on one object.
package matrix.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.util.StringList;

final class SelectData {
	final Map<String, List<String>> values = new LinkedHashMap<>();
	/** One key / value pair a value, in select order (a select without value gives its key with ""). */
	final List<String> pairKeys = new ArrayList<>();
	final List<String> pairValues = new ArrayList<>();
	/** Per pair: 0 when the select gave no value, 1 for a (string) value. */
	final List<Short> pairTypes = new ArrayList<>();

	static SelectData of(Context ctx, KernelStore s, KernelStore.Item it, List<String> selects) {
		SelectData d = new SelectData();
		if (selects != null) {
			for (String sel : selects) {
				String t = sel.trim();
				if (it instanceof KernelStore.Bus && (t.startsWith("from.") || t.startsWith("to."))) {
					// the kernel gives from.X / to.X per relationship type, as from[TYPE].X / to[TYPE].X
					boolean from = t.startsWith("from.");
					String rest = t.substring(from ? 5 : 3);
					Set<String> relTypes = new LinkedHashSet<>();
					for (KernelStore.Rel r : from ? s.relsFrom(it.id) : s.relsTo(it.id)) {
						relTypes.add(r.type);
					}
					List<String> all = new ArrayList<>();
					for (String rt : relTypes) {
						String key = (from ? "from[" : "to[") + rt + "]." + rest;
						List<String> v = KernelSelect.eval(s, ctx, it, key);
						d.values.put(key, v);
						all.addAll(v);
						d.addPairs(key, v);
					}
					d.values.put(sel, all);
					if (relTypes.isEmpty()) {
						d.addPairs(sel, all);
					}
					continue;
				}
				if (t.equals("attribute[].value") || t.equals("attribute[]")) {
					// every attribute of the object: one key attribute[NAME].value each (and its .size)
					for (String a : s.itemAttributes(it)) {
						String key = "attribute[" + a + "].value";
						List<String> v = KernelSelect.eval(s, ctx, it, key);
						d.values.put(key, v);
						d.addPairs(key, v);
						List<String> size = KernelSelect.eval(s, ctx, it, "attribute[" + a + "].size");
						d.values.put("attribute[" + a + "].size", size);
						d.values.put(key + ".size", size);
					}
					continue;
				}
				List<String> v = KernelSelect.eval(s, ctx, it, sel);
				d.values.put(sel, v);
				d.addPairs(sel, v);
			}
		}
		return d;
	}

	private void addPairs(String key, List<String> v) {
		if (v.isEmpty()) {
			pairKeys.add(key);
			pairValues.add("");
			pairTypes.add((short) 0);
		}
		for (String x : v) {
			pairKeys.add(key);
			pairValues.add(x);
			pairTypes.add((short) 1);
		}
	}

	/** The value of a select; several values are joined by \u0007 (the kernel's value separator), "" when none. */
	String value(String select) {
		List<String> v = values.get(select);
		return v == null || v.isEmpty() ? "" : String.join("\u0007", v);
	}

	/**
	 * Every value of a select; a select that was asked but gave no value gives an empty list (it is among the keys),
	 * a select that was not asked gives null.
	 */
	StringList list(String select) {
		List<String> v = values.get(select);
		return v == null ? null : new StringList(v);
	}

	/** True when the select was asked and gave at least one value. */
	boolean hasValue(String select) {
		List<String> v = values.get(select);
		return v != null && !v.isEmpty();
	}

	StringList keys() {
		return new StringList(pairKeys);
	}

	StringList pairValues() {
		return new StringList(pairValues);
	}

	/** The kind of each value of getSelectKeys: 0 no value, 1 a string (the stand-in's values are strings). */
	short[] types() {
		short[] t = new short[pairTypes.size()];
		for (int i = 0; i < t.length; i++) {
			t[i] = pairTypes.get(i);
		}
		return t;
	}

	/** Sets the values of a select (objects built by the caller). */
	void put(String select, List<String> v) {
		values.put(select, new ArrayList<>(v));
		addPairs(select, v);
	}
}

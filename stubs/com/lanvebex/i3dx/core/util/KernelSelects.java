// Stand-in for the platform's i3dx data fetching (not the real product): relationships and paths of the kernel
// stand-in with the values of the selects asked, resolved by the kernel stand-in's select evaluation.
package com.lanvebex.i3dx.core.util;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.KernelSelect;
import matrix.db.KernelStore;
import matrix.db.PathWithSelect;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

final class KernelSelects {

	private KernelSelects() {
	}

	/** The values of the selects on one stored item. */
	static Map<String, List<String>> values(Context ctx, KernelStore.Item item, List<String> selects) throws MatrixException {
		Map<String, List<String>> values = new LinkedHashMap<>();
		KernelStore store = ctx.kernel();
		for (String select : selects) {
			values.put(select, KernelSelect.eval(store, ctx, item, select));
		}
		return values;
	}

	static String first(Map<String, List<String>> values, String select) {
		List<String> v = values.get(select);
		return v == null || v.isEmpty() ? "" : v.get(0);
	}

	static StringList list(Map<String, List<String>> values, String select) {
		List<String> v = values.get(select);
		return v == null || v.isEmpty() ? null : new StringList(v);
	}

	/** A stored relationship with its select values. */
	static final class Rel extends RelationshipWithSelect {
		private final Map<String, List<String>> values;

		Rel(Context ctx, KernelStore.Rel rel, List<String> selects) throws MatrixException {
			super(rel.id);
			this.typeName = rel.type;
			this.values = values(ctx, rel, selects);
		}

		@Override
		public String getSelectData(String select) {
			return first(values, select);
		}

		@Override
		public StringList getSelectDataList(String select) {
			return list(values, select);
		}

		@Override
		public StringList getSelectKeys() {
			return new StringList(values.keySet());
		}
	}

	/** A stored path with the select values worked out for it. */
	static final class Path extends PathWithSelect {
		private final Map<String, List<String>> values;

		Path(String id, Map<String, List<String>> values) {
			super(id);
			this.values = values;
		}

		@Override
		public String getSelectData(String select) {
			return first(values, select);
		}

		@Override
		public StringList getSelectDataList(String select) {
			return list(values, select);
		}
	}
}

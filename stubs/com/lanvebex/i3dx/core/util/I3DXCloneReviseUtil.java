// Stand-in for the platform's i3dx clone / revise helpers (not the real product): fetches business objects and
// relationships of the kernel stand-in with their select values, keyed by the id given or by a select's value;
// an id that names nothing fails with ERR000:OBJECT_NOT_FOUND (parameter: the id).
package com.lanvebex.i3dx.core.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

public final class I3DXCloneReviseUtil {

	public static final String OBJECT_NOT_FOUND = "ERR000:OBJECT_NOT_FOUND";

	private I3DXCloneReviseUtil() {
	}

	/** The business objects of the ids with the selects, keyed by id. */
	public static Map<String, BusinessObjectWithSelect> fetchBosContent(Context ctx, Collection<String> ids, StringList selects)
			throws MatrixException {
		return fetchBosContent(ctx, ids, selects, null);
	}

	/** The business objects of the ids with the selects, keyed by the value of keySelect (by id when null). */
	public static Map<String, BusinessObjectWithSelect> fetchBosContent(Context ctx, Collection<String> ids, StringList selects,
			String keySelect) throws MatrixException {
		StringList all = withKey(selects, keySelect);
		Map<String, BusinessObjectWithSelect> result = new LinkedHashMap<>();
		KernelStore store = ctx.kernel();
		for (String id : new LinkedHashSet<>(ids)) {
			if (id == null || store.bus(id) == null) {
				throw notFound(id);
			}
			BusinessObjectWithSelect bo = new BusinessObject(id).select(ctx, all);
			result.put(keySelect == null ? id : bo.getSelectData(keySelect), bo);
		}
		return result;
	}

	/** The relationships of the ids with the selects, keyed by id. */
	public static Map<String, RelationshipWithSelect> fetchRelsContent(Context ctx, Collection<String> ids, StringList selects)
			throws MatrixException {
		return fetchRelsContent(ctx, ids, selects, null);
	}

	/** The relationships of the ids with the selects, keyed by the value of keySelect (by id when null). */
	public static Map<String, RelationshipWithSelect> fetchRelsContent(Context ctx, Collection<String> ids, StringList selects,
			String keySelect) throws MatrixException {
		StringList all = withKey(selects, keySelect);
		Map<String, RelationshipWithSelect> result = new LinkedHashMap<>();
		KernelStore store = ctx.kernel();
		for (String id : new LinkedHashSet<>(ids)) {
			KernelStore.Rel rel = id == null ? null : store.rel(id);
			if (rel == null) {
				throw notFound(id);
			}
			RelationshipWithSelect r = new KernelSelects.Rel(ctx, rel, all);
			result.put(keySelect == null ? id : r.getSelectData(keySelect), r);
		}
		return result;
	}

	private static StringList withKey(StringList selects, String keySelect) {
		List<String> all = new ArrayList<>(selects == null ? new StringList() : selects);
		if (keySelect != null && !all.contains(keySelect)) {
			all.add(keySelect);
		}
		return new StringList(all);
	}

	private static I3DXCloneReviseException notFound(String id) {
		return new I3DXCloneReviseException("Object " + id + " not found", OBJECT_NOT_FOUND, null, id);
	}
}

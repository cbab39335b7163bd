// Stand-in for the platform's set expand API (not the real product): one expansion step from a set of root
// objects of the kernel stand-in: the objects at the to-end of the roots' relationships of the given types, kept
// when their type is one of the given types (or a sub type), their vault matches the vault pattern and the where
// clause holds; each object once, with the values of the selects asked.
package com.calnera.expand;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.KernelSelect;
import matrix.db.KernelStore;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class SetExpand {

	private final Context context;

	public SetExpand(Context context) {
		this.context = context;
	}

	/**
	 * @param rootIds      ids or physical ids of the roots
	 * @param objectTypes  types of the objects to reach (sub types included; null or empty: any)
	 * @param relPatterns  relationship types or comma lists / patterns of them (null or empty: any)
	 * @param selects      selects read on each object reached
	 * @param objectWhere  where clause the objects must meet (null or empty: none)
	 * @param vaultPattern comma list of vault patterns (null or empty: any)
	 */
	public SetExpandIterator expand(Collection<String> rootIds, Collection<String> objectTypes, Collection<String> relPatterns,
			Collection<String> selects, String objectWhere, String vaultPattern) throws MatrixException {
		KernelStore store = context.kernel();
		KernelSelect.Where where = objectWhere == null || objectWhere.trim().isEmpty() ? null : KernelSelect.parseWhere(objectWhere);
		Map<String, KernelStore.Bus> reached = new LinkedHashMap<>();
		for (String root : rootIds) {
			KernelStore.Bus from = find(store, root);
			if (from == null) {
				continue;
			}
			for (KernelStore.Rel rel : store.relsFrom(from.id)) {
				KernelStore.Bus to = store.bus(rel.to);
				if (to == null || reached.containsKey(to.id) || !relTypeMatches(store, rel.type, relPatterns)
						|| !typeMatches(store, to.type, objectTypes) || !KernelSelect.matchesList(vaultPattern, to.vault)) {
					continue;
				}
				if (where == null || where.test(store, context, to)) {
					reached.put(to.id, to);
				}
			}
		}
		StringList sel = new StringList(selects == null ? new ArrayList<>() : new ArrayList<>(selects));
		List<BusinessObjectWithSelect> out = new ArrayList<>();
		for (KernelStore.Bus b : reached.values()) {
			out.add(new BusinessObject(b.id).select(context, sel));
		}
		return new SetExpandIterator(out);
	}

	/** The object of an id or a physical id. */
	private static KernelStore.Bus find(KernelStore store, String id) {
		KernelStore.Bus b = store.bus(id);
		if (b != null || id == null) {
			return b;
		}
		synchronized (store) {
			for (KernelStore.Bus c : store.buses.values()) {
				if (id.equals(c.physicalid)) {
					return c;
				}
			}
		}
		return null;
	}

	private static boolean typeMatches(KernelStore store, String type, Collection<String> types) {
		if (types == null || types.isEmpty()) {
			return true;
		}
		for (String t : types) {
			if (t != null && store.isKindOf(type, t)) {
				return true;
			}
		}
		return false;
	}

	private static boolean relTypeMatches(KernelStore store, String type, Collection<String> patterns) {
		if (patterns == null || patterns.isEmpty()) {
			return true;
		}
		for (String list : patterns) {
			if (list == null) {
				continue;
			}
			for (String p : list.split(",")) {
				p = p.trim();
				if (p.isEmpty()) {
					continue;
				}
				if ((p.contains("*") || p.contains("?")) ? KernelSelect.glob(p, type, false) : store.isKindOf(type, p)) {
					return true;
				}
			}
		}
		return false;
	}
}

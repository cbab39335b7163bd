// Stand-in for the platform's application framework (not the real product): a business object with the
// framework's helpers, on the kernel stand-in's store: kind-of test and the objects related to it (expanded from
// the store's connections, with the selected values of each object and connection).
package com.calnera.apps.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.calnera.apps.domain.util.MapList;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.KernelSelect;
import matrix.db.KernelStore;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class DomainObject extends BusinessObject {

	public DomainObject(String objectId) {
		super(objectId);
	}

	public DomainObject(BusinessObject object) {
		super(object);
	}

	/** True when the object's type is the type or derives from it. */
	public boolean isKindOf(Context context, String type) throws MatrixException {
		String own = getInfo(context, "type");
		return type != null && !type.isEmpty() && context.kernel().isKindOf(own, type);
	}

	/**
	 * The objects connected to this one by relationships of relPattern, of types typePattern (comma lists, "*" for
	 * all; names take their sub types): getFrom follows the connections this object is the from end of, getTo those
	 * it is the to end of. recurse levels deep (0: all levels); objectWhere / relWhere filter the objects / connections
	 * reached; limit caps the rows (0: no cap). A row holds the objectSelects and relSelects (a String, or a StringList
	 * when the select gives several values) and "id", "level", "relationship", "id[connection]" and "direction".
	 */
	public MapList getRelatedObjects(Context context, String relPattern, String typePattern, StringList objectSelects,
			StringList relSelects, boolean getTo, boolean getFrom, short recurse, String objectWhere, String relWhere, int limit)
			throws MatrixException {
		KernelStore s = context.kernel();
		KernelSelect.Where objWhere = KernelSelect.parseWhere(objectWhere);
		KernelSelect.Where connWhere = KernelSelect.parseWhere(relWhere);
		MapList out = new MapList();
		Set<String> seen = new HashSet<>();
		String start = getObjectId(context);
		seen.add(start);
		List<String> level = new ArrayList<>();
		level.add(start);
		for (int depth = 1; !level.isEmpty() && (recurse <= 0 || depth <= recurse); depth++) {
			List<String> next = new ArrayList<>();
			for (String id : level) {
				List<Object[]> steps = new ArrayList<>();
				if (getFrom) {
					for (KernelStore.Rel r : s.relsFrom(id)) {
						steps.add(new Object[] { r, r.to, "from" });
					}
				}
				if (getTo) {
					for (KernelStore.Rel r : s.relsTo(id)) {
						steps.add(new Object[] { r, r.from, "to" });
					}
				}
				for (Object[] step : steps) {
					KernelStore.Rel r = (KernelStore.Rel) step[0];
					KernelStore.Bus b = s.bus((String) step[1]);
					if (b == null || !matches(s, relPattern, r.type) || !matches(s, typePattern, b.type)
							|| !connWhere.test(s, context, r) || !objWhere.test(s, context, b)) {
						continue;
					}
					Map<String, Object> row = new HashMap<>();
					row.put("id", b.id);
					row.put("level", String.valueOf(depth));
					row.put("relationship", r.type);
					row.put("id[connection]", r.id);
					row.put("direction", step[2]);
					put(row, s, context, b, objectSelects);
					put(row, s, context, r, relSelects);
					out.add(row);
					if (limit > 0 && out.size() >= limit) {
						return out;
					}
					if (seen.add(b.id)) {
						next.add(b.id);
					}
				}
			}
			level = next;
		}
		return out;
	}

	private static void put(Map<String, Object> row, KernelStore s, Context context, KernelStore.Item it, StringList selects) {
		if (selects == null) {
			return;
		}
		for (String sel : selects) {
			List<String> v = KernelSelect.eval(s, context, it, sel);
			row.put(sel, v.size() == 1 ? v.get(0) : v.isEmpty() ? "" : new StringList(v));
		}
	}

	/** True when the name matches the comma list: "*" or globs by name, plain names with their sub types. */
	private static boolean matches(KernelStore s, String patterns, String name) {
		if (patterns == null || patterns.trim().isEmpty()) {
			return true;
		}
		for (String p : patterns.split(",")) {
			p = p.trim();
			if (p.contains("*") || p.contains("?") ? KernelSelect.glob(p, name, false) : s.isKindOf(name, p)) {
				return true;
			}
		}
		return false;
	}
}

// Stand-in for the PLM kernel client API (not the real product): a query on paths (type, vault of the owner, where
// clause, and a criterion on the elements: starts / ends with / contains any of some objects, starts with a sequence).
package matrix.db;

import java.util.ArrayList;
import java.util.List;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class PathQuery {
	/** How the elements given match a path's elements. */
	public enum QueryKind {
		STARTS_WITH_ANY, ENDS_WITH_ANY, CONTAINS_ANY, STARTS_WITH_SEQUENCE, CONTAINS_SEQUENCE
	}

	public static final QueryKind STARTS_WITH_ANY = QueryKind.STARTS_WITH_ANY;
	public static final QueryKind ENDS_WITH_ANY = QueryKind.ENDS_WITH_ANY;
	public static final QueryKind CONTAINS_ANY = QueryKind.CONTAINS_ANY;
	public static final QueryKind STARTS_WITH_SEQUENCE = QueryKind.STARTS_WITH_SEQUENCE;
	public static final QueryKind CONTAINS_SEQUENCE = QueryKind.CONTAINS_SEQUENCE;

	private String type = "*";
	private String vault = "*";
	private String where = "";
	private QueryKind kind;
	private final List<String> criterion = new ArrayList<>();

	public void setPathType(String type) {
		this.type = type;
	}

	public void setVaultPattern(String vault) {
		this.vault = vault;
	}

	public void setWhereExpression(String where) {
		this.where = where == null ? "" : where;
	}

	/** Elements (ids or physical ids) for an "any" criterion. */
	public void setCriterion(QueryKind kind, List<?> ids) {
		this.kind = kind;
		criterion.clear();
		for (Object o : ids) {
			criterion.add(String.valueOf(o));
		}
	}

	/** Elements (ids or physical ids) for a sequence criterion. */
	public void setCriteria(QueryKind kind, List<?> ids) {
		setCriterion(kind, ids);
	}

	private boolean matchesCriterion(KernelStore s, KernelStore.PathObj p) {
		if (kind == null || criterion.isEmpty()) {
			return true;
		}
		List<String> wanted = new ArrayList<>();
		for (String c : criterion) {
			KernelStore.Item it = s.item(c);
			wanted.add(it == null ? c : it.id);
		}
		List<String> el = p.elements;
		switch (kind) {
		case STARTS_WITH_ANY:
			return !el.isEmpty() && wanted.contains(el.get(0));
		case ENDS_WITH_ANY:
			return !el.isEmpty() && wanted.contains(el.get(el.size() - 1));
		case CONTAINS_ANY:
			for (String e : el) {
				if (wanted.contains(e)) {
					return true;
				}
			}
			return false;
		case STARTS_WITH_SEQUENCE:
			return el.size() >= wanted.size() && el.subList(0, wanted.size()).equals(wanted);
		case CONTAINS_SEQUENCE:
			return java.util.Collections.indexOfSubList(el, wanted) >= 0;
		default:
			return true;
		}
	}

	List<KernelStore.PathObj> find(Context ctx, KernelStore s) throws MatrixException {
		KernelSelect.Where w = KernelSelect.parseWhere(where);
		List<KernelStore.PathObj> out = new ArrayList<>();
		synchronized (s) {
			for (KernelStore.PathObj p : s.paths.values()) {
				if (type != null && !"*".equals(type) && !KernelSelect.typeMatches(s, p.type, type)) {
					continue;
				}
				KernelStore.Item owner = s.item(p.ownerId);
				String ownerVault = owner instanceof KernelStore.Bus ? ((KernelStore.Bus) owner).vault : null;
				if (ownerVault != null && vault != null && !"*".equals(vault) && !vault.isEmpty()
						&& !KernelSelect.matchesList(vault, ownerVault)) {
					continue;
				}
				if (matchesCriterion(s, p) && w.test(s, ctx, p)) {
					out.add(p);
				}
			}
		}
		return out;
	}

	/** ownerSelects: selects on the path too (owner.… forms). */
	public PathQueryIterator getIterator(Context ctx, StringList selects, short pageSize, StringList ownerSelects)
			throws MatrixException {
		StringList all = new StringList(selects == null ? new StringList() : selects);
		if (ownerSelects != null) {
			for (String sel : ownerSelects) {
				if (!all.contains(sel)) {
					all.add(sel);
				}
			}
		}
		return new PathQueryIterator(ctx, find(ctx, ctx.kernel()), all);
	}

	public PathQueryIterator getIterator(Context ctx, StringList selects, short pageSize, StringList ownerSelects,
			boolean lenient) throws MatrixException {
		return getIterator(ctx, selects, pageSize, ownerSelects);
	}
}

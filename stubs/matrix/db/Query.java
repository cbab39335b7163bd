// Stand-in for the PLM kernel client API (not the real product): a business object query (type, name, revision,
// vault, owner patterns and a where clause), run on the KernelStore of the context.
package matrix.db;

import java.util.ArrayList;
import java.util.List;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class Query {
	private String name = "";
	private String type = "*";
	private String busName = "*";
	private String revision = "*";
	private String vault = "*";
	private String owner = "*";
	private String where = "";
	/** Derived types are found too unless setExpandType(false) is called. */
	private boolean expandType = true;
	private int limit;
	private boolean caseSensitive = true;

	public Query() {
	}

	public void open(Context ctx) throws MatrixException {
	}

	public void close(Context ctx) throws MatrixException {
	}

	public void setBusinessObjectType(String type) {
		this.type = type;
	}

	public void setBusinessObjectName(String name) {
		this.busName = name;
	}

	public void setBusinessObjectRevision(String revision) {
		this.revision = revision;
	}

	public void setVaultPattern(String vault) {
		this.vault = vault;
	}

	public void setOwnerPattern(String owner) {
		this.owner = owner;
	}

	public void setWhereExpression(String where) {
		this.where = where;
	}

	public void setExpandType(boolean expandType) {
		this.expandType = expandType;
	}

	public String getBusinessObjectType() {
		return type;
	}

	public String getVaultPattern() {
		return vault;
	}

	public String getWhereExpression() {
		return where;
	}

	public boolean getExpandTypes() {
		return expandType;
	}

	public short getObjectLimit() {
		return (short) limit;
	}

	public void setObjectLimit(short limit) {
		this.limit = limit;
	}

	/** false: the name / revision patterns match without regard to case. */
	public void setCaseSensitiveOverride(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	private boolean match(String patterns, String value) {
		if (caseSensitive) {
			return KernelSelect.matchesList(patterns, value);
		}
		for (String p : patterns.split(",")) {
			if (KernelSelect.glob(p.trim(), value, false)) {
				return true;
			}
		}
		return false;
	}

	private static boolean all(String pattern) {
		return pattern == null || pattern.isEmpty() || "*".equals(pattern);
	}

	/** The stored objects that the query finds, in store order. */
	List<KernelStore.Bus> find(Context ctx, KernelStore s) throws MatrixException {
		KernelSelect.Where w = KernelSelect.parseWhere(where);
		List<KernelStore.Bus> out = new ArrayList<>();
		synchronized (s) {
			for (String v : all(vault) ? new String[0] : vault.split(",")) {
				if (!v.contains("*") && !v.contains("?") && !s.vaults.containsKey(v.trim())) {
					throw new MatrixException("Vault '" + v.trim() + "' does not exist");
				}
			}
			for (KernelStore.Bus b : s.buses.values()) {
				boolean typeOk = all(type) || KernelSelect.matchesList(type, b.type)
						|| (expandType && KernelSelect.typeMatches(s, b.type, type));
				if (typeOk && (all(busName) || match(busName, b.name))
						&& (all(revision) || match(revision, b.revision))
						&& (all(vault) || KernelSelect.matchesList(vault, b.vault))
						&& (all(owner) || KernelSelect.matchesList(owner, b.owner)) && w.test(s, ctx, b)) {
					out.add(b);
					if (limit > 0 && out.size() >= limit) {
						break;
					}
				}
			}
		}
		return out;
	}

	/**
	 * In this stub pageSize is ignored: find collects all matches (up to the object limit) before
	 * the iterator is built, and the iterator only reads select values as it advances. The
	 * library's iterator instead fetches results from the server in pages of pageSize.
	 */
	public QueryIterator getIterator(Context ctx, StringList selects, short pageSize) throws MatrixException {
		return new QueryIterator(ctx, find(ctx, ctx.kernel()), selects);
	}

	/** orderBy: selects to sort on, "-select" for descending. */
	public QueryIterator getIterator(Context ctx, StringList selects, short pageSize, StringList orderBy) throws MatrixException {
		KernelStore s = ctx.kernel();
		return new QueryIterator(ctx, sorted(ctx, s, find(ctx, s), orderBy), selects);
	}

	public QueryIterator getIterator(Context ctx, StringList selects, short pageSize, StringList orderBy, boolean lenient)
			throws MatrixException {
		return getIterator(ctx, selects, pageSize, orderBy);
	}

	/** Items sorted on the first values of some selects ("-select" descending). */
	static <T extends KernelStore.Item> List<T> sorted(Context ctx, KernelStore s, List<T> items, List<String> orderBy) {
		if (orderBy == null || orderBy.isEmpty()) {
			return items;
		}
		List<T> out = new ArrayList<>(items);
		out.sort((a, b) -> {
			for (String o : orderBy) {
				boolean desc = o.startsWith("-");
				String sel = o.startsWith("-") || o.startsWith("+") ? o.substring(1) : o;
				List<String> va = KernelSelect.eval(s, ctx, a, sel);
				List<String> vb = KernelSelect.eval(s, ctx, b, sel);
				int c = KernelSelect.cmp(va.isEmpty() ? "" : va.get(0), vb.isEmpty() ? "" : vb.get(0));
				if (c != 0) {
					return desc ? -c : c;
				}
			}
			return 0;
		});
		return out;
	}

	/** The objects found with their select values, all read at once. */
	public BusinessObjectWithSelectList selectTmp(Context ctx, StringList selects) throws MatrixException {
		return select(ctx, selects);
	}

	public BusinessObjectWithSelectList select(Context ctx, StringList selects) throws MatrixException {
		BusinessObjectWithSelectList l = new BusinessObjectWithSelectList();
		for (KernelStore.Bus b : find(ctx, ctx.kernel())) {
			l.add(BusinessObjectWithSelect.of(ctx, b, selects));
		}
		return l;
	}
}

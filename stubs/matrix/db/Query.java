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
	private boolean expandType;
	private int limit;

	public Query() {
	}

	public Query(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void open(Context ctx) {
	}

	public void close(Context ctx) {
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

	public void setObjectLimit(int limit) {
		this.limit = limit;
	}

	private static boolean all(String pattern) {
		return pattern == null || pattern.isEmpty() || "*".equals(pattern);
	}

	/** The stored objects that the query finds, in store order. */
	List<KernelStore.Bus> find(Context ctx, KernelStore s) throws MatrixException {
		KernelSelect.Where w = KernelSelect.parseWhere(where);
		List<KernelStore.Bus> out = new ArrayList<>();
		synchronized (s) {
			for (KernelStore.Bus b : s.buses.values()) {
				boolean typeOk = all(type) || KernelSelect.matchesList(type, b.type)
						|| (expandType && KernelSelect.typeMatches(s, b.type, type));
				if (typeOk && (all(busName) || KernelSelect.matchesList(busName, b.name))
						&& (all(revision) || KernelSelect.matchesList(revision, b.revision))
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

	public QueryIterator getIterator(Context ctx, StringList selects, short pageSize) throws MatrixException {
		return new QueryIterator(ctx, find(ctx, ctx.kernel()), selects);
	}

	public BusinessObjectWithSelectList select(Context ctx, StringList selects) throws MatrixException {
		BusinessObjectWithSelectList l = new BusinessObjectWithSelectList();
		for (KernelStore.Bus b : find(ctx, ctx.kernel())) {
			l.add(BusinessObjectWithSelect.of(ctx, b, selects));
		}
		return l;
	}
}

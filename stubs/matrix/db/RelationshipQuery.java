// Stand-in for the PLM kernel client API (not the real product): a query on connections (type pattern, vault of
// the ends, where clause), run on the KernelStore of the context.
package matrix.db;

import java.util.ArrayList;
import java.util.List;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class RelationshipQuery {
	private String type = "*";
	private String vault = "*";
	private String where = "";
	private int limit;

	public void open(Context ctx) {
	}

	public void close(Context ctx) {
	}

	public String getRelationshipType() {
		return type;
	}

	public String getVaultPattern() {
		return vault;
	}

	public String getWhereExpression() {
		return where;
	}

	public short getObjectLimit() {
		return (short) limit;
	}

	public void setObjectLimit(short limit) {
		this.limit = limit;
	}

	/** Connections have no names: case sensitivity changes nothing. */
	public void setCaseSensitiveOverride(boolean caseSensitive) {
	}

	public void setRelationshipType(String type) {
		this.type = type;
	}

	public void setVaultPattern(String vault) {
		this.vault = vault;
	}

	public void setWhereExpression(String where) {
		this.where = where;
	}

	List<KernelStore.Rel> find(Context ctx, KernelStore s) throws MatrixException {
		KernelSelect.Where w = KernelSelect.parseWhere(where);
		List<KernelStore.Rel> out = new ArrayList<>();
		synchronized (s) {
			for (KernelStore.Rel r : s.rels.values()) {
				KernelStore.Bus from = s.bus(r.from);
				boolean vaultOk = "*".equals(vault) || vault == null || vault.isEmpty() || from == null
						|| KernelSelect.matchesList(vault, from.vault);
				if ((type == null || "*".equals(type) || KernelSelect.typeMatches(s, r.type, type)) && vaultOk
						&& w.test(s, ctx, r)) {
					out.add(r);
					if (limit > 0 && out.size() >= limit) {
						break;
					}
				}
			}
		}
		return out;
	}

	/**
	 * In this stub pageSize is ignored and all matching connections (up to the limit) are found at
	 * once. The library's iterator fetches them from the server in pages of that size.
	 */
	public RelationshipQueryIterator getIterator(Context ctx, StringList selects, short pageSize) throws MatrixException {
		return new RelationshipQueryIterator(ctx, find(ctx, ctx.kernel()), selects);
	}

	public RelationshipQueryIterator getIterator(Context ctx, StringList selects, short pageSize, StringList orderBy)
			throws MatrixException {
		KernelStore s = ctx.kernel();
		return new RelationshipQueryIterator(ctx, Query.sorted(ctx, s, find(ctx, s), orderBy), selects);
	}

	public RelationshipQueryIterator getIterator(Context ctx, StringList selects, short pageSize, StringList orderBy,
			boolean lenient) throws MatrixException {
		return getIterator(ctx, selects, pageSize, orderBy);
	}
}

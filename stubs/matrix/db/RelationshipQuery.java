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
				}
			}
		}
		return out;
	}

	public RelationshipQueryIterator getIterator(Context ctx, StringList selects, short pageSize) throws MatrixException {
		return new RelationshipQueryIterator(ctx, find(ctx, ctx.kernel()), selects);
	}
}

// Stand-in for the PLM kernel client API (not the real product): a business object query given in one chain
// (patterns, where clause, limit, selects), run by exec.
package matrix.db;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class QueryParams {
	private final Query query = new Query();
	private StringList selects = new StringList();
	private StringList orderBy;

	public static QueryParams getParams() {
		return new QueryParams();
	}

	public QueryParams setTypePattern(String v) {
		query.setBusinessObjectType(v);
		return this;
	}

	public QueryParams setVaultPattern(String v) {
		query.setVaultPattern(v);
		return this;
	}

	public QueryParams setWhereExpression(String v) {
		query.setWhereExpression(v);
		return this;
	}

	public QueryParams setExpandTypes(boolean v) {
		query.setExpandType(v);
		return this;
	}

	public QueryParams setFindLimit(short v) {
		query.setObjectLimit(v);
		return this;
	}

	public QueryParams setPageSize(int v) {
		return this;
	}

	public QueryParams setSelectStatements(StringList v) {
		selects = v == null ? new StringList() : v;
		return this;
	}

	/** $1-style substitution of the patterns: the stand-in's patterns are used as given. */
	public QueryParams setSubstitute(boolean v) {
		return this;
	}

	public QueryIterator exec(Context ctx) throws MatrixException {
		return query.getIterator(ctx, selects, (short) 0, orderBy);
	}
}

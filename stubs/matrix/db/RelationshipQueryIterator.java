// Stand-in for the PLM kernel client API (not the real product): pages through the result of a RelationshipQuery.
package matrix.db;

import java.util.List;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class RelationshipQueryIterator implements AutoCloseable {
	private final Context ctx;
	private final List<KernelStore.Rel> found;
	private final StringList selects;
	private int pos;

	RelationshipQueryIterator(Context ctx, List<KernelStore.Rel> found, StringList selects) {
		this.ctx = ctx;
		this.found = found;
		this.selects = selects;
	}

	public boolean hasNext() {
		return pos < found.size();
	}

	public RelationshipWithSelect next() throws MatrixException {
		if (!hasNext()) {
			throw new MatrixException("No more connections in the query result");
		}
		return RelationshipWithSelect.of(ctx, found.get(pos++), selects);
	}

	@Override
	public void close() {
		pos = found.size();
	}
}

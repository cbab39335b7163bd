// Stand-in for the PLM kernel client API (not the real product): pages through the paths a path query found.
package matrix.db;

import java.util.List;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class PathQueryIterator implements AutoCloseable {
	private final Context ctx;
	private final List<KernelStore.PathObj> found;
	private final StringList selects;
	private int pos;

	PathQueryIterator(Context ctx, List<KernelStore.PathObj> found, StringList selects) {
		this.ctx = ctx;
		this.found = found;
		this.selects = selects;
	}

	public boolean hasNext() {
		return pos < found.size();
	}

	public PathWithSelect next() throws MatrixException {
		if (!hasNext()) {
			throw new MatrixException("No more paths in the query result");
		}
		return PathWithSelect.of(ctx, found.get(pos++), selects);
	}

	@Override
	public void close() {
		pos = found.size();
	}
}

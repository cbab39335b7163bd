// Stand-in for the PLM kernel client API (not the real product): pages through the result of a Query; the select
// values of each object are read from the KernelStore when it is reached.
package matrix.db;

import java.util.Iterator;
import java.util.List;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class QueryIterator implements Iterable<BusinessObjectWithSelect>, AutoCloseable {
	private final Context ctx;
	private final List<KernelStore.Bus> found;
	private final StringList selects;
	private int pos;

	QueryIterator(Context ctx, List<KernelStore.Bus> found, StringList selects) {
		this.ctx = ctx;
		this.found = found;
		this.selects = selects;
	}

	public boolean hasNext() {
		return pos < found.size();
	}

	public BusinessObjectWithSelect next() throws MatrixException {
		if (!hasNext()) {
			throw new MatrixException("No more objects in the query result");
		}
		return BusinessObjectWithSelect.of(ctx, found.get(pos++), selects);
	}

	@Override
	public void close() {
		pos = found.size();
	}

	@Override
	public Iterator<BusinessObjectWithSelect> iterator() {
		return new Iterator<BusinessObjectWithSelect>() {
			@Override
			public boolean hasNext() {
				return QueryIterator.this.hasNext();
			}

			@Override
			public BusinessObjectWithSelect next() {
				try {
					return QueryIterator.this.next();
				} catch (MatrixException e) {
					throw new IllegalStateException(e);
				}
			}
		};
	}
}

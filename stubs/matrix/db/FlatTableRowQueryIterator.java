// Stand-in for the PLM kernel client API (not the real product): walks the rows a flat table query found.
package matrix.db;

import java.util.List;

import matrix.util.MatrixException;

public class FlatTableRowQueryIterator implements AutoCloseable {
	private final List<FlatTableRowWithSelect> rows;
	private int pos;

	FlatTableRowQueryIterator(List<FlatTableRowWithSelect> rows) {
		this.rows = rows;
	}

	public boolean hasNext() {
		return pos < rows.size();
	}

	public FlatTableRowWithSelect next() throws MatrixException {
		if (!hasNext()) {
			throw new MatrixException("No more rows");
		}
		return rows.get(pos++);
	}

	@Override
	public void close() {
		pos = rows.size();
	}
}

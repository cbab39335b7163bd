// Stand-in for the PLM kernel client API (not the real product): walks the connections an expansion reached.
package matrix.db;

import matrix.util.MatrixException;

public class ExpansionIterator implements AutoCloseable {
	private final RelationshipWithSelectList rels;
	private int pos;

	ExpansionIterator(RelationshipWithSelectList rels) {
		this.rels = rels;
	}

	public boolean hasNext() {
		return pos < rels.size();
	}

	public RelationshipWithSelect next() throws MatrixException {
		if (!hasNext()) {
			throw new MatrixException("No more connections in the expansion");
		}
		return rels.get(pos++);
	}

	@Override
	public void close() {
		pos = rels.size();
	}
}

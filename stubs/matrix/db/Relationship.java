// Stand-in for the PLM kernel client API (not the real product): a connection between two objects of the
// KernelStore, named by its id.
package matrix.db;

import matrix.util.MatrixException;

public class Relationship extends ErrorObject {
	protected String id;
	protected String typeName;

	public Relationship() {
	}

	public Relationship(String id) {
		this.id = id;
	}

	KernelStore.Rel resolve(Context ctx) throws MatrixException {
		KernelStore.Rel r = ctx.kernel().rel(id);
		if (r == null) {
			throw new MatrixException("Connection '" + id + "' does not exist");
		}
		typeName = r.type;
		return r;
	}

	public String getName() {
		return id;
	}

	public String getTypeName() {
		return typeName;
	}

	public void open(Context ctx) throws MatrixException {
		resolve(ctx);
	}

	public void close(Context ctx) throws MatrixException {
	}

	public void remove(Context ctx) throws MatrixException {
		ctx.kernel().delete(ctx, resolve(ctx));
	}

	@Override
	public String toString() {
		return id;
	}
}

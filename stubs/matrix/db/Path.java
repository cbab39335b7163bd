// Stand-in for the PLM kernel client API (not the real product): a path (semantic relation) of the KernelStore: an
// owner object and an ordered list of elements.
package matrix.db;

import matrix.util.MatrixException;

public class Path extends ErrorObject {
	protected String id;

	public Path() {
	}

	public Path(String id) {
		this.id = id;
	}

	KernelStore.PathObj resolve(Context ctx) throws MatrixException {
		KernelStore.PathObj p = ctx.kernel().path(id);
		if (p == null) {
			throw new MatrixException("Path '" + id + "' does not exist");
		}
		return p;
	}

	public String getName() {
		return id;
	}

	@Override
	public String toString() {
		return id;
	}
}

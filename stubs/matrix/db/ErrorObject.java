// Stand-in for the PLM kernel client API (not the real product): the base of the kernel's objects.
package matrix.db;

import matrix.util.MatrixException;

public class ErrorObject<T> {
	/** Reads the object from the kernel (objects, connections, paths override it). */
	public void open(Context ctx) throws MatrixException {
	}

	public void close(Context ctx) throws MatrixException {
	}

	/** The object's name: its name for an object, its id for a connection or a path. */
	public String getName() {
		return "";
	}
}

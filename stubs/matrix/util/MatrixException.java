// Stand-in for the PLM kernel client API (not the real product): the kernel's checked error.
package matrix.util;

public class MatrixException extends Exception {
	private static final long serialVersionUID = 1L;

	public MatrixException() {
		super();
	}

	public MatrixException(String message) {
		super(message);
	}

	public MatrixException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
	}

	public MatrixException(String message, Throwable cause) {
		super(message, cause);
	}
}

// Stand-in for the PLM kernel client API (not the real product): the kernel's checked error.
package matrix.util;

public class MatrixException extends Exception {
	private static final long serialVersionUID = 1L;

	private final StringBuilder extra = new StringBuilder();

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

	/** An error of a kernel method, with the kernel's error number. */
	public MatrixException(String methodName, short errorId) {
		super(methodName + ": error " + errorId);
	}

	/** Adds a line to the error's message. */
	public void addMessage(String message) {
		if (extra.length() > 0 || super.getMessage() != null) {
			extra.append('\n');
		}
		extra.append(message);
	}

	@Override
	public String getMessage() {
		String m = super.getMessage();
		return extra.length() == 0 ? m : (m == null ? "" : m) + extra;
	}

	/** This error wrapped in an unchecked exception, for code paths that cannot throw it. */
	public RuntimeException getRuntime() {
		return new MatrixRuntimeException(this);
	}

	/** An exception wrapped in an unchecked one; a wrapped MatrixException is unwrapped by getCause(). */
	public static RuntimeException makeRuntime(Exception e) {
		if (e instanceof RuntimeException) {
			return (RuntimeException) e;
		}
		return new MatrixRuntimeException(e);
	}

	/** The unchecked form of a kernel error. */
	public static class MatrixRuntimeException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public MatrixRuntimeException(Exception cause) {
			super(cause.getMessage(), cause);
		}
	}
}

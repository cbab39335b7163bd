// Stand-in for the platform's knowledge engine API (not the real product): a value that cannot be read as asked.
package com.lanvebex.knowledge_itfs;

public class KweValueException extends KweEvaluationException {
	private static final long serialVersionUID = 1L;

	public KweValueException(String message) {
		super(message);
	}

	public KweValueException(String message, Throwable cause) {
		super(message, cause);
	}
}

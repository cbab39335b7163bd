// Stand-in for the platform's knowledge engine API (not the real product): an error while evaluating knowledge code.
package com.lanvebex.knowledge_itfs;

public class KweEvaluationException extends Exception {
	private static final long serialVersionUID = 1L;

	public KweEvaluationException(String message) {
		super(message);
	}

	public KweEvaluationException(String message, Throwable cause) {
		super(message, cause);
	}
}

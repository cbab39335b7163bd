// Stand-in for the platform's small network library (not the real product): a text that is no URI.
package com.calnera.jsystem.net;

public class URISyntaxException extends Exception {
	private static final long serialVersionUID = 1L;

	public URISyntaxException(String message) {
		super(message);
	}
}

// Stand-in for the platform's XML library (not the real product): the document could not be read.
package com.calnera.jsystem.xml;

public class ReaderException extends Exception {
	private static final long serialVersionUID = 1L;

	public ReaderException(String message, Throwable cause) {
		super(message, cause);
	}
}

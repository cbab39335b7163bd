// Stand-in for the platform's web-service library (not the real product): a value could not be written as XML.
package com.calnera.jsystem.ws;

public class XmlSerializationException extends Exception {
	private static final long serialVersionUID = 1L;

	public XmlSerializationException(String message) {
		super(message);
	}
}

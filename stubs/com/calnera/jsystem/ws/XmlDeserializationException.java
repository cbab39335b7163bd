// Stand-in for the platform's web-service library (not the real product): a value could not be read from XML.
package com.calnera.jsystem.ws;

public class XmlDeserializationException extends Exception {
	private static final long serialVersionUID = 1L;

	public XmlDeserializationException(String message) {
		super(message);
	}
}

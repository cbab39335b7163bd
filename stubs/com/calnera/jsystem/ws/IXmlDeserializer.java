// Stand-in for the platform's web-service library (not the real product): reads one parameter value from XML; the
// stand-in's method calls need no deserializer of their own.
package com.calnera.jsystem.ws;

public interface IXmlDeserializer {
}

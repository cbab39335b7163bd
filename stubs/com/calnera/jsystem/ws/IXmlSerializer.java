// Stand-in for the platform's web-service library (not the real product): writes one parameter value as XML; the
// stand-in's method calls need no serializer of their own.
package com.calnera.jsystem.ws;

public interface IXmlSerializer {
}

// Stand-in for the platform's web-service client (not the real product): one call of a service method: inputs are
// written in order, invoke() sends them (a fault name, or null on success), outputs are read back in order.
package com.lanvebex.jsystem.ws;

import javax.xml.namespace.QName;

import com.calnera.jsystem.ws.IXmlDeserializer;
import com.calnera.jsystem.ws.IXmlSerializer;
import com.calnera.jsystem.ws.XmlDeserializationException;
import com.calnera.jsystem.ws.XmlSerializationException;
import com.calnera.jsystem.ws.widl.IParameter;

public interface IMethodCall {
	/** Java class names of the method's parameters of that direction. */
	String[] getParamJavaTypes(IParameter.Direction direction);

	void writeNextInputParam(Object value, IXmlSerializer serializer) throws XmlSerializationException;

	/** Sends the call: null when it succeeded, else the name of the fault (read it with readFault). */
	QName invoke() throws FaultException;

	Object readNextOutputParam(IXmlDeserializer deserializer) throws XmlDeserializationException;

	Object readFault() throws XmlDeserializationException;
}

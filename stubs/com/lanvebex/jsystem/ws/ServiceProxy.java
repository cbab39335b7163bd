// Stand-in for the platform's web-service client (not the real product): a proxy of one remote service. No
// web-service transport is rebuilt: a method call declares no parameters and invoke() reports a "Client" fault
// saying the service cannot be reached.
package com.lanvebex.jsystem.ws;

import javax.xml.namespace.QName;

import com.calnera.jsystem.ws.IXmlDeserializer;
import com.calnera.jsystem.ws.IXmlSerializer;
import com.calnera.jsystem.ws.XmlDeserializationException;
import com.calnera.jsystem.ws.XmlSerializationException;
import com.calnera.jsystem.ws.widl.IParameter;

public class ServiceProxy {
	private static final String SOAP_ENVELOPE = "http://schemas.xmlsoap.org/soap/envelope/";

	private final String serviceId;
	private final String endpointUri;
	private final String configName;

	ServiceProxy(String serviceId, String endpointUri, String configName) {
		this.serviceId = serviceId;
		this.endpointUri = endpointUri;
		this.configName = configName;
	}

	public IMethodCall createMethodCall(String methodName) {
		return new Call(methodName);
	}

	@Override
	public String toString() {
		return "ServiceProxy[" + serviceId + " at " + endpointUri + (configName == null ? "" : ", " + configName) + "]";
	}

	private final class Call implements IMethodCall {
		private final String methodName;
		private String fault;

		Call(String methodName) {
			this.methodName = methodName;
		}

		@Override
		public String[] getParamJavaTypes(IParameter.Direction direction) {
			return new String[0];
		}

		@Override
		public void writeNextInputParam(Object value, IXmlSerializer serializer) throws XmlSerializationException {
			throw new XmlSerializationException("Method " + methodName + " of service " + serviceId + " takes no more input");
		}

		@Override
		public QName invoke() throws FaultException {
			fault = "Service " + serviceId + " at " + endpointUri + " cannot be reached (no web-service transport): method "
					+ methodName + " not called";
			return new QName(SOAP_ENVELOPE, "Client");
		}

		@Override
		public Object readNextOutputParam(IXmlDeserializer deserializer) throws XmlDeserializationException {
			throw new XmlDeserializationException("Method " + methodName + " of service " + serviceId + " returned no output");
		}

		@Override
		public Object readFault() throws XmlDeserializationException {
			return fault;
		}
	}
}

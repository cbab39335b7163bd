package com.lanvebex.WSEngine;

import com.lanvebex.jsystem.ws.IMethodCall;
import com.calnera.jsystem.ws.IXmlDeserializer;
import com.calnera.jsystem.ws.IXmlSerializer;
import com.calnera.jsystem.ws.widl.IParameter;

import javax.xml.namespace.QName;

/**
 * This abstract class defines a service proxy invokation method and requires subclasses to return
 * a properly configured service proxy, as well as the data type serializers and deserializers.
 * 
 */
public abstract class WSWrapper {

    /**
     * Returns an instance of the service to invoke.
     * 
     * @return a service proxy
     */
	protected abstract IMethodCall getProxy();
	
	/**
	 * Returns the proper serializer for a given data type description.
	 * 
	 * @param javaType A string representing the data type.
	 * @return A serializer of the requested type.
	 */
	protected abstract IXmlSerializer getSerializer(String javaType);
	
	/**
	 * Returns the proper deserializer for a given data type description.
	 * 
	 * @param javaType A string representing the data type.
	 * @return A deserializer of the requested type.
	 */
	protected abstract IXmlDeserializer getDeserializer(String javaType);
	
	/**
	 * The invoke() method is implemented in the superclass to reduce complexity of 
	 * subclasses.
	 * 
	 * @param inputs method call's parameters, as an array of objects
	 * @return method call's output, as an array of objects
	 * @throws Exception
	 */
	public final Object[] invoke(Object[] inputs) throws Exception {
	
		// A fresh proxy is requested on every call, so the index-based reads and writes below
		// always start from the first parameter.
		IMethodCall mc = getProxy();
		
		String[] inTypes;
		String[] outTypes;
				
	    // Check if the service proxy is properly instantiated
	    if (null == mc){
	    	throw new RuntimeException("No WS Proxy defined");
	    }
		
		// Input Parameters
	    inTypes = mc.getParamJavaTypes(IParameter.Direction.IN);
		// Inputs are written strictly in the order the proxy reports its IN types; inputs[i] must
		// match inTypes[i], and an inputs array shorter than inTypes throws
		// ArrayIndexOutOfBoundsException. Extra inputs are ignored.
		for (int i = 0; ((null != inTypes) && (i < inTypes.length)); i++) {
			IXmlSerializer type = getSerializer(inTypes[i]);
			mc.writeNextInputParam(inputs[i],type);
		}
		
		// Call Method
		QName faultQName = mc.invoke();
		
		// Fault
		if ( null != faultQName ) {
			// Any non-null fault name aborts the call before any output is read, so no partial
			// result is returned.
			throw new RuntimeException(mc.readFault().toString());
		}
		
		// Read return values
		outTypes = mc.getParamJavaTypes(IParameter.Direction.OUT);
		// A null OUT type list yields an empty array rather than null.
		Object[] result = new Object[null != outTypes ? outTypes.length : 0];
		for (int i = 0; ((null != outTypes) && (i < outTypes.length)); i++) {
			IXmlDeserializer type = getDeserializer(outTypes[i]);
			// Outputs are read sequentially; result[i] is whatever the i-th readNextOutputParam
			// call returns.
			result[i] = mc.readNextOutputParam(type);
		}
		return result;
		
	}

}

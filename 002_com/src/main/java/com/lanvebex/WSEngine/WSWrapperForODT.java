/*
 * Gives WSWrapper a method call that runs entirely in memory. Inputs and serializers are ignored,
 * invoke reports no fault, and outputs are read in order from a fixed table. Because getProxy
 * builds a new call every time, WSWrapper.invoke returns the ten table values in order on every
 * run. Both serializer and deserializer lookups return null, and this call never uses them.
 */
package com.lanvebex.WSEngine;

import com.lanvebex.jsystem.ws.FaultException;
import com.lanvebex.jsystem.ws.IMethodCall;
import com.calnera.jsystem.ws.IXmlDeserializer;
import com.calnera.jsystem.ws.IXmlSerializer;
import com.calnera.jsystem.ws.XmlDeserializationException;
import com.calnera.jsystem.ws.XmlSerializationException;
import com.calnera.jsystem.ws.widl.IParameter;

import javax.xml.namespace.QName;

public class WSWrapperForODT extends WSWrapper {
	
	class MethodCallForODT implements IMethodCall {

		/**
		 * WSWrapper.invoke reads inputs[i] for each of these eight types, so callers must pass an
		 * array of at least eight elements.
		 */
		private String[] _inputParams = {
	    		String.class.getName(),
	    		String[].class.getName(),
	    		Integer.class.getName(),
	    		Integer[].class.getName(),
	    		Double.class.getName(),
	    		Double[].class.getName(),
	    		Boolean.class.getName(),
	    		Boolean[].class.getName()
		};

		/**
		 * Ten entries, matching _outputValues. One invoke therefore reads every value exactly
		 * once, starting from index 0.
		 */
		private String[] _outputParams = {
	    		String.class.getName(),
	    		String[].class.getName(),
	    		Integer.class.getName(),
	    		Integer[].class.getName(),
	    		Double.class.getName(),
	    		Double[].class.getName(),
	    		Boolean.class.getName(),
	    		Boolean[].class.getName(),
	    		Integer.class.getName(),
	    		Integer[].class.getName()
		};

	    /**
	     * The ninth value is null, and the last array holds a null element. Both are returned
	     * unchanged.
	     */
	    private Object[] _outputValues = {
	    		"This is my response...",
	    		new String[] {"first","second"},
	    		new Integer(123),
	    		new Integer[] {new Integer(123),new Integer(456)},
	    		new Double(123.456),
	    		new Double[] {new Double(1515.1515),new Double(1914.1918),new Double(1939.1945)},
	    		Boolean.FALSE,
	    		new Boolean[] {Boolean.TRUE,Boolean.TRUE,Boolean.FALSE,Boolean.TRUE},
	    		null,
	    		new Integer[] {new Integer(123),null,new Integer(789)}
		};

		/**
		 * Per-instance cursor into _outputValues, advanced on each read.
		 */
		private int _outputIndex = 0;

		
		
		public void writeNextInputParam(Object arg0) throws XmlSerializationException {
		}

		
		
		@Override
		public void writeNextInputParam(Object arg0, IXmlSerializer arg1) throws XmlSerializationException {
		}

		
		
		@Override
		public QName invoke() throws FaultException {
			// Returning null means no fault, so WSWrapper.invoke goes on to read the outputs.
			return null;
		}

		
		public Object readNextOutputParam() throws XmlDeserializationException {
			return null;
		}

		
		@Override
		public Object readNextOutputParam(IXmlDeserializer dz) throws XmlDeserializationException {
			Object result = _outputValues[_outputIndex];
			// Wraps around after the last entry. With ten values, the read at index 9 resets the
			// cursor to 0, so an eleventh read would return the first string again.
			_outputIndex = _outputIndex<_outputValues.length-1? _outputIndex+1 : 0; 
			return result;
		}

		
		
		@Override
		public Object readFault() throws XmlDeserializationException {
			return null;
		}

		
		
		public Object readFault(IXmlDeserializer dz) throws XmlDeserializationException {
			return null;
		}

		
		
		public String getName() {
			return "MethodCallForODT";
		}
		
		

		public QName[] getParamXsdTypes(IParameter.Direction arg0) {
			return null;
		}


		
		@Override
		public String[] getParamJavaTypes(IParameter.Direction paramDirection) {
			
			String[] result = null;
			
			// Any other direction returns null, which WSWrapper.invoke treats as having no
			// parameters.
			if (paramDirection.equals(IParameter.Direction.IN)) {
				result = _inputParams;
			}
			else if (paramDirection.equals(IParameter.Direction.OUT)) {
				result = _outputParams;
			}
			
	        return result;
		}

		
		public String[] getParamNames(IParameter.Direction arg0) {
			return null;
		}

		
		
		public QName[] getFaultXsdTypes() {
			return null;
		}

		
		
		public String[] getFaultJavaTypes() {
			return null;
		}
		
	};

	
	
	@Override
	protected IMethodCall getProxy() {
		// A fresh instance per call resets _outputIndex to 0 for every invoke.
		return new MethodCallForODT();
	}
	
	

	@Override
	protected IXmlSerializer getSerializer(String javaType) {
		return null;
	}

	
	
	@Override
	protected IXmlDeserializer getDeserializer(String javaType) {
		return null;
	}
}

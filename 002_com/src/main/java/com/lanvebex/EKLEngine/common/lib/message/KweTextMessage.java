/*
 * Builds a text message as an EKL value of type TextMessage, made of a body string plus four typed
 * property maps keyed by property name. EKL scripts fill it through the SetText and Set...Property
 * method classes declared in EKL_METHODS. Each of these takes the receiving message in values[0]
 * and the declared parameters from values[1] on, then calls the matching Java setter. The getters
 * expose the body and the maps to Java code.
 */
package com.lanvebex.EKLEngine.common.lib.message;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweSignatureMethod;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweEvaluationException;
import com.lanvebex.knowledge_itfs.KweSignatureMethodAdapter;
import com.lanvebex.knowledge_itfs.KweValueAdapter;

import java.util.HashMap;
import java.util.Map;

public class KweTextMessage extends KweValueAdapter implements IKweValue {
	public static final String EKL_TYPENAME = "TextMessage";
	public static final String EKL_FATHER_TYPENAME = "Feature";
	/**
	 * Each row gives the implementing class, the EKL method name, its parameter rows as name,
	 * direction and EKL type, and the return type; the parameter order matches the values indexes
	 * read in executeInternal, shifted by one for the receiver.
	 */
	public static Object EKL_METHODS[][] = {
		{KweSignatureMethod_SetText.class.getName(), "SetText", new Object[][]{{"messageBody", "In", "String"}}, "VoidType"},
		{KweSignatureMethod_SetBooleanProperty.class.getName(), "SetBooleanProperty", new Object[][]{{"propertyName", "In", "String"}, {"booleanValue", "In", "Boolean"}}, "VoidType"},
		{KweSignatureMethod_SetRealProperty.class.getName(), "SetRealProperty", new Object[][]{{"propertyName", "In", "String"}, {"realValue", "In", "Real"}}, "VoidType"},
		{KweSignatureMethod_SetIntProperty.class.getName(), "SetIntProperty", new Object[][]{{"propertyName", "In", "String"}, {"integerValue", "In", "Integer"}}, "VoidType"},
		{KweSignatureMethod_SetStringProperty.class.getName(), "SetStringProperty", new Object[][]{{"propertyName", "In", "String"}, {"stringValue", "In", "String"}}, "VoidType"},
	};

	public static IKweValue mInstantiate(IKweType type, Object object) {
		if (type == null || !EKL_TYPENAME.equals(type.getName()))
			return null;
		// The field is static, so getType on every instance returns the type from the most recent
		// matching call.
		_kweType = type;
		IKweValue value = new KweTextMessage();
		if (object instanceof IKweValue)
			value.valuate((IKweValue)object);
		else if (object instanceof IKweInstance)
			value.setInstanceValue((IKweInstance)object);
		return value;
	}

	private static IKweType _kweType = null;
	@Override
	public IKweType getType() { return _kweType; }

	private String _body = null;
	/**
	 * The four maps stay null until the first property of that kind is set, so each getter can
	 * return null.
	 */
	private Map<String,Boolean> _boolProps = null;
	private Map<String,Double> _doubleProps = null;
	private Map<String,Integer> _intProps = null;
	private Map<String,String> _strProps = null;

	public void setBody(String body) { this._body = body; }

	public String getBody() { return _body; }

	public void setBoolProp(String key, Boolean value) {
		if (_boolProps == null)
			_boolProps = new HashMap<>();
		// A repeated key replaces the earlier value in the same map; the same name may still
		// appear in another typed map.
		_boolProps.put(key, value);
	}

	public void setDoubleProp(String key, Double value) {
		if (_doubleProps == null)
			_doubleProps = new HashMap<>();
		_doubleProps.put(key, value);
	}

	public void setIntProp(String key, Integer value) {
		if (_intProps == null)
			_intProps = new HashMap<>();
		_intProps.put(key, value);
	}

	public void setStringProp(String key, String value) {
		if (_strProps == null)
			_strProps = new HashMap<>();
		_strProps.put(key, value);
	}

	/**
	 * Each getter returns the field itself, so callers see later changes made through the setters.
	 */
	public Map<String,Boolean> getBoolProps() { return _boolProps; }
	public Map<String,Double> getDoubleProps() { return _doubleProps; }
	public Map<String,Integer> getIntProps() { return _intProps; }
	public Map<String,String> getStringProps() { return _strProps; }

	public static class KweSignatureMethod_SetText extends KweSignatureMethodAdapter implements IKweSignatureMethod {
		@Override
		protected IKweValue executeInternal(Object context, IKweValue[] values) throws KweEvaluationException {
			// Nothing is set if either the message or the body is null, and the method returns
			// null as its VoidType result.
			if (!values[0].isNull() && !values[1].isNull())
				((KweTextMessage)values[0]).setBody(values[1].stringValue());
			return null;
		}
	}

	public static class KweSignatureMethod_SetBooleanProperty extends KweSignatureMethodAdapter implements IKweSignatureMethod {
		@Override
		protected IKweValue executeInternal(Object context, IKweValue[] values) throws KweEvaluationException {
			// Any null argument turns the call into a no-op, with no error raised.
			if (!values[0].isNull() && !values[1].isNull() && !values[2].isNull())
				((KweTextMessage)values[0]).setBoolProp(values[1].stringValue(), values[2].booleanValue());
			return null;
		}
	}

	public static class KweSignatureMethod_SetRealProperty extends KweSignatureMethodAdapter implements IKweSignatureMethod {
		@Override
		protected IKweValue executeInternal(Object context, IKweValue[] values) throws KweEvaluationException {
			if (!values[0].isNull() && !values[1].isNull() && !values[2].isNull())
				((KweTextMessage)values[0]).setDoubleProp(values[1].stringValue(), new Double(values[2].realValue()));
			return null;
		}
	}

	public static class KweSignatureMethod_SetIntProperty extends KweSignatureMethodAdapter implements IKweSignatureMethod {
		@Override
		protected IKweValue executeInternal(Object context, IKweValue[] values) throws KweEvaluationException {
			if (!values[0].isNull() && !values[1].isNull() && !values[2].isNull())
				((KweTextMessage)values[0]).setIntProp(values[1].stringValue(), new Integer(values[2].intValue()));
			return null;
		}
	}

	public static class KweSignatureMethod_SetStringProperty extends KweSignatureMethodAdapter implements IKweSignatureMethod {
		@Override
		protected IKweValue executeInternal(Object context, IKweValue[] values) throws KweEvaluationException {
			// Key and value are both read with stringValue and stored in the string map.
			if (!values[0].isNull() && !values[1].isNull() && !values[2].isNull())
				((KweTextMessage)values[0]).setStringProp(values[1].stringValue(), values[2].stringValue());
			return null;
		}
	}
}

/*
 * Wraps the outcome of a send as an EKL value of type SendStatus, made of a success flag (true by
 * default) and an error message (empty by default). The engine builds instances through
 * mInstantiate. It calls Succeeded and GetErrorMessage through the nested method classes listed in
 * EKL_METHODS, and each of these reads the receiver's fields through the getters.
 */
package com.lanvebex.EKLEngine.common.lib.message;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweSignatureMethod;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweEvaluationException;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweSignatureMethodAdapter;
import com.lanvebex.knowledge_itfs.KweValueAdapter;

public class KweSendStatus extends KweValueAdapter implements IKweValue {
	public static final String EKL_TYPENAME = "SendStatus";
	public static final String EKL_FATHER_TYPENAME = "Feature";
	/**
	 * Each row gives the implementing class name, the EKL method name, its parameter rows (none
	 * here) and the EKL return type name.
	 */
	public static Object EKL_METHODS[][] = {
		{KweSignatureMethod_Succeeded.class.getName(), "Succeeded", new Object[][]{}, "Boolean"},
		{KweSignatureMethod_GetErrorMessage.class.getName(), "GetErrorMessage", new Object[][]{}, "String"},
	};

	public static IKweValue mInstantiate(IKweType type, Object object) {
		if (type == null || !EKL_TYPENAME.equals(type.getName()))
			return null;
		// The type is held in a static field, so every instance reports the type passed by the
		// latest call that got past the name check.
		_kweType = type;
		IKweValue value = new KweSendStatus();
		if (object instanceof IKweValue)
			value.valuate((IKweValue)object);
		else if (object instanceof IKweInstance)
			value.setInstanceValue((IKweInstance)object);
		return value;
	}

	private static IKweType _kweType = null;
	@Override
	public IKweType getType() { return _kweType; }

	private boolean _status = true;
	private String _errorMessage = "";

	@Override
	public boolean valuate(IKweValue value) {
		// Only another KweSendStatus is copied; any other value, or null, leaves this one
		// unchanged, yet true is still returned.
		if (value != null && value instanceof KweSendStatus) {
			KweSendStatus status = (KweSendStatus)value;
			this.setStatus(status.getStatus());
			this.setErrorMessage(status.getErrorMessage());
		}
		return true;
	}

	public void setStatus(boolean status) { this._status = status; }
	public void setErrorMessage(String message) { this._errorMessage = message; }

	public boolean getStatus() { return _status; }
	public String getErrorMessage() { return _errorMessage; }

	public static class KweSignatureMethod_Succeeded extends KweSignatureMethodAdapter implements IKweSignatureMethod {
		@Override
		protected IKweValue executeInternal(Object context, IKweValue[] values) throws KweEvaluationException {
			boolean status = false;
			// values[0] is the status the method is called on; when it is null the result is
			// false.
			if (!values[0].isNull())
				status = ((KweSendStatus)values[0]).getStatus();
			return KweInterfacesServices.getKweValueFactory().createBoolean(context, status);
		}
	}

	public static class KweSignatureMethod_GetErrorMessage extends KweSignatureMethodAdapter implements IKweSignatureMethod {
		@Override
		protected IKweValue executeInternal(Object context, IKweValue[] values) throws KweEvaluationException {
			String errorMessage = null;
			// When the receiver is null, a null string is passed to the factory.
			if (!values[0].isNull())
				errorMessage = ((KweSendStatus)values[0]).getErrorMessage();
			return KweInterfacesServices.getKweValueFactory().createString(context, errorMessage);
		}
	}
}

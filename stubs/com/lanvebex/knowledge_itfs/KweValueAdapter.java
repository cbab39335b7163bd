// Stand-in for the platform's knowledge engine API (not the real product): base of the values Java classes give the knowledge
// language. A value is null until it holds an object; reading it as a string, number, date or instance converts that
// object.
package com.lanvebex.knowledge_itfs;

import java.util.Date;

public abstract class KweValueAdapter implements IKweValue {
	private IKweInstance instance;

	@Override
	public abstract IKweType getType();

	@Override
	public boolean isNull() {
		return getImplementationObject() == null;
	}

	@Override
	public boolean valuate(IKweValue value) {
		return valuateInternal(value);
	}

	/** Takes the content of another value; a subclass that holds content says how. */
	protected boolean valuateInternal(IKweValue value) {
		return false;
	}

	@Override
	public void setInstanceValue(IKweInstance instance) {
		this.instance = instance;
	}

	/** The object the value holds: by default the instance it was given, else the value itself. */
	@Override
	public Object getImplementationObject() {
		return instance != null ? instance : this;
	}

	/** True when both values hold equal objects. */
	public boolean compare(IKweValue value) {
		return value != null && java.util.Objects.equals(getImplementationObject(), value.getImplementationObject());
	}

	@Override
	public String asString() {
		Object o = getImplementationObject();
		// a value that is its own implementation object is named by its type (no endless toString)
		return o == null ? "" : o == this ? String.valueOf(getType()) : o.toString();
	}

	@Override
	public String stringValue() throws KweValueException {
		return KweValues.toStringValue(getImplementationObject());
	}

	@Override
	public int intValue() throws KweValueException {
		return KweValues.toInt(getImplementationObject());
	}

	@Override
	public double realValue() throws KweValueException {
		return KweValues.toReal(getImplementationObject());
	}

	@Override
	public boolean booleanValue() throws KweValueException {
		return KweValues.toBoolean(getImplementationObject());
	}

	@Override
	public Date dateValue() throws KweValueException {
		return KweValues.toDate(getImplementationObject());
	}

	@Override
	public IKweInstance instanceValue() throws KweValueException {
		if (instance != null) {
			return instance;
		}
		return KweValues.toInstance(getImplementationObject());
	}

	@Override
	public String toString() {
		return asString();
	}
}

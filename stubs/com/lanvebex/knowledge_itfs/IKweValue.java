// Stand-in for the platform's knowledge engine API (not the real product): a value of the knowledge language.
package com.lanvebex.knowledge_itfs;

import java.util.Date;

public interface IKweValue {
	IKweType getType();

	boolean isNull();

	/** Takes the content of another value; false when it cannot. */
	boolean valuate(IKweValue value);

	void setInstanceValue(IKweInstance instance);

	/** The Java object behind the value. */
	Object getImplementationObject();

	String asString();

	String stringValue() throws KweValueException;

	int intValue() throws KweValueException;

	double realValue() throws KweValueException;

	boolean booleanValue() throws KweValueException;

	Date dateValue() throws KweValueException;

	IKweInstance instanceValue() throws KweValueException;
}

// Stand-in for the platform's knowledge engine API (not the real product): an object of the knowledge language, with named values.
package com.lanvebex.knowledge_itfs;

public interface IKweInstance {
	IKweType getType();

	/** The Java object the instance stands for. */
	Object getRealObject();

	IKweValue getValue(Object context, String name);

	/** 0 when the value was set. */
	int setValue(Object context, String name, IKweValue value);
}

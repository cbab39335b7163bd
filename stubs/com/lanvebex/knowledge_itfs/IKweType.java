// Stand-in for the platform's knowledge engine API (not the real product): a type of the knowledge language.
package com.lanvebex.knowledge_itfs;

import java.util.Map;

public interface IKweType {
	String getName();

	/** The type this one derives from, null for a root type. */
	IKweType getFatherType();

	boolean isaKindOf(IKweType type);

	/** Attribute name to attribute type; with inherited ones when withInherited is true. */
	Map<String, IKweType> getAttributes(boolean withInherited);

	/** A value of the type built from init (null init: a null value, an empty list for a list). */
	IKweValue createValue(Object context, Object init);

	/** A non-null value of the type built from init. */
	IKweValue createNonNullValue(Object context, Object init);
}

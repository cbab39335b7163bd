// Stand-in for the platform's knowledge engine API (not the real product): builds values.
package com.lanvebex.knowledge_itfs;

import java.util.Date;

public interface IKweValueFactory {
	IKweValue createBoolean(Object context, boolean value);

	IKweValue createInteger(Object context, int value);

	IKweValue createReal(Object context, double value);

	IKweValue createString(Object context, String value);

	IKweValue createDate(Object context, Date value);

	IKweValue createValueFromInstance(Object context, IKweInstance instance);
}

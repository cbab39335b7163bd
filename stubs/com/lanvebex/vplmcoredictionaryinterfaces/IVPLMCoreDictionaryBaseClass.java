// Stand-in for the platform's PLM core dictionary API (not the real product): a type or an extension type, with its attributes and properties.
package com.lanvebex.vplmcoredictionaryinterfaces;

import java.util.List;

import matrix.db.Context;

public interface IVPLMCoreDictionaryBaseClass extends IVPLMCoreDictionaryBaseObject {
	IVPLMCoreDictionaryAttribute getAttribute(Context ctx, String name);

	/** The attributes; only the ones declared on this class when removeInherited is true. */
	List<IVPLMCoreDictionaryAttribute> getAttributes(Context ctx, boolean removeInherited);

	IVPLMCoreDictionaryModeler getModeler(Context ctx);

	List<String> getPropertiesNames(Context ctx);

	String getPropertyValue(Context ctx, String property);
}

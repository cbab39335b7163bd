// Stand-in for the platform's PLM core dictionary API (not the real product): a modeler, the package that holds types, extensions and enumerations.
package com.lanvebex.vplmcoredictionaryinterfaces;

import java.util.List;

import matrix.db.Context;

public interface IVPLMCoreDictionaryModeler extends IVPLMCoreDictionaryBaseObject {
	String getName();

	List<IVPLMCoreDictionaryType> getTypes(Context ctx);

	IVPLMCoreDictionaryType getType(Context ctx, String name);

	List<IVPLMCoreDictionaryExtensionType> getExtensionTypes(Context ctx);

	List<IVPLMCoreDictionaryEnum> getEnums(Context ctx);

	String getPropertyValue(Context ctx, String property);
}

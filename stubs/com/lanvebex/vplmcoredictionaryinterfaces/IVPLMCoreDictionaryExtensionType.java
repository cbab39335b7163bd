// Stand-in for the platform's PLM core dictionary API (not the real product): an extension type (the kernel interface of that name).
package com.lanvebex.vplmcoredictionaryinterfaces;

import java.util.List;

import matrix.db.Context;

public interface IVPLMCoreDictionaryExtensionType extends IVPLMCoreDictionaryBaseClass {
	IVPLMCoreDictionaryExtensionType getSuperType(Context ctx);

	/** The types the extension may be added to. */
	List<IVPLMCoreDictionaryType> getScopes(Context ctx);
}

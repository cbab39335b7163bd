// Stand-in for the platform's restricted PLM dictionary API (not the real product): per-operation views of a type.
package com.lanvebex.vplmrestricteddictionaryitf;

import java.util.List;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryAttribute;

import matrix.db.Context;

public interface IVPLMRestrictedDictionaryType {
	/** The attributes a client may download for that operation. */
	List<IVPLMCoreDictionaryAttribute> getDownloadableAttributesForOperation(Context ctx, String operation);
}

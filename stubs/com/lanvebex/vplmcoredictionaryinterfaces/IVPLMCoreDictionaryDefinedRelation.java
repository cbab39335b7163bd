// Stand-in for the platform's PLM core dictionary API (not the real product): a relation a type defines towards another type (a kernel relationship or relationship end).
package com.lanvebex.vplmcoredictionaryinterfaces;

import matrix.db.Context;

public interface IVPLMCoreDictionaryDefinedRelation extends IVPLMCoreDictionaryBaseObject {
	/** The type reached through the relation. */
	IVPLMCoreDictionaryType getType(Context ctx);

	IVPLMCoreDictionaryType getTargetType(Context ctx);
}

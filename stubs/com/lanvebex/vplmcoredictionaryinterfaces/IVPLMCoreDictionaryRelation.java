// Stand-in for the platform's PLM core dictionary API (not the real product): a semantic sub relation, with its role and semantics.
package com.lanvebex.vplmcoredictionaryinterfaces;

import matrix.db.Context;

public interface IVPLMCoreDictionaryRelation extends IVPLMCoreDictionaryBaseObject {
	String getRole(Context ctx);

	String getSemantics(Context ctx);
}

// Stand-in for the platform's PLM core dictionary API (not the real product): any named item of the dictionary.
package com.lanvebex.vplmcoredictionaryinterfaces;

import matrix.db.Context;

public interface IVPLMCoreDictionaryBaseObject {
	String getName(Context ctx);
}

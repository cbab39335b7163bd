// Stand-in for the platform's PLM core dictionary API (not the real product): the attributes that identify the objects of a type.
package com.lanvebex.vplmcoredictionaryinterfaces;

import java.util.List;

import matrix.db.Context;

public interface IVPLMCoreDictionaryIdentifierSet {
	List<IVPLMCoreDictionaryAttribute> getAttributes(Context ctx, boolean withInherited);
}

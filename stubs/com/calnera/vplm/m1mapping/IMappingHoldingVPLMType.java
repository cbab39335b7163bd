// Stand-in for the platform's PLM-to-kernel mapping API (not the real product): a mapping that knows the PLM type it maps.
package com.calnera.vplm.m1mapping;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;

import matrix.db.Context;

public interface IMappingHoldingVPLMType {
	IVPLMCoreDictionaryType getVplmClass(Context ctx);

	IVPLMCoreDictionaryType getVplmClass();
}

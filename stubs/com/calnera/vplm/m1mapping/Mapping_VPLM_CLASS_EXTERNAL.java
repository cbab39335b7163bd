// Stand-in for the platform's PLM-to-kernel mapping API (not the real product): a PLM type whose objects live outside the kernel
// (the one-to-one mapping makes none; kept for the callers that handle it).
package com.calnera.vplm.m1mapping;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmcoredictionaryinterfaces.KernelDictionary;

import matrix.db.Context;
import matrix.db.KernelStore;

public class Mapping_VPLM_CLASS_EXTERNAL extends Mapping_VPLM_ENTITY implements IMappingHoldingVPLMType {

	Mapping_VPLM_CLASS_EXTERNAL(KernelStore store, KernelDictionary.Type type) {
		super(store, type);
	}

	@Override
	public int getPattern(Context ctx) {
		return 4;
	}

	@Override
	public IVPLMCoreDictionaryType getVplmClass(Context ctx) {
		return (IVPLMCoreDictionaryType) item;
	}

	@Override
	public IVPLMCoreDictionaryType getVplmClass() {
		return (IVPLMCoreDictionaryType) item;
	}

	@Override
	public void accept(MappingVisitor visitor) {
		visitor.visit_Mapping_VPLM_CLASS_EXTERNAL(this);
	}
}

// Stand-in for the platform's PLM-to-kernel mapping API (not the real product): a PLM relation type carried by an interface of a
// kernel relationship (the one-to-one mapping makes none; kept for the callers that handle it).
package com.calnera.vplm.m1mapping;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmcoredictionaryinterfaces.KernelDictionary;

import matrix.db.BusinessInterface;
import matrix.db.Context;
import matrix.db.KernelStore;

public class Mapping_VPLM_REL_ITF extends Mapping_VPLM_ENTITY implements IMappingHoldingVPLMType {
	private final String kernelInterface;

	Mapping_VPLM_REL_ITF(KernelStore store, KernelDictionary.Type type, String kernelInterface) {
		super(store, type);
		this.kernelInterface = kernelInterface;
	}

	@Override
	public int getPattern(Context ctx) {
		return 3;
	}

	public BusinessInterface getM1Interface() {
		return new BusinessInterface(kernelInterface, null);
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
		visitor.visit_Mapping_VPLM_REL_ITF(this);
	}
}

// Stand-in for the platform's PLM-to-kernel mapping API (not the real product): a PLM attribute whose value is a constant, not
// stored in the kernel (the one-to-one mapping makes none; kept for the callers that handle it).
package com.calnera.vplm.m1mapping;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryAttribute;

import matrix.db.Context;
import matrix.db.KernelStore;

public class Mapping_VPLM_SIMPLE_CONSTANT extends Mapping_VPLM_ATTRIBUTE {
	private final String value;

	Mapping_VPLM_SIMPLE_CONSTANT(KernelStore store, Mapping parent, IVPLMCoreDictionaryAttribute attribute, String value) {
		super(store, parent, attribute);
		this.value = value;
	}

	@Override
	public int getPattern(Context ctx) {
		return 8;
	}

	public String getConstantValue(Context ctx) {
		return value;
	}

	@Override
	public void accept(MappingVisitor visitor) {
		visitor.visit_Mapping_VPLM_SIMPLE_CONSTANT(this);
	}
}

// Stand-in for the platform's PLM-to-kernel mapping API (not the real product): a PLM attribute mapped on the kernel attribute it is.
package com.calnera.vplm.m1mapping;

import com.lanvebex.vplmcoredictionaryinterfaces.KernelDictionary;

import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.db.KernelStore;

public class Mapping_VPLM_SIMPLE extends Mapping_VPLM_ATTRIBUTE {

	Mapping_VPLM_SIMPLE(KernelStore store, Mapping parent, KernelDictionary.Attribute attribute) {
		super(store, parent, attribute);
	}

	@Override
	public int getPattern(Context ctx) {
		return 5;
	}

	public AttributeType getM1Attribute(Context ctx) {
		return new AttributeType(((KernelDictionary.Attribute) attribute).kernelName());
	}

	@Override
	public void accept(MappingVisitor visitor) {
		visitor.visit_Mapping_VPLM_SIMPLE(this);
	}
}

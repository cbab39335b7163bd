// Stand-in for the platform's PLM-to-kernel mapping API (not the real product): a PLM attribute mapped on the kernel basic it is
// (name, revision, owner ...).
package com.calnera.vplm.m1mapping;

import com.lanvebex.vplmcoredictionaryinterfaces.KernelDictionary;

import matrix.db.Context;
import matrix.db.KernelStore;

public class Mapping_VPLM_SIMPLE_BASIC extends Mapping_VPLM_ATTRIBUTE {

	Mapping_VPLM_SIMPLE_BASIC(KernelStore store, Mapping parent, KernelDictionary.Attribute attribute) {
		super(store, parent, attribute);
	}

	@Override
	public int getPattern(Context ctx) {
		return 7;
	}

	/** The kernel basic's select name. */
	public String getM1Basic(Context ctx) {
		return ((KernelDictionary.Attribute) attribute).kernelName();
	}

	@Override
	public void accept(MappingVisitor visitor) {
		visitor.visit_Mapping_VPLM_SIMPLE_BASIC(this);
	}
}

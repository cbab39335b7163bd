// Stand-in for the platform's PLM-to-kernel mapping API (not the real product): the mapping of a PLM attribute.
package com.calnera.vplm.m1mapping;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryAttribute;

import matrix.db.Context;
import matrix.db.KernelStore;

public abstract class Mapping_VPLM_ATTRIBUTE extends Mapping {
	final IVPLMCoreDictionaryAttribute attribute;

	Mapping_VPLM_ATTRIBUTE(KernelStore store, Mapping parent, IVPLMCoreDictionaryAttribute attribute) {
		super(store, parent);
		this.attribute = attribute;
	}

	/** The PLM attribute mapped. */
	public IVPLMCoreDictionaryAttribute getVplmSimple(Context ctx) {
		return attribute;
	}

	@Override
	public void accept(MappingVisitor visitor) {
		visitor.visit_Mapping_VPLM_ATTRIBUTE(this);
	}
}

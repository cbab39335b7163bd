// Stand-in for the platform's PLM-to-kernel mapping API (not the real product): a kernel basic computed by concatenating PLM
// attributes (the object's name, from its type's identifier set).
package com.calnera.vplm.m1mapping;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryAttribute;

import matrix.db.Context;
import matrix.db.KernelStore;

public class Mapping_VPLM_BASIC_CONCAT extends Mapping {

	/** The attributes concatenated, in order. */
	public static class Concat {
		public final IVPLMCoreDictionaryAttribute[] localList;

		Concat(IVPLMCoreDictionaryAttribute[] localList) {
			this.localList = localList;
		}
	}

	private final IVPLMCoreDictionaryAttribute[] attributes;

	Mapping_VPLM_BASIC_CONCAT(KernelStore store, Mapping parent, IVPLMCoreDictionaryAttribute[] attributes) {
		super(store, parent);
		this.attributes = attributes;
	}

	@Override
	public int getPattern(Context ctx) {
		return 9;
	}

	public Concat getVplmConcat(Context ctx) {
		return new Concat(attributes.clone());
	}

	@Override
	public void accept(MappingVisitor visitor) {
		visitor.visit_Mapping_VPLM_BASIC_CONCAT(this);
	}
}

// Stand-in for the platform's PLM-to-kernel mapping API (not the real product): a PLM extension type mapped on the kernel
// interface of the same name.
package com.calnera.vplm.m1mapping;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryExtensionType;
import com.lanvebex.vplmcoredictionaryinterfaces.KernelDictionary;

import matrix.db.Context;
import matrix.db.KernelStore;

public class Mapping_VPLM_EXTENSION extends Mapping_VPLM_ENTITY {

	Mapping_VPLM_EXTENSION(KernelStore store, KernelDictionary.ExtensionType extension) {
		super(store, extension);
	}

	@Override
	public int getPattern(Context ctx) {
		return 1;
	}

	/** The kernel interface side of the mapping: its getName() is the interface's name. */
	public Mapping_VPLM_ENTITY getM1Interface(Context ctx) {
		return this;
	}

	public IVPLMCoreDictionaryExtensionType getVplmExtension(Context ctx) {
		return (IVPLMCoreDictionaryExtensionType) item;
	}

	@Override
	public void accept(MappingVisitor visitor) {
		visitor.visit_Mapping_VPLM_EXTENSION(this);
	}
}

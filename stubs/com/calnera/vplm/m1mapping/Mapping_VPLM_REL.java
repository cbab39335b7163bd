// Stand-in for the platform's PLM-to-kernel mapping API (not the real product): a PLM relation type mapped on the kernel
// relationship type of the same name.
package com.calnera.vplm.m1mapping;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmcoredictionaryinterfaces.KernelDictionary;

import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.db.RelationshipType;

public class Mapping_VPLM_REL extends Mapping_VPLM_ENTITY implements IMappingHoldingVPLMType, IMappingHoldingM1RelationshipType {

	Mapping_VPLM_REL(KernelStore store, KernelDictionary.Type type) {
		super(store, type);
	}

	@Override
	public int getPattern(Context ctx) {
		return 2;
	}

	@Override
	public RelationshipType getM1Relationship(Context ctx) {
		return new RelationshipType(item.kernelName());
	}

	public RelationshipType getM1Relationship() {
		return getM1Relationship(null);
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
		visitor.visit_Mapping_VPLM_REL(this);
	}
}

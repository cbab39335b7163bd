// Stand-in for the platform's PLM-to-kernel mapping API (not the real product): a PLM relation of a relation type mapped on an end
// of the kernel relationship it is (2 the from end, 3 the to end).
package com.calnera.vplm.m1mapping;

import com.lanvebex.vplmcoredictionaryinterfaces.KernelDictionary;

import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.db.RelationshipType;

public class Mapping_VPLM_RELATIONSHIP_END extends Mapping implements IMappingHoldingM1RelationshipType {
	private final KernelDictionary.DefinedRelation relation;

	Mapping_VPLM_RELATIONSHIP_END(KernelStore store, Mapping parent, KernelDictionary.DefinedRelation relation) {
		super(store, parent);
		this.relation = relation;
	}

	@Override
	public int getPattern(Context ctx) {
		return 11;
	}

	@Override
	public RelationshipType getM1Relationship(Context ctx) {
		return new RelationshipType(relation.kernelRelationship());
	}

	public int getM1End(Context ctx) {
		return relation.end();
	}

	@Override
	public void accept(MappingVisitor visitor) {
		visitor.visit_Mapping_VPLM_RELATIONSHIP_END(this);
	}
}

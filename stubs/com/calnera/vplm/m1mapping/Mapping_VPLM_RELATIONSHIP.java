// Stand-in for the platform's PLM-to-kernel mapping API (not the real product): a PLM relation mapped on a kernel relationship,
// walked from the object (direction 0) or towards it (1).
package com.calnera.vplm.m1mapping;

import com.lanvebex.vplmcoredictionaryinterfaces.KernelDictionary;

import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.db.RelationshipType;

public class Mapping_VPLM_RELATIONSHIP extends Mapping implements IMappingHoldingM1RelationshipType {
	private final KernelDictionary.DefinedRelation relation;

	Mapping_VPLM_RELATIONSHIP(KernelStore store, Mapping parent, KernelDictionary.DefinedRelation relation) {
		super(store, parent);
		this.relation = relation;
	}

	@Override
	public int getPattern(Context ctx) {
		return 10;
	}

	@Override
	public RelationshipType getM1Relationship(Context ctx) {
		return new RelationshipType(relation.kernelRelationship());
	}

	public int getM1Direction(Context ctx) {
		return relation.direction();
	}

	@Override
	public void accept(MappingVisitor visitor) {
		visitor.visit_Mapping_VPLM_RELATIONSHIP(this);
	}
}

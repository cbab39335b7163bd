// Stand-in for the platform's PLM-to-kernel mapping API (not the real product): a semantic relation carried by a kernel
// relationship of an entity (the kernel stand-in keeps semantic relations as paths, so the one-to-one mapping makes
// none; kept for the callers that handle it).
package com.calnera.vplm.m1mapping;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryRelation;

import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.db.RelationshipType;

public class Mapping_VPLM_CBP_SR extends Mapping implements IMappingHoldingM1RelationshipType {
	private final String relationship;
	private final int end;
	private final IVPLMCoreDictionaryRelation subRelationship;

	Mapping_VPLM_CBP_SR(KernelStore store, Mapping parent, String relationship, int end, IVPLMCoreDictionaryRelation subRelationship) {
		super(store, parent);
		this.relationship = relationship;
		this.end = end;
		this.subRelationship = subRelationship;
	}

	@Override
	public int getPattern(Context ctx) {
		return 12;
	}

	@Override
	public RelationshipType getM1Relationship(Context ctx) {
		return new RelationshipType(relationship);
	}

	/** 2 when the target is the from end of the relationship, 3 the to end. */
	public int getM1End(Context ctx) {
		return end;
	}

	public IVPLMCoreDictionaryRelation getVplmSubRelationship(Context ctx) {
		return subRelationship;
	}

	@Override
	public void accept(MappingVisitor visitor) {
		visitor.visit_Mapping_VPLM_CBP_SR(this);
	}
}

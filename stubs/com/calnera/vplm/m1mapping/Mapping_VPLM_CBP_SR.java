// Stand-in for the platform's PLM-to-kernel mapping API (not the real product): a semantic relation carried by a kernel
// relationship of an entity (the kernel stand-in keeps semantic relations as paths, so the one-to-one mapping makes
// none; kept for the callers that handle it).
package com.calnera.vplm.m1mapping;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryRelation;

import matrix.db.Context;

public abstract class Mapping_VPLM_CBP_SR extends Mapping implements IMappingHoldingM1RelationshipType {

	private Mapping_VPLM_CBP_SR() {
		super(null, null);
	}

	/** 2 when the target is the from end of the relationship, 3 the to end. */
	public abstract int getM1End(Context ctx);

	public abstract IVPLMCoreDictionaryRelation getVplmSubRelationship(Context ctx);
}

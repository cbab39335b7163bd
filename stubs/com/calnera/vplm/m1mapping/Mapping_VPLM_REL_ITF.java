// Stand-in for the platform's PLM-to-kernel mapping API (not the real product): a PLM relation type carried by an interface of a
// kernel relationship (the one-to-one mapping makes none; kept for the callers that handle it).
package com.calnera.vplm.m1mapping;

import matrix.db.BusinessInterface;

public abstract class Mapping_VPLM_REL_ITF extends Mapping_VPLM_ENTITY {

	private Mapping_VPLM_REL_ITF() {
		super(null, null);
	}

	public abstract BusinessInterface getM1Interface();
}

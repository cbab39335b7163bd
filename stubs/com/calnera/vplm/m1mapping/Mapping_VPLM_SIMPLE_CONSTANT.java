// Stand-in for the platform's PLM-to-kernel mapping API (not the real product): a PLM attribute whose value is a constant, not
// stored in the kernel (the one-to-one mapping makes none; kept for the callers that handle it).
package com.calnera.vplm.m1mapping;

import matrix.db.Context;

public abstract class Mapping_VPLM_SIMPLE_CONSTANT extends Mapping_VPLM_ATTRIBUTE {

	private Mapping_VPLM_SIMPLE_CONSTANT() {
		super(null, null, null);
	}

	public abstract String getConstantValue(Context ctx);
}

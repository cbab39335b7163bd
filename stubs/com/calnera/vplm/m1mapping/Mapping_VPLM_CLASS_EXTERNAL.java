// Stand-in for the platform's PLM-to-kernel mapping API (not the real product): a PLM type whose objects live outside the kernel
// (the one-to-one mapping makes none; kept for the callers that handle it).
package com.calnera.vplm.m1mapping;

public abstract class Mapping_VPLM_CLASS_EXTERNAL extends Mapping_VPLM_ENTITY implements IMappingHoldingVPLMType {

	private Mapping_VPLM_CLASS_EXTERNAL() {
		super(null, null);
	}
}

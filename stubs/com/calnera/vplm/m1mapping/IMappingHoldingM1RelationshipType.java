// Stand-in for the platform's PLM-to-kernel mapping API (not the real product): a mapping that knows the kernel relationship it maps on.
package com.calnera.vplm.m1mapping;

import matrix.db.Context;
import matrix.db.RelationshipType;

public interface IMappingHoldingM1RelationshipType {
	RelationshipType getM1Relationship(Context ctx);
}

// Stand-in for the platform's i3dx clone / revise model (not the real product): a relationship to copy, with its
// ends when known (null: read from the relationship) and the physical id its copy gets (null: a new one).
package com.lanvebex.i3dx.core.model;

import matrix.db.Relationship;

public interface I3DXCloneReviseRelInput extends I3DXCloneReviseInput {

	Relationship getObject();

	String getFromPid();

	String getToPid();

	String getTargetPhysicalId();
}

// Stand-in for the platform's i3dx clone / revise model (not the real product): one thing to clone or revise, a
// business object or a relationship, named by its physical id and type.
package com.lanvebex.i3dx.core.model;

import matrix.db.AttributeList;

public interface I3DXCloneReviseInput {

	String getPid();

	String getType();

	/** The attribute values the target gets on top of the source's. */
	AttributeList getTargetAttributes();

	I3DXCloneReviseInputOptions getOptions();
}

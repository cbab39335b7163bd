// Stand-in for the platform's i3dx clone / revise model (not the real product): a business object to clone or
// revise, with the identity its target gets (null name / revision / vault / physical id: the source's, a new id).
package com.lanvebex.i3dx.core.model;

import matrix.db.BusinessObject;

public interface I3DXCloneReviseBoInput extends I3DXCloneReviseInput {

	BusinessObject getObject();

	String getTargetName();

	String getTargetRevision();

	int getTargetMajorOrder();

	int getTargetMinorOrder();

	String getTargetVault();

	String getTargetPhysicalId();
}

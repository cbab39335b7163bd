// Stand-in for the platform's i3dx delete model (not the real product): an object or relationship to delete,
// named by its physical id.
package com.lanvebex.i3dx.core.model;

public interface I3DXDeleteInput {

	String getPid();
}

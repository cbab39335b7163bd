// Stand-in for the platform's i3dx delete model (not the real product): the options of a delete; the default
// options do not force the deletion of the last version of a family (its previous version must be reachable).
package com.lanvebex.i3dx.core.model;

public class I3DXDeleteOptions {

	private final boolean forceLastVersionDeletion = false;

	public boolean isForceLastVersionDeletion() {
		return forceLastVersionDeletion;
	}

	@Override
	public String toString() {
		return "I3DXDeleteOptions{forceLastVersionDeletion=" + forceLastVersionDeletion + "}";
	}
}

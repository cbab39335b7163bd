/*
 * Creates a VVSFCSServerSide for one vvs URL, returned as IVVSServerSide.
 */
package com.calnera.vplm.fcs.vvs;

/**
 * Factory of IVVSServerSide
 * 
 */
public final class VVSServerSideAccess {

	public static IVVSServerSide getVVSFCSAccess(String vvsURL) {
		return new VVSFCSServerSide(vvsURL);
	}

}

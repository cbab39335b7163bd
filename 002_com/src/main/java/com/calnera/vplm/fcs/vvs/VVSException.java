package com.calnera.vplm.fcs.vvs;

/**
 * Checked exception carrying only a message, thrown by the VVS send and copy operations.
 */
public class VVSException extends Exception {


	public VVSException(String iMessage){
		super(iMessage);

	} // --- end of VVSException constructor

}

// -- end of VVSException.java

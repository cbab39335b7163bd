/*
 * Unchecked exception with no message or cause, so it can be thrown without a throws clause.
 */
package com.calnera.plmql.cmd;

public class VPLMAbortException extends RuntimeException   {
	
	
	  public VPLMAbortException(){
		super();
	} 
	
	
}

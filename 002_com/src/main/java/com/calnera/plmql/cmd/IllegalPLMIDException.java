/*
 * Unchecked rejection of a PLMID argument, which only this package can construct with a message.
 */
package com.calnera.plmql.cmd;

public class IllegalPLMIDException extends IllegalArgumentException 
{
	private static final long serialVersionUID = 1L;

	IllegalPLMIDException(String s) 
	{
		super(s);
	}
}

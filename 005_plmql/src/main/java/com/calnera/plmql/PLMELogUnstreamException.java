package com.calnera.plmql;

// Exception thrown in case of trouble while unstreaming a PLMID
public class PLMELogUnstreamException extends Exception
{
	private String info ;	
	
	/**
	 * The base message is fixed. getMessage returns the detail given here.
	 */
	public  PLMELogUnstreamException(String str)
	{
		super("Unstream  problem");
		this.info= str ;
	}
	
	@Override
	public String getMessage()
	{
		return info ;
	}

}

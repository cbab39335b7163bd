package com.calnera.plmql.cmd;

/**
 * Alias is unknown in the context of current PLMQL statement.
 */
public final class NoSuchAliasException extends RuntimeException 
{
	/**
	 * Constructor.
	 * 
	 * @param aliasName_p alias name
	 */
	public NoSuchAliasException(String aliasName_p)
	{
	    // Unchecked, so callers need not declare it. For alias x the message reads: no such alias
	    // as 'x' in PLMQL statement.
	    super("no such alias as '"+aliasName_p+"' in PLMQL statement");
	}
}

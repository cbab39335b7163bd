/*
 * Matrix exception for a where clause that carries one of the two int codes below in err.
 */
package com.calnera.plmql.cmd;

import matrix.util.MatrixException;

public class WhereClauseException extends MatrixException
{
	public static final int IRRELEVANT = 1;
	public static final int EMPTY = 2;

	public final int err;

	public WhereClauseException(int err, String message)
	{
		super(message);
		this.err = err;
	}
}

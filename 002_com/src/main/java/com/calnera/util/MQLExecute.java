/*
 * Opens an MQLCommand, runs one query, and appends any result to the optional buffer before
 * checking for errors, so the buffer can hold output even when MatrixException is then thrown with
 * the error text.
 */
package com.calnera.util;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

/**
 * Exec MQL Command and return Result
 */
public class MQLExecute
{

	public static void ExecuteMQL(Context ctx ,String query ,StringBuffer sb )throws MatrixException{

		MQLCommand mqlCommand = new MQLCommand();
		mqlCommand.open(ctx);
		mqlCommand.executeCommand(ctx, query);
		String result = mqlCommand.getResult();
		if(sb != null && result != null ){
			sb.append(result);
		}
		String error = mqlCommand.getError();
		int errorLength = error.length() ;
		if( 0 < errorLength ){
			throw new MatrixException(error);
		}else{
			mqlCommand.close(ctx);
		}
	}
}

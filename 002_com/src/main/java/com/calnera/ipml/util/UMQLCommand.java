package com.calnera.ipml.util;

import com.calnera.ipml.IPMLSession;

import matrix.db.MQLCommand;
import matrix.util.MatrixException;

// Runs MQL commands with tracing; a non-empty error is thrown as a MatrixException.
public class UMQLCommand
{
	public UMQLCommand(final IPMLSession session)
	{
		this.session = session;
		this.mql = new MQLCommand();
	}

	public String executeCommand(String command) throws MatrixException
	{
		// Compréhension problèmes
		session.getIPMLTrace().printMQLCommand(mql, command, session.getContext());

		mql.executeCommand(session.getContext(), command);

		// Compréhension problèmes
		session.getIPMLTrace().printMQLCommandResult(mql, session.getContext());

		// An error text, not an exception from executeCommand, decides failure; the result is
		// trimmed before return.
		if (mql.getError().length() == 0)
			return mql.getResult().trim();
		else
			throw new MatrixException(mql.getError().trim());
	}

	private final IPMLSession session;
	private final MQLCommand mql;
}

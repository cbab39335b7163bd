package com.calnera.plmql.parser.origin;

import com.calnera.plmql.cmd.ErrorManager;

import java.io.IOException;
import java.io.OutputStream;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * A PLMQL edit parser: a grammar whose statements are run by a SaveCorePLMQL. The host builds the
 * parser on the message stream, calls init with the context and the answer stream, then parse
 * (or Start). EditParserImpl is the base of every such parser.
 */
public interface EditParser {

	/**
	 * Binds the context and the answer stream and builds the objects the statements run on.
	 */
	public void init(Context ctx, OutputStream os) throws MatrixException;

	/**
	 * As init(ctx, os), also setting whether history and triggers are turned off.
	 */
	public void init(Context ctx, OutputStream os, boolean deActivateHistory, boolean deActivateTrigger) throws MatrixException;

	/**
	 * Parses and runs the whole message; false when the transaction was cancelled.
	 */
	public boolean Start(Context ctx, OutputStream os) throws Exception;

	/**
	 * Start on the context and stream given to init.
	 */
	public boolean parse() throws Exception;

	/**
	 * Writes the parser's collected errors to the answer; the host calls it only after a failed
	 * Start, before the error log is flushed.
	 */
	public void processErrors() throws MatrixException, IOException;

	/**
	 * Null when the parser failed before it built one; the host then writes no report and rethrows
	 * the failure.
	 */
	public ErrorManager getErrorManager();
}

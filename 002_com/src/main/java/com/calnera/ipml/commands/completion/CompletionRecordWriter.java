/*
 * Writes results for the completion command. Any function other than auto-completion is rejected,
 * and an auto-completion call is answered by asking the full-text engine for suggestions on its
 * first argument.
 */
package com.calnera.ipml.commands.completion;

import com.calnera.ipml.commands.common.IPMLAutoCompletionFunction;
import com.calnera.ipml.commands.common.IPMLFunction;
import com.calnera.ipml.commands.common.IPMLSelectable;
import com.calnera.ipml.commands.common.RecordWriter;
import com.calnera.search.AutonomySearch;

import java.io.IOException;

import matrix.util.MatrixException;

class CompletionRecordWriter extends RecordWriter {

	public CompletionRecordWriter(CompletionStatement stmt) {
		super(stmt);
	}
	
	/**
	 * Generic functions fail with their IPML name in the message, so only function types with
	 * their own visit method reach the output.
	 */
	protected void visit_IPMLFunction(IPMLFunction function)
			throws MatrixException {
		throw new MatrixException("Function \""+function.getIPMLName()+"\" not supported in completion command");
	}
	
	protected void visit_IPMLAutoCompletionFunction(IPMLAutoCompletionFunction cf)
	throws IOException, MatrixException {
		AutonomySearch search=null;
		String [] suggests=new String[0];
		// The first argument's IPML name is the text to complete; a call with no arguments throws
		// from get(0).
		String text=((IPMLSelectable)cf.getArguments().get(0)).getIPMLName();
			
		try {
			search=new AutonomySearch(stmt.ctx());
		}
		catch (Exception e) {
			throw (MatrixException)new MatrixException("Cannot initialize FTS Search").initCause(e);
		}
		
		try {
			suggests=search.getSuggests(stmt.ctx(),"suggest",text);
		}
		catch (Exception e) {
			throw (MatrixException)new MatrixException("Suggest function unavailable").initCause(e);
		}
		
		// The label rebuilds the call, e.g. name('abc') for the text abc, and is followed by the
		// suggestion strings.
		out.writeFunction(cf.getIPMLName()+"('"+text+"')", suggests);
	}
	
}

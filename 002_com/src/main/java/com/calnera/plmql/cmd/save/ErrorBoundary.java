package com.calnera.plmql.cmd.save;

import java.io.IOException;

import matrix.util.MatrixException;

/*******************************************
 * This class implements methods which must be 
 * called before and after a critical block (which may
 * throw exceptions).
 *
 */
public class ErrorBoundary {

	/**
	 * Both hooks do nothing here; subclasses override them to open and close state around the
	 * critical block.
	 */
	public void beforeError() throws MatrixException, IOException{}
	
	public void afterError() throws MatrixException, IOException{}

}

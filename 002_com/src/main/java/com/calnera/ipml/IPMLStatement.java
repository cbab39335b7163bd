/*
 * Base for statements bound to one IPMLSession fixed at construction; subclasses implement
 * execute, which may fail with MatrixException, IPMLException or IOException.
 */
package com.calnera.ipml;

import java.io.IOException;

import matrix.util.MatrixException;

public abstract class IPMLStatement {
	protected final IPMLSession _session;

	public IPMLStatement(IPMLSession session) {
		_session = session;
    }


    /**
     * Get IPMLSession
     */
    public IPMLSession getIPMLSession() {
    	return _session; 
    }

    public abstract void execute() throws MatrixException,IPMLException, IOException;
 
}

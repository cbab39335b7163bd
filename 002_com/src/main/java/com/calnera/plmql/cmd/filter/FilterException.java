/*
 * Wraps filtering failures in a MatrixException; the two-argument form passes the cause's message
 * to addMessage rather than keeping the cause.
 */
package com.calnera.plmql.cmd.filter;

import matrix.util.MatrixException;

public class FilterException extends MatrixException {

    public FilterException(String sMessage, Throwable throwable) {
	super(sMessage);
	addMessage(throwable.getMessage());
    }

    public FilterException(String sMessage) {
	super(sMessage);
    }

    public FilterException(Throwable throwable) {
	super(throwable);
    }

}

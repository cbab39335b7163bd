/*
 * Matrix exception for workspace operations that can also carry the operation name and two PLMID
 * values, one for a reference and one for a workspace.
 */
package com.calnera.plmql.cmd;

import matrix.util.MatrixException;

public class WorkspaceException extends MatrixException
{
    /**
     * These three stay null unless the four-argument constructor is used, so each getter below
     * returns null after any other constructor.
     */
    String 					  _operation = null;
    PLMID                   _PLMIDRef = null;
    PLMID                   _PLMIDWsp = null;                              


    public WorkspaceException() {
        super();
    }

    public WorkspaceException(String s) {
        super(s);
    }

    public WorkspaceException(MatrixException e) {
        super(e);
    }

    public WorkspaceException(Throwable e) {
        super(e);
    }

    public WorkspaceException(String method_name, short exception_id) {
        super(method_name, exception_id);
    }

    /**
     * Only this constructor records operation, ref and wsp; the message goes to the parent
     * exception unchanged.
     */
    public WorkspaceException(String message,
                              String operation,
                              PLMID   ref, 
                              PLMID   wsp) {
        super (message);
        _operation = operation;
        _PLMIDRef  = ref;
        _PLMIDWsp  = wsp;         
    }

    public String getOperation() {
        return _operation ;
    }

    public PLMID getPLMIDRef() {
        return _PLMIDRef ;
    }

    public PLMID getPLMIDWsp() {
        return _PLMIDWsp ;
    }
    
}

/*
 * Statement for the completion command: setCompletionParameters stores the select list, and
 * execute passes it to a CompletionRecordWriter bound to this statement. It never requests write
 * access, and parameter binding and result sets throw Not Implemented, so output goes only through
 * the record writer.
 */
package com.calnera.ipml.commands.completion;

import com.calnera.ipml.IPMLException;
import com.calnera.ipml.IPMLResultSet;
import com.calnera.ipml.IPMLSession;
import com.calnera.ipml.commands.common.CommonStatementImpl;
import com.calnera.ipml.commands.common.IPMLSelectable;

import java.io.IOException;
import java.util.List;

import matrix.util.MatrixException;

public class CompletionStatement extends CommonStatementImpl {
	/**
	 * Null until setCompletionParameters is called; execute writes whatever list is stored at that
	 * moment, with a new writer for each run.
	 */
	List<IPMLSelectable> _selectList=null;
	
    public CompletionStatement(IPMLSession s) {
    	super(s);
    }
    
	public void prepare() throws MatrixException,IPMLException,IOException {
        super.prepare();
	}

	public void execute() throws MatrixException,IPMLException,IOException {
		CompletionRecordWriter rw=new CompletionRecordWriter(this);
        rw.write(_selectList);
	}
	
    public void setCompletionParameters(List<IPMLSelectable> selectList) 
    throws MatrixException, IPMLException {
    	_selectList=selectList;
    }

    public boolean requiresWriteAccess() {
    	return false;
    }
    
    // Methods that are not implemented for this class
    public void setParameter(String parameterName, IPMLResultSet value)
    	throws MatrixException, IPMLException {
    	throw new MatrixException("Not Implemented");
    }

    public void clearParameters() throws MatrixException, IPMLException {
    	throw new MatrixException("Not Implemented");
    }

    public IPMLResultSet getResultSet() throws MatrixException, IPMLException {
    	throw new MatrixException("Not Implemented");
    }
}

package com.calnera.ipml;

import java.io.IOException;

import matrix.util.MatrixException;

/**
 * Execution of a named data set; the dataset, output and label stay null until set.
 */
public abstract class IPMLExecuteStatement extends IPMLStatement {
	protected String _dataset = null;
    protected String _output = null;
    protected String _label = null;

    /** 
     * Constructor
     */
    public IPMLExecuteStatement(IPMLSession session) {
		super(session);
    }

    /**
     * Set the name of the IPMLDataSet to execute
     */
    public void setDataset(String dataset) {
    	_dataset = dataset;
    }

    /**
     * Set the output stream
     */
    public void setOutput(String output) {
    	_output = output;
    }

    /**
     * Set the label of the execution
     */
    public void setLabel(String label) {
    	_label = label;
    }

    /**
     * @return true if the execute statement needs write access
     */
	public abstract boolean requiresWriteAccess();

	/**
	 * Prepare the statement before its execution.
	 */
	public abstract void prepare() throws MatrixException, IPMLException, IOException;

	/**
	 * Bind a result set to a named parameter of the statement.
	 */
	public abstract void setParameter(String parameter,IPMLResultSet ipmlResultSet) throws MatrixException, IPMLException ;

	/**
	 * Remove all bound parameters.
	 */
	public abstract void clearParameters() throws MatrixException, IPMLException ;



	/**
	 * Get the result set produced by the statement.
	 */
	public abstract IPMLResultSet getResultSet() throws MatrixException, IPMLException ;

}

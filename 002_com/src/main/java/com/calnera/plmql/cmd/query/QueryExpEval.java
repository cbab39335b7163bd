package com.calnera.plmql.cmd.query;

/**
 * QueryExpEval defines the resposibly of evaluate a expression node value.
 */
public interface QueryExpEval {

	/**
	 * Evaluate a value of a expression node.
	 * @param op MQL operator code
	 * @param attr an attribute
	 * @param lvalue first argument as an object
	 * @param rvalue second argument as an object
	 * @return the result of the evaluation
	 * @exception Exception
	 */
	public String value(    String op,
                            QueryAttribute attr,
                            Object lvalue,
                            Object rvalue)
	    throws Exception;
	/**
     * Evaluate a value of a expression node.
     * @param op MQL operator code
     * @param attr an attribute
     * @param lvalue first argument as an object
     * @param rvalue second argument as an object
     * @param isClauseICL whether the clause is an ICL clause
     * @return the result of the evaluation
     * @exception Exception
     */
	public String value(    String op,
							QueryAttribute attr,
							Object lvalue,
						    Object rvalue,
			    boolean isClauseICL)
	    throws Exception;
}

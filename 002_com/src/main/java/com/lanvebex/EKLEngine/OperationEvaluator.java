package com.lanvebex.EKLEngine;

/**
 * Evaluates an operation from its arguments: the operation's name, its implementation (the body)
 * and its argument values.
 */
public interface OperationEvaluator
{
    /**
     * Evaluate the operation
     *
     * @param operationArguments The operation arguments
     * @return The operation result
     * @throws Exception
     */
    Object evaluate(OperationArguments operationArguments) throws Exception;
}

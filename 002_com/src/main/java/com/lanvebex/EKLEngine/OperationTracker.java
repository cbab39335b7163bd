package com.lanvebex.EKLEngine;

/**
 * Base of the evaluators of one kind of implementation (PLMQL, EKL, web service, Java): evaluate
 * runs doEvaluate and records the duration and outcome of the evaluation in the operation
 * arguments, whose statistics the callers print afterwards.
 */
public abstract class OperationTracker implements OperationEvaluator
{
    /**
     * Evaluates the operation. The evaluation is recorded whether it succeeds or throws; the
     * exception reaches the caller unchanged.
     */
    @Override
    public Object evaluate(OperationArguments operationArguments) throws Exception
    {
        // Without arguments there is nowhere to record, so this failure is not recorded.
        if (null == operationArguments)
            throw new OperationException("No operation to evaluate");
        long start = System.nanoTime();
        String failure = null;
        try
        {
            return doEvaluate(operationArguments);
        }
        catch (Exception | Error e)
        {
            failure = e.getClass().getName() + (null != e.getMessage() ? ": " + e.getMessage() : "");
            throw e;
        }
        finally
        {
            // An anonymous subclass has an empty simple name, so the full class name is used
            // instead.
            String evaluator = getClass().getSimpleName();
            operationArguments.addEvaluation(evaluator.isEmpty() ? getClass().getName() : evaluator,
                    System.nanoTime() - start, failure);
        }
    }

    /**
     * Evaluates the operation in this evaluator's language.
     *
     * @param operationArguments The operation arguments
     * @return The operation result
     * @throws Exception
     */
    protected abstract Object doEvaluate(OperationArguments operationArguments) throws Exception;
}

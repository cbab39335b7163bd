package com.lanvebex.EKLEngine.completion;

import com.lanvebex.EKLEngine.OperationArguments;
import com.lanvebex.EKLEngine.OperationEvaluator;
import com.lanvebex.EKLEngine.common.lib.PLMIDSet;

import java.util.List;

import matrix.db.Context;

/**
 * Base for completion evaluators: unpacks generic operation arguments into a context and an input
 * set, and returns the output set filled by the subclass.
 */
public abstract class CompletionEvaluator implements OperationEvaluator {

    /**
     * This type name is used to generate the physical name of the source files
     */
    public static final String TYPENAME = "CompletionEvaluator";

    /**
     * Get the current version ID
     *
     * @return the version ID
     */
    abstract public int getVersion();

    /**
     * Evaluate the operation arguments
     * 
     * @param operationArguments The operation arguments
     * @return The operation result
     * @throws Exception
     */
    @Override
    public Object evaluate(OperationArguments operationArguments) throws Exception {
	PLMIDSet outputs = new PLMIDSet();

	List<Object> arguments = operationArguments.getArguments();

	// Argument order is fixed: index 0 must be the Context and index 1 the input PLMIDSet, or the
	// casts throw ClassCastException.
	Context iContext = (Context) arguments.get(0);
	PLMIDSet inputs = (PLMIDSet) arguments.get(1);

	// Subclasses fill the outputs set in place; it starts empty, so an evaluator that adds nothing
	// yields an empty result.
	evaluate(iContext, inputs, outputs);

	return outputs;
    }

    /**
     * Evaluate this evaluator
     * 
     * @param iContext The context
     * @param inputs The input arguments
     * @param outputs The output arguments
     * @throws Exception
     */
    abstract public void evaluate(Context iContext, PLMIDSet inputs, PLMIDSet outputs) throws Exception;

}

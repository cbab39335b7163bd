package com.lanvebex.WSEngine;

import com.lanvebex.EKLEngine.OperationArguments;
import com.lanvebex.EKLEngine.OperationTracker;

/**
 * {@link OperationTracker} whose evaluation does nothing.
 */
public class WSEvaluator extends OperationTracker {

	/**
	 * Any arguments are accepted and ignored; callers always receive null.
	 */
	@Override
	protected Object doEvaluate(OperationArguments args) throws Exception {
		// Always evaluates to null
		return null;
	}

}

// Stand-in for the platform's EKL runtime types (not the real product): a value arithmetic applies to.
package com.lanvebex.EKLEngine.lib.core.interfaces;

public interface IOperand {
	IOperand plus(IOperand operand);

	IOperand minus(IOperand operand);

	IOperand times(IOperand operand);

	IOperand divide(IOperand operand);

	IOperand power(IOperand operand);

	IOperand negative();
}

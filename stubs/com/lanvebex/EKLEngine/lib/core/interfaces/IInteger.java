// Stand-in for the platform's EKL runtime types (not the real product): an integer value (also read as a real).
package com.lanvebex.EKLEngine.lib.core.interfaces;

public interface IInteger extends IIntegerGetter, IIntegerSetter, IRealGetter, IOperand, IComparable {
}

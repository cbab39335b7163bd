// Stand-in for the platform's EKL runtime types (not the real product): a real value.
package com.lanvebex.EKLEngine.lib.core.interfaces;

public interface IReal extends IRealGetter, IRealSetter, IOperand, IComparable {
}

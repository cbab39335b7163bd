// Stand-in for the platform's EKL runtime types (not the real product): a string value.
package com.lanvebex.EKLEngine.lib.core.interfaces;

public interface IString extends IStringGetter, IStringSetter, IComparable {
}

// Stand-in for the platform's EKL runtime types (not the real product): a boolean value.
package com.lanvebex.EKLEngine.lib.core.interfaces;

public interface IBoolean extends IBooleanGetter, IBooleanSetter, IComparable {
}

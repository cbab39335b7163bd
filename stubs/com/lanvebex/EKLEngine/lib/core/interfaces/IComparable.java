// Stand-in for the platform's EKL runtime types (not the real product): a value that can be compared with another.
package com.lanvebex.EKLEngine.lib.core.interfaces;

public interface IComparable {
	Object getValue();

	boolean equals(IComparable value);

	boolean notEqual(IComparable value);

	boolean like(IComparable value);

	boolean notLike(IComparable value);

	boolean greaterThan(IComparable value);

	boolean greaterThanOrEquals(IComparable value);

	boolean lessThan(IComparable value);

	boolean lessThanOrEquals(IComparable value);
}

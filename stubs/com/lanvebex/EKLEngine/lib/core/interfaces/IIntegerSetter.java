// Stand-in for the platform's EKL runtime types (not the real product): sets an integer.
package com.lanvebex.EKLEngine.lib.core.interfaces;

public interface IIntegerSetter extends ISetter {
	void setIntegerValue(int value);
}

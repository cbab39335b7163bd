// Stand-in for the platform's EKL runtime types (not the real product): sets a boolean.
package com.lanvebex.EKLEngine.lib.core.interfaces;

public interface IBooleanSetter extends ISetter {
	void setBooleanValue(boolean value);
}

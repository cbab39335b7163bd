// Stand-in for the platform's EKL runtime types (not the real product): sets a real.
package com.lanvebex.EKLEngine.lib.core.interfaces;

public interface IRealSetter extends ISetter {
	void setRealValue(double value);
}

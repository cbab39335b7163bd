// Stand-in for the platform's EKL runtime types (not the real product): reads a real.
package com.lanvebex.EKLEngine.lib.core.interfaces;

public interface IRealGetter {
	double getRealValue();
}

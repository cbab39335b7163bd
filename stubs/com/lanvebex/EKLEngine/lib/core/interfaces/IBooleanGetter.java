// Stand-in for the platform's EKL runtime types (not the real product): reads a boolean.
package com.lanvebex.EKLEngine.lib.core.interfaces;

public interface IBooleanGetter {
	boolean getBooleanValue();
}

// Stand-in for the platform's EKL runtime types (not the real product): reads an integer.
package com.lanvebex.EKLEngine.lib.core.interfaces;

public interface IIntegerGetter {
	int getIntegerValue();
}

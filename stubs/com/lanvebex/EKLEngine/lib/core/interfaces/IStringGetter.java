// Stand-in for the platform's EKL runtime types (not the real product): reads a string.
package com.lanvebex.EKLEngine.lib.core.interfaces;

public interface IStringGetter {
	String getStringValue();
}

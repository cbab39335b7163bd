// Stand-in for the platform's EKL runtime types (not the real product): sets a string.
package com.lanvebex.EKLEngine.lib.core.interfaces;

public interface IStringSetter extends ISetter {
	void setStringValue(String value);
}

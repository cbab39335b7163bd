// Stand-in for the platform's EKL runtime types (not the real product): a value that can be set from another value.
package com.lanvebex.EKLEngine.lib.core.interfaces;

import java.util.Set;

public interface ISetter {
	/** The methods that change the value. */
	Set getWriteMethods();

	void setValue(Object value);
}

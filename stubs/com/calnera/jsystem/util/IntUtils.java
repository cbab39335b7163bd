// Stand-in for the platform's small system library (not the real product): boxed integers, shared for small values
// as the JDK's Integer.valueOf does.
package com.calnera.jsystem.util;

public final class IntUtils {
	private IntUtils() {
	}

	public static Integer valueOf(int value) {
		return Integer.valueOf(value);
	}
}

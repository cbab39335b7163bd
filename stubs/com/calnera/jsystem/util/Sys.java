// Stand-in for the platform's small system library (not the real product): process environment and assertions,
// on the JDK.
package com.calnera.jsystem.util;

public final class Sys {
	private Sys() {
	}

	/** Value of an environment variable (a Java system property of the same name wins), null when unset. */
	public static String getEnv(String name) {
		if (name == null) {
			return null;
		}
		String v = System.getProperty(name);
		return v != null ? v : System.getenv(name);
	}

	/** Same as getEnv; an empty value counts as unset. */
	public static String getEnvEx(String name) {
		String v = getEnv(name);
		return v == null || v.isEmpty() ? null : v;
	}

	/** Always evaluated (callers rely on the argument's side effects); a false condition is an error. */
	public static void Assert(boolean condition) {
		if (!condition) {
			throw new IllegalStateException("Assertion failed");
		}
	}
}

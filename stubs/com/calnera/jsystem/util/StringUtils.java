// Stand-in for the platform's small system library (not the real product): string helpers on the JDK (split,
// replaceAll and matches take regular expressions, replace takes plain text).
package com.calnera.jsystem.util;

public final class StringUtils {
	private StringUtils() {
	}

	public static String[] split(String value, String regex) {
		return value.split(regex);
	}

	public static String replaceAll(String value, String regex, String replacement) {
		return value.replaceAll(regex, replacement);
	}

	/** Replaces every occurrence of the plain text target. */
	public static String replace(String value, String target, String replacement) {
		return value.replace(target, replacement);
	}

	public static boolean matches(String value, String regex) {
		return value.matches(regex);
	}
}

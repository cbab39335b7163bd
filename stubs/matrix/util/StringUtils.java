// Stand-in for the PLM kernel client API (not the real product): string helpers, on the JDK.
package matrix.util;

public final class StringUtils {
	private StringUtils() {
	}

	/** Replaces every occurrence of a literal text. */
	public static String replace(String text, String from, String to) {
		if (text == null || from == null || from.isEmpty()) {
			return text;
		}
		return text.replace(from, to == null ? "" : to);
	}
}

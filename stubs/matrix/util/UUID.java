// Stand-in for the PLM kernel client API (not the real product): new unique ids, on the JDK's random UUIDs.
package matrix.util;

import java.util.Locale;

public final class UUID {
	private UUID() {
	}

	/** 32 upper-case hexadecimal digits, the form of the kernel's physical ids. */
	public static String getNewUUIDHEXString() {
		return java.util.UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
	}
}

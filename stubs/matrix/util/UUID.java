// Stand-in for the PLM kernel client API (not the real product): new unique ids, on the JDK's random UUIDs.
package matrix.util;

import java.nio.ByteBuffer;
import java.util.Locale;

public final class UUID {
	private UUID() {
	}

	public static byte[] getNewUUIDBytes() {
		java.util.UUID u = java.util.UUID.randomUUID();
		return ByteBuffer.allocate(16).putLong(u.getMostSignificantBits()).putLong(u.getLeastSignificantBits()).array();
	}

	/** 32 upper-case hexadecimal digits, the form of the kernel's physical ids. */
	public static String getNewUUIDHEXString() {
		return java.util.UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
	}

	/** The dashed form. */
	public static String getNewUUIDString() {
		return java.util.UUID.randomUUID().toString();
	}
}

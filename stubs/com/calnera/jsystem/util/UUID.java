// Stand-in for the platform's small system library (not the real product): new unique ids, from the JDK's random
// UUIDs.
package com.calnera.jsystem.util;

import java.nio.ByteBuffer;

public final class UUID {
	private UUID() {
	}

	/** 16 random bytes. */
	public static byte[] getNewUUIDBytes() {
		java.util.UUID u = java.util.UUID.randomUUID();
		return ByteBuffer.allocate(16).putLong(u.getMostSignificantBits()).putLong(u.getLeastSignificantBits()).array();
	}

	/** 32 upper-case hexadecimal digits. */
	public static String getNewUUIDHEXString() {
		StringBuilder sb = new StringBuilder(32);
		for (byte b : getNewUUIDBytes()) {
			sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xf, 16)));
			sb.append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
		}
		return sb.toString();
	}

	/** The usual text form, 8-4-4-4-12 hexadecimal digits. */
	public static String getNewUUIDString() {
		return java.util.UUID.randomUUID().toString();
	}
}

// Stand-in for the platform's coexistence mapping services (not the real product): decodes the target identifier of
// a coexistence mapping (the hexadecimal form of a serialized PLM id, without its "V6_" prefix) into the physical id
// it holds. The layout read is the one the project's own coexistence migrations read: 2 root characters, a 4-byte
// count, a 1-byte indicator, a 5-byte entry count, then per entry length-prefixed strings (link name, a 1-byte format
// version, description, a further string, the type id), a 1-byte representation style, one more byte from format
// version 4 on, and a 16-byte id (style 1: the physical id). Integers are little-endian.
package com.ds.enovia.XPG.AdaptorInfra.Util;

public final class XPGAdaptorInfraMappingServices {
	private XPGAdaptorInfraMappingServices() {
	}

	/** The physical id (32 upper-case hexadecimal digits) held by the first identifier that has one, else null. */
	public static String fromTargetIDToPhysical(String[] targetIds) {
		if (targetIds == null) {
			return null;
		}
		for (String id : targetIds) {
			String pid = decode(id);
			if (pid != null) {
				return pid;
			}
		}
		return null;
	}

	private static String decode(String hex) {
		byte[] seq = hexToBytes(hex);
		if (seq == null) {
			return null;
		}
		int pos = 2 + 4 + 1;
		if (seq.length < pos + 5) {
			return null;
		}
		int count = readULong(seq, pos);
		pos += 5;
		String result = null;
		for (int i = 0; i < count; i++) {
			pos = skipString(seq, pos); // link name
			if (pos < 0 || pos >= seq.length) {
				return result;
			}
			int formatVersion = pos + 5 <= seq.length ? readULong(seq, pos) : 0; // one byte of it is used
			pos += 1;
			pos = skipString(seq, pos); // description
			pos = pos < 0 ? pos : skipString(seq, pos);
			pos = pos < 0 ? pos : skipString(seq, pos); // type id
			if (pos < 0 || pos >= seq.length) {
				return result;
			}
			int style = seq[pos];
			pos += 1;
			if (formatVersion >= 4) {
				pos += 1;
			}
			if (pos + 16 > seq.length) {
				return result;
			}
			if (style == 1) {
				StringBuilder sb = new StringBuilder(32);
				for (int k = pos; k < pos + 16; k++) {
					sb.append(String.format("%02X", seq[k] & 0xff));
				}
				result = sb.toString();
			}
			pos += 16;
		}
		return result;
	}

	/** Position after a string prefixed by its 4-byte length, -1 when it runs past the end. */
	private static int skipString(byte[] seq, int pos) {
		if (pos + 4 > seq.length) {
			return -1;
		}
		int len = readInt(seq, pos);
		int next = pos + 4 + len;
		return len < 0 || next > seq.length ? -1 : next;
	}

	private static int readInt(byte[] seq, int pos) {
		return (seq[pos] & 0xff) | (seq[pos + 1] & 0xff) << 8 | (seq[pos + 2] & 0xff) << 16 | (seq[pos + 3] & 0xff) << 24;
	}

	/** Variable-size unsigned integer: high bit set, the value is the low 7 bits; else bits 3 … 6 flag which of the next 4 bytes hold the value. */
	private static int readULong(byte[] seq, int pos) {
		int first = seq[pos] & 0xff;
		if ((first & 0x80) != 0) {
			return first & 0x7f;
		}
		int v = 0;
		for (int k = 0; k < 4; k++) {
			if ((first & (8 << k)) != 0) {
				v |= (seq[pos + 1 + k] & 0xff) << (8 * k);
			}
		}
		return v;
	}

	private static byte[] hexToBytes(String hex) {
		if (hex == null) {
			return null;
		}
		String h = hex.trim();
		if (h.isEmpty() || h.length() % 2 != 0) {
			return null;
		}
		byte[] out = new byte[h.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(h.charAt(2 * i), 16);
			int lo = Character.digit(h.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				return null;
			}
			out[i] = (byte) (hi << 4 | lo);
		}
		return out;
	}
}

// Stand-in for the PLM kernel client API (not the real product): Base64 coding of bytes, on the JDK.
package matrix.util;

import java.util.Base64;

public final class Mime64 {
	private Mime64() {
	}

	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String data) {
		return Base64.getMimeDecoder().decode(data);
	}
}

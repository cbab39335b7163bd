// Stand-in for the platform's file server client encoding (not the real product): MIME Base64 on the JDK.
package com.calnera.client.fcs;

import java.util.Base64;

public final class Mime64 {

	private Mime64() {
	}

	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	/** Decodes Base64 text; line breaks and other MIME separators are skipped. */
	public static byte[] decode(String text) {
		return Base64.getMimeDecoder().decode(text);
	}
}

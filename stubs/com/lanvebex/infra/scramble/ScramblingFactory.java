// Stand-in for the platform's scrambling library (not the real product): the scrambling of a version. Version "1"
// here: each byte is added to a key stream drawn from SHA-256 of the key, and chained to the byte before it, so that
// unscramble undoes it exactly (this is the stand-in's own scheme).
package com.lanvebex.infra.scramble;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.lanvebex.infra.scramble.itf.IScrambling;

public final class ScramblingFactory {
	private ScramblingFactory() {
	}

	public static IScrambling getInstance(String version) {
		if (!"1".equals(version)) {
			throw new IllegalArgumentException("Unknown scrambling version: " + version);
		}
		return new KeyStreamScrambling();
	}

	private static final class KeyStreamScrambling implements IScrambling {
		private static byte[] keyStream(String key, int length) {
			try {
				MessageDigest md = MessageDigest.getInstance("SHA-256");
				byte[] out = new byte[length];
				byte[] block = md.digest(("scramble-1:" + key).getBytes(StandardCharsets.UTF_8));
				for (int i = 0, j = 0; i < length; i++, j++) {
					if (j == block.length) {
						block = md.digest(block);
						j = 0;
					}
					out[i] = block[j];
				}
				return out;
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public void scramble(byte[] data, int offset, int length, String key) {
			byte[] ks = keyStream(key == null ? "" : key, length);
			byte prev = 0;
			for (int i = 0; i < length; i++) {
				byte b = (byte) (data[offset + i] + ks[i] + prev);
				data[offset + i] = b;
				prev = b;
			}
		}

		@Override
		public void unscramble(byte[] data, int offset, int length, String key) {
			byte[] ks = keyStream(key == null ? "" : key, length);
			byte prev = 0;
			for (int i = 0; i < length; i++) {
				byte b = data[offset + i];
				data[offset + i] = (byte) (b - ks[i] - prev);
				prev = b;
			}
		}
	}
}

// Stand-in for the platform's scrambling library (not the real product): turns a range of bytes, in place, into
// scrambled bytes with a key and back.
package com.lanvebex.infra.scramble.itf;

public interface IScrambling {
	void scramble(byte[] data, int offset, int length, String key);

	void unscramble(byte[] data, int offset, int length, String key);
}

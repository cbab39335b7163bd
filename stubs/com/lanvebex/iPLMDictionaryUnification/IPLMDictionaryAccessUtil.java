// Stand-in for the platform's unified PLM dictionary API (not the real product): the attribute type codes the dictionaries share.
package com.lanvebex.iPLMDictionaryUnification;

public class IPLMDictionaryAccessUtil {

	/** Attribute types with their codes (as the core dictionary's attributes report them). */
	public enum IPLMDictionarySimpleType {
		BOOLEAN(1), INTEGER(2), DOUBLE(3), STRING(4), BINARY(5), ENUMERATION(8), DATE(9), CLOB(10);

		private final int code;

		IPLMDictionarySimpleType(int code) {
			this.code = code;
		}

		public int toInt() {
			return code;
		}
	}
}

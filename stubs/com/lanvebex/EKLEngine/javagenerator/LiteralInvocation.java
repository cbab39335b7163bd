// Stand-in for the platform's EKL-to-Java generator (not the real product): a Java literal (string, number, boolean, null).
package com.lanvebex.EKLEngine.javagenerator;

public class LiteralInvocation extends CodeNode {
	private final Object value;

	public LiteralInvocation(Object value) {
		this.value = value;
	}

	@Override
	public String toJava() {
		if (value instanceof String) {
			return "\"" + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
		}
		return String.valueOf(value);
	}
}

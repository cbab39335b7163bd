// Stand-in for the platform's EKL-to-Java generator (not the real product): a node of generated code, written as Java.
package com.lanvebex.EKLEngine.javagenerator;

public abstract class CodeNode {
	/** The Java text of the node (an expression, or a statement without its ';'). */
	public abstract String toJava();

	static String list(java.util.List<?> nodes) {
		StringBuilder b = new StringBuilder();
		for (Object o : nodes) {
			if (b.length() > 0) {
				b.append(", ");
			}
			b.append(o instanceof CodeNode ? ((CodeNode) o).toJava() : String.valueOf(o));
		}
		return b.toString();
	}

	@Override
	public String toString() {
		return toJava();
	}
}

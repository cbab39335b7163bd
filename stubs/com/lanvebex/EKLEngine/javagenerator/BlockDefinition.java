// Stand-in for the platform's EKL-to-Java generator (not the real product): the statements of a method body.
package com.lanvebex.EKLEngine.javagenerator;

import java.util.ArrayList;
import java.util.List;

public class BlockDefinition {
	private final List<Object> codeBlock = new ArrayList<>();

	/** The statements (code nodes), in order; callers add to it. */
	public List<Object> getCodeBlock() {
		return codeBlock;
	}

	public String generateCode(String indent) {
		StringBuilder b = new StringBuilder();
		for (Object o : codeBlock) {
			b.append(indent).append(o instanceof CodeNode ? ((CodeNode) o).toJava() : String.valueOf(o)).append(";\n");
		}
		return b.toString();
	}
}

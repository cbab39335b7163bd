// Stand-in for the platform's EKL-to-Java generator (not the real product): a method of the generated class.
package com.lanvebex.EKLEngine.javagenerator;

import java.util.ArrayList;
import java.util.List;

import com.lanvebex.EKLEngine.lib.Mapping;

public class MethodDefinition {
	private final String name;
	private boolean isFinal;
	private final List<Object[]> arguments = new ArrayList<>();
	private final List<String> exceptions = new ArrayList<>();
	private final BlockDefinition block = new BlockDefinition();

	public MethodDefinition(String name) {
		this.name = name;
	}

	public void isFinal(boolean isFinal) {
		this.isFinal = isFinal;
	}

	public void addArgument(Mapping.MappingType type, String argumentName) {
		arguments.add(new Object[] { type, argumentName });
	}

	public void addException(String exception) {
		exceptions.add(exception);
	}

	public BlockDefinition getBlockDefinition() {
		return block;
	}

	public String generateCode(String indent) {
		StringBuilder b = new StringBuilder(indent).append("public ").append(isFinal ? "final " : "").append("void")
				.append(' ').append(name).append('(');
		for (int i = 0; i < arguments.size(); i++) {
			Mapping.MappingType t = (Mapping.MappingType) arguments.get(i)[0];
			b.append(i > 0 ? ", " : "").append(t == null ? "Object" : t.getJavaTypeName()).append(' ').append(arguments.get(i)[1]);
		}
		b.append(')');
		if (!exceptions.isEmpty()) {
			b.append(" throws ").append(String.join(", ", exceptions));
		}
		b.append(" {\n").append(block.generateCode(indent + "\t")).append(indent).append("}\n");
		return b.toString();
	}
}

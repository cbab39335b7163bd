// Stand-in for the platform's EKL-to-Java generator (not the real product): a call of a Java method on a value.
package com.lanvebex.EKLEngine.javagenerator;

import java.util.ArrayList;
import java.util.List;

public class JavaMethodInvocation extends CodeNode {
	private final String name;
	private final List<Object> parameters = new ArrayList<>();

	public JavaMethodInvocation(String name, List<?> parameters) {
		this.name = name;
		if (parameters != null) {
			this.parameters.addAll(parameters);
		}
	}

	public String getName() {
		return name;
	}

	public List getParameters() {
		return parameters;
	}

	@Override
	public String toJava() {
		return name + "(" + list(parameters) + ")";
	}
}

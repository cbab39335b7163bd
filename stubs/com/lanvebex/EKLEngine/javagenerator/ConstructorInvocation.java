// Stand-in for the platform's EKL-to-Java generator (not the real product): creates a value of an EKL type with the Java
// constructor of its class.
package com.lanvebex.EKLEngine.javagenerator;

import java.util.ArrayList;
import java.util.List;

import com.lanvebex.EKLEngine.lib.Mapping;

public class ConstructorInvocation extends CodeNode {
	private final Mapping.MappingType type;
	private final List<Object> parameters = new ArrayList<>();

	public ConstructorInvocation(Mapping.MappingType type, List<?> parameters) {
		this.type = type;
		if (parameters != null) {
			this.parameters.addAll(parameters);
		}
	}

	public Mapping.MappingType getType() {
		return type;
	}

	@Override
	public String toJava() {
		Class<?> c = type.implementationClass != null ? type.implementationClass : type.javaClass;
		return "new " + (c == null ? type.getJavaTypeName() : c.getName().replace('$', '.')) + "(" + list(parameters) + ")";
	}
}

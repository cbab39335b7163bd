// Stand-in for the platform's EKL-to-Java generator (not the real product): a variable of generated code: its declaration,
// or a method applied to it (setValue for an assignment).
package com.lanvebex.EKLEngine.javagenerator;

import java.lang.reflect.Constructor;

import com.lanvebex.EKLEngine.lib.Mapping;

public class VariableInvocation extends CodeNode {
	private final String name;
	private final Mapping.MappingType type;
	private final boolean declaration;
	private Object methodToApply;

	public VariableInvocation(String name, Mapping.MappingType type, boolean declaration) {
		this.name = name;
		this.type = type;
		this.declaration = declaration;
	}

	public String getName() {
		return name;
	}

	/** The declared type. */
	public Mapping.MappingType getType() {
		return type;
	}

	/** The type the values really have (the declared one). */
	public Mapping.MappingType getRealType() {
		return type;
	}

	/** The method applied to the variable (a JavaMethodInvocation), null when none. */
	public Object getMethodToApply() {
		return methodToApply;
	}

	public void setMethodToApply(Object methodToApply) {
		this.methodToApply = methodToApply;
	}

	@Override
	public String toJava() {
		if (declaration) {
			return type.getJavaTypeName() + " " + name + " = " + initialValue();
		}
		if (methodToApply instanceof CodeNode) {
			return name + "." + ((CodeNode) methodToApply).toJava();
		}
		return name;
	}

	/** A new value of the class (built with the session when its constructor takes it), else null. */
	private String initialValue() {
		Class<?> c = type.implementationClass != null ? type.implementationClass : type.javaClass;
		if (c == null || c.isInterface() || java.lang.reflect.Modifier.isAbstract(c.getModifiers())) {
			return "null";
		}
		String n = c.getName().replace('$', '.');
		for (Constructor<?> k : c.getConstructors()) {
			if (k.getParameterCount() == 1 && k.getParameterTypes()[0].getName().equals("matrix.db.Context")) {
				return "new " + n + "(" + FunctionInvocation.CONTEXT + ")";
			}
		}
		for (Constructor<?> k : c.getConstructors()) {
			if (k.getParameterCount() == 0) {
				return "new " + n + "()";
			}
		}
		return "null";
	}
}

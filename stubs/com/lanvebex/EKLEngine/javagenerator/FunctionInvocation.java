// Stand-in for the platform's EKL-to-Java generator (not the real product): a call of an EKL function: the static Java method
// the mapping gives it, the session first when the function takes it, the trailing arguments packed in an array when
// the function takes any number of them.
package com.lanvebex.EKLEngine.javagenerator;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import com.lanvebex.EKLEngine.lib.Mapping;

public class FunctionInvocation extends CodeNode {
	/** Name of the session variable of generated methods. */
	public static final String CONTEXT = "iContext";

	private final String name;
	private final Mapping.MappingFunction function;
	private final List<Object> parameters = new ArrayList<>();

	public FunctionInvocation(String name, Mapping.MappingFunction function, List<?> parameters) {
		this.name = name;
		this.function = function;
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

	public Mapping.MappingFunction getFunction() {
		return function;
	}

	@Override
	public String toJava() {
		if (function == null || function.method == null) {
			throw new IllegalStateException("Function '" + name + "' is not supported");
		}
		Method m = function.method;
		List<Object> args = new ArrayList<>();
		if (function.withContext) {
			args.add(CONTEXT);
		}
		Class<?>[] p = m.getParameterTypes();
		int fixed = function.isVariadic() ? p.length - 1 - (function.withContext ? 1 : 0) : parameters.size();
		for (int i = 0; i < Math.min(fixed, parameters.size()); i++) {
			args.add(parameters.get(i));
		}
		if (function.isVariadic()) {
			Class<?> component = p[p.length - 1].getComponentType();
			List<Object> rest = parameters.size() > fixed ? parameters.subList(fixed, parameters.size()) : new ArrayList<>();
			args.add("new " + (component == null ? "Object" : component.getName().replace('$', '.')) + "[] {" + list(rest) + "}");
		}
		return m.getDeclaringClass().getName().replace('$', '.') + "." + m.getName() + "(" + list(args) + ")";
	}
}

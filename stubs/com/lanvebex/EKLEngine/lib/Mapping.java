// Stand-in for the platform's EKL translator library (not the real product): the mapping of EKL types and functions
// onto Java classes and static methods, which the libraries register and the translator looks up; a function the
// mapping lacks may be one a knowledge library registered, called through callKnowledgeFunction.
package com.lanvebex.EKLEngine.lib;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.lanvebex.EKLEngine.lib.core.interfaces.IStringGetter;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweSignatureMethod;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweEvaluationException;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweValueAdapter;

public class Mapping {

	/** An EKL type and the Java class its values are. */
	public static class MappingType {
		/** The EKL name of the type. */
		public final String eklName;
		/** The Java name given at registration, null when the class's own. */
		public final String javaName;
		/** The EKL type this one derives from, null for none. */
		public final String parentName;
		/** The Java class (or interface) of the values. */
		public final Class<?> javaClass;
		/** The class building the values, when javaClass is an interface. */
		public final Class<?> implementationClass;
		/** The code node kind that creates a value (constructor invocation ...). */
		public final Class<?> creationClass;

		MappingType(String eklName, String javaName, String parentName, Class<?> javaClass, Class<?> implementationClass,
				Class<?> creationClass) {
			this.eklName = eklName;
			this.javaName = javaName;
			this.parentName = parentName;
			this.javaClass = javaClass;
			this.implementationClass = implementationClass;
			this.creationClass = creationClass;
		}

		/** The Java type name written in generated code. */
		public String getJavaTypeName() {
			if (javaName != null) {
				return javaName;
			}
			return javaClass == null ? "Object" : javaClass.getName().replace('$', '.');
		}

		@Override
		public String toString() {
			return eklName;
		}
	}

	/** An EKL function and the static Java method implementing it. */
	public static class MappingFunction {
		public final String name;
		public final String[] argumentTypes;
		public final String[] argumentModes;
		public final String returnType;
		public final Method method;
		/** True when the Java method takes the session first. */
		public final boolean withContext;

		MappingFunction(String name, String[] argumentTypes, String[] argumentModes, String returnType, Method method,
				boolean withContext) {
			this.name = name;
			this.argumentTypes = argumentTypes == null ? new String[0] : argumentTypes.clone();
			this.argumentModes = argumentModes == null ? new String[0] : argumentModes.clone();
			this.returnType = returnType;
			this.method = method;
			this.withContext = withContext;
		}

		/** True when the last argument type is "...": any number of arguments of the type before it. */
		public boolean isVariadic() {
			return argumentTypes.length > 0 && "...".equals(argumentTypes[argumentTypes.length - 1]);
		}

		/** True when the function takes that many arguments. */
		public boolean accepts(int count) {
			return isVariadic() ? count >= argumentTypes.length - 2 : count == argumentTypes.length;
		}
	}

	private final Map<String, MappingType> types = new LinkedHashMap<>();
	private final Map<String, List<MappingFunction>> functions = new LinkedHashMap<>();
	private int version;

	public void registerType(String eklName, String javaName, String parentName, Class<?> javaClass,
			Class<?> implementationClass, Class<?> creationClass) {
		types.put(eklName, new MappingType(eklName, javaName, parentName, javaClass, implementationClass, creationClass));
	}

	public void registerFunction(String name, String[] argumentTypes, String[] argumentModes, String returnType, Method method) {
		functions.computeIfAbsent(name, k -> new ArrayList<>())
				.add(new MappingFunction(name, argumentTypes, argumentModes, returnType, method, false));
	}

	/** Registers a function whose Java method takes the session as first argument. */
	public void registerFunctionWithContext(String name, String[] argumentTypes, String[] argumentModes, String returnType,
			Method method) {
		functions.computeIfAbsent(name, k -> new ArrayList<>())
				.add(new MappingFunction(name, argumentTypes, argumentModes, returnType, method, true));
	}

	/**
	 * The type of that name; with withParents, a type not registered in this mapping is looked for in the parents
	 * the registered types name (none here: all types are registered in the mapping itself).
	 */
	public MappingType findMappingType(String eklName, boolean withParents) {
		return eklName == null ? null : types.get(eklName);
	}

	/** The functions of that name, in registration order. */
	public List<MappingFunction> findFunctions(String name) {
		List<MappingFunction> l = functions.get(name);
		return l == null ? Collections.<MappingFunction>emptyList() : Collections.unmodifiableList(l);
	}

	/** The function of that name taking that many arguments, null when none. */
	public MappingFunction findFunction(String name, int argumentCount) {
		for (MappingFunction f : findFunctions(name)) {
			if (f.accepts(argumentCount)) {
				return f;
			}
		}
		return null;
	}

	/**
	 * The function a knowledge library registered under that name for that many arguments, as a call of
	 * callKnowledgeFunction (the function's name is its first argument); null when no library has it.
	 */
	public MappingFunction findKnowledgeFunction(String name, int argumentCount) {
		if (KweInterfacesServices.getKweDictionary().findFunction(null, name, argumentCount) == null) {
			return null;
		}
		try {
			return new MappingFunction(name, new String[] { "String", "ObjectType", "..." }, new String[] { "In", "In", "In" }, null,
					Mapping.class.getMethod("callKnowledgeFunction", Object.class, String.class, Object[].class), true);
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs a function a knowledge library registered: an EKL string is given as a knowledge string, another EKL value
	 * as a value of the knowledge type its class names (EKL_TYPENAME); a string result is answered as an EKL string
	 * getter, another result as the object the value holds.
	 */
	public static Object callKnowledgeFunction(Object context, String name, Object[] arguments) throws KweEvaluationException {
		IKweDictionary dictionary = KweInterfacesServices.getKweDictionary();
		IKweSignatureMethod function = dictionary.findFunction(context, name, arguments.length);
		IKweValue[] values = new IKweValue[arguments.length];
		for (int i = 0; i < arguments.length; i++) {
			Object a = arguments[i];
			if (a instanceof IStringGetter) {
				values[i] = KweInterfacesServices.getKweValueFactory().createString(context, ((IStringGetter) a).getStringValue());
				continue;
			}
			IKweType type;
			try {
				type = dictionary.findType(context, (String) a.getClass().getField("EKL_TYPENAME").get(null));
			} catch (ReflectiveOperationException e) {
				type = null;
			}
			final IKweType t = type;
			KweValueAdapter held = new KweValueAdapter() {
				@Override
				public IKweType getType() {
					return t;
				}

				@Override
				public Object getImplementationObject() {
					return a;
				}
			};
			values[i] = t == null ? held : t.createValue(context, held);
		}
		IKweValue result = function.execute(context, values);
		Object o = result == null ? null : result.getImplementationObject();
		return o instanceof String ? (IStringGetter) () -> (String) o : o;
	}

	/** True when the type is the other one or derives from it. */
	public boolean isKindOf(String eklName, String otherName) {
		int guard = 0;
		for (String t = eklName; t != null && guard++ < 100; ) {
			if (t.equals(otherName)) {
				return true;
			}
			MappingType m = types.get(t);
			t = m == null ? null : m.parentName;
		}
		return false;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	/** The methods the classes (interfaces) declare themselves. */
	public static Set<Method> extractDeclaredMethods(Class[] classes) {
		Set<Method> out = new LinkedHashSet<>();
		if (classes != null) {
			for (Class<?> c : classes) {
				if (c != null) {
					Collections.addAll(out, c.getDeclaredMethods());
				}
			}
		}
		return out;
	}
}

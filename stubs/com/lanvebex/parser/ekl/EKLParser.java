// Stand-in for the platform's EKL parser (not the real product): reads the text of an EKL procedure and reports it to
// a code generator (its getMapping, setProcedureName, addArgument, addStatement and addError methods), building the
// statements as code nodes on the generator's mapping. The text read:
//   [ Name ( [In|Out] arg : Type , ... ) ]        the procedure and its arguments, outputs last
//   { let var : Type ; }                             variables
//   { var = expression ; | var . Method ( args ) ; }
//   expression: term { + term }; term: "string" | number | var | Function ( args ) | ( expression )
// A call goes to the mapped function its argument types select; "+" on two strings joins them; a function the
// mapping lacks is one a knowledge library registered.
// Statements may be put between braces; // and /* */ are comments.
package com.lanvebex.parser.ekl;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lanvebex.EKLEngine.javagenerator.CodeNode;
import com.lanvebex.EKLEngine.javagenerator.ConstructorInvocation;
import com.lanvebex.EKLEngine.javagenerator.FunctionInvocation;
import com.lanvebex.EKLEngine.javagenerator.JavaMethodInvocation;
import com.lanvebex.EKLEngine.javagenerator.LiteralInvocation;
import com.lanvebex.EKLEngine.javagenerator.VariableInvocation;
import com.lanvebex.EKLEngine.lib.Mapping;

public class EKLParser {

	private final List<String> tokens = new ArrayList<>();
	private int pos;
	private final Object generator;
	private final Mapping mapping;
	private final Map<String, Mapping.MappingType> variables = new HashMap<>();

	private EKLParser(String text, Object generator) {
		this.generator = generator;
		Object m = call("getMapping");
		this.mapping = m instanceof Mapping ? (Mapping) m : new Mapping();
		tokenize(text);
	}

	/** Parses the procedure text and reports it to the generator; syntax errors are reported with addError. */
	public static void parse(InputStream in, Object generator) throws IOException {
		EKLParser p = new EKLParser(new String(in.readAllBytes(), StandardCharsets.UTF_8), generator);
		try {
			p.procedure();
		} catch (IllegalArgumentException e) {
			p.call("addError", e.getMessage());
		}
	}

	private Object call(String method, Object... args) {
		for (Method m : generator.getClass().getMethods()) {
			if (m.getName().equals(method) && m.getParameterCount() == args.length) {
				try {
					return m.invoke(generator, args);
				} catch (InvocationTargetException e) {
					throw new IllegalStateException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		throw new IllegalStateException("The code generator has no " + method);
	}

	// ------------------------------------------------------------------ tokens
	private void tokenize(String s) {
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (s.startsWith("//", i)) {
				int e = s.indexOf('\n', i);
				i = e < 0 ? s.length() : e + 1;
			} else if (s.startsWith("/*", i)) {
				int e = s.indexOf("*/", i + 2);
				i = e < 0 ? s.length() : e + 2;
			} else if (c == '"') {
				StringBuilder b = new StringBuilder("\"");
				i++;
				while (i < s.length() && s.charAt(i) != '"') {
					if (s.charAt(i) == '\\' && i + 1 < s.length()) {
						i++;
					}
					b.append(s.charAt(i++));
				}
				i++;
				tokens.add(b.toString());
			} else if (Character.isLetterOrDigit(c) || c == '_') {
				int b = i;
				while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_'
						|| (s.charAt(i) == '.' && Character.isDigit(c)))) {
					i++;
				}
				tokens.add(s.substring(b, i));
			} else {
				tokens.add(String.valueOf(c));
				i++;
			}
		}
	}

	private String peek() {
		return pos < tokens.size() ? tokens.get(pos) : null;
	}

	private String peek(int ahead) {
		return pos + ahead < tokens.size() ? tokens.get(pos + ahead) : null;
	}

	private String next() {
		if (pos >= tokens.size()) {
			throw new IllegalArgumentException("Unexpected end of the EKL text");
		}
		return tokens.get(pos++);
	}

	private boolean accept(String t) {
		if (t.equals(peek())) {
			pos++;
			return true;
		}
		return false;
	}

	private void expect(String t) {
		String n = next();
		if (!t.equals(n)) {
			throw new IllegalArgumentException("'" + t + "' expected, found '" + n + "'");
		}
	}

	private static boolean isName(String t) {
		return t != null && (Character.isLetter(t.charAt(0)) || t.charAt(0) == '_');
	}

	private Mapping.MappingType type(String name) {
		Mapping.MappingType t = mapping.findMappingType(name, true);
		if (t == null) {
			throw new IllegalArgumentException("Unknown EKL type '" + name + "'");
		}
		return t;
	}

	// ------------------------------------------------------------------ grammar
	private void procedure() {
		if (isName(peek()) && "(".equals(peek(1)) && !"let".equals(peek())) {
			call("setProcedureName", next());
			expect("(");
			List<String[]> ins = new ArrayList<>();
			List<String[]> outs = new ArrayList<>();
			while (!accept(")")) {
				boolean out = false;
				if ("In".equalsIgnoreCase(peek()) && isName(peek(1)) && !":".equals(peek(1))) {
					next();
				} else if ("Out".equalsIgnoreCase(peek()) && isName(peek(1)) && !":".equals(peek(1))) {
					next();
					out = true;
				}
				String name = next();
				expect(":");
				String t = next();
				type(t);
				(out ? outs : ins).add(new String[] { t, name });
				accept(",");
			}
			for (String[] a : ins) {
				declare(a);
			}
			for (String[] a : outs) {
				declare(a);
			}
		}
		boolean braces = accept("{");
		while (peek() != null && !(braces && "}".equals(peek()))) {
			statement();
		}
		if (braces) {
			expect("}");
		}
		if (peek() != null) {
			throw new IllegalArgumentException("Unexpected '" + peek() + "' after the procedure");
		}
	}

	private void declare(String[] argument) {
		variables.put(argument[1], type(argument[0]));
		call("addArgument", argument[0], argument[1]);
	}

	private void statement() {
		if (accept(";")) {
			return;
		}
		String first = next();
		if ("let".equals(first)) {
			String name = next();
			expect(":");
			Mapping.MappingType t = type(next());
			variables.put(name, t);
			call("addStatement", new VariableInvocation(name, t, true));
		} else {
			Mapping.MappingType t = variables.get(first);
			if (t == null) {
				throw new IllegalArgumentException("Unknown variable '" + first + "'");
			}
			VariableInvocation v = new VariableInvocation(first, t, false);
			if (accept("=")) {
				v.setMethodToApply(new JavaMethodInvocation("setValue", Arrays.asList(expression())));
			} else {
				expect(".");
				String method = next();
				expect("(");
				v.setMethodToApply(new JavaMethodInvocation(method, arguments()));
			}
			call("addStatement", v);
		}
		expect(";");
	}

	private Object expression() {
		Object left = term();
		while (accept("+")) {
			Object right = term();
			left = function("+", Arrays.asList(left, right));
		}
		return left;
	}

	private Object term() {
		String t = next();
		if (t.startsWith("\"")) {
			Mapping.MappingType s = mapping.findMappingType("String", true);
			LiteralInvocation l = new LiteralInvocation(t.substring(1));
			return s == null ? l : new ConstructorInvocation(s, Arrays.asList(l));
		}
		if (Character.isDigit(t.charAt(0))) {
			return new LiteralInvocation(t.contains(".") ? (Object) Double.valueOf(t) : (Object) Long.valueOf(t));
		}
		if ("(".equals(t)) {
			Object e = expression();
			expect(")");
			return e;
		}
		if (accept("(")) {
			return function(t, arguments());
		}
		Mapping.MappingType v = variables.get(t);
		if (v == null) {
			throw new IllegalArgumentException("Unknown variable '" + t + "'");
		}
		return new VariableInvocation(t, v, false);
	}

	private List<Object> arguments() {
		List<Object> args = new ArrayList<>();
		while (!accept(")")) {
			args.add(expression());
			if (!")".equals(peek())) {
				expect(",");
			}
		}
		return args;
	}

	/**
	 * A call of the function the argument types select: the first of that name whose argument types the arguments'
	 * are kinds of; "+" on two strings joins them; else a function a knowledge library registered.
	 */
	private Object function(String name, List<Object> args) {
		for (Mapping.MappingFunction f : mapping.findFunctions(name)) {
			if (f.accepts(args.size()) && fits(f, args)) {
				return new FunctionInvocation(name, f, args);
			}
		}
		if ("+".equals(name) && fits(new String[] { "String", "String" }, args)) {
			// a new string of the joined values (a constructor parameter that is no code node is written as it is)
			return new ConstructorInvocation(mapping.findMappingType("String", true), Arrays.asList(
					((CodeNode) args.get(0)).toJava() + ".getStringValue() + " + ((CodeNode) args.get(1)).toJava() + ".getStringValue()"));
		}
		Mapping.MappingFunction k = mapping.findKnowledgeFunction(name, args.size());
		if (k == null) {
			throw new IllegalArgumentException("Unknown EKL function '" + name + "' with " + args.size() + " arguments");
		}
		List<Object> all = new ArrayList<>();
		all.add(new LiteralInvocation(name));
		all.addAll(args);
		return new FunctionInvocation(name, k, all);
	}

	private boolean fits(Mapping.MappingFunction f, List<Object> args) {
		String[] types = new String[args.size()];
		for (int i = 0; i < types.length; i++) {
			types[i] = f.argumentTypes[f.isVariadic() ? Math.min(i, f.argumentTypes.length - 2) : i];
		}
		return fits(types, args);
	}

	/** True when each argument whose EKL type is known is a kind of the type wanted at its place. */
	private boolean fits(String[] types, List<Object> args) {
		for (int i = 0; i < args.size(); i++) {
			Object a = args.get(i);
			String type = a instanceof VariableInvocation ? ((VariableInvocation) a).getType().eklName
					: a instanceof ConstructorInvocation ? ((ConstructorInvocation) a).getType().eklName
					: a instanceof FunctionInvocation ? ((FunctionInvocation) a).getFunction().returnType : null;
			if (type != null && !mapping.isKindOf(type, types[i])) {
				return false;
			}
		}
		return true;
	}
}

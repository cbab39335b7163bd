// Stand-in for the platform's EKL-to-Java generator (not the real product): the Java class generated for an EKL procedure.
package com.lanvebex.EKLEngine.javagenerator;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ClassDefinition {
	protected String className;
	protected String superClassName;
	protected boolean isFinal;
	protected int compilerVersion;
	protected final Set<String> importedPackages = new LinkedHashSet<>();
	protected final List<MethodDefinition> methods = new ArrayList<>();

	public void setClassName(String className) {
		this.className = className;
	}

	public void setCompilerVersion(int version) {
		this.compilerVersion = version;
	}

	/** Adds an import: a qualified class name (anything else is not importable and is left out). */
	public void addImportedPackages(String name) {
		importedPackages.add(name);
	}

	public void isFinal(boolean isFinal) {
		this.isFinal = isFinal;
	}

	public void addMethod(MethodDefinition method) {
		methods.add(method);
	}

	public List getMethods() {
		return methods;
	}

	/** The name the class is written under. */
	protected String javaClassName() {
		return className;
	}

	/** Members written before the methods. */
	protected String generateHeaderMembers(String indent) {
		return "";
	}

	public String generateCode() {
		StringBuilder b = new StringBuilder("// Generated from EKL by the translator, compiler version ").append(compilerVersion).append("\n");
		for (String i : importedPackages) {
			int dot = i.lastIndexOf('.');
			if (dot > 0 && dot < i.length() - 1 && Character.isUpperCase(i.charAt(dot + 1)) && i.indexOf('$') < 0) {
				b.append("import ").append(i).append(";\n");
			}
		}
		b.append("\npublic ").append(isFinal ? "final " : "").append("class ").append(javaClassName());
		if (superClassName != null) {
			b.append(" extends ").append(superClassName);
		}
		b.append(" {\n").append(generateHeaderMembers("\t"));
		for (MethodDefinition m : methods) {
			b.append('\n').append(m.generateCode("\t"));
		}
		return b.append("}\n").toString();
	}
}

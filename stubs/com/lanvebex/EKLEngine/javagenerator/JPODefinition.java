// Stand-in for the platform's EKL-to-Java generator (not the real product): the generated class as a kernel program (JPO): it is
// named <Program>_mxJPO, derives from the given evaluator class, has the kernel's (Context, String[]) constructor
// and reports its compiler version.
package com.lanvebex.EKLEngine.javagenerator;

public class JPODefinition extends ClassDefinition {

	public JPODefinition(String superClassName) {
		this.superClassName = superClassName;
	}

	@Override
	protected String javaClassName() {
		return className + "_mxJPO";
	}

	@Override
	protected String generateHeaderMembers(String indent) {
		String n = javaClassName();
		return indent + "public " + n + "() {\n" + indent + "}\n\n" + indent + "public " + n
				+ "(matrix.db.Context context, String[] args) {\n" + indent + "}\n\n" + indent
				+ "@Override\n" + indent + "public int getVersion() {\n" + indent + "\treturn " + compilerVersion + ";\n"
				+ indent + "}\n";
	}
}

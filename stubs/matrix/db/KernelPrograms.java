// Stand-in for the PLM kernel server (not the real product): runs the Java code that programs hold in the store
// (add program P java code "…", mod program P code …, compile program P). The code is compiled with the JDK's compiler
// (javax.tools) on the running class path into a class folder of the store; each compilation gets a class loader that
// takes the store's program classes first, then the running program's classes.
package matrix.db;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import matrix.util.MatrixException;

final class KernelPrograms {
	private static final Pattern PACKAGE = Pattern.compile("^\\s*package\\s+([\\w.]+)\\s*;", Pattern.MULTILINE);
	private static final Pattern CLASS = Pattern.compile("\\bpublic\\s+(?:(?:final|abstract|strictfp)\\s+)*(?:class|interface|enum)\\s+(\\w+)");

	/** A compiled program: the code it was compiled from and its class. */
	private static final class Compiled {
		final String code;
		final Class<?> cls;

		Compiled(String code, Class<?> cls) {
			this.code = code;
			this.cls = cls;
		}
	}

	private final Map<String, Compiled> compiled = new HashMap<>();
	private Path classes;

	/** The class of a stored Java program, compiled when its code changed since the last compilation; null when the store holds no code for it. */
	synchronized Class<?> programClass(KernelStore s, String program) throws MatrixException {
		KernelStore.ProgramDef p;
		synchronized (s) {
			p = s.programs.get(program);
		}
		if (p == null || !p.isJava || p.code.trim().isEmpty()) {
			return null;
		}
		Compiled c = compiled.get(program);
		return c != null && c.code.equals(p.code) ? c.cls : compile(program, p.code);
	}

	/** Compiles the code of a program (compile program NAME); the compiler's messages in the exception when it fails. */
	synchronized Class<?> compile(String program, String code) throws MatrixException {
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		if (javac == null) {
			throw new MatrixException("Compile error: program '" + program + "': no Java compiler in this runtime");
		}
		Matcher pm = PACKAGE.matcher(code);
		String pkg = pm.find() ? pm.group(1) + "." : "";
		String simple = simpleName(program) + "_mxJPO";
		if (!Pattern.compile("\\b(?:class|interface|enum)\\s+" + Pattern.quote(simple) + "\\b").matcher(code).find()) {
			Matcher cm = CLASS.matcher(code);
			if (!cm.find()) {
				throw new MatrixException("Compile error: program '" + program + "' declares no class " + simple);
			}
			simple = cm.group(1);
		}
		String className = pkg + simple;
		try {
			if (classes == null) {
				classes = Files.createTempDirectory("kernel-programs");
			}
			JavaFileObject src = new SimpleJavaFileObject(URI.create("string:///" + className.replace('.', '/') + ".java"),
					JavaFileObject.Kind.SOURCE) {
				@Override
				public CharSequence getCharContent(boolean ignoreErrors) {
					return code;
				}
			};
			List<String> options = new ArrayList<>(List.of("-d", classes.toString(), "-classpath", classPath(),
					"-proc:none", "-nowarn", "-encoding", "UTF-8"));
			StringWriter messages = new StringWriter();
			try (StandardJavaFileManager files = javac.getStandardFileManager(null, null, null)) {
				if (!javac.getTask(messages, files, null, options, null, List.of(src)).call()) {
					throw new MatrixException("Compile error: program '" + program + "':\n" + messages.toString().trim());
				}
			}
			try (java.util.stream.Stream<Path> made = Files.walk(classes)) {
				made.forEach(f -> f.toFile().deleteOnExit()); // folders before their files: deleted files first
			}
			Class<?> cls = Class.forName(className, true, new StoreLoader(classes, parentLoader()));
			compiled.put(program, new Compiled(code, cls));
			return cls;
		} catch (IOException | ClassNotFoundException e) {
			throw new MatrixException("Compile error: program '" + program + "': " + e);
		}
	}

	/** The program name as a Java name (a name with a package keeps its last part). */
	private static String simpleName(String program) {
		return program.substring(program.lastIndexOf('.') + 1).replaceAll("[^\\w$]", "_");
	}

	static ClassLoader parentLoader() {
		ClassLoader l = Thread.currentThread().getContextClassLoader();
		return l != null ? l : KernelPrograms.class.getClassLoader();
	}

	/** The running class path, with the folders or jars the kernel stand-in itself was loaded from. */
	private String classPath() {
		List<String> parts = new ArrayList<>();
		parts.add(classes.toString());
		for (String e : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
			if (!e.isEmpty()) {
				parts.add(e);
			}
		}
		for (ClassLoader l = parentLoader(); l != null; l = l.getParent()) {
			if (l instanceof java.net.URLClassLoader) {
				for (java.net.URL u : ((java.net.URLClassLoader) l).getURLs()) {
					addUrl(parts, u);
				}
			}
		}
		try {
			java.security.CodeSource cs = KernelPrograms.class.getProtectionDomain().getCodeSource();
			if (cs != null && cs.getLocation() != null) {
				addUrl(parts, cs.getLocation());
			}
		} catch (SecurityException e) {
			// no code source: the class path alone
		}
		return String.join(File.pathSeparator, parts);
	}

	private static void addUrl(List<String> parts, java.net.URL u) {
		try {
			String f = new File(u.toURI()).getPath();
			if (!parts.contains(f)) {
				parts.add(f);
			}
		} catch (Exception e) {
			// not a file: left out
		}
	}

	/** Loads the classes of the store's class folder first (a recompiled program is read again), the rest from the parent. */
	private static final class StoreLoader extends ClassLoader {
		private final Path dir;

		StoreLoader(Path dir, ClassLoader parent) {
			super(parent);
			this.dir = dir;
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> c = findLoadedClass(name);
				if (c == null) {
					Path f = dir.resolve(name.replace('.', '/') + ".class");
					if (Files.isRegularFile(f)) {
						try {
							byte[] b = Files.readAllBytes(f);
							c = defineClass(name, b, 0, b.length);
						} catch (IOException e) {
							throw new ClassNotFoundException(name, e);
						}
					} else {
						return super.loadClass(name, resolve);
					}
				}
				if (resolve) {
					resolveClass(c);
				}
				return c;
			}
		}
	}
}

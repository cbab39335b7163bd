// Stand-in for the PLM kernel client API (not the real product): runs programs (JPOs). Running a JPO is the
// kernel's own work: class <Program>_mxJPO is loaded by reflection, built with (Context, String[] init args) and its
// method (Context, String[] args) is called.
package matrix.db;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import matrix.util.MatrixException;

public class JPO {
	private static final String PACKED = "\u0001packed:";
	private static final String HELD = "\u0001held:";
	/** Arguments that cannot be serialized stay in this process (JPOs run in it). */
	private static final Map<String, Object> HELD_ARGS = new ConcurrentHashMap<>();

	/**
	 * The class of a program: the store's Java code of the program (compiled on first use, and again when its code
	 * changed), else class "<Program>_mxJPO" of the running class path (the program name may carry a package).
	 */
	static Class<?> programClass(Context ctx, String program) throws MatrixException {
		if (ctx != null && ctx.isConnected()) {
			KernelStore s = ctx.kernel();
			Class<?> stored = s.compiledPrograms.programClass(s, program);
			if (stored != null) {
				return stored;
			}
		}
		String name = program.endsWith("_mxJPO") ? program : program + "_mxJPO";
		try {
			return Class.forName(name, true, Thread.currentThread().getContextClassLoader() != null
					? Thread.currentThread().getContextClassLoader() : JPO.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new MatrixException("Program '" + program + "' does not exist (no class " + name + ")");
		}
	}

	/** Runs a method of a program and returns what it returns. */
	public static Object invoke(Context ctx, String program, String[] initArgs, String method, String[] args)
			throws MatrixException {
		return invoke(ctx, program, initArgs, method, args, Object.class);
	}

	@SuppressWarnings("unchecked")
	public static <T> T invoke(Context ctx, String program, String[] initArgs, String method, String[] args,
			Class<T> returnClass) throws MatrixException {
		Class<?> c = programClass(ctx, program);
		String[] init = initArgs == null ? new String[0] : initArgs;
		String[] a = args == null ? new String[0] : args;
		try {
			Method m = c.getMethod(method, Context.class, String[].class);
			Object target = null;
			if (!java.lang.reflect.Modifier.isStatic(m.getModifiers())) {
				target = c.getConstructor(Context.class, String[].class).newInstance(ctx, init);
			}
			Object r = m.invoke(target, ctx, a);
			if (r != null && returnClass != null && returnClass != Object.class && !returnClass.isInstance(r)) {
				throw new MatrixException("Program " + program + "." + method + " returned " + r.getClass().getName()
						+ ", not " + returnClass.getName());
			}
			return (T) r;
		} catch (NoSuchMethodException e) {
			throw new MatrixException("Program '" + program + "' has no method " + method + "(Context, String[])");
		} catch (InvocationTargetException e) {
			Throwable t = e.getTargetException();
			if (t instanceof MatrixException) {
				throw (MatrixException) t;
			}
			MatrixException me = new MatrixException(t.getMessage() == null ? t.toString() : t.getMessage());
			me.initCause(t);
			throw me;
		} catch (InstantiationException | IllegalAccessException e) {
			throw new MatrixException("Program '" + program + "' cannot be run: " + e);
		}
	}

	/** Packs an object into JPO arguments. */
	public static String[] packArgs(Object o) throws Exception {
		if (o instanceof Serializable) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(o);
			} catch (IOException e) {
				return hold(o);
			}
			return new String[] { PACKED + Base64.getEncoder().encodeToString(bytes.toByteArray()) };
		}
		return hold(o);
	}

	private static String[] hold(Object o) {
		String key = matrix.util.UUID.getNewUUIDHEXString();
		HELD_ARGS.put(key, o);
		return new String[] { HELD + key };
	}

	/** The object packed by packArgs. */
	public static Object unpackArgs(String[] args) throws Exception {
		if (args == null || args.length == 0 || args[0] == null) {
			return null;
		}
		if (args[0].startsWith(HELD)) {
			return HELD_ARGS.get(args[0].substring(HELD.length()));
		}
		if (args[0].startsWith(PACKED)) {
			byte[] b = Base64.getDecoder().decode(args[0].substring(PACKED.length()));
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b))) {
				return in.readObject();
			}
		}
		throw new MatrixException("JPO arguments were not packed with packArgs");
	}
}

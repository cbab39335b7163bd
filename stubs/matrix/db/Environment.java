// Stand-in for the PLM kernel client API (not the real product): the kernel's environment variables: those set in
// the store (set env), then the process environment, then the kernel's own settings (its date format).
package matrix.db;

import matrix.util.MatrixException;

public class Environment {

	/** The kernel's date format (KernelStore.DATE_FORMAT) written in the kernel's date tokens. */
	static final String NORMAL_DATETIME_FORMAT = "moy/dom/yr4 h12:min:sec mer";

	public static String getValue(Context ctx, String name) throws MatrixException {
		return value(ctx.kernel(), name);
	}

	public static void setValue(Context ctx, String name, String value) throws MatrixException {
		KernelStore s = ctx.kernel();
		synchronized (s) {
			s.touchSchema(ctx);
			s.env.put(name, value);
		}
	}

	/** Value of a variable, "" when it is set nowhere. */
	static String value(KernelStore s, String name) {
		String v;
		synchronized (s) {
			v = s.env.get(name);
		}
		if (v == null) {
			v = System.getenv(name);
		}
		if (v == null && "MX_NORMAL_DATETIME_FORMAT".equals(name)) {
			v = NORMAL_DATETIME_FORMAT;
		}
		return v == null ? "" : v;
	}
}

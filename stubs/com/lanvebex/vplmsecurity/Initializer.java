// Stand-in for the platform's security set-up (not the real product; no sign-in is rebuilt): the anonymous session
// a server opens at start, on the kernel data file named by the argument, or when that is empty by the system
// property "serverURL" (else the environment variable of that name), else on the kernel store this process already
// opened (the server runs on the same kernel as the program that started it); init checks the session is connected.
package com.lanvebex.vplmsecurity;

import matrix.db.Context;
import matrix.util.MatrixException;

public final class Initializer {
	private Initializer() {
	}

	/** A connected session without a user on the data file (see above). */
	public static Context getAnonymousContext(String serverUrl) throws MatrixException {
		String url = serverUrl;
		if (url == null || url.isEmpty()) {
			url = System.getProperty("serverURL");
		}
		if (url == null || url.isEmpty()) {
			url = System.getenv("serverURL");
		}
		// without one, the session joins the store opened last (and the one opened next after a reset); its connect
		// fails when no store is open
		Context ctx = new Context(url == null || url.isEmpty() ? null : url);
		ctx.connect();
		return ctx;
	}

	/** Sets up the security component on the session: nothing to load here beyond a connected session. */
	public static void init(Context ctx, Object settings) throws MatrixException {
		if (ctx == null || !ctx.isConnected()) {
			throw new MatrixException("Security set-up needs a connected context");
		}
	}
}

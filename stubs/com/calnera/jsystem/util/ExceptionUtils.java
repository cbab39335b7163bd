// Stand-in for the platform's small system library (not the real product): exception helpers on the JDK.
package com.calnera.jsystem.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ExceptionUtils {
	private ExceptionUtils() {
	}

	public static String getStackTrace(Throwable t) {
		StringWriter w = new StringWriter();
		t.printStackTrace(new PrintWriter(w));
		return w.toString();
	}
}

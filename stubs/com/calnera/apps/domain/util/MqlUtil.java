// Stand-in for the platform's application framework (not the real product): runs an MQL command through the
// kernel stand-in's MQLCommand and returns its output trimmed; a refused command throws FrameworkException. The
// command last run on a context stays readable through getMQL.
package com.calnera.apps.domain.util;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

public final class MqlUtil {
	private static final Map<Context, MQLCommand> LAST = Collections.synchronizedMap(new WeakHashMap<>());

	private MqlUtil() {
	}

	public static String mqlCommand(Context context, String command) throws FrameworkException {
		return mqlCommand(context, command, new String[0]);
	}

	public static String mqlCommand(Context context, String command, List<String> args) throws FrameworkException {
		return mqlCommand(context, command, args == null ? new String[0] : args.toArray(new String[0]));
	}

	/** Runs the command with $1 … taken from args. */
	public static String mqlCommand(Context context, String command, String... args) throws FrameworkException {
		MQLCommand mql = getMQL(context);
		try {
			if (!mql.executeCommand(context, command, args == null ? new String[0] : args)) {
				throw new FrameworkException(mql.getError());
			}
		} catch (FrameworkException e) {
			throw e;
		} catch (MatrixException e) {
			throw new FrameworkException(e);
		}
		String result = mql.getResult();
		return result == null ? "" : result.trim();
	}

	/** The MQL command object of the context (the one the last mqlCommand on it used). */
	public static MQLCommand getMQL(Context context) {
		return LAST.computeIfAbsent(context, c -> new MQLCommand());
	}
}

// Stand-in for the platform's i3dx auto-naming (not the real product): hands out the next numbers of a counter
// kept per PLM type, discipline and usage in the kernel stand-in's environment (global setting
// "AutoName/TYPE/DISCIPLINE/USAGE"), so they survive in the data file.
package com.lanvebex.i3dx.util;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

public final class AutoNamingServices {

	private AutoNamingServices() {
	}

	/** quantity new numbers (1, 2, … the first time) for the type, discipline and usage. */
	public static int[] getIds(Context ctx, String plmType, String discipline, String usage, int quantity) throws MatrixException {
		int n = Math.max(quantity, 0);
		String counter = "AutoName/" + plmType + "/" + (discipline == null ? "" : discipline) + "/" + (usage == null ? "" : usage);
		synchronized (ctx.kernel()) {
			MQLCommand mql = new MQLCommand();
			if (!mql.executeCommand(ctx, "get env global $1", counter)) {
				throw new MatrixException(mql.getError());
			}
			String current = mql.getResult().trim();
			int last;
			try {
				last = current.isEmpty() ? 0 : Integer.parseInt(current);
			} catch (NumberFormatException e) {
				throw new MatrixException("Auto-naming counter " + counter + " holds no number: " + current);
			}
			int[] ids = new int[n];
			for (int i = 0; i < n; i++) {
				ids[i] = last + i + 1;
			}
			if (n > 0 && !mql.executeCommand(ctx, "set env global $1 $2", counter, Integer.toString(last + n))) {
				throw new MatrixException(mql.getError());
			}
			return ids;
		}
	}
}

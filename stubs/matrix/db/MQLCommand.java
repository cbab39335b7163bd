// Stand-in for the PLM kernel client API (not the real product): runs MQL commands, with $1 … arguments, against the
// KernelStore of the context (through KernelMql); the output is read back with getResult / getError.
package matrix.db;

import java.util.List;

import matrix.util.MatrixException;

public class MQLCommand {
	private String result = "";
	private String error = "";

	public void open(Context ctx) throws MatrixException {
	}

	public void close(Context ctx) throws MatrixException {
	}

	public boolean executeCommand(Context ctx, String command) throws MatrixException {
		return executeCommand(ctx, command, new String[0]);
	}

	/** Runs the command; false (with getError set) when the kernel refused it. */
	public boolean executeCommand(Context ctx, String command, String... args) throws MatrixException {
		result = "";
		error = "";
		StringBuilder out = new StringBuilder();
		try {
			KernelMql mql = new KernelMql(ctx.kernel(), ctx);
			for (List<String> stmt : KernelMql.statements(command, args == null ? new String[0] : args)) {
				out.append(mql.run(stmt));
			}
			result = out.toString();
			return true;
		} catch (MatrixException | RuntimeException e) {
			result = out.toString();
			error = e.getMessage() == null ? e.toString() : e.getMessage();
			return false;
		} finally {
			if (ctx != null && ctx.isConnected()) {
				ctx.kernel().settle();
			}
		}
	}

	/** Runs the command with the $1 … arguments of a list (a StringList, a List of strings). */
	public boolean executeCommand(Context ctx, String command, java.util.List<?> args) throws MatrixException {
		String[] a = new String[args == null ? 0 : args.size()];
		for (int i = 0; i < a.length; i++) {
			Object o = args.get(i);
			a[i] = o == null ? "" : o.toString();
		}
		return executeCommand(ctx, command, a);
	}

	/** Runs the command; the flag (kept for callers) changes nothing in the stand-in. */
	public boolean executeCommand(Context ctx, String command, boolean flag) throws MatrixException {
		return executeCommand(ctx, command, new String[0]);
	}

	/** Runs a command and gives its result; a MatrixException with the kernel's error when it fails. */
	public static String executeCommand(MQLCommand cmd, Context ctx, String command, String... args) throws MatrixException {
		MQLCommand c = cmd == null ? new MQLCommand() : cmd;
		if (!c.executeCommand(ctx, command, args)) {
			throw new MatrixException(c.getError());
		}
		return c.getResult().trim();
	}

	/** Runs a command and gives its result (exec on a new command object). */
	public static String exec(Context ctx, String command, String... args) throws MatrixException {
		return executeCommand(new MQLCommand(), ctx, command, args);
	}

	public String getResult() {
		return result;
	}

	public String getError() {
		return error;
	}
}

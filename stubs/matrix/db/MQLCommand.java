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
		}
	}

	public String getResult() {
		return result;
	}

	public String getError() {
		return error;
	}
}

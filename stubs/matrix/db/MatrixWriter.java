// Stand-in for the PLM kernel client API (not the real product): the writer to the MQL console of a session; the
// stand-in's console is this process's standard output.
package matrix.db;

import java.io.IOException;
import java.io.Writer;

public class MatrixWriter extends Writer {
	private final Context context;

	public MatrixWriter(Context context) {
		this.context = context;
	}

	@Override
	public void write(char[] buf, int off, int len) throws IOException {
		System.out.print(new String(buf, off, len));
	}

	@Override
	public void flush() throws IOException {
		System.out.flush();
	}

	@Override
	public void close() throws IOException {
		flush();
	}
}

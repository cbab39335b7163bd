package com.calnera.plmql.parser.origin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.Function;

import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;

import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.db.MQLCommand;

/**
 * Does the web-service host's part for the edit grammars of the services2 jobs (save, import, request, pre-upload,
 * clone / new version, delete reference): connects a session to a copy of the data file, builds the parser on the
 * message, calls init and parse, closes the answer and commits (or aborts) what the parser left open.
 */
public final class Services2TestSupport {
	private Services2TestSupport() {
	}

	/** Change stamp of the objects of s2_plm.mql. */
	public static final String CESTAMP = "0123456789ABCDEF0123456789ABCDEF";

	/** Physical ids used by the data file (P2, P3) and by the messages (the others). */
	public static final String P1 = "11111111111111111111111111111111";
	public static final String P2 = "22222222222222222222222222222222";
	public static final String P3 = "33333333333333333333333333333333";
	public static final String P4 = "44444444444444444444444444444444";

	/** The answer of one message: what parse returned (false also when it threw), the answer stream, the exception. */
	public static final class Answer {
		public final boolean ok;
		public final String out;
		public final Exception error;

		Answer(boolean ok, String out, Exception error) {
			this.ok = ok;
			this.out = out;
			this.error = error;
		}
	}

	/** Copies src/test/resources/services/s2_plm.mql into dir. */
	public static Path dataFile(Path dir) throws Exception {
		Path target = dir.resolve("s2_plm.mql");
		try (InputStream in = Services2TestSupport.class.getResourceAsStream("/services/s2_plm.mql")) {
			Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
		}
		return target;
	}

	/** The PLMID of a reference of the data file. */
	public static String plmid(String pid) {
		return "PLMIDv2(" + pid + "," + pid + "," + pid + ",PLMCORE/PLMCoreReference,PLM1)";
	}

	/**
	 * Runs one message as the host does. hostTransaction: the host opens the transaction before init (pre-upload,
	 * clone / new version, delete reference); the save and import statements open their own. What is left open is
	 * committed when parse returned true, else aborted.
	 */
	public static Answer run(Path data, Function<InputStream, EditParserImpl> parserOf, String message, boolean hostTransaction)
			throws Exception {
		String before = System.getProperty("serverURL");
		System.setProperty("serverURL", data.toString()); // the host's anonymous session (start-up checks) reads it
		KernelStore.reset();
		Context ctx = new Context(data.toString());
		ctx.setUser("creator");
		ctx.connect();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		boolean ok = false;
		Exception error = null;
		EditParserImpl parser = parserOf.apply(new ByteArrayInputStream(message.getBytes(StandardCharsets.UTF_8)));
		try {
			if (hostTransaction) {
				ctx.start(true);
			}
			parser.init(ctx, out);
			ok = parser.parse();
		} catch (Exception e) {
			error = e;
		} finally {
			PLMDataSetSaveWriter writer = parser.getPLMDataSetSaveWriter();
			if (writer != null) {
				writer.close();
			}
			if (ctx.isTransactionActive()) {
				if (ok) {
					ctx.commit();
				} else {
					ctx.abort();
				}
			}
			ctx.shutdown();
			if (before == null) {
				System.clearProperty("serverURL");
			} else {
				System.setProperty("serverURL", before);
			}
		}
		return new Answer(ok, out.toString(StandardCharsets.UTF_8), error);
	}

	/** A new session on the data file as it was written back. */
	public static Context connect(Path data) throws Exception {
		KernelStore.reset();
		Context ctx = new Context(data.toString());
		ctx.setUser("creator");
		ctx.connect();
		return ctx;
	}

	/** A select on the object of that physical id; fails when the kernel refuses it (e.g. no such object). */
	public static String select(Context ctx, String pid, String select) throws Exception {
		MQLCommand cmd = new MQLCommand();
		if (!cmd.executeCommand(ctx, "print bus $1 select $2 dump", pid, select)) {
			throw new IllegalStateException(pid + ": " + cmd.getError());
		}
		return cmd.getResult().trim();
	}

	/** Whether an object of that physical id is in the store. */
	public static boolean exists(Context ctx, String pid) throws Exception {
		MQLCommand cmd = new MQLCommand();
		return cmd.executeCommand(ctx, "print bus $1 select $2 dump", pid, "exists") && "TRUE".equalsIgnoreCase(cmd.getResult().trim());
	}
}

package com.calnera.plmql;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.db.MQLCommand;

/** Runs the data-migration tool from its start on a copy of a test data file, and reads the file back. */
final class MigrationTestSupport {
	private MigrationTestSupport() {
	}

	/** Copies a data file of src/test/resources/migration into dir. */
	static Path dataFile(Path dir, String name) throws IOException {
		Path target = dir.resolve(name);
		try (InputStream in = MigrationTestSupport.class.getResourceAsStream("/migration/" + name)) {
			Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
		}
		return target;
	}

	/** Return code of the last runTool call (-1 when the options were refused). */
	static int lastCode;

	/** Runs the tool as main does, on the data file; returns what it printed. */
	static String runTool(Path data, String... options) throws Exception {
		KernelStore.reset();
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			DataMigrationProcessor dm = new DataMigrationProcessor();
			String[] args = new String[options.length + 6];
			System.arraycopy(new String[] { "-user", "creator", "-password", "", "-serverURL", data.toString() }, 0, args, 0, 6);
			System.arraycopy(options, 0, args, 6, options.length);
			lastCode = -1;
			if (dm.validateArguments(args)) {
				Context ctx = connect(data);
				lastCode = dm.run(ctx);
				ctx.shutdown();
			}
		} finally {
			System.setOut(old);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	/** A new session on the data file as it was written back. */
	static Context connect(Path data) throws Exception {
		KernelStore.reset();
		Context ctx = new Context(data.toString());
		ctx.setUser("creator");
		ctx.connect();
		return ctx;
	}

	/** Status of the tool's marker object of an implementation, "" when it has none. */
	static String marker(Context ctx, String impl) throws Exception {
		BusinessObject m = new BusinessObject("VPLMDataMigration", impl, "---", null);
		return m.exists(ctx) ? m.getInfo(ctx, "attribute[VPLMsys/MigrationStatus]") : "";
	}

	/** Runs an MQL command on the session, fails on a refused command, returns its output. */
	static String mql(Context ctx, String command, String... args) throws Exception {
		MQLCommand cmd = new MQLCommand();
		if (!cmd.executeCommand(ctx, command, args)) {
			throw new IllegalStateException(command + ": " + cmd.getError());
		}
		return cmd.getResult().trim();
	}

	static String info(Context ctx, String type, String name, String rev, String select) throws Exception {
		return new BusinessObject(type, name, rev, null).getInfo(ctx, select);
	}
}

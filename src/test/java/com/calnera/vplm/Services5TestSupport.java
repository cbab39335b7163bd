package com.calnera.vplm;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.db.MQLCommand;

/** The host's part for the services5 jobs (J32-J41, J47): a session on a copy of a test data file. */
public final class Services5TestSupport {
	private Services5TestSupport() {
	}

	/**
	 * Copies src/test/resources/services/NAME (followed by the lines of the files MORE) into dir and connects a session to it; the host's anonymous session
	 * (vplm.Initializer, the dictionaries) reads the same file through the system property serverURL.
	 */
	public static Context connect(Path dir, String name, String... more) throws Exception {
		Path data = dir.resolve(name);
		if (!Files.exists(data)) {
			try (InputStream in = Services5TestSupport.class.getResourceAsStream("/services/" + name)) {
				Files.copy(in, data, StandardCopyOption.REPLACE_EXISTING);
			}
			// further files of lines: their data is added to the first file's
			for (String m : more) {
				try (InputStream in = Services5TestSupport.class.getResourceAsStream("/services/" + m)) {
					Files.write(data, in.readAllBytes(), java.nio.file.StandardOpenOption.APPEND);
				}
			}
		}
		System.setProperty("serverURL", data.toString());
		KernelStore.reset();
		Context ctx = new Context(data.toString());
		ctx.setUser("creator");
		ctx.connect();
		return ctx;
	}

	/** Runs an MQL command, fails on a refused one, returns its trimmed output. */
	public static String mql(Context ctx, String command, String... args) throws matrix.util.MatrixException {
		MQLCommand cmd = new MQLCommand();
		if (!cmd.executeCommand(ctx, command, args)) {
			throw new IllegalStateException(command + ": " + cmd.getError());
		}
		return cmd.getResult().trim();
	}
}

package com.calnera.plmql.parser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.db.MQLCommand;

/**
 * Does the web-service host's part for the tests of the edit services of area services3 (lock, maturity, change
 * control, check edit, metadata, validate, auto-naming, fork, refresh, execute): a session on a copy of a data file of
 * src/test/resources/services, named to the services' own start-up session (system property serverURL); a request
 * run through a start, inside a transaction of the host when the service writes in the one it runs in; the store
 * read back from the data file as it was written.
 */
public final class Services3TestSupport {

	/** A start of a service: the parser's static parse(ctx, in, out), or new parser + init + Start. */
	public interface Start {
		void run(Context ctx, InputStream in, OutputStream out) throws Exception;
	}

	private static String serverURLBefore;

	private Path data;

	private Context ctx;

	private Services3TestSupport() {
	}

	/** Copies the data file into dir, names it to the services' start-up session, and opens a session on it. */
	public static Services3TestSupport open(Path dir, String name) throws Exception {
		Services3TestSupport s = new Services3TestSupport();
		s.data = dir.resolve(name);
		try (InputStream in = Services3TestSupport.class.getResourceAsStream("/services/" + name)) {
			Files.copy(in, s.data, StandardCopyOption.REPLACE_EXISTING);
		}
		if (serverURLBefore == null) {
			serverURLBefore = System.getProperty("serverURL", "");
		}
		System.setProperty("serverURL", s.data.toString()); // vplm.Initializer's anonymous session reads it
		s.reconnect();
		return s;
	}

	/** The host's session. */
	public Context ctx() {
		return ctx;
	}

	/** A new session on the data file as it was written back (the committed state). */
	public Context reconnect() throws Exception {
		if (ctx != null) {
			ctx.shutdown();
		}
		KernelStore.reset();
		ctx = new Context(data.toString());
		ctx.setUser("creator");
		ctx.connect();
		return ctx;
	}

	/** Ends the session and gives serverURL back its value. */
	public void close() throws Exception {
		if (ctx != null) {
			ctx.shutdown();
		}
		if ("".equals(serverURLBefore)) {
			System.clearProperty("serverURL");
		} else {
			System.setProperty("serverURL", serverURLBefore);
		}
	}

	/** Runs one request through a start, outside any transaction, and returns the answer written. */
	public String run(Start start, String request) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		start.run(ctx, new ByteArrayInputStream(request.getBytes(StandardCharsets.UTF_8)), out);
		return out.toString(StandardCharsets.UTF_8);
	}

	/** Answer and failure of a request run inside a transaction of the host. */
	public static final class Answer {
		public final String text;
		/** What the start threw (the host then aborts), null when it returned. */
		public final Exception failure;

		Answer(String text, Exception failure) {
			this.text = text;
			this.failure = failure;
		}
	}

	/**
	 * Runs one request as the host does for a save-like service: starts a transaction, runs the start, commits when
	 * it returned and aborts when it threw.
	 */
	public Answer runInTransaction(Start start, String request) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ctx.start(true);
		Exception failure = null;
		try {
			start.run(ctx, new ByteArrayInputStream(request.getBytes(StandardCharsets.UTF_8)), out);
		} catch (Exception e) {
			failure = e;
		}
		if (failure == null && ctx.isTransactionActive()) {
			ctx.commit();
		} else if (ctx.isTransactionActive()) {
			ctx.abort();
		}
		return new Answer(out.toString(StandardCharsets.UTF_8), failure);
	}

	/** Runs an MQL command on the session, fails on a refused command, returns its output. */
	public String mql(String command, String... args) throws Exception {
		MQLCommand cmd = new MQLCommand();
		if (!cmd.executeCommand(ctx, command, args)) {
			throw new IllegalStateException(command + ": " + cmd.getError());
		}
		return cmd.getResult().trim();
	}

	/** A PLMIDv2 in PLMQL form. */
	public static String plmid(String pid, String lid, String mid, String type) {
		return "PLMIDv2(" + pid + "," + lid + "," + mid + "," + type + ",PLM1)";
	}

	/** A PLMIDv2 in PLMQL form, the three ids the same. */
	public static String plmid(String id, String type) {
		return plmid(id, id, id, type);
	}

	/** The 32-digit id made of one digit (the ids of the data files). */
	public static String id(char digit) {
		return String.valueOf(digit).repeat(32);
	}
}

package com.calnera.plmql.parser.query;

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

/**
 * Does the web-service host's part for the tests of the PLM services (query, navigate, expand): a session on a copy of
 * a data file of src/test/resources/services, named to the services' own start-up session (system property serverURL),
 * and a request run through a start, its answer read back as text.
 */
public final class Services1TestSupport {

	/** A start of the services: the parser's static parse(ctx, in, out) or the like. */
	public interface Start {
		void run(Context ctx, InputStream in, OutputStream out) throws Exception;
	}

	private static String serverURLBefore;

	private Services1TestSupport() {
	}

	/** Copies the data file into dir, names it to the services' start-up session, and opens a session on it. */
	public static Context open(Path dir, String name) throws Exception {
		Path data = dir.resolve(name);
		try (InputStream in = Services1TestSupport.class.getResourceAsStream("/services/" + name)) {
			Files.copy(in, data, StandardCopyOption.REPLACE_EXISTING);
		}
		serverURLBefore = System.getProperty("serverURL");
		System.setProperty("serverURL", data.toString()); // vplm.Initializer's anonymous session reads it
		KernelStore.reset();
		Context ctx = new Context(data.toString());
		ctx.setUser("creator");
		ctx.connect();
		return ctx;
	}

	/** Ends the session and gives serverURL back its value. */
	public static void close(Context ctx) throws Exception {
		if (ctx != null) {
			ctx.shutdown();
		}
		if (serverURLBefore == null) {
			System.clearProperty("serverURL");
		} else {
			System.setProperty("serverURL", serverURLBefore);
		}
	}

	/** Runs one request through a start and returns the answer written. */
	public static String run(Context ctx, Start start, String request) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		start.run(ctx, new ByteArrayInputStream(request.getBytes(StandardCharsets.UTF_8)), out);
		return out.toString(StandardCharsets.UTF_8);
	}

	/** A PLMIDv2 in PLMQL form, the three ids the same. */
	public static String plmid(String id, String type) {
		return "PLMIDv2(" + id + "," + id + "," + id + "," + type + ",PLM1)";
	}
}

package com.calnera.ipml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.calnera.ipml.parser.ipml.IPMLParser;

import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.db.MQLCommand;

/**
 * Does the web-service host's part for the IPML tests: connects a session to a copy of a test data file, runs an
 * IPML request through IPMLParser.parse and reads the answer and the store back.
 */
public final class Services4TestSupport {
	private Services4TestSupport() {
	}

	/** Copies a data file of src/test/resources/services into dir. */
	public static Path dataFile(Path dir, String name) throws IOException {
		Path target = dir.resolve(name);
		try (InputStream in = Services4TestSupport.class.getResourceAsStream("/services/" + name)) {
			Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
		}
		return target;
	}

	/**
	 * A new session of user "creator" on the data file as it is on disk. The host's anonymous session (start-up
	 * checks, dictionary) reads the file named by the system property serverURL.
	 */
	public static Context connect(Path data) throws Exception {
		System.setProperty("serverURL", data.toString());
		KernelStore.reset();
		Context ctx = new Context(data.toString());
		ctx.setUser("creator");
		ctx.connect();
		return ctx;
	}

	/** Runs an IPML request as the host does; returns the answer (the data stream). */
	public static String ipml(Context ctx, String request) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			IPMLParser.parse(ctx, new ByteArrayInputStream(request.getBytes(StandardCharsets.UTF_8)), out);
		} finally {
			lastAnswer = out.toString(StandardCharsets.UTF_8);
		}
		return lastAnswer;
	}

	/** The answer of the last ipml call, also when it ended by an exception. */
	public static String lastAnswer;

	/** The values of the ATT elements named name in an answer, in order. */
	public static List<String> att(String answer, String name) {
		List<String> out = new ArrayList<>();
		Matcher m = Pattern.compile("<ATT Name=\"" + Pattern.quote(name) + "\">([^<]*)</ATT>").matcher(answer);
		while (m.find()) {
			out.add(m.group(1));
		}
		return out;
	}

	/** The ErrorCode values of the reports in an answer, in order. */
	public static List<String> errorCodes(String answer) {
		List<String> out = new ArrayList<>();
		Matcher m = Pattern.compile("<LOCALREPORT [^>]*ErrorCode=\"([^\"]*)\"").matcher(answer);
		while (m.find()) {
			out.add(m.group(1));
		}
		return out;
	}

	/** A select of an object (by physical id) as the store holds it now; several values are joined by ",". */
	public static String info(Context ctx, String physicalId, String select) throws Exception {
		return mql(ctx, "print bus $1 select $2 dump $3", physicalId, select, ",");
	}

	/** Runs an MQL command on the session, fails on a refused command, returns its output. */
	public static String mql(Context ctx, String command, String... args) throws Exception {
		MQLCommand cmd = new MQLCommand();
		if (!cmd.executeCommand(ctx, command, args)) {
			throw new IllegalStateException(command + ": " + cmd.getError());
		}
		return cmd.getResult().trim();
	}

	/** The 32-digit physical id of test object number n. */
	public static String pid(int n) {
		return String.format("%032d", n);
	}
}

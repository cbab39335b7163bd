package com.calnera;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.calnera.example.PLMServiceHost;
import com.calnera.ipml.parser.ipml.IPMLParser;
import com.calnera.plmql.DataMigrationProcessor;
import com.calnera.plmql.parser.origin.EditParserImpl;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.db.MQLCommand;

/**
 * Does the host's part for the tests, from the real starts: a copy of a data file of src/test/resources, a
 * session of user creator on it, a request run through a service's start (inside a transaction of the host where the
 * service writes in the one it runs in), the data-migration tool run as main does, and the store read back.
 */
public final class TestSupport {
	private TestSupport() {
	}

	/** A start of a service: the parser's static parse(ctx, in, out), or new parser + init + Start. */
	public interface Start {
		void run(Context ctx, InputStream in, OutputStream out) throws Exception;
	}

	/** Change stamp of the objects of the services' data files. */
	public static final String CESTAMP = "0123456789ABCDEF0123456789ABCDEF";

	/**
	 * Copies src/test/resources/RESOURCE ("migration/…", "services/…") into dir, followed by the lines of the files MORE
	 * of its folder.
	 */
	public static Path dataFile(Path dir, String resource, String... more) throws IOException {
		// The copy is named after the last part of the resource path; an existing copy is
		// overwritten.
		Path target = dir.resolve(Paths.get(resource).getFileName());
		// A missing resource gives a null stream, and Files.copy then throws NullPointerException.
		try (InputStream in = TestSupport.class.getResourceAsStream("/" + resource)) {
			Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
		}
		for (String m : more) {
			try (InputStream in = TestSupport.class.getResourceAsStream("/" + Paths.get(resource).resolveSibling(m))) {
				// The files are appended raw and in order with no separator between them, so a
				// file that does not end with a newline runs its last line into the next file's
				// first line.
				Files.write(target, in.readAllBytes(), StandardOpenOption.APPEND);
			}
		}
		return target;
	}

	/** A new session of user creator on the data file as it is on disk (as it was written back). */
	public static Context connect(Path data) throws Exception {
		// The store is reset so that the new session reads the file as it is on disk now.
		KernelStore.reset();
		Context ctx = new Context(data.toString());
		ctx.setUser("creator");
		ctx.connect();
		return ctx;
	}

	/**
	 * A session on the data file, named to the services' start-up session: vplm.Initializer and the dictionaries read the
	 * file of the system property serverURL.
	 */
	public static Context open(Path data) throws Exception {
		// This must be set before connecting, because the services' start-up session reads the
		// file name from it.
		System.setProperty("serverURL", data.toString());
		return connect(data);
	}

	/** open(data) on the file NAME of src/test/resources/services in dir, copied there with the files MORE if it is not. */
	public static Context open(Path dir, String name, String... more) throws Exception {
		Path data = dir.resolve(name);
		// An existing file is kept, so a later open sees what earlier sessions wrote back; in that
		// case MORE is ignored.
		if (!Files.exists(data)) {
			dataFile(dir, "services/" + name, more);
		}
		return open(data);
	}

	/** Runs an MQL command on the session, fails on a refused command, returns its output. */
	public static String mql(Context ctx, String command, String... args) throws Exception {
		MQLCommand cmd = new MQLCommand();
		if (!cmd.executeCommand(ctx, command, args)) {
			throw new IllegalStateException(command + ": " + cmd.getError());
		}
		return cmd.getResult().trim();
	}

	/** A select of an object (by physical id) as the store holds it now; several values are joined by ",". */
	public static String info(Context ctx, String physicalId, String select) throws Exception {
		// Ids and selects are passed as $ arguments, so they are never parsed as part of the MQL
		// command.
		return mql(ctx, "print bus $1 select $2 dump $3", physicalId, select, ",");
	}

	/** A select of an object (by type, name, revision). */
	public static String info(Context ctx, String type, String name, String rev, String select) throws Exception {
		return new BusinessObject(type, name, rev, null).getInfo(ctx, select);
	}

	/** Whether an object of that physical id is in the store. */
	public static boolean exists(Context ctx, String physicalId) throws Exception {
		MQLCommand cmd = new MQLCommand();
		// Also false when the kernel refuses the command.
		return cmd.executeCommand(ctx, "print bus $1 select $2 dump", physicalId, "exists") && "TRUE".equalsIgnoreCase(cmd.getResult().trim());
	}

	/** A PLMIDv2 in PLMQL form. */
	public static String plmid(String pid, String lid, String mid, String type) {
		return "PLMIDv2(" + pid + "," + lid + "," + mid + "," + type + ",PLM1)";
	}

	/** A PLMIDv2 in PLMQL form, the three ids the same. */
	public static String plmid(String id, String type) {
		return plmid(id, id, id, type);
	}

	/** The PLMIDv2 of a reference (PLMCORE/PLMCoreReference), the three ids the same. */
	public static String plmid(String id) {
		return plmid(id, "PLMCORE/PLMCoreReference");
	}

	/** The 32-digit id made of one digit (the ids of the data files s2_plm.mql and s3_plm.mql). */
	public static String id(char digit) {
		// Example: id('1') gives 32 ones.
		return String.valueOf(digit).repeat(32);
	}

	/** The 32-digit physical id of test object number n (the data files s4_parts.mql and s4_restore.mql). */
	public static String pid(int n) {
		// Example: pid(7) gives 31 zeros followed by 7.
		return String.format("%032d", n);
	}

	/** Runs one request through a start, outside any transaction, and returns the answer written. */
	public static String run(Context ctx, Start start, String request) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		start.run(ctx, new ByteArrayInputStream(request.getBytes(StandardCharsets.UTF_8)), out);
		return out.toString(StandardCharsets.UTF_8);
	}

	/** The answer of a request: whether it succeeded, the answer stream, what the start threw (null when it returned). */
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

	/**
	 * Runs one request as the host does for a save-like service: starts a transaction, runs the start, commits when
	 * it returned and aborts when it threw.
	 */
	public static Answer runInTransaction(Context ctx, Start start, String request) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The transaction is opened before the start runs, so the start runs inside it.
		ctx.start(true);
		Exception failure = null;
		try {
			start.run(ctx, new ByteArrayInputStream(request.getBytes(StandardCharsets.UTF_8)), out);
		} catch (Exception e) {
			failure = e;
		}
		// A start that ended the transaction itself leaves nothing here to commit or abort.
		if (failure == null && ctx.isTransactionActive()) {
			ctx.commit();
		} else if (ctx.isTransactionActive()) {
			ctx.abort();
		}
		// Here ok only says whether the start threw; what the answer says is not checked.
		return new Answer(failure == null, out.toString(StandardCharsets.UTF_8), failure);
	}

	/**
	 * Runs one message of an edit grammar (save, import, request, pre-upload, clone / new version, delete reference) as
	 * the host does on the session, then ends it. hostTransaction: the host opens the transaction before init
	 * (pre-upload, clone / new version, delete reference); the save and import statements open their own. The parser's
	 * answer is closed; what is left open is committed when parse returned true, else aborted (ok is false also when
	 * parse threw).
	 */
	public static Answer run(Context ctx, Function<InputStream, EditParserImpl> parserOf, String message, boolean hostTransaction)
			throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		boolean ok = false;
		Exception error = null;
		// The parser is built outside the try, so a constructor that throws reaches the caller
		// instead of the Answer.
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
			// The answer is closed in finally, so it is closed even after a throw; closeAnswer
			// needs an EditParserImpl.
			PLMServiceHost.closeAnswer(parser);
			if (ctx.isTransactionActive()) {
				if (ok) {
					ctx.commit();
				} else {
					ctx.abort();
				}
			}
			// The session always ends here; to read the result, the caller needs a new one
			// (connect or open).
			ctx.shutdown();
		}
		return new Answer(ok, out.toString(StandardCharsets.UTF_8), error);
	}

	/** The answer of the last ipml call, also when it ended by an exception. */
	public static String lastAnswer;

	/** Runs an IPML request as the host does (IPMLParser.parse); returns the answer (the data stream). */
	public static String ipml(Context ctx, String request) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			IPMLParser.parse(ctx, new ByteArrayInputStream(request.getBytes(StandardCharsets.UTF_8)), out);
		} finally {
			// Set even when parse threw, so a test can read the partial answer from lastAnswer.
			lastAnswer = out.toString(StandardCharsets.UTF_8);
		}
		return lastAnswer;
	}

	/** The values of the ATT elements named name in an IPML answer, in order. */
	public static List<String> att(String answer, String name) {
		// The name is quoted so that it is matched literally; values can hold no '<'.
		return groups(answer, "<ATT Name=\"" + Pattern.quote(name) + "\">([^<]*)</ATT>");
	}

	/** The ErrorCode values of the reports in an IPML answer, in order. */
	public static List<String> errorCodes(String answer) {
		return groups(answer, "<LOCALREPORT [^>]*ErrorCode=\"([^\"]*)\"");
	}

	/** The first group of each match of regex in text, in order. */
	public static List<String> groups(String text, String regex) {
		List<String> out = new ArrayList<>();
		Matcher m = Pattern.compile(regex).matcher(text);
		while (m.find()) {
			out.add(m.group(1));
		}
		return out;
	}

	/** Subscribes the session user as the platform's own screens do (the subscription program run by the kernel). */
	public static void subscribe(Context ctx, String method, String... args) throws Exception {
		StringBuilder cmd = new StringBuilder("exec program emxSubscriptionUtil -method " + method);
		// One placeholder for each argument: $1 to $n.
		for (int i = 1; i <= args.length; i++) {
			cmd.append(" $").append(i);
		}
		mql(ctx, cmd.toString(), args);
	}

	/** Return code of the last runTool call (-1 when the options were refused). */
	public static int lastCode;

	/**
	 * Runs the data-migration tool as main does on the data file (only -serverURL names it); returns what it printed,
	 * followed by what the run wrote to UnMigratedObjects.log in the working directory (the configuration migrations
	 * write the objects they could not migrate there; a log the run creates is removed).
	 */
	public static String runTool(Path data, String... options) throws Exception {
		// This relative path resolves against the working directory.
		Path log = Paths.get("UnMigratedObjects.log");
		boolean hadLog = Files.exists(log);
		// The size before the run is kept so that only what this run appended is returned.
		long logSize = hadLog ? Files.size(log) : 0;
		KernelStore.reset();
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The tool prints to System.out, so it is captured here and restored in finally.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			DataMigrationProcessor dm = new DataMigrationProcessor();
			String[] args = new String[options.length + 6];
			System.arraycopy(new String[] { "-user", "creator", "-password", "", "-serverURL", data.toString() }, 0, args, 0, 6);
			System.arraycopy(options, 0, args, 6, options.length);
			// Stays -1 when validateArguments refuses the options, because the tool does not run
			// then.
			lastCode = -1;
			if (dm.validateArguments(args)) {
				Context ctx = connect(data);
				lastCode = dm.run(ctx);
				ctx.shutdown();
			}
		} finally {
			System.setOut(old);
		}
		String printed = out.toString(StandardCharsets.UTF_8);
		if (Files.exists(log)) {
			byte[] all = Files.readAllBytes(log);
			printed += "\nUnMigratedObjects.log:\n" + new String(all, (int) logSize, all.length - (int) logSize, StandardCharsets.UTF_8);
			if (!hadLog) {
				// A log that existed before the run is kept; only a log this run created is
				// removed.
				Files.delete(log);
			}
		}
		return printed;
	}

	/** Status of the tool's marker object of an implementation, "" when it has none. */
	public static String marker(Context ctx, String impl) throws Exception {
		BusinessObject m = new BusinessObject("VPLMDataMigration", impl, "---", null);
		// The marker object is looked up with revision "---".
		return m.exists(ctx) ? m.getInfo(ctx, "attribute[VPLMsys/MigrationStatus]") : "";
	}
}

package com.calnera.example;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Set;

import com.calnera.plmql.cmd.ErrorManager;
import com.calnera.plmql.cmd.VPLMAbortException;
import com.calnera.plmql.cmd.pubsub.PLMPubSubQueryNotificationProcess;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.plmql.parser.analyzer.MessageAnalyzerParser;
import com.calnera.plmql.parser.origin.EditParser;
import com.calnera.plmql.parser.origin.EditParserImpl;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.TransactionParameters;

/**
 * Example host of the PLM services: does the web-service host's part and no more. It reads one request (a grammar
 * name and its text), connects a session to a kernel data file, runs the request through the grammar's start and
 * prints the answer.
 *
 * <pre>
 * PLMServiceHost -serverURL FILE [-user U] [-password P] GRAMMAR [REQUEST_FILE | -]
 * </pre>
 *
 * GRAMMAR is one of the names below, "auto" (the message analyzer picks the parser from the first statement),
 * "notifications" (a user's notifications) or "mql" (each line an MQL statement, as the kernel's client sends it). The
 * request is read from REQUEST_FILE, or from stdin when it is "-" or missing. The grammars that write in the
 * transaction they run in get one of the host; a transaction left open is committed when the request succeeded, else
 * aborted (a failed edit request's answer ends with its reports); the data file then holds what was committed. The
 * session's user, which the notifications are for, is -user (default creator).
 */
public final class PLMServiceHost {

	/**
	 * Shared by GRAMMARS and IN_TRANSACTION; run matches a start by its full class name, so both
	 * sets must spell it the same way.
	 */
	private static final String P = "com.calnera.plmql.parser.";

	/** Grammar name -> start class: a static parse(Context, InputStream, OutputStream), else an edit parser (init + Start). */
	static final Map<String, String> GRAMMARS = Map.ofEntries(Map.entry("query", P + "query.QueryQLParser"),
			Map.entry("navigate", P + "navigate.NavigateQLParser"), Map.entry("expand", P + "expand.ExpandQLParser"),
			Map.entry("save", P + "origin.SavePLMQLParser"), Map.entry("import", P + "origin.ImportPLMQLParser"),
			Map.entry("request", P + "origin.RequestPLMQLParser"),
			Map.entry("preupload", P + "origin.PreUploadRequestPLMQLParser"),
			Map.entry("clone", P + "cloneversion.CloneVersionQLParser"),
			Map.entry("deletereference", P + "deletereference.DeleteReferenceQLParser"),
			Map.entry("lockunlock", P + "lockunlock.LockUnlockQLParser"), Map.entry("maturity", P + "maturity.MaturityQLParser"),
			Map.entry("changecontrol", P + "changecontrol.ChangeControlQLParser"),
			Map.entry("checkedit", P + "checkedit.CheckEditQLParser"),
			Map.entry("loadmetadata", P + "loadmetadata.LoadMetadataQLParser"),
			Map.entry("validate", P + "validate.ValidateQLParser"), Map.entry("autoname", P + "autoname.AutoNameQLParser"),
			Map.entry("workspace", P + "workspace.WorkspaceQLParser"), Map.entry("fork", P + "fork.ForkQLParser"),
			Map.entry("refresh", P + "refresh.RefreshQLParser"), Map.entry("execute", P + "execute.ExecuteQLParser"),
			Map.entry("ipml", "com.calnera.ipml.parser.ipml.IPMLParser"));

	/** Starts that write in the transaction they run in: the host opens it (save and import open their own). */
	static final Set<String> IN_TRANSACTION = Set.of(P + "origin.PreUploadRequestPLMQLParser",
			P + "cloneversion.CloneVersionQLParser", P + "deletereference.DeleteReferenceQLParser",
			P + "lockunlock.LockUnlockQLParser", P + "maturity.MaturityQLParser", P + "changecontrol.ChangeControlQLParser",
			P + "workspace.WorkspaceQLParser", P + "fork.ForkQLParser", P + "refresh.RefreshQLParser",
			P + "execute.ExecuteQLParser");

	private PLMServiceHost() {
	}

	public static void main(String[] args) throws Exception {
		// Defaults: user creator, an empty password and request "-", which reads the request from
		// stdin.
		String url = null, user = "creator", password = "", grammar = null, request = "-";
		for (int i = 0; i < args.length; i++) {
			switch (args[i]) {
			case "-serverURL": url = args[++i]; break;
			case "-user": user = args[++i]; break;
			case "-password": password = args[++i]; break;
			// The first argument that is not a flag is the grammar and any later one is the
			// request file; with several, the last one wins.
			default:
				if (grammar == null) {
					grammar = args[i];
				} else {
					request = args[i];
				}
			}
		}
		if (url == null || grammar == null) {
			System.err.println("usage: PLMServiceHost -serverURL FILE [-user U] [-password P] GRAMMAR [REQUEST_FILE | -]");
			System.err.println("GRAMMAR: auto | mql | notifications | " + String.join(" | ", new java.util.TreeSet<>(GRAMMARS.keySet())));
			System.exit(2);
		}
		// The whole request is read before connecting, so a missing request file fails before any
		// session exists.
		byte[] text = "-".equals(request) ? System.in.readAllBytes() : Files.readAllBytes(Paths.get(request));
		System.setProperty("serverURL", url); // the services' own start-up session (vplm.Initializer) reads it
		Context ctx = new Context(url);
		ctx.setUser(user);
		ctx.setPassword(password);
		ctx.connect();
		boolean ok;
		try {
			ok = run(ctx, grammar, new ByteArrayInputStream(text), System.out);
			System.out.println();
		} finally {
			ctx.shutdown();
		}
		// Exit codes: 0 when the request succeeded, 1 when it failed, 2 on a usage error.
		System.exit(ok ? 0 : 1);
	}

	/**
	 * Runs one request through the start of its grammar and writes the answer to out. A start that writes in its
	 * transaction runs in one of the host; an edit parser runs as edit() says; a transaction left open by a static
	 * parse is then committed when it succeeded (it returned no false), else aborted.
	 */
	public static boolean run(Context ctx, String grammar, InputStream in, OutputStream out) throws Exception {
		if ("mql".equals(grammar)) {
			return mql(ctx, in, out);
		}
		if ("notifications".equals(grammar)) {
			new PLMPubSubQueryNotificationProcess().getAllNotifications(ctx, in, out);
			return true;
		}
		String cls;
		if ("auto".equals(grammar)) {
			// The analyzer reads up the stream, so the request is buffered once and the chosen
			// start gets a fresh stream over the same bytes.
			byte[] text = in.readAllBytes();
			cls = MessageAnalyzerParser.parse(new ByteArrayInputStream(text));
			in = new ByteArrayInputStream(text);
		} else {
			cls = GRAMMARS.get(grammar);
		}
		if (cls == null) {
			throw new IllegalArgumentException("No grammar " + grammar + " (or no statement the analyzer knows)");
		}
		Class<?> start = Class.forName(cls);
		// An already active transaction is reused, not nested; whichever it is, it is ended below
		// by commit or abort.
		if (IN_TRANSACTION.contains(cls) && !ctx.isTransactionActive()) {
			ctx.start(true);
		}
		// Edit parsers have no static parse; edit() handles their init, Start and error reporting.
		if (EditParser.class.isAssignableFrom(start)) {
			return edit(ctx, start, in, out);
		}
		boolean ok = false;
		try {
			// A class without this static parse fails here with NoSuchMethodException, which the
			// catch below does not unwrap.
			Object r = start.getMethod("parse", Context.class, InputStream.class, OutputStream.class).invoke(null, ctx, in, out);
			// Only an explicit Boolean.FALSE counts as failure: a void parse returns null and
			// succeeds.
			ok = !Boolean.FALSE.equals(r);
		} catch (InvocationTargetException e) {
			// Unwrapped so the caller sees what the start threw; ok is still false, so the
			// transaction is aborted.
			throw thrown(e.getCause());
		} finally {
			// The answer is flushed before the transaction is ended.
			out.flush();
			if (ctx.isTransactionActive()) {
				if (ok) {
					ctx.commit();
				} else {
					ctx.abort();
				}
			}
		}
		return ok;
	}

	/**
	 * Runs an edit parser (init + Start) as the web-service host does. When Start returned true its answer is closed
	 * and a transaction left open committed. Else the transaction is aborted, an exception that escaped the parser
	 * (other than its own abort signal, VPLMAbortException) is posted as a global error, the parser processes its
	 * errors and duplicate names and flushes its error log: the global report, then the answer's end.
	 */
	static boolean edit(Context ctx, Class<?> start, InputStream in, OutputStream out) throws Exception {
		// Every edit parser needs an (InputStream, String encoding) constructor; the message is
		// read as UTF8.
		EditParser parser = (EditParser) start.getConstructor(InputStream.class, String.class).newInstance(in, "UTF8");
		boolean ok = false;
		Throwable escaped = null;
		try {
			try {
				// A parser's own init taking TransactionParameters is preferred, with null passed;
				// without it, the interface's init(ctx, out) is used.
				start.getMethod("init", Context.class, OutputStream.class, TransactionParameters.class).invoke(parser, ctx, out, null);
			} catch (NoSuchMethodException noOwnInit) {
				parser.init(ctx, out);
			}
			ok = parser.Start(ctx, out);
		} catch (Throwable e) {
			escaped = e instanceof InvocationTargetException ? e.getCause() : e;
		}
		ErrorManager errors = parser.getErrorManager();
		// Abort first, so the error reporting below runs outside the failed transaction.
		if (!ok && ctx.isTransactionActive()) {
			ctx.abort();
		}
		if (ok || errors == null) { // no error manager: the parser failed before it had one, there is no report to write
			closeAnswer(parser);
		} else {
			// The parsers' own abort signal is not posted as a global error.
			if (escaped != null && !(escaped instanceof VPLMAbortException)) {
				errors.PostGlobalError(escaped);
			}
			parser.processErrors();
			errors.processDuplicateName(ctx);
			errors.flushErrorLog();
		}
		out.flush();
		// A transaction still active here is committed whether or not the request succeeded.
		if (ctx.isTransactionActive()) {
			ctx.commit();
		}
		// A failure is rethrown only when no report could carry it; otherwise it is in the answer
		// and false is returned.
		if (errors == null && escaped != null) {
			throw thrown(escaped);
		}
		return ok;
	}

	/** What a start threw, to be thrown on: an Error is thrown here, an exception answered. */
	private static Exception thrown(Throwable t) {
		// An Error is thrown here; any other throwable is returned so that callers can write
		// "throw thrown(...)".
		if (t instanceof Error) {
			throw (Error) t;
		}
		return (Exception) t;
	}

	/** Closes the answer of an edit parser (its PLMDataSetSaveWriter, which the parser keeps protected). */
	public static void closeAnswer(EditParser parser) throws Exception {
		// The method is looked up on EditParserImpl, so a parser that only implements EditParser
		// fails in invoke with IllegalArgumentException.
		Method writerOf = EditParserImpl.class.getDeclaredMethod("getPLMDataSetSaveWriter");
		writerOf.setAccessible(true);
		PLMDataSetSaveWriter writer = (PLMDataSetSaveWriter) writerOf.invoke(parser);
		// Null when the parser never created a writer; then there is nothing to close.
		if (writer != null) {
			writer.close();
		}
	}

	/** Sends each MQL statement of the request (one a line) to the kernel and writes its result or error. */
	static boolean mql(Context ctx, InputStream in, OutputStream out) throws Exception {
		boolean ok = true;
		// \R splits on any line break, \r\n included; blank lines are skipped.
		for (String statement : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
			if (!statement.isBlank()) {
				MQLCommand cmd = new MQLCommand();
				boolean done = cmd.executeCommand(ctx, statement);
				// One answer line for each statement: its stripped result, or "Error: " and the
				// kernel's message.
				out.write(((done ? cmd.getResult().strip() : "Error: " + cmd.getError()) + "\n").getBytes(StandardCharsets.UTF_8));
				// A failed statement does not stop the ones after it; the request fails if any one
				// failed.
				ok &= done;
			}
		}
		out.flush();
		return ok;
	}
}

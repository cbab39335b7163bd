package com.calnera.example;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import com.calnera.plmql.parser.analyzer.MessageAnalyzerParser;
import com.calnera.plmql.parser.origin.EditParser;

import matrix.db.Context;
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
 * GRAMMAR is one of the names below, or "auto" (the message analyzer picks the parser from the first statement). The
 * request is read from REQUEST_FILE, or from stdin when it is "-" or missing. A transaction the request leaves open is
 * committed when it succeeded, else aborted; the data file then holds what was committed.
 */
public final class PLMServiceHost {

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

	private PLMServiceHost() {
	}

	public static void main(String[] args) throws Exception {
		String url = null, user = "creator", password = "", grammar = null, request = "-";
		for (int i = 0; i < args.length; i++) {
			switch (args[i]) {
			case "-serverURL": url = args[++i]; break;
			case "-user": user = args[++i]; break;
			case "-password": password = args[++i]; break;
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
			System.err.println("GRAMMAR: auto | " + String.join(" | ", new java.util.TreeSet<>(GRAMMARS.keySet())));
			System.exit(2);
		}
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
		System.exit(ok ? 0 : 1);
	}

	/**
	 * Runs one request through the start of its grammar and writes the answer to out. A transaction left open is
	 * committed when the start succeeded (an edit parser's Start returned true), else aborted.
	 */
	public static boolean run(Context ctx, String grammar, InputStream in, OutputStream out) throws Exception {
		String cls;
		if ("auto".equals(grammar)) {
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
		boolean ok = false;
		try {
			try {
				Object r = start.getMethod("parse", Context.class, InputStream.class, OutputStream.class).invoke(null, ctx, in, out);
				ok = !Boolean.FALSE.equals(r);
			} catch (NoSuchMethodException e) {
				EditParser parser = (EditParser) start.getConstructor(InputStream.class, String.class).newInstance(in, "UTF8");
				try {
					start.getMethod("init", Context.class, OutputStream.class, TransactionParameters.class).invoke(parser, ctx, out, null);
				} catch (NoSuchMethodException noOwnInit) {
					parser.init(ctx, out);
				}
				ok = parser.Start(ctx, out);
			}
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Error) {
				throw (Error) e.getCause();
			}
			throw (Exception) e.getCause();
		} finally {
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
}

/*
 * Runs IPML commands against a Matrix database context and writes their results into XML datasets
 * on the given output stream. Each command's text is turned into an executable statement by a
 * parser class chosen by command type, and the statement runs between the transaction manager's
 * start and end notifications. The context, writer, converter, error manager, transaction manager,
 * trace and dictionary are created once in the constructor and shared by every command, and
 * parsers receive the session itself to reach them. Transaction and on-error commands go to
 * statement objects built with this session. Server settings such as case sensitivity, the decimal
 * separator and acceptance of irrelevant searches are read on first use and cached for the life of
 * the session, and a fixed lowercase word set answers whether a token is an MQL reserved word.
 */
package com.calnera.ipml;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreFactory;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreItf;
import com.calnera.ipml.util.TypeConverter;
import com.calnera.jsystem.util.MxDecimalFormat;
import com.calnera.search.index.Config;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.MQLCommand;
import matrix.util.DateFormatUtil;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Final. One instance keeps its caches, its error policy and its workspace-check flag across every
 * addCmd call made on it, so a whole command sequence has to use the same instance for those
 * settings to apply.
 */
public final class IPMLSession {

	/**
	 * Maps an upper-case command keyword to the fully qualified name of the parser class that
	 * addCmd loads by reflection. Each named class must declare a static parse(IPMLSession,
	 * InputStream) that returns an IPMLExecuteStatement. A class that lacks it fails only when
	 * that command is first run, not when this class loads.
	 */
	private static final HashMap<String, String> parsers = new HashMap<String, String>();

	static {
		parsers.put("SEARCH", "com.calnera.ipml.parser.search.SearchAnalyzer");
		// All six lifecycle keywords share LifecycleAnalyzer, and addCmd never passes the map key
		// to parse, so that parser has to tell the commands apart from the raw command text alone.
		parsers.put("CHANGEMATURITY", "com.calnera.ipml.parser.lifecycle.LifecycleAnalyzer");
		parsers.put("TRANSFEROWNERSHIP", "com.calnera.ipml.parser.lifecycle.LifecycleAnalyzer");
		parsers.put("ADDOWNERSHIP", "com.calnera.ipml.parser.lifecycle.LifecycleAnalyzer");
		parsers.put("REMOVEOWNERSHIP", "com.calnera.ipml.parser.lifecycle.LifecycleAnalyzer");
		parsers.put("LOCK", "com.calnera.ipml.parser.lifecycle.LifecycleAnalyzer");
		parsers.put("UNLOCK", "com.calnera.ipml.parser.lifecycle.LifecycleAnalyzer");
		parsers.put("GET", "com.calnera.ipml.parser.get.GetAnalyzer");
		parsers.put("RESTORE", "com.calnera.ipml.parser.restore.RestoreAnalyzer");
		parsers.put("PURGE", "com.calnera.ipml.parser.purge.PurgeAnalyzer");

	}

	/**
	 * Used only by addCmd, to record each throwable it catches before the error manager reports
	 * it.
	 */
	private final XLogger _log = XLoggerFactory.getXLogger(getClass());

	/**
	 * Database context that every MQL command, environment lookup and stamp query in this session
	 * runs against; parsers and statements get it through getContext.
	 */
	private final Context _ctx;

	/**
	 * Raw stream that the XML dataset writer wraps; it is kept only to build that writer.
	 */
	private final OutputStream _output;

	/**
	 * Each addCmd opens one dataset on this writer, named by the command's label option, and
	 * closes and flushes it before returning, whether or not the command succeeded.
	 */
	private final IPMLDataSetWriter _plmdatasetWriter;

	private final TypeConverter _converter;

	/**
	 * Null until isServerCaseSensitive first gets a recognised answer from the server; after that
	 * it holds the cached answer for the rest of the session.
	 */
	private Boolean _isServerCaseSensitive = null;

	/**
	 * Null until getMxDecimalFormat first runs; after that it holds the separator taken from
	 * MX_DECIMAL_SYMBOL, or '.'.
	 */
	private Character _m1DecimalSeparator = null;

	/**
	 * When true, which is the default, addCmd rethrows a reported error unless it is an
	 * IPMLException with status 0. When false, errors are only logged and reported, and addCmd
	 * returns normally. Set through onError.
	 */
	private boolean _stopOnError = true;

	/**
	 * Three-state cache for the MX_ACCEPT_IRRELEVANT_SEARCHES environment setting: null means not
	 * yet read.
	 */
	private Boolean _acceptIrrelevantSearches = null;

	private final IPMLErrorManager _errorManager;

	/**
	 * Brackets each command's statement, and supplies the CE stamp, action ids, workspace id and
	 * comment of the current transaction.
	 */
	private final IPMLTransactionManager _transactionManager;

	private final IPMLTrace _ipmlTrace;

	private final IPLMDictionaryCoreItf _dico;

	/**
	 * Starts false, and only forceWSPChecks sets it. Nothing resets it, so once it is set every
	 * later enableWSPChecks call in this session returns true.
	 */
	private boolean _forceWSPChecks = false;

	/**
	 * The writer is built before the helpers. The converter, error manager and transaction manager
	 * each receive this session while it is still being built, so if their constructors call back
	 * into it, _ipmlTrace and _dico are still null at that point. An exception from any helper or
	 * from the dictionary factory propagates, and no session is created.
	 */
	public IPMLSession(Context context, OutputStream output) throws Exception {
		super();
		_ctx = context;
		_output = output;
		_plmdatasetWriter = new IPMLDataSetWriterXml(_output);
		_converter = new TypeConverter(this);
		_errorManager = new IPMLErrorManager(this);
		_transactionManager = new IPMLTransactionManager(this);
		_ipmlTrace = new IPMLTrace(context);
		_dico = new IPLMDictionaryCoreFactory().getDictionary();
	}

	/**
	 * Parsers and statements write their results through this shared writer, into whichever
	 * dataset addCmd currently has open.
	 */
	public IPMLDataSetWriter getWriter() {
		return _plmdatasetWriter;
	}

	public TypeConverter getConverter() {
		return _converter;
	}

	public IPMLErrorManager getErrorManager() {
		return _errorManager;
	}

	/**
	 * Package-private, so only code in this package reaches the transaction manager directly;
	 * other code sees its stamp, action ids, workspace id and comment only through the public
	 * getters.
	 */
	IPMLTransactionManager getTransactionManager() {
		return _transactionManager;
	}

	/**
	 * The transaction manager's stamp takes priority. Only when it returns null is the context's
	 * own stamp read, so while the manager holds a stamp the context value is never consulted.
	 */
	public String getCurrentCEStamp() throws MatrixException {
		final String ceStamp;
		String result = _transactionManager.getCEStamp();
		if (result == null) {
			result = _ctx.getCEStamp();
		}
		ceStamp = result;
		return ceStamp;
	}

	public String[] getCurrentActionIds() {
		return _transactionManager.getActionIds();
	}

	public IPMLTrace getIPMLTrace() {
		return _ipmlTrace;
	}

	/**
	 * Returns the dictionary created once in the constructor, so every caller shares the same
	 * instance.
	 */
	public IPLMDictionaryCoreItf getDictionary() {
		return _dico;
	}

	/**
	 * The full-text index configuration; the full-text search checks its taxonomies before
	 * refining on a type.
	 */
	public Config getFTSConfig() {
		// A new Config is built on each call; the session caches nothing about it.
		return new Config();
	}

	public String getCurrentWorkspaceId() {
		return _transactionManager.getWorkspaceId();
	}

	/**
	 * Reports the flag set by forceWSPChecks, not a server setting; it is false for a new session.
	 */
	public boolean enableWSPChecks() {
		return _forceWSPChecks;
	}

	public String getCurrentComment() {
		return _transactionManager.getComment();
	}

	/**
	 * Runs one command from start to finish. It opens a dataset, parses the text with the parser
	 * mapped to the type, applies the label, output and dataset options, then prepares the
	 * statement and executes it between notifyStatementStart and notifyStatementEnd. Every
	 * throwable is caught and handed to the error manager; _stopOnError and the reported error's
	 * status decide whether it escapes. options must not be null, because it is read before the
	 * try.
	 */
	public void addCmd(final String type, final String text, final Map<String, String> options) throws Throwable {

		// The start and end markers enclose the whole command, including error reporting. The end
		// marker is printed from the innermost finally, so it appears even when the error is
		// rethrown.
		getIPMLTrace().printMarker("IPMLSession.addCmd(" + type + ") - start", _ctx, this);

		// Options missing from the map come back null and are not applied below; the label also
		// names the dataset.
		final String label = options.get("label");
		final String output = options.get("output");
		final String dataset = options.get("dataset");
		// The dataset is opened before the try, so the finally block has a dataset to close even
		// when the parser lookup or parsing fails.
		_plmdatasetWriter.openDataSet(label);

		// fatalError carries the caught throwable into the finally block. transactionStarted
		// records that notifyStatementStart ran without its matching notifyStatementEnd, so the
		// bracket can be closed after a failure.
		Throwable fatalError = null;
		boolean transactionStarted = false;
		try {
			// The command text is encoded as UTF-8 bytes, so every parser reads a byte stream in a
			// known encoding whatever the platform default is.
			final InputStream input = new ByteArrayInputStream(text.getBytes("UTF8"));

			// The type is upper-cased before the lookup, so "search" and "Search" both reach
			// SearchAnalyzer. An unmapped type gives null, Class.forName then throws, and that
			// failure takes the same error path as any other.
			final Class parserClass = Class.forName(parsers.get(type.toUpperCase()));
			// parse is looked up with exactly these two parameter types and invoked with a null
			// target, so it has to be static. An exception thrown inside parse arrives wrapped in
			// InvocationTargetException and is caught in that wrapped form.
			final java.lang.reflect.Method m = parserClass.getDeclaredMethod("parse", new Class[] {IPMLSession.class, InputStream.class});
			final IPMLExecuteStatement stmt = (IPMLExecuteStatement) m.invoke(null, new Object[] {this, input});
			// A parser that returns null instead of throwing is turned into a MatrixException, so
			// it reaches the same error reporting.
			if (stmt == null)
				throw (new MatrixException("stmt is NULL"));
			// Each setter runs only when its option is present; a missing option leaves the
			// statement as the parser built it.
			if (label != null) {
				stmt.setLabel(label);
			}
			if (output != null) {
				stmt.setOutput(output);
			}
			if (dataset != null) {
				stmt.setDataset(dataset);
			}
			// prepare runs before the bracket opens, so a failure in prepare never needs
			// notifyStatementEnd. The flag is set only after notifyStatementStart has returned.
			stmt.prepare();
			_transactionManager.notifyStatementStart(stmt);
			transactionStarted = true;
			// If execute throws, the flag is still true and the inner finally closes the bracket.
			// On success the flag is cleared right after the end notification, so the bracket is
			// not closed twice.
			stmt.execute();
			_transactionManager.notifyStatementEnd();
			transactionStarted = false;

		}

		catch (final Throwable t) {
			// Because Throwable is caught, even Errors raised by reflection or by the statement go
			// to the report instead of escaping before the dataset is closed.
			_log.catching(t);
			fatalError = t;
		}

		finally {
			try {
				final boolean commit;
				// The error manager logs fatalError, which is null on success, writes its report
				// into the dataset that is still open, and returns the error that decides the
				// outcome below. The report is written before closeDataSet, so it belongs to this
				// command's dataset.
				Throwable error = _errorManager.logAndWriteReport(1, fatalError, _plmdatasetWriter);
				// The command is accepted when errors do not stop the sequence, when no error came
				// back, or when the error is an IPMLException with status 0. Example: with
				// _stopOnError true, an IPMLException with status 0 stays in the report and addCmd
				// returns normally, while one with status 2 is rethrown.
				if ((!_stopOnError) || (error == null)
						|| ((error instanceof IPMLException) && (((IPMLException) error).getStatus() == 0)))
					commit = true;
				else
					commit = false;

				// Nothing is committed here; the flag only chooses between rethrowing and
				// returning. The throw still passes through the inner finally before it leaves the
				// method.
				if (!commit) {
					throw error;
				}
			} finally {
				// Closes the bracket left open by a failed execute, before the dataset itself is
				// closed.
				if (transactionStarted) {
					_transactionManager.notifyStatementEnd();
					transactionStarted = false;
				}
				// The dataset is closed before the writer is flushed, so any output produced when
				// the dataset closes is included in what the flush pushes to the stream.
				_plmdatasetWriter.closeDataSet();
				_plmdatasetWriter.flush();
				getIPMLTrace().printMarker("IPMLSession.addCmd(" + type + ") - end", _ctx, this);
			}
		}
	}

	/**
	 * Builds a TransactionStatement from code 0 and the login details and runs it at once.
	 * commitTransactionCmd and rollbackTransactionCmd differ only in the code they pass, and they
	 * carry no credentials. Unlike addCmd, none of the three catches anything, so failures reach
	 * the caller without a dataset or report.
	 */
	public void startTransactionCmd(boolean userContext, String user, String password, String context) throws Exception {
		final TransactionStatement t = new TransactionStatement(this, 0, userContext, user, password,
				context);
		t.execute();
	}

	public void commitTransactionCmd() throws Exception {
		final TransactionStatement t = new TransactionStatement(this, 1);
		t.execute();
	}

	public void rollbackTransactionCmd() throws Exception {
		final TransactionStatement t = new TransactionStatement(this, 2);
		t.execute();
	}

	/**
	 * Runs an OnErrorStatement built from the flag. onError below is the package-private setter
	 * for the same _stopOnError field that addCmd reads.
	 */
	public void onErrorCmd(boolean off) throws Exception {
		final OnErrorStatement t = new OnErrorStatement(this, off);
		t.execute();
	}

	public void comment(String comment) throws Exception {
		return;
	}

	/**
	 * The only setter for _forceWSPChecks; no call turns it back off.
	 */
	public void forceWSPChecks() throws Exception {
		_forceWSPChecks = true;
	}

	public Context getContext() {
		return _ctx;
	}

	/**
	 * The argument is stored unchanged: onError(true) makes later addCmd calls rethrow errors that
	 * are not status-0 IPMLExceptions, and onError(false) makes them report and carry on.
	 */
	void onError(boolean off) {
		_stopOnError = off;
	}

	/**
	 * Delegates to the library's generic date format on every call; nothing is cached here.
	 */
	public DateFormat getMxDateFormat() throws MatrixException {
		return DateFormatUtil.getGenericDateFormat();
	}

	/**
	 * Reads MX_DECIMAL_SYMBOL once per session and keeps it only if it is a single character. ","
	 * gives a comma separator, while null, an empty string or a longer value such as ", " falls
	 * back to '.'. Later calls reuse the cached character, so a change in the environment after
	 * the first call is not seen.
	 */
	public MxDecimalFormat getMxDecimalFormat() throws MatrixException {
		if (_m1DecimalSeparator == null) {
			final String sDecimal = Environment.getValue(_ctx, "MX_DECIMAL_SYMBOL");
			if ((null != sDecimal) && sDecimal.length() == 1) {
				_m1DecimalSeparator = new Character(sDecimal.charAt(0));
			} else {
				_m1DecimalSeparator = new Character('.');
			}
		}

		// A new format object is built on every call, so one caller's changes to its format do not
		// reach other callers.
		MxDecimalFormat dfMatrix = new MxDecimalFormat();
		// The symbols are changed and then written back with setDecimalFormatSymbols, so the new
		// separator takes effect whether or not the getter returned a copy.
		DecimalFormatSymbols symbol = dfMatrix.getDecimalFormatSymbols();
		symbol.setDecimalSeparator(_m1DecimalSeparator.charValue());
		dfMatrix.setDecimalFormatSymbols(symbol);

		return dfMatrix;
	}

	/**
	 * Cached on the first call, like the other server settings. Only the value TRUE in any letter
	 * case turns it on: "true" or "True" give true, while null, "yes" or "1" give false.
	 */
	public boolean acceptIrrelevantSearches() throws MatrixException {
		if (_acceptIrrelevantSearches == null) {
			_acceptIrrelevantSearches = "TRUE".equalsIgnoreCase(Environment.getValue(_ctx, "MX_ACCEPT_IRRELEVANT_SEARCHES"))
					? Boolean.TRUE
					: Boolean.FALSE;
		}
		return _acceptIrrelevantSearches.booleanValue();
	}

	/**
	 * Lowercase MQL words and symbols consulted by isMQLReservedWord; it is filled once in the
	 * static block below and never changed afterwards.
	 */
	private static final HashSet<String> m1KeyWords;
	static {
		// Entries are stored in lowercase because lookups lowercase the key. Many words also
		// appear with a '!' prefix and with a "not" prefix, each as its own entry, so a token
		// matches only one of these exact spellings.
		m1KeyWords = new HashSet<String>();
		m1KeyWords.add("!=");
		m1KeyWords.add("!access");
		m1KeyWords.add("!active");
		m1KeyWords.add("!add");
		m1KeyWords.add("!addinterface");
		m1KeyWords.add("!addonly");
		m1KeyWords.add("!allowreuse");
		m1KeyWords.add("!allowusername");
		m1KeyWords.add("!application");
		m1KeyWords.add("!approve");
		m1KeyWords.add("!archive");
		m1KeyWords.add("!association");
		m1KeyWords.add("!attribute");
		m1KeyWords.add("!basic");
		m1KeyWords.add("!business");
		m1KeyWords.add("!captured");
		m1KeyWords.add("!changelattice");
		m1KeyWords.add("!changename");
		m1KeyWords.add("!changeowner");
		m1KeyWords.add("!changepolicy");
		m1KeyWords.add("!changesov");
		m1KeyWords.add("!changetype");
		m1KeyWords.add("!changevault");
		m1KeyWords.add("!checkaccess");
		m1KeyWords.add("!checkin");
		m1KeyWords.add("!checkout");
		m1KeyWords.add("!clear");
		m1KeyWords.add("!client");
		m1KeyWords.add("!connect");
		m1KeyWords.add("!copyonwrite");
		m1KeyWords.add("!create");
		m1KeyWords.add("!creator");
		m1KeyWords.add("!default");
		m1KeyWords.add("!delete");
		m1KeyWords.add("!deletefiles");
		m1KeyWords.add("!demangle");
		m1KeyWords.add("!demote");
		m1KeyWords.add("!derived");
		m1KeyWords.add("!disable");
		m1KeyWords.add("!disconnect");
		m1KeyWords.add("!downloadable");
		m1KeyWords.add("!enable");
		m1KeyWords.add("!enforce");
		m1KeyWords.add("!enforcereserveaccess");
		m1KeyWords.add("!execute");
		m1KeyWords.add("!expandtype");
		m1KeyWords.add("!expires");
		m1KeyWords.add("!expression");
		m1KeyWords.add("!external");
		m1KeyWords.add("!file");
		m1KeyWords.add("!fileinfile");
		m1KeyWords.add("!foreign");
		m1KeyWords.add("!form");
		m1KeyWords.add("!format");
		m1KeyWords.add("!freeze");
		m1KeyWords.add("!fromconnect");
		m1KeyWords.add("!fromdisconnect");
		m1KeyWords.add("!fromrelationship");
		m1KeyWords.add("!full");
		m1KeyWords.add("!global");
		m1KeyWords.add("!grant");
		m1KeyWords.add("!group");
		m1KeyWords.add("!hashed");
		m1KeyWords.add("!hidden");
		m1KeyWords.add("!history");
		m1KeyWords.add("!icon");
		m1KeyWords.add("!ignore");
		m1KeyWords.add("!immediate");
		m1KeyWords.add("!inactive");
		m1KeyWords.add("!index");
		m1KeyWords.add("!inheritancerule");
		m1KeyWords.add("!inquiry");
		m1KeyWords.add("!keepvid");
		m1KeyWords.add("!linear");
		m1KeyWords.add("!location");
		m1KeyWords.add("!lock");
		m1KeyWords.add("!lockout");
		m1KeyWords.add("!logov");
		m1KeyWords.add("!mail");
		m1KeyWords.add("!majorrevise");
		m1KeyWords.add("!match");
		m1KeyWords.add("!maxlength");
		m1KeyWords.add("!maxsize");
		m1KeyWords.add("!menu");
		m1KeyWords.add("!minorrevise");
		m1KeyWords.add("!minsize");
		m1KeyWords.add("!mixedalphanumeric");
		m1KeyWords.add("!modify");
		m1KeyWords.add("!modifyform");
		m1KeyWords.add("!monitor");
		m1KeyWords.add("!multiline");
		m1KeyWords.add("!multirange");
		m1KeyWords.add("!multivalue");
		m1KeyWords.add("!needsbusinessobject");
		m1KeyWords.add("!neverexpires");
		m1KeyWords.add("!null");
		m1KeyWords.add("!override");
		m1KeyWords.add("!overwrite");
		m1KeyWords.add("!passwordexpired");
		m1KeyWords.add("!path");
		m1KeyWords.add("!person");
		m1KeyWords.add("!pipe");
		m1KeyWords.add("!policy");
		m1KeyWords.add("!pooled");
		m1KeyWords.add("!portal");
		m1KeyWords.add("!preserve");
		m1KeyWords.add("!preventduplicates");
		m1KeyWords.add("!privilegedbusinessadmin");
		m1KeyWords.add("!process");
		m1KeyWords.add("!program");
		m1KeyWords.add("!promote");
		m1KeyWords.add("!propagateconnection");
		m1KeyWords.add("!propagatemodify");
		m1KeyWords.add("!propagaterename");
		m1KeyWords.add("!property");
		m1KeyWords.add("!published");
		m1KeyWords.add("!rangevalue");
		m1KeyWords.add("!read");
		m1KeyWords.add("!reject");
		m1KeyWords.add("!relationship");
		m1KeyWords.add("!relationshiprule");
		m1KeyWords.add("!removeinterface");
		m1KeyWords.add("!report");
		m1KeyWords.add("!required");
		m1KeyWords.add("!reserve");
		m1KeyWords.add("!resetonclone");
		m1KeyWords.add("!resetonrevision");
		m1KeyWords.add("!restore");
		m1KeyWords.add("!revise");
		m1KeyWords.add("!revoke");
		m1KeyWords.add("!role");
		m1KeyWords.add("!rule");
		m1KeyWords.add("!schedule");
		m1KeyWords.add("!server");
		m1KeyWords.add("!set");
		m1KeyWords.add("!show");
		m1KeyWords.add("!site");
		m1KeyWords.add("!smatch");
		m1KeyWords.add("!sparse");
		m1KeyWords.add("!splitchangetypeinterfaceaccess");
		m1KeyWords.add("!state");
		m1KeyWords.add("!status");
		m1KeyWords.add("!store");
		m1KeyWords.add("!structure");
		m1KeyWords.add("!substitute");
		m1KeyWords.add("!system");
		m1KeyWords.add("!table");
		m1KeyWords.add("!temporary");
		m1KeyWords.add("!tenant");
		m1KeyWords.add("!thaw");
		m1KeyWords.add("!toconnect");
		m1KeyWords.add("!todisconnect");
		m1KeyWords.add("!torelationship");
		m1KeyWords.add("!trusted");
		m1KeyWords.add("!type");
		m1KeyWords.add("!unique");
		m1KeyWords.add("!unlock");
		m1KeyWords.add("!unreserve");
		m1KeyWords.add("!usesexternalinterface");
		m1KeyWords.add("!vault");
		m1KeyWords.add("!viewform");
		m1KeyWords.add("!warnduplicates");
		m1KeyWords.add("!web");
		m1KeyWords.add("!wizard");
		m1KeyWords.add("!workspace");
		// Operators, parentheses and the digit 1 are entries too, so isMQLReservedWord returns
		// true for a token such as ">=" or "(".
		m1KeyWords.add("(");
		m1KeyWords.add(")");
		m1KeyWords.add("1");
		m1KeyWords.add("<");
		m1KeyWords.add("<=");
		m1KeyWords.add("=");
		m1KeyWords.add(">");
		m1KeyWords.add(">=");
		m1KeyWords.add("abort");
		m1KeyWords.add("abortprocess");
		m1KeyWords.add("abstract");
		m1KeyWords.add("acceptactivity");
		m1KeyWords.add("access");
		m1KeyWords.add("accesslist");
		m1KeyWords.add("accessupdateinterval");
		m1KeyWords.add("aclonly");
		m1KeyWords.add("action");
		m1KeyWords.add("activate");
		m1KeyWords.add("activateactivity");
		m1KeyWords.add("activateautoactivity");
		m1KeyWords.add("active");
		m1KeyWords.add("activefilters");
		m1KeyWords.add("actual");
		m1KeyWords.add("add");
		m1KeyWords.add("addinterface");
		m1KeyWords.add("addonly");
		m1KeyWords.add("addownership");
		m1KeyWords.add("address");
		m1KeyWords.add("admin");
		m1KeyWords.add("adminnames");
		m1KeyWords.add("adminset");
		m1KeyWords.add("after");
		m1KeyWords.add("age");
		m1KeyWords.add("alias");
		m1KeyWords.add("all");
		m1KeyWords.add("allowremotecheckout");
		m1KeyWords.add("allowreuse");
		m1KeyWords.add("allowusername");
		m1KeyWords.add("allstate");
		m1KeyWords.add("alltenantsdiskusage");
		m1KeyWords.add("alpha");
		m1KeyWords.add("alt");
		m1KeyWords.add("alternative");
		m1KeyWords.add("altowner1");
		m1KeyWords.add("altowner2");
		m1KeyWords.add("and");
		m1KeyWords.add("anonymize");
		m1KeyWords.add("any");
		m1KeyWords.add("app");
		m1KeyWords.add("append");
		m1KeyWords.add("application");
		m1KeyWords.add("appliesto");
		m1KeyWords.add("approve");
		m1KeyWords.add("archive");
		m1KeyWords.add("argument");
		m1KeyWords.add("as");
		m1KeyWords.add("asanorg");
		m1KeyWords.add("asaproject");
		m1KeyWords.add("asaprojectgroup");
		m1KeyWords.add("asarole");
		m1KeyWords.add("assert");
		m1KeyWords.add("assign");
		m1KeyWords.add("assignee");
		m1KeyWords.add("assignment");
		m1KeyWords.add("association");
		m1KeyWords.add("att");
		m1KeyWords.add("attach");
		m1KeyWords.add("attribute");
		m1KeyWords.add("autoheight");
		m1KeyWords.add("automated");
		m1KeyWords.add("automatic");
		m1KeyWords.add("autostart");
		m1KeyWords.add("autowidth");
		m1KeyWords.add("average");
		m1KeyWords.add("background");
		m1KeyWords.add("basic");
		m1KeyWords.add("batchclone");
		m1KeyWords.add("batchrevise");
		m1KeyWords.add("bcc");
		m1KeyWords.add("before");
		m1KeyWords.add("beforeatime");
		m1KeyWords.add("bestsofar");
		m1KeyWords.add("between");
		m1KeyWords.add("binary");
		m1KeyWords.add("block");
		m1KeyWords.add("boolean");
		m1KeyWords.add("both");
		m1KeyWords.add("branch");
		m1KeyWords.add("branchid");
		m1KeyWords.add("branchtag");
		m1KeyWords.add("branchuuid");
		m1KeyWords.add("browse");
		m1KeyWords.add("bucketsync");
		m1KeyWords.add("bulk");
		m1KeyWords.add("businessobject");
		m1KeyWords.add("businessobjectlist");
		m1KeyWords.add("buslist");
		m1KeyWords.add("bustypeshowable");
		m1KeyWords.add("button");
		m1KeyWords.add("by");
		m1KeyWords.add("calculated");
		m1KeyWords.add("captured");
		m1KeyWords.add("capturedfile");
		m1KeyWords.add("cardinality");
		m1KeyWords.add("casesensitive");
		m1KeyWords.add("casualhour");
		m1KeyWords.add("category");
		m1KeyWords.add("cc");
		m1KeyWords.add("certificate");
		m1KeyWords.add("cestamp");
		m1KeyWords.add("chain");
		m1KeyWords.add("chainattribute");
		m1KeyWords.add("changelattice");
		m1KeyWords.add("changename");
		m1KeyWords.add("changeowner");
		m1KeyWords.add("changepolicy");
		m1KeyWords.add("changesov");
		m1KeyWords.add("changetype");
		m1KeyWords.add("changevault");
		m1KeyWords.add("channel");
		m1KeyWords.add("check");
		m1KeyWords.add("checkaccess");
		m1KeyWords.add("checkbox");
		m1KeyWords.add("checkin");
		m1KeyWords.add("checkintag");
		m1KeyWords.add("checkout");
		m1KeyWords.add("checkouthistory");
		m1KeyWords.add("checkshowaccess");
		m1KeyWords.add("checksumoff");
		m1KeyWords.add("checksumon");
		m1KeyWords.add("checksumwarnonlyoff");
		m1KeyWords.add("checksumwarnonlyon");
		m1KeyWords.add("child");
		m1KeyWords.add("cipher");
		m1KeyWords.add("class");
		m1KeyWords.add("cleanup");
		m1KeyWords.add("clear");
		m1KeyWords.add("client");
		m1KeyWords.add("clienttask");
		m1KeyWords.add("clone");
		m1KeyWords.add("cluster");
		m1KeyWords.add("code");
		m1KeyWords.add("color");
		m1KeyWords.add("column");
		m1KeyWords.add("combobox");
		m1KeyWords.add("command");
		m1KeyWords.add("comment");
		m1KeyWords.add("commit");
		m1KeyWords.add("community");
		m1KeyWords.add("compact");
		m1KeyWords.add("compare");
		m1KeyWords.add("compile");
		m1KeyWords.add("compilerflags");
		m1KeyWords.add("complete");
		m1KeyWords.add("completeactivity");
		m1KeyWords.add("completeautoactivity");
		m1KeyWords.add("composed");
		m1KeyWords.add("composee");
		m1KeyWords.add("composeeaccess");
		m1KeyWords.add("composeeproperty");
		m1KeyWords.add("composer");
		m1KeyWords.add("composition");
		m1KeyWords.add("compositional");
		m1KeyWords.add("comrellogicalid");
		m1KeyWords.add("comrelmajorid");
		m1KeyWords.add("comrelphysicalid");
		m1KeyWords.add("concurrentdebug");
		m1KeyWords.add("config");
		m1KeyWords.add("confirm");
		m1KeyWords.add("connect");
		m1KeyWords.add("connection");
		m1KeyWords.add("consecutive");
		m1KeyWords.add("constraint");
		m1KeyWords.add("cont");
		m1KeyWords.add("containing");
		m1KeyWords.add("containsany");
		m1KeyWords.add("containssequence");
		m1KeyWords.add("content");
		m1KeyWords.add("contentid");
		m1KeyWords.add("contenturl");
		m1KeyWords.add("context");
		m1KeyWords.add("continue");
		m1KeyWords.add("contractor");
		m1KeyWords.add("convert");
		m1KeyWords.add("copy");
		m1KeyWords.add("copyfilesflag");
		m1KeyWords.add("copyfromstore");
		m1KeyWords.add("copyhistoryflag");
		m1KeyWords.add("copyonwrite");
		m1KeyWords.add("copypathsflag");
		m1KeyWords.add("correct");
		m1KeyWords.add("corruptsummary");
		m1KeyWords.add("count");
		m1KeyWords.add("cowdblockondelete");
		m1KeyWords.add("cowlockcopymode");
		m1KeyWords.add("create");
		m1KeyWords.add("creator");
		m1KeyWords.add("csharp");
		m1KeyWords.add("cue");
		m1KeyWords.add("cumulative");
		m1KeyWords.add("current");
		m1KeyWords.add("currenttime");
		m1KeyWords.add("custom");
		m1KeyWords.add("customer");
		m1KeyWords.add("customevent");
		m1KeyWords.add("daily");
		m1KeyWords.add("data");
		m1KeyWords.add("database");
		m1KeyWords.add("databasetableversion");
		m1KeyWords.add("dataobject");
		m1KeyWords.add("datatype");
		m1KeyWords.add("date");
		m1KeyWords.add("dbservertimezonefromdb");
		m1KeyWords.add("debug");
		m1KeyWords.add("decimal");
		m1KeyWords.add("deduplicatefile");
		m1KeyWords.add("default");
		m1KeyWords.add("defaultformat");
		m1KeyWords.add("deferred");
		m1KeyWords.add("definition");
		m1KeyWords.add("del");
		m1KeyWords.add("delegation");
		m1KeyWords.add("delete");
		m1KeyWords.add("deletefiles");
		m1KeyWords.add("deletetrigger");
		m1KeyWords.add("delimiter");
		m1KeyWords.add("demangle");
		m1KeyWords.add("demote");
		m1KeyWords.add("derivative");
		m1KeyWords.add("derived");
		m1KeyWords.add("description");
		m1KeyWords.add("designsync");
		m1KeyWords.add("detach");
		m1KeyWords.add("detail");
		m1KeyWords.add("dimension");
		m1KeyWords.add("directory");
		m1KeyWords.add("directorytextbox");
		m1KeyWords.add("disable");
		m1KeyWords.add("disconnect");
		m1KeyWords.add("diskusage");
		m1KeyWords.add("dispatchtask");
		m1KeyWords.add("displayrule");
		m1KeyWords.add("download");
		m1KeyWords.add("downloadable");
		m1KeyWords.add("drawborder");
		m1KeyWords.add("dump");
		m1KeyWords.add("duplicatefile");
		m1KeyWords.add("duration");
		m1KeyWords.add("dynamic");
		// A hyphenated word is a single entry and matches only the whole token; its parts count
		// separately only where they have their own entries, as "dynamic" does.
		m1KeyWords.add("dynamic-relationship");
		m1KeyWords.add("edit");
		m1KeyWords.add("ekl");
		m1KeyWords.add("element");
		m1KeyWords.add("elevate");
		m1KeyWords.add("email");
		m1KeyWords.add("emptyname");
		m1KeyWords.add("emptyprefix");
		m1KeyWords.add("enable");
		m1KeyWords.add("encode");
		m1KeyWords.add("encrypt");
		m1KeyWords.add("end");
		m1KeyWords.add("ending");
		m1KeyWords.add("endswithany");
		m1KeyWords.add("endswithbustype");
		m1KeyWords.add("endswithreltype");
		m1KeyWords.add("endswithsequence");
		m1KeyWords.add("enforce");
		m1KeyWords.add("enforcereserveaccess");
		m1KeyWords.add("enumeration");
		m1KeyWords.add("environment");
		m1KeyWords.add("epilogue");
		m1KeyWords.add("error");
		m1KeyWords.add("erroronly");
		m1KeyWords.add("escalation");
		m1KeyWords.add("escape");
		m1KeyWords.add("evaluate");
		m1KeyWords.add("event");
		m1KeyWords.add("eventmonitor");
		m1KeyWords.add("events");
		m1KeyWords.add("every");
		m1KeyWords.add("exception");
		m1KeyWords.add("exclude");
		m1KeyWords.add("exclusive");
		m1KeyWords.add("execut");
		m1KeyWords.add("executable");
		m1KeyWords.add("execute");
		m1KeyWords.add("exists");
		m1KeyWords.add("expand");
		m1KeyWords.add("expandtype");
		m1KeyWords.add("expires");
		m1KeyWords.add("export");
		m1KeyWords.add("exportbyoid");
		m1KeyWords.add("expression");
		m1KeyWords.add("external");
		m1KeyWords.add("extract");
		m1KeyWords.add("fakeraw");
		m1KeyWords.add("false");
		m1KeyWords.add("family");
		m1KeyWords.add("familyid");
		m1KeyWords.add("fax");
		m1KeyWords.add("fcs");
		m1KeyWords.add("fcsbegin");
		m1KeyWords.add("fcsdbchecksum");
		m1KeyWords.add("fcsend");
		m1KeyWords.add("fcsextensions");
		m1KeyWords.add("fcsfile");
		m1KeyWords.add("fcsfileaux");
		m1KeyWords.add("fcsfileexist");
		m1KeyWords.add("fcsfileidupgrade");
		m1KeyWords.add("fcsorphanfiledelete");
		m1KeyWords.add("fcsorphanfileexist");
		m1KeyWords.add("fcssettings");
		m1KeyWords.add("field");
		m1KeyWords.add("file");
		m1KeyWords.add("fileindex");
		m1KeyWords.add("fileinfile");
		m1KeyWords.add("filemodified");
		m1KeyWords.add("filename");
		m1KeyWords.add("filetextbox");
		m1KeyWords.add("filter");
		m1KeyWords.add("finish");
		m1KeyWords.add("finishprocess");
		m1KeyWords.add("firstpage");
		m1KeyWords.add("fix");
		m1KeyWords.add("fixedpoints");
		m1KeyWords.add("flattablerow");
		m1KeyWords.add("flattabletype");
		m1KeyWords.add("float");
		m1KeyWords.add("font");
		m1KeyWords.add("footer");
		m1KeyWords.add("for");
		m1KeyWords.add("force");
		m1KeyWords.add("forceindex");
		m1KeyWords.add("forceindexing");
		m1KeyWords.add("foreign");
		m1KeyWords.add("form");
		m1KeyWords.add("format");
		m1KeyWords.add("frame");
		m1KeyWords.add("freeze");
		m1KeyWords.add("freezethaw");
		m1KeyWords.add("from");
		m1KeyWords.add("fromconnect");
		m1KeyWords.add("fromdisconnect");
		m1KeyWords.add("fromrel");
		m1KeyWords.add("fromtype");
		m1KeyWords.add("fromuser");
		m1KeyWords.add("full");
		m1KeyWords.add("fullname");
		m1KeyWords.add("gb");
		m1KeyWords.add("geometry");
		m1KeyWords.add("get");
		m1KeyWords.add("global");
		m1KeyWords.add("globalonly");
		m1KeyWords.add("globaluniquetnr");
		m1KeyWords.add("goldpartner");
		m1KeyWords.add("grant");
		m1KeyWords.add("grantactivity");
		m1KeyWords.add("grantee");
		m1KeyWords.add("grantor");
		m1KeyWords.add("graphic");
		m1KeyWords.add("group");
		m1KeyWords.add("groupby");
		m1KeyWords.add("groupbyseparator");
		m1KeyWords.add("hashed");
		m1KeyWords.add("header");
		m1KeyWords.add("height");
		m1KeyWords.add("help");
		m1KeyWords.add("hidden");
		m1KeyWords.add("highlight");
		m1KeyWords.add("history");
		m1KeyWords.add("historyname");
		m1KeyWords.add("historyoff");
		m1KeyWords.add("historyon");
		m1KeyWords.add("host");
		m1KeyWords.add("href");
		m1KeyWords.add("icon");
		m1KeyWords.add("iconmail");
		m1KeyWords.add("ignore");
		m1KeyWords.add("image");
		m1KeyWords.add("imagesize");
		m1KeyWords.add("immediate");
		m1KeyWords.add("immediateattribute");
		m1KeyWords.add("immediatederivative");
		m1KeyWords.add("implicitcopy");
		m1KeyWords.add("implicitdelete");
		m1KeyWords.add("implicitmajorrevision");
		m1KeyWords.add("implicitminorrevision");
		m1KeyWords.add("import");
		m1KeyWords.add("in");
		m1KeyWords.add("inactive");
		m1KeyWords.add("inches");
		m1KeyWords.add("include");
		m1KeyWords.add("includeadaplet");
		m1KeyWords.add("includemaxval");
		m1KeyWords.add("includemnval");
		m1KeyWords.add("inclusive");
		m1KeyWords.add("incomplete");
		m1KeyWords.add("incremental");
		m1KeyWords.add("index");
		m1KeyWords.add("indexhost");
		m1KeyWords.add("indexport");
		m1KeyWords.add("indexspace");
		m1KeyWords.add("inheritancerule");
		m1KeyWords.add("inheritfilesflag");
		m1KeyWords.add("initonly");
		m1KeyWords.add("inivariable");
		m1KeyWords.add("input");
		m1KeyWords.add("inquiry");
		m1KeyWords.add("insert");
		m1KeyWords.add("instruction");
		m1KeyWords.add("integer");
		m1KeyWords.add("interactive");
		m1KeyWords.add("interface");
		m1KeyWords.add("interfacerulesflag");
		m1KeyWords.add("interval");
		m1KeyWords.add("into");
		m1KeyWords.add("invalidate");
		m1KeyWords.add("inventory");
		m1KeyWords.add("isassigned");
		m1KeyWords.add("isrelevant");
		m1KeyWords.add("issuppressedinbatch");
		m1KeyWords.add("istenantscope");
		m1KeyWords.add("iterate");
		m1KeyWords.add("iteration");
		m1KeyWords.add("iterative");
		m1KeyWords.add("java");
		m1KeyWords.add("json");
		m1KeyWords.add("justify");
		m1KeyWords.add("kb");
		m1KeyWords.add("keep");
		m1KeyWords.add("keepcestampflag");
		m1KeyWords.add("keepformat");
		m1KeyWords.add("keeplogicalidflag");
		m1KeyWords.add("keepreservedflag");
		m1KeyWords.add("keepupdatestampflag");
		m1KeyWords.add("keepvid");
		m1KeyWords.add("key");
		m1KeyWords.add("kill");
		m1KeyWords.add("kind");
		m1KeyWords.add("label");
		m1KeyWords.add("language");
		m1KeyWords.add("last");
		m1KeyWords.add("lastpage");
		m1KeyWords.add("lattice");
		m1KeyWords.add("leaf");
		m1KeyWords.add("less");
		m1KeyWords.add("level");
		m1KeyWords.add("license");
		m1KeyWords.add("limit");
		m1KeyWords.add("lin");
		m1KeyWords.add("linear");
		m1KeyWords.add("linestyle");
		m1KeyWords.add("link");
		m1KeyWords.add("list");
		m1KeyWords.add("listbox");
		m1KeyWords.add("listnames");
		m1KeyWords.add("listusers");
		m1KeyWords.add("load");
		m1KeyWords.add("localfilter");
		m1KeyWords.add("location");
		m1KeyWords.add("lock");
		m1KeyWords.add("locker");
		m1KeyWords.add("lockout");
		m1KeyWords.add("log");
		m1KeyWords.add("logbusreltypeoff");
		m1KeyWords.add("logbusreltypeon");
		m1KeyWords.add("logicalid");
		m1KeyWords.add("login");
		m1KeyWords.add("logincontext");
		m1KeyWords.add("logov");
		m1KeyWords.add("lowobjectcount");
		m1KeyWords.add("lxfileunique");
		m1KeyWords.add("mail");
		m1KeyWords.add("mailid");
		m1KeyWords.add("major");
		m1KeyWords.add("majorid");
		m1KeyWords.add("majororder");
		m1KeyWords.add("majorrevise");
		m1KeyWords.add("majorrevision");
		m1KeyWords.add("majorsequence");
		m1KeyWords.add("many");
		m1KeyWords.add("map");
		m1KeyWords.add("margins");
		m1KeyWords.add("master");
		m1KeyWords.add("masterdetail");
		m1KeyWords.add("masterrowuuid");
		m1KeyWords.add("match");
		m1KeyWords.add("maturity");
		m1KeyWords.add("maxexclude");
		m1KeyWords.add("maxgroupings");
		m1KeyWords.add("maxinclude");
		m1KeyWords.add("maxlength");
		m1KeyWords.add("maxsize");
		m1KeyWords.add("maxval");
		m1KeyWords.add("maybecomposed");
		m1KeyWords.add("mb");
		m1KeyWords.add("meaning");
		m1KeyWords.add("mechanisms");
		m1KeyWords.add("mem");
		m1KeyWords.add("member");
		m1KeyWords.add("members");
		m1KeyWords.add("memory");
		m1KeyWords.add("menu");
		m1KeyWords.add("merge");
		m1KeyWords.add("message");
		m1KeyWords.add("metadata");
		m1KeyWords.add("method");
		m1KeyWords.add("mib");
		m1KeyWords.add("mime");
		m1KeyWords.add("minexclude");
		m1KeyWords.add("mininclude");
		m1KeyWords.add("minor");
		m1KeyWords.add("minororder");
		m1KeyWords.add("minorrevise");
		m1KeyWords.add("minorrevision");
		m1KeyWords.add("minorsequence");
		m1KeyWords.add("minsize");
		m1KeyWords.add("minval");
		m1KeyWords.add("mixedalphanumeric");
		m1KeyWords.add("mkbranch");
		m1KeyWords.add("mod");
		m1KeyWords.add("mode");
		m1KeyWords.add("modified");
		m1KeyWords.add("modify");
		m1KeyWords.add("modifyattribute");
		m1KeyWords.add("modifyconnection");
		m1KeyWords.add("modifydescription");
		m1KeyWords.add("modifyform");
		m1KeyWords.add("modifyfrom");
		m1KeyWords.add("modifyto");
		m1KeyWords.add("modifytype");
		m1KeyWords.add("module");
		m1KeyWords.add("monitor");
		m1KeyWords.add("monthly");
		m1KeyWords.add("move");
		m1KeyWords.add("movefrom");
		m1KeyWords.add("moveto");
		m1KeyWords.add("mql");
		m1KeyWords.add("mrowuuidlist");
		m1KeyWords.add("msgtype");
		m1KeyWords.add("multiline");
		m1KeyWords.add("multipleinterfaces");
		m1KeyWords.add("multiplier");
		m1KeyWords.add("multivalue");
		m1KeyWords.add("n");
		m1KeyWords.add("name");
		m1KeyWords.add("needsbusinessobject");
		m1KeyWords.add("neverexpires");
		m1KeyWords.add("newpassword");
		m1KeyWords.add("newrow");
		m1KeyWords.add("no");
		m1KeyWords.add("node");
		m1KeyWords.add("nogroupbyheader");
		m1KeyWords.add("noindex");
		m1KeyWords.add("none");
		m1KeyWords.add("normal");
		m1KeyWords.add("nosynconcopy");
		// This "not" block mirrors the '!' block above. A token such as "NotCreate" lowercases to
		// "notcreate" and matches here.
		m1KeyWords.add("notaccess");
		m1KeyWords.add("notactive");
		m1KeyWords.add("notaddinterface");
		m1KeyWords.add("notaddonly");
		m1KeyWords.add("notallowreuse");
		m1KeyWords.add("notallowusername");
		m1KeyWords.add("notapplication");
		m1KeyWords.add("notapprove");
		m1KeyWords.add("notarchive");
		m1KeyWords.add("notassociation");
		m1KeyWords.add("notattribute");
		m1KeyWords.add("notbasic");
		m1KeyWords.add("notbusiness");
		m1KeyWords.add("notcaptured");
		m1KeyWords.add("notchangelattice");
		m1KeyWords.add("notchangename");
		m1KeyWords.add("notchangeowner");
		m1KeyWords.add("notchangepolicy");
		m1KeyWords.add("notchangesov");
		m1KeyWords.add("notchangetype");
		m1KeyWords.add("notchangevault");
		m1KeyWords.add("notcheckaccess");
		m1KeyWords.add("notcheckin");
		m1KeyWords.add("notcheckout");
		m1KeyWords.add("notclient");
		m1KeyWords.add("notconnect");
		m1KeyWords.add("notcopyonwrite");
		m1KeyWords.add("notcreate");
		m1KeyWords.add("notcreator");
		m1KeyWords.add("notdefault");
		m1KeyWords.add("notdelete");
		m1KeyWords.add("notdeletefiles");
		m1KeyWords.add("notdemangle");
		m1KeyWords.add("notdemote");
		m1KeyWords.add("notderived");
		m1KeyWords.add("notdisable");
		m1KeyWords.add("notdisconnect");
		m1KeyWords.add("notdownloadable");
		m1KeyWords.add("notenable");
		m1KeyWords.add("notenforce");
		m1KeyWords.add("notenforcereserveaccess");
		m1KeyWords.add("notes");
		m1KeyWords.add("notexecute");
		m1KeyWords.add("notexpandtype");
		m1KeyWords.add("notexpires");
		m1KeyWords.add("notexpresion");
		m1KeyWords.add("notexternal");
		m1KeyWords.add("notfile");
		m1KeyWords.add("notforeign");
		m1KeyWords.add("notform");
		m1KeyWords.add("notformat");
		m1KeyWords.add("notfreeze");
		m1KeyWords.add("notfromconnect");
		m1KeyWords.add("notfromdisconnect");
		m1KeyWords.add("notfromrelationship");
		m1KeyWords.add("notfull");
		m1KeyWords.add("notglobal");
		m1KeyWords.add("notgrant");
		m1KeyWords.add("notgroup");
		m1KeyWords.add("nothashed");
		m1KeyWords.add("nothidden");
		m1KeyWords.add("nothistory");
		m1KeyWords.add("notice");
		m1KeyWords.add("notify");
		m1KeyWords.add("notignore");
		m1KeyWords.add("notimmediate");
		m1KeyWords.add("notinactive");
		m1KeyWords.add("notindex");
		m1KeyWords.add("notinheritancerule");
		m1KeyWords.add("notinquiry");
		m1KeyWords.add("notkeepvid");
		m1KeyWords.add("notlinear");
		m1KeyWords.add("notlocation");
		m1KeyWords.add("notlock");
		m1KeyWords.add("notlockout");
		m1KeyWords.add("notlogov");
		m1KeyWords.add("notmail");
		m1KeyWords.add("notmajorrevise");
		m1KeyWords.add("notmaxsize");
		m1KeyWords.add("notmenu");
		m1KeyWords.add("notminorrevise");
		m1KeyWords.add("notminsize");
		m1KeyWords.add("notmixedalphanumeric");
		m1KeyWords.add("notmodify");
		m1KeyWords.add("notmodifyform");
		m1KeyWords.add("notmonitor");
		m1KeyWords.add("notmultiline");
		m1KeyWords.add("notmultivalue");
		m1KeyWords.add("notneverexpires");
		m1KeyWords.add("notnull");
		m1KeyWords.add("notoverride");
		m1KeyWords.add("notoverwrite");
		m1KeyWords.add("notpasswordexpired");
		m1KeyWords.add("notpath");
		m1KeyWords.add("notperson");
		m1KeyWords.add("notpipe");
		m1KeyWords.add("notpolicy");
		m1KeyWords.add("notpooled");
		m1KeyWords.add("notportal");
		m1KeyWords.add("notpreserve");
		m1KeyWords.add("notpreventduplicates");
		m1KeyWords.add("notprivilegedbusinessadmin");
		m1KeyWords.add("notprocess");
		m1KeyWords.add("notprogram");
		m1KeyWords.add("notpromote");
		m1KeyWords.add("notpropagateconnection");
		m1KeyWords.add("notpropagatemodify");
		m1KeyWords.add("notpropagaterename");
		m1KeyWords.add("notproperty");
		m1KeyWords.add("notpublished");
		m1KeyWords.add("notrangevalue");
		m1KeyWords.add("notread");
		m1KeyWords.add("notreject");
		m1KeyWords.add("notrelationship");
		m1KeyWords.add("notrelationshiprule");
		m1KeyWords.add("notremoveinterface");
		m1KeyWords.add("notreport");
		m1KeyWords.add("notrequired");
		m1KeyWords.add("notreserve");
		m1KeyWords.add("notresetonclone");
		m1KeyWords.add("notresetonrevision");
		m1KeyWords.add("notrestore");
		m1KeyWords.add("notrevise");
		m1KeyWords.add("notrevoke");
		m1KeyWords.add("notrole");
		m1KeyWords.add("notrule");
		m1KeyWords.add("notschedule");
		m1KeyWords.add("notserver");
		m1KeyWords.add("notset");
		m1KeyWords.add("notshow");
		m1KeyWords.add("notsite");
		m1KeyWords.add("notsparse");
		m1KeyWords.add("notsplitchangetypeinterfaceaccess");
		m1KeyWords.add("notstatus");
		m1KeyWords.add("notstore");
		m1KeyWords.add("notstructure");
		m1KeyWords.add("notsubstitute");
		m1KeyWords.add("notsystem");
		m1KeyWords.add("nottable");
		m1KeyWords.add("nottemporary");
		m1KeyWords.add("notthaw");
		m1KeyWords.add("nottoconnect");
		m1KeyWords.add("nottodisconnect");
		m1KeyWords.add("nottorelationship");
		m1KeyWords.add("nottrusted");
		m1KeyWords.add("nottype");
		m1KeyWords.add("notunique");
		m1KeyWords.add("notunlock");
		m1KeyWords.add("notunreserve");
		m1KeyWords.add("notusesexternalinterface");
		m1KeyWords.add("notvault");
		m1KeyWords.add("notviewform");
		m1KeyWords.add("notwarnduplicates");
		m1KeyWords.add("notweb");
		m1KeyWords.add("notwizard");
		m1KeyWords.add("nowait");
		m1KeyWords.add("noworkspace");
		m1KeyWords.add("numeric");
		m1KeyWords.add("object");
		m1KeyWords.add("objects");
		m1KeyWords.add("observer");
		m1KeyWords.add("obsolete");
		m1KeyWords.add("octree");
		m1KeyWords.add("oem");
		m1KeyWords.add("off");
		m1KeyWords.add("offline");
		m1KeyWords.add("offset");
		m1KeyWords.add("oid");
		m1KeyWords.add("oids");
		m1KeyWords.add("on");
		m1KeyWords.add("one");
		m1KeyWords.add("online");
		m1KeyWords.add("onlineinstance");
		m1KeyWords.add("onto");
		m1KeyWords.add("openedit");
		m1KeyWords.add("opening");
		m1KeyWords.add("openmaxval");
		m1KeyWords.add("openminval");
		m1KeyWords.add("openview");
		m1KeyWords.add("operateson");
		m1KeyWords.add("or");
		m1KeyWords.add("oracleset");
		m1KeyWords.add("order");
		m1KeyWords.add("orderby");
		m1KeyWords.add("organization");
		m1KeyWords.add("organizationflag");
		m1KeyWords.add("original");
		m1KeyWords.add("originated");
		m1KeyWords.add("other");
		m1KeyWords.add("output");
		m1KeyWords.add("over");
		m1KeyWords.add("override");
		m1KeyWords.add("overrideactivity");
		m1KeyWords.add("overrideautoactivity");
		m1KeyWords.add("overwrite");
		m1KeyWords.add("owner");
		m1KeyWords.add("ownerflag");
		m1KeyWords.add("ownership");
		m1KeyWords.add("ownertype");
		m1KeyWords.add("package");
		m1KeyWords.add("pageobject");
		m1KeyWords.add("parallelroute");
		m1KeyWords.add("params");
		m1KeyWords.add("parent");
		m1KeyWords.add("part");
		m1KeyWords.add("partner");
		m1KeyWords.add("password");
		m1KeyWords.add("passwordexpired");
		m1KeyWords.add("path");
		m1KeyWords.add("pathtype");
		m1KeyWords.add("pathvault");
		m1KeyWords.add("pathvaultindexspace");
		m1KeyWords.add("pathvaulttablespace");
		m1KeyWords.add("pattern");
		m1KeyWords.add("pause");
		m1KeyWords.add("pecontainsany");
		m1KeyWords.add("pecontainsequence");
		m1KeyWords.add("peendswithany");
		m1KeyWords.add("peendswithsequence");
		m1KeyWords.add("peer");
		m1KeyWords.add("perline");
		m1KeyWords.add("permission");
		m1KeyWords.add("perpage");
		m1KeyWords.add("persistentforeignids");
		m1KeyWords.add("person");
		m1KeyWords.add("personal");
		m1KeyWords.add("pertenant");
		m1KeyWords.add("pervalue");
		m1KeyWords.add("pestartswithany");
		m1KeyWords.add("pestartswithsequence");
		m1KeyWords.add("phone");
		m1KeyWords.add("physicalid");
		m1KeyWords.add("physicalidlist");
		m1KeyWords.add("picas");
		m1KeyWords.add("pipe");
		m1KeyWords.add("place");
		m1KeyWords.add("points");
		m1KeyWords.add("policy");
		m1KeyWords.add("pooled");
		m1KeyWords.add("pop");
		m1KeyWords.add("port");
		m1KeyWords.add("portal");
		m1KeyWords.add("portlet");
		m1KeyWords.add("precommit");
		m1KeyWords.add("prefix");
		m1KeyWords.add("preserve");
		m1KeyWords.add("preventduplicates");
		m1KeyWords.add("pri");
		m1KeyWords.add("primary");
		m1KeyWords.add("print");
		m1KeyWords.add("priority");
		m1KeyWords.add("private");
		m1KeyWords.add("privilegedbusinessadmin");
		m1KeyWords.add("process");
		m1KeyWords.add("product");
		m1KeyWords.add("profile");
		m1KeyWords.add("program");
		m1KeyWords.add("project");
		m1KeyWords.add("projectflag");
		m1KeyWords.add("prologue");
		m1KeyWords.add("promote");
		m1KeyWords.add("prompt");
		m1KeyWords.add("propagate");
		m1KeyWords.add("propagateconnection");
		m1KeyWords.add("propagatemodify");
		m1KeyWords.add("propagaterename");
		m1KeyWords.add("property");
		m1KeyWords.add("prot");
		m1KeyWords.add("protected");
		m1KeyWords.add("protocol");
		m1KeyWords.add("proxystamp");
		m1KeyWords.add("public");
		m1KeyWords.add("publish");
		m1KeyWords.add("published");
		m1KeyWords.add("pull");
		m1KeyWords.add("pure");
		m1KeyWords.add("purge");
		m1KeyWords.add("push");
		m1KeyWords.add("qstore");
		m1KeyWords.add("qtype");
		m1KeyWords.add("qualifier");
		m1KeyWords.add("query");
		m1KeyWords.add("querytrigger");
		m1KeyWords.add("queue");
		m1KeyWords.add("quit");
		m1KeyWords.add("quote");
		m1KeyWords.add("radiobutton");
		m1KeyWords.add("range");
		m1KeyWords.add("rangevalue");
		m1KeyWords.add("rate");
		m1KeyWords.add("raw");
		m1KeyWords.add("read");
		m1KeyWords.add("real");
		m1KeyWords.add("reassign");
		m1KeyWords.add("reassignactivity");
		m1KeyWords.add("reassignautoactivity");
		m1KeyWords.add("reassignprocess");
		m1KeyWords.add("receive");
		m1KeyWords.add("rechecksum");
		m1KeyWords.add("recordseparator");
		m1KeyWords.add("recurse");
		m1KeyWords.add("reference");
		m1KeyWords.add("refresh");
		m1KeyWords.add("refresh-autoinheritance");
		m1KeyWords.add("register");
		m1KeyWords.add("rehash");
		m1KeyWords.add("reimport");
		m1KeyWords.add("reject");
		m1KeyWords.add("relationship");
		m1KeyWords.add("relationshiprule");
		m1KeyWords.add("relcomposer");
		m1KeyWords.add("relocatefile");
		m1KeyWords.add("rem");
		m1KeyWords.add("remaining");
		m1KeyWords.add("remove");
		m1KeyWords.add("removefile");
		m1KeyWords.add("removeinterface");
		m1KeyWords.add("removeownership");
		m1KeyWords.add("rename");
		m1KeyWords.add("renamefile");
		m1KeyWords.add("renumber");
		m1KeyWords.add("replace");
		m1KeyWords.add("replicate");
		m1KeyWords.add("replicationtrigger");
		m1KeyWords.add("replyq");
		m1KeyWords.add("report");
		m1KeyWords.add("reporttype");
		m1KeyWords.add("required");
		m1KeyWords.add("reserve");
		m1KeyWords.add("resetonclone");
		m1KeyWords.add("resetonrevision");
		m1KeyWords.add("resetperpage");
		m1KeyWords.add("resize");
		m1KeyWords.add("resizeheight");
		m1KeyWords.add("resizewidth");
		m1KeyWords.add("resource");
		m1KeyWords.add("response");
		m1KeyWords.add("restore");
		m1KeyWords.add("result");
		m1KeyWords.add("resume");
		m1KeyWords.add("resumeactivity");
		m1KeyWords.add("resumeautoactivity");
		m1KeyWords.add("resumeprocess");
		m1KeyWords.add("reversefilters");
		m1KeyWords.add("revise");
		m1KeyWords.add("revision");
		m1KeyWords.add("revoke");
		m1KeyWords.add("richclient");
		m1KeyWords.add("role");
		m1KeyWords.add("rollover");
		m1KeyWords.add("route");
		m1KeyWords.add("rowuuid");
		m1KeyWords.add("rowuuidlist");
		m1KeyWords.add("rule");
		m1KeyWords.add("rulefoot");
		m1KeyWords.add("rulehead");
		m1KeyWords.add("rulekey");
		m1KeyWords.add("ruleleft");
		m1KeyWords.add("ruleright");
		m1KeyWords.add("ruleuser");
		m1KeyWords.add("run");
		m1KeyWords.add("s3");
		m1KeyWords.add("sandbox");
		m1KeyWords.add("save");
		m1KeyWords.add("savepoint");
		m1KeyWords.add("scale");
		m1KeyWords.add("schedule");
		m1KeyWords.add("schema");
		m1KeyWords.add("scroll");
		m1KeyWords.add("search");
		m1KeyWords.add("searchcriteria");
		m1KeyWords.add("searchindex");
		m1KeyWords.add("searchindexcustom");
		m1KeyWords.add("searchindexdefault");
		m1KeyWords.add("secondary");
		m1KeyWords.add("security");
		m1KeyWords.add("select");
		m1KeyWords.add("selectable");
		m1KeyWords.add("selected");
		m1KeyWords.add("selector");
		m1KeyWords.add("selectorlist");
		m1KeyWords.add("send");
		m1KeyWords.add("senderemail");
		m1KeyWords.add("sendsyn");
		m1KeyWords.add("separator");
		m1KeyWords.add("sequence");
		m1KeyWords.add("server");
		m1KeyWords.add("service");
		m1KeyWords.add("sessions");
		m1KeyWords.add("set");
		m1KeyWords.add("setroleaction");
		m1KeyWords.add("setting");
		m1KeyWords.add("shared");
		m1KeyWords.add("shell");
		m1KeyWords.add("shortbinary");
		m1KeyWords.add("shortdescription");
		m1KeyWords.add("show");
		m1KeyWords.add("signature");
		m1KeyWords.add("signer");
		m1KeyWords.add("silent");
		m1KeyWords.add("simul");
		m1KeyWords.add("site");
		m1KeyWords.add("size");
		m1KeyWords.add("skip");
		m1KeyWords.add("slave");
		m1KeyWords.add("smatch");
		m1KeyWords.add("smtp");
		m1KeyWords.add("snapshot");
		m1KeyWords.add("snmp");
		m1KeyWords.add("sort");
		m1KeyWords.add("sortattributes");
		m1KeyWords.add("sorted");
		m1KeyWords.add("sorttype");
		m1KeyWords.add("source");
		m1KeyWords.add("sourcefile");
		m1KeyWords.add("sparse");
		m1KeyWords.add("split");
		m1KeyWords.add("splitchangetypeinterfaceaccess");
		m1KeyWords.add("sql");
		m1KeyWords.add("sqlmap");
		m1KeyWords.add("start");
		m1KeyWords.add("starting");
		m1KeyWords.add("startprocess");
		m1KeyWords.add("startswithany");
		m1KeyWords.add("startswithbustype");
		m1KeyWords.add("startswithreltype");
		m1KeyWords.add("startswithsequence");
		m1KeyWords.add("state");
		m1KeyWords.add("statekey");
		m1KeyWords.add("stateproperty");
		m1KeyWords.add("stateuser");
		m1KeyWords.add("static");
		m1KeyWords.add("statistics");
		m1KeyWords.add("status");
		m1KeyWords.add("stop");
		m1KeyWords.add("stopprocess");
		m1KeyWords.add("store");
		m1KeyWords.add("string");
		m1KeyWords.add("structure");
		m1KeyWords.add("subject");
		m1KeyWords.add("subject");
		m1KeyWords.add("subprocess");
		m1KeyWords.add("subscribe");
		m1KeyWords.add("subset");
		m1KeyWords.add("substitute");
		m1KeyWords.add("suffix");
		m1KeyWords.add("sum");
		m1KeyWords.add("summary");
		m1KeyWords.add("supplier");
		m1KeyWords.add("supportpage");
		m1KeyWords.add("suppressinbatch");
		m1KeyWords.add("suspend");
		m1KeyWords.add("suspendactivity");
		m1KeyWords.add("suspendautoactivity");
		m1KeyWords.add("suspendprocess");
		m1KeyWords.add("sync");
		m1KeyWords.add("synccksumchk");
		m1KeyWords.add("syncconcurrency");
		m1KeyWords.add("synchronized");
		m1KeyWords.add("syncmaxfilenum");
		m1KeyWords.add("syncmaxsize");
		m1KeyWords.add("synctocentral");
		m1KeyWords.add("system");
		m1KeyWords.add("systemmailmessages");
		m1KeyWords.add("table");
		m1KeyWords.add("tablespace");
		m1KeyWords.add("tag");
		m1KeyWords.add("targetfile");
		m1KeyWords.add("taskmail");
		m1KeyWords.add("tcl");
		m1KeyWords.add("temp");
		m1KeyWords.add("template");
		m1KeyWords.add("temporary");
		m1KeyWords.add("tenant");
		m1KeyWords.add("tenantadmin");
		m1KeyWords.add("tenantonly");
		m1KeyWords.add("tenantuid");
		m1KeyWords.add("terse");
		m1KeyWords.add("test");
		m1KeyWords.add("text");
		m1KeyWords.add("textbox");
		m1KeyWords.add("thaw");
		m1KeyWords.add("thread");
		m1KeyWords.add("tidy");
		m1KeyWords.add("time");
		m1KeyWords.add("timeout");
		m1KeyWords.add("timestamp");
		m1KeyWords.add("timezone");
		m1KeyWords.add("tip");
		m1KeyWords.add("title");
		m1KeyWords.add("tnr");
		m1KeyWords.add("to");
		m1KeyWords.add("toconnect");
		m1KeyWords.add("todisconnect");
		m1KeyWords.add("toolset");
		m1KeyWords.add("topic");
		m1KeyWords.add("torel");
		m1KeyWords.add("totype");
		m1KeyWords.add("touser");
		m1KeyWords.add("trace");
		m1KeyWords.add("tracked");
		m1KeyWords.add("transaction");
		m1KeyWords.add("transition");
		m1KeyWords.add("trigger");
		m1KeyWords.add("triggeroff");
		m1KeyWords.add("true");
		m1KeyWords.add("truncatehistory");
		m1KeyWords.add("trusted");
		m1KeyWords.add("type");
		m1KeyWords.add("unblock");
		m1KeyWords.add("undo");
		m1KeyWords.add("unique");
		m1KeyWords.add("uniquekey");
		m1KeyWords.add("unit");
		m1KeyWords.add("unitdescription");
		m1KeyWords.add("units");
		m1KeyWords.add("unlock");
		m1KeyWords.add("unreserve");
		m1KeyWords.add("unset");
		m1KeyWords.add("unsign");
		m1KeyWords.add("update");
		m1KeyWords.add("updatestamp");
		m1KeyWords.add("updatestate");
		m1KeyWords.add("upgrade");
		m1KeyWords.add("upload");
		m1KeyWords.add("upperbound");
		m1KeyWords.add("url");
		m1KeyWords.add("use");
		m1KeyWords.add("user");
		m1KeyWords.add("usesallpackage");
		m1KeyWords.add("usescustompackage");
		m1KeyWords.add("usesexternalinterface");
		m1KeyWords.add("usespackage");
		m1KeyWords.add("util");
		m1KeyWords.add("uuid");
		m1KeyWords.add("validate");
		m1KeyWords.add("value");
		m1KeyWords.add("vault");
		m1KeyWords.add("vcconnection");
		m1KeyWords.add("vcfile");
		m1KeyWords.add("vcfolder");
		m1KeyWords.add("vcjpo");
		m1KeyWords.add("vcmodule");
		m1KeyWords.add("verbose");
		m1KeyWords.add("version");
		m1KeyWords.add("versioned");
		m1KeyWords.add("versionid");
		m1KeyWords.add("versiontag");
		m1KeyWords.add("view");
		m1KeyWords.add("viewform");
		m1KeyWords.add("visible");
		m1KeyWords.add("wait");
		m1KeyWords.add("warnduplicates");
		m1KeyWords.add("warning");
		m1KeyWords.add("web");
		m1KeyWords.add("webclient");
		m1KeyWords.add("webpart");
		m1KeyWords.add("webreport");
		m1KeyWords.add("weekly");
		m1KeyWords.add("where");
		m1KeyWords.add("widget");
		m1KeyWords.add("width");
		m1KeyWords.add("with");
		m1KeyWords.add("withdependencies");
		m1KeyWords.add("withroots");
		m1KeyWords.add("wizard");
		m1KeyWords.add("workflow");
		m1KeyWords.add("workspace");
		m1KeyWords.add("workspaceonly");
		m1KeyWords.add("write");
		m1KeyWords.add("xcoord");
		m1KeyWords.add("xml");
		m1KeyWords.add("xsd");
		m1KeyWords.add("ycoord");
		m1KeyWords.add("zip");
		m1KeyWords.add("zipsync");
	}

	/**
	 * Lowercases the key before the lookup, so "SELECT" and "Select" both match "select".
	 * Surrounding spaces are not trimmed, so " select" does not match, and a null key throws
	 * NullPointerException.
	 */
	public boolean isMQLReservedWord(final String key) {
		return m1KeyWords.contains(key.toLowerCase());
	}

	/**
	 * Asks the server once with "print system casesensitive" and caches the answer. The command is
	 * closed in a finally block whether or not it fails, and the result is read from the command
	 * object afterwards. Only "CaseSensitive=On" or "CaseSensitive=Off" is accepted, in any letter
	 * case and after trimming. Anything else throws, and because the cache stays null, the next
	 * call asks the server again.
	 */
	public boolean isServerCaseSensitive() throws MatrixException {
		if (_isServerCaseSensitive == null) {
			final MQLCommand com = new MQLCommand();
			com.open(_ctx);
			final String description;
			try {
				com.executeCommand(_ctx, "print system casesensitive");
				// Any non-empty error text from MQL becomes a MatrixException before the result is
				// examined, so a failed query never reaches the matching below.
				if (com.getError().length() != 0) {
					throw new MatrixException(com.getError().trim());
				}
			} finally {
				com.close(_ctx);
			}
			description = com.getResult().trim();

			// Example: a result of "casesensitive=on" followed by a newline trims to a match here
			// and caches TRUE.
			if ("CaseSensitive=On".equalsIgnoreCase(description)) {
				_isServerCaseSensitive = Boolean.TRUE;
			} else if ("CaseSensitive=Off".equalsIgnoreCase(description)) {
				_isServerCaseSensitive = Boolean.FALSE;
			} else {
				throw new MatrixException("Unexpected CaseSensitivity description : " + description);
			}
		}
		return _isServerCaseSensitive.booleanValue();
	}
}

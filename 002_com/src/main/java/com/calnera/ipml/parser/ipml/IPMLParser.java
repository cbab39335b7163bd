package com.calnera.ipml.parser.ipml;

import com.calnera.ipml.IPMLDataSetWriter;
import com.calnera.ipml.IPMLErrorManager;
import com.calnera.ipml.IPMLSession;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Runs a whole IPML request through one IPMLSession and writes the answer (one data stream, one
 * data set per executed command, then the data stream's report) to the output stream, which is
 * flushed and left open.
 * <p>
 * A request is a sequence of statements, each ended by ';' outside quotes; "--" starts a comment
 * that runs to the end of the line. Keywords are matched without regard to case.
 * <ul>
 * <li>EXECUTE [LABEL 'label'] [OUTPUT 'output'] [DATASET 'dataset'] type text ; runs one command
 * through IPMLSession.addCmd: the type word (SEARCH, GET, LOCK, CHANGEMATURITY ...) selects the
 * analyzer, which reads the command from the type word up to and including the ';'.</li>
 * <li>START TRANSACTION [READONLY | READWRITE] [ACTION 'id'] [WORKSPACE 'id'] [COMMENT 'text'] ;
 * opens an explicit transaction; COMMIT [TRANSACTION] ; and ROLLBACK [TRANSACTION] ; close it.
 * Without one, each command runs in its own transaction.</li>
 * <li>ON ERROR STOP ; (the default) makes a failing command end the request with its error;
 * ON ERROR CONTINUE ; only reports it in the command's data set.</li>
 * <li>FORCE_WSP_CHECKS ; turns the workspace reservation checks on for the session.</li>
 * </ul>
 * A transaction still open when the request ends, normally or by an error, is rolled back.
 * Example: EXECUTE SEARCH FROM Class "VPMReference" SELECT physicalid WHERE V_Name = 'a' PAGE_SIZE 50;
 */
public class IPMLParser {

	/**
	 * One session for the whole request, so transactions, ON ERROR and FORCE_WSP_CHECKS carry from
	 * one statement to the next.
	 */
	private final IPMLSession _session;

	/** True between a START TRANSACTION and its COMMIT or ROLLBACK. */
	private boolean _inTransaction = false;

	private IPMLParser(IPMLSession session) {
		_session = session;
	}

	/**
	 * Reads the request (UTF-8) from input, runs it and writes the answer to output. Errors of a
	 * command are rethrown as addCmd decides (ON ERROR); a statement that is not IPML gives a
	 * MatrixException whose text starts with "IPML:".
	 */
	public static void parse(Context context, InputStream input, OutputStream output) throws Exception {
		// The whole request is read before the answer is opened. An empty input gives no
		// statements, but the data stream and its report are still written.
		final String request = read(input);
		final IPMLSession session = new IPMLSession(context, output);
		final IPMLDataSetWriter writer = session.getWriter();
		writer.open();
		writer.openDataStream();
		final IPMLParser parser = new IPMLParser(session);
		Exception failure = null;
		try {
			// split runs once, before any statement. An unterminated quote or a last statement
			// without ';' fails the request before any command runs.
			for (String statement : split(request)) {
				parser.run(statement);
			}
		} catch (Exception e) {
			// Kept so the data stream's report carries the request's error. The exception itself
			// is rethrown unchanged.
			failure = e;
			throw e;
		} finally {
			try {
				if (parser._inTransaction) {
					// Cleared before the rollback, so a failing rollback is not tried again. The
					// inner finally still writes the report and closes the data stream.
					parser._inTransaction = false;
					session.rollbackTransactionCmd();
				}
			} finally {
				// The data stream's own report: the worst error of its data sets or of the request.
				session.getErrorManager().logAndWriteReport(IPMLErrorManager.DATASTREAM, failure, writer);
				writer.closeDataStream();
				writer.flush();
			}
		}
	}

	/**
	 * Runs one statement, given without its comments and with its ending ';'.
	 */
	private void run(final String statement) throws Exception {
		final Scanner s = new Scanner(statement);
		final String first = s.word();
		if ("EXECUTE".equals(first)) {
			final Map<String, String> options = new HashMap<String, String>();
			while (true) {
				// Options may come in any order, and a repeated one keeps its last value. The mark
				// puts back the word that turns out to be the type.
				final int mark = s.pos;
				final String w = s.word();
				if ("LABEL".equals(w) || "OUTPUT".equals(w) || "DATASET".equals(w)) {
					options.put(w.toLowerCase(), s.string(w));
				} else {
					s.pos = mark;
					break;
				}
			}
			// Blanks are skipped first so that start points at the type word itself. Only type is
			// upper-cased; the command keeps its original case.
			s.skipBlanks();
			final int start = s.pos;
			final String type = s.word();
			if (type == null) {
				throw error("EXECUTE without a command type", statement);
			}
			// The analyzer reads the command from its type word on, up to and including the ';'.
			final String command = statement.substring(start);
			// Exceptions and Errors pass through as they are. Any other Throwable is wrapped,
			// since parse declares only Exception.
			try {
				_session.addCmd(type, command, options);
			} catch (Exception e) {
				throw e;
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new MatrixException(t.toString());
			}
		} else if ("START".equals(first)) {
			s.expect("TRANSACTION", statement);
			boolean readOnly = false;
			String action = null;
			String workspace = null;
			String comment = null;
			String w;
			// The loop stops at the first item that is not a word, and end then requires that item
			// to be the ';'. A repeated option keeps its last value.
			while ((w = s.word()) != null) {
				if ("READONLY".equals(w)) {
					readOnly = true;
				} else if ("READWRITE".equals(w)) {
					readOnly = false;
				} else if ("ACTION".equals(w)) {
					action = s.string(w);
				} else if ("WORKSPACE".equals(w)) {
					workspace = s.string(w);
				} else if ("COMMENT".equals(w)) {
					comment = s.string(w);
				} else {
					throw error("unexpected " + w + " in START TRANSACTION", statement);
				}
			}
			s.end(statement);
			// Checked only after the statement is fully read, so a malformed statement reports its
			// syntax error first.
			if (_inTransaction) {
				throw error("a transaction is already open", statement);
			}
			// IPMLSession passes these on to TransactionStatement as readOnly, action, workspace and
			// comment.
			try {
				_session.startTransactionCmd(readOnly, action, workspace, comment);
			} catch (Exception e) {
				// A refused action leaves the transaction just started open: it is rolled back.
				if (_session.getContext().isTransactionActive()) {
					_session.rollbackTransactionCmd();
				}
				throw e;
			}
			// Set only once the start succeeded, so parse does not roll back a transaction that
			// never opened.
			_inTransaction = true;
		} else if ("COMMIT".equals(first) || "ROLLBACK".equals(first)) {
			s.optional("TRANSACTION");
			s.end(statement);
			if (!_inTransaction) {
				throw error(first + " without START TRANSACTION", statement);
			}
			// Cleared before the call, so a failing COMMIT or ROLLBACK is not rolled back a second
			// time when the request ends.
			_inTransaction = false;
			if ("COMMIT".equals(first)) {
				_session.commitTransactionCmd();
			} else {
				_session.rollbackTransactionCmd();
			}
		} else if ("ON".equals(first)) {
			s.expect("ERROR", statement);
			final String w = s.word();
			if ("STOP".equals(w)) {
				s.end(statement);
				_session.onErrorCmd(true);
			} else if ("CONTINUE".equals(w)) {
				s.end(statement);
				_session.onErrorCmd(false);
			} else {
				throw error("ON ERROR expects STOP or CONTINUE", statement);
			}
		} else if ("FORCE_WSP_CHECKS".equals(first)) {
			s.end(statement);
			_session.forceWSPChecks();
		} else {
			throw error("unknown statement", statement);
		}
	}

	private static MatrixException error(final String message, final String statement) {
		return new MatrixException("IPML:\n" + message + ": " + statement.trim());
	}

	private static String read(final InputStream input) throws IOException {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final byte[] buffer = new byte[8192];
		int n;
		// read returns at least one byte, or -1 at end of stream, so the loop ends only at end of
		// stream.
		while ((n = input.read(buffer)) > 0) {
			bytes.write(buffer, 0, n);
		}
		return new String(bytes.toByteArray(), "UTF8");
	}

	/**
	 * Cuts the request into statements, each ending with its ';'. Quoted text ('...' or "...",
	 * with backslash escapes) is kept as is; comments are dropped. Blank text after the last ';'
	 * is ignored; other text there is an error.
	 */
	static List<String> split(final String request) throws MatrixException {
		final List<String> statements = new ArrayList<String>();
		final StringBuilder current = new StringBuilder();
		final int n = request.length();
		int i = 0;
		while (i < n) {
			final char c = request.charAt(i);
			if (c == '\'' || c == '"') {
				// A quote is copied whole, so a ';' or '--' inside it neither ends the statement
				// nor starts a comment.
				final int end = endOfQuote(request, i);
				current.append(request, i, end);
				i = end;
			} else if (c == '-' && i + 1 < n && request.charAt(i + 1) == '-') {
				// The comment stops before the newline, which is then kept as ordinary text.
				while (i < n && request.charAt(i) != '\n') {
					i++;
				}
			} else if (c == ';') {
				current.append(c);
				statements.add(current.toString());
				current.setLength(0);
				i++;
			} else {
				current.append(c);
				i++;
			}
		}
		// A blank request gives an empty list. In "EXECUTE GET x; junk", the trailing "junk" is an
		// error.
		if (current.toString().trim().length() > 0) {
			throw error("statement not ended by ';'", current.toString());
		}
		return statements;
	}

	/** Index just past the quote that closes the one at start. */
	private static int endOfQuote(final String text, final int start) throws MatrixException {
		final char quote = text.charAt(start);
		int i = start + 1;
		while (i < text.length()) {
			final char c = text.charAt(i);
			if (c == '\\') {
				// A backslash skips the next character, so \' does not close the quote. A
				// backslash as the last character runs past the end, and the quote counts as
				// unterminated.
				i += 2;
			} else if (c == quote) {
				return i + 1;
			} else {
				i++;
			}
		}
		throw error("unterminated quote", text.substring(start));
	}

	/**
	 * Reads the words and quoted strings of one statement.
	 */
	private static final class Scanner {
		private final String text;
		private int pos = 0;

		Scanner(final String text) {
			this.text = text;
		}

		void skipBlanks() {
			while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
				pos++;
			}
		}

		/** The next word, upper-cased, or null when the next item is not a word. */
		String word() {
			skipBlanks();
			final int start = pos;
			// Letters, digits and '_' make up a word, so FORCE_WSP_CHECKS is a single word. A
			// quote or ';' stops it.
			while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) {
				pos++;
			}
			return (pos > start) ? text.substring(start, pos).toUpperCase() : null;
		}

		/** The next quoted string ('...' or "..."), unescaped; what must follow keyword. */
		String string(final String keyword) throws MatrixException {
			skipBlanks();
			if (pos >= text.length() || (text.charAt(pos) != '\'' && text.charAt(pos) != '"')) {
				throw error(keyword + " expects a quoted string", text);
			}
			final int end = endOfQuote(text, pos);
			final StringBuilder value = new StringBuilder();
			for (int i = pos + 1; i < end - 1; i++) {
				char c = text.charAt(i);
				// The backslash is dropped and the next character kept: 'it\'s' gives it's.
				if (c == '\\' && i + 1 < end - 1) {
					c = text.charAt(++i);
				}
				value.append(c);
			}
			pos = end;
			return value.toString();
		}

		void expect(final String keyword, final String statement) throws MatrixException {
			if (!keyword.equals(word())) {
				throw error(keyword + " expected", statement);
			}
		}

		void optional(final String keyword) {
			final int mark = pos;
			if (!keyword.equals(word())) {
				pos = mark;
			}
		}

		/** Checks that only the ending ';' is left. */
		void end(final String statement) throws MatrixException {
			skipBlanks();
			// split ends every statement with ';', so pos must sit on that last character.
			if (pos != text.length() - 1 || text.charAt(pos) != ';') {
				throw error("unexpected text", statement);
			}
		}
	}
}

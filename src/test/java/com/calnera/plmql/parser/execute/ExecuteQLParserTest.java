/*
 * Tests the EXECUTE FUNCTION statement: each message goes through ExecuteQLParser.parse inside a
 * transaction opened by runInTransaction, against a database built from s3_execute.mql for each
 * test. The operations are EKL procedures whose text sits on the class path, and tests check the
 * XML answer for output sets, the global report status and, in verbose mode, the evaluation trace.
 * Failures of the operation itself are expected in the answer, not as a thrown error.
 */
package com.calnera.plmql.parser.execute;

import static com.calnera.TestSupport.id;
import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.plmid;
import static com.calnera.TestSupport.runInTransaction;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport.Answer;

import matrix.db.Context;

/**
 * Execute a named operation: ExecuteQLParser.parse → ExecuteQL.execute. The operation s3Echo is an EKL procedure
 * (its text /vplm/metadata/implementations/s3_echo.ekl on the class path) that gives one empty output set.
 */
class ExecuteQLParserTest {

	@TempDir
	Path dir;

	private Context ctx;

	@BeforeEach
	void connect() throws Exception {
		ctx = open(dir, "s3_execute.mql");
	}

	/**
	 * Runs the statement through ExecuteQLParser.parse in a transaction; the Answer holds the
	 * written text and any error raised.
	 */
	private Answer send(String statement) throws Exception {
		return runInTransaction(ctx, ExecuteQLParser::parse, statement);
	}

	/**
	 * Splits on the literal text with limit -1 so trailing empty pieces are kept, then counts
	 * pieces minus one; for "a</P>b</P>" the split gives ["a", "b", ""], so the count is 2.
	 */
	private static int count(String text, String part) {
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	void runsAnEklProcedureAndWritesItsOutputs() throws Exception {
		// Verbose mode is set here, and the test expects the EKL evaluation line in the answer
		// after the empty output r.
		Answer a = send("SET CONTEXT (VERBOSE_MODE='true');\nEXECUTE FUNCTION s3Echo();\n");
		assertNull(a.error);
		assertTrue(a.out.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<PROCRESULT>\n<OUTPUT NAME=\"r\" ></OUTPUT>\n<GLOBALREPORT STATUS=\"SUCCEEDED\" >"), a.out);
		assertTrue(a.out.contains("[EKL - s3Echo] 1 evaluation(s)"), a.out);
		// Exactly one closing PROCRESULT, so the answer is written once.
		assertEquals(1, count(a.out, "</PROCRESULT>"), a.out);
	}

	@Test
	void runsAnEklProcedureWithAStringInput() throws Exception {
		// s3EchoArg (s3_echo_arg.ekl) takes the input "String s" and copies it into an EKL string.
		Answer a = send("SET CONTEXT (VERBOSE_MODE='true');\nEXECUTE FUNCTION s3EchoArg('abc');\n");
		assertNull(a.error);
		assertTrue(a.out.contains("<OUTPUT NAME=\"r\" ></OUTPUT>\n<GLOBALREPORT STATUS=\"SUCCEEDED\" >"), a.out);
		assertTrue(a.out.contains("[EKL - s3EchoArg] 1 evaluation(s)"), a.out);
	}

	@Test
	void runsAnEklProcedureThatJoinsTwoStrings() throws Exception {
		// s3Join (s3_join.ekl) joins "T0.V_AuthorityControl" and " == TRUE" into the condition it selects with
		Answer a = send("EXECUTE FUNCTION s3Join();\n");
		// The joined condition selects id '1', so the output r holds that single PLMID.
		assertTrue(a.out.contains("<OUTPUT NAME=\"r\" ><VAL>" + plmid(id('1'))
				+ "</VAL>\n</OUTPUT>\n<GLOBALREPORT STATUS=\"SUCCEEDED\" >"), a.out);
	}

	@Test
	void anUnknownOperationOrABadSignatureFailsTheAnswer() throws Exception {
		// An unknown operation still produces a complete answer with a FAILED global report naming
		// it, and no error is raised.
		Answer a = send("EXECUTE FUNCTION NoSuchOperation();\n");
		assertNull(a.error);
		assertTrue(a.out.contains("<GLOBALREPORT STATUS=\"FAILED\""), a.out);
		assertTrue(a.out.contains("NoSuchOperation"), a.out);
		assertEquals(1, count(a.out, "</PROCRESULT>"), a.out);

		// s3Echo runs with no argument in the first test, so passing one gives a signature
		// mismatch, reported as FAILED with the operation's name.
		a = send("EXECUTE FUNCTION s3Echo('extra');\n");
		assertTrue(a.out.contains("<GLOBALREPORT STATUS=\"FAILED\""), a.out);
		assertTrue(a.out.contains("s3Echo"), a.out);
	}
}

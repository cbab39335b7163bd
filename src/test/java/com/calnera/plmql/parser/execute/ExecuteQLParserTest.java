package com.calnera.plmql.parser.execute;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.plmql.parser.Services3TestSupport;
import com.calnera.plmql.parser.Services3TestSupport.Answer;

/**
 * J24 execute a named operation: ExecuteQLParser.parse → ExecuteQL.execute. The operation s3Echo is an EKL procedure
 * (its text /vplm/metadata/implementations/s3_echo.ekl on the class path) that gives one empty output set.
 */
class ExecuteQLParserTest {

	@TempDir
	Path dir;

	private Services3TestSupport host;

	@BeforeEach
	void open() throws Exception {
		host = Services3TestSupport.open(dir, "s3_execute.mql");
	}

	@AfterEach
	void close() throws Exception {
		host.close();
	}

	private Answer send(String statement) throws Exception {
		return host.runInTransaction(ExecuteQLParser::parse, statement);
	}

	private static int count(String text, String part) {
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	void runsAnEklProcedureAndWritesItsOutputs() throws Exception {
		Answer a = send("SET CONTEXT (VERBOSE_MODE='true');\nEXECUTE FUNCTION s3Echo();\n");
		assertNull(a.failure);
		assertTrue(a.text.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<PROCRESULT>\n<OUTPUT NAME=\"r\" ></OUTPUT>\n<GLOBALREPORT STATUS=\"SUCCEEDED\" >"), a.text);
		assertTrue(a.text.contains("[EKL - s3Echo] 1 evaluation(s)"), a.text);
		assertEquals(1, count(a.text, "</PROCRESULT>"), a.text);
	}

	@Test
	void runsAnEklProcedureWithAStringInput() throws Exception {
		// s3EchoArg (s3_echo_arg.ekl) takes the input "String s" and copies it into an EKL string.
		Answer a = send("SET CONTEXT (VERBOSE_MODE='true');\nEXECUTE FUNCTION s3EchoArg('abc');\n");
		assertNull(a.failure);
		assertTrue(a.text.contains("<OUTPUT NAME=\"r\" ></OUTPUT>\n<GLOBALREPORT STATUS=\"SUCCEEDED\" >"), a.text);
		assertTrue(a.text.contains("[EKL - s3EchoArg] 1 evaluation(s)"), a.text);
	}

	@Test
	void runsAnEklProcedureThatJoinsTwoStrings() throws Exception {
		// s3Join (s3_join.ekl) joins "T0.V_AuthorityControl" and " == TRUE" into the condition it selects with
		Answer a = send("EXECUTE FUNCTION s3Join();\n");
		assertTrue(a.text.contains("<OUTPUT NAME=\"r\" ><VAL>" + Services3TestSupport.plmid(Services3TestSupport.id('1'), "PLMCORE/PLMCoreReference")
				+ "</VAL>\n</OUTPUT>\n<GLOBALREPORT STATUS=\"SUCCEEDED\" >"), a.text);
	}

	@Test
	void anUnknownOperationOrABadSignatureFailsTheAnswer() throws Exception {
		Answer a = send("EXECUTE FUNCTION NoSuchOperation();\n");
		assertNull(a.failure);
		assertTrue(a.text.contains("<GLOBALREPORT STATUS=\"FAILED\""), a.text);
		assertTrue(a.text.contains("NoSuchOperation"), a.text);
		assertEquals(1, count(a.text, "</PROCRESULT>"), a.text);

		a = send("EXECUTE FUNCTION s3Echo('extra');\n");
		assertTrue(a.text.contains("<GLOBALREPORT STATUS=\"FAILED\""), a.text);
		assertTrue(a.text.contains("s3Echo"), a.text);
	}
}

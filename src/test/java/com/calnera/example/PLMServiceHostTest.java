package com.calnera.example;

import static com.calnera.TestSupport.CESTAMP;
import static com.calnera.TestSupport.dataFile;
import static com.calnera.TestSupport.id;
import static com.calnera.TestSupport.mql;
import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.plmid;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import matrix.db.Context;

/** The example host does the web-service host's part for an edit grammar: its transaction, its answer, commit or abort. */
class PLMServiceHostTest {

	@TempDir
	Path dir;

	private static ByteArrayInputStream request(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void anEditRequestIsCommittedWithItsAnswerClosedAndAFailingOneLeavesNothingBehind() throws Exception {
		Context ctx = open(dir, "s3_plm.mql");
		String r1 = plmid(id('1'), "PLMCORE/PLMCoreReference"), r2 = plmid(id('2'), "PLMCORE/PLMCoreReference");
		// The bytes of the data file are kept to show that a failed request writes nothing back.
		byte[] before = Files.readAllBytes(dir.resolve("s3_plm.mql"));
		// the first event promotes R2, the second lacks its stamp: the request aborts
		String events = "SET CONTEXT (SAVEMODE='PLMSAVE_MATURITY');\nAPPLYEVENT " + r2
				+ " CESv1('" + CESTAMP + "') WITH 'Approved';\nAPPLYEVENT " + r1 + " WITH 'Approved';\nEOM;\n";
		// The first event carries its stamp and the second does not; the whole request is aborted,
		// so R2 is not promoted either.
		assertFalse(PLMServiceHost.run(ctx, "maturity", request(events), new ByteArrayOutputStream()));
		assertArrayEquals(before, Files.readAllBytes(dir.resolve("s3_plm.mql")));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// With auto, the analyzer has to pick the fork parser from the message itself.
		assertTrue(PLMServiceHost.run(ctx, "auto", request("SET CONTEXT (SAVEMODE='PLMSAVE_FORK');\nFORK TYPE 'Ref' SCOPE 'MyScope' " + r2 + ";\nEOM;\n"), out));
		assertTrue(out.toString(StandardCharsets.UTF_8).contains("</SAVERESULT>"), out.toString(StandardCharsets.UTF_8));
		// A new session on the file, so the check reads what was committed to disk.
		assertEquals("MyScope", mql(open(dir, "s3_plm.mql"), "print bus ForkMappingTable MyScope '' select attribute[ForkMappingTable/SCOPE] dump"));
	}

	/** Runs a request through the host, checks what run answered (whether the request succeeded), returns the answer. */
	private static String run(Context ctx, String grammar, String text, boolean ok) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The answer is used as the assertion message, so a failure shows what was written.
		assertEquals(ok, PLMServiceHost.run(ctx, grammar, request(text), out), out.toString(StandardCharsets.UTF_8));
		return out.toString(StandardCharsets.UTF_8);
	}

	@Test
	void aFailedEditRequestAnswersItsReportsAndAborts() throws Exception {
		// the parsers' abort signal (VPLMAbortException): the record's report, then the global report
		String a = run(open(dir, "s3_plm.mql"), "maturity", "SET CONTEXT (SAVEMODE='PLMSAVE_MATURITY');\nAPPLYEVENT " + plmid(id('1'))
				+ " WITH 'Approved';\nEOM;\n", false);
		// The record's report has to come before the global report, and the answer ends with
		// </SAVERESULT> and a newline.
		assertTrue(a.matches("(?s).*ERRORCODE=\"MissingCEStamp\".*<GLOBALREPORT STATUS=\"FAILED\".*</SAVERESULT>\n"), a);

		// an exception that escapes the parser is the global error
		Path data = dataFile(dir, "services/s2_plm.mql");
		a = run(open(data), "request", "REQUEST_URLS PLMCORE/PLMCoreReference (plmid, V_description) values (" + plmid(id('2')) + ", 'x');\nEOM;\n", false);
		assertTrue(a.contains("<GLOBALREPORT STATUS=\"FAILED\" SEVERITY=\"FATAL\" ERRORCODE=\"PLM_SystemPb\""), a);
		assertTrue(a.contains("<PARAM>invalid request_urls statement</PARAM>"), a);

		// a save that renames P2 to the name of P3 (PLM_ExternalID names the references): the name clash is reported
		Files.writeString(data, Files.readString(data).replace("derived PLMReference;", "derived PLMReference property IdentifierSet value PLM_ExternalID;")
				.replace("add bus PLMCoreReference " + id('3'), "add bus PLMCoreReference P3"));
		byte[] before = Files.readAllBytes(data);
		a = run(open(data), "save", "UPDATE PLMCORE/PLMCoreReference SET PLM_ExternalID = 'P3' WHERE PLMID = " + plmid(id('2')) + " WITH CESv1(x'"
				+ CESTAMP + "');\nEOM;\n", false);
		assertTrue(a.contains("<RECORDUPDATE PLMID=\"" + plmid(id('2')) + "\" ><REPORT STATUS=\"FAILED\" SEVERITY=\"FATAL\" ERRORCODE=\"PLM_IdentifiersAlreadyUsed\""), a);
		assertTrue(a.endsWith("<GLOBALREPORT STATUS=\"FAILED\" SEVERITY=\"FATAL\" ERRORCODE=\"OperationError\" ERRORCATALOG=\"PLMServerActionErrors\" ></GLOBALREPORT></SAVERESULT>\n"), a);
		assertArrayEquals(before, Files.readAllBytes(data));

		// a REPLACE user fact without DerivedFrom: the deferred report is flushed; the schema the save touched is restored unwritten
		data = dataFile(dir, "services/s5_core.mql");
		before = Files.readAllBytes(data);
		a = run(open(data), "save", "SET CONTEXT (CCMSERVERSAVE='TRUE');\nBEGIN_EVENTS;\nUSERFACT 'replace' : EVENT x'0A' ROOT CREATE "
				+ plmid(id('4'), "PLMCORE/VPMInstance") + ";\nEND_EVENTS;\nEOM;\n", false);
		assertTrue(a.contains("ERRORCODE=\"WrongInputMessage\""), a);
		assertArrayEquals(before, Files.readAllBytes(data));
	}

	@Test
	void anExecuteWhoseAnswerSaysFailedIsAbortedAndAGoodOneCommitted() throws Exception {
		Context ctx = open(dir, "s3_execute.mql");
		// The extra argument makes the answer report FAILED, so run returns false and the
		// transaction is aborted.
		assertTrue(run(ctx, "execute", "EXECUTE FUNCTION s3Echo('extra');\n", false).contains("<GLOBALREPORT STATUS=\"FAILED\""));
		// The same session is reused after the aborted request, and the good request has to
		// succeed on it.
		run(ctx, "execute", "EXECUTE FUNCTION s3Echo();\n", true);
	}
}

package com.calnera.plmql.parser.maturity;

import static com.calnera.plmql.parser.Services3TestSupport.id;
import static com.calnera.plmql.parser.Services3TestSupport.plmid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.plmql.cmd.VPLMAbortException;
import com.calnera.plmql.parser.Services3TestSupport;
import com.calnera.plmql.parser.Services3TestSupport.Answer;

/** J14 change maturity: MaturityQLParser.parse → MaturityQL.ApplyEvent. */
class MaturityQLParserTest {

	private static final String R2 = plmid(id('2'), "PLMCORE/PLMCoreReference");

	@TempDir
	Path dir;

	private Services3TestSupport host;

	@BeforeEach
	void open() throws Exception {
		host = Services3TestSupport.open(dir, "s3_plm.mql");
	}

	@AfterEach
	void close() throws Exception {
		host.close();
	}

	private Answer send(String statement) throws Exception {
		return host.runInTransaction(MaturityQLParser::parse, "SET CONTEXT (SAVEMODE='PLMSAVE_MATURITY');\n" + statement + "\nEOM;\n");
	}

	@Test
	void promotesAnObjectToItsNextState() throws Exception {
		Answer a = send("APPLYEVENT " + R2 + " CESv1('0123456789ABCDEF0123456789ABCDEF') WITH 'Approved';");
		assertNull(a.failure);
		assertTrue(a.text.contains("<RECORD NAME=\"ApplyEvent\" PLMID=\"" + R2 + "\" ><ATTRIBUTES>"), a.text);
		assertTrue(a.text.contains("<VAL NAME=\"MATURITY_CurrentState\" >FROZEN</VAL>"), a.text);
		assertTrue(a.text.contains("<REPORT STATUS=\"SUCCEEDED\""), a.text);
		host.reconnect();
		assertEquals("FROZEN", host.mql("print bus PLMCoreReference R2 A select current dump"));
	}

	@Test
	void anEventWithoutStampIsRefused() throws Exception {
		Answer a = send("APPLYEVENT " + R2 + " WITH 'Approved';");
		assertTrue(a.failure instanceof VPLMAbortException, String.valueOf(a.failure));
		assertTrue(a.text.contains("<RECORD NAME=\"ApplyEvent\" PLMID=\"" + R2 + "\" ><REPORT STATUS=\"FAILED\" SEVERITY=\"FATAL\" ERRORCODE=\"MissingCEStamp\""), a.text);
		host.reconnect();
		assertEquals("IN_WORK", host.mql("print bus PLMCoreReference R2 A select current dump"));
	}
}

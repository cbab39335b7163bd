package com.calnera.plmql.parser.changecontrol;

import static com.calnera.plmql.parser.Services3TestSupport.id;
import static com.calnera.plmql.parser.Services3TestSupport.plmid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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

/** J16 change control: ChangeControlQLParser.parse → ChangeControlQL.ChangeControl. */
class ChangeControlQLParserTest {

	private static final String R2 = plmid(id('2'), "PLMCORE/PLMCoreReference");
	private static final String P1 = plmid(id('5'), "PLMCORE/PLMPort");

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
		return host.runInTransaction(ChangeControlQLParser::parse,
				"SET CONTEXT (SAVEMODE='PLMSAVE_CHANGECONTROL');\n" + statement + "\nEOM;\n");
	}

	@Test
	void putsAReferenceUnderChangeControl() throws Exception {
		Answer a = send("CHANGECONTROL ON FOR " + R2 + ";");
		assertNull(a.failure);
		assertTrue(a.text.contains("<VAL NAME=\"V_AuthorityControl\" >TRUE</VAL>"), a.text);
		host.reconnect();
		String stamp = host.mql("print bus PLMCoreReference R2 A select cestamp dump");
		assertTrue(a.text.contains("<VAL NAME=\"cestamp\" >CESv1(x'" + stamp + "')</VAL>"), a.text + " / " + stamp);
		assertEquals("TRUE|Change Control",
				host.mql("print bus PLMCoreReference R2 A select attribute[PLMReference.V_AuthorityControl] interface dump |"));
	}

	@Test
	void anObjectThatIsNoReferenceIsRefused() throws Exception {
		Answer a = send("CHANGECONTROL ON FOR " + P1 + ";");
		assertNull(a.failure);
		assertTrue(a.text.contains("ERRORCODE=\"InvalidPLMType\""), a.text);
		assertFalse(a.text.contains("V_AuthorityControl"), a.text);
		host.reconnect();
		assertEquals("", host.mql("print bus PLMPort P1 A select interface dump"));
	}

	@Test
	void switchingChangeControlOffIsRefusedAndRolledBack() throws Exception {
		Answer a = send("CHANGECONTROL OFF FOR " + R2 + ";");
		assertTrue(a.failure instanceof VPLMAbortException, String.valueOf(a.failure));
		assertTrue(a.text.contains("This method is deprecated"), a.text);
		host.reconnect();
		assertEquals("FALSE|", host.mql("print bus PLMCoreReference R2 A select attribute[PLMReference.V_AuthorityControl] interface dump |"));
	}
}

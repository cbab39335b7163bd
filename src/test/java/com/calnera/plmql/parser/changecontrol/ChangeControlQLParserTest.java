/*
 * Sends CHANGECONTROL statements in PLMSAVE_CHANGECONTROL save mode to ChangeControlQLParser.parse
 * inside a transaction. Each test then reopens the store to check what was committed. Switching a
 * reference on sets V_AuthorityControl and adds the "Change Control" interface, and the answer
 * reports the new cestamp. An object that is not a reference gets an error code without an
 * exception, while switching off aborts and leaves the object unchanged.
 */
package com.calnera.plmql.parser.changecontrol;

import static com.calnera.TestSupport.id;
import static com.calnera.TestSupport.mql;
import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.plmid;
import static com.calnera.TestSupport.runInTransaction;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport.Answer;
import com.calnera.plmql.cmd.VPLMAbortException;

import matrix.db.Context;

/** Change control: ChangeControlQLParser.parse → ChangeControlQL.ChangeControl. */
class ChangeControlQLParserTest {

	/**
	 * R2 is a reference and P1 a port, which is not a reference.
	 */
	private static final String R2 = plmid(id('2'), "PLMCORE/PLMCoreReference");
	private static final String P1 = plmid(id('5'), "PLMCORE/PLMPort");

	@TempDir
	Path dir;

	private Context ctx;

	@BeforeEach
	void connect() throws Exception {
		ctx = open(dir, "s3_plm.mql");
	}

	/**
	 * Wraps one statement between the save-mode context line and the EOM terminator, and runs it
	 * in a transaction that returns both the output and any error.
	 */
	private Answer send(String statement) throws Exception {
		return runInTransaction(ctx, ChangeControlQLParser::parse,
				"SET CONTEXT (SAVEMODE='PLMSAVE_CHANGECONTROL');\n" + statement + "\nEOM;\n");
	}

	@Test
	void putsAReferenceUnderChangeControl() throws Exception {
		Answer a = send("CHANGECONTROL ON FOR " + R2 + ";");
		assertNull(a.error);
		assertTrue(a.out.contains("<VAL NAME=\"V_AuthorityControl\" >TRUE</VAL>"), a.out);
		// The store is reopened so the stamp read is the committed one.
		ctx = open(dir, "s3_plm.mql");
		String stamp = mql(ctx, "print bus PLMCoreReference R2 A select cestamp dump");
		// The answer gives the stamp as CESv1(x'<stamp>').
		assertTrue(a.out.contains("<VAL NAME=\"cestamp\" >CESv1(x'" + stamp + "')</VAL>"), a.out + " / " + stamp);
		// The "|" separator splits the attribute value from the interface list.
		assertEquals("TRUE|Change Control",
				mql(ctx, "print bus PLMCoreReference R2 A select attribute[PLMReference.V_AuthorityControl] interface dump |"));
	}

	@Test
	void anObjectThatIsNoReferenceIsRefused() throws Exception {
		// A port is refused through an InvalidPLMType code in the answer, not through an
		// exception.
		Answer a = send("CHANGECONTROL ON FOR " + P1 + ";");
		assertNull(a.error);
		assertTrue(a.out.contains("ERRORCODE=\"InvalidPLMType\""), a.out);
		assertFalse(a.out.contains("V_AuthorityControl"), a.out);
		ctx = open(dir, "s3_plm.mql");
		// No interface was added to the port.
		assertEquals("", mql(ctx, "print bus PLMPort P1 A select interface dump"));
	}

	@Test
	void switchingChangeControlOffIsRefusedAndRolledBack() throws Exception {
		Answer a = send("CHANGECONTROL OFF FOR " + R2 + ";");
		// Switching off raises VPLMAbortException, and the deprecation message is still written to
		// the output.
		assertTrue(a.error instanceof VPLMAbortException, String.valueOf(a.error));
		assertTrue(a.out.contains("This method is deprecated"), a.out);
		ctx = open(dir, "s3_plm.mql");
		// The attribute stays FALSE and no interface was added, so the transaction was rolled
		// back.
		assertEquals("FALSE|", mql(ctx, "print bus PLMCoreReference R2 A select attribute[PLMReference.V_AuthorityControl] interface dump |"));
	}
}

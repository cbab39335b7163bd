package com.calnera.plmql.parser.maturity;

import static com.calnera.TestSupport.CESTAMP;
import static com.calnera.TestSupport.id;
import static com.calnera.TestSupport.mql;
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
import com.calnera.plmql.cmd.VPLMAbortException;

import matrix.db.Context;

/** Change maturity: MaturityQLParser.parse → MaturityQL.ApplyEvent. */
class MaturityQLParserTest {

	private static final String R2 = plmid(id('2'), "PLMCORE/PLMCoreReference");

	@TempDir
	Path dir;

	private Context ctx;

	@BeforeEach
	void connect() throws Exception {
		ctx = open(dir, "s3_plm.mql");
	}

	private Answer send(String statement) throws Exception {
		// Every statement runs with SAVEMODE PLMSAVE_MATURITY inside a transaction.
		return runInTransaction(ctx, MaturityQLParser::parse, "SET CONTEXT (SAVEMODE='PLMSAVE_MATURITY');\n" + statement + "\nEOM;\n");
	}

	@Test
	void promotesAnObjectToItsNextState() throws Exception {
		// The stamp stands right after the PLMID, before WITH and the event name. 'Approved' takes
		// R2 from IN_WORK to FROZEN.
		Answer a = send("APPLYEVENT " + R2 + " CESv1('" + CESTAMP + "') WITH 'Approved';");
		assertNull(a.error);
		assertTrue(a.out.contains("<RECORD NAME=\"ApplyEvent\" PLMID=\"" + R2 + "\" ><ATTRIBUTES>"), a.out);
		assertTrue(a.out.contains("<VAL NAME=\"MATURITY_CurrentState\" >FROZEN</VAL>"), a.out);
		assertTrue(a.out.contains("<REPORT STATUS=\"SUCCEEDED\""), a.out);
		ctx = open(dir, "s3_plm.mql");
		assertEquals("FROZEN", mql(ctx, "print bus PLMCoreReference R2 A select current dump"));
	}

	@Test
	void anEventWithoutStampIsRefused() throws Exception {
		Answer a = send("APPLYEVENT " + R2 + " WITH 'Approved';");
		// Without a stamp the event aborts the transaction, and the record is FATAL with
		// MissingCEStamp.
		assertTrue(a.error instanceof VPLMAbortException, String.valueOf(a.error));
		assertTrue(a.out.contains("<RECORD NAME=\"ApplyEvent\" PLMID=\"" + R2 + "\" ><REPORT STATUS=\"FAILED\" SEVERITY=\"FATAL\" ERRORCODE=\"MissingCEStamp\""), a.out);
		ctx = open(dir, "s3_plm.mql");
		// R2 keeps the state it has in the data file.
		assertEquals("IN_WORK", mql(ctx, "print bus PLMCoreReference R2 A select current dump"));
	}
}

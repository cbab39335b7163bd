/*
 * Sends REFRESH statements to the refresh parser inside a transaction whose context sets SAVEMODE
 * to PLMSAVE_REFRESH; each test uses its own temporary copy of s3_plm.mql. A refresh between two
 * objects of one family succeeds, and R1 B then reads TRUE for V_AuthorityControl. A source of
 * another family, or of another type, aborts with its own error code and leaves the target as it
 * was. The store is reopened before each check, so the assertions read what was stored.
 */
package com.calnera.plmql.parser.refresh;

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

/** Refresh: RefreshQLParser init + Start → RefreshQL.execute. */
class RefreshQLParserTest {

	private static final String R1A = plmid(id('1'), "PLMCORE/PLMCoreReference");
	/**
	 * R1B is built from id('4') together with id('1') of R1A; the first test expects the two in
	 * one family, while R2 shares no id with R1A.
	 */
	private static final String R1B = plmid(id('4'), id('1'), id('4'), "PLMCORE/PLMCoreReference");
	private static final String R2 = plmid(id('2'), "PLMCORE/PLMCoreReference");
	private static final String P1 = plmid(id('5'), "PLMCORE/PLMPort");

	@TempDir
	Path dir;

	private Context ctx;

	@BeforeEach
	void connect() throws Exception {
		ctx = open(dir, "s3_plm.mql");
	}

	private Answer send(String statement) throws Exception {
		// init comes before Start: the parser is given the context and output before it reads the
		// statements.
		return runInTransaction(ctx, (ctx, in, out) -> {
			RefreshQLParser parser = new RefreshQLParser(in, "UTF8");
			parser.init(ctx, out);
			parser.Start(ctx, out);
		}, "SET CONTEXT (SAVEMODE='PLMSAVE_REFRESH');\n" + statement + "\nEOM;\n");
	}

	@Test
	void refreshesAVersionFromAnotherOfItsFamily() throws Exception {
		Answer a = send("REFRESH " + R1B + " FROM " + R1A + " CHECK_SAME_FAMILY;");
		assertNull(a.error, a.out);
		// A new connection on the data file reads what the refresh stored.
		ctx = open(dir, "s3_plm.mql");
		assertEquals("TRUE", mql(ctx, "print bus PLMCoreReference R1 B select attribute[PLMReference.V_AuthorityControl] dump"));
	}

	@Test
	void objectsOfAnotherFamilyOrTypeAreNotRefreshed() throws Exception {
		Answer a = send("REFRESH " + R2 + " FROM " + R1A + " CHECK_SAME_FAMILY;");
		// A refused refresh arrives both as a VPLMAbortException in Answer.error and as an error
		// code in the output.
		assertTrue(a.error instanceof VPLMAbortException, String.valueOf(a.error));
		assertTrue(a.out.contains("ERRORCODE=\"Refresh_NotSameFamilly\""), a.out);

		a = send("REFRESH " + P1 + " FROM " + R1A + ";");
		assertTrue(a.error instanceof VPLMAbortException, String.valueOf(a.error));
		assertTrue(a.out.contains("ERRORCODE=\"Refresh_NotSameType\""), a.out);

		ctx = open(dir, "s3_plm.mql");
		// R2's description is still empty after both refused refreshes.
		assertEquals("", mql(ctx, "print bus PLMCoreReference R2 A select description dump"));
	}
}

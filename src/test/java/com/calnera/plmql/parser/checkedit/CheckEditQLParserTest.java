/*
 * Tests the check-editability statement end to end against a database built from s3_plm.mql in a
 * temporary directory, reopened before each test. The check helper wraps the caller's PLMID/stamp
 * requests in a message with a SET CONTEXT lock mode and a closing EOM, then passes it through
 * CheckEditQLParser.parse via the shared run helper. Tests assert on the XML answer text, or on
 * the reserved flag that the reserved helper reads back with MQL after the parse.
 */
package com.calnera.plmql.parser.checkedit;

import static com.calnera.TestSupport.CESTAMP;
import static com.calnera.TestSupport.id;
import static com.calnera.TestSupport.mql;
import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.plmid;
import static com.calnera.TestSupport.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import matrix.db.Context;
import matrix.util.MatrixException;

/** Check editability: CheckEditQLParser.parse → CheckEditQL.check. */
class CheckEditQLParserTest {

	/**
	 * Wraps the shared CESTAMP in the CESv1 literal syntax; tests pair it with an object to ask
	 * with its current stamp.
	 */
	private static final String STAMP = "CESv1('" + CESTAMP + "')";
	private static final String R1 = plmid(id('1'), "PLMCORE/PLMCoreReference");
	private static final String R2 = plmid(id('2'), "PLMCORE/PLMCoreReference");
	/**
	 * R3 is built from id '6', not '3'; the stale-stamp test expects it to fail and the answer to
	 * mention "other", the other user holding it.
	 */
	private static final String R3 = plmid(id('6'), "PLMCORE/PLMCoreReference");

	@TempDir
	Path dir;

	private Context ctx;

	@BeforeEach
	void connect() throws Exception {
		ctx = open(dir, "s3_plm.mql");
	}

	/**
	 * The mode goes into LOCKMODE and the requests after WHERE, so a request list is
	 * comma-separated "PLMID = x WITH stamp" pairs.
	 */
	private String check(String mode, String requests) throws Exception {
		return run(ctx, CheckEditQLParser::parse,
				"SET CONTEXT (LOCKMODE='" + mode + "');\nCHECK EDITABILITY WHERE " + requests + ";\nEOM;\n");
	}

	@Test
	void anObjectWithItsStampIsEditable() throws Exception {
		String out = check("PLMCHKEDIT_NONE", "PLMID = " + R1 + " WITH " + STAMP);
		assertTrue(out.contains("<RECORD NAME=\"CheckEditability\" PLMID=\"" + R1 + "\" ><REPORT STATUS=\"SUCCEEDED\""), out);
		assertTrue(out.contains("<GLOBALREPORT STATUS=\"SUCCEEDED\""), out);
	}

	@Test
	void aStaleStampOrAnotherUsersReservationIsNotEditable() throws Exception {
		// The all-F stamp does not match R1's stored stamp, so R1 must fail with
		// MistmatchedCEStamp (spelled as the code spells it), while R3 fails even with the right
		// stamp.
		String out = check("PLMCHKEDIT_NONE", "PLMID = " + R1 + " WITH CESv1('FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF'), PLMID = " + R3
				+ " WITH " + STAMP);
		assertTrue(out.contains("PLMID=\"" + R1 + "\" ><REPORT STATUS=\"FAILED\" SEVERITY=\"LIMITED\" ERRORCODE=\"MistmatchedCEStamp\""), out);
		assertTrue(out.contains("PLMID=\"" + R3 + "\" ><REPORT STATUS=\"FAILED\""), out);
		assertTrue(out.contains("other"), out);
	}

	/**
	 * Replaces the ctx field with a fresh context before reading, so the dump reflects what the
	 * earlier parse left in the store; the object is looked up by name at revision A.
	 */
	private String reserved(String name) throws Exception {
		ctx = open(dir, "s3_plm.mql");
		return mql(ctx, "print bus PLMCoreReference $1 A select reserved dump", name);
	}

	@Test
	void reservesTheEditableObjectsOnlyWhenAllAreOrWhenAskedFor() throws Exception {
		// R1 carries its real stamp and R2 a mismatched one, so exactly one of the two requests is
		// editable.
		String both = "PLMID = " + R1 + " WITH " + STAMP + ", PLMID = " + R2 + " WITH CESv1('FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF')";
		// In all-or-nothing mode R2's failure must keep R1 unreserved as well.
		check("PLMCHKEDIT_ALL_OR_NOTHING", both);
		assertEquals("FALSE", reserved("R1"));

		// In only-editable mode the editable R1 is reserved and the failing R2 is not.
		check("PLMCHKEDIT_ONLY_EDITABLE", both);
		assertEquals("TRUE", reserved("R1"));
		assertEquals("FALSE", reserved("R2"));
	}

	@Test
	void anActionThatDoesNotExistMakesNothingEditable() throws Exception {
		String action = plmid(id('9'), "PLMCORE/ChangeAction");
		// An ACTIONID naming an action absent from the data makes the whole parse throw, instead
		// of writing a FAILED report.
		assertThrows(MatrixException.class, () -> run(ctx, CheckEditQLParser::parse, "SET CONTEXT (LOCKMODE='PLMCHKEDIT_NONE', ACTIONID='"
				+ action + "');\nCHECK EDITABILITY WHERE PLMID = " + R1 + " WITH " + STAMP + ";\nEOM;\n"));
	}
}

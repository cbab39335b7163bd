/*
 * Tests LOCK and UNLOCK through LockUnlockQLParser.parse inside a transaction, each message in
 * PLMSAVE_LOCK save mode, on a fresh s3_plm.mql database per test. Tests read the Lock or Unlock
 * records of the answer, then reopen a context to check the reserved flag and holder in the store.
 * They cover the current and a stale stamp, an object held by another user, unlocking what is not
 * locked, locking on behalf of another user and locking an instance.
 */
package com.calnera.plmql.parser.lockunlock;

import static com.calnera.TestSupport.CESTAMP;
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

import matrix.db.Context;

/** Lock / unlock: LockUnlockQLParser.parse → LockUnlockQL.LockUnlock. */
class LockUnlockQLParserTest {

	private static final String R1 = plmid(id('1'), "PLMCORE/PLMCoreReference");
	private static final String R2 = plmid(id('2'), "PLMCORE/PLMCoreReference");
	/**
	 * Built from id '6'; the tests expect it already reserved by the user other.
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
	 * Prefixes the PLMSAVE_LOCK save mode and appends EOM, so tests pass only the LOCK or UNLOCK
	 * statements.
	 */
	private Answer send(String statements) throws Exception {
		return runInTransaction(ctx, LockUnlockQLParser::parse, "SET CONTEXT (SAVEMODE='PLMSAVE_LOCK');\n" + statements + "\nEOM;\n");
	}

	/**
	 * Reopens the ctx field and dumps reserved and reservedby joined by |, so an unreserved object
	 * reads "FALSE|" with an empty holder.
	 */
	private String reserve(String name) throws Exception {
		ctx = open(dir, "s3_plm.mql");
		return mql(ctx, "print bus PLMCoreReference $1 A select reserved reservedby dump |", name);
	}

	@Test
	void locksThenUnlocksAnObject() throws Exception {
		// Locking with the current stamp succeeds and reports creator as the holder.
		Answer a = send("LOCK " + R1 + " WITH CESv1('" + CESTAMP + "');");
		assertNull(a.error);
		assertTrue(a.out.contains("<RECORD NAME=\"Lock\" PLMID=\"" + R1 + "\" ><REPORT STATUS=\"SUCCEEDED\""), a.out);
		assertTrue(a.out.contains("<VAL NAME=\"reservedby\" >creator</VAL>"), a.out);
		assertEquals("TRUE|creator", reserve("R1"));

		// UNLOCK takes no stamp here and clears the reservation.
		a = send("UNLOCK " + R1 + ";");
		assertNull(a.error);
		assertTrue(a.out.contains("<RECORD NAME=\"Unlock\" PLMID=\"" + R1 + "\" ><REPORT STATUS=\"SUCCEEDED\""), a.out);
		assertEquals("FALSE|", reserve("R1"));
	}

	@Test
	void anObjectReservedByAnotherUserStaysHis() throws Exception {
		// The lock fails with PLM_LockedByAnotherUser and the answer names the current holder,
		// which stays other.
		Answer a = send("LOCK " + R3 + ";");
		assertTrue(a.out.contains("ERRORCODE=\"PLM_LockedByAnotherUser\""), a.out);
		assertTrue(a.out.contains("<VAL NAME=\"reservedby\" >other</VAL>"), a.out);
		assertFalse(a.out.contains("SUCCEEDED"), a.out);
		assertEquals("TRUE|other", reserve("R3"));
	}

	@Test
	void unlockingAnObjectNotLockedOnlyWarns() throws Exception {
		// Unlocking an object that is not locked gives only a warning and raises no error.
		Answer a = send("UNLOCK " + R2 + ";");
		assertNull(a.error);
		assertTrue(a.out.contains("ERRORCODE=\"PLM_NotLockedObject\""), a.out);
		assertTrue(a.out.contains("SEVERITY=\"WARNING\""), a.out);
		assertEquals("FALSE|", reserve("R2"));
	}

	@Test
	void aStaleStampWarnsButStillLocks() throws Exception {
		// A mismatched stamp is reported, with no SUCCEEDED status, yet the object is still
		// reserved by creator.
		Answer a = send("LOCK " + R2 + " WITH CESv1('FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF');");
		assertNull(a.error);
		assertTrue(a.out.contains("ERRORCODE=\"MistmatchedCEStamp\""), a.out);
		assertFalse(a.out.contains("SUCCEEDED"), a.out);
		assertEquals("TRUE|creator", reserve("R2"));
	}

	@Test
	void locksOnBehalfOfAnotherUser() throws Exception {
		// ON_BEHALF_OF makes the named user the holder instead of the connected one.
		Answer a = send("LOCK " + R2 + " ON_BEHALF_OF other;");
		assertNull(a.error);
		assertTrue(a.out.contains("<VAL NAME=\"reservedby\" >other</VAL>"), a.out);
		assertEquals("TRUE|other", reserve("R2"));
	}

	@Test
	void locksAnInstanceAsAConnection() throws Exception {
		// An instance is reserved as a connection, so its state is read with a connection query
		// rather than a print bus.
		String instance = plmid(id('3'), "PLMCORE/PLMCoreInstance");
		Answer a = send("LOCK " + instance + ";");
		assertNull(a.error);
		assertTrue(a.out.contains("<RECORD NAME=\"Lock\" PLMID=\"" + instance + "\" ><REPORT STATUS=\"SUCCEEDED\""), a.out);
		ctx = open(dir, "s3_plm.mql");
		assertEquals("TRUE|creator", mql(ctx, "query connection type PLMCoreInstance select reserved reservedby dump |"));
	}
}

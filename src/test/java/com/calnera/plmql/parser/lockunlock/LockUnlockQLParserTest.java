package com.calnera.plmql.parser.lockunlock;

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

import com.calnera.plmql.parser.Services3TestSupport;
import com.calnera.plmql.parser.Services3TestSupport.Answer;

/** J13 lock / unlock: LockUnlockQLParser.parse → LockUnlockQL.LockUnlock. */
class LockUnlockQLParserTest {

	private static final String R1 = plmid(id('1'), "PLMCORE/PLMCoreReference");
	private static final String R2 = plmid(id('2'), "PLMCORE/PLMCoreReference");
	private static final String R3 = plmid(id('6'), "PLMCORE/PLMCoreReference");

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

	private Answer send(String statements) throws Exception {
		return host.runInTransaction(LockUnlockQLParser::parse, "SET CONTEXT (SAVEMODE='PLMSAVE_LOCK');\n" + statements + "\nEOM;\n");
	}

	private String reserve(String name) throws Exception {
		host.reconnect();
		return host.mql("print bus PLMCoreReference $1 A select reserved reservedby dump |", name);
	}

	@Test
	void locksThenUnlocksAnObject() throws Exception {
		Answer a = send("LOCK " + R1 + " WITH CESv1('0123456789ABCDEF0123456789ABCDEF');");
		assertNull(a.failure);
		assertTrue(a.text.contains("<RECORD NAME=\"Lock\" PLMID=\"" + R1 + "\" ><REPORT STATUS=\"SUCCEEDED\""), a.text);
		assertTrue(a.text.contains("<VAL NAME=\"reservedby\" >creator</VAL>"), a.text);
		assertEquals("TRUE|creator", reserve("R1"));

		a = send("UNLOCK " + R1 + ";");
		assertNull(a.failure);
		assertTrue(a.text.contains("<RECORD NAME=\"Unlock\" PLMID=\"" + R1 + "\" ><REPORT STATUS=\"SUCCEEDED\""), a.text);
		assertEquals("FALSE|", reserve("R1"));
	}

	@Test
	void anObjectReservedByAnotherUserStaysHis() throws Exception {
		Answer a = send("LOCK " + R3 + ";");
		assertTrue(a.text.contains("ERRORCODE=\"PLM_LockedByAnotherUser\""), a.text);
		assertTrue(a.text.contains("<VAL NAME=\"reservedby\" >other</VAL>"), a.text);
		assertFalse(a.text.contains("SUCCEEDED"), a.text);
		assertEquals("TRUE|other", reserve("R3"));
	}

	@Test
	void unlockingAnObjectNotLockedOnlyWarns() throws Exception {
		Answer a = send("UNLOCK " + R2 + ";");
		assertNull(a.failure);
		assertTrue(a.text.contains("ERRORCODE=\"PLM_NotLockedObject\""), a.text);
		assertTrue(a.text.contains("SEVERITY=\"WARNING\""), a.text);
		assertEquals("FALSE|", reserve("R2"));
	}

	@Test
	void aStaleStampWarnsButStillLocks() throws Exception {
		Answer a = send("LOCK " + R2 + " WITH CESv1('FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF');");
		assertNull(a.failure);
		assertTrue(a.text.contains("ERRORCODE=\"MistmatchedCEStamp\""), a.text);
		assertFalse(a.text.contains("SUCCEEDED"), a.text);
		assertEquals("TRUE|creator", reserve("R2"));
	}

	@Test
	void locksOnBehalfOfAnotherUser() throws Exception {
		Answer a = send("LOCK " + R2 + " ON_BEHALF_OF other;");
		assertNull(a.failure);
		assertTrue(a.text.contains("<VAL NAME=\"reservedby\" >other</VAL>"), a.text);
		assertEquals("TRUE|other", reserve("R2"));
	}

	@Test
	void locksAnInstanceAsAConnection() throws Exception {
		String instance = plmid(id('3'), "PLMCORE/PLMCoreInstance");
		Answer a = send("LOCK " + instance + ";");
		assertNull(a.failure);
		assertTrue(a.text.contains("<RECORD NAME=\"Lock\" PLMID=\"" + instance + "\" ><REPORT STATUS=\"SUCCEEDED\""), a.text);
		host.reconnect();
		assertEquals("TRUE|creator", host.mql("query connection type PLMCoreInstance select reserved reservedby dump |"));
	}
}

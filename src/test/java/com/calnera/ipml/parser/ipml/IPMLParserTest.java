/*
 * Sends whole IPML requests of several commands through ipml, then checks the XML data stream that
 * comes back and what the lock commands left in the stored data. Each test first copies
 * services/s4_parts.mql into the temporary directory with dataFile. reservedBy then opens a new
 * context on that file, so a lock shows only if its transaction was kept. Requests that fail are
 * expected to throw, and their answer is then read from TestSupport.lastAnswer.
 */
package com.calnera.ipml.parser.ipml;

import static com.calnera.TestSupport.dataFile;
import static com.calnera.TestSupport.errorCodes;
import static com.calnera.TestSupport.info;
import static com.calnera.TestSupport.ipml;
import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.pid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.Context;
import matrix.util.MatrixException;

/** An IPML request through IPMLParser.parse and one IPMLSession (commands, transactions, ON ERROR). */
class IPMLParserTest {

	@TempDir
	Path dir;

	/**
	 * Builds one LOCK command on the VPMReference with the given V_Name. It ends with a semicolon
	 * and a newline so that calls can be joined into one request.
	 */
	private static String lock(String name) {
		return "EXECUTE LOCK FROM Class \"VPMReference\" a SELECT a.physicalid WHERE a.V_Name = '" + name + "';\n";
	}

	/**
	 * Reads reservedby of pid(n) on a new context: empty when nothing holds a lock, creator when
	 * this request's user locked the object.
	 */
	private static String reservedBy(Path data, int n) throws Exception {
		return info(open(data), pid(n), "reservedby");
	}

	@Test
	void runsTheCommandsOfARequestInTheirTransactions() throws Exception {
		Path data = dataFile(dir, "services/s4_parts.mql");
		// Part1 is locked inside a READWRITE transaction and then rolled back. ON ERROR CONTINUE
		// lets the NoSuchClass search fail without ending the request. The labelled Part2 lock
		// runs outside any explicit transaction. The last START TRANSACTION is never closed.
		String answer = ipml(open(data), "START TRANSACTION READWRITE COMMENT 'undone';\n" + lock("Part1")
				+ "ROLLBACK;\n"
				+ "ON ERROR CONTINUE; -- a failing command is only reported\n"
				+ "EXECUTE SEARCH FROM Class \"NoSuchClass\" a SELECT a.physicalid WHERE a.V_Name = 'x';\n"
				+ "EXECUTE LABEL 'second' LOCK FROM Class \"VPMReference\" a SELECT a.physicalid WHERE a.V_Name = 'Part2';\n"
				+ "START TRANSACTION;\n" + lock("Part3"));

		// one data set a command, the failed one with its report, the label on its data set
		assertEquals(4, answer.split("<DATASET", -1).length - 1, answer);
		// Only the search on NoSuchClass reports an error, and its code is PLM_SystemPb.
		assertEquals(List.of("PLM_SystemPb"), errorCodes(answer), answer);
		assertTrue(answer.contains("<DATASET Label=\"second\">"), answer);
		// the data stream ends with its report: the worst error of its data sets
		assertTrue(answer.contains(" <GLOBALREPORT Status=\"Failed\" Severity=\"Fatal\" ErrorCode=\"PLM_SystemPb\""), answer);
		assertTrue(answer.trim().endsWith("</DATASTREAM>"), answer);
		// rolled back; committed alone; left open at the end of the request: rolled back
		assertEquals("", reservedBy(data, 1));
		// Only Part2, locked with no explicit transaction around it, is still locked by creator.
		assertEquals("creator", reservedBy(data, 2));
		assertEquals("", reservedBy(data, 3));
	}

	@Test
	void aFailedCommandTurnsTheCommitOfItsTransactionIntoARollback() throws Exception {
		Path data = dataFile(dir, "services/s4_parts.mql");
		// The DEMOTE of Part3 fails while the transaction is open. ON ERROR CONTINUE keeps the
		// request going, but COMMIT then undoes the Part1 lock. The Part5 lock comes after the
		// transaction and stays.
		String answer = ipml(open(data), "ON ERROR CONTINUE;\nSTART TRANSACTION;\n" + lock("Part1")
				+ "EXECUTE CHANGEMATURITY DEMOTE FROM Class \"VPMReference\" a SELECT a.physicalid WHERE a.V_Name = 'Part3';\n"
				+ "COMMIT;\n" + lock("Part5"));
		assertTrue(answer.contains("Status=\"Failed\""), answer);
		assertEquals("", reservedBy(data, 1));
		assertEquals("creator", reservedBy(data, 5));
	}

	@Test
	void aReadOnlyTransactionChangesNothing() throws Exception {
		Path data = dataFile(dir, "services/s4_parts.mql");
		// The LOCK inside a READONLY transaction makes the whole request throw. Only the text left
		// in lastAnswer is checked, not the exception.
		assertThrows(Exception.class, () -> ipml(open(data), "START TRANSACTION READONLY;\n" + lock("Part1") + "ROLLBACK;"));
		assertTrue(TestSupport.lastAnswer.contains("Update is not allowed in a read-only transaction"),
				TestSupport.lastAnswer);
		assertEquals("", reservedBy(data, 1));
	}

	@Test
	void stopsAtTheFirstFailingCommandByDefault() throws Exception {
		Path data = dataFile(dir, "services/s4_parts.mql");
		Context ctx = open(data);
		// Without ON ERROR, the failing search ends the request, so the Part2 lock never runs.
		assertThrows(Exception.class, () -> ipml(ctx,
				"EXECUTE SEARCH FROM Class \"NoSuchClass\" a SELECT a.physicalid WHERE a.V_Name = 'x';\n" + lock("Part2")));
		String answer = TestSupport.lastAnswer;
		assertEquals(List.of("PLM_SystemPb"), errorCodes(answer), answer);
		// Even a stopped request answers with a complete data stream.
		assertTrue(answer.trim().endsWith("</DATASTREAM>"), answer);
		assertEquals("", reservedBy(data, 2));
	}

	@Test
	void refusesATransactionWhoseActionIsNoChangeAndLeavesNoTransactionOpen() throws Exception {
		Path data = dataFile(dir, "services/s4_parts.mql");
		Context ctx = open(data);
		// An ACTION that names pid(4), which is not a Change object, is refused with a
		// MatrixException before any lock runs.
		MatrixException e = assertThrows(MatrixException.class, () -> ipml(ctx,
				"START TRANSACTION ACTION '" + pid(4) + "' COMMENT 'fix';\n" + lock("Part1") + "COMMIT;"));
		assertTrue(e.getMessage().contains(pid(4) + " is not a Change object"), e.getMessage());
		// The refused START TRANSACTION must leave no transaction open on the context.
		assertFalse(ctx.isTransactionActive());
		assertEquals("", reservedBy(data, 1));
	}

	@Test
	void refusesWhatIsNotAnIPMLRequest() throws Exception {
		Path data = dataFile(dir, "services/s4_parts.mql");
		Context ctx = open(data);
		// Each request is malformed in its own way: a command without its semicolon, a lone
		// COMMIT, ON ERROR IGNORE, a second START TRANSACTION, an unknown verb, a label without
		// quotes and no SELECT, and a string that is never closed.
		for (String request : new String[] { lock("Part1").trim().replace(";", ""), "COMMIT;", "ON ERROR IGNORE;",
				"START TRANSACTION; START TRANSACTION;", "DROP Part1;", "EXECUTE LABEL x LOCK FROM Class \"VPMReference\";",
				"EXECUTE LOCK FROM Class \"VPMReference\" a WHERE a.V_Name = 'Part1;" }) {
			MatrixException e = assertThrows(MatrixException.class, () -> ipml(ctx, request), request);
			// Every refusal has a message starting with IPML: and still produces a Failed global
			// report.
			assertTrue(e.getMessage().startsWith("IPML:"), request + ": " + e.getMessage());
			assertTrue(TestSupport.lastAnswer.contains("<GLOBALREPORT Status=\"Failed\""), TestSupport.lastAnswer);
		}
		// A request that holds only a comment runs nothing and succeeds.
		assertTrue(ipml(ctx, "-- nothing to run\n").contains("<GLOBALREPORT Status=\"Succeeded\">"), TestSupport.lastAnswer);
		assertEquals("", reservedBy(data, 1));
	}
}

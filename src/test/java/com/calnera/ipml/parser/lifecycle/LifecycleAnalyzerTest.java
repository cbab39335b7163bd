/*
 * Runs the lifecycle commands through IPML requests on a fresh copy of services/s4_parts.mql, then
 * reads the stored result through a new context. run copies the data file into the data field,
 * runs the request and returns TestSupport.lastAnswer. stored reads from that same file, so a test
 * calls run first. When ipml throws, run passes the exception on, and tests that expect a failure
 * read lastAnswer afterwards.
 */
package com.calnera.ipml.parser.lifecycle;

import static com.calnera.TestSupport.att;
import static com.calnera.TestSupport.dataFile;
import static com.calnera.TestSupport.info;
import static com.calnera.TestSupport.ipml;
import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.pid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

/**
 * The IPML lifecycle commands (LifecycleAnalyzer → LifecycleStatement) from IPMLParser.parse: LOCK / UNLOCK,
 * CHANGEMATURITY, TRANSFEROWNERSHIP / ADDOWNERSHIP / REMOVEOWNERSHIP.
 */
class LifecycleAnalyzerTest {

	@TempDir
	Path dir;

	/**
	 * Gives the tail that most commands share: it picks the VPMReference by V_Name and ends the
	 * command with a semicolon and a newline.
	 */
	private static String on(String name) {
		return " FROM Class \"VPMReference\" a SELECT a.physicalid WHERE a.V_Name = '" + name + "';\n";
	}

	/**
	 * Each call replaces data with a new copy, so a second run in one test starts from the
	 * untouched data set again.
	 */
	private String run(String request) throws Exception {
		data = dataFile(dir, "services/s4_parts.mql");
		ipml(open(data), request);
		return TestSupport.lastAnswer;
	}

	/**
	 * Set only by run. stored reads it, so stored gives a null path until run has been called.
	 */
	private Path data;

	/**
	 * Opens a new context on the last data file run used and reads select of pid(n). It therefore
	 * sees only what the request left stored.
	 */
	private String stored(int n, String select) throws Exception {
		return info(open(data), pid(n), select);
	}

	@Test
	void locksAndUnlocks() throws Exception {
		// LOCK ('someone') locks on behalf of the named user. The UNLOCK undoes the Part5 lock.
		// Each command gives one record, so pid(5) appears twice.
		String answer = run("EXECUTE LOCK" + on("Part1") + "EXECUTE LOCK ('someone')" + on("Part3")
				+ "EXECUTE LOCK" + on("Part5") + "EXECUTE UNLOCK" + on("Part5"));
		assertEquals(List.of(pid(1), pid(3), pid(5), pid(5)), att(answer, "physicalid"), answer);
		assertEquals("creator", stored(1, "reservedby"));
		assertEquals("someone", stored(3, "reservedby"));
		assertEquals("", stored(5, "reservedby"));
	}

	@Test
	void refusesAnObjectGivenWithAStaleStamp() throws Exception {
		// The %s slot takes the stamp given for pid(3), and FOREACH picks the object through
		// AuthoringToken instead of a WHERE clause.
		String token = " FROM Class \"VPMReference\" a SELECT a.physicalid FOREACH a.AuthoringToken('" + pid(3) + "', '%s');\n";
		String answer = run("ON ERROR CONTINUE;\nEXECUTE LOCK" + String.format(token, "0BS0LETE") + "EXECUTE LOCK ('someone')"
				+ String.format(token, "3a3a3a3a"));
		// The stamp 0BS0LETE is refused with MistmatchedCEStamp. Under ON ERROR CONTINUE the
		// second LOCK still runs and leaves pid(3) locked by someone.
		assertTrue(answer.contains("ErrorCode=\"MistmatchedCEStamp\""), answer);
		assertEquals("someone", stored(3, "reservedby"));
	}

	@Test
	void unlockingAnObjectThatIsNotLockedIsOnlyAWarning() throws Exception {
		String answer = run("EXECUTE UNLOCK" + on("Part1") + "EXECUTE LOCK" + on("Part3"));
		// Unlocking Part1, which has no lock, is a Succeeded warning and not a failure. The
		// request goes on to lock Part3 without needing ON ERROR CONTINUE.
		assertTrue(answer.contains("Status=\"Succeeded\" Severity=\"Warning\" ErrorCode=\"PLM_NotLockedObject\""), answer);
		assertEquals("", stored(1, "reservedby"));
		assertEquals("creator", stored(3, "reservedby"));
	}

	@Test
	void changesTheMaturity() throws Exception {
		// Part1 is promoted twice and ends RELEASED. Part3 is promoted and then demoted, so it is
		// back to IN_WORK.
		String answer = run("EXECUTE CHANGEMATURITY PROMOTE" + on("Part1") + "EXECUTE CHANGEMATURITY PROMOTE" + on("Part1")
				+ "EXECUTE CHANGEMATURITY PROMOTE" + on("Part3") + "EXECUTE CHANGEMATURITY DEMOTE" + on("Part3"));
		assertEquals(4, att(answer, "physicalid").size(), answer);
		assertEquals("RELEASED", stored(1, "current"));
		assertEquals("IN_WORK", stored(3, "current"));
	}

	@Test
	void aPromoteFromTheLastStateIsReportedAsSuch() throws Exception {
		String answer = run("ON ERROR CONTINUE;\n" + "EXECUTE CHANGEMATURITY PROMOTE" + on("Part1") + "EXECUTE CHANGEMATURITY PROMOTE"
				+ on("Part1") + "EXECUTE LABEL 'last' CHANGEMATURITY PROMOTE" + on("Part1"));
		// The search starts at the data set labelled last, so the two earlier promotes that
		// succeeded can't match.
		String last = answer.substring(answer.indexOf("<DATASET Label=\"last\">"));
		assertTrue(last.contains("<RECORDREPORT Status=\"Failed\" Severity=\"Limited\" ErrorCode=\"PLM_MaturityFinalState\""), answer);
		assertEquals("RELEASED", stored(1, "current"));
	}

	@Test
	void aDemoteFromTheFirstStateFailsAndStopsTheRequest() throws Exception {
		// The demote of Part1 from IN_WORK fails and ends the request, so the promote of Part3
		// never runs.
		assertThrows(Exception.class, () -> run("EXECUTE CHANGEMATURITY DEMOTE" + on("Part1")
				+ "EXECUTE CHANGEMATURITY PROMOTE" + on("Part3")));
		assertTrue(TestSupport.lastAnswer.contains("Status=\"Failed\""), TestSupport.lastAnswer);
		assertEquals("IN_WORK", stored(1, "current"));
		assertEquals("IN_WORK", stored(3, "current"));
	}

	@Test
	void transfersTheOwnership() throws Exception {
		// For Part3, NULL in the organization position keeps Company and only the project changes
		// to Std3. The third command targets the PLMInstance connection pid(21) through FOREACH
		// with an empty stamp.
		run("EXECUTE TRANSFEROWNERSHIP ('Company2', 'Std2', NULL)" + on("Part1")
				+ "EXECUTE TRANSFEROWNERSHIP (NULL, 'Std3', NULL)" + on("Part3")
				+ "EXECUTE TRANSFEROWNERSHIP ('Company4', 'Std4', NULL) FROM RelationClass \"PLMInstance\" r SELECT r.physicalid"
				+ " FOREACH r.AuthoringToken('" + pid(21) + "', '');");
		assertEquals("Company2 Std2", stored(1, "organization") + " " + stored(1, "project"));
		assertEquals("Company Std3", stored(3, "organization") + " " + stored(3, "project"));
		// The connection's organization and project are printed with the dump separator, a comma.
		assertEquals("Company4,Std4", TestSupport.mql(open(data), "print connection $1 select organization project dump $2",
				pid(21), ","));
	}

	@Test
	void addsAndRemovesOwnerships() throws Exception {
		// ADDOWNERSHIP takes groups of four values and REMOVEOWNERSHIP groups of three. The Class
		// group names pid(4), the object whose ownership Part5 inherits. Removing an ownership
		// that Part3 doesn't have leaves it empty without failing the request.
		run("EXECUTE ADDOWNERSHIP ('Company', 'Design', 'Multiple', 'read'), ('Company', 'Other', 'Multiple', 'all')"
				+ on("Part1") + "EXECUTE ADDOWNERSHIP ('Class', '" + pid(4) + "', 'Inherited', 'read')" + on("Part5")
				+ "EXECUTE REMOVEOWNERSHIP ('Company', 'Other', 'Multiple')" + on("Part2")
				+ "EXECUTE REMOVEOWNERSHIP ('Company', 'Nowhere', 'Multiple')" + on("Part3"));
		// Each stored ownership keeps the first three values of its group, joined by |, and the
		// groups are separated by commas. The access value of the group is not part of it.
		assertEquals("Company|Design|Multiple,Company|Other|Multiple", stored(1, "ownership"));
		// an ownership inherited from another object
		assertEquals(stored(4, "id") + "|Inherited", stored(5, "ownership"));
		assertEquals("", stored(2, "ownership"));
		assertEquals("", stored(3, "ownership"));
	}

	@Test
	void refusesOwnershipArgumentsThatAreNotWholeGroups() throws Exception {
		// Three values for ADDOWNERSHIP are not a whole group, so the request throws with
		// OperationError.
		assertThrows(Exception.class, () -> run("EXECUTE ADDOWNERSHIP ('Company', 'Design', 'Multiple')" + on("Part1")));
		assertTrue(TestSupport.lastAnswer.contains("ErrorCode=\"OperationError\""), TestSupport.lastAnswer);
		assertThrows(Exception.class, () -> run("EXECUTE REMOVEOWNERSHIP ('Company', 'Other')" + on("Part2")));
		assertTrue(TestSupport.lastAnswer.contains("ErrorCode=\"OperationError\""), TestSupport.lastAnswer);
		// The refused REMOVEOWNERSHIP left the ownership that Part2 has in the data set in place.
		assertEquals("Company|Other|Multiple", stored(2, "ownership"));
	}
}

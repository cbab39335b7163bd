/*
 * Runs IPML GET requests through ipml on a context opened from s4_parts.mql and reads the selected
 * attributes of each answer back with att, in answer order. SNAPSHOT and ITERATION query a class,
 * MINORS starts from one physical id, and EVENTMONITOR lists the events a named monitor holds.
 * Each test opens its own context under the per-test temporary directory, so no test sees
 * another's changes.
 */
package com.calnera.ipml.parser.get;

import static com.calnera.TestSupport.att;
import static com.calnera.TestSupport.ipml;
import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.pid;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import matrix.db.Context;

/** IPML GET (GetAnalyzer → GetStatement SNAPSHOT / ITERATION / MINORS / EVENTMONITOR) from IPMLParser.parse. */
class GetAnalyzerTest {

	/**
	 * JUnit gives each test a fresh directory, which open receives with the data file name.
	 */
	@TempDir
	Path dir;

	@Test
	void getsTheSnapshotsOfAClassFromTheArchiveVault() throws Exception {
		Context ctx = open(dir, "s4_parts.mql");
		String answer = ipml(ctx,
				"EXECUTE GET SNAPSHOT FROM Class \"VPMReference\" a SELECT a.physicalid WHERE a.V_Name LIKE 'Part*';");
		// Only the two snapshots whose V_Name starts with Part come back, pid(11) before pid(12).
		assertEquals(List.of(pid(11), pid(12)), att(answer, "physicalid"), answer);
		answer = ipml(ctx, "EXECUTE GET ITERATION FROM Class \"VPMReference\" a SELECT a.physicalid, a.revision"
				+ " WHERE a.V_Name != 'Part3' ORDER_BY a.physicalid DESC;");
		// DESC on physicalid reverses the previous order, so pid(12) comes first, and the !=
		// filter drops any iteration named Part3.
		assertEquals(List.of(pid(12), pid(11)), att(answer, "physicalid"), answer);
		assertEquals(List.of("A.1", "A.1"), att(answer, "revision"), answer);
	}

	@Test
	void ordersByAnAttributeThroughItsAlias() throws Exception {
		Context ctx = open(dir, "s4_parts.mql");
		String answer = ipml(ctx, "EXECUTE GET ITERATION FROM Class \"VPMReference\" a SELECT a.physicalid, a.V_Name ORDER_BY a.V_Name DESC;");
		// The sort key is reached through alias a, so V_Name descending puts Part2 ahead of Part1.
		assertEquals(List.of("Part2", "Part1"), att(answer, "V_Name"), answer);
	}

	@Test
	void getsTheMinorVersionsOfAFamily() throws Exception {
		Context ctx = open(dir, "s4_parts.mql");
		// FROM names the family by its quoted physical id, and its SELECT lists plain selectables
		// with no alias.
		String answer = ipml(ctx, "EXECUTE GET MINORS FROM '" + pid(1) + "' SELECT physicalid, revision;");
		// the snapshot of the family (archive vault) is none of them
		assertEquals(List.of(pid(1), pid(6)), att(answer, "physicalid"), answer);
		// The revisions line up with the ids: pid(1) has A and pid(6) has A.2.
		assertEquals(List.of("A", "A.2"), att(answer, "revision"), answer);
	}

	@Test
	void getsTheEventsOfAnEventMonitor() throws Exception {
		Context ctx = open(dir, "s4_parts.mql");
		String answer = ipml(ctx, "EXECUTE GET EVENTMONITOR SELECT Eventselectables('physicalid', 'eventdate')"
				+ " MONITORNAME 'mon' EVENTNAME 'DELETED_BO';");
		// The DELETED_BO events of monitor mon are those of pid(7) and pid(8), in that order.
		assertEquals(List.of(pid(7), pid(8)), att(answer, "physicalid"), answer);
		// event dates in seconds since the epoch: the second event is 10 minutes after the first
		List<String> dates = att(answer, "eventdate");
		assertEquals(600, Long.parseLong(dates.get(1)) - Long.parseLong(dates.get(0)), answer);
		// a monitor of created objects only has none of these
		answer = ipml(ctx, "EXECUTE GET EVENTMONITOR SELECT Eventselectables('physicalid') MONITORNAME 'mon' EVENTNAME 'DELETED_REL';");
		// A monitor without events of the asked kind gives an empty list rather than an error.
		assertEquals(List.of(), att(answer, "physicalid"), answer);
	}
}

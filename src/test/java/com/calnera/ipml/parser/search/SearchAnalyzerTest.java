/*
 * Runs IPML SEARCH requests on a context opened from s4_parts.mql and reads the selected columns
 * back with att, in answer order. The tests cover WHERE operators and grouping, case sensitivity,
 * relation ends, FOREACH lists, and the refusal of searches without WHERE. The environment
 * variable set in the last test changes behaviour on that same context.
 */
package com.calnera.ipml.parser.search;

import static com.calnera.TestSupport.att;
import static com.calnera.TestSupport.errorCodes;
import static com.calnera.TestSupport.ipml;
import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.pid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.Context;

/** IPML SEARCH (SearchAnalyzer → SearchStatement, standard implementation) from IPMLParser.parse. */
class SearchAnalyzerTest {

	@TempDir
	Path dir;

	@Test
	void findsTheObjectsOfAClassThatTheWhereClauseSelects() throws Exception {
		Context ctx = open(dir, "s4_parts.mql");
		// LIKE uses * as a wildcard, and the != on Part3 removes one match. ORDER_BY V_Name DESC
		// then gives Part5, Part2, Part1.
		String answer = ipml(ctx, "EXECUTE SEARCH FROM Class \"VPMReference\" a SELECT a.physicalid, a.V_Name"
				+ " WHERE a.V_Name LIKE 'Part*' AND a.V_Name != 'Part3' ORDER_BY a.V_Name DESC;");
		// the snapshots in the archive vault are no answers of a search
		assertEquals(List.of(pid(5), pid(2), pid(1)), att(answer, "physicalid"), answer);
		assertEquals(List.of("Part5", "Part2", "Part1"), att(answer, "V_Name"), answer);
	}

	@Test
	void appliesTheOperatorsAndTheCaseOfTheWhereClause() throws Exception {
		Context ctx = open(dir, "s4_parts.mql");
		String answer = ipml(ctx, "EXECUTE SEARCH FROM Class \"VPMReference\" a SELECT a.physicalid, a.current"
				+ " WHERE a.current = 'IN_WORK' AND (a.V_Name = 'Part1' OR a.V_Name IN ['Part3', 'Other']);");
		// Parentheses group the OR, so each result is IN_WORK and matches one of the V_Name tests.
		assertEquals(List.of(pid(1), pid(3), pid(4)), att(answer, "physicalid"), answer);
		assertEquals(List.of("IN_WORK", "IN_WORK", "IN_WORK"), att(answer, "current"), answer);
		// values compare case-sensitively unless CASE_INSENSITIVE says otherwise
		String search = "EXECUTE SEARCH FROM Class \"VPMReference\" a SELECT a.physicalid WHERE a.V_Name = 'part1'";
		// The default comparison is case-sensitive, so part1 matches nothing. With
		// CASE_INSENSITIVE the same search finds pid(1).
		assertEquals(List.of(), att(ipml(ctx, search + ";"), "physicalid"));
		assertEquals(List.of(pid(1)), att(ipml(ctx, search + " CASE_INSENSITIVE;"), "physicalid"));
	}

	@Test
	void findsTheConnectionsOfARelationClassWithTheirEnds() throws Exception {
		Context ctx = open(dir, "s4_parts.mql");
		// r.from and r.to reach the two ends of each connection, and the answer columns are named
		// from.physicalid and to.physicalid.
		String answer = ipml(ctx, "EXECUTE SEARCH FROM RelationClass \"PLMInstance\" r SELECT r.physicalid, r.from.physicalid,"
				+ " r.to.physicalid WHERE r.to.physicalid = '" + pid(3) + "';");
		assertEquals(List.of(pid(21)), att(answer, "physicalid"), answer);
		assertEquals(List.of(pid(1)), att(answer, "from.physicalid"), answer);
		assertEquals(List.of(pid(3)), att(answer, "to.physicalid"), answer);
	}

	@Test
	void returnsTheObjectsThatForeachNames() throws Exception {
		Context ctx = open(dir, "s4_parts.mql");
		String answer = ipml(ctx, "EXECUTE SEARCH FROM Class \"VPMReference\" a SELECT a.physicalid FOREACH '" + pid(4)
				+ "', '" + pid(2) + "';");
		// Records follow the order in which FOREACH names them, pid(4) before pid(2).
		assertEquals(List.of(pid(4), pid(2)), att(answer, "physicalid"), answer);
	}

	@Test
	void refusesASearchWithoutWhereClauseUnlessIrrelevantSearchesAreAccepted() throws Exception {
		Context ctx = open(dir, "s4_parts.mql");
		String search = "EXECUTE SEARCH FROM Class \"VPMReference\" a SELECT a.physicalid ORDER_BY a.physicalid;";
		// A search with ORDER_BY but no WHERE clause is refused with PLM_IrrelevantSearch2.
		assertThrows(Exception.class, () -> ipml(ctx, search));
		assertEquals(List.of("PLM_IrrelevantSearch2"), errorCodes(TestSupport.lastAnswer));

		// Setting MX_ACCEPT_IRRELEVANT_SEARCHES to true lifts that refusal for the same context.
		TestSupport.mql(ctx, "set env global MX_ACCEPT_IRRELEVANT_SEARCHES true");
		String answer = ipml(ctx, search);
		// All six live VPMReference objects come back in physicalid order, without the snapshots
		// pid(11) and pid(12).
		assertEquals(List.of(pid(1), pid(2), pid(3), pid(4), pid(5), pid(6)), att(answer, "physicalid"), answer);
	}
}

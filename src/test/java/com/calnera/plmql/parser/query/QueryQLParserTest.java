/*
 * Runs PLMQL text through QueryQLParser.parse against one s1_query.mql store, opened once for the
 * whole class, and reads attribute values out of the XML answer. The tests cover the plain object
 * query, the history query on PLMHistoryEvent and the workspace-mapping query on PLMWspMapping.
 * They also cover the rules behind them: SELECT * as a count, refusal of a query without a WHERE
 * clause unless an environment flag allows it, refusal of sorting over several types, syntax
 * errors as failed reports, and keys the history query cannot search on. Because the store is
 * shared, the test that sets the flag resets it in finally.
 */
package com.calnera.plmql.parser.query;

import static com.calnera.TestSupport.groups;
import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.plmid;
import static com.calnera.TestSupport.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import matrix.db.Context;
import matrix.db.Environment;

/**
 * The PLMQL query (QueryDriver → VPLMQuery), the history query (class HistoryQuery) and the workspace-mapping query
 * (class WorkspaceMappingQuery), all from QueryQLParser.parse(ctx, in, out), and the rules they rest on.
 */
class QueryQLParserTest {

	@TempDir
	static Path dir;

	/**
	 * Shared by every test, so an Environment value set on it stays for later tests unless reset.
	 */
	static Context ctx;

	@BeforeAll
	static void connect() throws Exception {
		ctx = open(dir, "s1_query.mql");
	}

	private static String query(String plmql) throws Exception {
		return run(ctx, QueryQLParser::parse, plmql);
	}

	/** The values of one attribute in the answer, in order. */
	private static List<String> values(String answer, String name) {
		// Group 1 gives each value in answer order; a name absent from the answer gives an empty
		// list, which several tests assert.
		return groups(answer, "<VAL NAME=\"" + name + "\" >([^<]*)</VAL>");
	}

	/**
	 * Physical id the tests use as the history target and expect back as a mapped workspace
	 * object, so the data file must hold it.
	 */
	private static final String WHEEL = "AA000000000000000000000000000001";

	// ------------------------------------------------------------------ the three queries
	@Test
	void queryReturnsTheAttributesOfTheObjectsTheWhereClauseKeeps() throws Exception {
		String out = query("SELECT T0.V_Name, T0.V_description FROM VPMReference T0 WHERE T0.V_Name == 'Wheel';");
		assertEquals(List.of("Wheel"), values(out, "V_Name"), out);
		assertEquals(List.of("front wheel"), values(out, "V_description"), out);
		assertTrue(out.contains("<GLOBALREPORT STATUS=\"Succeeded\""), out);
	}

	@Test
	void historyQueryReturnsTheEventsOfTheObject() throws Exception {
		String out = query("SELECT H.CompPLMID, H.ActionID, H.User, H.EventID FROM PLMHistoryEvent H WHERE H.CompPLMID == "
				+ plmid(WHEEL, "PLMCORE/VPMReference") + ";");
		// The CompPLMID in the answer must equal the PLMID of the WHERE clause exactly, type part
		// included.
		assertEquals(List.of(plmid(WHEEL, "PLMCORE/VPMReference")), values(out, "CompPLMID"), out);
		assertEquals(List.of(plmid("CA000000000000000000000000000001", "PLMCORE/ChangeAction")), values(out, "ActionID"), out);
		assertEquals(List.of("alice"), values(out, "User"), out);
		assertEquals(List.of("EE000000000000000000000000000001"), values(out, "EventID"), out);
		assertTrue(out.contains("STATUS=\"Succeeded\""), out);
	}

	@Test
	void historyQueryByActionAndObjectReturnsTheEventsOfThatObject() throws Exception {
		// CompPLMID is not selected: the events are still kept by their target
		String out = query("SELECT H.User FROM PLMHistoryEvent H WHERE H.ActionID == " + plmid("CA000000000000000000000000000001", "PLMCORE/ChangeAction")
				+ " AND H.CompPLMID == " + plmid(WHEEL, "PLMCORE/VPMReference") + ";");
		assertEquals(List.of("alice"), values(out, "User"), out);
		assertTrue(out.contains("STATUS=\"Succeeded\""), out);
	}

	@Test
	void workspaceMappingQueryReturnsTheEntriesOfTheWorkspace() throws Exception {
		String out = query("SELECT M.physicalidobject, M.status FROM PLMWspMapping M WHERE M.physicalidworkspace == '00000000000000000000000000000W01';");
		// The answer gives x'...' literals though the WHERE clause gave the workspace id as a
		// quoted string, and typeobject comes back though it is not selected.
		assertEquals(List.of("x'" + WHEEL + "'", "x'AA000000000000000000000000000002'"), values(out, "physicalidobject"), out);
		assertEquals(List.of("PLMCORE/VPMReference", "PLMCORE/VPMReference"), values(out, "typeobject"), out);
		assertEquals(List.of("1", "2"), values(out, "status"), out);
		assertTrue(out.contains("STATUS=\"Succeeded\""), out);
	}

	// ------------------------------------------------------------------ rules they rest on
	@Test
	void selectStarCountsTheObjectsOfTheType() throws Exception {
		// With ~= and '*e*' as a pattern, a count of 2 is expected, the same two names the
		// no-WHERE test lists.
		String out = query("SELECT * FROM VPMReference T0 WHERE T0.V_Name ~= '*e*';");
		assertTrue(out.contains("COUNT"), out);
		// (?s) lets .* cross line breaks, so this only asks for a >2< somewhere after COUNT.
		assertTrue(out.matches("(?s).*COUNT.*>2<.*"), out);
	}

	@Test
	void aQueryWithoutWhereClauseIsRefusedUnlessIrrelevantSearchesAreAccepted() throws Exception {
		String out = query("SELECT T0.V_Name FROM VPMReference T0;");
		assertTrue(out.contains("STATUS=\"Failed\"") && out.contains("PLM_IrrelevantSearch2"), out);
		// The refused query still answers, with the failed report and no values at all.
		assertEquals(List.of(), values(out, "V_Name"), out);

		// Set on the shared context; the finally puts FALSE back even if the query throws, so
		// later tests still see the refusal.
		Environment.setValue(ctx, "MX_ACCEPT_IRRELEVANT_SEARCHES", "TRUE");
		try {
			out = query("SELECT T0.V_Name FROM VPMReference T0;");
		} finally {
			Environment.setValue(ctx, "MX_ACCEPT_IRRELEVANT_SEARCHES", "FALSE");
		}
		// Sorted before comparing because the query does not fix the order of its records.
		assertEquals(List.of("Axle", "Wheel"), values(out, "V_Name").stream().sorted().toList(), out);
	}

	@Test
	void sortingAQueryOnSeveralTypesIsRefused() throws Exception {
		// The FROM names two types and an ORDER BY is added; the WHERE clause alone is a valid
		// one, so the refusal comes from the sort.
		String out = query("SELECT T0.V_Name FROM VPMReference T0, PLMCoreReference T1 WHERE T0.V_Name == 'Wheel' ORDER BY T0.V_Name;");
		assertTrue(out.contains("STATUS=\"Failed\"") && out.contains("Sort in not supported"), out);
	}

	@Test
	void aSyntaxErrorIsAnsweredAsAFailedReport() throws Exception {
		String out = query("SELECT T0.V_Name FROM VPMReference WHERE;");
		assertTrue(out.contains("STATUS=\"Failed\" SEVERITY=\"FATAL\""), out);
		// Even the fatal report must close its SELECTRESULT element; the trimmed check allows
		// trailing whitespace.
		assertTrue(out.endsWith("</SELECTRESULT>") || out.trim().endsWith("</SELECTRESULT>"), out);
	}

	@Test
	void historyQueryOnAnUnknownKeyFails() throws Exception {
		// EventID is an answer of the history query, no key it can search on
		String out = query("SELECT H.User FROM PLMHistoryEvent H WHERE H.EventID == " + plmid(WHEEL, "PLMCORE/VPMReference") + ";");
		assertTrue(out.contains("InvalidWhereClause") && out.contains("STATUS=\"Failed\""), out);
		// No event value may leak into the failed answer.
		assertFalse(out.contains(">alice<"), out);
	}

	@Test
	void workspaceMappingQueryByObjectReturnsOnlyThatObjectsEntry() throws Exception {
		String out = query("SELECT M.physicalidobject, M.physicalidworkspace FROM PLMWspMapping M WHERE M.physicalidobject == '" + WHEEL + "';");
		// A query by object keeps only that object's entry and gives its workspace id as an x'...'
		// literal.
		assertEquals(List.of("x'" + WHEEL + "'"), values(out, "physicalidobject"), out);
		assertEquals(List.of("x'00000000000000000000000000000W01'"), values(out, "physicalidworkspace"), out);
	}
}

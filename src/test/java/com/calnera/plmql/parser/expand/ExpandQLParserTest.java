/*
 * Tests the EXPAND statement through ExpandQLParser.parse over a product structure loaded from
 * s1_product.mql once for the whole class. Every test expands from the Car root, optionally with a
 * level count, an attribute filter or a path root, and checks the V_Name values in the order they
 * appear in the answer. The expand helper closes over the browse listeners so the parse call fits
 * the three-argument form run expects; one test records what those listeners see. The database is
 * shared by all tests, so none of them may change it.
 */
package com.calnera.plmql.parser.expand;

import static com.calnera.TestSupport.groups;
import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.plmid;
import static com.calnera.TestSupport.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.event.BrowseBusinessObjectListener;
import com.calnera.event.BrowseRelationshipListener;
import com.calnera.event.EventListener;

import matrix.db.Context;

/** Expand from ExpandQLParser.parse, with the browse listeners, and the rules it rests on. */
class ExpandQLParserTest {

	@TempDir
	static Path dir;

	static Context ctx;

	@BeforeAll
	static void connect() throws Exception {
		ctx = open(dir, "s1_product.mql");
	}

	/**
	 * The root of every expand except the missing-root test.
	 */
	static final String CAR = plmid("AA000000000000000000000000000001", "PLMCORE/PLMCoreReference");

	/**
	 * T0 selects references and T1 instances, so both kinds of object appear in the answer.
	 */
	static final String FROM = " FROM PLMCORE/PLMCoreReference T0, PLMCORE/PLMCoreInstance T1 FROM_ROOTS [" + CAR + "]";

	/**
	 * Collects the V_Name values in answer order, so a list like Car, Wheel.1, Wheel reads as
	 * root, instance, then the child reference.
	 */
	private static List<String> names(String answer) {
		return groups(answer, "<VAL NAME=\"V_Name\">([^<]*)</VAL>");
	}

	/**
	 * The lambda adapts the four-argument parse to run's three-argument callback by capturing the
	 * listeners.
	 */
	private static String expand(String plmql, EventListener... listeners) throws Exception {
		return run(ctx, (c, in, out) -> ExpandQLParser.parse(c, in, out, listeners), plmql);
	}

	@Test
	void expandsOneLevelOfTheStructure() throws Exception {
		String out = expand("EXPAND T0.V_Name, T1.V_Name" + FROM + " LEVELS = 1;");
		// One level reaches the Car's instance Wheel.1 and the Wheel reference it points to,
		// nothing deeper.
		assertEquals(List.of("Car", "Wheel.1", "Wheel"), names(out), out);
		assertTrue(out.contains("<PLMID>" + plmid("BB000000000000000000000000000001", "PLMCORE/PLMCoreInstance") + "</PLMID>"), out);
		assertTrue(out.contains("STATUS=\"SUCCEEDED\""), out);
	}

	@Test
	void expandsSeveralLevelsAndTheAttributeFilterPrunesThem() throws Exception {
		String out = expand("EXPAND T0.V_Name, T1.V_Name" + FROM + " LEVELS = 2;");
		assertEquals(List.of("Car", "Wheel.1", "Wheel", "Bolt.1", "Bolt"), names(out), out);
		assertTrue(out.contains("<PLMID>" + plmid("AA000000000000000000000000000003", "PLMCORE/PLMCoreReference") + "</PLMID>"), out);
		// With no LEVELS the names equal the two-level expand, so two levels already cover the
		// whole structure.
		assertEquals(names(out), names(expand("EXPAND T0.V_Name, T1.V_Name" + FROM + ";")));

		// Filtering out the Bolt reference also drops its instance Bolt.1, leaving the one-level
		// result.
		out = expand("EXPAND T0.V_Name, T1.V_Name" + FROM + " ATTRIBUTE_FILTER T0.V_Name <> 'Bolt' LEVELS = 2;");
		assertEquals(List.of("Car", "Wheel.1", "Wheel"), names(out), out);
		assertTrue(out.contains("STATUS=\"SUCCEEDED\""), out);
	}

	@Test
	void eachClassIsDefinedOnceThoughItsAttributesAreNotTogether() throws Exception {
		// physicalid is asked for T0 after a T1 column, yet each class header is expected once, in
		// first-use order.
		String out = expand("EXPAND T0.V_Name, T1.V_Name, T0.physicalid" + FROM + " LEVELS = 1;");
		assertEquals(List.of("PLMCORE/PLMCoreReference", "PLMCORE/PLMCoreInstance"), groups(out, "<CLASS TYPE=\"([^\"]*)\">"), out);
	}

	@Test
	void browseListenersSeeTheExpandedObjectsAndInstances() throws Exception {
		List<String> seen = new ArrayList<>();
		// Both listeners append to the same list, so its order shows the event order: the root,
		// the instance, then the child.
		BrowseBusinessObjectListener bos = e -> seen.add("bus " + e.getContent().getName());
		BrowseRelationshipListener rels = e -> seen.add("rel " + e.getContent().getTypeName());
		String out = expand("EXPAND T0.V_Name" + FROM + " LEVELS = 1;", bos, rels);
		assertEquals(List.of("bus Car", "rel PLMCoreInstance", "bus Wheel"), seen, out);
	}

	@Test
	void onlyTheTypesOfTheFromClauseAreExpanded() throws Exception {
		// With only the reference type in FROM no instances are followed, so only the root comes
		// back.
		String out = expand("EXPAND T0.V_Name FROM PLMCORE/PLMCoreReference T0 FROM_ROOTS [" + CAR + "] LEVELS = 1;");
		assertEquals(List.of("Car"), names(out), out);
		assertTrue(out.contains("STATUS=\"SUCCEEDED\""), out);
	}

	@Test
	void aPathRootIsExpandedUnderItsPath() throws Exception {
		// The path lists Car, its instance and Wheel; one level from the path end reaches Bolt,
		// and the answer still carries the path's own objects first.
		String path = "PLMIDv1([" + CAR + ", " + plmid("BB000000000000000000000000000001", "PLMCORE/PLMCoreInstance") + ", "
				+ plmid("AA000000000000000000000000000002", "PLMCORE/PLMCoreReference") + "])";
		String out = expand("EXPAND T0.V_Name, T1.V_Name FROM PLMCORE/PLMCoreReference T0, PLMCORE/PLMCoreInstance T1 FROM_ROOTS [" + path
				+ "] LEVELS = 1;");
		assertEquals(List.of("Car", "Wheel.1", "Wheel", "Bolt.1", "Bolt"), names(out), out);
		assertTrue(out.contains("STATUS=\"SUCCEEDED\""), out);
	}

	@Test
	void aRootThatIsNotInTheDatabaseFailsTheExpand() throws Exception {
		// An id absent from the database fails the expand with a message naming it and returns no
		// objects.
		String out = expand("EXPAND T0.V_Name FROM PLMCORE/PLMCoreReference T0, PLMCORE/PLMCoreInstance T1 FROM_ROOTS ["
				+ plmid("AA000000000000000000000000000009", "PLMCORE/PLMCoreReference") + "] LEVELS = 1;");
		assertTrue(out.contains("STATUS=\"FAILED\"") && out.contains("AA000000000000000000000000000009 does not exist"), out);
		assertEquals(List.of(), names(out), out);
	}
}

package com.calnera.plmql.parser.expand;

import static com.calnera.plmql.parser.query.Services1TestSupport.plmid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.event.BrowseBusinessObjectListener;
import com.calnera.event.BrowseRelationshipListener;
import com.calnera.event.EventListener;
import com.calnera.plmql.parser.query.Services1TestSupport;

import matrix.db.Context;

/** J5 (expand) from ExpandQLParser.parse, with the browse listeners of J6, and the rules it rests on. */
class ExpandQLParserTest {

	@TempDir
	static Path dir;

	static Context ctx;

	@BeforeAll
	static void connect() throws Exception {
		ctx = Services1TestSupport.open(dir, "s1_product.mql");
	}

	@AfterAll
	static void shutdown() throws Exception {
		Services1TestSupport.close(ctx);
	}

	static final String CAR = plmid("AA000000000000000000000000000001", "PLMCORE/PLMCoreReference");

	static final String FROM = " FROM PLMCORE/PLMCoreReference T0, PLMCORE/PLMCoreInstance T1 FROM_ROOTS [" + CAR + "]";

	private static List<String> names(String answer) {
		List<String> out = new ArrayList<>();
		Matcher m = Pattern.compile("<VAL NAME=\"V_Name\">([^<]*)</VAL>").matcher(answer);
		while (m.find()) {
			out.add(m.group(1));
		}
		return out;
	}

	private static String expand(String plmql, EventListener... listeners) throws Exception {
		return Services1TestSupport.run(ctx, (c, in, out) -> ExpandQLParser.parse(c, in, out, listeners), plmql);
	}

	@Test
	void j5ExpandsOneLevelOfTheStructure() throws Exception {
		String out = expand("EXPAND T0.V_Name, T1.V_Name" + FROM + " LEVELS = 1;");
		assertEquals(List.of("Car", "Wheel.1", "Wheel"), names(out), out);
		assertTrue(out.contains("<PLMID>" + plmid("BB000000000000000000000000000001", "PLMCORE/PLMCoreInstance") + "</PLMID>"), out);
		assertTrue(out.contains("STATUS=\"SUCCEEDED\""), out);
	}

	@Test
	void j5ExpandsSeveralLevelsAndTheAttributeFilterPrunesThem() throws Exception {
		String out = expand("EXPAND T0.V_Name, T1.V_Name" + FROM + " LEVELS = 2;");
		assertEquals(List.of("Car", "Wheel.1", "Wheel", "Bolt.1", "Bolt"), names(out), out);
		assertTrue(out.contains("<PLMID>" + plmid("AA000000000000000000000000000003", "PLMCORE/PLMCoreReference") + "</PLMID>"), out);
		assertEquals(names(out), names(expand("EXPAND T0.V_Name, T1.V_Name" + FROM + ";")));

		out = expand("EXPAND T0.V_Name, T1.V_Name" + FROM + " ATTRIBUTE_FILTER T0.V_Name <> 'Bolt' LEVELS = 2;");
		assertEquals(List.of("Car", "Wheel.1", "Wheel"), names(out), out);
		assertTrue(out.contains("STATUS=\"SUCCEEDED\""), out);
	}

	@Test
	void j6BrowseListenersSeeTheExpandedObjectsAndInstances() throws Exception {
		List<String> seen = new ArrayList<>();
		BrowseBusinessObjectListener bos = e -> seen.add("bus " + e.getContent().getName());
		BrowseRelationshipListener rels = e -> seen.add("rel " + e.getContent().getTypeName());
		String out = expand("EXPAND T0.V_Name" + FROM + " LEVELS = 1;", bos, rels);
		assertEquals(List.of("bus Car", "rel PLMCoreInstance", "bus Wheel"), seen, out);
	}

	@Test
	void onlyTheTypesOfTheFromClauseAreExpanded() throws Exception {
		String out = expand("EXPAND T0.V_Name FROM PLMCORE/PLMCoreReference T0 FROM_ROOTS [" + CAR + "] LEVELS = 1;");
		assertEquals(List.of("Car"), names(out), out);
		assertTrue(out.contains("STATUS=\"SUCCEEDED\""), out);
	}

	@Test
	void aRootThatIsNotInTheDatabaseFailsTheExpand() throws Exception {
		String out = expand("EXPAND T0.V_Name FROM PLMCORE/PLMCoreReference T0, PLMCORE/PLMCoreInstance T1 FROM_ROOTS ["
				+ plmid("AA000000000000000000000000000009", "PLMCORE/PLMCoreReference") + "] LEVELS = 1;");
		assertTrue(out.contains("STATUS=\"FAILED\"") && out.contains("AA000000000000000000000000000009 does not exist"), out);
		assertEquals(List.of(), names(out), out);
	}
}

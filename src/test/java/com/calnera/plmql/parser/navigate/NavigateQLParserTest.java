/*
 * Runs NAVIGATE statements through NavigateQLParser.parse against one context that is opened once
 * for the class from s1_product.mql; the tests only navigate, so they share the same data. Answers
 * are reduced to their ordered V_Name values with a regex. For path checks, the answer is split at
 * each closing PATH tag into per-path name lists that are compared as sets, so the order of paths
 * does not matter. Listeners handed to navigate go to the parser as given, which lets one test
 * record the order of browse and operation events.
 */
package com.calnera.plmql.parser.navigate;

import static com.calnera.TestSupport.groups;
import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.plmid;
import static com.calnera.TestSupport.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.event.BrowseBusinessObjectListener;
import com.calnera.event.BrowseRelationshipListener;
import com.calnera.event.EventListener;
import com.calnera.event.OperationEvent;
import com.calnera.event.OperationListener;

import matrix.db.Context;
import matrix.util.MatrixException;

/** Navigate from NavigateQLParser.parse, with the browse listeners, and the rules it rests on. */
class NavigateQLParserTest {

	@TempDir
	static Path dir;

	/**
	 * Shared by every test in the class.
	 */
	static Context ctx;

	@BeforeAll
	static void connect() throws Exception {
		ctx = open(dir, "s1_product.mql");
	}

	/**
	 * Car is the root of the product structure that most statements start from.
	 */
	static final String CAR = plmid("AA000000000000000000000000000001", "PLMCORE/PLMCoreReference");

	/** The instances Car aggregates, then the references they instantiate. */
	static final String OWNED_THEN_INSTANCE_OF = "ON RELATION(FROM=PLMCORE/PLMCoreReference TO=PLMCORE/PLMCoreInstance THROUGH=POINTEDBY)"
			+ " WITH QUALITY_FILTER (CATEGORY=ISOWNEDBY)"
			+ " THEN RELATION(FROM=PLMCORE/PLMCoreInstance TO=PLMCORE/PLMCoreReference THROUGH=POINTSTO)"
			+ " WITH QUALITY_FILTER (CATEGORY=ISINSTANCEOF)";

	/**
	 * Returns the V_Name values in the order they appear; a value is any text up to the next tag
	 * and may be empty.
	 */
	private static List<String> names(String answer) {
		return groups(answer, "<VAL NAME=\"V_Name\">([^<]*)</VAL>");
	}

	/**
	 * Adapts the parser call to the shape run expects and forwards the listeners unchanged.
	 */
	private static String navigate(String plmql, EventListener... listeners) throws Exception {
		return run(ctx, (c, in, out) -> NavigateQLParser.parse(c, in, out, listeners), plmql);
	}

	@Test
	void navigatesFromTheRootToTheInstancesItOwns() throws Exception {
		// ITER=1 of the single ownership step gives the root's name, then its instance Wheel.1.
		String out = navigate("NAVIGATE T0.V_Name, T1.V_Name FROM PLMCORE/PLMCoreReference T0, PLMCORE/PLMCoreInstance T1 FROM_ROOTS ["
				+ CAR + "] ON RELATION(FROM=PLMCORE/PLMCoreReference TO=PLMCORE/PLMCoreInstance THROUGH=POINTEDBY)"
				+ " WITH QUALITY_FILTER (CATEGORY=ISOWNEDBY) ITER=1;");
		assertEquals(List.of("Car", "Wheel.1"), names(out), out);
		assertTrue(out.contains("STATUS=\"SUCCEEDED\""), out);
	}

	@Test
	void theAttributesOfAllExtensionsOfAnObjectWithoutExtensionsAreNone() throws Exception {
		// T0.Ext(*).* asks for the attributes of every extension; Car has none, so the names match
		// the plain query and the status is still SUCCEEDED.
		String out = navigate("NAVIGATE T0.V_Name, T0.Ext(*).*, T1.V_Name FROM PLMCORE/PLMCoreReference T0, PLMCORE/PLMCoreInstance T1 FROM_ROOTS ["
				+ CAR + "] ON RELATION(FROM=PLMCORE/PLMCoreReference TO=PLMCORE/PLMCoreInstance THROUGH=POINTEDBY)"
				+ " WITH QUALITY_FILTER (CATEGORY=ISOWNEDBY) ITER=1;");
		assertEquals(List.of("Car", "Wheel.1"), names(out), out);
		assertTrue(out.contains("STATUS=\"SUCCEEDED\""), out);
	}

	@Test
	void browseListenersSeeEveryObjectAndInstanceOfTheNavigation() throws Exception {
		List<String> seen = new ArrayList<>();
		BrowseBusinessObjectListener bos = e -> seen.add("bus " + e.getContent().getName());
		BrowseRelationshipListener rels = e -> seen.add("rel " + e.getContent().getTypeName());
		OperationListener ops = new OperationListener() {
			public void onStart(OperationEvent e) {
				seen.add("start");
			}

			public void onEnd(OperationEvent e) {
				seen.add("end " + e.getStatus());
			}

			public void onError(OperationEvent e) {
				seen.add("error " + e.getDiagnostic());
			}
		};
		// Expected order: start, the root object, the instance relationship, the instantiated
		// reference, then end with status OK and no error event.
		String out = navigate("NAVIGATE T0.V_Name FROM PLMCORE/PLMCoreReference T0, PLMCORE/PLMCoreInstance T1 FROM_ROOTS [" + CAR + "] "
				+ OWNED_THEN_INSTANCE_OF + " ITER=1;", bos, rels, ops);
		assertEquals(List.of("start", "bus Car", "rel PLMCoreInstance", "bus Wheel", "end OK"), seen, out);
	}

	@Test
	void iterationsRepeatTheStepsDownTheStructure() throws Exception {
		// Only T0 is selected, so instance names are left out. ITER=1 takes both steps once, from
		// Car to Wheel, and ITER=2 repeats them from Wheel down to Bolt.
		String one = navigate("NAVIGATE T0.V_Name FROM PLMCORE/PLMCoreReference T0 FROM_ROOTS [" + CAR + "] " + OWNED_THEN_INSTANCE_OF + " ITER=1;");
		assertEquals(List.of("Car", "Wheel"), names(one), one);
		String all = navigate("NAVIGATE T0.V_Name FROM PLMCORE/PLMCoreReference T0 FROM_ROOTS [" + CAR + "] " + OWNED_THEN_INSTANCE_OF + " ITER=2;");
		assertEquals(List.of("Car", "Wheel", "Bolt"), names(all), all);
	}

	@Test
	void eachReferenceHangsUnderItsOwnInstance() throws Exception {
		// Bike has three instances, and each PATH gives root, instance and reference. The text
		// after the last closing tag holds no names, which adds the empty list to the set.
		String out = navigate("NAVIGATE T0.V_Name, T1.V_Name FROM PLMCORE/PLMCoreReference T0, PLMCORE/PLMCoreInstance T1 FROM_ROOTS ["
				+ plmid("AA000000000000000000000000000011", "PLMCORE/PLMCoreReference") + "] " + OWNED_THEN_INSTANCE_OF + " ITER=1;");
		Set<List<String>> paths = new HashSet<>();
		for (String path : out.split("</PATH>")) {
			paths.add(names(path));
		}
		assertEquals(Set.of(List.of("Bike", "Frame.1", "Frame"), List.of("Bike", "Rim.front", "Rim"), List.of("Bike", "Rim.rear", "Rim"), List.of()),
				paths, out);
	}

	@Test
	void aFilterOnTheReferencesKeepsThePathsThroughTheMatchingOnes() throws Exception {
		// The filter on references keeps only the two paths through Rim and drops the Frame path;
		// even with ITER=2 no deeper path appears.
		String out = navigate("NAVIGATE T0.V_Name, T1.V_Name FROM PLMCORE/PLMCoreReference T0, PLMCORE/PLMCoreInstance T1 FROM_ROOTS ["
				+ plmid("AA000000000000000000000000000011", "PLMCORE/PLMCoreReference") + "] " + OWNED_THEN_INSTANCE_OF
				+ " WITH FILTER T0.V_Name == 'Rim' ITER=2;");
		Set<List<String>> paths = new HashSet<>();
		for (String path : out.split("</PATH>")) {
			paths.add(names(path));
		}
		assertEquals(Set.of(List.of("Bike", "Rim.front", "Rim"), List.of("Bike", "Rim.rear", "Rim"), List.of()), paths, out);
	}

	@Test
	void anUnknownThroughIsASyntaxError() {
		// NEXTTO is not accepted as a THROUGH value; the parser throws a MatrixException whose
		// message starts with "PLMQL:" and names THROUGH.
		MatrixException e = assertThrows(MatrixException.class, () -> navigate("NAVIGATE T0.V_Name FROM PLMCORE/PLMCoreReference T0 FROM_ROOTS ["
				+ CAR + "] ON RELATION(FROM=PLMCORE/PLMCoreReference TO=PLMCORE/PLMCoreInstance THROUGH=NEXTTO) ITER=1;"));
		assertTrue(e.getMessage().startsWith("PLMQL:") && e.getMessage().contains("THROUGH"), e.getMessage());
	}
}

/*
 * Runs the PlmParameterPreCompoMigration tool with two threads on a copied data file. The test
 * then reads attributes of revision 1 of two parameters: P1 must receive the TreeOrder, Sequence
 * Order and usage description of its aggregation, while P2 keeps its own description. The
 * migration's marker must read FINISHED.
 */
package com.calnera.plmql;

import static com.calnera.TestSupport.connect;
import static com.calnera.TestSupport.info;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.Context;

class PlmParameterPreCompoMigrationTest {

	@TempDir
	Path dir;

	/**
	 * Reads one attribute of revision 1 of the named PlmParameter through TestSupport.info.
	 */
	private static String attr(Context ctx, String name, String attr) throws Exception {
		return info(ctx, "PlmParameter", name, "1", "attribute[" + attr + "]");
	}

	@Test
	void copiesOrderAndUsageOfTheAggregationOntoTheParameter() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/plmparameter-precompo.mql");

		String out = TestSupport.runTool(data, "-impl", "PlmParameterPreCompoMigration", "-nbThreads", "2");
		assertTrue(out.contains("Number of Objects Treated: 1"), out);

		Context ctx = connect(data);
		// TreeOrder is compared as a double, so "2.5" and "2.50" both pass.
		assertEquals(2.5, Double.parseDouble(attr(ctx, "P1", "TreeOrder")));
		assertEquals("3", attr(ctx, "P1", "Sequence Order"));
		assertEquals("usage", attr(ctx, "P1", "ParameterUsageDescription"));
		// P2 is not the one treated object, so its own description "kept" must survive.
		assertEquals("kept", attr(ctx, "P2", "ParameterUsageDescription"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "PlmParameterPreCompoMigration"));
	}
}

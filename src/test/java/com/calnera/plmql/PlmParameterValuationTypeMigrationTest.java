/*
 * Runs the PlmParameterValuationTypeMigration tool on a copied data file and checks that two
 * objects were treated. It then reads the valuation type of P1 and P2 and the ValueSet flag of P2
 * and P3, and requires the migration's marker to read FINISHED.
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

class PlmParameterValuationTypeMigrationTest {

	@TempDir
	Path dir;

	/**
	 * Reads one attribute of revision 1 of the named PlmParameter.
	 */
	private static String attr(Context ctx, String name, String attr) throws Exception {
		return info(ctx, "PlmParameter", name, "1", "attribute[" + attr + "]");
	}

	@Test
	void setsValuationTypeFromValueSetThenValueSet() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/plmparameter-valuation.mql");

		String out = TestSupport.runTool(data, "-impl", "PlmParameterValuationTypeMigration");
		assertTrue(out.contains("Number of Objects Treated: 2"), out);

		Context ctx = connect(data);
		// P1 is expected to end with valuation type 1 and P2 with valuation type 2.
		assertEquals("1", attr(ctx, "P1", "PlmParamValuationType"));
		assertEquals("2", attr(ctx, "P2", "PlmParamValuationType"));
		// P2 carries ValueSet TRUE and P3 carries FALSE, so the flag is checked on both sides.
		assertEquals("TRUE", attr(ctx, "P2", "ValueSet"));
		assertEquals("FALSE", attr(ctx, "P3", "ValueSet"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "PlmParameterValuationTypeMigration"));
	}
}

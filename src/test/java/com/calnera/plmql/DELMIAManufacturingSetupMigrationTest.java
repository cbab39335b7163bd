/*
 * Runs DELMIAManufacturingSetupMigration on the 014 fixture and checks the discipline of three
 * VPMReference objects, with one object treated. Setup must read ManufacturingSetup, Other stays
 * UserDefined and Done also reads ManufacturingSetup. The marker must read FINISHED.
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

class DELMIAManufacturingSetupMigrationTest {

	@TempDir
	Path dir;

	private static String discipline(Context ctx, String name) throws Exception {
		return info(ctx, "VPMReference", name, "A", "attribute[PLMEntity.V_discipline]");
	}

	@Test
	void setsManufacturingSetupDisciplineOnUserDefinedSetups() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/014_manufsetup.mql");

		String out = TestSupport.runTool(data, "-impl", "DELMIAManufacturingSetupMigration", "-vault", "vplm");
		assertTrue(out.contains("Number of Objects Treated: 1"), out);

		Context ctx = connect(data);
		assertEquals("ManufacturingSetup", discipline(ctx, "Setup"));
		assertEquals("UserDefined", discipline(ctx, "Other"));
		// Only one object counts as treated, yet both Setup and Done read ManufacturingSetup, so
		// at most one of them was rewritten by this run.
		assertEquals("ManufacturingSetup", discipline(ctx, "Done"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "DELMIAManufacturingSetupMigration"));
	}
}

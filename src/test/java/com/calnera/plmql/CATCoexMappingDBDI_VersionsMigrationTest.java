/*
 * Runs the CATCoexMappingDBDI_Versions migration and its test-context variant through
 * TestSupport.runTool on the vplm vault of 008_coexmapping.mql. It then reads version attributes
 * of the mapping objects M1 to M4 on a new connection. dataFile and att are static so the
 * MinorMajorID test can reuse them.
 */
package com.calnera.plmql;

import static com.calnera.TestSupport.connect;
import static com.calnera.TestSupport.info;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.Context;

/** CATCoexMappingDBDI_Versions and its test-context variant CATCoexMappingDBDI_VersionsTest (008). */
class CATCoexMappingDBDI_VersionsMigrationTest {

	@TempDir
	Path dir;

	/**
	 * Copies the coexistence data file. The dictionary services of 002 that decode the target
	 * identifiers run the server set-up once, on the data file the host names (system property
	 * serverURL): the data file is named there too.
	 */
	static Path dataFile(Path dir) throws IOException {
		Path data = TestSupport.dataFile(dir, "migration/008_coexmapping.mql");
		System.setProperty("serverURL", data.toString());
		return data;
	}

	/**
	 * Reads attribute CATMpgReference.attr of the CATMpgReference with the given name and revision
	 * A.
	 */
	static String att(Context ctx, String name, String attr) throws Exception {
		return info(ctx, "CATMpgReference", name, "A", "attribute[CATMpgReference." + attr + "]");
	}

	@Test
	void copiesTheVersionOfTheTargetIntoTheMapping() throws Exception {
		Path data = dataFile(dir);

		// Runs the full migration, and its output must report three treated objects.
		String out = TestSupport.runTool(data, "-impl", "CATCoexMappingDBDI_Versions", "-vault", "vplm");
		assertTrue(out.contains("Number of Objects Treated: 3"), out);

		Context ctx = connect(data);
		assertEquals("VER1", att(ctx, "M1", "V_TargetVersion"));
		assertEquals("VER1", att(ctx, "M1", "V_SourceVersion"));
		assertEquals("4E4F56414C5545", att(ctx, "M2", "V_SourceVersion"));
		assertEquals("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", att(ctx, "M3", "V_TargetVersion"));
		// M4 keeps OLD as its target version, and its source version is empty.
		assertEquals("OLD", att(ctx, "M4", "V_TargetVersion"));
		assertEquals("", att(ctx, "M4", "V_SourceVersion"));
		// The tool leaves the marker FINISHED under its own name once the run completes.
		assertEquals("FINISHED", TestSupport.marker(ctx, "CATCoexMappingDBDI_Versions"));
	}

	@Test
	void testContextVariantTreatsOnlyItsContext() throws Exception {
		Path data = dataFile(dir);

		String out = TestSupport.runTool(data, "-impl", "CATCoexMappingDBDI_VersionsTest", "-vault", "vplm");
		// The variant treats one mapping only: M1 gets its source version and M2 does not.
		assertTrue(out.contains("Number of Objects Treated: 1"), out);

		Context ctx = connect(data);
		assertEquals("VER1", att(ctx, "M1", "V_SourceVersion"));
		assertEquals("", att(ctx, "M2", "V_SourceVersion"));
	}
}

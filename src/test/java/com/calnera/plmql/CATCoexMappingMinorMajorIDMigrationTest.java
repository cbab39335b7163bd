/*
 * Runs CATCoexMappingMinorMajorID and its test-context variant on the same 008 coexmapping data
 * and vault as the Versions test, reusing its dataFile and att. The checks read target version,
 * major id and context name of mappings M1 to M4 after each run.
 */
package com.calnera.plmql;

import static com.calnera.TestSupport.connect;
import static com.calnera.plmql.CATCoexMappingDBDI_VersionsMigrationTest.att;
import static com.calnera.plmql.CATCoexMappingDBDI_VersionsMigrationTest.dataFile;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.Context;

/** CATCoexMappingMinorMajorID and its test-context variant CATCoexMappingMinorMajorIDTest (008). */
class CATCoexMappingMinorMajorIDMigrationTest {

	@TempDir
	Path dir;

	@Test
	void fillsVersionAndMajorIdFromTheTarget() throws Exception {
		Path data = dataFile(dir);

		String out = TestSupport.runTool(data, "-impl", "CATCoexMappingMinorMajorID", "-vault", "vplm");
		// Three mappings are treated by the full run.
		assertTrue(out.contains("Number of Objects Treated: 3"), out);

		Context ctx = connect(data);
		assertEquals("VER1", att(ctx, "M1", "V_TargetVersion"));
		// M1 gets its target's version and major id.
		assertEquals("0A1B2C3D4E5F60718293A4B5C6D7E8F9", att(ctx, "M1", "V_M1MajorID"));
		assertEquals("4E4F56414C3031", att(ctx, "M2", "V_TargetVersion"));
		// For M2, the target version and the major id are the same value.
		assertEquals("4E4F56414C3031", att(ctx, "M2", "V_M1MajorID"));
		assertEquals("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", att(ctx, "M3", "V_M1MajorID"));
		// M4 ends with major id OLDMAJOR.
		assertEquals("OLDMAJOR", att(ctx, "M4", "V_M1MajorID"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "CATCoexMappingMinorMajorID"));
	}

	@Test
	void testContextVariantMovesTreatedMappingsToTheOutputContext() throws Exception {
		Path data = dataFile(dir);

		String out = TestSupport.runTool(data, "-impl", "CATCoexMappingMinorMajorIDTest", "-vault", "vplm");
		// The variant treats one mapping only.
		assertTrue(out.contains("Number of Objects Treated: 1"), out);

		Context ctx = connect(data);
		assertEquals("4E4F56414C3031", att(ctx, "M2", "V_M1MajorID"));
		// M2 gets its major id, and its context name becomes CATMpgctx2, while M1 is left without
		// a major id.
		assertEquals("CATMpgctx2", att(ctx, "M2", "V_ContextName"));
		assertEquals("", att(ctx, "M1", "V_M1MajorID"));
	}
}

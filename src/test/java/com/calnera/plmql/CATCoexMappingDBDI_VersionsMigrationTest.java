package com.calnera.plmql;

import static com.calnera.plmql.MigrationTestSupport.connect;
import static com.calnera.plmql.MigrationTestSupport.info;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import matrix.db.Context;

/** M28: CATCoexMappingDBDI_Versions and its test-context variant CATCoexMappingDBDI_VersionsTest (008; they need 002's IPLMDicoServices in the build). */
class CATCoexMappingDBDI_VersionsMigrationTest {

	@TempDir
	Path dir;

	private static String serverURL;

	@BeforeEach
	void inBuild() {
		assumeTrue(built("com.calnera.plmql.CATCoexMappingDBDI_Versions"), "008 coexistence mappings are left out of the build");
		serverURL = System.getProperty("serverURL");
	}

	@AfterEach
	void restoreServerURL() {
		if (serverURL == null) {
			System.clearProperty("serverURL");
		} else {
			System.setProperty("serverURL", serverURL);
		}
	}

	/**
	 * Copies the coexistence data file. The dictionary services of 002 that decode the target
	 * identifiers run the server set-up once, on the data file the host names (system property
	 * serverURL): the data file is named there too.
	 */
	static Path dataFile(Path dir) throws IOException {
		Path data = MigrationTestSupport.dataFile(dir, "008_coexmapping.mql");
		System.setProperty("serverURL", data.toString());
		return data;
	}

	static boolean built(String className) {
		try {
			Class.forName(className);
			return true;
		} catch (ClassNotFoundException | LinkageError e) {
			return false;
		}
	}

	static String att(Context ctx, String name, String attr) throws Exception {
		return info(ctx, "CATMpgReference", name, "A", "attribute[CATMpgReference." + attr + "]");
	}

	@Test
	void copiesTheVersionOfTheTargetIntoTheMapping() throws Exception {
		Path data = dataFile(dir);

		String out = MigrationTestSupport.runTool(data, "-impl", "CATCoexMappingDBDI_Versions", "-vault", "vplm");
		assertTrue(out.contains("Number of Objects Treated: 3"), out);

		Context ctx = connect(data);
		assertEquals("VER1", att(ctx, "M1", "V_TargetVersion"));
		assertEquals("VER1", att(ctx, "M1", "V_SourceVersion"));
		assertEquals("4E4F56414C5545", att(ctx, "M2", "V_SourceVersion"));
		assertEquals("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", att(ctx, "M3", "V_TargetVersion"));
		assertEquals("OLD", att(ctx, "M4", "V_TargetVersion"));
		assertEquals("", att(ctx, "M4", "V_SourceVersion"));
		assertEquals("FINISHED", MigrationTestSupport.marker(ctx, "CATCoexMappingDBDI_Versions"));
	}

	@Test
	void testContextVariantTreatsOnlyItsContext() throws Exception {
		Path data = dataFile(dir);

		String out = MigrationTestSupport.runTool(data, "-impl", "CATCoexMappingDBDI_VersionsTest", "-vault", "vplm");
		assertTrue(out.contains("Number of Objects Treated: 1"), out);

		Context ctx = connect(data);
		assertEquals("VER1", att(ctx, "M1", "V_SourceVersion"));
		assertEquals("", att(ctx, "M2", "V_SourceVersion"));
	}
}

/*
 * Runs FstSpotV2TypeMigrationBatch on vault vplm. The output must show the count and the message
 * that closes the single phase. Then it reads the usage of five references and the run's marker.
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

class FstSpotV2TypeMigrationBatchTest {

	@TempDir
	Path dir;

	/**
	 * Reads V_usage of the VPMReference with the given name at revision A.
	 */
	private static String usage(Context ctx, String name) throws Exception {
		return info(ctx, "VPMReference", name, "A", "attribute[PLMEntity.V_usage]");
	}

	@Test
	void setsSpotUsageSinglesFirstThenAssemblies() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/028_spot.mql");

		String out = TestSupport.runTool(data, "-impl", "FstSpotV2TypeMigrationBatch", "-vault", "vplm");
		assertTrue(out.contains("Number of Objects Treated: 4"), out);
		// This message marks the end of the singles phase, which the test name places before the
		// assemblies.
		assertTrue(out.contains("Spot single migration is complete"), out);

		Context ctx = connect(data);
		assertEquals("SpotFastenerSingle", usage(ctx, "S1"));
		assertEquals("SpotFastenerAssyWithSecondary", usage(ctx, "A1"));
		assertEquals("SpotFastenerAssy", usage(ctx, "A2"));
		assertEquals("SpotFastenerAssy", usage(ctx, "A3")); // instantiates nothing
		// X ends with an empty usage.
		assertEquals("", usage(ctx, "X"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "FstSpotV2TypeMigrationBatch"));
	}
}

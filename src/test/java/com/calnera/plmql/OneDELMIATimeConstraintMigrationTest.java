/*
 * Runs OneDELMIATimeConstraintMigration on vault vplm, then reads the delay mode of three
 * time-constraint connections and the run's marker.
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

class OneDELMIATimeConstraintMigrationTest {

	@TempDir
	Path dir;

	/**
	 * Reads V_DelayMode of the DELLmiTimeConstraintCnx with the given name at revision A.
	 */
	private static String delayMode(Context ctx, String name) throws Exception {
		return info(ctx, "DELLmiTimeConstraintCnx", name, "A", "attribute[DELLmiTimeConstraintCnx.V_DelayMode]");
	}

	@Test
	void synchronizesStartAndEndDependencies() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/031_timeconstraint.mql");

		String out = TestSupport.runTool(data, "-impl", "OneDELMIATimeConstraintMigration", "-vault", "vplm");
		assertTrue(out.contains("Number of Objects Treated: 2"), out);

		Context ctx = connect(data);
		assertEquals("Synchro", delayMode(ctx, "T1"));
		assertEquals("Synchro", delayMode(ctx, "T2"));
		// T3 ends with Delay; with two objects treated, T1 and T2 are the ones expected at
		// Synchro.
		assertEquals("Delay", delayMode(ctx, "T3"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "OneDELMIATimeConstraintMigration"));
	}
}

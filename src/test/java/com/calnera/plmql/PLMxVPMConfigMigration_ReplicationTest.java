/*
 * Checks that the replication job rewrites the modeler type on exchange status objects that hold
 * configuration types and leaves the others as they are.
 */
package com.calnera.plmql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.Context;

class PLMxVPMConfigMigration_ReplicationTest {

	@TempDir
	Path dir;

	@Test
	void renamesTheModelerOfConfigurationReplicationObjects() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/006_replication.mql");

		String out = TestSupport.runTool(data, "-impl", "PLMxVPMConfigMigration_Replication");
		// Only two of the three exchange status objects are counted; X3 is not.
		assertTrue(out.contains("Number of Objects Treated: 2"), out);

		Context ctx = TestSupport.connect(data);
		String modeler = "attribute[PLMExchangeStatusDS/V_ModelerType]";
		assertEquals("VPMCfgConfiguration", TestSupport.info(ctx, "PLMExchangeStatusDS", "X1", "A", modeler));
		assertEquals("VPMCfgInstanceConfiguration", TestSupport.info(ctx, "PLMExchangeStatusDS", "X2", "A", modeler));
		// X3 holds a modeler type outside the configuration ones and must keep it.
		assertEquals("PLMProductDS", TestSupport.info(ctx, "PLMExchangeStatusDS", "X3", "A", modeler));
		assertEquals("FINISHED", TestSupport.marker(ctx, "PLMxVPMConfigMigration_Replication"));
	}
}

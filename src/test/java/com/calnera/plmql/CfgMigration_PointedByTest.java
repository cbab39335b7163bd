/*
 * Runs CfgMigration_PointedBy and reads the V_TargetTypes attribute of three semantic-relation
 * connections. S1 and S2, which point at an applicability and a configuration, are expected to
 * hold VPMCfg names, matching the two treated objects. S3 keeps its effectivity target.
 */
package com.calnera.plmql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.Context;

class CfgMigration_PointedByTest {

	@TempDir
	Path dir;

	@Test
	void renamesTheTargetTypeOfSemanticRelationsToApplicabilitiesAndConfigurations() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/006_pointedby.mql");

		String out = TestSupport.runTool(data, "-impl", "CfgMigration_PointedBy");
		assertTrue(out.contains("Number of Objects Treated: 2"), out);

		Context ctx = TestSupport.connect(data);
		// $1 is replaced by the connection name passed as the last argument of each mql call
		// below.
		String select = "print connection $1 select attribute[VPLMatt/VPMSemanticRelation/V_TargetTypes] dump";
		assertEquals("VPMCfgApplicability/VPMCfgApplicability", TestSupport.mql(ctx, select, "S1"));
		assertEquals("VPMCfgConfiguration/VPMCfgConfiguration", TestSupport.mql(ctx, select, "S2"));
		// Effectivities are not pointed-by targets of this job.
		assertEquals("PLMConfigEffectivity/PLMCfgEffectivity", TestSupport.mql(ctx, select, "S3"));
	}
}

package com.calnera.plmql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import matrix.db.Context;

class PLMxVPMConfigMigration_CfgContextTest {

	@TempDir
	Path dir;

	@Test
	void retypesTheContextAndPointsTheModelsOfItsVariabilitySpace() throws Exception {
		Path data = MigrationTestSupport.dataFile(dir, "006_cfgcontext.mql");

		String out = ConfigMigrationTestSupport.runTool(data, "-impl", "PLMxVPMConfigMigration_CfgContext",
				"-numberofobjectstoprocess", "20"); // a failed object would be taken again by each pass
		assertTrue(out.contains("Successfully migrated:  1  Failed: 0"), out);

		Context ctx = MigrationTestSupport.connect(data);
		assertEquals("CfgContext", MigrationTestSupport.info(ctx, "VPMCfgContext", "Ctx1", "A", "attribute[PLMEntity.V_discipline]"));
		assertEquals("VPLM_UNSECURED_CX", MigrationTestSupport.info(ctx, "VPMCfgContext", "Ctx1", "A", "policy"));
		// the old SR to the variability space is replaced by one to the model it is projected from
		assertEquals("C0000000000000000000000000000002", MigrationTestSupport.info(ctx, "VPMCfgContext", "Ctx1", "A",
				"paths[SemanticRelation].path.element.physicalid"));
		assertEquals("CFG_AttachedModelReference", MigrationTestSupport.info(ctx, "VPMCfgContext", "Ctx1", "A",
				"paths[SemanticRelation].path.attribute[RoleSemantics]"));
		// the model is built: effectivity kind 3 gets the series bits 2 | 32
		assertEquals("35", MigrationTestSupport.info(ctx, "VPMReference", "Ref1", "A", "attribute[PLMReference.V_EffectivityKind]"));
		assertEquals("FINISHED", MigrationTestSupport.marker(ctx, "PLMxVPMConfigMigration_CfgContext"));
	}
}

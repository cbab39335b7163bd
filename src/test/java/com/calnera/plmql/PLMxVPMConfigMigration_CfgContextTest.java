package com.calnera.plmql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.Context;

/**
 * Runs the CfgContext migration on its data file and checks four things: the retyped context, its
 * rerouted SR, the model it now points to and the end marker.
 */
class PLMxVPMConfigMigration_CfgContextTest {

	@TempDir
	Path dir;

	@Test
	void retypesTheContextAndPointsTheModelsOfItsVariabilitySpace() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/006_cfgcontext.mql");

		String out = TestSupport.runTool(data, "-impl", "PLMxVPMConfigMigration_CfgContext",
				"-numberofobjectstoprocess", "20"); // a failed object would be taken again by each pass
		// The summary is matched with its exact spacing, and that spacing is not the same across
		// the migrations.
		assertTrue(out.contains("Successfully migrated:  1  Failed: 0"), out);

		Context ctx = TestSupport.connect(data);
		assertEquals("CfgContext", TestSupport.info(ctx, "VPMCfgContext", "Ctx1", "A", "attribute[PLMEntity.V_discipline]"));
		assertEquals("VPLM_UNSECURED_CX", TestSupport.info(ctx, "VPMCfgContext", "Ctx1", "A", "policy"));
		// the old SR to the variability space is replaced by one to the model it is projected from
		assertEquals("C0000000000000000000000000000002", TestSupport.info(ctx, "VPMCfgContext", "Ctx1", "A",
				"paths[SemanticRelation].path.element.physicalid"));
		assertEquals("CFG_AttachedModelReference", TestSupport.info(ctx, "VPMCfgContext", "Ctx1", "A",
				"paths[SemanticRelation].path.attribute[RoleSemantics]"));
		// the model is built: effectivity kind 3 gets the series bits 2 | 32
		assertEquals("35", TestSupport.info(ctx, "VPMReference", "Ref1", "A", "attribute[PLMReference.V_EffectivityKind]"));
		// FINISHED is read back after the run; it shows the job recorded its own completion.
		assertEquals("FINISHED", TestSupport.marker(ctx, "PLMxVPMConfigMigration_CfgContext"));
	}
}

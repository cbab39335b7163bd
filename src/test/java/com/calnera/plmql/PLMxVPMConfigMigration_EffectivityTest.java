package com.calnera.plmql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.Context;

/**
 * Runs the effectivity migration for one instance whose variability space has a model.
 */
class PLMxVPMConfigMigration_EffectivityTest {

	@TempDir
	Path dir;

	@Test
	void convertsTheEffectivityOfAnInstanceWithTheModelOfItsVariabilitySpace() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/006_effectivity.mql");

		String out = TestSupport.runTool(data, "-impl", "PLMxVPMConfigMigration_Effectivity",
				"-numberofobjectstoprocess", "20"); // a failed object would be taken again by each pass
		// The summary is matched with this job's own spacing.
		assertTrue(out.contains("Successfully migrated: 1    Failed: 0"), out);

		Context ctx = TestSupport.connect(data);
		String eff = "print bus VPMCfgEffectivity Eff1 A select $1 dump";
		assertEquals("CfgEffectivity", TestSupport.mql(ctx, eff, "attribute[PLMEntity.V_discipline]"));
		assertEquals("(M1 > 10)", TestSupport.mql(ctx, eff, "attribute[VPMCfgCoreExpression.V_Expression]"));
		assertEquals("VPLM_SMB_PORT_CX", TestSupport.mql(ctx, eff, "policy"));
		// new SRs: the filterable instance, then the model of the dictionary (the variability space SR is gone)
		assertEquals("CFG_FilterableObjectReference7,CFG_CriteriaModelReference",
				TestSupport.mql(ctx, eff, "paths[SemanticRelation].path.attribute[RoleSemantics]"));
		// The ids follow the order of the roles: the instance first, then the model.
		assertEquals("C1000000000000000000000000000003,C1000000000000000000000000000002",
				TestSupport.mql(ctx, eff, "paths[SemanticRelation].path.element.physicalid"));
		// the compiled expression is written on the instance
		assertEquals("(M1 > 10)", TestSupport.mql(ctx,
				"print connection C1000000000000000000000000000003 select attribute[PLMInstance.V_EffectivityCompiledForm] dump"));
		// The marker is set only once the expression has been compiled onto the instance.
		assertEquals("FINISHED", TestSupport.marker(ctx, "PLMxVPMConfigMigration_Effectivity"));
	}
}

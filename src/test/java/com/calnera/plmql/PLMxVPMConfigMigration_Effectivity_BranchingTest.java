package com.calnera.plmql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.Context;

class PLMxVPMConfigMigration_Effectivity_BranchingTest {

	@TempDir
	Path dir;

	@Test
	void recompilesTheEffectivityOnItsInstanceAndRebuildsItsSRsWithTheRuntimeFlag() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/006_branching.mql");

		String out;
		System.setProperty("DA_CGE_BRANCHING", "true");
		try {
			out = TestSupport.runTool(data, "-impl", "PLMxVPMConfigMigration_Effectivity_Branching");
		} finally {
			System.clearProperty("DA_CGE_BRANCHING");
		}
		assertTrue(out.contains("The DA Runtime Flag is true"), out);
		assertTrue(out.contains("Successfully migrated: 1    Failed: 0"), out);

		Context ctx = TestSupport.connect(data);
		String eff = "print bus VPMCfgEffectivity Eff1 A select $1 dump";
		assertEquals("TRUE", TestSupport.mql(ctx, eff, "interface[COUGAR_MIG_STATUS]"));
		assertEquals("(F1)", TestSupport.mql(ctx, eff, "attribute[VPMCfgCoreExpression.V_Expression]"));
		assertEquals("(F1)", TestSupport.mql(ctx,
				"print connection C5000000000000000000000000000004 select attribute[PLMInstance.V_EffectivityCompiledForm] dump"));
		assertEquals("CFG_FilterableObjectReference7,CFG_CriteriaModelReference",
				TestSupport.mql(ctx, eff, "paths[SemanticRelation].path.attribute[RoleSemantics]"));
		// the other configuration objects are left for their own jobs
		assertEquals("FALSE", TestSupport.info(ctx, "VPMCfgConfiguration", "Conf1", "A", "interface[COUGAR_MIG_STATUS]"));
	}
}

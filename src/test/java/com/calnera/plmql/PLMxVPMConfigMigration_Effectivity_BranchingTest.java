/*
 * Checks the effectivity branching job on the shared branching data file. The first test runs with
 * DA_CGE_BRANCHING set and checks that the effectivity is marked, its expression compiled onto the
 * instance it filters and its semantic relations rebuilt, while other configuration objects stay
 * unmarked. The second test adds, through MQL before the run, a second effectivity that filters a
 * second instance and is inherited by the first. It then checks that each instance receives the
 * compiled form of its own effectivity.
 */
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

		// Declared outside the try so the assertions after finally can read it.
		String out;
		// The property is global to the JVM and is cleared in finally even if the run throws.
		System.setProperty("DA_CGE_BRANCHING", "true");
		try {
			out = TestSupport.runTool(data, "-impl", "PLMxVPMConfigMigration_Effectivity_Branching");
		} finally {
			System.clearProperty("DA_CGE_BRANCHING");
		}
		// Confirms the tool read the property as true before the results are checked.
		assertTrue(out.contains("The DA Runtime Flag is true"), out);
		assertTrue(out.contains("Successfully migrated: 1    Failed: 0"), out);

		Context ctx = TestSupport.connect(data);
		String eff = "print bus VPMCfgEffectivity Eff1 A select $1 dump";
		assertEquals("TRUE", TestSupport.mql(ctx, eff, "interface[COUGAR_MIG_STATUS]"));
		assertEquals("(F1)", TestSupport.mql(ctx, eff, "attribute[VPMCfgCoreExpression.V_Expression]"));
		assertEquals("(F1)", TestSupport.mql(ctx,
				"print connection C5000000000000000000000000000004 select attribute[PLMInstance.V_EffectivityCompiledForm] dump"));
		// Roles come in dump order: the filtered instance first, then the criteria model.
		assertEquals("CFG_FilterableObjectReference7,CFG_CriteriaModelReference",
				TestSupport.mql(ctx, eff, "paths[SemanticRelation].path.attribute[RoleSemantics]"));
		// the other configuration objects are left for their own jobs
		assertEquals("FALSE", TestSupport.info(ctx, "VPMCfgConfiguration", "Conf1", "A", "interface[COUGAR_MIG_STATUS]"));
	}

	@Test
	void anInheritedEffectivityLeavesTheCompiledFormOnTheInstanceOfTheEffectivity() throws Exception {
		// This test runs without the runtime property.
		Path data = TestSupport.dataFile(dir, "migration/006_branching.mql");
		// Eff1 inherits Eff2, which filters a second instance
		Context ctx = TestSupport.connect(data);
		// Part2 must exist before the VPMInstance connection to it can be added.
		TestSupport.mql(ctx, "add bus VPMReference Part2 A vault vplm policy VPLM_SMB_PORT_CX");
		// The new instance gets its own physical id so the semantic relations below can point at
		// it.
		TestSupport.mql(ctx, "add connection VPMInstance from VPMReference Top A to VPMReference Part2 A physicalid "
				+ "C5000000000000000000000000000006 PLMInstance.PLM_ExternalID Part2.1");
		TestSupport.mql(ctx, "add bus VPMCfgEffectivity Eff2 A vault vplm policy VPLM_SMB_PORT_CX physicalid "
				+ "C5000000000000000000000000000005 PLMEntity.V_discipline CfgEffectivity VPMCfgCoreExpression.V_Expression (F2)");
		// Eff2 points to the same criteria model element …1 and, on the next line, filters the new
		// instance …6.
		TestSupport.mql(ctx, "add path SemanticRelation owner VPMCfgEffectivity Eff2 A element C5000000000000000000000000000001 "
				+ "IDRel 1 AppIndex 1 RoleSemantics CFG_CriteriaModelReference Role 1 Semantics 1");
		TestSupport.mql(ctx, "add path SemanticRelation owner VPMCfgEffectivity Eff2 A element C5000000000000000000000000000006 "
				+ "IDRel 2 AppIndex 0 RoleSemantics CFG_FilterableObjectReference7 Role 4 Semantics 3");
		// The inheritance link: Eff1 points to Eff2 with role CFG_InheritedEffectivityReference4.
		TestSupport.mql(ctx, "add path SemanticRelation owner VPMCfgEffectivity Eff1 A element C5000000000000000000000000000005 "
				+ "IDRel 3 AppIndex 1 RoleSemantics CFG_InheritedEffectivityReference4 Role 5 Semantics 2");

		String out = TestSupport.runTool(data, "-impl", "PLMxVPMConfigMigration_Effectivity_Branching");
		// Both effectivities now count as migrated.
		assertTrue(out.contains("Successfully migrated: 2    Failed: 0"), out);

		// Reconnects after the run instead of reusing the context opened for setup.
		ctx = TestSupport.connect(data);
		String compiled = "print connection $1 select attribute[PLMInstance.V_EffectivityCompiledForm] dump";
		assertEquals("(F1)", TestSupport.mql(ctx, compiled, "C5000000000000000000000000000004"));
		// Each instance holds the form of its own effectivity: the inherited (F2) does not replace
		// (F1) on …4.
		assertEquals("(F2)", TestSupport.mql(ctx, compiled, "C5000000000000000000000000000006"));
	}
}

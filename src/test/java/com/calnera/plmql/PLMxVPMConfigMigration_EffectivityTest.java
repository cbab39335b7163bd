package com.calnera.plmql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.Context;

class PLMxVPMConfigMigration_EffectivityTest {

	@TempDir
	Path dir;

	@Test
	void convertsTheEffectivityOfAnInstanceWithTheModelOfItsVariabilitySpace() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/006_effectivity.mql");

		String out = TestSupport.runTool(data, "-impl", "PLMxVPMConfigMigration_Effectivity",
				"-numberofobjectstoprocess", "20"); // a failed object would be taken again by each pass
		assertTrue(out.contains("Successfully migrated: 1    Failed: 0"), out);

		Context ctx = TestSupport.connect(data);
		String eff = "print bus VPMCfgEffectivity Eff1 A select $1 dump";
		assertEquals("CfgEffectivity", TestSupport.mql(ctx, eff, "attribute[PLMEntity.V_discipline]"));
		assertEquals("(M1 > 10)", TestSupport.mql(ctx, eff, "attribute[VPMCfgCoreExpression.V_Expression]"));
		assertEquals("VPLM_SMB_PORT_CX", TestSupport.mql(ctx, eff, "policy"));
		// new SRs: the filterable instance, then the model of the dictionary (the variability space SR is gone)
		assertEquals("CFG_FilterableObjectReference7,CFG_CriteriaModelReference",
				TestSupport.mql(ctx, eff, "paths[SemanticRelation].path.attribute[RoleSemantics]"));
		assertEquals("C1000000000000000000000000000003,C1000000000000000000000000000002",
				TestSupport.mql(ctx, eff, "paths[SemanticRelation].path.element.physicalid"));
		// the compiled expression is written on the instance
		assertEquals("(M1 > 10)", TestSupport.mql(ctx,
				"print connection C1000000000000000000000000000003 select attribute[PLMInstance.V_EffectivityCompiledForm] dump"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "PLMxVPMConfigMigration_Effectivity"));
	}

	@Test
	void anEffectivityMigratedBeforeAFailingOneOfItsBatchStaysMigrated() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/006_effectivity.mql");
		// a second effectivity, without semantic relations, fails after Eff1 in the same batch
		Files.writeString(data, "add bus PLMCfgEffectivity Eff2 A vault vplm policy PLMPolicy PLMCfgExpression.V_IoExpr \"(M1 > 20)\";\n",
				StandardOpenOption.APPEND);

		String out = TestSupport.runTool(data, "-impl", "PLMxVPMConfigMigration_Effectivity",
				"-numberofobjectstoprocess", "2"); // one batch
		assertTrue(out.contains("Successfully migrated: 1    Failed: 1"), out);

		Context ctx = TestSupport.connect(data);
		assertEquals("VPMCfgEffectivity,Eff1,A", TestSupport.mql(ctx, "temp query bus $1 $2 $3 dump $4", "*", "Eff1", "A", ","));
		assertEquals("(M1 > 10)", TestSupport.mql(ctx, "print bus VPMCfgEffectivity Eff1 A select $1 dump",
				"attribute[VPMCfgCoreExpression.V_Expression]"));
		assertEquals("PLMCfgEffectivity,Eff2,A", TestSupport.mql(ctx, "temp query bus $1 $2 $3 dump $4", "*", "Eff2", "A", ","));
	}

	@Test
	void convertsADateEffectivityWhoseOnlyRelationPointsToTheVariabilitySpace() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/006_effectivity.mql");
		// only the variability space SR is left: a date effectivity, which needs no dictionary
		Files.writeString(data, Files.readString(data).replaceAll("add path .*CFG_FilterableObjectReference7.*\n", ""));

		String out = TestSupport.runTool(data, "-impl", "PLMxVPMConfigMigration_Effectivity",
				"-numberofobjectstoprocess", "20"); // a failed object would be taken again by each pass
		assertTrue(out.contains("Successfully migrated: 1    Failed: 0"), out);

		Context ctx = TestSupport.connect(data);
		String eff = "print bus VPMCfgEffectivity Eff1 A select $1 dump";
		assertEquals("(M1 > 10)", TestSupport.mql(ctx, eff, "attribute[VPMCfgCoreExpression.V_Expression]"));
		assertEquals("", TestSupport.mql(ctx, eff, "paths[SemanticRelation].path.attribute[RoleSemantics]"));
	}
}

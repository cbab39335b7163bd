package com.calnera.plmql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import matrix.db.Context;

class PLMxVPMConfigMigration_WorkspaceTest {

	@TempDir
	Path dir;

	@Test
	void renamesTheTypesOfConfigurationMappingEntries() throws Exception {
		Path data = MigrationTestSupport.dataFile(dir, "006_workspace.mql");

		String out = MigrationTestSupport.runTool(data, "-impl", "PLMxVPMConfigMigration_Workspace");
		assertTrue(out.contains("Number of Objects Treated: 2"), out);

		Context ctx = MigrationTestSupport.connect(data);
		String select = "attribute[VPLMatt/WorkspaceMappingEntry/TYPE] attribute[VPLMatt/WorkspaceMappingEntry/P_TYPE]";
		assertEquals("VPMCfgConfiguration/VPMCfgConfiguration|VPMCfgConfiguration/VPMCfgConfiguration",
				MigrationTestSupport.mql(ctx, "print connection E1 select " + select + " dump |"));
		assertEquals("VPMCfgContext/VPMCfgContext|VPMCfgContext/VPMCfgContext",
				MigrationTestSupport.mql(ctx, "print connection E2 select " + select + " dump |"));
		assertEquals("PLMProductDS/PLMProduct|PLMProductDS/PLMProduct",
				MigrationTestSupport.mql(ctx, "print connection E3 select " + select + " dump |"));
	}

	@Test
	void convertsTheEntryOfANamedEffectivityAndFinishes() throws Exception {
		Path data = MigrationTestSupport.dataFile(dir, "006_workspace.mql");
		Context ctx = MigrationTestSupport.connect(data);
		ctx.start(true);
		MigrationTestSupport.mql(ctx, "add connection VPLMrel/WorkspaceMappingEntry from MappingTable WS1 A to MappingTable REF1 A physicalid E4"
				+ " VPLMatt/WorkspaceMappingEntry/TYPE PLMConfigNamedEffectivity/PLMCfgNamedEffectivity"
				+ " VPLMatt/WorkspaceMappingEntry/P_TYPE PLMConfigNamedEffectivity/PLMCfgNamedEffectivity");
		ctx.commit();

		// the limit ends a run that would take an unconverted entry again on every pass
		MigrationTestSupport.runTool(data, "-impl", "PLMxVPMConfigMigration_Workspace", "-numberofobjectstoprocess", "10");
		ctx = MigrationTestSupport.connect(data);
		assertEquals("VPMCfgApplicability/VPMCfgApplicability|VPMCfgApplicability/VPMCfgApplicability", MigrationTestSupport.mql(ctx,
				"print connection E4 select attribute[VPLMatt/WorkspaceMappingEntry/TYPE] attribute[VPLMatt/WorkspaceMappingEntry/P_TYPE] dump |"));
		assertEquals("FINISHED", MigrationTestSupport.marker(ctx, "PLMxVPMConfigMigration_Workspace"));
	}
}

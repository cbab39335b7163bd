/*
 * Checks the workspace job, which rewrites the TYPE and P_TYPE attributes of workspace mapping
 * entry connections. The first test checks that two configuration entries are renamed and a
 * product entry is left alone. The second adds a named effectivity entry through MQL before the
 * run and checks that it becomes an applicability entry and that the job's marker reads FINISHED.
 */
package com.calnera.plmql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.Context;

class PLMxVPMConfigMigration_WorkspaceTest {

	@TempDir
	Path dir;

	@Test
	void renamesTheTypesOfConfigurationMappingEntries() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/006_workspace.mql");

		String out = TestSupport.runTool(data, "-impl", "PLMxVPMConfigMigration_Workspace");
		// E3 is not counted; only the two configuration entries are.
		assertTrue(out.contains("Number of Objects Treated: 2"), out);

		Context ctx = TestSupport.connect(data);
		// Both attributes are read in one print and joined by a bar in the dump.
		String select = "attribute[VPLMatt/WorkspaceMappingEntry/TYPE] attribute[VPLMatt/WorkspaceMappingEntry/P_TYPE]";
		assertEquals("VPMCfgConfiguration/VPMCfgConfiguration|VPMCfgConfiguration/VPMCfgConfiguration",
				TestSupport.mql(ctx, "print connection E1 select " + select + " dump |"));
		assertEquals("VPMCfgContext/VPMCfgContext|VPMCfgContext/VPMCfgContext",
				TestSupport.mql(ctx, "print connection E2 select " + select + " dump |"));
		// E3 keeps its product types.
		assertEquals("PLMProductDS/PLMProduct|PLMProductDS/PLMProduct",
				TestSupport.mql(ctx, "print connection E3 select " + select + " dump |"));
	}

	@Test
	void convertsTheEntryOfANamedEffectivityAndFinishes() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/006_workspace.mql");
		Context ctx = TestSupport.connect(data);
		// The entry is added in an explicit transaction and committed before the tool runs, so the
		// run finds it in the data.
		ctx.start(true);
		TestSupport.mql(ctx, "add connection VPLMrel/WorkspaceMappingEntry from MappingTable WS1 A to MappingTable REF1 A physicalid E4"
				+ " VPLMatt/WorkspaceMappingEntry/TYPE PLMConfigNamedEffectivity/PLMCfgNamedEffectivity"
				+ " VPLMatt/WorkspaceMappingEntry/P_TYPE PLMConfigNamedEffectivity/PLMCfgNamedEffectivity");
		ctx.commit();

		// the limit ends a run that would take an unconverted entry again on every pass
		TestSupport.runTool(data, "-impl", "PLMxVPMConfigMigration_Workspace", "-numberofobjectstoprocess", "10");
		// Only the end state is checked; the run output is not read here.
		ctx = TestSupport.connect(data);
		assertEquals("VPMCfgApplicability/VPMCfgApplicability|VPMCfgApplicability/VPMCfgApplicability", TestSupport.mql(ctx,
				"print connection E4 select attribute[VPLMatt/WorkspaceMappingEntry/TYPE] attribute[VPLMatt/WorkspaceMappingEntry/P_TYPE] dump |"));
		// The marker shows the run reached its end once the new entry was converted.
		assertEquals("FINISHED", TestSupport.marker(ctx, "PLMxVPMConfigMigration_Workspace"));
	}
}

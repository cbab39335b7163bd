/*
 * Checks the named effectivity branching job on the branching data file. An applicability with
 * relations is compiled and marked, and one with none is only marked and counted as empty. In a
 * second run with DA_CGE_BRANCHING set, the semantic relations of the migrated applicability must
 * be replaced, which the changed IDRel values show.
 */
package com.calnera.plmql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.Context;

class PLMxVPMConfigMigration_NamedEffectivity_BranchingTest {

	@TempDir
	Path dir;

	@Test
	void compilesTheApplicabilityExpressionAndMarksEmptyApplicabilitiesToo() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/006_branching.mql");

		String out = TestSupport.runTool(data, "-impl", "PLMxVPMConfigMigration_NamedEffectivity_Branching",
				"-numberofobjectstoprocess", "20"); // a failed object would be taken again by each pass
		// The applicability with no relations is counted under EmptyNE, not among the migrated or
		// failed ones.
		assertTrue(out.contains("Successfully migrated: 1    Failed: 0    EmptyNE: 1"), out);

		Context ctx = TestSupport.connect(data);
		String appl = "print bus VPMCfgApplicability Appl1 A select $1 dump";
		assertEquals("TRUE", TestSupport.mql(ctx, appl, "interface[COUGAR_MIG_STATUS]"));
		assertEquals("(ECA1)", TestSupport.mql(ctx, appl, "attribute[VPMCfgApplicability.V_CompiledExpression]"));
		// the applicability without relations has nothing to convert, it is only marked
		assertEquals("TRUE", TestSupport.info(ctx, "VPMCfgApplicability", "NE0", "A", "interface[COUGAR_MIG_STATUS]"));
		// An empty compiled expression tells an object that was only marked from one that was
		// converted.
		assertEquals("", TestSupport.info(ctx, "VPMCfgApplicability", "NE0", "A",
				"attribute[VPMCfgApplicability.V_CompiledExpression]"));
	}

	@Test
	void rebuildsTheSRsWithTheRuntimeFlag() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/006_branching.mql");
		String out;
		// Cleared in finally so the global property never outlives this run.
		System.setProperty("DA_CGE_BRANCHING", "true");
		try {
			out = TestSupport.runTool(data, "-impl", "PLMxVPMConfigMigration_NamedEffectivity_Branching",
					"-numberofobjectstoprocess", "20"); // a failed object would be taken again by each pass
		} finally {
			System.clearProperty("DA_CGE_BRANCHING");
		}
		assertTrue(out.contains("Successfully migrated: 1    Failed: 0    EmptyNE: 1"), out);
		// the old SRs are deleted and new ones created
		assertEquals("2,3", TestSupport.mql(TestSupport.connect(data),
				"print bus VPMCfgApplicability Appl1 A select paths[SemanticRelation].path.attribute[IDRel] dump"));
	}
}

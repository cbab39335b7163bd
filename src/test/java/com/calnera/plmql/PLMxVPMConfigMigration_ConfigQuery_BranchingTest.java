/*
 * Checks the ConfigQuery branching job on one configuration, once without and once with the
 * DA_CGE_BRANCHING system property set. Both runs must compile the expression and mark the object
 * with the COUGAR_MIG_STATUS interface. Only the run with the property set replaces the semantic
 * relations, which the tests detect through their IDRel values.
 */
package com.calnera.plmql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.Context;

class PLMxVPMConfigMigration_ConfigQuery_BranchingTest {

	@TempDir
	Path dir;

	@Test
	void compilesTheConfigurationExpressionAndMarksItMigrated() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/006_branching.mql");

		String out = TestSupport.runTool(data, "-impl", "PLMxVPMConfigMigration_ConfigQuery_Branching");
		// The run reports the flag it read, and without the property it must be false.
		assertTrue(out.contains("The DA Runtime Flag is false"), out);
		assertTrue(out.contains("Successfully migrated: 1    Failed: 0"), out);

		Context ctx = TestSupport.connect(data);
		String conf = "print bus VPMCfgConfiguration Conf1 A select $1 dump";
		assertEquals("TRUE", TestSupport.mql(ctx, conf, "interface[COUGAR_MIG_STATUS]"));
		assertEquals("(NE0)", TestSupport.mql(ctx, conf, "attribute[VPMCfgConfiguration.V_CompiledExpression]"));
		// without the runtime flag the SRs stay as they are
		assertEquals("CFG_CriteriaModelReference,CFG_ExpressionCriteriaReference",
				TestSupport.mql(ctx, conf, "paths[SemanticRelation].path.attribute[RoleSemantics]"));
		// IDRel 1,2 here, against 2,3 in the run with the property set, is what tells kept
		// relations from rebuilt ones.
		assertEquals("1,2", TestSupport.mql(ctx, conf, "paths[SemanticRelation].path.attribute[IDRel]"));
	}

	@Test
	void rebuildsTheSRsWithTheRuntimeFlag() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/006_branching.mql");
		String out;
		// A system property is visible to the whole JVM, so it is cleared in finally to keep it
		// from reaching later tests even when the run throws.
		System.setProperty("DA_CGE_BRANCHING", "true");
		try {
			out = TestSupport.runTool(data, "-impl", "PLMxVPMConfigMigration_ConfigQuery_Branching");
		} finally {
			System.clearProperty("DA_CGE_BRANCHING");
		}
		// The output is only read after the finally block, once the run has returned normally.
		assertTrue(out.contains("Successfully migrated: 1    Failed: 0"), out);
		// the old SRs are deleted and new ones created
		assertEquals("2,3", TestSupport.mql(TestSupport.connect(data),
				"print bus VPMCfgConfiguration Conf1 A select paths[SemanticRelation].path.attribute[IDRel] dump"));
	}
}

/*
 * Checks that the static mapping job retypes Map1 into a VPMCfgInstanceConfiguration with the
 * unsecured policy and renames the roles of its two semantic relations, keeping their targets and
 * their order.
 */
package com.calnera.plmql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.Context;

class PLMxVPMConfigMigration_SMAPTest {

	@TempDir
	Path dir;

	@Test
	void retypesTheStaticMappingAndRenamesTheRolesOfItsSRs() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/006_smap.mql");

		String out = TestSupport.runTool(data, "-impl", "PLMxVPMConfigMigration_SMAP");
		assertTrue(out.contains("Successfully migrated: 1    Failed: 0"), out);

		Context ctx = TestSupport.connect(data);
		String map = "print bus VPMCfgInstanceConfiguration Map1 A select $1 dump";
		assertEquals("VPLM_UNSECURED_CX", TestSupport.mql(ctx, map, "policy"));
		// The discipline is expected to be empty after the retype, whereas the other configuration
		// jobs set one.
		assertEquals("", TestSupport.mql(ctx, map, "attribute[PLMEntity.V_discipline]"));
		// same targets, the configuration as selected configuration and the instance as configured instance
		assertEquals("CFG_SelectedConfigurationReference4,CFG_ConfiguredInstanceReference7",
				TestSupport.mql(ctx, map, "paths[SemanticRelation].path.attribute[RoleSemantics]"));
		assertEquals("C4000000000000000000000000000001,C4000000000000000000000000000002",
				TestSupport.mql(ctx, map, "paths[SemanticRelation].path.element.physicalid"));
		// Unchanged IDRel values show the relations were updated in place, not deleted and
		// recreated.
		assertEquals("1,2", TestSupport.mql(ctx, map, "paths[SemanticRelation].path.attribute[IDRel]"));
	}
}

package com.calnera.plmql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import matrix.db.Context;

class PLMxVPMConfigMigration_SMAPTest {

	@TempDir
	Path dir;

	@Test
	void retypesTheStaticMappingAndRenamesTheRolesOfItsSRs() throws Exception {
		Path data = MigrationTestSupport.dataFile(dir, "006_smap.mql");

		String out = ConfigMigrationTestSupport.runTool(data, "-impl", "PLMxVPMConfigMigration_SMAP");
		assertTrue(out.contains("Successfully migrated: 1    Failed: 0"), out);

		Context ctx = MigrationTestSupport.connect(data);
		String map = "print bus VPMCfgInstanceConfiguration Map1 A select $1 dump";
		assertEquals("VPLM_UNSECURED_CX", MigrationTestSupport.mql(ctx, map, "policy"));
		assertEquals("", MigrationTestSupport.mql(ctx, map, "attribute[PLMEntity.V_discipline]"));
		// same targets, the configuration as selected configuration and the instance as configured instance
		assertEquals("CFG_SelectedConfigurationReference4,CFG_ConfiguredInstanceReference7",
				MigrationTestSupport.mql(ctx, map, "paths[SemanticRelation].path.attribute[RoleSemantics]"));
		assertEquals("C4000000000000000000000000000001,C4000000000000000000000000000002",
				MigrationTestSupport.mql(ctx, map, "paths[SemanticRelation].path.element.physicalid"));
		assertEquals("1,2", MigrationTestSupport.mql(ctx, map, "paths[SemanticRelation].path.attribute[IDRel]"));
	}
}

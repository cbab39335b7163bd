package com.calnera.plmql;

import static com.calnera.plmql.MigrationTestSupport.connect;
import static com.calnera.plmql.MigrationTestSupport.info;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import matrix.db.Context;

class VPLMCounterProjectOrganizationMigrationTest {

	@TempDir
	Path dir;

	@Test
	void clearsProjectAndOrganizationOfCounters() throws Exception {
		Path data = MigrationTestSupport.dataFile(dir, "vplmcounter.mql");

		String out = MigrationTestSupport.runTool(data, "-impl", "VPLMCounterProjectOrganizationMigration");
		assertTrue(out.contains("Number of Objects Treated: 2"), out);

		Context ctx = connect(data);
		assertEquals("", info(ctx, "VPLMCounter", "C1", "---", "project"));
		assertEquals("", info(ctx, "VPLMCounter", "C1", "---", "organization"));
		assertEquals("", info(ctx, "VPLMCounter", "C2", "---", "project"));
		assertEquals("O3", info(ctx, "VPLMCounter", "C3", "1", "organization"));
		assertEquals("FINISHED", MigrationTestSupport.marker(ctx, "VPLMCounterProjectOrganizationMigration"));
	}
}

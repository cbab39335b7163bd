package com.calnera.plmql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import matrix.db.Context;

class LoginTicketProjectOrganizationMigrationTest {

	@TempDir
	Path dir;

	@Test
	void clearsProjectAndOrganizationOfRevisionZeroTicketsOnce() throws Exception {
		Path data = MigrationTestSupport.dataFile(dir, "loginticket.mql");

		String out = MigrationTestSupport.runTool(data, "-impl", "LoginTicketProjectOrganizationMigration");
		assertTrue(out.contains("Number of Objects Treated: 2"), out);

		Context ctx = MigrationTestSupport.connect(data);
		assertEquals("", MigrationTestSupport.info(ctx, "LTLoginTicket", "T1", "0", "project"));
		assertEquals("", MigrationTestSupport.info(ctx, "LTLoginTicket", "T1", "0", "organization"));
		assertEquals("", MigrationTestSupport.info(ctx, "LTLoginTicket", "T2", "0", "organization"));
		assertEquals("P3", MigrationTestSupport.info(ctx, "LTLoginTicket", "T3", "1", "project"));
		assertEquals("FINISHED", MigrationTestSupport.info(ctx, "VPLMDataMigration",
				"LoginTicketProjectOrganizationMigration", "---", "attribute[VPLMsys/MigrationStatus]"));

		assertTrue(MigrationTestSupport.runTool(data, "-impl", "LoginTicketProjectOrganizationMigration")
				.contains("already migrated"));
	}
}

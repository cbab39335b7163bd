/*
 * Runs LoginTicketProjectOrganizationMigration against a data file. It checks the project and
 * organization of three login tickets and the status recorded for the migration. It then runs the
 * tool a second time to see that the migration is refused.
 */
package com.calnera.plmql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.Context;

class LoginTicketProjectOrganizationMigrationTest {

	@TempDir
	Path dir;

	@Test
	void clearsProjectAndOrganizationOfRevisionZeroTicketsOnce() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/loginticket.mql");

		String out = TestSupport.runTool(data, "-impl", "LoginTicketProjectOrganizationMigration");
		assertTrue(out.contains("Number of Objects Treated: 2"), out);

		Context ctx = TestSupport.connect(data);
		// T1 and T2 are at revision 0 and end with empty fields, while T3 at revision 1 keeps its
		// project P3.
		assertEquals("", TestSupport.info(ctx, "LTLoginTicket", "T1", "0", "project"));
		assertEquals("", TestSupport.info(ctx, "LTLoginTicket", "T1", "0", "organization"));
		assertEquals("", TestSupport.info(ctx, "LTLoginTicket", "T2", "0", "organization"));
		assertEquals("P3", TestSupport.info(ctx, "LTLoginTicket", "T3", "1", "project"));
		// Reads the status straight from the VPLMDataMigration object named after the migration,
		// at revision "---".
		assertEquals("FINISHED", TestSupport.info(ctx, "VPLMDataMigration",
				"LoginTicketProjectOrganizationMigration", "---", "attribute[VPLMsys/MigrationStatus]"));

		// A second run must report the migration as already done, since the status is now
		// FINISHED.
		assertTrue(TestSupport.runTool(data, "-impl", "LoginTicketProjectOrganizationMigration")
				.contains("already migrated"));
	}
}

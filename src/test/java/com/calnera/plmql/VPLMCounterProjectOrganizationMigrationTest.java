/*
 * Runs the VPLMCounterProjectOrganizationMigration tool on a copied data file. The test checks
 * that counters C1 and C2 at revision "---" lost their project or organization, that C3 at
 * revision 1 keeps its organization, and that the migration's marker reads FINISHED.
 */
package com.calnera.plmql;

import static com.calnera.TestSupport.connect;
import static com.calnera.TestSupport.info;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.Context;

class VPLMCounterProjectOrganizationMigrationTest {

	@TempDir
	Path dir;

	@Test
	void clearsProjectAndOrganizationOfCounters() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/vplmcounter.mql");

		String out = TestSupport.runTool(data, "-impl", "VPLMCounterProjectOrganizationMigration");
		assertTrue(out.contains("Number of Objects Treated: 2"), out);

		Context ctx = connect(data);
		// An empty answer means the field was cleared on C1; both its project and organization are
		// checked.
		assertEquals("", info(ctx, "VPLMCounter", "C1", "---", "project"));
		assertEquals("", info(ctx, "VPLMCounter", "C1", "---", "organization"));
		assertEquals("", info(ctx, "VPLMCounter", "C2", "---", "project"));
		// C3 has revision 1 rather than "---", and its organization O3 is expected to survive.
		assertEquals("O3", info(ctx, "VPLMCounter", "C3", "1", "organization"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "VPLMCounterProjectOrganizationMigration"));
	}
}

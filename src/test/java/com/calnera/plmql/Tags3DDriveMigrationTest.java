/*
 * Runs the Tags3DDriveMigration tool on a copied data file. It checks that the URI of resource U1
 * became a driveid: value, that U2's plain web URI is unchanged, and that the migration's marker
 * reads FINISHED.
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

class Tags3DDriveMigrationTest {

	@TempDir
	Path dir;

	@Test
	void turnsDriveUrisIntoDriveIds() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/tags3ddrive.mql");

		String out = TestSupport.runTool(data, "-impl", "Tags3DDriveMigration");
		assertTrue(out.contains("Number of Objects Treated: 1"), out);

		Context ctx = connect(data);
		// U1 is the single treated object; its URI now takes the driveid: form.
		assertEquals("driveid:ABC123", info(ctx, "RDFResource", "U1", "0", "attribute[RDFUri]"));
		// A URI that is not a drive URI is left as it was.
		assertEquals("http://example.org/tags/blue", info(ctx, "RDFResource", "U2", "0", "attribute[RDFUri]"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "Tags3DDriveMigration"));
	}
}

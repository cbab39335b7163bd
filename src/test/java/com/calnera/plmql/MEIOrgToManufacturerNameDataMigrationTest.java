/*
 * Runs MEIOrgToManufacturerNameDataMigration with two threads and batches of one. It then checks
 * each reference's manufacturer name and organization, the enabled flag of the unique key, and the
 * run's marker.
 */
package com.calnera.plmql;

import static com.calnera.TestSupport.connect;
import static com.calnera.TestSupport.info;
import static com.calnera.TestSupport.mql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.Context;

class MEIOrgToManufacturerNameDataMigrationTest {

	@TempDir
	Path dir;

	/**
	 * Reads ManufacturerName of the ManufacturerEquivalentItemExtension on the VPMReference with
	 * the given name at revision A.
	 */
	private static String manufacturer(Context ctx, String name) throws Exception {
		return info(ctx, "VPMReference", name, "A", "attribute[ManufacturerEquivalentItemExtension.ManufacturerName]");
	}

	@Test
	void fillsManufacturerNameFromOrganizationAndEnablesTheUniqueKey() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/meiorg.mql");

		// A batch size of 1 lets the two threads each take a single object.
		String out = TestSupport.runTool(data, "-impl", "MEIOrgToManufacturerNameDataMigration", "-nbThreads", "2",
				"-batch", "1");
		assertTrue(out.contains("Number of Objects Treated: 2"), out);

		Context ctx = connect(data);
		assertEquals("O1", manufacturer(ctx, "R1"));
		// The manufacturer name is filled from the organization while the organization itself
		// stays HostOrg.
		assertEquals("HostOrg", info(ctx, "VPMReference", "R1", "A", "organization"));
		assertEquals("O2", manufacturer(ctx, "R2"));
		assertEquals("O2", info(ctx, "VPMReference", "R2", "A", "organization"));
		// R3 ends with the name "Named"; three references are checked but only two are counted as
		// treated.
		assertEquals("Named", manufacturer(ctx, "R3"));
		// The unique key must be enabled after the run.
		assertEquals("TRUE", mql(ctx, "print uniquekey $1 select $2 dump", "ManufacturerEquivalentItemExtension_UK", "enabled"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "MEIOrgToManufacturerNameDataMigration"));
	}
}

/*
 * Runs the PlmParameterInheritedAccessMigration tool on a temporary copy of a data file, then
 * reopens the store to check the result. The parameter P1 must now carry an access entry granted
 * by the Part Parent A with the rights read,show, P3 must have gained none, and the migration's
 * marker must read FINISHED.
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

class PlmParameterInheritedAccessMigrationTest {

	@TempDir
	Path dir;

	@Test
	void grantsTheParentsReadShowAccessToAggregatedParameters() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/plmparameter-access.mql");

		String out = TestSupport.runTool(data, "-impl", "PlmParameterInheritedAccessMigration");
		// The whole tool output is the failure message, so a wrong count shows the full log; only
		// P1 is expected to be treated.
		assertTrue(out.contains("Number of Objects Treated: 1"), out);

		Context ctx = connect(data);
		String parent = info(ctx, "Part", "Parent", "A", "id");
		// P1's access entry must point at the id read from Part Parent A just above, so the order
		// of these two reads matters.
		assertEquals(parent, info(ctx, "PlmParameter", "P1", "1", "access.businessobject"));
		assertEquals("read,show", info(ctx, "PlmParameter", "P1", "1", "access[*].access"));
		// An empty answer means P3 received no access entry.
		assertEquals("", info(ctx, "PlmParameter", "P3", "1", "access.businessobject"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "PlmParameterInheritedAccessMigration"));
	}
}

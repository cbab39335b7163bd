/*
 * Runs MajorMinorChangeLogObjectsMigration against a data file, then reads the major ids and the
 * converted stream of two history records and the run's marker.
 */
package com.calnera.plmql;

import static com.calnera.TestSupport.connect;
import static com.calnera.TestSupport.mql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.Context;

class MajorMinorChangeLogObjectsMigrationTest {

	@TempDir
	Path dir;

	/**
	 * Dumps one ObjectHistoryRecord attribute of the named connection.
	 */
	private static String attr(Context ctx, String rel, String name) throws Exception {
		return mql(ctx, "print connection $1 select $2 dump", rel, "attribute[VPLMatt/ObjectHistoryRecord/" + name + "]");
	}

	@Test
	void copiesPhysicalIdsToMajorIdsAndConvertsTheStream() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/majorminorchangelog.mql");

		String out = TestSupport.runTool(data, "-impl", "MajorMinorChangeLogObjectsMigration");
		assertTrue(out.contains("Number of Objects Treated: 1"), out);

		Context ctx = connect(data);
		assertEquals("T1", attr(ctx, "H1", "TARGETMAJORID"));
		assertEquals("O1", attr(ctx, "H1", "OWNERMAJORID"));
		// The stream attribute is expected in its converted form, exactly as written.
		assertEquals("45,PLMIDv2 x(1,2,1,3,4(tail", attr(ctx, "H1", "V_DataAsStream"));
		// H2 still has an empty owner major id, matching a count of one treated object.
		assertEquals("", attr(ctx, "H2", "OWNERMAJORID"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "MajorMinorChangeLogObjectsMigration"));
	}
}

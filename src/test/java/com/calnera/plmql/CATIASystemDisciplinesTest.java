/*
 * Runs the CATIASystemDisciplines migration, with no vault option, on its own fixture. It checks
 * the disciplines of four logical rep references, three of which are expected to end in _Log, and
 * then checks the FINISHED marker.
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

class CATIASystemDisciplinesTest {

	@TempDir
	Path dir;

	private static String discipline(Context ctx, String name) throws Exception {
		return info(ctx, "RFLVPMLogicalRepReference", name, "A", "attribute[PLMEntity.V_discipline]");
	}

	@Test
	void renamesOldDisciplinesToLogicalOnes() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/catiasystemdisciplines.mql");

		// No -vault is given, so this run relies on the tool's default vault selection.
		String out = TestSupport.runTool(data, "-impl", "CATIASystemDisciplines");
		assertTrue(out.contains("Number of Objects Treated: 3"), out);

		Context ctx = connect(data);
		assertEquals("Picture_Log", discipline(ctx, "R1"));
		assertEquals("Schema_Snapshot_Log", discipline(ctx, "R2"));
		assertEquals("Schema_Log", discipline(ctx, "R3"));
		// R4 keeps Drawing, the one value without a _Log ending, which fits three objects treated
		// out of four checked.
		assertEquals("Drawing", discipline(ctx, "R4"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "CATIASystemDisciplines"));
	}
}

/*
 * Runs MajorMinorSRMigration against a data file. It then reads the major-id attributes of two
 * semantic relations and the run's marker.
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

class MajorMinorSRMigrationTest {

	@TempDir
	Path dir;

	/**
	 * Dumps one VPMSemanticRelation attribute of the named connection.
	 */
	private static String attr(Context ctx, String rel, String name) throws Exception {
		return mql(ctx, "print connection $1 select $2 dump", rel, "attribute[VPLMatt/VPMSemanticRelation/" + name + "]");
	}

	@Test
	void copiesTargetPhysicalIdsAndHashesToMajorIds() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/majorminorsr.mql");

		String out = TestSupport.runTool(data, "-impl", "MajorMinorSRMigration");
		assertTrue(out.contains("Number of Objects Treated: 1"), out);

		Context ctx = connect(data);
		// SR1's target physical id and its two hashes end up in the major-id attributes.
		assertEquals("PID1", attr(ctx, "SR1", "V_TargetMIDs"));
		assertEquals("H1", attr(ctx, "SR1", "V_HashTargetMIDs"));
		assertEquals("RH1", attr(ctx, "SR1", "V_HashReverseTargetMIDs"));
		// SR2 ends with MID2, while only one object is counted as treated.
		assertEquals("MID2", attr(ctx, "SR2", "V_TargetMIDs"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "MajorMinorSRMigration"));
	}
}

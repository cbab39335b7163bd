/*
 * Runs the VPMEBOMMigration tool against vault vplm on a copied data file. It then reads the
 * target-types attribute of three connections by id and compares each with the types they must
 * hold after the run. The migration's marker must read FINISHED.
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

class VPMEBOMMigrationTest {

	@TempDir
	Path dir;

	/**
	 * Prints the target-types attribute of the connection with the given id; dump returns the bare
	 * value, with several types joined by "|".
	 */
	private static String targetTypes(Context ctx, String pid) throws Exception {
		return mql(ctx, "print connection " + pid + " select attribute[VPLMrel/VPMSemanticRelation/V_TargetTypes] dump");
	}

	@Test
	void replacesVPMEBOMTargetTypesByThePointedTypes() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/038_ebom.mql");

		// Two objects must be treated, matching the values checked below.
		String out = TestSupport.runTool(data, "-impl", "VPMEBOMMigration", "-vault", "vplm");
		assertTrue(out.contains("Number of Objects Treated: 2"), out);

		Context ctx = connect(data);
		assertEquals("Class/EBOMPart|VPMReference", targetTypes(ctx, "44444444444444444444444444444444"));
		assertEquals("RelationClass/EBOMInstance", targetTypes(ctx, "55555555555555555555555555555555"));
		// A single pointed type comes back without any separator.
		assertEquals("VPMReference", targetTypes(ctx, "66666666666666666666666666666666"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "VPMEBOMMigration"));
	}
}

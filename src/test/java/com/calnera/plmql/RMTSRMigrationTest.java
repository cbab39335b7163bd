/*
 * Runs the RMTSRMigration tool against vault vplm on a copied data file. It then prints the
 * target-types attribute of three semantic relation connections, given by their ids, and compares
 * each with the types it must now hold. The output must also report the SR whose pointed object is
 * absent, and the migration's marker must read FINISHED.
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

class RMTSRMigrationTest {

	@TempDir
	Path dir;

	@Test
	void replacesOldTargetTypesOfTargetSRsByThePointedTypes() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/037_rmtsr.mql");

		// The tool runs against vault vplm; its output must report two treated objects.
		String out = TestSupport.runTool(data, "-impl", "RMTSRMigration", "-vault", "vplm");
		assertTrue(out.contains("Number of Objects Treated: 2"), out);
		// The SR whose pointed id is not in the store must be named in the output rather than
		// stopping the run.
		assertTrue(out.contains("Broken SR: id 66666666666666666666666666666666 not found"), out);

		Context ctx = connect(data);
		// One select clause serves all three prints; dump returns the bare attribute value.
		String types = "select attribute[VPLMatt/VPMSemanticRelation/V_TargetTypes] dump";
		// Several target types come back joined by "|".
		assertEquals("Class/Requirement|RelationClass/Sub Requirement", mql(ctx, "print connection 44444444444444444444444444444444 " + types));
		assertEquals("VPLMReqProjRequirementReference", mql(ctx, "print connection 55555555555555555555555555555555 " + types));
		// the broken target is typed from the migration's own mapping
		assertEquals("RelationClass/Sub Requirement", mql(ctx, "print connection 77777777777777777777777777777777 " + types));
		assertEquals("FINISHED", TestSupport.marker(ctx, "RMTSRMigration"));
	}
}

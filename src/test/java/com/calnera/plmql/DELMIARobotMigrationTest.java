/*
 * Runs DELMIARobotMigration on the 021 robot fixture, expecting two robots treated. It reads the
 * mounting-method and kinematic-class attributes of three robots: unset values are expected to
 * read NotDefined, while set ones keep Floor, Wall or SCARA. It also checks that a plain
 * VPMReference carries no attribute at all.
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

class DELMIARobotMigrationTest {

	@TempDir
	Path dir;

	/**
	 * Appends the suffix to the Robot.V_DELRmi_ prefix; for example, MountingMethod reads
	 * attribute[Robot.V_DELRmi_MountingMethod].
	 */
	private static String att(Context ctx, String name, String attr) throws Exception {
		return info(ctx, "Robot", name, "A", "attribute[Robot.V_DELRmi_" + attr + "]");
	}

	@Test
	void setsUnsetMountingMethodAndKinematicClassToNotDefined() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/021_robot.mql");

		String out = TestSupport.runTool(data, "-impl", "DELMIARobotMigration", "-vault", "vplm");
		assertTrue(out.contains("Number of Objects Treated: 2"), out);

		Context ctx = connect(data);
		assertEquals("NotDefined", att(ctx, "R1", "MountingMethod"));
		assertEquals("NotDefined", att(ctx, "R1", "KinematicClass"));
		assertEquals("Floor", att(ctx, "R2", "MountingMethod"));
		assertEquals("NotDefined", att(ctx, "R2", "KinematicClass"));
		// R3 is the only robot of the three with no NotDefined value expected, which fits two
		// robots treated.
		assertEquals("Wall", att(ctx, "R3", "MountingMethod"));
		assertEquals("SCARA", att(ctx, "R3", "KinematicClass"));
		// a plain reference has no robot attribute: not found, not written
		assertEquals("", info(ctx, "VPMReference", "T1", "A", "attribute"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "DELMIARobotMigration"));
	}
}

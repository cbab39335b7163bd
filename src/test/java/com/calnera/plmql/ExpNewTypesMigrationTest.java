/*
 * Runs ExpNewTypesMigration on vault vplm with two threads, then checks the type each X*
 * experience carries and the run's marker.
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

class ExpNewTypesMigrationTest {

	@TempDir
	Path dir;

	@Test
	void retypesExperiencesByScenarioType() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/023_experience.mql");

		String out = TestSupport.runTool(data, "-impl", "ExpNewTypesMigration", "-vault", "vplm", "-nbThreads", "2");
		assertTrue(out.contains("Number of Objects Treated: 4"), out);

		Context ctx = connect(data);
		// The query dumps type|name|revision. The replacement drops the trailing "|A" of each
		// line, so "Stu3DExperience|X4|A" becomes "Stu3DExperience|X4". The expected string lists
		// four objects, matching the treated count.
		assertEquals("StudioProduction3DCom|X1\nCityPresentation3DCom|X2\nControlTower3DCom|X3\nStu3DExperience|X4",
				mql(ctx, "temp query bus * X* A select dump |").replaceAll("\\|A(?=\n|$)", ""));
		assertEquals("FINISHED", TestSupport.marker(ctx, "ExpNewTypesMigration"));
	}
}

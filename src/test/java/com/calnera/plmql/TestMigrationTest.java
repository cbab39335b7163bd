/*
 * Runs the TestMigration tool with an output file and two extra arguments passed through
 * -implargs. The test checks the lines written to that file. It then checks which Parts were
 * deleted: two named TestMigration123456A and testmigration123456B disappear, while
 * TestMigration123456C and Keep remain.
 */
package com.calnera.plmql;

import static com.calnera.TestSupport.connect;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.BusinessObject;
import matrix.db.Context;

class TestMigrationTest {

	@TempDir
	Path dir;

	@Test
	void writesItsArgumentsAndDeletesTestObjectsOfVplm() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/testmigration.mql");
		// The argument file lives in the per-test temporary directory, so each run starts without
		// it.
		Path file = dir.resolve("args.txt");

		// "second line" is passed as one argument even though it contains a space.
		String out = TestSupport.runTool(data, "-impl", "TestMigration", "-implargs", file.toString(), "first",
				"second line");
		assertTrue(out.contains("Number of Objects Treated: 2"), out);
		// Each argument after the file path is written on its own line, each ending with a
		// newline.
		assertEquals("first\nsecond line\n", Files.readString(file));

		Context ctx = connect(data);
		// The two deleted Parts account for the two treated objects; the lower-case name is
		// deleted as well.
		assertFalse(new BusinessObject("Part", "TestMigration123456A", "A", null).exists(ctx));
		assertFalse(new BusinessObject("Part", "testmigration123456B", "A", null).exists(ctx));
		assertTrue(new BusinessObject("Part", "TestMigration123456C", "A", null).exists(ctx));
		assertTrue(new BusinessObject("Part", "Keep", "A", null).exists(ctx));
	}
}

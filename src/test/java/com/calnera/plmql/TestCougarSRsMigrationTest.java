/*
 * Runs the TestCougarSRsMigration tool with the serverURL system property pointing at the data
 * file for the duration of the run. The property is then restored. Afterwards, query Q1 must be
 * marked migrated and must carry two new semantic relations in place of its old one, each holding
 * a path back to Q1. Q2 must be untouched, and the migration's marker must read FINISHED.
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

class TestCougarSRsMigrationTest {

	@TempDir
	Path dir;

	/**
	 * Reads one select of revision A of the named PLMCfgQuery.
	 */
	private static String q(Context ctx, String name, String select) throws Exception {
		return info(ctx, "PLMCfgQuery", name, "A", select);
	}

	@Test
	void replacesTheSemanticRelationsOfQueriesToMigrate() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/testcougarsrs.mql");

		// The previous value is kept so the finally block can put it back.
		String before = System.getProperty("serverURL");
		System.setProperty("serverURL", data.toString()); // the host's anonymous session (dictionary set-up) reads it
		String out;
		try {
			out = TestSupport.runTool(data, "-impl", "TestCougarSRsMigration");
		} finally {
			// If the property was unset before, it is cleared rather than set to null, which
			// System.setProperty would reject; otherwise later tests would still see this data
			// path.
			if (before == null) {
				System.clearProperty("serverURL");
			} else {
				System.setProperty("serverURL", before);
			}
		}
		assertTrue(out.contains("Number of Objects Treated: 1"), out);

		Context ctx = connect(data);
		assertEquals("migrated", q(ctx, "Q1", "attribute[PLMEntity.V_description]"));
		// the old relation (IDRel 7) is gone; the two new ones carry Reference5 (value 2 of C_SemanticsEnum) and Reference2 (1)
		assertEquals("1=2,2=1", String.join(",", ctx.kernel().pathsOwnedBy(q(ctx, "Q1", "id")).stream()
				.map(p -> p.attrs.get("IDRel") + "=" + p.attrs.get("Semantics")).sorted().toList()));
		// The new SemanticRelation path's element must be Q1 itself, compared through its
		// physicalid.
		assertEquals(q(ctx, "Q1", "physicalid"), q(ctx, "Q1", "paths[SemanticRelation].path.element.physicalid"));
		// Q2 is not a query to migrate, so its description stays "other".
		assertEquals("other", q(ctx, "Q2", "attribute[PLMEntity.V_description]"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "TestCougarSRsMigration"));
	}
}

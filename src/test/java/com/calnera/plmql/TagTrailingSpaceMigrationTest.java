/*
 * Runs the TagTrailingSpaceMigration tool on a copied data file. It checks that the lexical form
 * of literal L1 lost its trailing space, that L2 with only a leading space is unchanged, and that
 * the migration's marker reads FINISHED.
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

class TagTrailingSpaceMigrationTest {

	@TempDir
	Path dir;

	@Test
	void trimsLexicalFormsEndingWithASpace() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/tagtrailingspace.mql");

		String out = TestSupport.runTool(data, "-impl", "TagTrailingSpaceMigration");
		assertTrue(out.contains("Number of Objects Treated: 1"), out);

		Context ctx = connect(data);
		// L1 is the single treated object; its trailing space is gone.
		assertEquals("red car", info(ctx, "RDFLiteral", "L1", "0", "attribute[RDFLexicalForm]"));
		// The leading space of L2 stays, so only trailing spaces are trimmed.
		assertEquals(" blue", info(ctx, "RDFLiteral", "L2", "0", "attribute[RDFLexicalForm]"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "TagTrailingSpaceMigration"));
	}
}

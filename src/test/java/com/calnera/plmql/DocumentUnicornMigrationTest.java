/*
 * Runs DocumentUnicornMigration through the tool on a data file, then checks the target types of
 * three semantic relations and the run's marker.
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

class DocumentUnicornMigrationTest {

	@TempDir
	Path dir;

	/**
	 * Dumps the V_TargetTypes attribute of the named connection as a bare string, so it can be
	 * compared directly.
	 */
	private static String targetTypes(Context ctx, String sr) throws Exception {
		return mql(ctx, "print connection $1 select $2 dump", sr, "attribute[VPLMatt/VPMSemanticRelation/V_TargetTypes]");
	}

	@Test
	void replacesOldDocumentTargetTypes() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/documentunicorn.mql");

		String out = TestSupport.runTool(data, "-impl", "DocumentUnicornMigration");
		// Three connections are checked below but the count is 2, so at least one of them is not
		// counted as treated.
		assertTrue(out.contains("Number of Objects Treated: 2"), out);

		// A new connection is opened after the run so the reads see what the tool committed.
		Context ctx = connect(data);
		assertEquals("Class/Document", targetTypes(ctx, "SR1"));
		assertEquals("Class/GenericDocumentCust3", targetTypes(ctx, "SR2"));
		assertEquals("Part", targetTypes(ctx, "SR3"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "DocumentUnicornMigration"));
	}
}

/*
 * Runs DELWKIDataCollectMigration on the 022 fixture, expecting three objects treated. It checks
 * the IsMinValuated and IsMaxValuated flags of four data-collect references: some are expected to
 * be turned to FALSE, while the others stay TRUE. The marker must end FINISHED.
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

class DELWKIDataCollectMigrationTest {

	@TempDir
	Path dir;

	/**
	 * Appends the suffix to the V_WIDC_ prefix; for example, IsMinValuated reads
	 * attribute[DELWkiDataCollectReference.V_WIDC_IsMinValuated].
	 */
	private static String att(Context ctx, String name, String attr) throws Exception {
		return info(ctx, "DELWkiDataCollectReference", name, "A", "attribute[DELWkiDataCollectReference.V_WIDC_" + attr + "]");
	}

	@Test
	void unflagsZeroMinAndMaxValues() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/022_datacollect.mql");

		// bounded: an object selected again and again ends the run
		String out = TestSupport.runTool(data, "-impl", "DELWKIDataCollectMigration", "-vault", "vplm", "-numberofobjectstoprocess", "10");
		// Exactly three treated under a cap of ten means the run ended on its own, well before the
		// cap.
		assertTrue(out.contains("Number of Objects Treated: 3"), out);

		Context ctx = connect(data);
		assertEquals("FALSE", att(ctx, "D1", "IsMinValuated"));
		assertEquals("TRUE", att(ctx, "D1", "IsMaxValuated"));
		assertEquals("TRUE", att(ctx, "D2", "IsMinValuated"));
		assertEquals("FALSE", att(ctx, "D2", "IsMaxValuated"));
		assertEquals("FALSE", att(ctx, "D3", "IsMinValuated"));
		assertEquals("TRUE", att(ctx, "D3", "IsMaxValuated"));
		assertEquals("FALSE", att(ctx, "D4", "IsMinValuated")); // a real written 0 is the kernel's 0.0
		assertEquals("FINISHED", TestSupport.marker(ctx, "DELWKIDataCollectMigration"));
	}
}

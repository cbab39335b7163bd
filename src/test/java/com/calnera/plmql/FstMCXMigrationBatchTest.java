/*
 * Runs FstMCXMigrationBatch on vault vplm, then reads the discipline of four mechanical
 * connections and the run's marker.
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

class FstMCXMigrationBatchTest {

	@TempDir
	Path dir;

	/**
	 * Reads V_discipline of the CATMCXMechanicalConnection with the given name at revision A.
	 */
	private static String discipline(Context ctx, String name) throws Exception {
		return info(ctx, "CATMCXMechanicalConnection", name, "A", "attribute[PLMEntity.V_discipline]");
	}

	@Test
	void setsMcxDisciplineFromTheRolesOfTheSemanticRelations() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/024_mcx.mql");

		String out = TestSupport.runTool(data, "-impl", "FstMCXMigrationBatch", "-vault", "vplm");
		// Four objects are checked below but only two are counted, so at least two of them are not
		// counted as treated.
		assertTrue(out.contains("Number of Objects Treated: 2"), out);

		Context ctx = connect(data);
		assertEquals("PLMFst_MCX", discipline(ctx, "M1"));
		assertEquals("PLMFst_MCX_X", discipline(ctx, "M2"));
		// M3 and M4 end with disciplines outside the PLMFst_MCX family.
		assertEquals("MechanicalCNX", discipline(ctx, "M3"));
		assertEquals("Other", discipline(ctx, "M4"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "FstMCXMigrationBatch"));
	}
}

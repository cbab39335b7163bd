/*
 * Runs PLMExchangeStatusDSNewTypeDump on vault vplm. It checks the logged old and new custo
 * values, then reads the type triplets of four status objects and the run's marker.
 */
package com.calnera.plmql;

import static com.calnera.TestSupport.connect;
import static com.calnera.plmql.PLMExchangeStatusDSNewTypeTest.triplet;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.Context;

class PLMExchangeStatusDSNewTypeDumpTest {

	@TempDir
	Path dir;

	@Test
	void migratesEveryOldCoreTypeAndLogsOldAndNewValues() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/034_exchangestatus.mql");

		String out = TestSupport.runTool(data, "-impl", "PLMExchangeStatusDSNewTypeDump", "-vault", "vplm");
		assertTrue(out.contains("Number of Objects Treated: 4"), out);
		// The output logs each object's custo before and after, here unchanged as MyCusto.
		assertTrue(out.contains("oldCusto=MyCusto newCusto=MyCusto"), out);

		Context ctx = connect(data);
		assertEquals("PLMReference/VPMReference/VPMReference", triplet(ctx, "E1"));
		assertEquals("PLMReference/VPMReference/MyCusto", triplet(ctx, "E2"));
		// E3 keeps a document triplet here, whereas PLMExchangeStatusDSNewType deletes it.
		assertEquals("PLMPub/CDM_Document/CDM_Document", triplet(ctx, "E3"));
		// E5 has the same value MyCnx for both modeler type and custo.
		assertEquals("PLMCnx/MyCnx/MyCnx", triplet(ctx, "E5"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "PLMExchangeStatusDSNewTypeDump"));
	}
}

/*
 * Runs the CfgMigration_HistoryRecord migration and reads the TARGETTYPE attribute of three
 * history-record connections, fetched by name. H1 and H2 are expected to hold VPMCfg type names
 * afterwards, while H3 reads a product type.
 */
package com.calnera.plmql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.Context;

class CfgMigration_HistoryRecordTest {

	@TempDir
	Path dir;

	@Test
	void renamesTheTargetTypeOfHistoryRecords() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/006_historyrecord.mql");

		String out = TestSupport.runTool(data, "-impl", "CfgMigration_HistoryRecord");
		assertTrue(out.contains("Number of Objects Treated: 2"), out);

		Context ctx = TestSupport.connect(data);
		// TestSupport.mql fills the $1 placeholder from its extra argument, so this one select
		// string reads each connection in turn.
		String select = "print connection $1 select attribute[VPLMatt/ObjectHistoryRecord/TARGETTYPE] dump";
		assertEquals("VPMCfgEffectivity/VPMCfgEffectivity", TestSupport.mql(ctx, select, "H1"));
		assertEquals("VPMCfgInstanceConfiguration/VPMCfgInstanceConfiguration", TestSupport.mql(ctx, select, "H2"));
		assertEquals("PLMProductDS/PLMProduct", TestSupport.mql(ctx, select, "H3"));
	}
}

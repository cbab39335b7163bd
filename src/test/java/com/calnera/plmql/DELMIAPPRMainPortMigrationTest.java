package com.calnera.plmql;

import static com.calnera.plmql.MigrationTestSupport.connect;
import static com.calnera.plmql.MigrationTestSupport.info;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import matrix.db.Context;

class DELMIAPPRMainPortMigrationTest {

	@TempDir
	Path dir;

	@Test
	void marksPortsQualifiedForSourcingAsMainPorts() throws Exception {
		Path data = MigrationTestSupport.dataFile(dir, "015_ports.mql");

		String out = MigrationTestSupport.runTool(data, "-impl", "DELMIAPPRMainPortMigration", "-vault", "vplm");
		assertTrue(out.contains("Number of Objects Treated: 1"), out);

		Context ctx = connect(data);
		assertEquals("TRUE", info(ctx, "DELLmiProdSystemIOPort", "IO1", "A", "attribute[DELLmiProdSystemIOPort.V_IsMainPort]"));
		assertEquals("FALSE", info(ctx, "DELLmiProdSystemIOPort", "IO2", "A", "attribute[DELLmiProdSystemIOPort.V_IsMainPort]"));
		assertEquals("FINISHED", MigrationTestSupport.marker(ctx, "DELMIAPPRMainPortMigration"));
	}
}

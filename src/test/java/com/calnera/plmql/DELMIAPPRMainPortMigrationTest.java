/*
 * Runs DELMIAPPRMainPortMigration on the ports fixture also used by the port-head test, expecting
 * one object treated. It checks V_IsMainPort on two production-system IO ports, IO1 expected TRUE
 * and IO2 FALSE, and then checks the FINISHED marker.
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

class DELMIAPPRMainPortMigrationTest {

	@TempDir
	Path dir;

	@Test
	void marksPortsQualifiedForSourcingAsMainPorts() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/015_ports.mql");

		String out = TestSupport.runTool(data, "-impl", "DELMIAPPRMainPortMigration", "-vault", "vplm");
		assertTrue(out.contains("Number of Objects Treated: 1"), out);

		Context ctx = connect(data);
		// The flag is read back as the kernel's boolean string, TRUE or FALSE.
		assertEquals("TRUE", info(ctx, "DELLmiProdSystemIOPort", "IO1", "A", "attribute[DELLmiProdSystemIOPort.V_IsMainPort]"));
		assertEquals("FALSE", info(ctx, "DELLmiProdSystemIOPort", "IO2", "A", "attribute[DELLmiProdSystemIOPort.V_IsMainPort]"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "DELMIAPPRMainPortMigration"));
	}
}

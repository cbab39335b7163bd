/*
 * Runs DELMIAPPRPortHeadMigration on the 015 ports fixture, expecting six objects treated. It
 * checks the discipline of six VPMPort objects, each expected to match its port kind, and of one
 * MfgResource_MountHead object whose discipline equals its own type name. The marker must end
 * FINISHED.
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

class DELMIAPPRPortHeadMigrationTest {

	@TempDir
	Path dir;

	/**
	 * Takes the type because one of the checked objects, H1, is not a VPMPort.
	 */
	private static String discipline(Context ctx, String type, String name) throws Exception {
		return info(ctx, type, name, "A", "attribute[PLMEntity.V_discipline]");
	}

	@Test
	void alignsPortDisciplinesWithTheirType() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/015_ports.mql");

		String out = TestSupport.runTool(data, "-impl", "DELMIAPPRPortHeadMigration", "-vault", "vplm");
		assertTrue(out.contains("Number of Objects Treated: 6"), out);

		Context ctx = connect(data);
		assertEquals("DELMechPortExt_Base", discipline(ctx, "VPMPort", "P1"));
		assertEquals("MfgResource_MountHead", discipline(ctx, "VPMPort", "P2"));
		assertEquals("DELMechPortExt_Mount", discipline(ctx, "VPMPort", "P3"));
		assertEquals("DELMechPortExt_TCP", discipline(ctx, "VPMPort", "P4"));
		assertEquals("DELMechPortExt_PLMPort", discipline(ctx, "VPMPort", "P5"));
		assertEquals("MfgResource_Head", discipline(ctx, "VPMPort", "P6"));
		// Seven objects are checked against six reported treated, so one of these expected values
		// holds without that object being counted.
		assertEquals("MfgResource_MountHead", discipline(ctx, "MfgResource_MountHead", "H1"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "DELMIAPPRPortHeadMigration"));
	}
}

package com.calnera.plmql;

import static com.calnera.plmql.MigrationTestSupport.connect;
import static com.calnera.plmql.MigrationTestSupport.mql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import matrix.db.Context;

class LPABSTRACTFixedInstanceMigrationTest {

	@TempDir
	Path dir;

	@Test
	void turnsTheFixedPositionInterfaceIntoTheFixedInstanceFlag() throws Exception {
		Path data = MigrationTestSupport.dataFile(dir, "030_fixedinstance.mql");

		String out = MigrationTestSupport.runTool(data, "-impl", "LPABSTRACTFixedInstanceMigration", "-vault", "vplm");
		assertTrue(out.contains("Number of Objects Treated: 1"), out);

		Context ctx = connect(data);
		assertEquals("Fixed|TRUE|FALSE\nDone|TRUE|FALSE", mql(ctx, "expand bus LPAbstractReference Root A from relationship LPAbstractInstance"
				+ " select relationship attribute[LPAbstractInstance.V_IsFixedInstance] interface[Fixed3DPositionOfInstanceExt] dump |")
				.replaceAll("(?m)^1\\|LPAbstractInstance\\|to\\|LPAbstractReference\\|(\\w+)\\|A", "$1"));
		assertEquals("FINISHED", MigrationTestSupport.marker(ctx, "LPABSTRACTFixedInstanceMigration"));
	}
}

/*
 * Runs LPABSTRACTFixedInstanceMigration on vault vplm against a data file. One test checks the
 * instances under Root after the run. The other adds an ordinary instance first and checks that it
 * is left as it was while the others still migrate.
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

class LPABSTRACTFixedInstanceMigrationTest {

	@TempDir
	Path dir;

	@Test
	void turnsTheFixedPositionInterfaceIntoTheFixedInstanceFlag() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/030_fixedinstance.mql");

		String out = TestSupport.runTool(data, "-impl", "LPABSTRACTFixedInstanceMigration", "-vault", "vplm");
		assertTrue(out.contains("Number of Objects Treated: 1"), out);

		Context ctx = connect(data);
		// Each expand line starts "1|LPAbstractInstance|to|LPAbstractReference|<child>|A". The
		// multiline replacement keeps only the child name. So
		// "1|LPAbstractInstance|to|LPAbstractReference|Fixed|A|TRUE|FALSE" becomes
		// "Fixed|TRUE|FALSE".
		assertEquals("Fixed|TRUE|FALSE\nDone|TRUE|FALSE", mql(ctx, "expand bus LPAbstractReference Root A from relationship LPAbstractInstance"
				+ " select relationship attribute[LPAbstractInstance.V_IsFixedInstance] interface[Fixed3DPositionOfInstanceExt] dump |")
				.replaceAll("(?m)^1\\|LPAbstractInstance\\|to\\|LPAbstractReference\\|(\\w+)\\|A", "$1"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "LPABSTRACTFixedInstanceMigration"));
	}

	@Test
	void leavesAnOrdinaryInstanceAndMigratesTheOthers() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/030_fixedinstance.mql");
		// The extra reference and its instance are added and committed in one transaction before
		// the tool runs on the same data file.
		Context ctx = connect(data);
		ctx.start(true);
		mql(ctx, "add bus LPAbstractReference Plain A vault vplm policy LPPolicy");
		// The new instance already has V_IsFixedInstance FALSE and no fixed-position interface.
		mql(ctx, "add connection LPAbstractInstance from LPAbstractReference Root A to LPAbstractReference Plain A LPAbstractInstance.V_IsFixedInstance FALSE");
		ctx.commit();

		TestSupport.runTool(data, "-impl", "LPABSTRACTFixedInstanceMigration", "-vault", "vplm");
		ctx = connect(data);
		// The where clause leaves out the connection to Done. The two remaining rows are expected
		// to be the migrated instance (TRUE, no interface) and Plain, still FALSE.
		assertEquals("TRUE|FALSE\nFALSE|FALSE", mql(ctx, "query connection type LPAbstractInstance where $1"
				+ " select attribute[LPAbstractInstance.V_IsFixedInstance] interface[Fixed3DPositionOfInstanceExt] dump |", "to.name != Done"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "LPABSTRACTFixedInstanceMigration"));
	}
}

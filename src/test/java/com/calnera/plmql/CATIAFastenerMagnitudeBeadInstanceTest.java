/*
 * Runs the CATIAFastenerMagnitudeBeadInstance migration over the fastener fixture, expecting one
 * object treated. It then checks the rescaled bead lengths through an expand of the Bead
 * reference's VPMInstance relationships, and finally checks the FINISHED marker.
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

class CATIAFastenerMagnitudeBeadInstanceTest {

	@TempDir
	Path dir;

	@Test
	void dividesBeadLengthsOfOneOrMoreByThousand() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/011_fastener.mql");

		String out = TestSupport.runTool(data, "-impl", "CATIAFastenerMagnitudeBeadInstance", "-vault", "vplm");
		assertTrue(out.contains("Number of Objects Treated: 1"), out);

		Context ctx = connect(data);
		// The expand dumps one line per instance with | as the separator, so each length appears
		// as a |-prefixed field. Using contains checks each value without depending on line order.
		String lengths = mql(ctx, "expand bus VPMReference Bead A from relationship VPMInstance select relationship attribute[PLMFst_BeadFastenerInstance.V_Length] dump |");
		assertTrue(lengths.contains("|0.25"), lengths);
		assertTrue(lengths.contains("|0.5"), lengths);
		assertEquals("FINISHED", TestSupport.marker(ctx, "CATIAFastenerMagnitudeBeadInstance"));
	}
}

/*
 * Runs the CATIAFastenerMagnitudeReference migration on the same fastener fixture as the
 * bead-instance test, expecting two objects treated. It reads back two spot diameters on Spot, the
 * bead thickness on Bead and one diameter on Done, then checks the FINISHED marker.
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

class CATIAFastenerMagnitudeReferenceTest {

	@TempDir
	Path dir;

	@Test
	void dividesDiametersAndThicknessOfOneOrMoreByThousand() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/011_fastener.mql");

		String out = TestSupport.runTool(data, "-impl", "CATIAFastenerMagnitudeReference", "-vault", "vplm");
		assertTrue(out.contains("Number of Objects Treated: 2"), out);

		Context ctx = connect(data);
		// Each value is parsed as a double before comparing, so the check does not depend on how
		// the kernel formats the number in its string form.
		assertEquals(0.006, Double.parseDouble(info(ctx, "VPMReference", "Spot", "A", "attribute[PLMFst_SpotFastener.V_Diameter]")));
		assertEquals(0.008, Double.parseDouble(info(ctx, "VPMReference", "Spot", "A", "attribute[PLMFst_SpotAssyFastener.V_Diameter]")));
		assertEquals(0.002, Double.parseDouble(info(ctx, "VPMReference", "Bead", "A", "attribute[PLMFst_BeadFastener.V_Thickness]")));
		assertEquals(0.006, Double.parseDouble(info(ctx, "VPMReference", "Done", "A", "attribute[PLMFst_SpotFastener.V_Diameter]")));
		assertEquals("FINISHED", TestSupport.marker(ctx, "CATIAFastenerMagnitudeReference"));
	}
}

/*
 * Runs the PLMExchangeStatusDSNewType implementations against the same data file. It then checks
 * each status object's core/modeler/custo triplet, or whether the object still exists. The full
 * variant migrates old core types and deletes E3. The "1" variant treats a single object, chosen
 * by a creation date given through -implargs. It also checks that a bad date or vault fails the
 * run, leaving the marker ON_GOING until a correct rerun sets FINISHED. The "6" variant treats
 * only one object, deletes E3 and leaves E1 as it was.
 */
package com.calnera.plmql;

import static com.calnera.TestSupport.connect;
import static com.calnera.TestSupport.info;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.BusinessObject;
import matrix.db.Context;

class PLMExchangeStatusDSNewTypeTest {

	@TempDir
	Path dir;

	/** Core / modeler / custo type of a status object. */
	static String triplet(Context ctx, String name) throws Exception {
		// Each info call reads one attribute. The three values are joined with "/", so an empty
		// custo leaves a trailing slash, as in "PLMCoreReference/VPMReference/".
		String a = "attribute[PLMExchangeStatusDS.V_";
		return info(ctx, "PLMExchangeStatusDS", name, "A", a + "CoreType]") + "/"
				+ info(ctx, "PLMExchangeStatusDS", name, "A", a + "ModelerType]") + "/"
				+ info(ctx, "PLMExchangeStatusDS", name, "A", a + "Custo]");
	}

	static boolean exists(Context ctx, String name) throws Exception {
		// The object is looked up by type, name and revision A.
		return new BusinessObject("PLMExchangeStatusDS", name, "A", null).exists(ctx);
	}

	@Test
	void migratesOldCoreTypesAndDeletesMissingDocumentStatuses() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/034_exchangestatus.mql");

		String out = TestSupport.runTool(data, "-impl", "PLMExchangeStatusDSNewType", "-vault", "vplm");
		assertTrue(out.contains("Number of Objects Treated: 4"), out);

		Context ctx = connect(data);
		assertEquals("PLMReference/VPMReference/VPMReference", triplet(ctx, "E1"));
		assertEquals("PLMReference/VPMReference/MyCusto", triplet(ctx, "E2"));
		// E3 is checked for existence because its status is deleted rather than retyped.
		assertFalse(exists(ctx, "E3"));
		// E4 is migrated to the same triplet as E1.
		assertEquals("PLMReference/VPMReference/VPMReference", triplet(ctx, "E4"));
		assertEquals("PLMCnx/MyCnx/MyCnx", triplet(ctx, "E5"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "PLMExchangeStatusDSNewType"));
	}

	@Test
	void oneCoreTypeAfterAGivenCreationDate() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/034_exchangestatus.mql");

		// -implargs hands the date option to the implementation; the inner quotes keep the date
		// and time together as one value.
		String out = TestSupport.runTool(data, "-impl", "PLMExchangeStatusDSNewType1", "-vault", "vplm",
				"-implargs", "-dateInf '1/1/2020 12:00:00 AM'");
		assertTrue(out.contains("Number of Objects Treated: 1"), out);

		Context ctx = connect(data);
		// E1 keeps its old core type PLMCoreReference and its empty custo, while E2 is the one
		// object migrated.
		assertEquals("PLMCoreReference/VPMReference/", triplet(ctx, "E1"));
		assertEquals("PLMReference/VPMReference/MyCusto", triplet(ctx, "E2"));
		// This variant does not delete E3.
		assertTrue(exists(ctx, "E3"));
		// E5 also keeps its old core type PLMConnection.
		assertEquals("PLMConnection/MyCnx/", triplet(ctx, "E5"));
	}

	@Test
	void aDateThatIsNoDateOrAVaultThatDoesNotExistFailsTheRun() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/034_exchangestatus.mql");

		String out = TestSupport.runTool(data, "-impl", "PLMExchangeStatusDSNewType1", "-vault", "vplm", "-implargs", "-dateInf notadate");
		// lastCode holds the exit code of the last tool run; an unparsable date must give a
		// nonzero code.
		assertNotEquals(0, TestSupport.lastCode, out);
		// "vpml" names a vault that does not exist, which must also fail the run.
		out = TestSupport.runTool(data, "-impl", "PLMExchangeStatusDSNewType1", "-vault", "vpml");
		assertNotEquals(0, TestSupport.lastCode, out);
		// After the failed runs the marker stays ON_GOING, so a later correct run can still go
		// ahead and finish.
		assertEquals("ON_GOING", TestSupport.marker(connect(data), "PLMExchangeStatusDSNewType1"));

		out = TestSupport.runTool(data, "-impl", "PLMExchangeStatusDSNewType1", "-vault", "vplm",
				"-implargs", "-dateInf '1/1/2020 12:00:00 AM'");
		assertTrue(out.contains("Number of Objects Treated: 1"), out);
		assertEquals("FINISHED", TestSupport.marker(connect(data), "PLMExchangeStatusDSNewType1"));
	}

	@Test
	void oneCoreTypeBeforeAGivenCreationDate() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/034_exchangestatus.mql");

		String out = TestSupport.runTool(data, "-impl", "PLMExchangeStatusDSNewType1", "-vault", "vplm",
				"-implargs", "-dateSup '1/1/2020 12:00:00 AM'");
		assertTrue(out.contains("Number of Objects Treated: 1"), out);

		Context ctx = connect(data);
		assertEquals("PLMReference/VPMReference/VPMReference", triplet(ctx, "E1"));
		// With the bound reversed, E1 is migrated and E2 keeps PLMCoreReference.
		assertEquals("PLMCoreReference/VPMReference/MyCusto", triplet(ctx, "E2"));
	}

	@Test
	void portsOnly() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/034_exchangestatus.mql");

		String out = TestSupport.runTool(data, "-impl", "PLMExchangeStatusDSNewType6", "-vault", "vplm");
		assertTrue(out.contains("Number of Objects Treated: 1"), out);

		Context ctx = connect(data);
		assertFalse(exists(ctx, "E3"));
		// E1 is left with its old core type and empty custo by this variant.
		assertEquals("PLMCoreReference/VPMReference/", triplet(ctx, "E1"));
	}
}

/*
 * Runs the CATIASystemBehaviorDisciplines migration on the 012 fixture, expecting four objects
 * counted as treated. It then reads the PLMEntity.V_discipline attribute of five objects spread
 * over four types. Behavior disciplines are expected to end in a type-specific suffix, while L2
 * holds a plain Schema value, and the marker must read FINISHED.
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

class CATIASystemBehaviorDisciplinesTest {

	@TempDir
	Path dir;

	/**
	 * Takes the type as well as the name because the checked objects span several types; the
	 * revision is always A.
	 */
	private static String discipline(Context ctx, String type, String name) throws Exception {
		return info(ctx, type, name, "A", "attribute[PLMEntity.V_discipline]");
	}

	@Test
	void suffixesBehaviorDisciplinesByType() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/012_sysbehavior.mql");

		String out = TestSupport.runTool(data, "-impl", "CATIASystemBehaviorDisciplines", "-vault", "vplm");
		assertTrue(out.contains("Number of Objects Treated: 4"), out);

		Context ctx = connect(data);
		assertEquals("Behavior_Discrete_LogRepRef", discipline(ctx, "RFLVPMLogicalRepReference", "L1"));
		// L2 is the one checked object without a behavior suffix, which fits four treated out of
		// the five read.
		assertEquals("Schema", discipline(ctx, "RFLVPMLogicalRepReference", "L2"));
		assertEquals("TestBehavior_FunRepRef", discipline(ctx, "RFLPLMFunctionalRepReference", "F1"));
		assertEquals("Behavior_Safety_BehLibRepRef", discipline(ctx, "CATSysBehaviorLibRepReference", "B1"));
		assertEquals("Behavior_External_BehLibRef", discipline(ctx, "CATSysBehaviorLibReference", "R1"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "CATIASystemBehaviorDisciplines"));
	}
}

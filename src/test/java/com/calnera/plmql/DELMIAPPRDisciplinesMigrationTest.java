/*
 * Runs DELMIAPPRDisciplinesMigration on the 016 disciplines fixture, expecting eight objects
 * treated. It reads the discipline attribute of nine objects across seven types: a function
 * reference, a product reference, two rep references and five implement or PPR connections. Each
 * object is expected to hold its new value, and the marker must end FINISHED.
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

class DELMIAPPRDisciplinesMigrationTest {

	@TempDir
	Path dir;

	/**
	 * The type is a parameter because the same attribute is read on references and on several
	 * connection types.
	 */
	private static String discipline(Context ctx, String type, String name) throws Exception {
		return info(ctx, type, name, "A", "attribute[PLMEntity.V_discipline]");
	}

	@Test
	void renamesOldDisciplinesTypeByType() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/016_disciplines.mql");

		String out = TestSupport.runTool(data, "-impl", "DELMIAPPRDisciplinesMigration", "-vault", "vplm");
		assertTrue(out.contains("Number of Objects Treated: 8"), out);

		Context ctx = connect(data);
		// Nine objects are checked against eight reported treated, so one of these expected values
		// holds without that object being counted.
		assertEquals("DELAsmMachine", discipline(ctx, "DELFmiFunctionReference", "Proc1"));
		assertEquals("NCMachiningTemplate", discipline(ctx, "VPMReference", "Prod1"));
		assertEquals("NCMachiningPgmFiles", discipline(ctx, "VPMRepReference", "Rep1"));
		assertEquals("Machining", discipline(ctx, "VPMRepReference", "Rep2"));
		// C1 and C2 share a type but are expected to get different disciplines, so the mapping
		// depends on more than the type.
		assertEquals("DELResImplementLinksDiscipline", discipline(ctx, "PLMDELImplCnx", "C1"));
		assertEquals("DELResSpecificationLinksDiscipline", discipline(ctx, "PLMDELImplCnx", "C2"));
		assertEquals("DELSysImplementLinksDiscipline", discipline(ctx, "PLMDELProdSysImplCnx", "S1"));
		assertEquals("PPRContextProcessCnxDisc", discipline(ctx, "PLMDELPPRProcessCnx", "X1"));
		assertEquals("PPRContextSystemCnxDisc", discipline(ctx, "PLMDELPPRSystemCnx", "Y1"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "DELMIAPPRDisciplinesMigration"));
	}
}

/*
 * Checks that the workspace named effectivity job retypes both named effectivities of its data
 * file into workspace applicabilities, setting discipline and policy, and leaves the stored
 * expression unchanged.
 */
package com.calnera.plmql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.Context;

class PLMxVPMConfigMigration_NamedEffectivityWSTest {

	@TempDir
	Path dir;

	@Test
	void retypesNamedEffectivitiesIntoWorkspaceApplicabilities() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/006_namedeffectivityws.mql");

		String out = TestSupport.runTool(data, "-impl", "PLMxVPMConfigMigration_NamedEffectivityWS");
		assertTrue(out.contains("Successfully migrated: 2 Failed: 0"), out);
		// The run logs the policy it applies, which the loop below checks on each object.
		assertTrue(out.contains("Policy for type is : VPLM_SMB_PORT_CX"), out);

		Context ctx = TestSupport.connect(data);
		// Both objects must end with the same discipline and policy.
		for (String name : new String[] { "WsNE1", "WsNE2" }) {
			assertEquals("CfgApplicability_Workspace",
					TestSupport.info(ctx, "VPMCfgApplicability", name, "A", "attribute[PLMEntity.V_discipline]"));
			assertEquals("VPLM_SMB_PORT_CX", TestSupport.info(ctx, "VPMCfgApplicability", name, "A", "policy"));
		}
		// the expression is kept as it is
		assertEquals("(WS1)", TestSupport.info(ctx, "VPMCfgApplicability", "WsNE1", "A", "attribute[PLMCfgExpression.V_IoExpr]"));
	}
}

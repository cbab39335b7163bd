/*
 * Checks the named effectivity job. A named effectivity becomes a published VPMCfgApplicability
 * whose expression, compiled form and semantic relations are set. Once the data file loses its
 * impacting relation, a warning for the empty named effectivity must appear in the unmigrated
 * objects log while the object still counts as migrated.
 */
package com.calnera.plmql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.Context;

class PLMxVPMConfigMigration_NamedEffectivityTest {

	@TempDir
	Path dir;

	@Test
	void convertsTheNamedEffectivityIntoAPublishedApplicability() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/006_namedeffectivity.mql");

		String out = TestSupport.runTool(data, "-impl", "PLMxVPMConfigMigration_NamedEffectivity");
		// This job prints its counters with single spaces, unlike the configuration jobs.
		assertTrue(out.contains("Successfully migrated: 1 Failed: 0"), out);

		Context ctx = TestSupport.connect(data);
		String ne = "print bus VPMCfgApplicability NE1 A select $1 dump";
		assertEquals("CfgApplicability_ChangeWithConfig", TestSupport.mql(ctx, ne, "attribute[PLMEntity.V_discipline]"));
		assertEquals("(ECA1)", TestSupport.mql(ctx, ne, "attribute[VPMCfgCoreExpression.V_Expression]"));
		assertEquals("(ECA1)", TestSupport.mql(ctx, ne, "attribute[VPMCfgApplicability.V_CompiledExpression]"));
		// published
		assertEquals("2", TestSupport.mql(ctx, ne, "attribute[VPMCfgApplicability.V_PublicationStatus]"));
		// the model of the dictionary, and the applicability of the change action the expression is impacted by
		assertEquals("CFG_CriteriaModelReference,CFG_ExpressionImpactingCriteriaReference4",
				TestSupport.mql(ctx, ne, "paths[SemanticRelation].path.attribute[RoleSemantics]"));
		// Physical ids follow the order of the roles above.
		assertEquals("C3000000000000000000000000000002,C3000000000000000000000000000003",
				TestSupport.mql(ctx, ne, "paths[SemanticRelation].path.element.physicalid"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "PLMxVPMConfigMigration_NamedEffectivity"));
	}

	@Test
	void theWarningOfAnEmptyNamedEffectivityReachesTheLog() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/006_namedeffectivity.mql");
		// only the variability space SR is left: an empty named effectivity, no failure before its warning
		Files.writeString(data, Files.readString(data).replaceAll("add path .*CFG_ExpressionImpactingCriteriaReference4.*\n", ""));

		String out = TestSupport.runTool(data, "-impl", "PLMxVPMConfigMigration_NamedEffectivity");
		assertTrue(out.contains("Successfully migrated: 1 Failed: 0"), out);
		// (?s) lets .* cross newlines, and matches() needs the whole output to fit, so the warning
		// must be the last line written after the log file header; \S+ accepts any object
		// identifier.
		assertTrue(out.matches("(?s).*UnMigratedObjects.log:\nPLMCfgNamedEffectivity: \\S+ Warning: Empty Named Effectivity.\n"), out);
	}
}

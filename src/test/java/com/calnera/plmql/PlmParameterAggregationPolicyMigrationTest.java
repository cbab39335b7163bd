/*
 * Checks that the parameter policy job moves P1 to the ParameterAggregation policy, leaves P2 on
 * Parameter, and marks the job FINISHED.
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

class PlmParameterAggregationPolicyMigrationTest {

	@TempDir
	Path dir;

	@Test
	void movesAggregatedParametersToTheAggregationPolicy() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/plmparameter-policy.mql");

		String out = TestSupport.runTool(data, "-impl", "PlmParameterAggregationPolicyMigration");
		// Only P1 is counted as treated.
		assertTrue(out.contains("Number of Objects Treated: 1"), out);

		Context ctx = connect(data);
		assertEquals("ParameterAggregation", info(ctx, "PlmParameter", "P1", "1", "policy"));
		assertEquals("Parameter", info(ctx, "PlmParameter", "P2", "1", "policy"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "PlmParameterAggregationPolicyMigration"));
	}
}

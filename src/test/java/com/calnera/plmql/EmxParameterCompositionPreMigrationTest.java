/*
 * Invokes the program emxParameterCompositionPreMigration against a data file. The first test
 * calls it as a JPO: calling mxMain must throw, while cleanupBeforeMigration returns 0. The second
 * test runs cleanupBeforeMigration through an "exec prog" command on one connection. It then reads
 * the repaired PlmParameter objects on a new connection.
 */
package com.calnera.plmql;

import static com.calnera.TestSupport.connect;
import static com.calnera.TestSupport.mql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;

/** The kernel program emxParameterCompositionPreMigration, run as the kernel runs programs. */
class EmxParameterCompositionPreMigrationTest {

	private static final String PROGRAM = "emxParameterCompositionPreMigration";

	@TempDir
	Path dir;

	@Test
	void runsOnlyWithAMethodAndReportsZero() throws Exception {
		Context ctx = connect(TestSupport.dataFile(dir, "migration/parametercomposition.mql"));
		// Calling mxMain with no method must raise a MatrixException, so the program can only run
		// through a named method.
		assertThrows(MatrixException.class, () -> JPO.invoke(ctx, PROGRAM, new String[0], "mxMain", new String[0]));
		// The Integer.class argument asks invoke for the method's return value; 0 is what
		// cleanupBeforeMigration reports.
		assertEquals(0, JPO.invoke(ctx, PROGRAM, new String[0], "cleanupBeforeMigration", new String[0], Integer.class));
	}

	@Test
	void cleanupKeepsTheFirstParentAndRepairsTheParameters() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/parametercomposition.mql");
		// "-method" selects the method to run, as the kernel runs programs.
		mql(connect(data), "exec prog $1 -method $2", PROGRAM, "cleanupBeforeMigration");
		Context ctx = connect(data);
		// With "dump |" the six selects come back as vault|policy|TreeOrder|parent
		// name|interface|attribute, which is the layout the expected strings follow.
		String selects = "vault policy attribute[TreeOrder] to[ParameterAggregation].from.name to[ParameterAggregation].interface"
				+ " to[ParameterAggregation].attribute";
		// P1: Parent2 disconnected; TreeOrder of the connection kept, vault of its parent, policy ParameterAggregation;
		// the interface (empty field) and its attribute Extra removed from the connections
		assertEquals("vplm|ParameterAggregation|1.0|Parent1||TreeOrder", mql(ctx, "print bus PlmParameter P1 1 select " + selects + " dump |"));
		// P2 keeps its own parent Parent2 and its TreeOrder 2.0, with the same vault, policy and
		// empty interface field as P1.
		assertEquals("vplm|ParameterAggregation|2.0|Parent2||TreeOrder", mql(ctx, "print bus PlmParameter P2 1 select " + selects + " dump |"));
	}
}

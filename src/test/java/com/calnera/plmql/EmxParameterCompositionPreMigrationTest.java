package com.calnera.plmql;

import static com.calnera.plmql.MigrationTestSupport.connect;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;

/** The kernel program emxParameterCompositionPreMigration (J48), run as the kernel runs programs. */
class EmxParameterCompositionPreMigrationTest {

	private static final String PROGRAM = "emxParameterCompositionPreMigration";

	@TempDir
	Path dir;

	@Test
	void runsOnlyWithAMethodAndReportsZero() throws Exception {
		Context ctx = connect(MigrationTestSupport.dataFile(dir, "parametercomposition.mql"));
		assertThrows(MatrixException.class, () -> JPO.invoke(ctx, PROGRAM, new String[0], "mxMain", new String[0]));
		assertEquals(0, JPO.invoke(ctx, PROGRAM, new String[0], "cleanupBeforeMigration", new String[0], Integer.class));
	}
}

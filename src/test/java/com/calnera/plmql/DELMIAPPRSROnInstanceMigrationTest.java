package com.calnera.plmql;

import static com.calnera.plmql.MigrationTestSupport.connect;
import static com.calnera.plmql.MigrationTestSupport.mql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import matrix.db.BusinessObject;
import matrix.db.Context;

class DELMIAPPRSROnInstanceMigrationTest {

	@TempDir
	Path dir;

	@Test
	void movesTheTargetOfImplementConnectionsOntoTheInstance() throws Exception {
		Path data = MigrationTestSupport.dataFile(dir, "016_sroninstance.mql");

		String out = MigrationTestSupport.runTool(data, "-impl", "DELMIAPPRSROnInstanceMigration", "-vault", "vplm", "-nbThreads", "1");
		assertTrue(out.contains("Number of Objects Treated: 1"), out);

		Context ctx = connect(data);
		assertFalse(new BusinessObject("DELFmiProcessImplementCnx", "Cnx1", "A", null).exists(ctx));
		assertEquals("CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCC|51|7\nBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBB|51|8",
				mql(ctx, "query path type SemanticRelation owner AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA"
						+ " select element.physicalid attribute[Role] attribute[IDRel] dump |"));
		assertEquals("FINISHED", MigrationTestSupport.marker(ctx, "DELMIAPPRSROnInstanceMigration"));
	}
}

package com.calnera.plmql;

import static com.calnera.TestSupport.connect;
import static com.calnera.TestSupport.info;
import static com.calnera.TestSupport.mql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.Context;

class WorkspaceOwnershipMigrationTest {

	@TempDir
	Path dir;

	@Test
	void givesWorkspaceObjectsAndTheirConnectionsTheWorkspaceOwnership() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/workspaceownership.mql");

		String out = TestSupport.runTool(data, "-impl", "WorkspaceOwnershipMigration");
		assertTrue(out.contains("Number of Objects Treated: 1"), out);

		Context ctx = connect(data);
		// The ownership[*|workspace] select keeps only the workspace ownership entries.
		assertEquals("11.0.0.1|workspace", info(ctx, "VPMReference", "R1", "A", "ownership[*|workspace]"));
		// The connection id and the select are passed as $1 and $2 rather than built into the
		// command text.
		assertEquals("11.0.0.1|workspace", mql(ctx, "print connection $1 select $2 dump", "11.0.0.9", "ownership[*|workspace]"));
		// R2 is not a workspace object, so its ownership select stays empty.
		assertEquals("", info(ctx, "VPMReference", "R2", "A", "ownership"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "WorkspaceOwnershipMigration"));
	}
}

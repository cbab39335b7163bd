/*
 * Two tests cover DELMIAPPRSROnInstanceMigration on the 016 sroninstance fixture, each in its own
 * temporary directory. The first runs the migration with one thread and expects the implement
 * connection Cnx1 to be gone. It also expects the semantic relation paths owned by the instance to
 * list two elements, each with its Role and IDRel attributes. The second test first places Cnx1 in
 * a workspace and adds a workspace mapping entry that holds its physical id. It then runs the
 * migration and expects both Cnx1 and every mapping-entry connection to be gone.
 */
package com.calnera.plmql;

import static com.calnera.TestSupport.connect;
import static com.calnera.TestSupport.mql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.BusinessObject;
import matrix.db.Context;

class DELMIAPPRSROnInstanceMigrationTest {

	@TempDir
	Path dir;

	@Test
	void movesTheTargetOfImplementConnectionsOntoTheInstance() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/016_sroninstance.mql");

		String out = TestSupport.runTool(data, "-impl", "DELMIAPPRSROnInstanceMigration", "-vault", "vplm", "-nbThreads", "1");
		assertTrue(out.contains("Number of Objects Treated: 1"), out);

		Context ctx = connect(data);
		assertFalse(new BusinessObject("DELFmiProcessImplementCnx", "Cnx1", "A", null).exists(ctx));
		// Each dumped line holds an element's physical id, its Role and its IDRel, separated by |.
		// Lines are joined by newlines, so this exact-match check also fixes the order of the two
		// elements.
		assertEquals("CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCC|51|7\nBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBB|51|8",
				mql(ctx, "query path type SemanticRelation owner AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA"
						+ " select element.physicalid attribute[Role] attribute[IDRel] dump |"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "DELMIAPPRSROnInstanceMigration"));
	}

	@Test
	void removesTheWorkspaceMappingEntryOfAConnectionInAWorkspace() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/016_sroninstance.mql");
		Context ctx = connect(data);
		// The setup runs inside an update transaction and is committed before the tool runs, so
		// the tool sees the workspace id, the new types and the entry.
		ctx.start(true);
		mql(ctx, "mod bus DELFmiProcessImplementCnx Cnx1 A PLMEntity.workspaceid WS1");
		// The physical id read here is the value stored in the mapping entry, which is what links
		// that entry to Cnx1.
		String cnx = mql(ctx, "print bus DELFmiProcessImplementCnx Cnx1 A select physicalid dump");
		// Declares the string attribute and the relationship type used by workspace mapping
		// entries, then adds one entry from Part to Tool carrying Cnx1's physical id.
		mql(ctx, "add attribute VPLMatt/WorkspaceMappingEntry/PHYSICALID type string");
		mql(ctx, "add relationship VPLMrel/WorkspaceMappingEntry attribute VPLMatt/WorkspaceMappingEntry/PHYSICALID");
		mql(ctx, "add connection VPLMrel/WorkspaceMappingEntry from VPMReference Part A to VPMReference Tool A VPLMatt/WorkspaceMappingEntry/PHYSICALID " + cnx);
		ctx.commit();

		TestSupport.runTool(data, "-impl", "DELMIAPPRSROnInstanceMigration", "-vault", "vplm", "-nbThreads", "1");
		// A fresh connection reads what the tool committed.
		ctx = connect(data);
		assertFalse(new BusinessObject("DELFmiProcessImplementCnx", "Cnx1", "A", null).exists(ctx));
		// An empty dump means no VPLMrel/WorkspaceMappingEntry connection remains.
		assertEquals("", mql(ctx, "query connection type VPLMrel/WorkspaceMappingEntry select id dump"));
	}
}

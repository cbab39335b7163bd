/*
 * Runs RESTORE requests on services/s4_restore.mql, where live objects and their snapshots sit in
 * separate vaults. After each request, attributes, files and archive-vault queries check both the
 * restored original and the snapshot kept of what it was before. FOREACH names the snapshot
 * through AuthoringToken with an empty stamp.
 */
package com.calnera.ipml.parser.restore;

import static com.calnera.TestSupport.att;
import static com.calnera.TestSupport.dataFile;
import static com.calnera.TestSupport.info;
import static com.calnera.TestSupport.ipml;
import static com.calnera.TestSupport.mql;
import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.pid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.Context;
import matrix.db.KernelStore;

/** IPML RESTORE (RestoreAnalyzer → RestoreStatement) from IPMLParser.parse. */
class RestoreAnalyzerTest {

	@TempDir
	Path dir;

	@Test
	void restoresAnObjectFromItsSnapshot() throws Exception {
		Path data = dataFile(dir, "services/s4_restore.mql");
		// The command names snapshot pid(11), but the record it answers with is the original
		// object it restores, pid(1).
		String answer = ipml(open(data), "EXECUTE RESTORE FROM Class \"VPMReference\" a SELECT a.physicalid"
				+ " FOREACH a.AuthoringToken('" + pid(11) + "', '');");
		// the record is the object restored: it has the snapshot's name and file again
		assertEquals(List.of(pid(1)), att(answer, "physicalid"), answer);
		Context ctx = open(data);
		assertEquals("Part1", info(ctx, pid(1), "attribute[PLMEntity.V_Name]"));
		// The files of pid(1) are read straight from the kernel store and now hold the snapshot's
		// file again.
		assertEquals("[original]", ((KernelStore.Bus) ctx.kernel().item(pid(1))).files.values().toString());
		// what it was is kept as a new snapshot of its family
		String kept = mql(ctx, "temp query bus VPMReference * * vault vplm_archive where $1 select physicalid dump $2",
				"attribute[PLMEntity.V_Name]==Changed", ",");
		// Keeps the text after the last comma. With a single match, lastIndexOf gives -1 and the
		// whole string is kept.
		kept = kept.substring(kept.lastIndexOf(',') + 1);
		// The new snapshot points back at pid(1) through V_originalPhysicalid, and it holds the
		// changed file.
		assertEquals(pid(1), info(ctx, kept, "attribute[ItfSnapshotOfIteration.V_originalPhysicalid]"));
		assertEquals("[changed]", ((KernelStore.Bus) ctx.kernel().item(kept)).files.values().toString());
	}

	@Test
	void restoresEachObjectOfTheForeachClause() throws Exception {
		Path data = dataFile(dir, "services/s4_restore.mql");
		Context ctx = open(data);
		// Adds a second family: object pid(2) in vault vplm, locked by creator and named Changed2,
		// and its snapshot pid(12) in vplm_archive. The snapshot records pid(2) as its original
		// and Part2 as its name.
		mql(ctx, "add bus VPMReference P2 A vault vplm policy VPLM_SMB physicalid $1 project Std organization Company"
				+ " reserve user creator comment '' PLMEntity.V_Name Changed2", pid(2));
		mql(ctx, "add bus VPMReference P2 A.1 vault vplm_archive policy VPLM_SMB physicalid $1 logicalid $2 majorid $2"
				+ " project Std organization Company interface ItfSnapshotOfIteration ItfSnapshotOfIteration.V_originalPhysicalid $2"
				+ " ItfSnapshotOfIteration.V_originalType VPMReference ItfSnapshotOfIteration.V_originalName P2 PLMEntity.V_Name Part2",
				pid(12), pid(2));
		String answer = ipml(ctx, "EXECUTE RESTORE FROM Class \"VPMReference\" a SELECT a.physicalid, a.V_Name"
				+ " FOREACH a.AuthoringToken('" + pid(11) + "', ''), a.AuthoringToken('" + pid(12) + "', '');");
		// a record for each object restored
		assertEquals(List.of(pid(1), pid(2)), att(answer, "physicalid").stream().sorted().toList(), answer);
		assertEquals(List.of("Part1", "Part2"), att(answer, "V_Name").stream().sorted().toList(), answer);
	}

	@Test
	void refusesToRestoreFromAnObjectThatIsNoSnapshot() throws Exception {
		Path data = dataFile(dir, "services/s4_restore.mql");
		// pid(1) is a live object with no original recorded, so restoring from it fails and
		// throws.
		assertThrows(Exception.class, () -> ipml(open(data), "EXECUTE RESTORE FROM Class \"VPMReference\" a"
				+ " SELECT a.physicalid FOREACH a.AuthoringToken('" + pid(1) + "', '');"));
		String answer = TestSupport.lastAnswer;
		// the object is reported with the failure: it names no original to restore
		assertEquals(List.of(pid(1)), att(answer, "physicalid"), answer);
		assertTrue(answer.contains("<RECORDREPORT Status=\"Failed\" Severity=\"Fatal\" ErrorCode=\"PLM_NotRetrievedComponent\""), answer);
		// The failed restore left pid(1) with the name Changed.
		assertEquals("Changed", info(open(data), pid(1), "attribute[PLMEntity.V_Name]"));
	}
}

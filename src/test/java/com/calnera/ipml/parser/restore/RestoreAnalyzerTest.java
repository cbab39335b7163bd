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

/** J29: IPML RESTORE (RestoreAnalyzer → RestoreStatement) from IPMLParser.parse. */
class RestoreAnalyzerTest {

	@TempDir
	Path dir;

	@Test
	void restoresAnObjectFromItsSnapshot() throws Exception {
		Path data = dataFile(dir, "services/s4_restore.mql");
		String answer = ipml(open(data), "EXECUTE RESTORE FROM Class \"VPMReference\" a SELECT a.physicalid"
				+ " FOREACH a.AuthoringToken('" + pid(11) + "', '');");
		// the record is the object restored: it has the snapshot's name and file again
		assertEquals(List.of(pid(1)), att(answer, "physicalid"), answer);
		Context ctx = open(data);
		assertEquals("Part1", info(ctx, pid(1), "attribute[PLMEntity.V_Name]"));
		assertEquals("[original]", ((KernelStore.Bus) ctx.kernel().item(pid(1))).files.values().toString());
		// what it was is kept as a new snapshot of its family
		String kept = mql(ctx, "temp query bus VPMReference * * vault vplm_archive where $1 select physicalid dump $2",
				"attribute[PLMEntity.V_Name]==Changed", ",");
		kept = kept.substring(kept.lastIndexOf(',') + 1);
		assertEquals(pid(1), info(ctx, kept, "attribute[ItfSnapshotOfIteration.V_originalPhysicalid]"));
		assertEquals("[changed]", ((KernelStore.Bus) ctx.kernel().item(kept)).files.values().toString());
	}

	@Test
	void refusesToRestoreFromAnObjectThatIsNoSnapshot() throws Exception {
		Path data = dataFile(dir, "services/s4_restore.mql");
		assertThrows(Exception.class, () -> ipml(open(data), "EXECUTE RESTORE FROM Class \"VPMReference\" a"
				+ " SELECT a.physicalid FOREACH a.AuthoringToken('" + pid(1) + "', '');"));
		String answer = TestSupport.lastAnswer;
		// the object is reported with the failure: it names no original to restore
		assertEquals(List.of(pid(1)), att(answer, "physicalid"), answer);
		assertTrue(answer.contains("<RECORDREPORT Status=\"Failed\" Severity=\"Fatal\" ErrorCode=\"PLM_NotRetrievedComponent\""), answer);
		assertEquals("Changed", info(open(data), pid(1), "attribute[PLMEntity.V_Name]"));
	}
}

/*
 * Runs the asynchronous merge batch over change-log rows loaded from s5_merge.mql, and checks each
 * userfact's status afterwards. resolve registers a batch report with BatchReportManager, then
 * runs the merge in its own write transaction; the stored report is read back through checkReport.
 * One test first sends a save through the PLMQL save parser with asynchronous resolution switched
 * on, so its REPLACE userfact is only logged. A later batch then resolves it.
 */
package com.calnera.vplm.mergeAsync;

import static com.calnera.TestSupport.mql;
import static com.calnera.TestSupport.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.time.Instant;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;
import com.calnera.plmql.parser.origin.SavePLMQLParser;
import com.calnera.util.ActiveFeatures;
import com.calnera.vplm.batchReport.BatchReport;
import com.calnera.vplm.batchReport.BatchReportManager;
import com.calnera.vplm.mergeAsync.itf.CCMReportManager;

import matrix.db.Context;

/** The batch that merges every pending userfact (vplm.mergeAsync.MergingServicesAsync.resolveMerge). */
class MergingServicesAsyncTest {

	@TempDir
	Path dir;

	private static String statuses(Context ctx) throws Exception {
		// Each row is "ID=STATUS". The rows are sorted, so the result does not depend on the order
		// the query answers them in.
		return String.join(",", mql(ctx, "query flattablerow ChangeLog master select rowuuid column[status] dump =").lines().sorted().toList());
	}

	/** Runs the asynchronous merge batch of that id in a transaction of its own; answers its report. */
	private static CCMReportManager resolve(Context ctx, String batchId) throws Exception {
		BatchReport batch = new BatchReport(batchId, "CCM", "1", Instant.now(), 0, "creator");
		BatchReportManager.create(ctx, batch);
		CCMReportManager report = new CCMReportManager();
		// The start time is set before the merge runs.
		report.setBatchStartTime(Instant.now());
		ctx.start(true);
		// The merge runs inside the transaction started just above, and the report collects the
		// counts checked by the caller.
		new MergingServicesAsync(ctx, null, report, batch).resolveMerge(ctx);
		ctx.commit();
		return report;
	}

	@Test
	void mergesEveryPendingUserfactAndReportsTheBatch() throws Exception {
		Context ctx = open(dir, "s5_core.mql", "s5_merge.mql");
		CCMReportManager report = resolve(ctx, "BR1");

		// the REPLACE is done asynchronously, the userfact of no known kind is invalid
		assertEquals("UF1=2,UF2=1,UF3=4", statuses(ctx));
		// One userfact of this transaction is counted, and it is the REPLACE counted on the next
		// line.
		assertEquals(1, report.getNb_Userfacts());
		assertEquals(1, report.get_Nb_REPLACE_USerfacts());
		// checkReport answers JSON, and the report's counters are held as a JSON string in the
		// "column[data]" entry of "selectdata".
		String stored = jakarta.json.Json.createReader(new java.io.StringReader(BatchReportManager.checkReport(ctx, "BR1"))).readObject()
				.getJsonObject("selectdata").getString("column[data]");
		assertTrue(stored.contains("\"REPLACE_Userfacts\":1") && stored.contains("\"INVALID_Userfacts\":1"), stored);
	}

	@Test
	void resolvesTheUserfactsAnAsynchronousSaveLogged() throws Exception {
		open(dir, "s5_core.mql", "s5_merge.mql");
		// a save whose events block logs a REPLACE userfact: instance 444… derived from 333…
		String instance = "PLMIDv2(44444444444444444444444444444444,44444444444444444444444444444444,44444444444444444444444444444444,PLMCORE/VPMInstance,PLM1)";
		String message = "BEGIN_EVENTS;\nUSERFACT 'replace' : EVENT x'0A' ROOT CREATE " + instance + " PROPERTIES ('DerivedFrom' : "
				+ instance.replace('4', '3') + ");\nEND_EVENTS;\nCREATE PLMCORE/VPMReference (PLMID, V_Name) values ("
				+ "PLMIDv2(55555555555555555555555555555555,55555555555555555555555555555555,55555555555555555555555555555555,PLMCORE/VPMReference,PLM1), 'New');\nEOM;\n";
		// enableAsynchronousCCMResolution is a static flag shared by the whole JVM, so its value
		// is saved here and restored in the finally block even if the save fails.
		Boolean before = ActiveFeatures.enableAsynchronousCCMResolution;
		ActiveFeatures.enableAsynchronousCCMResolution = true;
		try {
			// run uses a context of its own, and false selects its mode; ok reports whether the
			// parsed save succeeded.
			assertTrue(TestSupport.run(open(dir, "s5_core.mql"), SavePLMQLParser::new, message, false).ok);
		} finally {
			ActiveFeatures.enableAsynchronousCCMResolution = before;
		}
		Context ctx = open(dir, "s5_core.mql");
		// The save only logged its userfacts: the event id x'0A' appears as userfact 0A with
		// status 6, alongside UF1 and UF3, and none is resolved yet.
		assertEquals("0A=6,UF1=6,UF2=1,UF3=6", statuses(ctx));

		resolve(ctx, "BR3");
		// The batch resolves the logged REPLACE and UF1 to 2, while UF3 ends at 4 as in the first
		// test and UF2 stays at 1.
		assertEquals("0A=2,UF1=2,UF2=1,UF3=4", statuses(ctx));
	}

	@Test
	void nothingPendingMergesNothing() throws Exception {
		Context ctx = open(dir, "s5_core.mql");
		CCMReportManager report = new CCMReportManager();
		report.setBatchStartTime(Instant.now());
		// No transaction is started and no batch report row is created before this merge.
		new MergingServicesAsync(ctx, null, report, new BatchReport("BR2", "CCM", "1", Instant.now(), 0, "creator")).resolveMerge(ctx);
		assertEquals(0, report.getNb_Userfacts());
		// With nothing pending, no row is written to ViperReports.
		assertEquals("", mql(ctx, "query flattablerow ViperReports select rowuuid dump"));
	}
}

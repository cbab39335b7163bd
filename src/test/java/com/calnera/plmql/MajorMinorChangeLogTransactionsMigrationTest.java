/*
 * Runs MajorMinorChangeLogTransactionsMigration against a data file. It then reads the action
 * major id of two transaction records and the run's marker.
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

class MajorMinorChangeLogTransactionsMigrationTest {

	@TempDir
	Path dir;

	@Test
	void copiesActionPhysicalIdToActionMajorId() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/majorminorchangelog.mql");

		String out = TestSupport.runTool(data, "-impl", "MajorMinorChangeLogTransactionsMigration");
		assertTrue(out.contains("Number of Objects Treated: 1"), out);

		Context ctx = connect(data);
		// Read on both records at revision 0.
		String select = "attribute[VPLMatt/TransactionHistoryRecord/ACTIONMAJORID]";
		// TR1 gets A1 as its action major id.
		assertEquals("A1", info(ctx, "VPLMtyp/TransactionHistoryRecord", "TR1", "0", select));
		// TR2 ends with M2, while only one object is counted as treated.
		assertEquals("M2", info(ctx, "VPLMtyp/TransactionHistoryRecord", "TR2", "0", select));
		assertEquals("FINISHED", TestSupport.marker(ctx, "MajorMinorChangeLogTransactionsMigration"));
	}
}

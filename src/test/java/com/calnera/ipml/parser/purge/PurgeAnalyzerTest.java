/*
 * Runs PURGE requests on a copy of services/s4_parts.mql and inspects the event monitors left in
 * the kernel store. events turns a monitor into the comma-joined physicalids of its events, so
 * both the purged events and a dropped or recreated monitor can be compared as strings.
 */
package com.calnera.ipml.parser.purge;

import static com.calnera.TestSupport.dataFile;
import static com.calnera.TestSupport.ipml;
import static com.calnera.TestSupport.mql;
import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.pid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import matrix.db.KernelStore;

/** IPML PURGE (PurgeAnalyzer → PurgeStatement) from IPMLParser.parse. */
class PurgeAnalyzerTest {

	@TempDir
	Path dir;

	/**
	 * Returns null when no event monitor has this name, an empty string for a monitor with no
	 * fields, and otherwise the physicalid of each field joined by commas.
	 */
	private static String events(Path data, String monitor) throws Exception {
		KernelStore.AdminDef m = open(data).kernel().adminDef("eventmonitor", monitor);
		if (m == null) {
			return null;
		}
		StringBuilder out = new StringBuilder();
		// The comma goes in only once something has already been appended, so no separator leads
		// the string.
		m.fields.values().forEach(f -> out.append(out.length() == 0 ? "" : ",").append(f.get("physicalid")));
		return out.toString();
	}

	@Test
	void purgesTheEventsOfTheGivenObjects() throws Exception {
		Path data = dataFile(dir, "services/s4_parts.mql");
		// Purging pid(7) and pid(9) from the DELETED_BO events of mon leaves pid(8) as the only
		// event.
		ipml(open(data), "EXECUTE PURGE MONITORNAME 'mon' EVENTNAME 'DELETED_BO' FOREACH '" + pid(7) + "', '" + pid(9) + "';");
		assertEquals(pid(8), events(data, "mon"));
	}

	@Test
	void purgingAllEventsDropsTheMonitorAndRecreatesOnlyTheIndexBuilder() throws Exception {
		Path data = dataFile(dir, "services/s4_parts.mql");
		// The index builder monitor is added first, so the second PURGE has one to act on.
		mql(open(data), "add eventmonitor 3dIndex_Builder event businessobject delete");
		ipml(open(data), "EXECUTE PURGE MONITORNAME 'mon' EVENTNAME 'ALL';"
				+ " EXECUTE PURGE EVENTNAME 'ALL' MONITORNAME '3dIndex_Builder';");
		assertEquals(null, events(data, "mon"));
		// ALL on mon drops the monitor itself, while 3dIndex_Builder exists again with no events.
		assertEquals("", events(data, "3dIndex_Builder"));
		// the new index builder monitor watches deleted objects and connections
		String settings = open(data).kernel().adminDef("eventmonitor", "3dIndex_Builder").settings.keySet().toString();
		assertTrue(settings.contains("event businessobject delete") && settings.contains("event relationship delete"), settings);
	}
}

/*
 * Works the DWS mapping table through the object returned by
 * DwsMappingTableManagementServices.getDwsMappingTableManagementItf. A table is created for
 * workspace WS, and the create, attach, update and delete of objects are logged in it. Each logged
 * object becomes a WorkspaceMappingEntry connection holding a physicalid, a status and, for
 * attached objects, the physicalid of their object in the parent workspace. The entries are read
 * back with MQL queries, sometimes after reopening the store to check that committed work
 * persists. An empty workspace id, and an update of an object without an entry, are refused.
 */
package com.calnera.plmql.cmd.save;

import static com.calnera.TestSupport.mql;
import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.plmid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import matrix.db.Context;

/** The DWS mapping table protocol of 040 (DwsMappingTableManagementServices.getDwsMappingTableManagementItf). */
class DwsMappingTableManagementServicesTest {
	/**
	 * PLMIDs for the workspace, its parent workspace, an attached object, that object's
	 * counterpart in the parent workspace, and an object created inside the workspace.
	 */
	private static final String WS = plmid("D6000000000000000000000000000001", "ENOWSP_WorkspaceRef");
	private static final String PARENT_WS = plmid("D6000000000000000000000000000002", "ENOWSP_WorkspaceRef");
	private static final String ATTACHED = plmid("D6000000000000000000000000000011", "VPMReference");
	private static final String IN_PARENT = plmid("D6000000000000000000000000000021", "VPMReference");
	private static final String CREATED = plmid("D6000000000000000000000000000012", "VPMReference");

	@TempDir
	Path dir;

	/** The entries of the table: "physicalid:status:parent physicalid", sorted. */
	private static String entries(Context ctx) throws Exception {
		// The dump uses ":" as separator, so the last three fields of each line are the three
		// selected attributes, whatever comes before them.
		String dump = mql(ctx, "query connection type VPLMrel/WorkspaceMappingEntry select "
				+ "attribute[VPLMatt/WorkspaceMappingEntry/PHYSICALID] attribute[VPLMatt/WorkspaceMappingEntry/STATUS] "
				+ "attribute[VPLMatt/WorkspaceMappingEntry/P_PHYSICALID] dump :");
		java.util.List<String> out = new java.util.ArrayList<>();
		for (String line : dump.split("\n")) {
			if (!line.isBlank()) {
				// The limit -1 keeps a trailing empty field: "…12:2:" still yields three fields,
				// with an empty parent physicalid.
				String[] f = line.split(":", -1);
				out.add(String.join(":", java.util.Arrays.copyOfRange(f, f.length - 3, f.length)));
			}
		}
		// Sorting makes the result independent of the query's order.
		java.util.Collections.sort(out);
		return String.join(" ", out);
	}

	@Test
	void createsTheWorkspacesTableAndLogsItsObjects() throws Exception {
		Context ctx = open(dir, "s6_dws.mql");
		// The work runs in an update transaction and is committed at the end, so the store
		// reopened below sees it.
		ctx.start(true);
		DwsMappingTableManagementItf table = DwsMappingTableManagementServices.getDwsMappingTableManagementItf(ctx);
		assertFalse(table.isMappingTableExisting(WS));
		table.createNewMappingTable(ctx, WS, PARENT_WS);
		// The stamp is passed with a leading "x"; the check at the end of this test expects it
		// stored without that character.
		assertTrue(table.logAttachOperation(ATTACHED, IN_PARENT, "x00000000000000000000000000000A21"));
		assertTrue(table.logCreateOperation(CREATED));
		// Updating the attached object moves its status from 1 to 3, as the entries below show.
		assertTrue(table.logUpdateOperation(ATTACHED));
		ctx.commit();

		// Reopening proves the table and its entries were committed.
		ctx = open(dir, "s6_dws.mql");
		assertTrue(DwsMappingTableManagementServices.getDwsMappingTableManagementItf(ctx).isMappingTableExisting(WS));
		// The table object is named by the workspace's physicalid with an empty revision, and it
		// records the parent workspace's physicalid.
		assertEquals("D6000000000000000000000000000002", mql(ctx, "print bus VPLMtyp/WorkspaceMappingTable D6000000000000000000000000000001 '' "
				+ "select attribute[VPLMatt/WorkspaceMappingTable/P_WPHYSICALID] dump"));
		// attached (1) then modified (3), with its object of the parent workspace and its stamp; created in the workspace (2)
		assertEquals("D6000000000000000000000000000011:3:D6000000000000000000000000000021 D6000000000000000000000000000012:2:",
				entries(ctx));
		// replaceAll strips everything up to the last colon, leaving only the stamp of the
		// status-3 entry.
		assertEquals("00000000000000000000000000000A21", mql(ctx, "query connection type VPLMrel/WorkspaceMappingEntry where "
				+ "\"attribute[VPLMatt/WorkspaceMappingEntry/STATUS] == 3\" select attribute[VPLMatt/WorkspaceMappingEntry/CESTAMP] dump :").replaceAll(".*:", ""));
	}

	@Test
	void anObjectCreatedInTheWorkspaceStaysNewWhenUpdatedAndLeavesTheTableWhenDeleted() throws Exception {
		Context ctx = open(dir, "s6_dws.mql");
		DwsMappingTableManagementItf table = DwsMappingTableManagementServices.getDwsMappingTableManagementItf(ctx);
		// No parent workspace is given here.
		table.createNewMappingTable(ctx, WS, null);
		assertTrue(table.logCreateOperation(CREATED));
		assertTrue(table.logAttachOperation(ATTACHED, IN_PARENT, ""));
		// A created object keeps status 2 when updated instead of moving to 3.
		assertTrue(table.logUpdateOperation(CREATED));
		assertEquals("D6000000000000000000000000000011:1:D6000000000000000000000000000021 D6000000000000000000000000000012:2:",
				entries(ctx));
		// Deleting the created object removes its entry entirely.
		assertTrue(table.logDeleteOperation(CREATED));
		// Deleting the attached object keeps its entry and sets its status to 4.
		assertTrue(table.logDeleteOperation(ATTACHED));
		assertEquals("D6000000000000000000000000000011:4:D6000000000000000000000000000021", entries(ctx));
	}

	@Test
	void anObjectWithoutEntryOrAnEmptyWorkspaceIdIsRefused() throws Exception {
		Context ctx = open(dir, "s6_dws.mql");
		DwsMappingTableManagementItf table = DwsMappingTableManagementServices.getDwsMappingTableManagementItf(ctx);
		// An empty workspace id yields null, and the query below confirms that no table object was
		// made.
		assertNull(table.createNewMappingTable(ctx, "", null));
		assertFalse(table.isMappingTableExisting(""));
		assertEquals("", mql(ctx, "temp query bus VPLMtyp/WorkspaceMappingTable * * select id dump"));
		table.createNewMappingTable(ctx, WS, null);
		// Updating an object with no entry throws instead of returning false.
		RuntimeException e = assertThrows(RuntimeException.class, () -> table.logUpdateOperation(ATTACHED));
		assertTrue(e.getMessage().contains("has no Mapping Entry"), e.getMessage());
		// An empty object id makes logCreateOperation return false.
		assertFalse(table.logCreateOperation(""));
	}
}

/*
 * Tests the server-side file access against a store loaded from s5_core.mql into a temporary
 * directory. Files are sent to an object with massiveSend and then checked in by CommitFCS inside
 * a write transaction. Files are copied out with massiveCopy and moved between stores with
 * doStoreChange. Every URL is built from a physical id that is first converted to a PLMID, so the
 * object must exist in the loaded schema. The last test covers grouping URLs by store for tickets,
 * and the errors raised for input that cannot be served.
 */
package com.calnera.vplm.fcs.vvs;

import static com.calnera.TestSupport.mql;
import static com.calnera.TestSupport.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.plmql.cmd.FCSURLServices;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.StreamDescriptor;
import com.calnera.vplm.fcs.VPLMReplicationTrigger;
import com.calnera.vplm.restrictedservices.PLMCoreServices;

import matrix.db.BusinessObject;
import matrix.db.Context;

/** The file-server services (VVSServerSideAccess, VVSFCSTicketServices, VPLMReplicationTrigger). */
class VVSServerSideAccessTest {

	/**
	 * Physical ids of objects the s5_core.mql script creates: ROOT already holds S5.txt with
	 * content "hello fcs", and CHILD is the object new files are checked in on.
	 */
	private static final String ROOT = "11111111111111111111111111111111", CHILD = "22222222222222222222222222222222";

	@TempDir
	Path dir;

	/** The file-server URL of a file of an object, in store STORE. */
	private static String url(Context ctx, String pid, String file) throws Exception {
		return url(ctx, pid, file, "STORE");
	}

	private static String url(Context ctx, String pid, String file, String store) throws Exception {
		// convertPIDinPLMID answers one PLMID string per entry of the array, and only the single
		// entry passed here is used; a physical id that names no object answers null in its slot.
		PLMID id = PLMID.buildFromString(PLMCoreServices.convertPIDinPLMID(ctx, new String[] { pid })[0]);
		// The URL combines the object's PLMID, a stream of format "generic" named after the file,
		// and the store name, which massiveSend and CommitFCS later read back.
		return FCSURLServices.computeVVSURL(id, new StreamDescriptor("generic", file, 1), store);
	}

	private static Vector<Object> vector(Object... items) {
		// The server API takes Vectors; List.of rejects null elements, so every item passed here
		// must be non-null.
		return new Vector<>(List.of(items));
	}

	@Test
	void sendsAFileOntoAnObjectAndCopiesAnObjectsFile() throws Exception {
		Context ctx = open(dir, "s5_core.mql");
		IVVSServerSide server = VVSServerSideAccess.getVVSFCSAccess(dir.toString());

		// send a local file, then check it in on the child
		Path local = Files.writeString(dir.resolve("local.txt"), "sent content");
		// The URL's store is the one passed to url, here STORE.
		String childUrl = url(ctx, CHILD, "new.txt");
		Hashtable<Object, Object> transaction = new Hashtable<>();
		// The vectors are parallel: one transaction context, one local source path and one target
		// URL per file. massiveSend records the stores it used in the transaction table, and one
		// URL in one store gives store_number "1".
		server.massiveSend(vector(new VVSTransactionCtx(ctx, null)), vector(local.toString()), vector(childUrl), transaction);
		assertEquals("1", transaction.get("store_number"));
		assertEquals("STORE", transaction.get("store_1_name"));
		// CommitFCS runs inside a started write transaction and takes the same table that
		// massiveSend filled; the check-in is visible to the print only after commit.
		ctx.start(true);
		server.CommitFCS(ctx, vector(childUrl), transaction);
		ctx.commit();
		assertEquals("new.txt", mql(ctx, "print bus $1 select $2 dump", CHILD, "format.file.name"));

		// copy the root's file to a local file
		Path copy = dir.resolve("copy.txt");
		// For a copy, the second vector holds the local destination paths and the third holds the
		// source URLs.
		server.massiveCopy(vector(new VVSTransactionCtx(ctx, null)), vector(copy.toString()), vector(url(ctx, ROOT, "S5.txt")));
		assertEquals("hello fcs", Files.readString(copy));

		// the replication trigger runs as the VPLM application
		ctx.setApplication("Other");
		// check answers the file list unchanged, and it switches the context's application from
		// "Other" back to VPLM, as the next line asserts.
		assertEquals(List.of("f1"), new VPLMReplicationTrigger().check(ctx, "VPMReference", new ArrayList<>(List.of("f1")), new ArrayList<>()));
		assertEquals("VPLM", ctx.getApplication());
	}

	@Test
	void aFileIsKeptInTheStoreItIsSentToThenMovedTo() throws Exception {
		Context ctx = open(dir, "s5_core.mql");
		IVVSServerSide server = VVSServerSideAccess.getVVSFCSAccess(dir.toString());
		Path local = Files.writeString(dir.resolve("local.txt"), "sent content");
		String file = CHILD + "_Doc.generic"; // pid_role.format, as a file the store moves is named
		String childUrl = url(ctx, CHILD, file, "A");
		Hashtable<Object, Object> transaction = new Hashtable<>();
		server.massiveSend(vector(new VVSTransactionCtx(ctx, null)), vector(local.toString()), vector(childUrl), transaction);
		ctx.start(true);
		server.CommitFCS(ctx, vector(childUrl), transaction);
		ctx.commit();
		// After check-in the file stays in store A, the store named in its URL, not in the default
		// STORE.
		assertEquals("A", mql(ctx, "print bus $1 select $2 dump", CHILD, "format.file.store"));

		// moved to the store the policy chooser gives the type (none in the schema: plmx)
		ctx.start(true);
		// doStoreChange runs inside a write transaction and uses the type name to choose the
		// target store.
		VVSFCSServerSide.doStoreChange(ctx, new BusinessObject(CHILD), "VPMReference");
		ctx.commit();
		// The moved file's name and store are read through a newly opened context, after the
		// commit.
		ctx = open(dir, "s5_core.mql");
		assertEquals(file + "|plmx", mql(ctx, "print bus $1 select $2 $3 dump |", CHILD, "format.file.name", "format.file.store"));
	}

	@Test
	void groupsUrlsByStoreAndRefusesWhatCannotBeServed() throws Exception {
		Context ctx = open(dir, "s5_core.mql");
		Vector<Object> tickets = new Vector<>(), stores = new Vector<>(), urls = new Vector<>();
		// Three URLs in two stores A and B give two tickets. The stores and urls vectors are
		// parallel, and each urls entry lists that store's URLs in input order, so A gets x/1 and
		// z/3.
		VVSFCSTicketServices.getPreCheckinTickets(ctx, "generic", vector("fcs://A/x/1", "fcs://B/y/2", "fcs://A/z/3"), tickets, stores, urls);
		assertEquals(2, tickets.size());
		assertEquals(List.of("fcs://A/x/1", "fcs://A/z/3"), urls.get(stores.indexOf("A")));
		// no URL list, or a URL without store: nothing dispatched
		assertNull(VVSFCSTicketServices.storeDispatchVVSURL(null));
		// An empty URL has no store to dispatch to, so the pre-checkin call fails.
		assertThrows(VVSException.class, () -> VVSFCSTicketServices.getPreCheckinTickets(ctx, "generic", vector(""), new Vector<>(), new Vector<>(), new Vector<>()));
		// a file the object does not hold
		VVSException e = assertThrows(VVSException.class,
				() -> VVSFCSTicketServices.getCheckoutTickets(vector(url(ctx, CHILD, "S5.txt")), ctx, "generic", new Vector<>(), new Vector<>()));
		// The error names the store the checkout was tried on.
		assertTrue(e.getMessage().contains("failed for store STORE"), e.getMessage());

		IVVSServerSide server = VVSServerSideAccess.getVVSFCSAccess(dir.toString());
		// Two local paths for one URL: vectors of unequal length are refused.
		assertThrows(VVSException.class, () -> server.massiveCopy(vector(new VVSTransactionCtx(ctx, null)), vector("a", "b"), vector("c")));
		// A commit whose transaction table was never filled by massiveSend is refused.
		assertThrows(IllegalArgumentException.class, () -> server.CommitFCS(ctx, vector(url(ctx, CHILD, "x.txt")), new Hashtable<>()));
	}
}

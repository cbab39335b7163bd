/*
 * Drives the workspace parser inside a transaction. Each message sets SAVEMODE, opens
 * BEGIN_TRANSACTION with the workspace, holds the statements, and ends with END_TRANSACTION and
 * EOM. SYNC_ATTACH under PLMSAVE_SYNCHRONIZE makes a workspace copy of a reference and a
 * mapping-table entry; DELIV_UPDATE and DELIV_DELETE under PLMSAVE_DELIVER act from the copy on
 * the reference. Each test has its own temporary s3_plm.mql and reopens it after a send. The cases
 * are attach, delivery of a change, a refused delete, the once-instantiable rule, and a missing
 * workspace.
 */
package com.calnera.plmql.parser.workspace;

import static com.calnera.TestSupport.id;
import static com.calnera.TestSupport.mql;
import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.plmid;
import static com.calnera.TestSupport.runInTransaction;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport.Answer;
import com.calnera.plmql.cmd.VPLMAbortException;

import matrix.db.Context;

/** Workspace sync / deliver: WorkspaceQLParser init + Start → SyncWorkspaceQL / DeliverWorkspaceQL. */
class WorkspaceQLParserTest {

	/**
	 * The workspace physical id given in WORKSPACE= and expected back as the mapping table's name
	 * and its WPHYSICALID.
	 */
	private static final String DWS1 = "D5000000000000000000000000000001";
	private static final String R2 = plmid(id('2'), "PLMCORE/PLMCoreReference");

	@TempDir
	Path dir;

	private Context ctx;

	@BeforeEach
	void connect() throws Exception {
		ctx = open(dir, "s3_plm.mql");
	}

	private Answer send(String mode, String transaction, String statement) throws Exception {
		// init comes before Start, as in the refresh test; the statements are wrapped by the
		// helper in the transaction lines.
		return runInTransaction(ctx, (ctx, in, out) -> {
			WorkspaceQLParser parser = new WorkspaceQLParser(in, "UTF8");
			parser.init(ctx, out);
			parser.Start(ctx, out);
		}, "SET CONTEXT (SAVEMODE='" + mode + "');\nBEGIN_TRANSACTION USING " + transaction + ";\n" + statement + "\nEND_TRANSACTION;\nEOM;\n");
	}

	@Test
	void attachesAReferenceToADesignerWorkspace() throws Exception {
		Answer a = send("PLMSAVE_SYNCHRONIZE", "(WORKSPACE='" + DWS1 + "')", "SYNC_ATTACH " + R2 + ";");
		assertNull(a.error);
		// the workspace copy: a new physical and major id, the logical id of the reference
		Matcher m = Pattern.compile("<RECORD NAME=\"Sync_Attach\" PLMID=\"" + Pattern.quote(R2)
				+ "\" ><ATTRIBUTES>\n<VAL NAME=\"PLMID\" >PLMIDv2\\((\\w{32})," + id('2') + ",").matcher(a.out);
		assertTrue(m.find(), a.out);
		String copy = m.group(1);

		ctx = open(dir, "s3_plm.mql");
		// The copy is a PLMCoreReference whose logical id is still id('2'); $1 binds the copy's
		// physical id.
		assertEquals("PLMCoreReference|" + id('2'), mql(ctx, "print bus $1 select type logicalid dump |", copy));
		assertEquals(DWS1, mql(ctx, "print bus VPLMtyp/WorkspaceMappingTable $1 '' select attribute[VPLMatt/WorkspaceMappingTable/WPHYSICALID] dump", DWS1));
	}

	@Test
	void deliversTheWorkOfTheWorkspaceToTheReference() throws Exception {
		Answer a = send("PLMSAVE_SYNCHRONIZE", "(WORKSPACE='" + DWS1 + "')", "SYNC_ATTACH " + R2 + ";");
		// Group 1 is the whole copy PLMID, used after FROM; group 2 is its physical id, used to
		// edit the copy.
		Matcher m = Pattern.compile("<VAL NAME=\"PLMID\" >(PLMIDv2\\((\\w{32}),[^<]*)</VAL>").matcher(a.out);
		assertTrue(m.find(), a.out);
		String copy = m.group(1);
		ctx = open(dir, "s3_plm.mql");
		// Changed on the copy outside the parser, so the delivery has a value to carry to R2.
		mql(ctx, "mod bus $1 PLMReference.V_AuthorityControl TRUE", m.group(2));

		a = send("PLMSAVE_DELIVER", "(WORKSPACE='" + DWS1 + "')", "DELIV_UPDATE " + R2 + " FROM " + copy + ";");
		assertNull(a.error, a.out);
		assertTrue(a.out.contains("<RECORD NAME=\"Deliv_Update\""), a.out);
		ctx = open(dir, "s3_plm.mql");
		// R2 A now reads TRUE, the value set on the copy.
		assertEquals("TRUE", mql(ctx, "print bus PLMCoreReference R2 A select attribute[PLMReference.V_AuthorityControl] dump"));
	}

	@Test
	void aDeliveredDeleteKeepsAReferenceThatOtherInstancesStillPointTo() throws Exception {
		Answer a = send("PLMSAVE_SYNCHRONIZE", "(WORKSPACE='" + DWS1 + "')", "SYNC_ATTACH " + R2 + ";");
		Matcher m = Pattern.compile("<VAL NAME=\"PLMID\" >(PLMIDv2\\([^<]*)</VAL>").matcher(a.out);
		assertTrue(m.find(), a.out);
		ctx = open(dir, "s3_plm.mql");

		// R1's instance of R2 is not in the workspace, so it can't be rerouted
		a = send("PLMSAVE_DELIVER", "(WORKSPACE='" + DWS1 + "')", "DELIV_DELETE " + R2 + " FROM " + m.group(1) + ";");
		// The delete fails as a whole, with the exception in Answer.error.
		assertNotNull(a.error, a.out);
		ctx = open(dir, "s3_plm.mql");
		// Connection id('3') still ends at id('2'), so the reference was kept.
		assertEquals(id('2'), mql(ctx, "print connection $1 select to.physicalid dump", id('3')));
	}

	@Test
	void eachOnceInstantiableRepresentationIsCheckedThoughAnotherHasNoInstance() throws Exception {
		mql(ctx, "mod policy VPLM_SMB add type PLMCoreRepReference");
		for (char n : new char[] { '7', '8' }) {
			// Both representations are once-instantiable, and only RR7 gets an instance, from R1.
			mql(ctx, "add bus PLMCoreRepReference RR" + n + " A vault vplm policy VPLM_SMB physicalid $1 logicalid $1 majorid $1 PLMCoreRepReference.V_isOnceInstantiable TRUE", id(n));
		}
		mql(ctx, "add connection PLMCoreRepInstance from PLMCoreReference R1 A to PLMCoreRepReference RR7 A physicalid $1 logicalid $1 majorid $1", id('9'));
		String rr7 = plmid(id('7'), "PLMCORE/PLMCoreRepReference");

		// RR7 comes without its instance, RR8 has none
		Answer a = send("PLMSAVE_SYNCHRONIZE", "(WORKSPACE='" + DWS1 + "')", "SYNC_ATTACH " + rr7 + ";\nSYNC_ATTACH " + plmid(id('8'), "PLMCORE/PLMCoreRepReference") + ";");
		// Only RR7's record is asserted: its failure shows the rule ran even though RR8, sent in
		// the same message, has no instance.
		assertTrue(a.out.contains("PLMID=\"" + rr7 + "\" ><REPORT STATUS=\"FAILED\" SEVERITY=\"FATAL\" ERRORCODE=\"Rule_OnceInstantiable\""), a.out);
	}

	@Test
	void aSynchronizationWithoutWorkspaceIsRefused() throws Exception {
		// An empty USING () gives no WORKSPACE value.
		Answer a = send("PLMSAVE_SYNCHRONIZE", "()", "SYNC_ATTACH " + R2 + ";");
		assertTrue(a.error instanceof VPLMAbortException, String.valueOf(a.error));
		assertTrue(a.out.contains("ERRORCODE=\"PLM_MissingWorkspaceIdentification\""), a.out);
		ctx = open(dir, "s3_plm.mql");
		// A count of 4 PLMCoreReference objects is expected, that is, the refused attach added no
		// copy.
		assertEquals("4", mql(ctx, "eval expr 'count TRUE' on temp query bus PLMCoreReference * *"));
	}
}

package com.calnera.plmql.parser.workspace;

import static com.calnera.plmql.parser.Services3TestSupport.id;
import static com.calnera.plmql.parser.Services3TestSupport.plmid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.plmql.cmd.VPLMAbortException;
import com.calnera.plmql.parser.Services3TestSupport;
import com.calnera.plmql.parser.Services3TestSupport.Answer;

/** J21 workspace sync / deliver: WorkspaceQLParser init + Start → SyncWorkspaceQL / DeliverWorkspaceQL. */
class WorkspaceQLParserTest {

	private static final String DWS1 = "D5000000000000000000000000000001";
	private static final String R2 = plmid(id('2'), "PLMCORE/PLMCoreReference");

	@TempDir
	Path dir;

	private Services3TestSupport host;

	@BeforeEach
	void open() throws Exception {
		host = Services3TestSupport.open(dir, "s3_plm.mql");
	}

	@AfterEach
	void close() throws Exception {
		host.close();
	}

	private Answer send(String mode, String transaction, String statement) throws Exception {
		return host.runInTransaction((ctx, in, out) -> {
			WorkspaceQLParser parser = new WorkspaceQLParser(in, "UTF8");
			parser.init(ctx, out);
			parser.Start(ctx, out);
		}, "SET CONTEXT (SAVEMODE='" + mode + "');\nBEGIN_TRANSACTION USING " + transaction + ";\n" + statement + "\nEND_TRANSACTION;\nEOM;\n");
	}

	@Test
	void attachesAReferenceToADesignerWorkspace() throws Exception {
		Answer a = send("PLMSAVE_SYNCHRONIZE", "(WORKSPACE='" + DWS1 + "')", "SYNC_ATTACH " + R2 + ";");
		assertNull(a.failure);
		// the workspace copy: a new physical and major id, the logical id of the reference
		Matcher m = Pattern.compile("<RECORD NAME=\"Sync_Attach\" PLMID=\"" + Pattern.quote(R2)
				+ "\" ><ATTRIBUTES>\n<VAL NAME=\"PLMID\" >PLMIDv2\\((\\w{32})," + id('2') + ",").matcher(a.text);
		assertTrue(m.find(), a.text);
		String copy = m.group(1);

		host.reconnect();
		assertEquals("PLMCoreReference|" + id('2'), host.mql("print bus $1 select type logicalid dump |", copy));
		assertEquals(DWS1, host.mql("print bus VPLMtyp/WorkspaceMappingTable $1 '' select attribute[VPLMatt/WorkspaceMappingTable/WPHYSICALID] dump", DWS1));
	}

	@Test
	void deliversTheWorkOfTheWorkspaceToTheReference() throws Exception {
		Answer a = send("PLMSAVE_SYNCHRONIZE", "(WORKSPACE='" + DWS1 + "')", "SYNC_ATTACH " + R2 + ";");
		Matcher m = Pattern.compile("<VAL NAME=\"PLMID\" >(PLMIDv2\\((\\w{32}),[^<]*)</VAL>").matcher(a.text);
		assertTrue(m.find(), a.text);
		String copy = m.group(1);
		host.reconnect();
		host.mql("mod bus $1 PLMReference.V_AuthorityControl TRUE", m.group(2));

		a = send("PLMSAVE_DELIVER", "(WORKSPACE='" + DWS1 + "')", "DELIV_UPDATE " + R2 + " FROM " + copy + ";");
		assertNull(a.failure, a.text);
		assertTrue(a.text.contains("<RECORD NAME=\"Deliv_Update\""), a.text);
		host.reconnect();
		assertEquals("TRUE", host.mql("print bus PLMCoreReference R2 A select attribute[PLMReference.V_AuthorityControl] dump"));
	}

	@Test
	void aSynchronizationWithoutWorkspaceIsRefused() throws Exception {
		Answer a = send("PLMSAVE_SYNCHRONIZE", "()", "SYNC_ATTACH " + R2 + ";");
		assertTrue(a.failure instanceof VPLMAbortException, String.valueOf(a.failure));
		assertTrue(a.text.contains("ERRORCODE=\"PLM_MissingWorkspaceIdentification\""), a.text);
		host.reconnect();
		assertEquals("4", host.mql("eval expr 'count TRUE' on temp query bus PLMCoreReference * *"));
	}
}

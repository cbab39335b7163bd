/*
 * Runs the pre-upload parser on a copy of services/s2_plm.mql in each test's own temporary folder,
 * then checks both its XML answer and the stored data. The creation case sends one reference with
 * one stream descriptor. It expects a Create record, the descriptor paired with a URL built from
 * the PLMID and the descriptor, and a save-transaction key set to TRUE, while the object is still
 * absent from the store. The second case sets the save-as-administrator context on an update
 * without streams and expects the refusal code, with the description left as it was.
 */
package com.calnera.plmql.parser.origin;

import static com.calnera.TestSupport.CESTAMP;
import static com.calnera.TestSupport.connect;
import static com.calnera.TestSupport.dataFile;
import static com.calnera.TestSupport.exists;
import static com.calnera.TestSupport.id;
import static com.calnera.TestSupport.info;
import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.plmid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;
import com.calnera.TestSupport.Answer;

import matrix.db.Context;

/**
 * Pre-upload check, from the host's start (PreUploadRequestPLMQLParser init + parse → PreUploadRequestPLMQL): the
 * host opens the transaction, the check answers the upload URLs of the streams and saves nothing.
 */
class PreUploadRequestPLMQLParserTest {

	@TempDir
	Path dir;

	/**
	 * Stream descriptor sent in the CREATE and expected back, unchanged, inside SDANDURL(...) in
	 * the answer.
	 */
	private static final String SD = "SDv2(CATPart,'Main',Lt1,'1','','CATPart','Part1.CATPart')";

	/**
	 * Every message goes through TestSupport.run with a true last argument, where
	 * RequestPLMQLParserTest passes false to the same helper.
	 */
	private Answer run(Path data, String message) throws Exception {
		return TestSupport.run(open(data), PreUploadRequestPLMQLParser::new, message, true);
	}

	@Test
	void answersTheUploadUrlsOfACreationAndSavesNothing() throws Exception {
		Path data = dataFile(dir, "services/s2_plm.mql");
		Answer a = run(data, "CREATE PLMCORE/PLMCoreReference (PLMID, PLM_ExternalID, V_StreamDescriptors) values (" + plmid(id('1'))
				+ ", 'Part1', Rewrite[" + SD + "]);\nEOM;\n");

		assertTrue(a.ok, a.out + a.error);
		assertTrue(a.out.contains("<RECORD NAME=\"Create\" PLMID=\"" + plmid(id('1')) + "\""), a.out);
		assertTrue(a.out.contains("<VAL >SDANDURL(" + SD + ",fcs://plmx/" + plmid(id('1')) + "/" + SD + ")</VAL>"), a.out);
		assertTrue(a.out.contains("<KEY NAME=\"ISSAVETRANSACTION\">TRUE</KEY>"), a.out);
		// A new connection on the same data file finds no id('1'), though the answer reported a
		// Create record.
		assertFalse(exists(connect(data), id('1')));
	}

	@Test
	void refusesASaveAsAdministratorWithoutStreams() throws Exception {
		Path data = dataFile(dir, "services/s2_plm.mql");
		Answer a = run(data, "SET CONTEXT (bSaveAsAdmin='true');\n"
				+ "UPDATE PLMCORE/PLMCoreReference SET V_description = 'new' WHERE PLMID = " + plmid(id('2')) + " WITH CESv1(x'" + CESTAMP + "');\nEOM;\n");
		assertFalse(a.ok);
		assertTrue(a.out.contains("ERRORCODE=\"InvalidStreamDescriptorForSaveAsAdmin\""), a.out);
		Context ctx = connect(data);
		// The update asked for 'new'; the value still reading 'old' shows the refused statement
		// wrote nothing.
		assertEquals("old", info(ctx, id('2'), "attribute[PLMEntity.V_description]"));
	}
}

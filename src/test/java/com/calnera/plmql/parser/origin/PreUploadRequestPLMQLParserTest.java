package com.calnera.plmql.parser.origin;

import static com.calnera.plmql.parser.origin.Services2TestSupport.CESTAMP;
import static com.calnera.plmql.parser.origin.Services2TestSupport.P1;
import static com.calnera.plmql.parser.origin.Services2TestSupport.P2;
import static com.calnera.plmql.parser.origin.Services2TestSupport.exists;
import static com.calnera.plmql.parser.origin.Services2TestSupport.plmid;
import static com.calnera.plmql.parser.origin.Services2TestSupport.select;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.plmql.parser.origin.Services2TestSupport.Answer;

import matrix.db.Context;

/**
 * J10: pre-upload check, from the host's start (PreUploadRequestPLMQLParser init + parse → PreUploadRequestPLMQL): the
 * host opens the transaction, the check answers the upload URLs of the streams and saves nothing.
 */
class PreUploadRequestPLMQLParserTest {

	@TempDir
	Path dir;

	private static final String SD = "SDv2(CATPart,'Main',Lt1,'1','','CATPart','Part1.CATPart')";

	private Answer run(Path data, String message) throws Exception {
		return Services2TestSupport.run(data, PreUploadRequestPLMQLParser::new, message, true);
	}

	@Test
	void answersTheUploadUrlsOfACreationAndSavesNothing() throws Exception {
		Path data = Services2TestSupport.dataFile(dir);
		Answer a = run(data, "CREATE PLMCORE/PLMCoreReference (PLMID, PLM_ExternalID, V_StreamDescriptors) values (" + plmid(P1)
				+ ", 'Part1', Rewrite[" + SD + "]);\nEOM;\n");

		assertTrue(a.ok, a.out + a.error);
		assertTrue(a.out.contains("<RECORD NAME=\"Create\" PLMID=\"" + plmid(P1) + "\""), a.out);
		assertTrue(a.out.contains("<VAL >SDANDURL(" + SD + ",fcs://plmx/" + plmid(P1) + "/" + SD + ")</VAL>"), a.out);
		assertTrue(a.out.contains("<KEY NAME=\"ISSAVETRANSACTION\">TRUE</KEY>"), a.out);
		assertFalse(exists(Services2TestSupport.connect(data), P1));
	}

	@Test
	void refusesASaveAsAdministratorWithoutStreams() throws Exception {
		Path data = Services2TestSupport.dataFile(dir);
		Answer a = run(data, "SET CONTEXT (bSaveAsAdmin='true');\n"
				+ "UPDATE PLMCORE/PLMCoreReference SET V_description = 'new' WHERE PLMID = " + plmid(P2) + " WITH CESv1(x'" + CESTAMP + "');\nEOM;\n");
		assertFalse(a.ok);
		assertTrue(a.out.contains("ERRORCODE=\"InvalidStreamDescriptorForSaveAsAdmin\""), a.out);
		Context ctx = Services2TestSupport.connect(data);
		assertEquals("old", select(ctx, P2, "attribute[PLMEntity.V_description]"));
	}
}

/*
 * Sends PLMQL save messages through a SavePLMQLParser built for each run on a freshly opened
 * context of a copied s2_plm.mql. A new connection then checks stored attributes, names, stamps
 * and existence by physical id. A message of several statements is saved as a unit: create, update
 * and delete all succeed together, while a refused stamp on the update leaves the earlier create
 * unsaved too. The CESv1 stamp returned by one save is reused for a later update. One test calls
 * PLMQLParser.parse directly, inside a transaction that the test itself starts and commits.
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

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;
import com.calnera.TestSupport.Answer;

import matrix.db.Context;

/** Save of a PLMQL dataset, from the host's start (SavePLMQLParser init + parse → SavePLMQL). */
class SavePLMQLParserTest {

	@TempDir
	Path dir;

	/**
	 * Creates id('1'), which the data set lacks; the failing-stamp test relies on it still being
	 * absent after the refusal.
	 */
	private static final String CREATE_P1 = "CREATE PLMCORE/PLMCoreReference (PLMID, V_description, PLM_ExternalID) values (" + plmid(id('1'))
			+ ", 'first part', 'Part1');\n";

	/**
	 * Like the clone tests, a new context for each run, with the last flag of TestSupport.run set
	 * to false here.
	 */
	private Answer run(Path data, String message) throws Exception {
		return TestSupport.run(open(data), SavePLMQLParser::new, message, false);
	}

	@Test
	void createsUpdatesAndDeletesInOneTransaction() throws Exception {
		Path data = dataFile(dir, "services/s2_plm.mql");
		// The update and the delete both succeed with CESTAMP, so it matches the stamps id('2')
		// and id('3') hold in the data set.
		Answer a = run(data, CREATE_P1
				+ "UPDATE PLMCORE/PLMCoreReference SET V_description = 'new' WHERE PLMID = " + plmid(id('2')) + " WITH CESv1(x'" + CESTAMP + "');\n"
				+ "DELETE FROM PLMCORE/PLMCoreReference WHERE PLMID = " + plmid(id('3')) + " WITH CESv1(x'" + CESTAMP + "');\n"
				+ "EOM;\n");

		assertTrue(a.ok, a.out + a.error);
		// Each record's name and PLMID must appear in the answer.
		for (String record : new String[] { "Create\" PLMID=\"" + plmid(id('1')), "Update\" PLMID=\"" + plmid(id('2')), "Delete\" PLMID=\"" + plmid(id('3')) }) {
			assertTrue(a.out.contains("<RECORD NAME=\"" + record + "\""), a.out);
		}
		Context ctx = connect(data);
		assertEquals("first part", info(ctx, id('1'), "attribute[PLMEntity.V_description]"));
		assertEquals("Part1", info(ctx, id('1'), "attribute[PLMEntity.PLM_ExternalID]"));
		assertEquals("new", info(ctx, id('2'), "attribute[PLMEntity.V_description]"));
		// After the update, the stored cestamp differs from CESTAMP.
		assertFalse(CESTAMP.equals(info(ctx, id('2'), "cestamp"))); // the update gives the object the transaction's stamp
		assertFalse(exists(ctx, id('3')));
	}

	@Test
	void refusesAnUpdateOnAStaleChangeStampAndSavesNothingOfTheMessage() throws Exception {
		Path data = dataFile(dir, "services/s2_plm.mql");
		// This stamp is refused with MistmatchedCEStamp, spelled as the answer gives it, and the
		// create before it in the same message is not saved either.
		Answer a = run(data, CREATE_P1
				+ "UPDATE PLMCORE/PLMCoreReference SET V_description = 'new' WHERE PLMID = " + plmid(id('2'))
				+ " WITH CESv1(x'FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF');\nEOM;\n");

		assertFalse(a.ok);
		assertTrue(a.out.contains("ERRORCODE=\"MistmatchedCEStamp\""), a.out);
		Context ctx = connect(data);
		assertEquals("old", info(ctx, id('2'), "attribute[PLMEntity.V_description]"));
		assertFalse(exists(ctx, id('1')));
	}

	@Test
	void updatesAnObjectCreatedByAnEarlierSaveWithTheStampThatSaveAnswered() throws Exception {
		Path data = dataFile(dir, "services/s2_plm.mql");
		// Takes the first CESv1 stamp from the create's answer, in its x'' form of 32 upper-case
		// hex digits, and passes it unchanged to the update.
		Matcher stamp = Pattern.compile("CESv1\\(x'[0-9A-F]{32}'\\)").matcher(run(data, CREATE_P1 + "EOM;\n").out);
		assertTrue(stamp.find());
		Answer a = run(data, "UPDATE PLMCORE/PLMCoreReference SET V_description = 'second' WHERE PLMID = " + plmid(id('1')) + " WITH "
				+ stamp.group() + ";\nEOM;\n");

		assertTrue(a.ok, a.out + a.error);
		assertEquals("second", info(connect(data), id('1'), "attribute[PLMEntity.V_description]"));
	}

	@Test
	void renamesAnObjectWhoseNamingAttributeChanges() throws Exception {
		Path data = dataFile(dir, "services/s2_plm.mql");
		// PLM_ExternalID names the references; P2 is named OLD
		Files.writeString(data, Files.readString(data).replace("derived PLMReference;", "derived PLMReference property IdentifierSet value PLM_ExternalID;")
				.replace("add bus PLMCoreReference " + id('2'), "add bus PLMCoreReference OLD"));
		// PLM_ExternalID is now the naming attribute of references, so changing it to NEW renames
		// the object from OLD to NEW.
		Answer a = run(data, "UPDATE PLMCORE/PLMCoreReference SET PLM_ExternalID = 'NEW' WHERE PLMID = " + plmid(id('2')) + " WITH CESv1(x'"
				+ CESTAMP + "');\nEOM;\n");

		assertTrue(a.ok, a.out + a.error);
		assertEquals("NEW", info(connect(data), id('2'), "name"));
	}

	@Test
	void reportsAnUpdateOfAnObjectThatDoesNotExist() throws Exception {
		// id('4') is not in the data set, so the update reports PLM_NotRetrievedComponent instead
		// of creating anything.
		Answer a = run(dataFile(dir, "services/s2_plm.mql"), "UPDATE PLMCORE/PLMCoreReference SET V_description = 'new' WHERE PLMID = "
				+ plmid(id('4')) + " WITH CESv1(x'" + CESTAMP + "');\nEOM;\n");

		assertFalse(a.ok);
		assertTrue(a.out.contains("ERRORCODE=\"PLM_NotRetrievedComponent\""), a.out);
	}

	@Test
	void parsesAMessageGivenAsTextInTheTransactionOfTheCaller() throws Exception {
		Path data = dataFile(dir, "services/s2_plm.mql");
		Context ctx = open(data);
		// The parser runs inside the transaction started here; after the commit, the new
		// connection sees the created object.
		ctx.start(true);
		String out = PLMQLParser.parse(ctx, CREATE_P1 + "EOM;\n");
		ctx.commit();

		assertTrue(out.contains("<RECORD NAME=\"Create\" PLMID=\"" + plmid(id('1')) + "\""), out);
		assertEquals("first part", info(connect(data), id('1'), "attribute[PLMEntity.V_description]"));
	}
}

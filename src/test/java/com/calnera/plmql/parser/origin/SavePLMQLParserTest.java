package com.calnera.plmql.parser.origin;

import static com.calnera.plmql.parser.origin.Services2TestSupport.CESTAMP;
import static com.calnera.plmql.parser.origin.Services2TestSupport.P1;
import static com.calnera.plmql.parser.origin.Services2TestSupport.P2;
import static com.calnera.plmql.parser.origin.Services2TestSupport.P3;
import static com.calnera.plmql.parser.origin.Services2TestSupport.P4;
import static com.calnera.plmql.parser.origin.Services2TestSupport.exists;
import static com.calnera.plmql.parser.origin.Services2TestSupport.plmid;
import static com.calnera.plmql.parser.origin.Services2TestSupport.select;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.plmql.parser.origin.Services2TestSupport.Answer;

import matrix.db.Context;

/** J7: save of a PLMQL dataset, from the host's start (SavePLMQLParser init + parse → SavePLMQL). */
class SavePLMQLParserTest {

	@TempDir
	Path dir;

	private static final String CREATE_P1 = "CREATE PLMCORE/PLMCoreReference (PLMID, V_description, PLM_ExternalID) values (" + plmid(P1)
			+ ", 'first part', 'Part1');\n";

	private Answer run(Path data, String message) throws Exception {
		return Services2TestSupport.run(data, SavePLMQLParser::new, message, false);
	}

	@Test
	void createsUpdatesAndDeletesInOneTransaction() throws Exception {
		Path data = Services2TestSupport.dataFile(dir);
		Answer a = run(data, CREATE_P1
				+ "UPDATE PLMCORE/PLMCoreReference SET V_description = 'new' WHERE PLMID = " + plmid(P2) + " WITH CESv1(x'" + CESTAMP + "');\n"
				+ "DELETE FROM PLMCORE/PLMCoreReference WHERE PLMID = " + plmid(P3) + " WITH CESv1(x'" + CESTAMP + "');\n"
				+ "EOM;\n");

		assertTrue(a.ok, a.out + a.error);
		for (String record : new String[] { "Create\" PLMID=\"" + plmid(P1), "Update\" PLMID=\"" + plmid(P2), "Delete\" PLMID=\"" + plmid(P3) }) {
			assertTrue(a.out.contains("<RECORD NAME=\"" + record + "\""), a.out);
		}
		Context ctx = Services2TestSupport.connect(data);
		assertEquals("first part", select(ctx, P1, "attribute[PLMEntity.V_description]"));
		assertEquals("Part1", select(ctx, P1, "attribute[PLMEntity.PLM_ExternalID]"));
		assertEquals("new", select(ctx, P2, "attribute[PLMEntity.V_description]"));
		assertFalse(CESTAMP.equals(select(ctx, P2, "cestamp"))); // the update gives the object the transaction's stamp
		assertFalse(exists(ctx, P3));
	}

	@Test
	void refusesAnUpdateOnAStaleChangeStampAndSavesNothingOfTheMessage() throws Exception {
		Path data = Services2TestSupport.dataFile(dir);
		Answer a = run(data, CREATE_P1
				+ "UPDATE PLMCORE/PLMCoreReference SET V_description = 'new' WHERE PLMID = " + plmid(P2)
				+ " WITH CESv1(x'FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF');\nEOM;\n");

		assertFalse(a.ok);
		assertTrue(a.out.contains("ERRORCODE=\"MistmatchedCEStamp\""), a.out);
		Context ctx = Services2TestSupport.connect(data);
		assertEquals("old", select(ctx, P2, "attribute[PLMEntity.V_description]"));
		assertFalse(exists(ctx, P1));
	}

	@Test
	void updatesAnObjectCreatedByAnEarlierSaveWithTheStampThatSaveAnswered() throws Exception {
		Path data = Services2TestSupport.dataFile(dir);
		Matcher stamp = Pattern.compile("CESv1\\(x'[0-9A-F]{32}'\\)").matcher(run(data, CREATE_P1 + "EOM;\n").out);
		assertTrue(stamp.find());
		Answer a = run(data, "UPDATE PLMCORE/PLMCoreReference SET V_description = 'second' WHERE PLMID = " + plmid(P1) + " WITH "
				+ stamp.group() + ";\nEOM;\n");

		assertTrue(a.ok, a.out + a.error);
		assertEquals("second", select(Services2TestSupport.connect(data), P1, "attribute[PLMEntity.V_description]"));
	}

	@Test
	void renamesAnObjectWhoseNamingAttributeChanges() throws Exception {
		Path data = Services2TestSupport.dataFile(dir);
		// PLM_ExternalID names the references; P2 is named OLD
		Files.writeString(data, Files.readString(data).replace("derived PLMReference;", "derived PLMReference property IdentifierSet value PLM_ExternalID;")
				.replace("add bus PLMCoreReference " + P2, "add bus PLMCoreReference OLD"));
		Answer a = run(data, "UPDATE PLMCORE/PLMCoreReference SET PLM_ExternalID = 'NEW' WHERE PLMID = " + plmid(P2) + " WITH CESv1(x'"
				+ CESTAMP + "');\nEOM;\n");

		assertTrue(a.ok, a.out + a.error);
		assertEquals("NEW", select(Services2TestSupport.connect(data), P2, "name"));
	}

	@Test
	void reportsAnUpdateOfAnObjectThatDoesNotExist() throws Exception {
		Answer a = run(Services2TestSupport.dataFile(dir), "UPDATE PLMCORE/PLMCoreReference SET V_description = 'new' WHERE PLMID = "
				+ plmid(P4) + " WITH CESv1(x'" + CESTAMP + "');\nEOM;\n");

		assertFalse(a.ok);
		assertTrue(a.out.contains("ERRORCODE=\"PLM_NotRetrievedComponent\""), a.out);
	}
}

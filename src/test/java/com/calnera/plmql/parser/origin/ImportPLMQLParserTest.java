package com.calnera.plmql.parser.origin;

import static com.calnera.plmql.parser.origin.Services2TestSupport.P2;
import static com.calnera.plmql.parser.origin.Services2TestSupport.P3;
import static com.calnera.plmql.parser.origin.Services2TestSupport.P4;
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

/** J8: import / detach / change repo privilege, from the host's start (ImportPLMQLParser init + parse → ImportPLMQL). */
class ImportPLMQLParserTest {

	@TempDir
	Path dir;

	private static final String IMPORT_P4 = "import IMPORT_CREATE PLMCORE/PLMCoreReference (PLMID, name, V_description, PLM_ExternalID, V_isLastVersion) values ("
			+ plmid(P4) + ", '" + P4 + "', 'imported', 'Part4', TRUE);\n";

	private Answer run(Path data, String message, boolean hostTransaction) throws Exception {
		return Services2TestSupport.run(data, ImportPLMQLParser::new, message, hostTransaction);
	}

	@Test
	void importsAnObjectChangesARepoPrivilegeAndDetachesAnother() throws Exception {
		Path data = Services2TestSupport.dataFile(dir);
		Answer a = run(data, IMPORT_P4
				+ "CHANGE_REPOPRIVILEGE TO NO_EDIT ON PLMCORE/PLMCoreReference WHERE PLMID = " + plmid(P2) + ";\n"
				+ "DETACH FROM PLMCORE/PLMCoreReference WHERE PLMID = " + plmid(P3) + ";\n"
				+ "EOM;\n", false);

		assertTrue(a.ok, a.out + a.error);
		assertTrue(a.out.contains("<RECORD NAME=\"IMPORT CREATED\" PLMID=\"" + plmid(P4) + "\""), a.out);
		assertTrue(a.out.contains("<RECORD NAME=\"ChangeRepoPrivilege\""), a.out);
		assertTrue(a.out.contains("<RECORD NAME=\"Detach\""), a.out);
		Context ctx = Services2TestSupport.connect(data);
		assertEquals("imported", select(ctx, P4, "attribute[PLMEntity.V_description]"));
		assertEquals("TRUE", select(ctx, P4, "attribute[PLMReference.V_isLastVersion]"));
		assertEquals("1", select(ctx, P2, "attribute[RepoPrivilege]")); // NO_EDIT
		assertFalse(exists(ctx, P3)); // a detached object that is not fully editable leaves the repository
	}

	@Test
	void refusesAnImportWithoutItsVersioningAttributeOrName() throws Exception {
		Path data = Services2TestSupport.dataFile(dir);
		Answer a = run(data, "import IMPORT_CREATE PLMCORE/PLMCoreReference (PLMID, name, V_description) values (" + plmid(P4)
				+ ", '" + P4 + "', 'imported');\nEOM;\n", false);
		assertFalse(a.ok);
		assertTrue(a.out.contains("ERRORCODE=\"PLM_MissingMandAttrValue\"") && a.out.contains("<PARAM>V_isLastVersion</PARAM>"), a.out);

		a = run(data, "import IMPORT_CREATE PLMCORE/PLMCoreReference (PLMID, V_description, V_isLastVersion) values (" + plmid(P4)
				+ ", 'imported', TRUE);\nEOM;\n", false);
		assertFalse(a.ok);
		assertTrue(a.out.contains("ERRORCODE=\"PLM_ImportEmptyName\""), a.out);
		assertFalse(exists(Services2TestSupport.connect(data), P4));
	}

	@Test
	void refusesToDetachAFullyEditableObject() throws Exception {
		Path data = Services2TestSupport.dataFile(dir);
		Answer a = run(data, "CHANGE_REPOPRIVILEGE TO FULL_EDIT ON PLMCORE/PLMCoreReference WHERE PLMID = " + plmid(P2) + ";\n"
				+ "DETACH FROM PLMCORE/PLMCoreReference WHERE PLMID = " + plmid(P2) + ";\nEOM;\n", false);
		assertFalse(a.ok);
		assertTrue(a.out.contains("ERRORCODE=\"PLM_Detach_NotDetachableBecauseOfRepoPrivilege\""), a.out);
		Context ctx = Services2TestSupport.connect(data);
		assertTrue(exists(ctx, P2));
		assertEquals("", select(ctx, P2, "attribute[RepoPrivilege]")); // the whole message was rolled back
	}

	@Test
	void enforcesTheChangeStampOfTheContextOnlyOnATransactionItOpens() throws Exception {
		Path data = Services2TestSupport.dataFile(dir);
		String stamp = "ABCDEF0123456789ABCDEF0123456789";
		String message = "SET CONTEXT (cestamp='CESv1(x''" + stamp + "'')');\n" + IMPORT_P4 + "EOM;\n";

		Answer a = run(data, message, true);
		assertFalse(a.ok);
		assertEquals("Cannot enforce cestamp value if transaction already opened", a.error.getMessage());
		assertFalse(exists(Services2TestSupport.connect(data), P4));

		a = run(data, message, false);
		assertTrue(a.ok, a.out + a.error);
		assertEquals(stamp, select(Services2TestSupport.connect(data), P4, "cestamp"));
	}
}

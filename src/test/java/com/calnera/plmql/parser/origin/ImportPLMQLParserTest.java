/*
 * Tests import, repository-privilege change and detach as a host would drive them, through
 * ImportPLMQLParser constructed, initialised and parsed on each message. Each test copies
 * services/s2_plm.mql, runs a multi-statement message with or without a host transaction, and
 * checks the answer records, then reconnects to read attributes or existence. The tests cover a
 * full success, an import after an update, refused imports, a refused detach that rolls back the
 * whole message, and a change stamp given in the context.
 */
package com.calnera.plmql.parser.origin;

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

/** Import / detach / change repo privilege, from the host's start (ImportPLMQLParser init + parse → ImportPLMQL). */
class ImportPLMQLParserTest {

	@TempDir
	Path dir;

	/**
	 * Creates reference id '4' with its name, a description, an external id and the versioning
	 * flag; other tests reuse it or strip its IMPORT_CREATE hint.
	 */
	private static final String IMPORT_P4 = "import IMPORT_CREATE PLMCORE/PLMCoreReference (PLMID, name, V_description, PLM_ExternalID, V_isLastVersion) values ("
			+ plmid(id('4')) + ", '" + id('4') + "', 'imported', 'Part4', TRUE);\n";

	/**
	 * hostTransaction chooses whether TestSupport.run opens the transaction or leaves the parser
	 * to open its own.
	 */
	private Answer run(Path data, String message, boolean hostTransaction) throws Exception {
		return TestSupport.run(open(data), ImportPLMQLParser::new, message, hostTransaction);
	}

	@Test
	void importsAnObjectChangesARepoPrivilegeAndDetachesAnother() throws Exception {
		Path data = dataFile(dir, "services/s2_plm.mql");
		// Import, privilege change and detach go in one message, run with the parser's own
		// transaction.
		Answer a = run(data, IMPORT_P4
				+ "CHANGE_REPOPRIVILEGE TO NO_EDIT ON PLMCORE/PLMCoreReference WHERE PLMID = " + plmid(id('2')) + ";\n"
				+ "DETACH FROM PLMCORE/PLMCoreReference WHERE PLMID = " + plmid(id('3')) + ";\n"
				+ "EOM;\n", false);

		assertTrue(a.ok, a.out + a.error);
		assertTrue(a.out.contains("<RECORD NAME=\"IMPORT CREATED\" PLMID=\"" + plmid(id('4')) + "\""), a.out);
		assertTrue(a.out.contains("<RECORD NAME=\"ChangeRepoPrivilege\""), a.out);
		assertTrue(a.out.contains("<RECORD NAME=\"Detach\""), a.out);
		Context ctx = connect(data);
		assertEquals("imported", info(ctx, id('4'), "attribute[PLMEntity.V_description]"));
		assertEquals("TRUE", info(ctx, id('4'), "attribute[PLMReference.V_isLastVersion]"));
		// NO_EDIT is stored in the RepoPrivilege attribute as "1".
		assertEquals("1", info(ctx, id('2'), "attribute[RepoPrivilege]")); // NO_EDIT
		assertFalse(exists(ctx, id('3'))); // a detached object that is not fully editable leaves the repository
	}

	@Test
	void anImportWithoutHintAfterAnUpdateCreatesItsObject() throws Exception {
		Path data = dataFile(dir, "services/s2_plm.mql");
		// The second import has its hint removed; placed after an update it still creates id '4'
		// rather than updating.
		Answer a = run(data, "import IMPORT_UPDATE PLMCORE/PLMCoreReference (PLMID, V_description) values (" + plmid(id('2')) + ", 'updated');\n"
				+ IMPORT_P4.replace("import IMPORT_CREATE ", "import ") + "EOM;\n", false);

		assertTrue(a.ok, a.out + a.error);
		Context ctx = connect(data);
		assertEquals("updated", info(ctx, id('2'), "attribute[PLMEntity.V_description]"));
		assertEquals("imported", info(ctx, id('4'), "attribute[PLMEntity.V_description]"));
	}

	@Test
	void refusesAnImportWithoutItsVersioningAttributeOrName() throws Exception {
		Path data = dataFile(dir, "services/s2_plm.mql");
		// V_isLastVersion is left out, so the import fails with PLM_MissingMandAttrValue naming
		// that attribute as its parameter.
		Answer a = run(data, "import IMPORT_CREATE PLMCORE/PLMCoreReference (PLMID, name, V_description) values (" + plmid(id('4'))
				+ ", '" + id('4') + "', 'imported');\nEOM;\n", false);
		assertFalse(a.ok);
		assertTrue(a.out.contains("ERRORCODE=\"PLM_MissingMandAttrValue\"") && a.out.contains("<PARAM>V_isLastVersion</PARAM>"), a.out);

		// This import has the versioning flag but no name, and fails with PLM_ImportEmptyName.
		a = run(data, "import IMPORT_CREATE PLMCORE/PLMCoreReference (PLMID, V_description, V_isLastVersion) values (" + plmid(id('4'))
				+ ", 'imported', TRUE);\nEOM;\n", false);
		assertFalse(a.ok);
		assertTrue(a.out.contains("ERRORCODE=\"PLM_ImportEmptyName\""), a.out);
		// Neither refused import left id '4' in the store.
		assertFalse(exists(connect(data), id('4')));
	}

	@Test
	void refusesToDetachAFullyEditableObject() throws Exception {
		Path data = dataFile(dir, "services/s2_plm.mql");
		// The privilege is set to FULL_EDIT first, so the detach on the same object is refused.
		Answer a = run(data, "CHANGE_REPOPRIVILEGE TO FULL_EDIT ON PLMCORE/PLMCoreReference WHERE PLMID = " + plmid(id('2')) + ";\n"
				+ "DETACH FROM PLMCORE/PLMCoreReference WHERE PLMID = " + plmid(id('2')) + ";\nEOM;\n", false);
		assertFalse(a.ok);
		assertTrue(a.out.contains("ERRORCODE=\"PLM_Detach_NotDetachableBecauseOfRepoPrivilege\""), a.out);
		Context ctx = connect(data);
		assertTrue(exists(ctx, id('2')));
		// The RepoPrivilege change made before the refused detach is gone too, since the whole
		// message was rolled back.
		assertEquals("", info(ctx, id('2'), "attribute[RepoPrivilege]")); // the whole message was rolled back
	}

	@Test
	void enforcesTheChangeStampOfTheContextOnlyOnATransactionItOpens() throws Exception {
		Path data = dataFile(dir, "services/s2_plm.mql");
		String stamp = "ABCDEF0123456789ABCDEF0123456789";
		// The doubled single quotes escape the inner quotes, so the context value reads
		// CESv1(x'<stamp>').
		String message = "SET CONTEXT (cestamp='CESv1(x''" + stamp + "'')');\n" + IMPORT_P4 + "EOM;\n";

		// With a host transaction already open the context stamp cannot be enforced, the run
		// errors with that message and nothing is created.
		Answer a = run(data, message, true);
		assertFalse(a.ok);
		assertEquals("Cannot enforce cestamp value if transaction already opened", a.error.getMessage());
		assertFalse(exists(connect(data), id('4')));

		// When the parser opens its own transaction the import succeeds and the new object carries
		// the given stamp as its cestamp.
		a = run(data, message, false);
		assertTrue(a.ok, a.out + a.error);
		assertEquals(stamp, info(connect(data), id('4'), "cestamp"));
	}
}

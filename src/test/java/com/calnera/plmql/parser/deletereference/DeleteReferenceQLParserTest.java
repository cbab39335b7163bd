/*
 * Tests reference deletion as a host would drive it: DeleteReferenceQLParser is constructed on the
 * message, initialised and parsed, with the host owning the transaction. Each test copies
 * services/s2_plm.mql into the temporary directory, sends a DELETE statement, then checks the
 * Answer and reconnects to the same data to see which objects are left.
 */
package com.calnera.plmql.parser.deletereference;

import static com.calnera.TestSupport.CESTAMP;
import static com.calnera.TestSupport.connect;
import static com.calnera.TestSupport.dataFile;
import static com.calnera.TestSupport.exists;
import static com.calnera.TestSupport.id;
import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.plmid;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;
import com.calnera.TestSupport.Answer;

import matrix.db.Context;

/**
 * Delete a reference, from the host's start (DeleteReferenceQLParser init + parse → DeleteReferenceQL →
 * VPLMDeleteEngine); the host opens the transaction.
 */
class DeleteReferenceQLParserTest {

	@TempDir
	Path dir;

	/**
	 * Opens a context on the given data file and hands the parser constructor to TestSupport.run;
	 * the final true asks for a host-opened transaction.
	 */
	private Answer run(Path data, String message) throws Exception {
		return TestSupport.run(open(data), DeleteReferenceQLParser::new, message, true);
	}

	@Test
	void deletesAReferenceGivenWithItsChangeStamp() throws Exception {
		Path data = dataFile(dir, "services/s2_plm.mql");
		// The stamp is given in the hex x'...' form inside CESv1.
		Answer a = run(data, "DELETE FROM PLMCORE/PLMCoreReference WHERE plmid = " + plmid(id('3')) + " WITH CESv1(x'" + CESTAMP + "');\nEOM;\n");
		assertTrue(a.ok, a.out + a.error);
		assertTrue(a.out.contains("<RECORD NAME=\"DeleteReference\" PLMID=\"" + plmid(id('3')) + "\""), a.out);
		// A new connection reads the store after the run; id '2' must still exist, so the delete
		// removes only the named reference.
		Context ctx = connect(data);
		assertFalse(exists(ctx, id('3')));
		assertTrue(exists(ctx, id('2')));
	}

	@Test
	void keepsAReferenceGivenWithoutOrWithAStaleChangeStamp() throws Exception {
		Path data = dataFile(dir, "services/s2_plm.mql");
		// Without a WITH clause the delete fails with MissingCEStamp.
		Answer a = run(data, "DELETE FROM PLMCORE/PLMCoreReference WHERE plmid = " + plmid(id('3')) + ";\nEOM;\n");
		assertFalse(a.ok);
		assertTrue(a.out.contains("ERRORCODE=\"MissingCEStamp\""), a.out);

		a = run(data, "DELETE FROM PLMCORE/PLMCoreReference WHERE plmid = " + plmid(id('3')) + " WITH CESv1(x'FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF');\nEOM;\n");
		assertFalse(a.ok);
		assertTrue(a.out.contains("ERRORCODE=\"MistmatchedCEStamp\""), a.out);
		// Neither refused delete removed the reference.
		assertTrue(exists(connect(data), id('3')));
	}
}

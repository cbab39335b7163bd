package com.calnera.plmql.parser.deletereference;

import static com.calnera.plmql.parser.origin.Services2TestSupport.CESTAMP;
import static com.calnera.plmql.parser.origin.Services2TestSupport.P2;
import static com.calnera.plmql.parser.origin.Services2TestSupport.P3;
import static com.calnera.plmql.parser.origin.Services2TestSupport.exists;
import static com.calnera.plmql.parser.origin.Services2TestSupport.plmid;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.plmql.parser.origin.Services2TestSupport;
import com.calnera.plmql.parser.origin.Services2TestSupport.Answer;

import matrix.db.Context;

/**
 * J12: delete a reference, from the host's start (DeleteReferenceQLParser init + parse → DeleteReferenceQL →
 * VPLMDeleteEngine); the host opens the transaction.
 */
class DeleteReferenceQLParserTest {

	@TempDir
	Path dir;

	private Answer run(Path data, String message) throws Exception {
		return Services2TestSupport.run(data, DeleteReferenceQLParser::new, message, true);
	}

	@Test
	void deletesAReferenceGivenWithItsChangeStamp() throws Exception {
		Path data = Services2TestSupport.dataFile(dir);
		Answer a = run(data, "DELETE FROM PLMCORE/PLMCoreReference WHERE plmid = " + plmid(P3) + " WITH CESv1(x'" + CESTAMP + "');\nEOM;\n");
		assertTrue(a.ok, a.out + a.error);
		Context ctx = Services2TestSupport.connect(data);
		assertFalse(exists(ctx, P3));
		assertTrue(exists(ctx, P2));
	}

	@Test
	void keepsAReferenceGivenWithoutOrWithAStaleChangeStamp() throws Exception {
		Path data = Services2TestSupport.dataFile(dir);
		Answer a = run(data, "DELETE FROM PLMCORE/PLMCoreReference WHERE plmid = " + plmid(P3) + ";\nEOM;\n");
		assertFalse(a.ok);
		assertTrue(a.out.contains("ERRORCODE=\"MissingCEStamp\""), a.out);

		a = run(data, "DELETE FROM PLMCORE/PLMCoreReference WHERE plmid = " + plmid(P3) + " WITH CESv1(x'FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF');\nEOM;\n");
		assertFalse(a.ok);
		assertTrue(a.out.contains("ERRORCODE=\"MistmatchedCEStamp\""), a.out);
		assertTrue(exists(Services2TestSupport.connect(data), P3));
	}
}

package com.calnera.plmql.parser.refresh;

import static com.calnera.plmql.parser.Services3TestSupport.id;
import static com.calnera.plmql.parser.Services3TestSupport.plmid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.plmql.cmd.VPLMAbortException;
import com.calnera.plmql.parser.Services3TestSupport;
import com.calnera.plmql.parser.Services3TestSupport.Answer;

/** J23 refresh: RefreshQLParser init + Start → RefreshQL.execute. */
class RefreshQLParserTest {

	private static final String R1A = plmid(id('1'), "PLMCORE/PLMCoreReference");
	private static final String R1B = plmid(id('4'), id('1'), id('4'), "PLMCORE/PLMCoreReference");
	private static final String R2 = plmid(id('2'), "PLMCORE/PLMCoreReference");
	private static final String P1 = plmid(id('5'), "PLMCORE/PLMPort");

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

	private Answer send(String statement) throws Exception {
		return host.runInTransaction((ctx, in, out) -> {
			RefreshQLParser parser = new RefreshQLParser(in, "UTF8");
			parser.init(ctx, out);
			parser.Start(ctx, out);
		}, "SET CONTEXT (SAVEMODE='PLMSAVE_REFRESH');\n" + statement + "\nEOM;\n");
	}

	@Test
	void refreshesAVersionFromAnotherOfItsFamily() throws Exception {
		Answer a = send("REFRESH " + R1B + " FROM " + R1A + " CHECK_SAME_FAMILY;");
		assertNull(a.failure, a.text);
		host.reconnect();
		assertEquals("TRUE", host.mql("print bus PLMCoreReference R1 B select attribute[PLMReference.V_AuthorityControl] dump"));
	}

	@Test
	void objectsOfAnotherFamilyOrTypeAreNotRefreshed() throws Exception {
		Answer a = send("REFRESH " + R2 + " FROM " + R1A + " CHECK_SAME_FAMILY;");
		assertTrue(a.failure instanceof VPLMAbortException, String.valueOf(a.failure));
		assertTrue(a.text.contains("ERRORCODE=\"Refresh_NotSameFamilly\""), a.text);

		a = send("REFRESH " + P1 + " FROM " + R1A + ";");
		assertTrue(a.failure instanceof VPLMAbortException, String.valueOf(a.failure));
		assertTrue(a.text.contains("ERRORCODE=\"Refresh_NotSameType\""), a.text);

		host.reconnect();
		assertEquals("", host.mql("print bus PLMCoreReference R2 A select description dump"));
	}
}

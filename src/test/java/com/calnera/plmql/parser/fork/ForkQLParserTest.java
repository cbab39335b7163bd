package com.calnera.plmql.parser.fork;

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

/** J22 fork: ForkQLParser init + Start → ForkQL.execute. */
class ForkQLParserTest {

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

	private Answer send(String statement) throws Exception {
		return host.runInTransaction((ctx, in, out) -> {
			ForkQLParser parser = new ForkQLParser(in, "UTF8");
			parser.init(ctx, out, null);
			parser.Start(ctx, out);
		}, "SET CONTEXT (SAVEMODE='PLMSAVE_FORK');\n" + statement + "\nEOM;\n");
	}

	@Test
	void forksAReferenceIntoANewObjectOfTheScope() throws Exception {
		Answer a = send("FORK TYPE 'Ref' SCOPE 'MyScope' " + R2 + " OPTIONS (KEEP_MATURITY);");
		assertNull(a.failure);
		Matcher m = Pattern.compile("<RECORD NAME=\"Fork\" PLMID=\"" + Pattern.quote(R2)
				+ "\" ><ATTRIBUTES>\n<VAL NAME=\"PLMID\" >PLMIDv2\\((\\w{32}),").matcher(a.text);
		assertTrue(m.find(), a.text);
		String copy = m.group(1);

		host.reconnect();
		assertEquals("PLMCoreReference|IN_WORK", host.mql("print bus $1 select type current dump |", copy));
		assertEquals("MyScope", host.mql("print bus ForkMappingTable MyScope '' select attribute[ForkMappingTable/SCOPE] dump"));
		// the four references of the data file and the copy
		assertEquals("5", host.mql("eval expr 'count TRUE' on temp query bus PLMCoreReference * *"));
	}

	@Test
	void anAggregatedForkOfAnInstanceWithoutItsOwnerIsRefused() throws Exception {
		String instance = plmid(id('3'), "PLMCORE/PLMCoreInstance");
		Answer a = send("FORK AGGREGATED SCOPE 'MyScope' " + instance + ";");
		assertTrue(a.failure instanceof VPLMAbortException, String.valueOf(a.failure));
		assertTrue(a.text.contains("<RECORD NAME=\"Fork\" PLMID=\"" + instance
				+ "\" ><REPORT STATUS=\"FAILED\" SEVERITY=\"FATAL\" ERRORCODE=\"Rule_OwnerIsNotInSistership\""), a.text);
		host.reconnect();
		assertEquals("4", host.mql("eval expr 'count TRUE' on temp query bus PLMCoreReference * *"));
	}
}

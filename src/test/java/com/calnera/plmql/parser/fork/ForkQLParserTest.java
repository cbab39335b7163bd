/*
 * Tests the FORK statement with a ForkQLParser created, initialised and started by hand inside a
 * transaction, the message set to the PLMSAVE_FORK save mode. Each test runs against a fresh
 * s3_plm.mql database, reads the new object's id or the failure report from the answer, then
 * reopens a context and counts objects and connections with MQL to see what was created.
 */
package com.calnera.plmql.parser.fork;

import static com.calnera.TestSupport.id;
import static com.calnera.TestSupport.mql;
import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.plmid;
import static com.calnera.TestSupport.runInTransaction;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport.Answer;
import com.calnera.plmql.cmd.VPLMAbortException;

import matrix.db.Context;

/** Fork: ForkQLParser init + Start → ForkQL.execute. */
class ForkQLParserTest {

	/**
	 * The reference every fork test starts from or links to.
	 */
	private static final String R2 = plmid(id('2'), "PLMCORE/PLMCoreReference");

	@TempDir
	Path dir;

	private Context ctx;

	@BeforeEach
	void connect() throws Exception {
		ctx = open(dir, "s3_plm.mql");
	}

	/**
	 * Builds the parser on the input with UTF8, calls init with a null third argument and then
	 * Start; the message is prefixed with the fork save mode and closed with EOM.
	 */
	private Answer send(String statement) throws Exception {
		return runInTransaction(ctx, (ctx, in, out) -> {
			ForkQLParser parser = new ForkQLParser(in, "UTF8");
			parser.init(ctx, out, null);
			parser.Start(ctx, out);
		}, "SET CONTEXT (SAVEMODE='PLMSAVE_FORK');\n" + statement + "\nEOM;\n");
	}

	@Test
	void forksAReferenceIntoANewObjectOfTheScope() throws Exception {
		Answer a = send("FORK TYPE 'Ref' SCOPE 'MyScope' " + R2 + " OPTIONS (KEEP_MATURITY);");
		assertNull(a.error);
		// Captures the 32 word characters after PLMIDv2( in the new PLMID attribute, the copy's
		// id, which the MQL print below looks up.
		Matcher m = Pattern.compile("<RECORD NAME=\"Fork\" PLMID=\"" + Pattern.quote(R2)
				+ "\" ><ATTRIBUTES>\n<VAL NAME=\"PLMID\" >PLMIDv2\\((\\w{32}),").matcher(a.out);
		assertTrue(m.find(), a.out);
		String copy = m.group(1);

		// Reopens the context so the checks run on a new connection after the transaction.
		ctx = open(dir, "s3_plm.mql");
		assertEquals("PLMCoreReference|IN_WORK", mql(ctx, "print bus $1 select type current dump |", copy));
		// The fork also leaves a ForkMappingTable object named after the scope, holding that
		// scope.
		assertEquals("MyScope", mql(ctx, "print bus ForkMappingTable MyScope '' select attribute[ForkMappingTable/SCOPE] dump"));
		// the four references of the data file and the copy
		assertEquals("5", mql(ctx, "eval expr 'count TRUE' on temp query bus PLMCoreReference * *"));
	}

	@Test
	void forksAReferenceTogetherWithItsInstance() throws Exception {
		// the instance of the data file is read without an update stamp
		String instance = plmid(id('3'), "PLMCORE/PLMCoreInstance");
		// Forking R1 together with its instance id '3' copies both in one aggregate.
		Answer a = send("FORK AGGREGATED SCOPE 'MyScope' " + plmid(id('1'), "PLMCORE/PLMCoreReference") + ", " + instance + ";");
		assertNull(a.error);
		assertTrue(a.out.contains("<RECORD NAME=\"Fork\" PLMID=\"" + instance + "\" ><ATTRIBUTES>"), a.out);
		ctx = open(dir, "s3_plm.mql");
		// the instance and its copy, from the copy of R1, both of R2
		assertEquals("2", mql(ctx, "eval expr 'count TRUE' on query connection type PLMCoreInstance where 'to.name == R2'"));
		assertEquals("1", mql(ctx, "eval expr 'count TRUE' on query connection type PLMCoreInstance where 'from.name != R1'"));
	}

	@Test
	void anAggregatedForkOfAnInstanceWithoutItsOwnerIsRefused() throws Exception {
		String instance = plmid(id('3'), "PLMCORE/PLMCoreInstance");
		// Forking the instance alone is refused as a fatal rule error and raises
		// VPLMAbortException.
		Answer a = send("FORK AGGREGATED SCOPE 'MyScope' " + instance + ";");
		assertTrue(a.error instanceof VPLMAbortException, String.valueOf(a.error));
		assertTrue(a.out.contains("<RECORD NAME=\"Fork\" PLMID=\"" + instance
				+ "\" ><REPORT STATUS=\"FAILED\" SEVERITY=\"FATAL\" ERRORCODE=\"Rule_OwnerIsNotInSistership\""), a.out);
		ctx = open(dir, "s3_plm.mql");
		// The reference count stays at the data file's four, so nothing was forked.
		assertEquals("4", mql(ctx, "eval expr 'count TRUE' on temp query bus PLMCoreReference * *"));
	}
}

/*
 * Drives PLMQLEvaluator in two ways. It calls it directly with an operation whose body is a PLMQL
 * query, and it calls it through an EXECUTE FUNCTION statement that runs an EKL operation built on
 * PLMQL select and expand. Each test opens a fresh context on a copy of s3_execute.mql. A body
 * that is neither a query, an expand nor a navigate must raise an error naming the operation.
 */
package com.calnera.plmql.cmd.execute;

import static com.calnera.TestSupport.groups;
import static com.calnera.TestSupport.id;
import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.plmid;
import static com.calnera.TestSupport.runInTransaction;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.plmql.parser.execute.ExecuteQLParser;
import com.lanvebex.EKLEngine.OperationArguments;
import com.lanvebex.EKLEngine.common.lib.PLMIDSet;

import matrix.db.Context;

/** PLMQL from EKL: PLMQLEvaluator.evaluate → the query parser. */
class PLMQLEvaluatorTest {

	@TempDir
	Path dir;

	private Context ctx;

	/**
	 * Runs before each test, so no test sees changes made by another.
	 */
	@BeforeEach
	void connect() throws Exception {
		ctx = open(dir, "s3_execute.mql");
	}

	/**
	 * Wraps the body in OperationArguments with "PLMQL" and "s3Find" as its names and the context
	 * as the only argument. Those names reappear in the refusal message checked by the last test.
	 */
	private Object evaluate(String body) throws Exception {
		List<Object> args = new ArrayList<>();
		args.add(ctx);
		return new PLMQLEvaluator().evaluate(new OperationArguments("PLMQL", "s3Find", "s3Find", body, args));
	}

	@Test
	void runsTheQueryOfAPlmqlOperation() throws Exception {
		Object out = evaluate("SELECT T0.PLMID FROM PLMCORE/PLMCoreReference T0 WHERE T0.V_AuthorityControl == 'TRUE' ;");
		assertTrue(out instanceof PLMIDSet, String.valueOf(out));
		List<String> found = new ArrayList<>();
		// A PLMIDSet is read through its iterator, and each element is turned into its string form
		// for comparison.
		for (Iterator<?> it = ((PLMIDSet) out).getIterator(); it.hasNext();) {
			found.add(String.valueOf(it.next()));
		}
		// Only object 1 has V_AuthorityControl TRUE, so the result is exactly its PLMID.
		assertEquals(List.of(plmid(id('1'))), found);
	}

	@Test
	void anEklOperationReceivesTheResultsOfAPlmqlSelectAndExpand() throws Exception {
		// s3Find (s3_find.ekl): r = the expansion (s3Expand) of what s3Select finds (R1), whatever its input (R2)
		String r2 = plmid(id('2'));
		// The statement runs inside a transaction, and only its text output is used here.
		String answer = runInTransaction(ctx, ExecuteQLParser::parse, "EXECUTE FUNCTION s3Find(PLMIDv1([" + r2 + "]));\n").out;
		// The <VAL> values are compared as a set, so their order does not matter. The instance id
		// carries the type PLMCORE/PLMInstance, and R2 appears because it was the input.
		assertEquals(Set.of(plmid(id('1')), plmid(id('3'), "PLMCORE/PLMInstance"), r2), Set.copyOf(groups(answer, "<VAL>([^<]*)</VAL>")),
				answer);
	}

	@Test
	void aBodyThatIsNoQueryExpandOrNavigateIsRefused() {
		// "DELETE everything" is no query, so the evaluator must throw instead of running it.
		RuntimeException e = assertThrows(RuntimeException.class, () -> evaluate("DELETE everything"));
		assertTrue(e.getMessage().contains("PLMQL command is not supported within [PLMQL - s3Find]"), e.getMessage());
	}
}

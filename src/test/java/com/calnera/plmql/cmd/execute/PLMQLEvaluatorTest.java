package com.calnera.plmql.cmd.execute;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.plmql.parser.Services3TestSupport;
import com.calnera.plmql.parser.execute.ExecuteQLParser;
import com.lanvebex.EKLEngine.OperationArguments;
import com.lanvebex.EKLEngine.common.lib.PLMIDSet;

/** J25 PLMQL from EKL: PLMQLEvaluator.evaluate → the query parser. */
class PLMQLEvaluatorTest {

	@TempDir
	Path dir;

	private Services3TestSupport host;

	@BeforeEach
	void open() throws Exception {
		host = Services3TestSupport.open(dir, "s3_execute.mql");
	}

	@AfterEach
	void close() throws Exception {
		host.close();
	}

	private Object evaluate(String body) throws Exception {
		List<Object> args = new ArrayList<>();
		args.add(host.ctx());
		return new PLMQLEvaluator().evaluate(new OperationArguments("PLMQL", "s3Find", "s3Find", body, args));
	}

	@Test
	void runsTheQueryOfAPlmqlOperation() throws Exception {
		Object out = evaluate("SELECT T0.PLMID FROM PLMCORE/PLMCoreReference T0 WHERE T0.V_AuthorityControl == 'TRUE' ;");
		assertTrue(out instanceof PLMIDSet, String.valueOf(out));
		List<String> found = new ArrayList<>();
		for (Iterator<?> it = ((PLMIDSet) out).getIterator(); it.hasNext();) {
			found.add(String.valueOf(it.next()));
		}
		assertEquals(List.of(Services3TestSupport.plmid(Services3TestSupport.id('1'), "PLMCORE/PLMCoreReference")), found);
	}

	@Test
	void anEklOperationReceivesTheResultsOfAPlmqlSelectAndExpand() throws Exception {
		// s3Find (s3_find.ekl): r = the expansion (s3Expand) of what s3Select finds (R1), whatever its input (R2)
		String r2 = Services3TestSupport.plmid(Services3TestSupport.id('2'), "PLMCORE/PLMCoreReference");
		String answer = host.runInTransaction(ExecuteQLParser::parse, "EXECUTE FUNCTION s3Find(PLMIDv1([" + r2 + "]));\n").text;
		Set<String> r = new HashSet<>();
		for (Matcher m = Pattern.compile("<VAL>([^<]*)</VAL>").matcher(answer); m.find();) {
			r.add(m.group(1));
		}
		assertEquals(Set.of(Services3TestSupport.plmid(Services3TestSupport.id('1'), "PLMCORE/PLMCoreReference"),
				Services3TestSupport.plmid(Services3TestSupport.id('3'), "PLMCORE/PLMInstance"), r2), r, answer);
	}

	@Test
	void aBodyThatIsNoQueryExpandOrNavigateIsRefused() {
		RuntimeException e = assertThrows(RuntimeException.class, () -> evaluate("DELETE everything"));
		assertTrue(e.getMessage().contains("PLMQL command is not supported within [PLMQL - s3Find]"), e.getMessage());
	}
}

/*
 * Applies maturity events through MaturityQLParser::parse inside the transaction that
 * runInTransaction provides, and each message starts with a SET CONTEXT line choosing the maturity
 * save mode. A new context on s3_plm.mql is opened before each test and is used both for setup and
 * for the run; afterwards the test reopens the data to check the stored state. The nested
 * SetsLevelHigh class is registered as a java program to act as an action rule, and the last test
 * checks what it writes when the event runs.
 */
package com.calnera.plmql.parser.maturity;

import static com.calnera.TestSupport.CESTAMP;
import static com.calnera.TestSupport.id;
import static com.calnera.TestSupport.mql;
import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.plmid;
import static com.calnera.TestSupport.runInTransaction;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport.Answer;
import com.calnera.plmql.cmd.VPLMAbortException;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweEvaluationException;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweSignatureMethodAdapter;
import com.lanvebex.knowledge_itfs.KweValueException;

import matrix.db.Context;

/** Change maturity: MaturityQLParser.parse → MaturityQL.ApplyEvent. */
class MaturityQLParserTest {

	/**
	 * PLMID of the reference stored as PLMCoreReference R2 A, the object every event targets.
	 */
	private static final String R2 = plmid(id('2'), "PLMCORE/PLMCoreReference");

	@TempDir
	Path dir;

	private Context ctx;

	@BeforeEach
	void connect() throws Exception {
		// A new context for each test, so no test runs on a context left over from another.
		ctx = open(dir, "s3_plm.mql");
	}

	private Answer send(String statement) throws Exception {
		// Wraps every statement between the save-mode line and the EOM terminator; the answer
		// carries the output text and any error raised.
		return runInTransaction(ctx, MaturityQLParser::parse, "SET CONTEXT (SAVEMODE='PLMSAVE_MATURITY');\n" + statement + "\nEOM;\n");
	}

	@Test
	void promotesAnObjectToItsNextState() throws Exception {
		// The 'Approved' event, given the stamp R2 currently holds, moves it from IN_WORK to
		// FROZEN.
		Answer a = send("APPLYEVENT " + R2 + " CESv1('" + CESTAMP + "') WITH 'Approved';");
		assertNull(a.error);
		assertTrue(a.out.contains("<RECORD NAME=\"ApplyEvent\" PLMID=\"" + R2 + "\" ><ATTRIBUTES>"), a.out);
		assertTrue(a.out.contains("<VAL NAME=\"MATURITY_CurrentState\" >FROZEN</VAL>"), a.out);
		assertTrue(a.out.contains("<REPORT STATUS=\"SUCCEEDED\""), a.out);
		// Reopens so the state is checked as stored, not only as reported.
		ctx = open(dir, "s3_plm.mql");
		assertEquals("FROZEN", mql(ctx, "print bus PLMCoreReference R2 A select current dump"));
	}

	@Test
	void anEventWithoutStampIsRefused() throws Exception {
		// With no CESv1 stamp the event aborts with VPLMAbortException and a FATAL MissingCEStamp
		// report, and R2 keeps IN_WORK.
		Answer a = send("APPLYEVENT " + R2 + " WITH 'Approved';");
		assertTrue(a.error instanceof VPLMAbortException, String.valueOf(a.error));
		assertTrue(a.out.contains("<RECORD NAME=\"ApplyEvent\" PLMID=\"" + R2 + "\" ><REPORT STATUS=\"FAILED\" SEVERITY=\"FATAL\" ERRORCODE=\"MissingCEStamp\""), a.out);
		ctx = open(dir, "s3_plm.mql");
		assertEquals("IN_WORK", mql(ctx, "print bus PLMCoreReference R2 A select current dump"));
	}

	/** The action rule of the tests: sets the ranged integer V_Level of the object to its authorized value High. */
	public static class SetsLevelHigh extends KweSignatureMethodAdapter {
		/**
		 * The first argument is the object under the event; V_Level is set through its value name
		 * "High", not a number.
		 */
		@Override
		protected IKweValue executeInternal(Object context, IKweValue[] arguments) throws KweEvaluationException {
			try {
				arguments[0].instanceValue().setValue(context, "V_Level",
						KweInterfacesServices.getKweValueFactory().createString(context, "High"));
			} catch (KweValueException e) {
				// Turns a value error into the evaluation exception this signature allows.
				throw new KweEvaluationException(e.getMessage());
			}
			// Returns null because the rule only changes the object.
			return null;
		}
	}

	@Test
	void anActionRuleStoresARangedIntegerAsTheIndexOfItsValue() throws Exception {
		// V_Level holds the 1-based index of its authorized value (read back the same way): High is 3
		mql(ctx, "add attribute PLMReference.V_Level type integer range = Low range = Medium range = High");
		mql(ctx, "modify type PLMReference add attribute PLMReference.V_Level");
		// Registers SetsLevelHigh under this program name; the stored V_Level checked below shows
		// the rule runs during the event on R2.
		mql(ctx, "add program PLMActionMaturity.PLMCoreReference java code $1", SetsLevelHigh.class.getName());
		Answer a = send("APPLYEVENT " + R2 + " CESv1('" + CESTAMP + "') WITH 'Approved';");
		assertNull(a.error, a.out);
		ctx = open(dir, "s3_plm.mql");
		// High is the third of the declared range values, so the attribute reads 3 next to the new
		// state FROZEN.
		assertEquals("FROZEN|3", mql(ctx, "print bus PLMCoreReference R2 A select current attribute[PLMReference.V_Level] dump |"));
	}
}

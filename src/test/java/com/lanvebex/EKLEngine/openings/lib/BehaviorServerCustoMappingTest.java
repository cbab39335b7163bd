package com.lanvebex.EKLEngine.openings.lib;

import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.runInTransaction;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.parser.execute.ExecuteQLParser;
import com.lanvebex.EKLEngine.common.lib.PLMIDSet;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweSignatureMethod;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;

import matrix.db.Context;

/** The EKL business-rule functions library, loaded by the knowledge engine from its kernel program. */
class BehaviorServerCustoMappingTest {

	@TempDir
	Path dir;

	/** The function the library declares under that EKL name, as the engine instantiates it. */
	private static IKweSignatureMethod function(String eklName) throws Exception {
		// Each row holds the implementing class name first and the EKL name second.
		for (Object[] row : EKLFunctionsDeclaration.EKL_FUNCTIONS) {
			if (eklName.equals(row[1])) {
				// A new instance is made per call, through the public no-argument constructor.
				return (IKweSignatureMethod) Class.forName((String) row[0]).getConstructor().newInstance();
			}
		}
		// A name the library does not declare gives null, and a caller then fails with
		// NullPointerException.
		return null;
	}

	@Test
	void loadsTheLibraryAndSelectsObjects() throws Exception {
		Context ctx = open(dir, "s5_core.mql");
		IKweDictionary dictionary = KweInterfacesServices.getKweDictionary();

		// The library has to be loaded before PLMIDSet is a known type.
		dictionary.loadLibrary(ctx, "BehaviorServerCusto");
		assertNotNull(dictionary.findType(ctx, "PLMIDSet"));

		IKweValueFactory values = KweInterfacesServices.getKweValueFactory();
		// Select takes a type name and a where clause on alias T0, and answers a PLMIDSet.
		IKweValue found = function("Select").execute(ctx,
				new IKweValue[] { values.createString(ctx, "VPMReference"), values.createString(ctx, "T0.V_Name == \"Child\"") });
		PLMIDSet set = (PLMIDSet) found.getImplementationObject();
		// Among the fixture's references, only the child is named "Child".
		assertEquals(1, set.getSize());
		assertEquals("22222222222222222222222222222222", ((PLMID) set.getIterator().next()).getPid());
	}

	@Test
	void anEklOperationRunByTheExecuteGrammarSelectsWithTheLibrary() throws Exception {
		// S5Select (S5Select.KProc) calls Select; the library is loaded from its kernel program when the EKL is translated
		Context ctx = open(dir, "s5_core.mql");
		// The EXECUTE grammar runs inside a transaction, and its answer is XML text.
		String answer = runInTransaction(ctx, ExecuteQLParser::parse, "EXECUTE FUNCTION S5Select();\n").out;
		// Only the start of the PLMIDv2 value is checked; the rest follows the physical id.
		assertTrue(answer.contains("<OUTPUT NAME=\"r\" ><VAL>PLMIDv2(22222222222222222222222222222222,"), answer);
	}

	@Test
	void keepsOnlyFunctionsWhoseClassLoadsAndRegistersTwice() throws Exception {
		Context ctx = open(dir, "s5_core.mql");
		// GetResourceEntries is implemented in a library this server does not hold: it is left out
		assertEquals(9, EKLFunctionsDeclaration.EKL_FUNCTIONS.length);
		assertFalse(Arrays.stream(EKLFunctionsDeclaration.EKL_FUNCTIONS).anyMatch(r -> "GetResourceEntries".equals(r[1])));
		// loading the library again does not declare PLMIDSet twice (and does not fail)
		BehaviorServerCustoMapping.registerLibraries(ctx);
		// A second registration must neither fail nor declare the type again.
		BehaviorServerCustoMapping.registerLibraries(ctx);
		assertNotNull(KweInterfacesServices.getKweDictionary().findType(ctx, "PLMIDSet"));
	}

	@Test
	void uniqueKeysCountUpPerUserKey() throws Exception {
		Context ctx = open(dir, "s5_core.mql");
		IKweValueFactory values = KweInterfacesServices.getKweValueFactory();
		IKweSignatureMethod uniqueKey = function("GetUniqueKeyFromString");
		// The counters are kept in the store, so the calls run in one update transaction that is
		// committed at the end.
		ctx.start(true);
		// Each user key counts on its own, starting from 1.
		assertEquals("1", uniqueKey.execute(ctx, new IKweValue[] { values.createString(ctx, "KEY") }).asString());
		assertEquals("2", uniqueKey.execute(ctx, new IKweValue[] { values.createString(ctx, "KEY") }).asString());
		assertEquals("1", uniqueKey.execute(ctx, new IKweValue[] { values.createString(ctx, "OTHER") }).asString());
		ctx.commit();
	}
}

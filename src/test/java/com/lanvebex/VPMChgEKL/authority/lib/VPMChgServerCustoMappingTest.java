/*
 * Tests the change EKL functions library on a store built in a temporary folder from MQL scripts.
 * Each test opens a context, loads the "VPMChgServerCusto" library, and calls a function on a
 * feature value made from a physical id. With the change log script loaded, GetImplementedItems is
 * checked against its rows: action R1 yields one family with main operation "Create", and R2
 * yields none. Without that script, ListImplementingChanges is refused with "Not migrated to
 * flattable". This holds whether it is called directly or run as an EKL function through the
 * execute grammar.
 */
package com.lanvebex.VPMChgEKL.authority.lib;

import static com.calnera.TestSupport.mql;
import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.runInTransaction;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.parser.execute.ExecuteQLParser;
import com.calnera.vplm.restrictedservices.PLMCoreServices;
import com.lanvebex.EKLEngine.openings.lib.PLMEnt;
import com.lanvebex.EKLEngine.openings.lib.VPMChgEKLImplementedItemFamily;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweEvaluationException;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;

import matrix.db.Context;

/** The VPM change EKL functions library, loaded by the knowledge engine from its kernel program. */
class VPMChgServerCustoMappingTest {

	/**
	 * JUnit gives each test a new folder, which is passed to open with the scripts the store is
	 * built from.
	 */
	@TempDir
	Path dir;

	private static IKweValue feature(Context ctx, String pid) throws Exception {
		// Only one physical id is converted, so element 0 is its PLMID.
		PLMID id = PLMID.buildFromString(PLMCoreServices.convertPIDinPLMID(ctx, new String[] { pid })[0]);
		// Wraps the PLM entity for that id as a knowledge value that the EKL functions take as
		// their argument.
		return KweInterfacesServices.getKweValueFactory().createValueFromInstance(ctx, new PLMEnt(ctx, id));
	}

	@Test
	void loadsTheLibraryAndListsTheItemsAnActionImplements() throws Exception {
		Context ctx = open(dir, "s5_core.mql", "s5_changelog.mql");
		IKweDictionary dictionary = KweInterfacesServices.getKweDictionary();
		dictionary.loadLibrary(ctx, "VPMChgServerCusto");
		// The library's types are registered by the load, so this type can be found.
		assertNotNull(dictionary.findType(ctx, "KweImplementedItemFamily"));

		// the change log records that action R1 created R2: one family, a creation
		IKweValue families = new VPMChgEKLFunctions.KweFeatureType_GetImplementedItems().execute(ctx,
				new IKweValue[] { feature(ctx, "11111111111111111111111111111111") });
		IKweList list = (IKweList) families.instanceValue();
		assertEquals(1, list.GetSize());
		assertEquals("Create", ((VPMChgEKLImplementedItemFamily) list.GetItem(1)).getMainOperation());

		// R2 is no action: nothing implemented
		families = new VPMChgEKLFunctions.KweFeatureType_GetImplementedItems().execute(ctx,
				new IKweValue[] { feature(ctx, "22222222222222222222222222222222") });
		// R2 only appears as a target, never as an action, so no family is built for it.
		assertEquals(0, ((IKweList) families.instanceValue()).GetSize());
	}

	@Test
	void anObjectCreatedThenUpdatedInOneTransactionStaysACreation() throws Exception {
		Context ctx = open(dir, "s5_core.mql", "s5_changelog.mql");
		// the transaction that created R2 then updated it
		mql(ctx, "add flattablerow ChangeLog rowuuid EV2 masterrowuuid UF1 ActionPhysicalId $1 TargetPhysicalId $2 TargetLogicalId $2 TargetMajorId $2"
				+ " TargetType VPMReference operation Update order 2 modified $3", "11111111111111111111111111111111",
				"22222222222222222222222222222222", "12/12/2026 10:01:00 AM");
		// The library is loaded after the extra Update row (order 2) is added for R2.
		KweInterfacesServices.getKweDictionary().loadLibrary(ctx, "VPMChgServerCusto");
		IKweList list = (IKweList) new VPMChgEKLFunctions.KweFeatureType_GetImplementedItems().execute(ctx,
				new IKweValue[] { feature(ctx, "11111111111111111111111111111111") }).instanceValue();
		// An Update after the creation of the same target neither adds a second family nor changes
		// its "Create" main operation.
		assertEquals(1, list.GetSize());
		assertEquals("Create", ((VPMChgEKLImplementedItemFamily) list.GetItem(1)).getMainOperation());
	}

	@Test
	void anEklOperationRunByTheExecuteGrammarAnswersTheRefusalOfListImplementingChanges() throws Exception {
		// S5Changes (S5Changes.KProc) calls ListImplementingChanges; the library is loaded from its kernel program
		Context ctx = open(dir, "s5_core.mql");
		String answer = runInTransaction(ctx, ExecuteQLParser::parse, "EXECUTE FUNCTION S5Changes();\n").out;
		// The whole report is the assertion message, so it shows when the check fails.
		assertTrue(answer.contains("<GLOBALREPORT STATUS=\"FAILED\"") && answer.contains("KweEvaluationException: Not migrated to flattable"), answer);
	}

	@Test
	void listingTheChangesOfAnObjectIsRefused() throws Exception {
		Context ctx = open(dir, "s5_core.mql");
		KweEvaluationException e = assertThrows(KweEvaluationException.class,
				() -> new VPMChgEKLFunctions.VPMChgEKLFunctions_ListImplementingChanges().execute(ctx,
						new IKweValue[] { feature(ctx, "22222222222222222222222222222222") }));
		assertEquals("Not migrated to flattable", e.getMessage());
	}
}

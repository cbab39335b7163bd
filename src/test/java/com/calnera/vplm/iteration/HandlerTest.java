/*
 * Deploys and reads the iteration parameters P, Q and N through Handler, using Args in place of
 * the deployment tool's arguments. The values are kept as properties IterationPVal, IterationQVal
 * and IterationNVal on application VPLM, and stored reads them back. initParameter fills the known
 * arguments from the stored values, deployParameter writes them, and isIterationEnabled reports
 * whether they can be read.
 */
package com.calnera.vplm.iteration;

import static com.calnera.TestSupport.mql;
import static com.calnera.TestSupport.open;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lanvebex.ootbConfiguration.deployment.itf.IOtbParameterArgs;

import matrix.db.Context;

/** The iteration parameters P, Q, N deployed through vplm.iteration.Handler, kept on the VPLM application. */
class HandlerTest {

	@TempDir
	Path dir;

	/** The deployment tool's arguments: names in order, values. */
	private static final class Args implements IOtbParameterArgs {
		/**
		 * LinkedHashMap keeps insertion order, so getArgumentsNames and the toString checked in
		 * the test follow the order given to the constructor.
		 */
		final Map<String, String> values = new LinkedHashMap<>();

		/**
		 * Takes name, value pairs; an odd count makes the last name read past the array and throw
		 * ArrayIndexOutOfBoundsException.
		 */
		Args(String... namesAndValues) {
			for (int i = 0; i < namesAndValues.length; i += 2) {
				values.put(namesAndValues[i], namesAndValues[i + 1]);
			}
		}

		@Override
		public String[] getArgumentsNames() {
			return values.keySet().toArray(new String[0]);
		}

		@Override
		public String getArgument(String name) {
			return values.get(name);
		}

		@Override
		public void setArgument(String name, String value) {
			values.put(name, value);
		}
	}

	private static String stored(Context ctx) throws Exception {
		// Answers the three values joined by commas in P, Q, N order, for example "3,4,5" for the
		// values the schema starts with.
		return mql(ctx, "print application VPLM select property[IterationPVal].value property[IterationQVal].value property[IterationNVal].value dump ,");
	}

	@Test
	void readsTheDeployedValuesThenDeploysNewOnes() throws Exception {
		Context ctx = open(dir, "s5_core.mql");
		Args args = new Args("pArg", "", "qArg", "", "nArg", "", "other", "kept");
		// 0 means success: the three known names get the stored 3, 4 and 5, and "other" keeps
		// "kept".
		assertEquals(0, new Handler().initParameter(ctx, args));
		assertEquals("{pArg=3, qArg=4, nArg=5, other=kept}", args.values.toString());

		// values are decoded (hexadecimal, octal); an argument not given keeps the value stored
		assertEquals(0, new Handler().deployParameter(ctx, new Args("pArg", "0x10", "qArg", "010", "other", "x")));
		// "0x10" decodes to 16 and "010" as octal to 8; N was not given, so it keeps 5.
		assertEquals("16,8,5", stored(ctx));
		assertEquals(true, new ParamStorageAccessor(ctx).isIterationEnabled());
	}

	@Test
	void aBadValueStoresNothingAndAMissingParameterFailsTheRead() throws Exception {
		Context ctx = open(dir, "s5_core.mql");
		// "seven" fails to decode, and P's valid 7 is not stored either, so the stored values stay
		// 3,4,5.
		assertThrows(NumberFormatException.class, () -> new Handler().deployParameter(ctx, new Args("pArg", "7", "qArg", "seven")));
		assertEquals("3,4,5", stored(ctx));

		mql(ctx, "modify application VPLM remove property IterationPVal");
		// With the P property removed, reading the parameters fails on the missing value.
		assertThrows(NumberFormatException.class, () -> new Handler().initParameter(ctx, new Args("pArg", "")));
		// iterations are off when the parameters cannot be read
		assertEquals(false, new ParamStorageAccessor(ctx).isIterationEnabled());
	}
}

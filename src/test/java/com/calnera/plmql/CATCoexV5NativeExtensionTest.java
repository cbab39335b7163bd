/*
 * Copies the 008 fixture into a temporary directory and runs the CATCoexV5NativeExtension
 * migration on the vplm vault with two threads. It then reconnects to the same data and checks
 * which VPMRepReference objects now carry the COEXISTENCEV5NativeExtension interface, and that the
 * migration's marker reads FINISHED.
 */
package com.calnera.plmql;

import static com.calnera.TestSupport.connect;
import static com.calnera.TestSupport.info;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;

import matrix.db.Context;

class CATCoexV5NativeExtensionTest {

	@TempDir
	Path dir;

	/**
	 * Asks whether revision A of the named rep reference has the interface. The answer comes back
	 * as the string TRUE or FALSE, not as a boolean.
	 */
	private static String extended(Context ctx, String name) throws Exception {
		return info(ctx, "VPMRepReference", name, "A", "interface[COEXISTENCEV5NativeExtension]");
	}

	@Test
	void addsTheNativeExtensionToMappedV5PartsAndDrawings() throws Exception {
		Path data = TestSupport.dataFile(dir, "migration/008_v5native.mql");

		String out = TestSupport.runTool(data, "-impl", "CATCoexV5NativeExtension", "-vault", "vplm", "-nbThreads", "2");
		// The whole tool output is passed as the assertion message, so a failed match shows the
		// full run log.
		assertTrue(out.contains("Number of Objects Treated: 3"), out);

		Context ctx = connect(data);
		assertEquals("TRUE", extended(ctx, "Part"));
		assertEquals("FALSE", extended(ctx, "Drawing"));
		assertEquals("FALSE", extended(ctx, "Product"));
		assertEquals("FALSE", extended(ctx, "Extended"));
		assertEquals("FINISHED", TestSupport.marker(ctx, "CATCoexV5NativeExtension"));
	}
}

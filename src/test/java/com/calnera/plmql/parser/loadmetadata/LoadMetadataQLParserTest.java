/*
 * Tests LOAD_METADATA and LOAD_KEYS in one message through LoadMetadataQLParser.parse on the
 * s3_plm.mql database, checking the XML definitions written for classes, interfaces, unknown names
 * and keys.
 */
package com.calnera.plmql.parser.loadmetadata;

import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.run;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import matrix.db.Context;

/** Load metadata: LoadMetadataQLParser.parse → LoadMetadataQL.loadMetadata / loadKeys. */
class LoadMetadataQLParserTest {

	@TempDir
	Path dir;

	private Context ctx;

	@BeforeEach
	void connect() throws Exception {
		ctx = open(dir, "s3_plm.mql");
	}

	@Test
	void writesTheDefinitionsAskedForAndNotThoseKnown() throws Exception {
		// Asks for a class, a quoted multi-word interface and an unknown name, and lists
		// PLMReference as already known; LOAD_KEYS follows in the same message.
		String out = run(ctx, LoadMetadataQLParser::parse,
				"LOAD_METADATA (PLMCoreReference, 'Change Control', NoSuchType) ALREADY_KNOWN (PLMReference);\nLOAD_KEYS;\n");
		assertTrue(out.contains("<Class name=\"PLMCoreReference\" package=\"PLMCORE\" superType=\"PLMReference\">"), out);
		assertTrue(out.contains("<Attribute name=\"V_AuthorityControl\" type=\"Boolean\"/>"), out);
		assertTrue(out.contains("<Interface name=\"Change Control\""), out);
		// An unknown name becomes a NotFound entry rather than failing the load.
		assertTrue(out.contains("<NotFound name=\"NoSuchType\" kind=\"LOAD_METADATA\"/>"), out);
		// PLMReference is the supertype of PLMCoreReference, yet it is not written because the
		// client already knows it.
		assertFalse(out.contains("<Class name=\"PLMReference\""), out);
		assertTrue(out.contains("<Key class=\"PLMCoreReference\" attributes=\"name\"/>"), out);
	}
}

package com.calnera.plmql.parser.loadmetadata;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.plmql.parser.Services3TestSupport;

/** J18 load metadata: LoadMetadataQLParser.parse → LoadMetadataQL.loadMetadata / loadKeys. */
class LoadMetadataQLParserTest {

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

	@Test
	void writesTheDefinitionsAskedForAndNotThoseKnown() throws Exception {
		String out = host.run(LoadMetadataQLParser::parse,
				"LOAD_METADATA (PLMCoreReference, 'Change Control', NoSuchType) ALREADY_KNOWN (PLMReference);\nLOAD_KEYS;\n");
		assertTrue(out.contains("<Class name=\"PLMCoreReference\" package=\"PLMCORE\" superType=\"PLMReference\">"), out);
		assertTrue(out.contains("<Attribute name=\"V_AuthorityControl\" type=\"Boolean\"/>"), out);
		assertTrue(out.contains("<Interface name=\"Change Control\""), out);
		assertTrue(out.contains("<NotFound name=\"NoSuchType\" kind=\"LOAD_METADATA\"/>"), out);
		assertFalse(out.contains("<Class name=\"PLMReference\""), out);
		assertTrue(out.contains("<Key class=\"PLMCoreReference\" attributes=\"name\"/>"), out);
	}
}

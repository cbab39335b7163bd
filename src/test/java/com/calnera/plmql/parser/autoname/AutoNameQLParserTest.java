package com.calnera.plmql.parser.autoname;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.plmql.parser.Services3TestSupport;

/** J20 auto-naming: AutoNameQLParser.parse → AutoNameQL.generateAutoNames. */
class AutoNameQLParserTest {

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

	private static String name(String type, String usage, String mode, String value) {
		return "<NAME  PLMTYPE=\"" + type + "\" DISCIPLINE=\"Design\" USAGE=\"" + usage + "\"><VAL  MODE=\"" + mode + "\">" + value + "</VAL>";
	}

	@Test
	void givesTheNextNumbersOfEachCounter() throws Exception {
		String out = host.run(AutoNameQLParser::parse, "AUTONAME ('PLMCoreReference', 'Design', 'prd') : 2, (PLMCoreInstance, Design, ins);\nEOM;\n");
		assertTrue(out.contains(name("PLMCoreReference", "prd", "SUFFIX", "1")), out);
		assertTrue(out.contains(name("PLMCoreReference", "prd", "SUFFIX", "2")), out);
		assertTrue(out.contains(name("PLMCoreInstance", "ins", "SUFFIX", "1")), out);

		host.reconnect();
		out = host.run(AutoNameQLParser::parse, "AUTONAME ('PLMCoreReference', 'Design', 'prd');\nEOM;\n");
		assertTrue(out.contains(name("PLMCoreReference", "prd", "SUFFIX", "3")), out);
		assertEquals("3", host.mql("get env global $1", "AutoName/PLMCoreReference/Design/prd"));
	}

	@Test
	void anUnknownTypeGetsNoNumber() throws Exception {
		String out = host.run(AutoNameQLParser::parse, "AUTONAME ('NoSuchType', 'Design', 'prd') : 2;\nEOM;\n");
		assertTrue(out.contains("<NAME  PLMTYPE=\"NoSuchType\" DISCIPLINE=\"Design\" USAGE=\"prd\"><REPORT STATUS=\"FAILED\" SEVERITY=\"LIMITED\" ERRORCODE=\"PLM_InvalidPLMType\""), out);
		assertTrue(!out.contains("<VAL"), out);
		assertEquals("", host.mql("get env global $1", "AutoName/NoSuchType/Design/prd"));
	}
}

/*
 * Sends AUTONAME requests to AutoNameQLParser.parse and checks the generated names in the answer.
 * The counters are keyed by type, discipline and usage; each one continues across sessions and is
 * kept in a global environment variable. An unknown type gets a FAILED report, no name, and no
 * counter.
 */
package com.calnera.plmql.parser.autoname;

import static com.calnera.TestSupport.mql;
import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import matrix.db.Context;

/** Auto-naming: AutoNameQLParser.parse → AutoNameQL.generateAutoNames. */
class AutoNameQLParserTest {

	@TempDir
	Path dir;

	private Context ctx;

	/**
	 * Each test starts from a fresh copy of s3_plm.mql, so every counter starts unused.
	 */
	@BeforeEach
	void connect() throws Exception {
		ctx = open(dir, "s3_plm.mql");
	}

	/**
	 * Builds the start of one expected NAME element, including the two spaces after "NAME" and
	 * before "MODE" that the answer uses.
	 */
	private static String name(String type, String usage, String mode, String value) {
		return "<NAME  PLMTYPE=\"" + type + "\" DISCIPLINE=\"Design\" USAGE=\"" + usage + "\"><VAL  MODE=\"" + mode + "\">" + value + "</VAL>";
	}

	@Test
	void givesTheNextNumbersOfEachCounter() throws Exception {
		// The first counter asks for 2 names and the second for one by default; its arguments are
		// also accepted unquoted.
		String out = run(ctx, AutoNameQLParser::parse, "AUTONAME ('PLMCoreReference', 'Design', 'prd') : 2, (PLMCoreInstance, Design, ins);\nEOM;\n");
		assertTrue(out.contains(name("PLMCoreReference", "prd", "SUFFIX", "1")), out);
		assertTrue(out.contains(name("PLMCoreReference", "prd", "SUFFIX", "2")), out);
		assertTrue(out.contains(name("PLMCoreInstance", "ins", "SUFFIX", "1")), out);

		// The reopened session continues the counter at 3, so the count persists in the store.
		ctx = open(dir, "s3_plm.mql");
		out = run(ctx, AutoNameQLParser::parse, "AUTONAME ('PLMCoreReference', 'Design', 'prd');\nEOM;\n");
		assertTrue(out.contains(name("PLMCoreReference", "prd", "SUFFIX", "3")), out);
		// The counter's last value is stored under AutoName/<type>/<discipline>/<usage>.
		assertEquals("3", mql(ctx, "get env global $1", "AutoName/PLMCoreReference/Design/prd"));
	}

	@Test
	void anUnknownTypeGetsNoNumber() throws Exception {
		String out = run(ctx, AutoNameQLParser::parse, "AUTONAME ('NoSuchType', 'Design', 'prd') : 2;\nEOM;\n");
		// An unknown type yields a FAILED report with error code PLM_InvalidPLMType.
		assertTrue(out.contains("<NAME  PLMTYPE=\"NoSuchType\" DISCIPLINE=\"Design\" USAGE=\"prd\"><REPORT STATUS=\"FAILED\" SEVERITY=\"LIMITED\" ERRORCODE=\"PLM_InvalidPLMType\""), out);
		assertTrue(!out.contains("<VAL"), out);
		// No counter variable is created for the unknown type.
		assertEquals("", mql(ctx, "get env global $1", "AutoName/NoSuchType/Design/prd"));
	}
}

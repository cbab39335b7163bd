/*
 * Sends VALIDATE statements for PLMID paths through ValidateQLParser.parse on a temporary copy of
 * s3_plm.mql and reads the VALIDITY value of each record. A path without a filter is valid. Under
 * a compiled configuration filter, an instance is valid only when its effectivity expression
 * passes that filter. An input that does not exist gets a failed record while the other inputs
 * still answer.
 */
package com.calnera.plmql.parser.validate;

import static com.calnera.TestSupport.id;
import static com.calnera.TestSupport.mql;
import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.plmid;
import static com.calnera.TestSupport.run;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import matrix.db.Context;

/** Validate: ValidateQLParser.parse → ValidateQL.Validate. */
class ValidateQLParserTest {

	private static final String R1 = plmid(id('1'), "PLMCORE/PLMCoreReference");
	private static final String I1 = plmid(id('3'), "PLMCORE/PLMCoreInstance");

	@TempDir
	Path dir;

	private Context ctx;

	@BeforeEach
	void connect() throws Exception {
		ctx = open(dir, "s3_plm.mql");
	}

	@Test
	void aPathWithoutFilterIsValid() throws Exception {
		// PLMIDv1 wraps a list of PLMIDs, here the reference and then its instance; the answer
		// repeats the path without the space after the comma.
		String path = "PLMIDv1([" + R1 + ", " + I1 + "])";
		String out = run(ctx, ValidateQLParser::parse, "VALIDATE " + path + ";\nEOM;\n");
		assertTrue(out.contains("<RECORD PLMID=\"PLMIDv1([" + R1 + "," + I1 + "])\" ><ATTRIBUTES>\n<VAL NAME=\"VALIDITY\" >TRUE</VAL>"), out);
	}

	@Test
	void aConfigurationFilterKeepsTheInstancesWhoseEffectivityItPasses() throws Exception {
		// The effectivity attribute is added to the schema and to the relationship before any
		// connection can carry it.
		mql(ctx, "add attribute $1 type string", "PLMInstance.V_EffectivityCompiledForm");
		mql(ctx, "mod relationship PLMInstance add attribute $1", "PLMInstance.V_EffectivityCompiledForm");
		// The existing instance gets (M1 > 10) and a new R1-to-R3 instance gets (M1 < 10), so one
		// filter value can split them.
		mql(ctx, "mod connection $1 PLMInstance.V_hasConfigEffectivity TRUE PLMInstance.V_EffectivityCompiledForm $2", id('3'), "(M1 > 10)");
		mql(ctx, "add connection PLMCoreInstance from PLMCoreReference R1 A to PLMCoreReference R3 A physicalid $1 PLMInstance.V_hasConfigEffectivity TRUE PLMInstance.V_EffectivityCompiledForm $2", id('7'), "(M1 < 10)");
		String i2 = plmid(id('7'), "PLMCORE/PLMCoreInstance");
		// The filter text M1=15 is sent as the hex of its UTF-8 bytes inside
		// COMPILED_FORM(x'...'); 15 > 10 keeps I1, and 15 < 10 fails for i2.
		String filter = java.util.HexFormat.of().formatHex("M1=15".getBytes(java.nio.charset.StandardCharsets.UTF_8));
		String out = run(ctx, ValidateQLParser::parse, "VALIDATE PLMIDv1([" + R1 + ", " + I1 + "]), PLMIDv1([" + R1 + ", " + i2
				+ "]) WITH VOLATILE_CONFIG_FILTER COMPILED_FORM(x'" + filter + "');\nEOM;\n");
		assertTrue(out.contains(I1 + "])\" ><ATTRIBUTES>\n<VAL NAME=\"VALIDITY\" >TRUE</VAL>"), out);
		assertTrue(out.contains(i2 + "])\" ><ATTRIBUTES>\n<VAL NAME=\"VALIDITY\" >FALSE</VAL>"), out);
	}

	@Test
	void anInputThatDoesNotExistFailsOnlyItsRecord() throws Exception {
		String missing = plmid(id('7'), "PLMCORE/PLMCoreReference");
		// No EOM line follows this statement, yet both records are expected in the answer.
		String out = run(ctx, ValidateQLParser::parse, "VALIDATE " + R1 + ", " + missing + ";\n");
		assertTrue(out.contains("<RECORD PLMID=\"" + R1 + "\" ><ATTRIBUTES>\n<VAL NAME=\"VALIDITY\" >TRUE</VAL>"), out);
		// The missing object gets a REPORT in place of ATTRIBUTES, in its own record only.
		assertTrue(out.contains("<RECORD PLMID=\"" + missing + "\" ><REPORT STATUS=\"FAILED\" SEVERITY=\"FATAL\""), out);
	}
}

package com.calnera.plmql.parser.validate;

import static com.calnera.plmql.parser.Services3TestSupport.id;
import static com.calnera.plmql.parser.Services3TestSupport.plmid;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.plmql.parser.Services3TestSupport;

/** J19 validate: ValidateQLParser.parse → ValidateQL.Validate. */
class ValidateQLParserTest {

	private static final String R1 = plmid(id('1'), "PLMCORE/PLMCoreReference");
	private static final String I1 = plmid(id('3'), "PLMCORE/PLMCoreInstance");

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
	void aPathWithoutFilterIsValid() throws Exception {
		String path = "PLMIDv1([" + R1 + ", " + I1 + "])";
		String out = host.run(ValidateQLParser::parse, "VALIDATE " + path + ";\nEOM;\n");
		assertTrue(out.contains("<RECORD PLMID=\"PLMIDv1([" + R1 + "," + I1 + "])\" ><ATTRIBUTES>\n<VAL NAME=\"VALIDITY\" >TRUE</VAL>"), out);
	}

	@Test
	void aConfigurationFilterKeepsTheInstancesWhoseEffectivityItPasses() throws Exception {
		host.mql("add attribute $1 type string", "PLMInstance.V_EffectivityCompiledForm");
		host.mql("mod relationship PLMInstance add attribute $1", "PLMInstance.V_EffectivityCompiledForm");
		host.mql("mod connection $1 PLMInstance.V_hasConfigEffectivity TRUE PLMInstance.V_EffectivityCompiledForm $2", id('3'), "(M1 > 10)");
		host.mql("add connection PLMCoreInstance from PLMCoreReference R1 A to PLMCoreReference R3 A physicalid $1 PLMInstance.V_hasConfigEffectivity TRUE PLMInstance.V_EffectivityCompiledForm $2", id('7'), "(M1 < 10)");
		String i2 = plmid(id('7'), "PLMCORE/PLMCoreInstance");
		String filter = java.util.HexFormat.of().formatHex("M1=15".getBytes(java.nio.charset.StandardCharsets.UTF_8));
		String out = host.run(ValidateQLParser::parse, "VALIDATE PLMIDv1([" + R1 + ", " + I1 + "]), PLMIDv1([" + R1 + ", " + i2
				+ "]) WITH VOLATILE_CONFIG_FILTER COMPILED_FORM(x'" + filter + "');\nEOM;\n");
		assertTrue(out.contains(I1 + "])\" ><ATTRIBUTES>\n<VAL NAME=\"VALIDITY\" >TRUE</VAL>"), out);
		assertTrue(out.contains(i2 + "])\" ><ATTRIBUTES>\n<VAL NAME=\"VALIDITY\" >FALSE</VAL>"), out);
	}

	@Test
	void anInputThatDoesNotExistFailsOnlyItsRecord() throws Exception {
		String missing = plmid(id('7'), "PLMCORE/PLMCoreReference");
		String out = host.run(ValidateQLParser::parse, "VALIDATE " + R1 + ", " + missing + ";\n");
		assertTrue(out.contains("<RECORD PLMID=\"" + R1 + "\" ><ATTRIBUTES>\n<VAL NAME=\"VALIDITY\" >TRUE</VAL>"), out);
		assertTrue(out.contains("<RECORD PLMID=\"" + missing + "\" ><REPORT STATUS=\"FAILED\" SEVERITY=\"FATAL\""), out);
	}
}

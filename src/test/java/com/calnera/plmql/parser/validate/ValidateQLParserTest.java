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
	void anInputThatDoesNotExistFailsOnlyItsRecord() throws Exception {
		String missing = plmid(id('7'), "PLMCORE/PLMCoreReference");
		String out = host.run(ValidateQLParser::parse, "VALIDATE " + R1 + ", " + missing + ";\n");
		assertTrue(out.contains("<RECORD PLMID=\"" + R1 + "\" ><ATTRIBUTES>\n<VAL NAME=\"VALIDITY\" >TRUE</VAL>"), out);
		assertTrue(out.contains("<RECORD PLMID=\"" + missing + "\" ><REPORT STATUS=\"FAILED\" SEVERITY=\"FATAL\""), out);
	}
}

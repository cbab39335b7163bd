/*
 * Sends REQUEST_URLS and REQUEST_CESTAMP statements to the request parser over a temporary copy of
 * services/s2_plm.mql and reads its XML answer. The first case expects a REQUESTURLS record that
 * pairs the stream descriptor with its URL, and a commit parameter that holds a new change stamp.
 * It then compares the data file with its contents from before the call. The second case names an
 * attribute that is not a stream and expects the parser's error message and no REQUESTURLS record.
 */
package com.calnera.plmql.parser.origin;

import static com.calnera.TestSupport.dataFile;
import static com.calnera.TestSupport.id;
import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.plmid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;
import com.calnera.TestSupport.Answer;

/** File-server URLs and a change stamp, from the host's start (RequestPLMQLParser init + parse → RequestPLMQL). */
class RequestPLMQLParserTest {

	@TempDir
	Path dir;

	private static final String SD = "SDv2(CATPart,'Main',Lt1,'1','','CATPart','Part2.CATPart')";

	private Answer run(Path data, String message) throws Exception {
		return TestSupport.run(open(data), RequestPLMQLParser::new, message, false);
	}

	@Test
	void answersTheUrlOfEachStreamAndANewChangeStamp() throws Exception {
		Path data = dataFile(dir, "services/s2_plm.mql");
		// The whole file is read before the call so the last assertion can compare contents, not
		// just size or date.
		String before = Files.readString(data);
		Answer a = run(data, "REQUEST_URLS PLMCORE/PLMCoreReference (plmid, V_StreamDescriptors) values (" + plmid(id('2')) + ", [" + SD + "]);\n"
				+ "REQUEST_CESTAMP;\nEOM;\n");

		assertTrue(a.ok, a.out + a.error);
		assertTrue(a.out.contains("<RECORD NAME=\"REQUESTURLS\" PLMID=\"" + plmid(id('2')) + "\""), a.out);
		assertTrue(a.out.contains("<VAL >SDANDURL(" + SD + ",fcs://plmx/" + plmid(id('2')) + "/" + SD + ")</VAL>"), a.out);
		// The stamp must be CESv1(x'...') with exactly 32 uppercase hex digits; (?s) lets .* run
		// across the line breaks of the answer.
		assertTrue(a.out.matches("(?s).*<COMMIT_PARAM><KEY NAME=\"cestamp\">CESv1\\(x'[0-9A-F]{32}'\\)</KEY></COMMIT_PARAM>.*"), a.out);
		assertEquals(before, Files.readString(data)); // a request changes nothing
	}

	@Test
	void refusesAUrlRequestOnAnAttributeThatIsNoStream() throws Exception {
		Path data = dataFile(dir, "services/s2_plm.mql");
		Answer a = run(data, "REQUEST_URLS PLMCORE/PLMCoreReference (plmid, V_description) values (" + plmid(id('2')) + ", 'x');\nEOM;\n");
		assertFalse(a.ok);
		// The failure comes back as the exception held in Answer.error, with exactly this message.
		assertEquals("invalid request_urls statement", a.error.getMessage());
		assertFalse(a.out.contains("REQUESTURLS"), a.out);
	}
}

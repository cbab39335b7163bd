package com.calnera.plmql.parser.cloneversion;

import static com.calnera.plmql.parser.origin.Services2TestSupport.P2;
import static com.calnera.plmql.parser.origin.Services2TestSupport.P3;
import static com.calnera.plmql.parser.origin.Services2TestSupport.plmid;
import static com.calnera.plmql.parser.origin.Services2TestSupport.select;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.plmql.parser.origin.Services2TestSupport;
import com.calnera.plmql.parser.origin.Services2TestSupport.Answer;

import matrix.db.Context;
import matrix.db.MQLCommand;

/**
 * J11: clone / new version, from the host's start (CloneVersionQLParser init + Start → CloneVersionQL →
 * VPLMCloneReviseEngine); the host opens the transaction.
 */
class CloneVersionQLParserTest {

	@TempDir
	Path dir;

	private static final Pattern NEW_PLMID = Pattern.compile("<VAL NAME=\"PLMID\" >PLMIDv2\\((\\w{32}),");

	private Answer run(Path data, String message) throws Exception {
		return Services2TestSupport.run(data, CloneVersionQLParser::new, message, true);
	}

	private static String newPid(Answer a) {
		Matcher m = NEW_PLMID.matcher(a.out);
		assertTrue(m.find(), a.out);
		return m.group(1);
	}

	@Test
	void clonesAReferenceAndMakesANewVersionOfIt() throws Exception {
		Path data = Services2TestSupport.dataFile(dir);
		Answer a = run(data, "CLONE PLMCORE/PLMCoreReference (plmid, V_description) values (" + plmid(P2) + ", 'the copy');\nEOM;\n");
		assertTrue(a.ok, a.out + a.error);
		assertTrue(a.out.contains("<RECORD NAME=\"Clone\" PLMID=\"" + plmid(P2) + "\""), a.out);
		String copy = newPid(a);
		Context ctx = Services2TestSupport.connect(data);
		assertEquals("the copy", select(ctx, copy, "attribute[PLMEntity.V_description]"));
		assertEquals("P2", select(ctx, copy, "attribute[PLMEntity.PLM_ExternalID]"));
		assertEquals(P2, select(ctx, copy, "attribute[PLMReference.V_DerivedFrom]"));
		assertEquals("old", select(ctx, P2, "attribute[PLMEntity.V_description]"));

		a = run(data, "NEWVERSION PLMCORE/PLMCoreReference (plmid) values (" + plmid(P2) + ");\nEOM;\n");
		assertTrue(a.ok, a.out + a.error);
		assertTrue(a.out.contains("<RECORD NAME=\"NewVersion\" PLMID=\"" + plmid(P2) + "\""), a.out);
		String version = newPid(a);
		ctx = Services2TestSupport.connect(data);
		assertEquals("1", select(ctx, version, "revision"));
		assertEquals(P2, select(ctx, version, "logicalid")); // same family
		assertEquals("old", select(ctx, version, "attribute[PLMEntity.V_description]"));
		String previousIsLast = select(ctx, P2, "attribute[PLMReference.V_isLastVersion]");
		assertTrue("0".equals(previousIsLast) || "FALSE".equalsIgnoreCase(previousIsLast), previousIsLast);
	}

	@Test
	void clonesAnObjectTwiceUnderTwoNames() throws Exception {
		Path data = Services2TestSupport.dataFile(dir);
		String message = "CLONE PLMCORE/PLMCoreReference (plmid) values (" + plmid(P2) + ");\nEOM;\n";
		Answer first = run(data, message);
		assertTrue(first.ok, first.out + first.error);
		Answer second = run(data, message);
		assertTrue(second.ok, second.out + second.error);
		Context ctx = Services2TestSupport.connect(data);
		String name = select(ctx, newPid(first), "name");
		assertFalse(name.isBlank());
		assertFalse(name.equals(select(ctx, newPid(second), "name")));
	}

	@Test
	void refusesANewVersionOfAReferenceNotUnderVersionControl() throws Exception {
		Path data = Services2TestSupport.dataFile(dir);
		Answer a = run(data, "NEWVERSION PLMCORE/PLMCoreReference (plmid) values (" + plmid(P3) + ");\nEOM;\n");
		assertFalse(a.ok);
		assertTrue(a.out.contains("ERRORCODE=\"PLM_NotVersionnableBecauseOfNotVPLMControlled\""), a.out);
		MQLCommand cmd = new MQLCommand();
		assertTrue(cmd.executeCommand(Services2TestSupport.connect(data), "temp query bus $1 $2 $3 where $4 select $5 dump $6",
				"PLMCoreReference", "*", "*", "logicalid == " + P3, "revision", "|"), cmd.getError());
		assertEquals("PLMCoreReference|" + P3 + "|0|0", cmd.getResult().trim()); // no other version of P3
	}
}

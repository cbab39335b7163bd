/*
 * Sends clone and new-version messages through a parser built with CloneVersionQLParser's
 * constructor, each run on a freshly opened context of a data file copied into the temp directory.
 * After a run, a new connection reads back what was stored. Each check covers both the answer text
 * and the database: the new object's PLMID is pulled out of the answer with a regex, and its
 * attributes, revision, logical id or name are then read by that id. Each test copies its own data
 * file, so no run leaks into another test.
 */
package com.calnera.plmql.parser.cloneversion;

import static com.calnera.TestSupport.connect;
import static com.calnera.TestSupport.dataFile;
import static com.calnera.TestSupport.id;
import static com.calnera.TestSupport.info;
import static com.calnera.TestSupport.mql;
import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.plmid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.TestSupport;
import com.calnera.TestSupport.Answer;

import matrix.db.Context;

/**
 * Clone / new version, from the host's start (CloneVersionQLParser init + Start → CloneVersionQL →
 * VPLMCloneReviseEngine); the host opens the transaction.
 */
class CloneVersionQLParserTest {

	@TempDir
	Path dir;

	/**
	 * Captures the 32 word characters of the first PLMIDv2 value held in a PLMID VAL element. The
	 * record's own PLMID is written as an attribute of RECORD, not as a VAL, so the match lands on
	 * the id of the object the run created.
	 */
	private static final Pattern NEW_PLMID = Pattern.compile("<VAL NAME=\"PLMID\" >PLMIDv2\\((\\w{32}),");

	/**
	 * Opens a new context on every call, so two runs in one test see each other's results only
	 * through what the first stored in the data file.
	 */
	private Answer run(Path data, String message) throws Exception {
		return TestSupport.run(open(data), CloneVersionQLParser::new, message, true);
	}

	/**
	 * Fails with the whole answer as message when no PLMID value is present, so callers never get
	 * null.
	 */
	private static String newPid(Answer a) {
		Matcher m = NEW_PLMID.matcher(a.out);
		assertTrue(m.find(), a.out);
		return m.group(1);
	}

	@Test
	void clonesAReferenceAndMakesANewVersionOfIt() throws Exception {
		Path data = dataFile(dir, "services/s2_plm.mql");
		// Only V_description is given a new value; the assertions below show that the external id
		// P2 is carried over from the source.
		Answer a = run(data, "CLONE PLMCORE/PLMCoreReference (plmid, V_description) values (" + plmid(id('2')) + ", 'the copy');\nEOM;\n");
		assertTrue(a.ok, a.out + a.error);
		assertTrue(a.out.contains("<RECORD NAME=\"Clone\" PLMID=\"" + plmid(id('2')) + "\""), a.out);
		String copy = newPid(a);
		// A fresh connection, separate from the parser's, reads what the run stored.
		Context ctx = connect(data);
		assertEquals("the copy", info(ctx, copy, "attribute[PLMEntity.V_description]"));
		assertEquals("P2", info(ctx, copy, "attribute[PLMEntity.PLM_ExternalID]"));
		// The copy records its source's physical id in V_DerivedFrom, and the source keeps its
		// description "old".
		assertEquals(id('2'), info(ctx, copy, "attribute[PLMReference.V_DerivedFrom]"));
		assertEquals("old", info(ctx, id('2'), "attribute[PLMEntity.V_description]"));

		a = run(data, "NEWVERSION PLMCORE/PLMCoreReference (plmid) values (" + plmid(id('2')) + ");\nEOM;\n");
		assertTrue(a.ok, a.out + a.error);
		assertTrue(a.out.contains("<RECORD NAME=\"NewVersion\" PLMID=\"" + plmid(id('2')) + "\""), a.out);
		// The new version starts at revision "1" and shares the logical id of id('2'). This shows
		// the source's logical id equals its physical id in this data set.
		String version = newPid(a);
		ctx = connect(data);
		assertEquals("1", info(ctx, version, "revision"));
		assertEquals(id('2'), info(ctx, version, "logicalid")); // same family
		assertEquals("old", info(ctx, version, "attribute[PLMEntity.V_description]"));
		// The flag may come back as "0" or as "FALSE", so either one is accepted.
		String previousIsLast = info(ctx, id('2'), "attribute[PLMReference.V_isLastVersion]");
		assertTrue("0".equals(previousIsLast) || "FALSE".equalsIgnoreCase(previousIsLast), previousIsLast);
	}

	@Test
	void clonesAnObjectTwiceUnderTwoNames() throws Exception {
		Path data = dataFile(dir, "services/s2_plm.mql");
		// The identical message is sent twice; the two copies must still get different, non-blank
		// names.
		String message = "CLONE PLMCORE/PLMCoreReference (plmid) values (" + plmid(id('2')) + ");\nEOM;\n";
		Answer first = run(data, message);
		assertTrue(first.ok, first.out + first.error);
		Answer second = run(data, message);
		assertTrue(second.ok, second.out + second.error);
		Context ctx = connect(data);
		String name = info(ctx, newPid(first), "name");
		assertFalse(name.isBlank());
		assertFalse(name.equals(info(ctx, newPid(second), "name")));
	}

	@Test
	void refusesANewVersionOfAReferenceNotUnderVersionControl() throws Exception {
		Path data = dataFile(dir, "services/s2_plm.mql");
		// id('3') is refused with this error code. The query then lists every PLMCoreReference of
		// that logical id with its revision and expects the single row
		// type|name|revision|revision, that is, only revision 0.
		Answer a = run(data, "NEWVERSION PLMCORE/PLMCoreReference (plmid) values (" + plmid(id('3')) + ");\nEOM;\n");
		assertFalse(a.ok);
		assertTrue(a.out.contains("ERRORCODE=\"PLM_NotVersionnableBecauseOfNotVPLMControlled\""), a.out);
		assertEquals("PLMCoreReference|" + id('3') + "|0|0", mql(connect(data), "temp query bus $1 $2 $3 where $4 select $5 dump $6",
				"PLMCoreReference", "*", "*", "logicalid == " + id('3'), "revision", "|")); // no other version of P3
	}

	@Test
	void logsACloneUnderAnActionForTheCCMUserAgent() throws Exception {
		Path data = dataFile(dir, "services/s2_plm.mql");
		Context ctx = connect(data);
		// Builds an action type, a policy and an action object whose physical, logical and major
		// ids are all id('9'), so that ACTIONID can point to it.
		mql(ctx, "add type PLMActionBase");
		mql(ctx, "add policy ActionPolicy type PLMActionBase state IN_WORK");
		mql(ctx, "add bus PLMActionBase A1 0 vault vplm policy ActionPolicy physicalid $1 logicalid $1 majorid $1", id('9'));
		// Reopens so that the parser runs on its own context, whose user is then changed.
		ctx = open(data);
		ctx.setUser("User Agent CCM"); // the user the change log builds no security token for
		Answer a = TestSupport.run(ctx, CloneVersionQLParser::new, "BEGIN_TRANSACTION USING (ACTIONID='" + plmid(id('9'), "PLMCORE/PLMActionBase")
				+ "');\nCLONE PLMCORE/PLMCoreReference (plmid) values (" + plmid(id('2')) + ");\nEND_TRANSACTION;\nEOM;\n", true);
		assertTrue(a.ok, a.out + a.error);
		// The clone logs two rows, Clone and Create, both under the set user and the action's
		// physical id; the rows are sorted so the check does not depend on their order.
		assertEquals(List.of("Clone|User Agent CCM|" + id('9'), "Create|User Agent CCM|" + id('9')), mql(connect(data),
				"query flattablerow ChangeLog select column[operation] column[user] column[ActionPhysicalId] dump |").lines().sorted().toList());
	}
}

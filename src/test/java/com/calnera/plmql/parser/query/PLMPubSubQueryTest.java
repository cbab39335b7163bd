/*
 * Creates subscriptions with TestSupport.subscribe on a store opened from s6_pubsub.mql, runs a
 * PLMQL SELECT on PLMPubSub/PLMSubscription through QueryQLParser.parse, and compares the records
 * in the XML answer. query builds the statement from a target kind and a physical id, and records
 * cuts the answer into one string per record. The tests expect one record per delivery for object
 * and type subscriptions, no block for an object the store lacks, and a failed report for a target
 * kind the query does not handle.
 */
package com.calnera.plmql.parser.query;

import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.run;
import static com.calnera.TestSupport.subscribe;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import matrix.db.Context;

/** The user's subscriptions, a PLMQL query on PLMPubSub/PLMSubscription run by 039's PLMPubSubQuery. */
class PLMPubSubQueryTest {
	/**
	 * Group 1 is the attribute name and group 2 its value; a VAL with any other name is not
	 * matched and so never enters a record.
	 */
	private static final Pattern VAL = Pattern.compile("<VAL NAME=\"(PLMID|V_Service|V_Delivery)\" >([^<]*)</VAL>");

	@TempDir
	Path dir;

	private static String query(Context ctx, String target, String pid) throws Exception {
		// Recipient and target type are fixed; target goes in unquoted and pid becomes the body of
		// an x'...' literal, so callers pass hex text.
		String q = "SELECT T0.PLMID FROM PLMPubSub/PLMSubscription T0 WHERE T0.V_Recipient == 'creator'"
				+ " AND T0.V_TargetType == x'5A000000000000000000000000000001' AND T0.V_TargetPId == x'" + pid + "'"
				+ " AND T0.V_Target == " + target + " ;";
		return run(ctx, QueryQLParser::parse, q);
	}

	/** PLMID, service and delivery of each record. */
	private static List<String> records(String answer) {
		// Values are joined with single spaces in answer order, and a record closes at V_Delivery:
		// PLMID P, service S and delivery 1 give "P S 1". Values after the last V_Delivery are
		// dropped, and a record lacking one merges into the next.
		List<String> out = new ArrayList<>();
		Matcher m = VAL.matcher(answer);
		StringBuilder r = new StringBuilder();
		while (m.find()) {
			r.append(r.length() == 0 ? "" : " ").append(m.group(2));
			if (m.group(1).equals("V_Delivery")) {
				out.add(r.toString());
				r.setLength(0);
			}
		}
		return out;
	}

	@Test
	void listsTheSubscriptionsOfAnObjectOneRecordADelivery() throws Exception {
		Context ctx = open(dir, "s6_pubsub.mql");
		subscribe(ctx, "subscribeOnObject", "60.1.0.11", "Modify", "Both");
		subscribe(ctx, "subscribeOnObject", "60.1.0.11", "Promote", "Email");
		subscribe(ctx, "subscribeOnObject", "60.1.0.12", "Delete", "Email");
		String answer = query(ctx, "3", "D6000000000000000000000000000011");
		assertTrue(answer.contains("<GLOBALREPORT STATUS=\"Succeeded\" >"), answer);
		// Compared as an ordered list, so a change in the order of the answer's records fails the
		// test even when the same records come back.
		assertEquals(List.of(
				"PLMIDv2(60E1E0E11EEEEEEEEEEEEEEEEEEEEEEE,F27db0e1bc3b0000020a100536000210,60E1E0E11EEEEEEEEEEEEEEEEEEEEEEE,PLMSubscription,PLM1) x'b27db0e1bc3b0000020a100536000210' 1",
				"PLMIDv2(60C1C0C11CCCCCCCCCCCCCCCCCCCCCCC,F27db0e1bc3b0000020a100536000210,60C1C0C11CCCCCCCCCCCCCCCCCCCCCCC,PLMSubscription,PLM1) x'b27db0e1bc3b0000020a100536000210' 2",
				"PLMIDv2(60E1E0E11EEEEEEEEEEEEEEEEEEEEEEE,F27db0e1bc3b0000020a100536001010,60E1E0E11EEEEEEEEEEEEEEEEEEEEEEE,PLMSubscription,PLM1) x'b27db0e1bc3b0000020a100536001010' 1"),
				records(answer));
	}

	@Test
	void typeSubscriptionsCarryTheEventInTheIdAndAnUnknownObjectOrTargetKindGivesNoRecord() throws Exception {
		Context ctx = open(dir, "s6_pubsub.mql");
		subscribe(ctx, "subscribeOnType", "VPMReference", "Create", "IconMail");
		subscribe(ctx, "subscribeOnObject", "60.1.0.11", "Modify", "Email");
		assertEquals(List.of(
				"PLMIDv2(C27db0e1bc3b0000020a100536000110,5A000000000000000000000000000001,C27db0e1bc3b0000020a100536000110,PLMSubscription,PLM1) x'b27db0e1bc3b0000020a100536000110' 2"),
				records(query(ctx, "1", "00000000000000000000000000000000")));
		// a physical id the store does not hold: no block at all
		String none = query(ctx, "3", "D6000000000000000000000000000099");
		assertEquals(List.of(), records(none));
		// Both checks are needed, since an answer with an empty block would also give no records.
		assertTrue(!none.contains("<BLOCK>"), none);
		// only type (1) and object (3) subscriptions are known: the query fails
		String failed = query(ctx, "2", "D6000000000000000000000000000011");
		// Failure is read from the answer text: query returns the answer string rather than
		// throwing.
		assertTrue(failed.contains("<GLOBALREPORT STATUS=\"Failed\"") && failed.contains("The subscription of type : 2 , is not handled"), failed);
	}
}

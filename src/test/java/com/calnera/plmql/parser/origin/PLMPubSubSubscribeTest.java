/*
 * Tests pub/sub subscription through PLMQL saves of PLMPubSub/PLMSubscription entries, run by
 * SavePLMQLParser and committed or aborted the way a host would. Each test opens s6_pubsub.mql,
 * may add subscriptions directly with TestSupport.subscribe, saves CREATE or DELETE statements
 * built by the create and delete helpers, then lists the stored Subscription objects as sorted
 * text lines. The checks cover event and delivery mapping, merging a new delivery into an existing
 * one, type subscriptions, refused input and deletion by the ids a subscriptions query returns.
 */
package com.calnera.plmql.parser.origin;

import static com.calnera.TestSupport.mql;
import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.plmid;
import static com.calnera.TestSupport.subscribe;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.calnera.plmql.cmd.pubsub.PLMPubSubUtils;

import matrix.db.Context;
import matrix.util.MatrixException;

/** Pub/sub subscribe, a PLMQL save of PLMPubSub/PLMSubscription entries run by 039's PLMPubSubSave. */
class PLMPubSubSubscribeTest {
	/**
	 * Hex ids written into the messages as x'...' literals: PART1 is the target object and
	 * VPMREFERENCE the target type; the tests expect MODIFY, PROMOTE and REVISION to yield the
	 * Modify, Promote and revision subscriptions.
	 */
	private static final String PART1 = "D6000000000000000000000000000011";
	private static final String VPMREFERENCE = "5A000000000000000000000000000001";
	private static final String ZERO = "00000000000000000000000000000000";
	private static final String MODIFY = "b27db0e1bc3b0000020a100536000210";
	private static final String PROMOTE = "b27db0e1bc3b0000020a100536001010";
	private static final String REVISION = "b27db0e1bc3b0000020a100536000610";

	@TempDir
	Path dir;

	/** The host's part: the save parser on the message, init, parse; commit when it succeeded, else abort. */
	private static boolean save(Context ctx, String message) throws Exception {
		SavePLMQLParser parser = new SavePLMQLParser(new ByteArrayInputStream(message.getBytes(StandardCharsets.UTF_8)), "UTF8");
		parser.init(ctx, new ByteArrayOutputStream());
		// ok starts false so that an exception from parse leads to an abort; the exception still
		// propagates, which the failure test relies on.
		boolean ok = false;
		try {
			ok = parser.parse();
		} finally {
			// Commits or aborts only when a transaction is active, so a parse that opened none
			// leaves nothing to end.
			if (ctx.isTransactionActive()) {
				if (ok) {
					ctx.commit();
				} else {
					ctx.abort();
				}
			}
		}
		return ok;
	}

	/**
	 * Every created subscription uses the same PLMID; the target id fills both V_TargetLId and
	 * V_TargetPId, the target type is always VPMREFERENCE, and delivery is a bare number.
	 */
	private static String create(String service, String targetId, String delivery) {
		return "CREATE PLMPubSub/PLMSubscription (PLMID, V_Service, V_TargetLId, V_TargetPId, V_TargetType, V_Delivery) VALUES "
				+ "(" + plmid("D6000000000000000000000000000091", "PLMPubSub/PLMSubscription") + ", x'" + service + "', x'" + targetId
				+ "', x'" + targetId + "', x'" + VPMREFERENCE + "', " + delivery + ");\n";
	}

	/**
	 * Builds the four-part PLMID from the physical id, the logical id, the physical id again and
	 * the class.
	 */
	private static String delete(String pid, String lid) {
		return "DELETE FROM PLMPubSub/PLMSubscription WHERE PLMID = " + plmid(pid, lid, pid, "PLMPubSub/PLMSubscription") + ";\n";
	}

	/** The subscriptions of the store, "subscriber target kind event notification" each, sorted. */
	private static List<String> subscriptions(Context ctx) throws Exception {
		List<String> out = new ArrayList<>();
		// In the | dump each line starts with type, name and revision, so the five selected
		// attributes are fields 3 to 7.
		String dump = mql(ctx, "temp query bus Subscription * * select attribute[Subscriber] attribute[Subscribed Target] "
				+ "attribute[Subscription Kind] attribute[Event] attribute[Notification Type] dump |");
		for (String line : dump.split("\n")) {
			if (!line.isBlank()) {
				// Limit -1 keeps trailing empty fields so an empty attribute still has its slot.
				String[] f = line.split("\\|", -1);
				out.add(String.join(" ", f[3], f[4], f[5], f[6], f[7]));
			}
		}
		// Sorting makes the comparison independent of the order the query returns.
		Collections.sort(out);
		return out;
	}

	@Test
	void subscribesTheUserToModificationsOfAnObject() throws Exception {
		Context ctx = open(dir, "s6_pubsub.mql");
		// Delivery 1 maps to Email in the expected subscriptions.
		assertTrue(save(ctx, create(MODIFY, PART1, "1") + "EOM;\n"));
		// Modify is also subscribed as ChangeName, both by e-mail
		assertEquals(List.of("creator 60.1.0.11 Object ChangeName Email", "creator 60.1.0.11 Object Modify Email"), subscriptions(ctx));
	}

	@Test
	void aNewDeliveryOfAnEventAlreadySubscribedGivesBothAndATypeIsSubscribedByItsKernelType() throws Exception {
		Context ctx = open(dir, "s6_pubsub.mql");
		// A Promote subscription by Email exists before the save.
		subscribe(ctx, "subscribeOnObject", "60.1.0.11", "Promote", "Email");
		// Saving Promote with delivery 2 merges with the Email one into Both; the revision entry,
		// with ZERO as target, subscribes on the VPMReference type to MajorRevision and Revision
		// by IconMail.
		assertTrue(save(ctx, create(PROMOTE, PART1, "2") + create(REVISION, ZERO, "2") + "EOM;\n"));
		assertEquals(List.of("creator 60.1.0.11 Object Promote Both", "creator VPMReference Type MajorRevision IconMail",
				"creator VPMReference Type Revision IconMail"), subscriptions(ctx));
	}

	@Test
	void anUnknownEventOrDeliveryFailsTheSaveAndAMissingTargetSubscribesNothing() throws Exception {
		Context ctx = open(dir, "s6_pubsub.mql");
		// An unhandled service id makes the save throw with "not handled", and delivery 4 throws
		// naming the value.
		MatrixException e = assertThrows(MatrixException.class, () -> save(ctx, create("b27db0e1bc3b0000020a100536009910", PART1, "1") + "EOM;\n"));
		assertTrue(e.getMessage().contains("not handled"), e.getMessage());
		e = assertThrows(MatrixException.class, () -> save(ctx, create(MODIFY, PART1, "4") + "EOM;\n"));
		assertTrue(e.getMessage().contains("V_Delivery 4"), e.getMessage());
		// A target id absent from the data saves without error but creates no subscription.
		assertTrue(save(ctx, create(MODIFY, "D6000000000000000000000000000099", "1") + "EOM;\n"));
		assertEquals(List.of(), subscriptions(ctx));
	}

	@Test
	void deletingASubscriptionByItsQueriedIdTakesItsDeliveryOffTheEventAndItsCompanion() throws Exception {
		Context ctx = open(dir, "s6_pubsub.mql");
		subscribe(ctx, "subscribeOnObject", "60.1.0.11", "Modify", "Both");
		subscribe(ctx, "subscribeOnObject", "60.1.0.11", "ChangeName", "Both");
		subscribe(ctx, "subscribeOnType", "VPMReference", "Promote", "IconMail");
		// the ids the subscriptions query gives: object (M1 id filled with the delivery letter, event in the logical id), type (event first)
		String object = PLMPubSubUtils.encodeM1id("60.1.0.11", 'E');
		// The object id gets its logical part from MODIFY with the first character replaced by F;
		// the type delete uses PROMOTE with the first character replaced by C as its physical id
		// and VPMREFERENCE as its logical id.
		assertTrue(save(ctx, delete(object, "F" + MODIFY.substring(1)) + delete("C" + PROMOTE.substring(1), VPMREFERENCE) + "EOM;\n"));
		// Both Both subscriptions drop to IconMail, since ChangeName goes with Modify, and the
		// Promote type subscription is removed entirely.
		assertEquals(List.of("creator 60.1.0.11 Object ChangeName IconMail", "creator 60.1.0.11 Object Modify IconMail"), subscriptions(ctx));
	}
}

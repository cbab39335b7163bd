/*
 * Calls PLMPubSubQueryNotificationProcess.getAllNotifications for the recipient "creator" on a
 * fresh copy of s6_pubsub.mql. It compares the XML answer, whose NOTIFICATION elements carry
 * second-based dates, with a LASTREADMARK in milliseconds. The tests cover the full answer,
 * filtering by the read mark, and the ids taken from a tagged deletion message. They also check
 * which messages are skipped: events that are not reported, and objects that are gone unless the
 * message is their deletion.
 */
package com.calnera.plmql.cmd.pubsub;

import static com.calnera.TestSupport.mql;
import static com.calnera.TestSupport.open;
import static com.calnera.TestSupport.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import matrix.db.Context;

/** A user's notifications, PLMPubSubQueryNotificationProcess.getAllNotifications. */
class PLMPubSubQueryNotificationProcessTest {
	@TempDir
	Path dir;

	/** The request: recipient, (unused), last read mark in milliseconds. */
	private static String notifications(Context ctx, long lastReadMark) throws Exception {
		// The request has three lines: the recipient, an empty line, then the mark. A mark of 0
		// asks for every notification.
		return run(ctx, new PLMPubSubQueryNotificationProcess()::getAllNotifications, "creator\n\n" + lastReadMark + "\n");
	}

	/**
	 * Parses a kernel date such as "12/11/2026 10:00:00 AM" with the US locale and the JVM's
	 * default time zone, giving epoch milliseconds in the same scale as the read mark.
	 */
	private static long millis(String kernelDate) throws Exception {
		return new SimpleDateFormat("M/d/yyyy h:mm:ss a", Locale.US).parse(kernelDate).getTime();
	}

	@Test
	void givesTheUsersNotificationsWithTheIdsOfTheirObjects() throws Exception {
		Context ctx = open(dir, "s6_pubsub.mql");
		String answer = notifications(ctx, 0);
		// The later notification's date becomes the new read mark in the answer.
		long second = millis("12/11/2026 10:00:00 AM");
		// DATE attributes are the millisecond value divided by 1000, while LASTREADMARK keeps the
		// full milliseconds. ICONNUMB matches the Notification objects 7 and 8.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<QUERYNOTIFICATIONS VERSION = \"1.0\" RECIPIENT=\"creator\" >\n"
				+ "<NOTIFICATION  OPERATION=\"b27db0e1bc3b0000020a100536000210\" OPERATION_NAME=\"Modify\" USER=\"jdoe\""
				+ " TARGET=\"PLMIDv2(D6000000000000000000000000000011,D6000000000000000000000000000011,D6000000000000000000000000000011,PRODUCTCFG/VPMReference,PLM1)\""
				+ " DATE=\"" + millis("12/10/2026 9:30:00 AM") / 1000 + "\" NAME=\"Part1\" REVISION=\"A\" ICONNUMB=\"7\" ></NOTIFICATION>\n"
				+ "<NOTIFICATION  OPERATION=\"b27db0e1bc3b0000020a100536001010\" OPERATION_NAME=\"Change Maturity\" USER=\"asmith\""
				+ " TARGET=\"PLMIDv2(D6000000000000000000000000000012,D6000000000000000000000000000012,D6000000000000000000000000000012,PRODUCTCFG/VPMReference,PLM1)\""
				+ " DATE=\"" + second / 1000 + "\" NAME=\"Part2\" REVISION=\"A\" ICONNUMB=\"8\" ></NOTIFICATION>\n"
				+ "<LASTREADMARK VALUE=\"" + second + "\" ></LASTREADMARK>\n</QUERYNOTIFICATIONS>\n\n", answer);
		assertEquals("creator", ctx.getUser()); // the user agent pushed for the look-ups is popped again
	}

	@Test
	void onlyNotificationsAfterTheMarkAreSentAndTheMarkStaysWhenNoneIs() throws Exception {
		Context ctx = open(dir, "s6_pubsub.mql");
		long second = millis("12/11/2026 10:00:00 AM");
		// A mark equal to the first notification's date excludes it, so only notifications
		// strictly after the mark are sent.
		String answer = notifications(ctx, millis("12/10/2026 9:30:00 AM"));
		assertTrue(!answer.contains("ICONNUMB=\"7\"") && answer.contains("ICONNUMB=\"8\""), answer);
		assertTrue(answer.contains("<LASTREADMARK VALUE=\"" + second + "\" >"), answer);
		// With the mark at the latest date, no notification is sent, and the mark is returned
		// unchanged rather than reset.
		answer = notifications(ctx, second);
		assertTrue(!answer.contains("<NOTIFICATION "), answer);
		assertTrue(answer.contains("<LASTREADMARK VALUE=\"" + second + "\" >"), answer);
	}

	@Test
	void theDeletionOfAnInstanceGivesTheIdsOfTheMessage() throws Exception {
		Context ctx = open(dir, "s6_pubsub.mql");
		// The fixture's two notifications are removed so that only the added one is reported.
		mql(ctx, "del bus Notification 7 -");
		mql(ctx, "del bus Notification 8 -");
		// a tagged message of an instance the store no longer holds: its ids are in the message
		mql(ctx, "add bus Notification 20 - vault vplm policy Notification Recipient creator Message $1",
				"T:PLMInstance\nN:Inst1\nR:A\nU:jdoe\nD:-\nE:Delete\nPID:D6000000000000000000000000000031\nLID:D6000000000000000000000000000032");
		String answer = notifications(ctx, 0);
		// The TARGET is built from PID, LID and PID again, in that order.
		assertTrue(answer.contains("TARGET=\"PLMIDv2(D6000000000000000000000000000031,D6000000000000000000000000000032,"
				+ "D6000000000000000000000000000031,"), answer);
	}

	@Test
	void skipsUnknownEventsAndObjectsThatAreGoneExceptTheirDeletion() throws Exception {
		Context ctx = open(dir, "s6_pubsub.mql");
		// The fixture's notifications are removed, so the answer holds only the three added below.
		mql(ctx, "del bus Notification 7 -");
		mql(ctx, "del bus Notification 8 -");
		// positional messages (type, name, revision, user, -, event) on an object the store no longer holds, and a
		// tagged one of an event that is not reported
		mql(ctx, "add bus Notification 20 - vault vplm policy Notification Recipient creator Message $1",
				"VPMReference\nGone\nA\njdoe\n-\nDelete");
		mql(ctx, "add bus Notification 21 - vault vplm policy Notification Recipient creator Message $1",
				"VPMReference\nGone\nA\njdoe\n-\nModify");
		mql(ctx, "add bus Notification 22 - vault vplm policy Notification Recipient creator Message $1",
				"T:VPMReference\nN:Part1\nR:A\nU:jdoe\nD:-\nE:Connect\nMID:60.1.0.11");
		String answer = notifications(ctx, 0);
		// Splitting with limit -1 and subtracting one counts the occurrences: one notification
		// yields two pieces.
		assertEquals(1, answer.split("<NOTIFICATION ", -1).length - 1, answer);
		// Only the positional Delete (Notification 20) is reported. The Modify of the same gone
		// object (21) and the tagged Connect event (22) are dropped.
		assertTrue(answer.contains("OPERATION_NAME=\"Delete\"") && answer.contains("ICONNUMB=\"20\"")
				&& answer.contains("TARGET=\"PLMIDv2(AAAAAAAAAABBBBBBBBBBCCCCCCCCCCDD,AAAAAAAAAABBBBBBBBBBCCCCCCCCCCDD,"
						+ "AAAAAAAAAABBBBBBBBBBCCCCCCCCCCDD,PRODUCTCFG/VPMReference,PLM1)\""), answer);
	}
}

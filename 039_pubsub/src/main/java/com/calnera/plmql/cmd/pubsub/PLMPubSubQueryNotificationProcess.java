/*
 * Answers a notification query with an XML document. getAllNotifications reads the request lines
 * and asks the emxSubscriptionUtil program for the user's notifications, from the last read mark
 * up to now. It checks each entry's newline-separated message with checkMessage and getEventName.
 * Each kept entry is resolved to a PLMIDv0 or PLMIDv2 string, chosen by ActiveFeatures.isPLMIDv2,
 * in two passes: a getPLMID call with flag false, then a retry with flag true for entries that got
 * the zeros id. It then writes one NOTIFICATION element per surviving entry newer than the mark,
 * and a LASTREADMARK holding the newest written time in milliseconds.
 */
package com.calnera.plmql.cmd.pubsub;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmcoredictionaryinterfaces.VPLMCoreDictionaryFactory;
import com.calnera.apps.domain.util.MapList;
import com.calnera.plmql.cmd.DateFormatUtil;
import com.calnera.plmql.cmd.MatrixPLMQL;
import com.calnera.plmql.cmd.PLMDicoServices;
import com.calnera.util.ActiveFeatures;
import com.calnera.vplm.m1mapping.IMappingHoldingVPLMType;
import com.calnera.vplm.m1mapping.Mapping;
import com.calnera.vplm.m1mapping.MappingManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.BusinessType;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipType;
import matrix.db.Vault;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Holds no instance state; every method works on its arguments and locals, and the only shared
 * field is the read-only event map.
 */
public class PLMPubSubQueryNotificationProcess {

	/**
	 * endTAGNOTIF begins with '>', so it both closes the opening tag and adds an empty closing
	 * tag; every attribute must be written between startTAGNOTIF and it.
	 */
	static final String startTAGNOTIF = "<NOTIFICATION ";
	static final String endTAGNOTIF = "></NOTIFICATION>\n";
	/**
	 * XMLheader1 ends just after the RECIPIENT attribute's opening quote; the caller writes the
	 * user name next, and XMLheader2 supplies the closing quote and '>'.
	 */
	static final String XMLheader1 = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<QUERYNOTIFICATIONS VERSION = \"1.0\" RECIPIENT=\"";
	static final String XMLheader2 = "\" >\n";
	static final String endTAGQueryNotif = "</QUERYNOTIFICATIONS>\n\n";

	/**
	 * These wrap the new last read mark, which is written just before the closing
	 * QUERYNOTIFICATIONS tag.
	 */
	static final String XMLLastReadheader = "<LASTREADMARK VALUE=\"";
	static final String XMLLastReadTrailer = "\" ></LASTREADMARK>\n";

	/**
	 * Only the keys are looked up, with containsKey, which is case-sensitive, so an event name
	 * must match exactly: "Modify" passes but "modify" does not.
	 */
	private static Map eventhashmap;
	static {

		// Events that are reported as notifications
		Map unmodifiableMap = new HashMap();
		// Keys map to themselves. In old-format messages checkMessage accepts none of Lock, Unlock
		// or AddChild, so those pass only in messages with a T: line whose sixth line starts with
		// "E:".
		unmodifiableMap.put("Create", "Create");
		unmodifiableMap.put("Modify", "Modify");
		unmodifiableMap.put("Delete", "Delete");
		unmodifiableMap.put("Revision", "Revision");
		unmodifiableMap.put("MinorRevision", "MinorRevision");
		unmodifiableMap.put("MajorRevision", "MajorRevision");
		unmodifiableMap.put("ChangeOwner", "ChangeOwner");
		unmodifiableMap.put("Promote", "Promote");
		unmodifiableMap.put("Change Maturity", "Change Maturity");
		unmodifiableMap.put("Lock", "Lock");
		unmodifiableMap.put("Unlock", "Unlock");
		unmodifiableMap.put("AddChild", "AddChild");

		eventhashmap = Collections.unmodifiableMap(unmodifiableMap);
	}

	public PLMPubSubQueryNotificationProcess() throws MatrixException {
	
	}

	/*
	 * Reads the request lines (the third one holds the last read mark in
	 * milliseconds) and writes the user's notifications as XML: one
	 * NOTIFICATION element per notification newer than that mark, followed by
	 * the LASTREADMARK element.
	 */
	public void getAllNotifications(Context context, InputStream inputStream,
			OutputStream outputStream) throws Exception {

		String plmid = null;
		String user = null;

		SimpleDateFormat inputDateFormat1 = null;
		Date date2 = null;

		// Parser for each entry's Date field; the parsed date is compared with the mark in the
		// final loop.
		inputDateFormat1 = DateFormatUtil.initDateFormat(context);

		MapList notifications = null;
		BufferedWriter writer = null;

		String lastReadMark = null;
		Long lastTimeStamp = null;
		String objects = "*";
		String objecttype = "*";

		// The whole request is read before anything is written, so an empty request produces no
		// output at all, not even the XML header.
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream));
		Vector query = new Vector();
		String temp = null;

		while ((temp = reader.readLine()) != null) {
			query.addElement(temp);
		}

		if (query.size() != 0) {
			String[] str = new String[query.size()];
			for (int i = 0; i < query.size(); i++) {
				str[i] = (String) query.elementAt(i);
				if (i == 2) {
					lastReadMark = str[i] = (String) query.elementAt(i);
				}
			}
			// With fewer than three request lines the mark stays unset and defaults to "0", so
			// every notification dated after the epoch qualifies.
			if (null == lastReadMark)
				lastReadMark = "0";
			// A mark that is not a whole number makes new Long throw NumberFormatException before
			// any output is written.
			lastTimeStamp = new Long(lastReadMark);
			Date d1 = new Date();

			// d2 is the mark as a date and d1 is now. The query below receives both only as
			// MM/dd/yyyy days, so the exact time filtering happens later with date2.after(d2).
			Date d2 = new Date(lastTimeStamp.longValue());
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
			MapList userNotifications = new MapList();
			String programName = "emxSubscriptionUtil";
			String methodName = "getObjectNotifications";
			String[] methodargs = new String[0];
			String pastOnly = "false";

			// The arguments are the object pattern, the type pattern, the start day, the end day,
			// and "false" for pastOnly.
			String[] args = { objects, objecttype, sdf.format(d2),
					sdf.format(d1), pastOnly };

			try {
				// The result is cast to MapList, and each entry is later read as a HashMap with
				// "Message", "Date" and "MailNumber" keys. A MatrixException is printed and
				// rethrown, so nothing gets written.
				notifications = (MapList) JPO.invoke(context, programName,
						methodargs, methodName, args, MapList.class);
			} catch (MatrixException e) {
				e.printStackTrace();
				throw e;
			}
			
			String lastReadMarkTEMP = "";

			// The output is UTF-8, matching the header's encoding declaration; the writer is
			// closed only at the end of the final block.
			writer = new BufferedWriter(new OutputStreamWriter(outputStream,
					"UTF8"));
			// XML header
			writer.write(XMLheader1);

			// The recipient is the context's user, not a value taken from the request.
			writer.write(context.getUser());

			writer.write(XMLheader2);

			// Latest notification time written, reported as the new last read mark
			Long latestTime = new Long(lastTimeStamp.longValue());

			// Resolve a PLMID per notification; "3" marks a skipped one
			StringList elemList = new StringList();
			// First pass, with flag false. Every branch adds exactly one entry, so elemList stays
			// index-aligned with notifications. "3" marks an entry to skip; ids built here start
			// with "PLMIDv", never with "3".
			if (null != notifications) {
				for (int i = 0; i < notifications.size(); i++) {
					String notifMessage = (String) ((HashMap) notifications
							.get(i)).get("Message");
					// checkMessage rejects messages with fewer than six lines, or whose operation
					// field is not one it accepts.
					if (false == checkMessage(notifMessage)) {
						elemList.addElement("3");
						continue;
					}
					String eventNameBis = getEventName(notifMessage);
					if ((null == eventNameBis) || (eventNameBis.equals(""))) {
						elemList.addElement("3");
						continue;
					}
					if (false == eventhashmap.containsKey(eventNameBis)) {
						elemList.addElement("3");
						continue;
					}
					// With flag false, a query miss or an instance without access yields the zeros
					// id, which the next pass retries.
					plmid = getPLMID(context, notifMessage, false);

					// The twos id, with type NotFound/NotFound, is built in getPLMID's instance
					// branch; entries holding it are never reported.
					if (plmid.indexOf("22222222222222222222222222222222") >= 0) {
						elemList.addElement("3");
						continue;
					}
					elemList.addElement(plmid);

				}
			}
			
			// The sizes always match once the first loop completes; both later loops rely on this
			// index alignment.
			if ((null != notifications)
					&& (notifications.size() == elemList.size())) {
				PLMPubSubUtils2 pubsubutil = null;
				try {
					// The utility object is created before the retries and reset in the finally
					// block. Any error during the retries is printed and swallowed, and the
					// entries not yet retried keep their first-pass values.
					pubsubutil = new PLMPubSubUtils2(context);

					// Second pass: only entries holding the zeros id are retried, now with flag
					// true. This gives query misses the ones id and lets inaccessible Delete
					// instances keep the ids carried in their messages.
					for (int i = 0; i < notifications.size(); i++) {
						if (elemList.get(i).toString()
								.indexOf("00000000000000000000000000000000") >= 0) {
							String notifMessage = (String) ((HashMap) notifications
									.get(i)).get("Message");
							String m1ID = getPLMID(context, notifMessage, true);

							// If the retry still yields zeros, the entry is replaced by an id made
							// of ones. That id is then dropped at the filter further down. The
							// prefix chosen here is the opposite of the one getPLMID builds for
							// the same flag. Other resolved ids replace the zero id; a miss (ones)
							// keeps it, so a deleted object is reported through its placeholder.
							if (m1ID
									.indexOf("00000000000000000000000000000000") >= 0) {
								elemList.setElementAt(
										ActiveFeatures.isPLMIDv2 ? "PLMIDv0(11111111111111111111111111111111,11111111111111111111111111111111,DAR/FRM,PLM1)"
												: "PLMIDv2(11111111111111111111111111111111,11111111111111111111111111111111,11111111111111111111111111111111,DAR/FRM,PLM1)",
										i);
							} else if (m1ID
									.indexOf("11111111111111111111111111111111") < 0) {
								elemList.setElementAt(m1ID, i);
							}
						}

					}
				} catch (Throwable e) {
					StringBuffer buf = new StringBuffer("");
					buf.append(e.getMessage());
					buf.append("\n \n");
					System.out.println(buf.toString());
					e.printStackTrace();
				} finally {

					if (null != pubsubutil) {
						pubsubutil.reset();
					}

				}
			}

			// Final pass. The LASTREADMARK element and the closing tag are written only inside
			// this block.
			if ((null != notifications)
					&& (notifications.size() == elemList.size())) {
				for (int i = 0; i < notifications.size(); i++) {
					// These are the skip markers set in the first pass.
					if (elemList.get(i).toString().indexOf("3") == 0) {
						continue;
					}

					HashMap notifEntry = (HashMap) notifications.get(i);

					String notifMessage = (String) notifEntry.get("Message");
					String notifDate = (String) notifEntry.get("Date");
					String plmid1 = elemList.get(i).toString();
					String operation = getEventName(notifMessage);
					// This drops ones ids, and drops zeros ids unless the event is a delete,
					// compared ignoring case.
					if ((plmid1.indexOf("11111111111111111111111111111111") >= 0)
							|| ((plmid1
									.indexOf("00000000000000000000000000000000") >= 0)
									&& (false == (operation
											.equalsIgnoreCase("delete"))))) {
						continue;
					}
					// For a deleted object, every zeros field in the id is replaced with the fixed
					// marker string, so TARGET never carries the zeros id.
					if ((plmid1.indexOf("00000000000000000000000000000000") >= 0)
							&& (true == (operation.equalsIgnoreCase("delete")))) {
						String newMsgId = "";
						plmid1 = plmid1.replaceAll(
								"00000000000000000000000000000000",
								"AAAAAAAAAABBBBBBBBBBCCCCCCCCCCDD");
					}

					// Parsing starts at position 0 with the format built from the context; the
					// result is compared with the mark just below.
					date2 = inputDateFormat1.parse(notifDate,
							new ParsePosition(0));

					// Only entries strictly later than the mark are written. An entry dated
					// exactly at the mark is left out, so sending back the returned mark does not
					// repeat the newest written entry.
					if (date2.after(d2)) {
						writer.write(startTAGNOTIF);

						// OPERATION carries the name from PLMPubSubUtils.getServiceName, while
						// OPERATION_NAME carries the label chosen just below.
						writer.write(" OPERATION=\""
								+ PLMPubSubUtils.getServiceName(operation)
								+ "\"");
						writer.write(" OPERATION_NAME=\"");
						// Revision and MajorRevision are both labelled NewVersion, MinorRevision
						// becomes MinorVersion, and Promote shares the Change Maturity label; all
						// other events pass through unchanged.
						if (true == (operation.equals("Revision"))) {
							writer.write("NewVersion");
						} else if (true == (operation
								.equals("MinorRevision"))) {
							writer.write("MinorVersion");
						} else if (true == (operation
								.equals("MajorRevision"))) {
							writer.write("NewVersion");
						} else if (true == (operation.equals("Promote"))) {
							writer.write("Change Maturity");
						} else {
							writer.write(operation);
						}

						writer.write("\"");

						user = getNotifCreatorName(notifMessage);

						writer.write(" USER=\"");
						if (user.length() > 0) {
							writer.write(user);
						} else {
							writer.write("unknown");
						}
						writer.write("\"");

						writer.write(" TARGET=\"");

						writer.write(("" + plmid1));
						writer.write(("\""));

						Long elem = new Long(0);
						elem = new Long(date2.getTime());
						// DATE is in whole seconds, while latestTime keeps milliseconds. For
						// example, an entry at 5250 ms writes DATE="5" and can raise the mark to
						// 5250.
						Long tempelem = new Long((date2.getTime() / 1000));

						// latestTime starts at the request's mark. If nothing is written, the
						// LASTREADMARK is reported as the mark the request sent.
						if (latestTime < elem) {
							latestTime = elem;
						}

						writer.write(" DATE=\"");
						writer.write((tempelem.toString()));
						writer.write(("\""));

						writer.write(" NAME=\"");
						writer.write(getNormalizedNotifObjectName(notifMessage));
						writer.write(("\""));

						writer.write(" REVISION=\"");
						writer.write(getNotifObjectRevision(notifMessage));
						writer.write(("\""));

						// MailNumber must be a Long in the entry; its value becomes the ICONNUMB
						// attribute.
						String IconMail = ((Long) notifEntry.get("MailNumber"))
								.toString();

						writer.write(" ICONNUMB=\"");
						writer.write(IconMail);
						writer.write(("\""));

						writer.write(" ");

						writer.write(endTAGNOTIF);
					}

				}

				// The new mark is in milliseconds, the same unit in which the request's third line
				// is read.
				writer.write(XMLLastReadheader);

				writer.write(latestTime.toString());

				writer.write(XMLLastReadTrailer);

				writer.write(endTAGQueryNotif);

				// Closing the writer flushes the buffered XML to the output stream.
				writer.close();

			}
		}
	}

	/**
	 * A message needs at least six lines. Without any T: line (old format), the sixth line must
	 * name one of nine operations, ignoring case. With a T: line, the sixth line must start with
	 * "E:". For example, "T:Part\nN:a\nR:b\nU:u\nx\nE:Modify" has six lines and a T: line, so it
	 * passes.
	 */
	private boolean checkMessage(String message) throws MatrixException {

		String operationString = null;
		String strFieldArray[] = message.split("\\n");
		if (strFieldArray.length < 6) {
			return false;
		}

		int nLines = strFieldArray.length;
		if (nLines > 5) {
			operationString = strFieldArray[5].toString();
		} else {
			return false;
		}

		if (false == isNewIconMailFormat(message)) {
			if (operationString.equalsIgnoreCase("create"))
				return true;
			else if (operationString.equalsIgnoreCase("modify"))
				return true;
			else if (operationString.equalsIgnoreCase("delete"))
				return true;
			else if (operationString.equalsIgnoreCase("ChangeOwner"))
				return true;
			else if (operationString.equalsIgnoreCase("Promote"))
				return true;
			else if (operationString.equalsIgnoreCase("Change Maturity"))
				return true;
			else if (operationString.equalsIgnoreCase("Revision"))
				return true;
			else if (operationString.equalsIgnoreCase("MajorRevision"))
				return true;
			else if (operationString.equalsIgnoreCase("MinorRevision"))
				return true;

		} else {
			if (strFieldArray[5].indexOf("E:") == 0) {
				return true;
			}

		}
		return false;
	}

	/**
	 * Decides whether a message describes an instance relationship. A VPLMrel type prefix on the
	 * first line, or any line starting with ":interface:", answers true at once. Otherwise the
	 * type mappings decide.
	 */
	private boolean isInstanceIconMail(String message) {
		if (true == (message.startsWith("T:VPLMrel/"))
				|| (true == message.startsWith("T:emxFramework.Type.VPLMrel/"))) {
			return true;
		}

		String strFieldArray[] = message.split("\\n");
		int nLines = strFieldArray.length;

		for (int elem = 0; elem <= nLines - 1; elem++) {
			if (strFieldArray[elem].indexOf(":interface:") == 0) {
				return true;
			}

		}
		if ((true == message.startsWith("T:"))
				|| (true == message.startsWith("T:emxFramework.Type."))) {

			String firstType = "";
			int firstTypeNum = 0;
			int lastTypeNum = 0;
			for (int elem = 0; elem <= nLines - 1; elem++) {

				// Every line whose second character is ':' is tried in turn, including N:, R:, U:
				// and E: lines. The first one that maps to exactly one of a relationship type or a
				// business type decides.
				if (strFieldArray[elem].indexOf(":") == 1) {
					String theType = null;
					// lastIndexOf searches backward from index 15, so only a dot within the first
					// sixteen characters counts. Without one, the two-character prefix is dropped;
					// for example, "T:Part" gives "Part".
					int pos4 = strFieldArray[elem].lastIndexOf(".", 15);
					// Unqualified type name

					if (-1 == pos4) {
						theType = strFieldArray[elem].substring(2,
								strFieldArray[elem].length());
					} else {
						theType = strFieldArray[elem]
								.substring(pos4 + 1, strFieldArray[elem].length());
					}
					// A mapping manager is fetched again for each candidate line.
					MappingManager mm = MappingManager
							.getMappingManager(VPLMCoreDictionaryFactory
									.createInstance().getDictionary());
					RelationshipType rType = new RelationshipType(theType);
					BusinessType buType = new BusinessType(theType, new Vault(
							""));

					Mapping rlMapping = mm.getEntityMapping(rType);
					Mapping buMapping = mm.getEntityMapping(buType);

					// When both lookups are null or both are non-null, the line decides nothing
					// and the scan goes on; a scan with no decision returns false.
					if ((null == rlMapping) && (null != buMapping))
						return false;

					if ((null != rlMapping) && (null == buMapping))
						return true;
				}

			}

		}

		return false;
	}

	/**
	 * A new-format message has some line starting with "T:"; old-format messages rely on field
	 * positions.
	 */
	private boolean isNewIconMailFormat(String message) {

		String strFieldArray[] = message.split("\\n");
		int nLines = strFieldArray.length;

		for (int elem = 0; elem <= nLines - 1; elem++) {
			if (strFieldArray[elem].indexOf("T:") == 0) {
				return true;
			}
		}

		return false;
	}

	private String getNormalizedNotifObjectName(String message)
			throws MatrixException {

		String strFieldArray[] = message.split("\\n");
		int nLines = strFieldArray.length;

		int elem = 0;
		for (elem = 0; elem <= nLines - 1; elem++)
			if (strFieldArray[elem].indexOf("N:") == 0) {
				return MatrixPLMQL.normalize(strFieldArray[elem].substring(2)
						.trim());
			}

		// Fall back to the positional field
		return MatrixPLMQL.normalize((message.split("\\n"))[1]);
	}

	private String getNotifObjectRevision(String message)
			throws MatrixException {

		int elem = 0;
		String strFieldArray[] = message.split("\\n");
		int nLines = strFieldArray.length;

		for (elem = 0; elem <= nLines - 1; elem++)
			if (strFieldArray[elem].indexOf("R:") == 0) {
				return strFieldArray[elem].substring(2).trim();
			}

		// Fall back to the positional field
		return (message.split("\\n"))[2];
	}

	private String getNotifCreatorName(String message) throws MatrixException {

		int elem = 0;
		String strFieldArray[] = message.split("\\n");
		int nLines = strFieldArray.length;

		for (elem = 0; elem <= nLines - 1; elem++)
			if (strFieldArray[elem].indexOf("U:") == 0) {
				return strFieldArray[elem].substring(2).trim();
			}

		// Fall back to the positional field
		return (message.split("\\n"))[3];
	}

	private String getEventName(String message) throws MatrixException {

		String strFieldArray[] = message.split("\\n");
		int nLines = strFieldArray.length;

		int elem = 0;
		for (elem = 0; elem <= nLines - 1; elem++)
			if (strFieldArray[elem].indexOf("E:") == 0) {
				return strFieldArray[elem].substring(2).trim();
			}

		// Fall back to the positional field
		return (message.split("\\n"))[5];
	}

	/**
	 * Reads the type from the first line only; a first line shorter than six characters gives "".
	 * A T: prefix is stripped and any text up to ".Type." is removed. For example,
	 * "T:emxFramework.Type.Part" gives "Part", "T:Part12" gives "Part12", and "T:Ab" gives "".
	 */
	private String getTypeInIconMail(String message) {

		String notifType = "";
		String strFieldArray[] = message.split("\\n");

		if ((null == strFieldArray) || (strFieldArray.length < 1)) {
			return notifType;
		}
		if ((null == strFieldArray[0]) || (strFieldArray[0].length() < 6)) {
			return notifType;
		}

		notifType = strFieldArray[0];

		if (notifType.indexOf("T:") == 0) {
			int pos4 = -1;
			pos4 = notifType.indexOf(".Type.");
			if (pos4 >= 0)
				return notifType.substring(pos4 + 6);
			else
				notifType = notifType.substring(2);
		}
		// A first line without the T: prefix gets the same ".Type." trimming.
		int pos4 = -1;
		pos4 = notifType.indexOf(".Type.");
		if (pos4 < 0)
			return notifType;
		else
			return notifType.substring(pos4 + 6);

	}

	/**
	 * There is no positional fallback here, so a message without a MID: line returns "", and
	 * getPLMID then queries by name and revision instead.
	 */
	private String getMIDInIconMail(String message) {
		String strFieldArray[] = message.split("\\n");

		int nLines = strFieldArray.length;

		String MID = "";
		for (int elem = 0; elem <= nLines - 1; elem++) {
			if (strFieldArray[elem].indexOf("MID:") == 0) {
				MID = strFieldArray[elem].substring(4);
				return MID.trim();
			}
		}

		return MID;
	}

	private String getPIDInIconMail(String message) {
		String strFieldArray[] = message.split("\\n");

		int nLines = strFieldArray.length;

		for (int elem = 0; elem <= nLines - 1; elem++) {
			if (strFieldArray[elem].indexOf("PID:") == 0) {
				return strFieldArray[elem].substring(4).trim();
			}
		}

		// Fall back to the positional field
		return (message.split("\\n"))[7];
	}

	private String getLIDInIconMail(String message) {
		String strFieldArray[] = message.split("\\n");

		int nLines = strFieldArray.length;

		for (int elem = 0; elem <= nLines - 1; elem++) {
			if (strFieldArray[elem].indexOf("LID:") == 0) {
				return strFieldArray[elem].substring(4).trim();
			}
		}

		// Fall back to the positional field
		return (message.split("\\n"))[8];
	}

	private String getNameInIconMail(String message) {
		String strFieldArray[] = message.split("\\n");
		int nLines = strFieldArray.length;

		for (int elem = 0; elem <= nLines - 1; elem++) {
			if (strFieldArray[elem].indexOf("N:") == 0) {
				return strFieldArray[elem].substring(2).trim();
			}
		}

		// Fall back to the positional field
		return (message.split("\\n"))[1];

	}

	private String getPLMID(Context context, String message, boolean flag)
			throws MatrixException {

		String plmid = "";

		String ligne = "";
		String strFieldArray[] = message.split("\\n");

		boolean isNewFormat = isNewIconMailFormat(message);
		int nLines = strFieldArray.length;

		if (nLines > 0) {
			String notifType = getTypeInIconMail(message);

			if (false == isInstanceIconMail(message)) {
				if (false == isNewFormat) {
					String theType = notifType.trim();
					String theName = strFieldArray[1].trim();
					String theRevision = strFieldArray[2].trim();
					if (nLines > 6) {
						plmid = getPLMIDfromM1ID(context,
								strFieldArray[6].trim(), theType);
					} else
						plmid = getPLMID(context, theType, theName,
								theRevision, flag);
				} else {
					String theType = notifType.trim();
					String mid = getMIDInIconMail(message);
					// If a MID: line is present, that id is looked up directly; otherwise the
					// query uses the N: and R: values.
					if ((null != mid) && (mid.length() > 0)) {
						plmid = getPLMIDfromM1ID(context, mid, theType);
					} else {
						plmid = getPLMID(context, theType,
								getNameInIconMail(message),
								getNotifObjectRevision(message), flag);
					}

				}
			} else {
				if (true == isInstanceIconMail(message)) {

					MappingManager mm = MappingManager
							.getMappingManager(VPLMCoreDictionaryFactory
									.createInstance().getDictionary());
					Mapping rlMapping = null;
					RelationshipType rType = new RelationshipType(
							notifType.trim());
					String typeName = M1Type2PLMType(notifType.trim());

					String pid = getPIDInIconMail(message);
					String lid = getLIDInIconMail(message);

					// Access means a relationship of the instance type with this physical id is
					// found; it is checked before the type name is settled.
					boolean access = getAccesOnInstance(context,
							notifType.trim(), pid);
					// Process interface
					if (MappingManager.newInstanceMapping()) {
						IVPLMCoreDictionaryType plmClass = (((IMappingHoldingVPLMType) mm
								.getEntityMapping(rType)).getVplmClass());
						typeName = plmClass.getModeler().getName() + "/"
								+ plmClass.getName();
					}

					// Index 0 means no exact ":interface:" line was found; a match at index 0
					// itself is treated the same way.
					int indexInterface = 0;
					// set the index to the line where we have :interface:
					for (int elem = 0; elem < strFieldArray.length; elem++) {
						if (strFieldArray[elem].equals(":interface:")) {
							indexInterface = elem;
							break;
						}
					}

					if (indexInterface > 0) {
						String theinterface = null;
						// The scan starts at the ":interface:" line itself and stops only at a
						// match or at "-interface-", which must follow. With new instance mapping,
						// the first step keeps the typeName set above. Otherwise each line is
						// looked up as a business interface, and the first mapped line sets
						// typeName; the loop then breaks on the next step.
						for (int elem = indexInterface; !(strFieldArray[elem]
								.equals("-interface-")); elem++) {
							if (theinterface != null)
								break;
							ligne = strFieldArray[elem];

							IMappingHoldingVPLMType vplmmapping = null;
							if (MappingManager.newInstanceMapping()) {
								theinterface = typeName;
								break;
							} else {
								vplmmapping = (IMappingHoldingVPLMType) mm
										.getEntityMapping(rType,
												new BusinessInterface(ligne,
														null));
							}

							if (vplmmapping != null) {
								IVPLMCoreDictionaryType plmClass = (IVPLMCoreDictionaryType) ((IMappingHoldingVPLMType) vplmmapping)
										.getVplmClass();
								theinterface = plmClass.getModeler().getName()
										+ "/" + plmClass.getName();
							}
							// An unmapped line resets typeName to the type's dictionary name, so a
							// later mapped line can still replace it.
							if (theinterface == null) {
								typeName = M1Type2PLMType(notifType.trim());
							} else {
								typeName = theinterface;
							}

						}

					}

					// On the first pass an instance without access always gets the zeros id, which
					// sends the entry to the retry.
					if ((false == access) && (false == flag)) {
						pid = "00000000000000000000000000000000";
						lid = "00000000000000000000000000000000";
					}
					// On the retry, a Delete event keeps the ids carried in the message, so a
					// deleted instance can still be reported. Other events stay at zeros and end
					// up as the ones id in getAllNotifications.
					if ((false == access) && (true == flag)) {
						if (true == (getEventName(message)).equals("Delete")) {
							pid = getPIDInIconMail(message);

							lid = getLIDInIconMail(message);
						} else {
							pid = "00000000000000000000000000000000";
							lid = "00000000000000000000000000000000";
						}
					}

					// missing ids get the placeholder id
					if (null == pid || pid.length() == 0) {
						pid = "00000000000000000000000000000000";
					}
					if (null == lid || lid.length() == 0) {
						lid = "00000000000000000000000000000000";
					}
					// In v2 the PID is repeated in the third field. For example, pid p, lid l and
					// type M/C give "PLMIDv2(p,l,p,M/C,PLM1)" in v2 and "PLMIDv0(p,l,M/C,PLM1)"
					// otherwise.
					StringBuffer buf = new StringBuffer();
					if (ActiveFeatures.isPLMIDv2) {
						buf.append("PLMIDv2(");
					} else {
						buf.append("PLMIDv0(");
					}
					buf.append(pid);
					buf.append(",");
					buf.append(lid);
					buf.append(",");
					if (ActiveFeatures.isPLMIDv2) {
						buf.append(pid);
						buf.append(",");
					}
					buf.append(typeName);
					buf.append(",PLM1)");
					return buf.toString();
				} else {
					// This branch builds the twos id with type NotFound/NotFound;
					// getAllNotifications marks any entry holding it as skipped.
					StringBuffer buf = new StringBuffer();
					if (ActiveFeatures.isPLMIDv2) {
						buf.append("PLMIDv2(");
					} else {
						buf.append("PLMIDv0(");
					}
					buf.append("22222222222222222222222222222222"); // For
					// diferentiating
					// objects
					// from (secure
					// object,
					// deleted objects,
					// not under
					// concerned scope)
					buf.append(",");
					buf.append("22222222222222222222222222222222");
					buf.append(",");
					if (ActiveFeatures.isPLMIDv2) {
						buf.append("22222222222222222222222222222222");
						buf.append(",");
					}
					buf.append("NotFound/NotFound");
					buf.append(",PLM1)");
					plmid = buf.toString();
				}
			}

		}

		return plmid;

	}

	/**
	 * Returns true when at least one relationship of the instance type has the given physical id.
	 * An empty id returns false without querying, and any exception is printed and also yields
	 * false.
	 */
	private boolean getAccesOnInstance(Context context, String type,
			String PhysicalID) throws MatrixException {
		boolean result = false;

		RelationshipQueryIterator relIterator = null;
		if (PhysicalID.length() <= 0)
			return false;
		try {

			RelationshipQuery instanceQuery = new RelationshipQuery();
			// The relationship type name depends on whether name mapping is active.
			instanceQuery
					.setRelationshipType(MappingManager.nameMapping() ? "VPLMrel/PLMInstance"
							: "PLMInstance");
			String instancePattern = "physicalid == '" + PhysicalID + "'";
			instanceQuery.setWhereExpression(instancePattern);

			instanceQuery.setVaultPattern("*");

			StringList selectList = new StringList();
			selectList.add("id");

			// A page size of 1 and a single selected field are enough, because only existence
			// matters.
			relIterator = instanceQuery.getIterator(context, selectList,
					(short) 1);

			if (relIterator.hasNext()) {
				result = true;
			}

		} catch (Exception ex) {
			ex.printStackTrace(System.err);
		} finally {
			// close the query iterator
			if (relIterator != null) {
				relIterator.close();
				relIterator = null;
			}
		}

		return result;
	}

	/**
	 * Looks up one object by the given id and builds the id string from its physical, logical and
	 * major ids. It returns "" when the object reports exists as false, when nothing comes back,
	 * when pid or lid is empty, or in v2 mode when majorid is empty. Database errors are printed
	 * and rethrown.
	 */
	private String getPLMIDfromM1ID(Context context, String mid,
			String typeTOConvert) throws MatrixException {
		String plmid = "";
		String ids[] = new String[1];
		StringList selectList = new StringList();
		selectList.addElement("physicalid");
		selectList.addElement("logicalid");
		selectList.addElement("majorid");
		selectList.addElement("exists");
		String pid = "";
		String lid = "";
		String majorid = "";
		String exists = "";
		ids[0] = mid;
		BusinessObjectWithSelectList boSelectList;
		try {
			boSelectList = BusinessObject.getSelectBusinessObjectData(context,
					ids, selectList);
			BusinessObjectWithSelectItr boSelectListItr = new BusinessObjectWithSelectItr(
					boSelectList);

			// Only the first returned row is read; with no row, pid stays "" and the method
			// returns "".
			if ((null != boSelectListItr) && boSelectListItr.next()) {
				BusinessObjectWithSelect bo = boSelectListItr.obj();
				pid = bo.getSelectData("physicalid");
				lid = bo.getSelectData("logicalid");
				majorid = bo.getSelectData("majorid");

				exists = bo.getSelectData("exists");
			}

		} catch (MatrixException mat_err) {
			mat_err.printStackTrace(System.err);
			throw mat_err;
		}
		if ("false".equalsIgnoreCase(exists))
			return plmid;
		if (pid.isEmpty())
			return plmid;
		if (lid.isEmpty())
			return plmid;

		StringBuffer buf = new StringBuffer();
		if (ActiveFeatures.isPLMIDv2) {
			buf.append("PLMIDv2(");
		} else {
			buf.append("PLMIDv0(");
		}
		buf.append(pid);
		buf.append(",");
		buf.append(lid);
		buf.append(",");
		// In v2 the major id fills the third field; the type field is converted through
		// M1Type2PLMType.
		if (ActiveFeatures.isPLMIDv2) {
			if (majorid.isEmpty())
				return plmid;
			buf.append(majorid);
			buf.append(",");
		}
		buf.append(M1Type2PLMType(typeTOConvert));
		buf.append(",PLM1)");

		return (buf.toString());
	}

	/**
	 * Finds an object by exact type, name and revision across all vaults and builds its id from
	 * the first match. Empty id fields become the zeros id. With no match, flag false yields all
	 * zeros and flag true yields all ones, each followed by the dictionary type name.
	 */
	private String getPLMID(Context context, String theType, String theName,
			String theRevision, boolean flag) throws MatrixException {
		int nbMatch = 0;

		String pid = "";
		String lid = "";
		String majorid = "";
		String m1Type = "";
		String plmType = "";

		Query query = new Query();
		query.open(context);
		query.setVaultPattern("*");
		query.setBusinessObjectType(theType);
		query.setBusinessObjectName(theName);
		query.setBusinessObjectRevision(theRevision);
		StringList slobjSelect = new StringList();
		slobjSelect.addElement("physicalid");
		slobjSelect.addElement("logicalid");
		slobjSelect.addElement("majorid");
		slobjSelect.addElement("type");

		int pageSize = 1;

		QueryIterator queryItr = query.getIterator(context, slobjSelect,
				(short) pageSize);
		try {

			// The break means the body runs at most once; nbMatch is set before any field is read.
			while (queryItr.hasNext()) {
				nbMatch = 1;
				BusinessObjectWithSelect bows = (BusinessObjectWithSelect) queryItr
						.next();

				pid = (String) (bows
						.getSelectDataList("physicalid"))
						.get(0);
				if (pid.length() == 0) {
					pid = "00000000000000000000000000000000";
				}

				lid = (String) (bows
						.getSelectDataList("logicalid"))
						.get(0);
				if (lid.length() == 0) {
					lid = "00000000000000000000000000000000";
				}

				majorid = (String) (bows
						.getSelectDataList("majorid"))
						.get(0);
				if (majorid.length() == 0) {
					majorid = "00000000000000000000000000000000";
				}
				plmType = M1Type2PLMType(theType);
				break;
			}

		} catch (Throwable err) {
			// Errors are printed and swallowed, and the id is then built from whatever was read
			// before the error.
			StringBuffer buf = new StringBuffer("");
			buf.append(err.getMessage());
			buf.append("\n \n");
			System.out.println(buf.toString());
			err.printStackTrace();
		} finally {
			// close the query iterator
			if (queryItr != null) {
				queryItr.close();
				queryItr = null;
			}
		}
		if ((0 == nbMatch) && (false == flag)) {
			pid = "00000000000000000000000000000000";
			lid = "00000000000000000000000000000000";
			majorid = "00000000000000000000000000000000";
			plmType = M1Type2PLMType(theType);
		}
		if ((0 == nbMatch) && (true == flag)) {
			pid = "11111111111111111111111111111111";
			lid = "11111111111111111111111111111111";
			majorid = "11111111111111111111111111111111";
			plmType = M1Type2PLMType(theType);
		}
		StringBuffer buf = new StringBuffer();
		if (ActiveFeatures.isPLMIDv2) {
			buf.append("PLMIDv2(");
		} else {
			buf.append("PLMIDv0(");
		}
		buf.append(pid);
		buf.append(",");
		buf.append(lid);
		buf.append(",");
		if (ActiveFeatures.isPLMIDv2) {
			buf.append(majorid);
			buf.append(",");
		}
		buf.append(plmType);
		buf.append(",PLM1)");
		String plmid = buf.toString();
		// pid and lid can be empty here only if an error struck after a match was counted but
		// before its ids were read; the result is then "".
		if ((null == pid) || (pid.length() == 0))
			plmid = "";
		if ((null == lid) || (lid.length() == 0))
			plmid = "";

		return plmid;
	} // getPLMID

	/**
	 * Gives the dictionary name for a type. A null input, or a null result from the lookup, gives
	 * "UndefinedTypeName", so the returned type field is never null.
	 */
	private String M1Type2PLMType(String M1TypeName) {
		String justDefined = "UndefinedTypeName";
		if ((null == M1TypeName) || (M1TypeName == ""))
			return justDefined;
		String PLMTypeName = PLMDicoServices.M1Type2PLMType(M1TypeName);
		if ((null == PLMTypeName) || (PLMTypeName == "")) {
			PLMTypeName = justDefined;
		}
		return PLMTypeName;
	}

}

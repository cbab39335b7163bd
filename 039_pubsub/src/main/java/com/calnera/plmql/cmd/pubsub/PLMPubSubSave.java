/*
 * Turns create and delete save entries into publish/subscribe subscriptions. On create,
 * analyseInputParams reads the entry's attributes, resolves the target type's mapping, picks the
 * event and delivery mode, and builds one MQL exec-program command, which runPubSubMQLCommand
 * runs; Modify and Revision events then get a second command for a companion event. On delete, the
 * event name is found in the PLMID's lid or pid, the mapping kind is resolved, and one of the
 * launchDelete helpers invokes emxSubscriptionUtil. The class has no fields, so calls share only
 * the Context passed in.
 */
package com.calnera.plmql.cmd.pubsub;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionary;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmcoredictionaryinterfaces.VPLMCoreDictionaryFactory;
import com.calnera.plmql.cmd.CRUDEntry;
import com.calnera.plmql.cmd.PLMDicoServices;
import com.calnera.plmql.cmd.PLMID;
import com.calnera.plmql.cmd.PLMMatrixCoreServices;
import com.calnera.plmql.cmd.save.SaveServices;
import com.calnera.plmql.cmd.stream.PLMDataSetSaveWriter;
import com.calnera.vplm.m1mapping.Mapping;
import com.calnera.vplm.m1mapping.MappingManager;
import com.calnera.vplm.m1mapping.Mapping_VPLM_CLASS;
import com.calnera.vplm.m1mapping.Mapping_VPLM_CLASS_EXTERNAL;
import com.calnera.vplm.m1mapping.Mapping_VPLM_REL;
import com.calnera.vplm.m1mapping.Mapping_VPLM_REL_ITF;

import java.io.IOException;
import java.util.List;
import java.util.StringTokenizer;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class PLMPubSubSave implements SaveServices {

	public PLMPubSubSave() throws MatrixException {

	}

	/**
	 * Subscribes to an event named by the entry's attributes. analyseInputParams fills
	 * eventName[0] through the one-element array, so it must run before the Modify/Revision checks
	 * below. For relationship targets it leaves that slot empty, so only one command runs.
	 */
	public void create(Context ctx, PLMDataSetSaveWriter writer, CRUDEntry entry) throws MatrixException, IOException {
		String type = entry.getTypename();
		List<?> atbNames = entry.getAtbNames();
		List<?> atbValues = entry.getAtbValues();
		// One-element array used as an out parameter, so analyseInputParams can return the event
		// name along with its command string.
		String[] eventName = { "" };

		String analysedString = analyseInputParams(ctx, type, atbNames, atbValues, eventName);
		if (analysedString.equals(null)) {
			throw new MatrixException("Error into analyseInputParams: analysedString is null");
		} else if (true == analysedString.equals("objectNotFound")) {
			return;
		}

		/* invoke the PubSubUtil method subscribing an event */
		runPubSubMQLCommand(ctx, analysedString);

		// A Modify subscription is repeated for ChangeName: the first quoted "Modify" in the
		// command is swapped and the command is run again. Example: ... "Create"-style tail
		// "Modify" "Email" ; becomes "ChangeName" "Email" ;.
		if (true == eventName[0].equalsIgnoreCase("Modify")) {
			analysedString = analysedString.replaceFirst("\"Modify\"", "\"ChangeName\"");
			runPubSubMQLCommand(ctx, analysedString);
		} else if (true == eventName[0].equalsIgnoreCase("Revision")) {
			// Revision gets the same treatment with MajorRevision, giving two subscriptions for
			// one entry.
			analysedString = analysedString.replaceFirst("\"Revision\"", "\"MajorRevision\"");
			runPubSubMQLCommand(ctx, analysedString);
		}

	}

	/**
	 * Only resolves the object id for the entry's PLMID through PLMMatrixCoreServices; no
	 * subscription call is made on update.
	 */
	public void update(Context ctx, PLMDataSetSaveWriter writer, CRUDEntry entry) throws MatrixException, IOException {
		PLMMatrixCoreServices.getOid(ctx, entry.getPLMID());
	}

	/**
	 * Removes a subscription whose kind is encoded in the PLMID. The first chain resolves a
	 * dictionary type, the switch turns it into an M1 name and a mapping kind, and the second
	 * chain repeats the same lid/pid tests to choose the delete helper.
	 */
	public void delete(Context ctx, PLMDataSetSaveWriter writer, CRUDEntry entry) throws MatrixException, IOException {
		String eventName = "";
		String m1type = "";
		String mappingKind = "";
		PLMID plmid = entry.getPLMID();
		String lid = plmid.getLid();
		IVPLMCoreDictionary dico = VPLMCoreDictionaryFactory.createInstance().getDictionary();
		IVPLMCoreDictionaryType plmtype = null;
		Mapping mapping = null;
		

		// An event name in the lid means a subscription on one object. The pid carries the encoded
		// M1 id, which decodeUuid turns back into an id, so its M1 type can be looked up and
		// mapped to a dictionary type.
		if (PLMPubSubSave.getEventName(plmid.getLid()).length() > 0) {
			// get the M1 type of the subscribed object
			String typeuuid = PLMPubSubUtils.getM1TypeFromM1ID(ctx, PLMPubSubUtils.decodeUuid(plmid.getPid()));
			String PLMtype = PLMDicoServices.M1Type2PLMType(typeuuid);
			// If no PLM type maps from the M1 type, plmtype stays null and the mapping kind
			// defaults to RELATION_INTERFACE below.
			if ((null != PLMtype) && (PLMtype.length() > 0)) {
				plmtype = PLMDicoServices.PLMType2dicoType(PLMtype);
			}
		
		} else if (PLMPubSubSave.getEventName(plmid.getPid()).length() > 0) {
			// An event name in the pid means a subscription on a type; the lid then holds the
			// dictionary type uuid.
			plmtype = dico.getTypeByUuid(lid.toString());
		} else if (plmid.getTypeName().equals("PLMPubSub/PLMSubscription") ) {
			// suppression de la subscription sur le type PLMSubscription
			plmtype = PLMDicoServices.PLMType2dicoType(PLMDicoServices
					.M1Type2PLMType("PLMPubSub/PLMSubscription"));
		} else {
			// None of the three forms matched, so there is nothing to delete; the exception is
			// printed and then thrown.
			MatrixException me = new MatrixException("PLMPubSubSave:delete subscription type not found.");
			me.printStackTrace();
			throw me;
		}

		if (null != plmtype) {
			// A type with no mapping aborts with a RuntimeException rather than a MatrixException.
			mapping = MappingManager.getMappingManager(dico).getEntityMapping(plmtype);
			if (mapping == null) {
				StringBuffer buf = new StringBuffer("The Entity named ");
				buf.append(plmtype.getName());
				buf.append(" is not mapped in Matrix Database !!!!");
				throw new RuntimeException(buf.toString());
			}

			/* Test the kind of mapping */
			switch (mapping.getPattern()) {
			// Patterns 0 and 4 are object types (REFERENCE), 2 is a relationship and 3 a
			// relationship interface. m1type takes the M1 name used by the type-level deletes
			// below, and any other pattern throws.
			case 0: // VPLM class
				Mapping_VPLM_CLASS vplmclassmap = (Mapping_VPLM_CLASS) mapping;
				m1type = vplmclassmap.getM1Type().getName();
				mappingKind = "REFERENCE";
				break;
			case 2: // relationship
				Mapping_VPLM_REL relationshipmap = (Mapping_VPLM_REL) mapping;
				m1type = relationshipmap.getM1Relationship().getName();
				mappingKind = "RELATION";
				break;
			case 3: // relationship interface
				Mapping_VPLM_REL_ITF relationshipinterfacemap = (Mapping_VPLM_REL_ITF) mapping;
				m1type = relationshipinterfacemap.getM1Interface().getName();
				mappingKind = "RELATION_INTERFACE";
				break;
			case 4: // external VPLM class
				Mapping_VPLM_CLASS_EXTERNAL vplmclassexternalmap = (Mapping_VPLM_CLASS_EXTERNAL) mapping;
				m1type = vplmclassexternalmap.getVplmClass().getName();
				mappingKind = "REFERENCE";
				break;
			default:
				MatrixException me = new MatrixException(
						"PLMPubSubSave:delete unsupported mapping type: dico type=" + plmtype.getName()
								+ ", mapping pattern  =" + mapping.getPatternName());
				me.printStackTrace();
				throw me;
			}

		} else {
			// No dictionary type, so m1type stays empty and the interface-instance delete is
			// chosen for an object-level subscription.
			mappingKind = "RELATION_INTERFACE";
		}

		// Object-level deletes pass the decoded M1 id and a notification type read from the pid;
		// the relationship variant passes "false" as its flag.
		if (PLMPubSubSave.getEventName(plmid.getLid()).length() > 0) {
			String m1ID = PLMPubSubUtils.decodeUuid(plmid.getPid());
			String notificationType = PLMPubSubUtils.getNotificationTypeFromUuid(plmid.getPid());
			eventName = PLMPubSubSave.getEventName(plmid.getLid());

			if (mappingKind.equals("REFERENCE")) {
				launchDeleteSubscriptionOnObject(ctx, m1ID, eventName, notificationType);
			} else if (mappingKind.equals("RELATION_INTERFACE")) {
				launchDeleteSubscriptionOnObjectInstance(ctx, m1ID, eventName, notificationType);
			} else if (mappingKind.equals("RELATION")) {
				launchDeleteSubscriptionOnObjectRelationship(ctx, m1ID, "false", eventName, notificationType);
			}
		} else if (PLMPubSubSave.getEventName(plmid.getPid()).length() > 0) {
			// Type-level deletes pass the M1 name resolved above; the relationship variant passes
			// "true" as its flag.
			eventName = PLMPubSubSave.getEventName(plmid.getPid());
			String notificationType = PLMPubSubUtils.getNotificationTypeFromEventUuid(plmid.getPid());

			if (mappingKind.equals("REFERENCE")) {
				launchDeleteSubscriptionOnType(ctx, m1type, eventName, notificationType);
			} else if (mappingKind.equals("RELATION_INTERFACE")) {
				launchDeleteSubscriptionOnTypeInstance(ctx, m1type, eventName, notificationType);
			} else if (mappingKind.equals("RELATION")) {
				launchDeleteSubscriptionOnTypeRelationship(ctx, m1type, "true", eventName, notificationType);
			}
		} else if (m1type.equals("PLMSubscription")) {
			// delete subscription on type PLMSubscription
			if (mappingKind.equals("REFERENCE")) {
				launchDeleteSubscriptionOnType(ctx, m1type, "*", "Both");
			}
		} else {
			// Only printed; the method returns normally without deleting anything.
			System.out.println("Event name not found into PLMID");
		}

	}

	/**
	 * Builds the subscription command from the entry's attribute lists, which are read in parallel
	 * by index, so atbValues must be at least as long as atbNames. Returns "objectNotFound" when a
	 * non-type target has no M1 id. Throws on an unknown event, delivery code or mapping pattern.
	 */
	private String analyseInputParams(Context ctx, String type, List<?> atbNames, List<?> atbValues,
			String[] eventIn) throws MatrixException {
		String operand = "";
		// Reset, so the caller sees an empty event name unless a V_Service attribute is found.
		eventIn[0] = ""; // searched eventName is eventIn[0]

		String targetLId = "";
		String targetPId = "";
		String targetType = "";
		String Delivery = "";
		String eventName = "";
		String eventUuid = "";
		String notificationType = "";
		String analysedString = "";
		// Cleared to 0 when the target id cannot be resolved, and checked only after the command
		// parts are chosen.
		int foundObject = 1;
		String MatrixObjectName = "";
		String MatrixObjectId = "";
		// Stays NONE for class targets, so no flag argument is written; relationship targets set
		// it to true or false.
		String BoolOnRel = "NONE";
		Mapping mapping = null;
		String mappingKind = "";

		IVPLMCoreDictionary dico = VPLMCoreDictionaryFactory.createInstance().getDictionary();
		IVPLMCoreDictionaryType plmtype = null;

		// Attribute names are matched by substring, not equality, and a later matching attribute
		// overwrites an earlier value.
		for (int index = 0; index < atbNames.size(); index++) {
			/* looking for Event Name */
			boolean eventIsOK = (atbNames.get(index).toString().indexOf("V_Service") >= 0) ? true : false;
			if (true == eventIsOK) {
				eventUuid = atbValues.get(index).toString();
				eventName = PLMPubSubSave.getEventName(eventUuid);
				// An event uuid with no name is fatal: it is printed and thrown, so no
				// subscription is made.
				if (eventName.length() <= 0) {
					String mess = "Event " + eventUuid + " type not handled!!";
					System.out.println(mess);
					throw new MatrixException(mess);
				} else {
					eventIn[0] = eventName;
				}
			}

			/* looking for LId */
			boolean lidIsOK = (atbNames.get(index).toString().indexOf("V_TargetLId") >= 0) ? true : false;
			if (true == lidIsOK) {
				targetLId = atbValues.get(index).toString();
			}

			/* looking for PId */
			boolean pidIsOK = (atbNames.get(index).toString().indexOf("V_TargetPId") >= 0) ? true : false;
			if (true == pidIsOK) {
				targetPId = atbValues.get(index).toString();
			}

			/* looking for Delivery type */
			boolean deliveryIsOK = (atbNames.get(index).toString().indexOf("V_Delivery") >= 0) ? true : false;
			if (true == deliveryIsOK) {
				// Delivery codes 1, 2 and 3 become Email, IconMail and Both; any other value
				// throws.
				if (true == atbValues.get(index).toString().equals("1"))
					Delivery = "Email";
				else if (true == atbValues.get(index).toString().equals("2"))
					Delivery = "IconMail";
				else if (true == atbValues.get(index).toString().equals("3"))
					Delivery = "Both";
				else {
					String mess = "V_Delivery " + atbValues.get(index).toString() + " type not handled!!";
					throw new MatrixException(mess);
				}

			}

			/* looking for Target Type */
			boolean typeIsOK = (atbNames.get(index).toString().indexOf("V_TargetType") >= 0) ? true : false;
			if (true == typeIsOK) {
				targetType = atbValues.get(index).toString();
			}

		}
		
		// récupérer le nom M1 du type à partir de l'uuid PLM
		plmtype = dico.getTypeByUuid(targetType);
		// The V_TargetType value is looked up as a dictionary type uuid; a type with no mapping
		// throws a RuntimeException.
		mapping = MappingManager.getMappingManager(dico).getEntityMapping(plmtype);
		if (mapping == null) {
			StringBuffer buf = new StringBuffer("The Entity named ");
			buf.append(plmtype.getName());
			buf.append(" is not mapped in Matrix Database !!!!");
			throw new RuntimeException(buf.toString());
		}

		/* Test the kind of mapping */
		switch (mapping.getPattern()) {
		// Only class (0) and relationship (2) mappings can be subscribed here. The M1 type or
		// relationship name is the target for type-level subscriptions.
		case 0: // VPLM class
			Mapping_VPLM_CLASS vplmclassmap = (Mapping_VPLM_CLASS) mapping;
			MatrixObjectName = vplmclassmap.getM1Type().getName();
			mappingKind = "VPLM_CLASS";
			break;
		case 2: // relationship
			Mapping_VPLM_REL relationshipmap = (Mapping_VPLM_REL) mapping;
			MatrixObjectName = relationshipmap.getM1Relationship().getName();
			mappingKind = "VPLM_REL";
			break;
		default:
			MatrixException me = new MatrixException("PLMPubSubSave:analyseInputParams Invalid mapping type.");
			me.printStackTrace();
			throw me;
		}
		
		// When both target ids equal this fixed value, the subscription is on the M1 type name.
		// Otherwise the physical id is resolved to one object or relationship instance.
		if (true == targetPId.equalsIgnoreCase("00000000000000000000000000000000")
				&& true == targetLId.equalsIgnoreCase("00000000000000000000000000000000")) { // => Subscription on Type
			if (mappingKind.equals("VPLM_CLASS")) {
				operand = "exec program emxSubscriptionUtilBase -method subscribeOnType ";
				notificationType = defineNotificationType(ctx, MatrixObjectName, eventName, "OnType");
			} else if (mappingKind.equals("VPLM_REL")) {
				// Relationship subscriptions clear the out event name, so create issues no
				// ChangeName or MajorRevision follow-up for them.
				eventIn[0] = "" ;
				BoolOnRel = "true";
				operand = "exec program emxSubscriptionUtilBase -method createRelationshipSubscription ";
				notificationType = defineNotificationType(ctx, MatrixObjectName, eventName, "OnRelationship");
			}
		} else {
			if (mappingKind.equals("VPLM_CLASS")) {
				operand = "exec program emxSubscriptionUtilBase -method subscribeOnObject ";
				// An empty result means the physical id has no M1 object; foundObject is cleared
				// and the method returns objectNotFound further down.
				MatrixObjectId = PLMPubSubUtils.getM1idFromPHYSICALID(ctx, targetPId); // Get Object Id value
				if (MatrixObjectId.length() > 0) {
					// Existing subscriptions are read with the OnType query even for a single
					// object, with the M1 object id as the target.
					notificationType = defineNotificationType(ctx, MatrixObjectId, eventName, "OnType");
				} else {
					foundObject = 0;
				}
			} else if (mappingKind.equals("VPLM_REL")) {
				eventIn[0] = "" ;
				BoolOnRel = "false";
				operand = "exec program emxSubscriptionUtilBase -method createRelationshipSubscription ";
				// Get Instance Id value (relationship)
				MatrixObjectId = PLMPubSubUtils.getM1idFromPHYSICALIDInstance(ctx, targetPId);
				if (MatrixObjectId.length() > 0) {
					notificationType = defineNotificationType(ctx, MatrixObjectId, eventName, "OnRelationship");
				} else {
					foundObject = 0;
				}
			}

		}

		if (0 == foundObject) {
			return "objectNotFound";// in this case PLMPubSubSave will return
									// without error
		}
		// rule : DELIVERY Matrix < DELIVERY PLM => BOTH
		// if true == Delivery.equalsIgnoreCase(notificationType) =>
		// notificationType + DELIVERY OK
		// if true == BOTH.equalsIgnoreCase(notificationType) => no matter what
		// the PLM delivery is
		// (if not already subscribed => notificationType = PLM Delivery)
		// if Matrix notification and PLM delivery differ => BOTH
		StringBuffer sbtest = new StringBuffer();
		// Command layout: operand, quoted target, optional quoted flag, quoted event, quoted
		// delivery, then " ;". Example for a type T, event Create, delivery Email and no earlier
		// subscription: exec program emxSubscriptionUtilBase -method subscribeOnType  "T" "Create"
		// "Email" ;.
		sbtest.append(operand);
		sbtest.append(" \"");
		// A resolved object or instance id takes precedence; the type name is used only when no id
		// was looked up, that is, for type-level subscriptions.
		if (MatrixObjectId.length() <= 0)
			sbtest.append(MatrixObjectName);
		else
			sbtest.append(MatrixObjectId);
		sbtest.append("\" ");
		// compareToIgnoreCase accepts only true or false, so the NONE default adds no argument.
		// Relationship example: ... createRelationshipSubscription  "id"  "false" "Delete" "Both"
		// ;.
		if ((0 == BoolOnRel.compareToIgnoreCase("TRUE")) || (0 == BoolOnRel.compareToIgnoreCase("FALSE"))) {
			sbtest.append(" \"");
			sbtest.append(BoolOnRel);
			sbtest.append("\" ");
		}
		sbtest.append("\"");
		sbtest.append(eventName);
		sbtest.append("\" \"");
		// Merges the existing delivery with the requested one. Both stays Both, unknown takes the
		// requested Delivery, a different existing type becomes Both, and an equal one keeps
		// Delivery. Example: existing Email plus requested IconMail gives Both. Without a
		// V_Delivery attribute, Delivery is empty and an existing Email also gives Both.
		if (true == notificationType.equalsIgnoreCase("Both")) {
			sbtest.append("Both");
		} else if (true == notificationType.equalsIgnoreCase("unknown")) {
			sbtest.append(Delivery); // Delivery => PLM notification
										// (=> PLM Delivery)
		} else if (false == notificationType.equalsIgnoreCase(Delivery)) {
			sbtest.append("Both");
		} else {
			sbtest.append(Delivery);
		}

		sbtest.append("\" ;");

		analysedString = sbtest.toString();
		return analysedString;
	}

	/* Return the eventName from table */
	private static String getEventName(String eventUuid) {
		// Compares the uuid, ignoring case, with fixed 31-character keys, starting at its second
		// character. The first character is ignored, and a string shorter than 32 characters
		// matches nothing. Three keys map to Revision. Returns an empty string when none match,
		// which callers test as length 0. A null uuid throws NullPointerException.
		String result = "";
		String eventName = "";
		if (true == eventUuid.regionMatches(true, 1, "27db0e1bc3b0000020a100536000110", 0, 0x1f)) {
			eventName = "Create";
			result = eventName;
		} else if (true == eventUuid.regionMatches(true, 1, "27db0e1bc3b0000020a100536000210", 0,
				0x1f)) {
			eventName = "Modify";
			result = eventName;
		} else if (true == eventUuid.regionMatches(true, 1, "27db0e1bc3b0000020a100536000310", 0,
				0x1f)) {
			eventName = "Delete";
			result = eventName;
		} else if (true == eventUuid.regionMatches(true, 1, "27db0e1bc3b0000020a100536001010", 0,
				0x1f)) {
			eventName = "Promote";
			result = eventName;
		} else if (true == eventUuid.regionMatches(true, 1, "f97c66279f200000280030d7b000000", 0,
				0x1f)) {
			eventName = "ChangeOwner";
			result = eventName;
		} else if (true == eventUuid.regionMatches(true, 1, "27db0e1bc3b0000020a100536000610", 0,
				0x1f)) {
			eventName = "Revision";
			result = eventName;
		}

		else if (true == eventUuid.regionMatches(true, 1, "27db0e1bc3b0000020a100536000611",
				0, 0x1f)) {
			eventName = "Revision";
			result = eventName;
		} else if (true == eventUuid.regionMatches(true, 1, "27db0e1bc3b0000020a100536000612",
				0, 0x1f)) {
			eventName = "Revision";
			result = eventName;
		}

		else if (true == eventUuid.regionMatches(true, 1, "27db0e1bc3b0000020a100536000410", 0, 0x1f)) {
			eventName = "Lock";
			result = eventName;
		} else if (true == eventUuid.regionMatches(true, 1, "27db0e1bc3b0000020a100536000510", 0,
				0x1f)) {
			eventName = "Unlock";
			result = eventName;
		} else
			result = "";
		return result;
	}

	/* Run the ModelerBase MQL command */
	private void runPubSubMQLCommand(Context ctx, String command) throws MatrixException {

		// Opens an MQL session on the context, runs the command and closes the session in finally.
		// A false result is only logged to stderr and does not stop create. A MatrixException is
		// printed and rethrown, and the session is still closed.
		MQLCommand mql = new MQLCommand();
		boolean result = false;
		mql.open(ctx);
		try {
			result = mql.executeCommand(ctx, command);
			if (false == result) {
				System.err.println("runPubSubMQLCommand: " + command + " did not succeed!!");
			}
		} catch (MatrixException e) {
			e.printStackTrace();
			throw e;
		} finally {
			mql.close(ctx);
		}

	}

	/* Test if the notification type can be overloaded */
	private String defineNotificationType(Context ctx, String targetIn, String eventIn, String checkTypeIn)
			throws MatrixException {
		// Reads the user's existing subscriptions for the target through one of three
		// emxSubscriptionUtil queries, chosen by checkTypeIn. Returns the notification type
		// already set for eventIn, "Both", or "unknown" when there is none.
		String user = ctx.getUser();
		String notificationType = "";
		int i;
		StringList eventList = null;
		String[] printArgs = new String[0];

		if (checkTypeIn.equals("OnType")) {
			eventList = (StringList) JPO.invoke(ctx, "emxSubscriptionUtil", printArgs,
					"getSubscribedEventsAndNotificationTypes", new String[] { targetIn, user },
					StringList.class);
		} else if (checkTypeIn.equals("OnInterface")) {
			eventList = (StringList) JPO.invoke(ctx, "emxSubscriptionUtil", printArgs,
					"getSubscribedEventsAndNotificationTypesOnInterface",
					new String[] { targetIn, user }, StringList.class);
		} else if (checkTypeIn.equals("OnRelationship")) {
			eventList = (StringList) JPO.invoke(ctx, "emxSubscriptionUtil", printArgs,
					"getSubscribedEventsAndNotificationTypesOnRelationship",
					new String[] { targetIn, user }, StringList.class);
		} else {
			// Any check type other than the three handled ones throws.
			MatrixException me = new MatrixException(
					"PLMPubSubSave:defineNotificationType Subscribtion is not on TYPE or INSTANCE.");
			me.printStackTrace();
			throw me;
		}
		StringBuffer changedName = new StringBuffer();
		String buff = "";
		int n = 0;

		// A null reply or no subscriptions at all means there is nothing to merge with.
		if ((null == eventList) || (0 == eventList.size()))
			return "unknown";

		/* PLM subscription for this type */
		// each entry is "event|notificationtype", optionally preceded by another field
		for (int index = 0; index < eventList.size(); index++) {
			String pair = (String) eventList.get(index).toString();
			StringTokenizer pairTokens = new StringTokenizer(pair, "|");
			// Three-field entries drop the first field, two-field entries are event|type, and
			// entries with any other count are skipped. The first entry whose event matches
			// eventIn, ignoring case, ends the loop; if its type is Both, the method returns Both
			// at once.
			if (pairTokens.countTokens() == 3) {
				pairTokens.nextToken(); // skip the first element
				String eventNameFromList = pairTokens.nextToken();
				notificationType = pairTokens.nextToken();
				if (true == eventNameFromList.equalsIgnoreCase(eventIn)) {
					if (true == notificationType.equalsIgnoreCase("Both"))
						return "Both";
					else {
						changedName.append(eventNameFromList);
						break;
					}
				}
			} else if (pairTokens.countTokens() == 2) {
				String eventNameFromList = pairTokens.nextToken();
				notificationType = pairTokens.nextToken();
				if (eventNameFromList.equalsIgnoreCase(eventIn)) {
					if (true == notificationType.equalsIgnoreCase("Both"))
						return "Both";
					else {
						changedName.append(eventNameFromList);
						break;
					}
				}
			}
		}// end for loop
		// count the number of event name occurrences within the matched names

		buff = changedName.toString();
		// calling indexOf() in loop
		i = 0;
		// Counts case-sensitive occurrences of eventIn in the matched name. Example: eventIn
		// Modify and entry Modify|Email give n = 1, so Email is returned. An entry modify|Email
		// differs in case, so n = 0 and the result is unknown. With no match n = 0, so the
		// notificationType left from the last entry is not returned.
		while ((i = buff.indexOf(eventIn, i)) >= 0) {
			n++;
			i++;
		}

		// several occurrences => Both
		if (n > 1)
			return "Both";
		else if (n == 1)
			return notificationType; // NotificationType already exists
		else
			return "unknown";
	}

	/**
	 * Deletes an object subscription, then repeats with ChangeName for Modify or MajorRevision for
	 * Revision, matching the extra subscriptions made in create. The arguments are target, event
	 * and notification type. Any JPO failure is printed and rethrown, so a failed first call skips
	 * the second.
	 */
	private void launchDeleteSubscriptionOnObject(Context ctx, String targetIn, String eventIn,
			String notificationTypeIn) throws MatrixException {
		String[] printargs = {};
		String command = "deleteSubscriptionOnObject";
		String[] args = { targetIn, eventIn, notificationTypeIn };
		String eventName = "";

		try {
			JPO.invoke(ctx, "emxSubscriptionUtil", printargs, command, args);
		} catch (MatrixException e) {
			e.printStackTrace();
			throw e;
		}
		if (eventIn.equalsIgnoreCase("Modify")) {
			eventName = "ChangeName";
			command = "deleteSubscriptionOnObject";
			String[] newargs = { targetIn, eventName, notificationTypeIn };
			try {
				JPO.invoke(ctx, "emxSubscriptionUtil", printargs, command, newargs);
			} catch (MatrixException e) {
				e.printStackTrace();
				throw e;
			}
		} else if (eventIn.equalsIgnoreCase("Revision")) {
			eventName = "MajorRevision";
			command = "deleteSubscriptionOnObject";
			String[] newargs = { targetIn, eventName, notificationTypeIn };

			try {
				JPO.invoke(ctx, "emxSubscriptionUtil", printargs, command, newargs);
			} catch (MatrixException e) {
				e.printStackTrace();
				throw e;
			}
		}

	}

	/**
	 * Same pattern as the object delete, using deleteSubscriptionOnType with the M1 type name as
	 * the target.
	 */
	private void launchDeleteSubscriptionOnType(Context ctx, String targetIn, String eventIn, String notificationTypeIn)
			throws MatrixException {
		String[] printargs = {};
		String command = "deleteSubscriptionOnType";
		String[] args = { targetIn, eventIn, notificationTypeIn };
		String eventName = "";

		try {
			JPO.invoke(ctx, "emxSubscriptionUtil", printargs, command, args);
		} catch (MatrixException e) {
			e.printStackTrace();
			throw e;
		}
		if (eventIn.equalsIgnoreCase("Modify")) {
			eventName = "ChangeName";
			command = "deleteSubscriptionOnType";
			String[] newargs = { targetIn, eventName, notificationTypeIn };
			try {
				JPO.invoke(ctx, "emxSubscriptionUtil", printargs, command, newargs);
			} catch (MatrixException e) {
				e.printStackTrace();
				throw e;
			}
		} else if (eventIn.equalsIgnoreCase("Revision")) {
			eventName = "MajorRevision";
			command = "deleteSubscriptionOnType";
			String[] newargs = { targetIn, eventName, notificationTypeIn };
			try {
				JPO.invoke(ctx, "emxSubscriptionUtil", printargs, command, newargs);
			} catch (MatrixException e) {
				e.printStackTrace();
				throw e;
			}
		}

	}

	/**
	 * Relationship delete with the arguments target, flag, event and notification type; only
	 * Modify gets a ChangeName follow-up, and Revision gets none.
	 */
	private void launchDeleteSubscriptionOnObjectRelationship(Context ctx, String targetIn, String booleanVal,
			String eventIn, String notificationTypeIn) throws MatrixException {
		String[] printargs = {};
		String command = "deleteRelationshipSubscription";
		String[] args = { targetIn, booleanVal, eventIn, notificationTypeIn };
		String eventName = "";

		try {
			JPO.invoke(ctx, "emxSubscriptionUtil", printargs, command, args);
		} catch (MatrixException e) {
			e.printStackTrace();
			throw e;
		}
		if (eventIn.equalsIgnoreCase("Modify")) {
			eventName = "ChangeName";
			command = "deleteRelationshipSubscription";
			String[] newargs = { targetIn, booleanVal, eventName, notificationTypeIn };
			try {
				JPO.invoke(ctx, "emxSubscriptionUtil", printargs, command, newargs);
			} catch (MatrixException e) {
				e.printStackTrace();
				throw e;
			}
		}

	}

	/**
	 * Same calls as the object relationship delete; delete passes the M1 relationship name with
	 * the flag "true" here.
	 */
	private void launchDeleteSubscriptionOnTypeRelationship(Context ctx, String targetIn, String booleanVal,
			String eventIn, String notificationTypeIn) throws MatrixException {
		String[] printargs = {};
		String command = "deleteRelationshipSubscription";
		String[] args = { targetIn, booleanVal, eventIn, notificationTypeIn };
		String eventName = "";

		try {
			JPO.invoke(ctx, "emxSubscriptionUtil", printargs, command, args);
		} catch (MatrixException e) {
			e.printStackTrace();
			throw e;
		}
		if (eventIn.equalsIgnoreCase("Modify")) {
			eventName = "ChangeName";
			command = "deleteRelationshipSubscription";
			String[] newargs = { targetIn, booleanVal, eventName, notificationTypeIn };
			try {
				JPO.invoke(ctx, "emxSubscriptionUtil", printargs, command, newargs);
			} catch (MatrixException e) {
				e.printStackTrace();
				throw e;
			}
		}

	}

	/**
	 * Deletes on one interface instance, given its M1 id; Modify also removes ChangeName.
	 */
	private void launchDeleteSubscriptionOnObjectInstance(Context ctx, String targetIn, String eventIn,
			String notificationTypeIn) throws MatrixException {
		String[] printargs = {};
		String command = "deleteSubscriptionOnInterfaceInstance";
		String[] args = { targetIn, eventIn, notificationTypeIn };
		String eventName = "";

		try {
			JPO.invoke(ctx, "emxSubscriptionUtil", printargs, command, args);
		} catch (MatrixException e) {
			e.printStackTrace();
			throw e;
		}
		if (eventIn.equalsIgnoreCase("Modify")) {
			eventName = "ChangeName";
			command = "deleteSubscriptionOnInterfaceInstance";
			String[] newargs = { targetIn, eventName, notificationTypeIn };
			try {
				JPO.invoke(ctx, "emxSubscriptionUtil", printargs, command, newargs);
			} catch (MatrixException e) {
				e.printStackTrace();
				throw e;
			}
		}

	}

	/**
	 * Type-level interface delete through deleteSubscriptionOnInterface, with the same ChangeName
	 * follow-up for Modify.
	 */
	private void launchDeleteSubscriptionOnTypeInstance(Context ctx, String targetIn, String eventIn,
			String notificationTypeIn) throws MatrixException {
		String[] printargs = {};
		String command = "deleteSubscriptionOnInterface";
		String[] args = { targetIn, eventIn, notificationTypeIn };
		String eventName = "";

		try {
			JPO.invoke(ctx, "emxSubscriptionUtil", printargs, command, args);
		} catch (MatrixException e) {
			e.printStackTrace();
			throw e;
		}
		if (eventIn.equalsIgnoreCase("Modify")) {
			eventName = "ChangeName";
			command = "deleteSubscriptionOnInterface";
			String[] newargs = { targetIn, eventName, notificationTypeIn };
			try {
				JPO.invoke(ctx, "emxSubscriptionUtil", printargs, command, newargs);
			} catch (MatrixException e) {
				e.printStackTrace();
				throw e;
			}
		}

	}

}

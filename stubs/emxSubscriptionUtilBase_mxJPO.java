// Stand-in for the platform's subscription program (not the real product), run by the kernel as a JPO: keeps the
// users' subscriptions to events as kernel objects and gives back the notifications the store holds for a user.
// Schema it needs in the data file: type "Subscription" (policy "Subscription") with attributes "Subscriber",
// "Subscribed Target" (an object or connection id, or a type / relationship type / interface name), "Subscription Kind"
// (Object, Type, Relationship, RelationshipType, InterfaceInstance, Interface), "Event", "Notification Type" (Email,
// IconMail or Both); for notifications, type "Notification" with attributes "Recipient" and "Message" (the object's name
// is its mail number, its originated date the notification's date).
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import com.calnera.apps.domain.util.MapList;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.db.MQLCommand;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class emxSubscriptionUtilBase_mxJPO {
	static final String TYPE = "Subscription";
	static final String POLICY = "Subscription";
	static final String NOTIFICATION = "Notification";

	public emxSubscriptionUtilBase_mxJPO(Context ctx, String[] args) {
	}

	/** args: object id, event, notification type. */
	public int subscribeOnObject(Context ctx, String[] args) throws MatrixException {
		return subscribe(ctx, args[0], "Object", args[1], args[2]);
	}

	/** args: type name, event, notification type. */
	public int subscribeOnType(Context ctx, String[] args) throws MatrixException {
		return subscribe(ctx, args[0], "Type", args[1], args[2]);
	}

	/** args: connection id or relationship type, "true" for the relationship type, event, notification type. */
	public int createRelationshipSubscription(Context ctx, String[] args) throws MatrixException {
		return subscribe(ctx, args[0], relKind(args[1]), args[2], args[3]);
	}

	/** args: object id or type name[, user]: "event|notification" for an object, "type|event|notification" for a type. */
	public StringList getSubscribedEventsAndNotificationTypes(Context ctx, String[] args) throws MatrixException {
		return subscribed(ctx, args, "Object", "Type");
	}

	public StringList getSubscribedEventsAndNotificationTypesOnRelationship(Context ctx, String[] args) throws MatrixException {
		return subscribed(ctx, args, "Relationship", "RelationshipType");
	}

	public StringList getSubscribedEventsAndNotificationTypesOnInterface(Context ctx, String[] args) throws MatrixException {
		return subscribed(ctx, args, "InterfaceInstance", "Interface");
	}

	/** args: target, event ("*" for all), notification type removed (Both removes the subscription). */
	public int deleteSubscriptionOnObject(Context ctx, String[] args) throws MatrixException {
		return unsubscribe(ctx, args[0], "Object", args[1], args[2]);
	}

	public int deleteSubscriptionOnType(Context ctx, String[] args) throws MatrixException {
		return unsubscribe(ctx, args[0], "Type", args[1], args[2]);
	}

	public int deleteSubscriptionOnInterfaceInstance(Context ctx, String[] args) throws MatrixException {
		return unsubscribe(ctx, args[0], "InterfaceInstance", args[1], args[2]);
	}

	public int deleteSubscriptionOnInterface(Context ctx, String[] args) throws MatrixException {
		return unsubscribe(ctx, args[0], "Interface", args[1], args[2]);
	}

	/** args: target, "true" for the relationship type, event, notification type. */
	public int deleteRelationshipSubscription(Context ctx, String[] args) throws MatrixException {
		return unsubscribe(ctx, args[0], relKind(args[1]), args[2], args[3]);
	}

	/**
	 * args: object pattern, type pattern (both "*": every object), first day, last day (MM/dd/yyyy), past only. The
	 * session user's notifications dated within those days: maps with "Message", "Date" (the kernel's date) and
	 * "MailNumber" (Long). The only caller asks for every object ("*", "*") and not past only: the patterns and the
	 * past-only flag select nothing more here.
	 */
	public MapList getObjectNotifications(Context ctx, String[] args) throws MatrixException {
		SimpleDateFormat day = new SimpleDateFormat("MM/dd/yyyy");
		Date from;
		Date to;
		try {
			from = day.parse(args[2]);
			to = new Date(day.parse(args[3]).getTime() + 24L * 3600 * 1000);
		} catch (ParseException e) {
			throw new MatrixException("Invalid date: " + e.getMessage());
		}
		MapList out = new MapList();
		for (String[] n : rows(ctx, NOTIFICATION, "attribute[Recipient]", "originated", "attribute[Message]")) {
			if (!n[3].equals(ctx.getUser())) {
				continue;
			}
			Date when = kernelDate(ctx, n[4]);
			if (when == null || when.before(from) || !when.before(to)) {
				continue;
			}
			HashMap<String, Object> m = new HashMap<>();
			m.put("Message", n[5]);
			m.put("Date", n[4]);
			m.put("MailNumber", Long.valueOf(n[1]));
			out.add(m);
		}
		return out;
	}

	private static Date kernelDate(Context ctx, String value) {
		try {
			return new SimpleDateFormat(KernelStore.DATE_FORMAT, Locale.US).parse(value);
		} catch (ParseException e) {
			return null;
		}
	}

	private static String relKind(String onType) {
		return "true".equalsIgnoreCase(onType) ? "RelationshipType" : "Relationship";
	}

	private static String user(Context ctx, String[] args, int i) {
		return args.length > i && args[i] != null && !args[i].isEmpty() ? args[i] : ctx.getUser();
	}

	/** Sets the notification type of the session user's subscription to an event of a target, adding it when new. */
	private int subscribe(Context ctx, String target, String kind, String event, String notification) throws MatrixException {
		if (!"Email".equals(notification) && !"IconMail".equals(notification) && !"Both".equals(notification)) {
			throw new MatrixException("Invalid notification type '" + notification + "'");
		}
		for (String[] s : subscriptions(ctx, ctx.getUser(), target, kind)) {
			if (s[6].equals(event)) {
				mql(ctx, "mod bus $1 $2 $3", s[0], "Notification Type", notification);
				return 0;
			}
		}
		mql(ctx, "add bus $1 $2 $3 vault $4 policy $5 Subscriber $6 \"Subscribed Target\" $7 \"Subscription Kind\" $8 Event $9 \"Notification Type\" $10",
				TYPE, matrix.util.UUID.getNewUUIDHEXString(), "-", vault(ctx), POLICY, ctx.getUser(), target, kind, event, notification);
		return 0;
	}

	/** Takes a notification type off the session user's subscriptions of a target (event "*": every event). */
	private int unsubscribe(Context ctx, String target, String kind, String event, String notification) throws MatrixException {
		for (String[] s : subscriptions(ctx, ctx.getUser(), target, kind)) {
			if (!"*".equals(event) && !s[6].equals(event)) {
				continue;
			}
			String left = s[7];
			if ("Both".equals(notification) || left.equals(notification)) {
				left = "";
			} else if ("Both".equals(left)) {
				left = "Email".equals(notification) ? "IconMail" : "IconMail".equals(notification) ? "Email" : left;
			}
			if (left.isEmpty()) {
				mql(ctx, "del bus $1", s[0]);
			} else if (!left.equals(s[7])) {
				mql(ctx, "mod bus $1 $2 $3", s[0], "Notification Type", left);
			}
		}
		return 0;
	}

	private StringList subscribed(Context ctx, String[] args, String instanceKind, String typeKind) throws MatrixException {
		StringList out = new StringList();
		for (String[] s : subscriptions(ctx, user(ctx, args, 1), args[0], null)) {
			if (s[5].equals(instanceKind)) {
				out.add(s[6] + "|" + s[7]);
			} else if (s[5].equals(typeKind)) {
				out.add(args[0] + "|" + s[6] + "|" + s[7]);
			}
		}
		return out;
	}

	/** Rows id, null, null, null, target, kind, event, notification (the places of the query rows) of a user's subscriptions on a target. */
	private static List<String[]> subscriptions(Context ctx, String user, String target, String kind) throws MatrixException {
		List<String[]> out = new ArrayList<>();
		for (String[] r : rows(ctx, TYPE, "attribute[Subscriber]", "attribute[Subscribed Target]", "attribute[Subscription Kind]",
				"attribute[Event]", "attribute[Notification Type]")) {
			if (r[3].equals(user) && r[4].equals(target) && (kind == null || r[5].equals(kind))) {
				out.add(new String[] { r[0], null, null, null, r[4], r[5], r[6], r[7] });
			}
		}
		return out;
	}

	/** The objects of a type: id, name, revision, then the selects. */
	private static List<String[]> rows(Context ctx, String type, String... selects) throws MatrixException {
		Query q = new Query();
		q.setBusinessObjectType(type);
		StringList sl = new StringList();
		sl.add("id");
		sl.add("name");
		sl.add("revision");
		for (String sel : selects) {
			sl.add(sel);
		}
		List<String[]> out = new ArrayList<>();
		QueryIterator it = q.getIterator(ctx, sl, (short) 0);
		try {
			while (it.hasNext()) {
				BusinessObjectWithSelect b = it.next();
				String[] r = new String[sl.size()];
				for (int i = 0; i < r.length; i++) {
					String v = b.getSelectData(sl.get(i));
					r[i] = v == null ? "" : v;
				}
				out.add(r);
			}
		} finally {
			it.close();
		}
		return out;
	}

	private static String vault(Context ctx) throws MatrixException {
		if (ctx.getVault() != null && ctx.getVault().getName() != null && !ctx.getVault().getName().isEmpty()) {
			return ctx.getVault().getName();
		}
		return mql(ctx, "list vault").split("\n")[0].trim();
	}

	static String mql(Context ctx, String command, String... args) throws MatrixException {
		MQLCommand mql = new MQLCommand();
		if (!mql.executeCommand(ctx, command, args)) {
			throw new MatrixException(mql.getError().trim());
		}
		return mql.getResult();
	}
}

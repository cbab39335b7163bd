// Stand-in for the PLM kernel server (not the real product): the in-memory database behind the matrix.db client API.
// It holds business objects, relationships, paths and the schema, loads them from a data file of plain MQL lines
// and writes the committed state back in that form on commit.
package matrix.db;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import matrix.util.MatrixException;

public final class KernelStore {

	/** Stores opened in this process, one a data file. */
	private static final Map<String, KernelStore> OPEN = new HashMap<>();

	/** Date format of originated / modified and of timestamp attributes. */
	public static final String DATE_FORMAT = "M/d/yyyy h:mm:ss a";

	public static String formatDate(Date d) {
		return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(d);
	}

	// ------------------------------------------------------------------ schema
	public static final class AttrDef {
		public String name;
		public String type = "string";
		public String defaultValue = "";
		public boolean multiValue;
		public final List<String> ranges = new ArrayList<>();
		/** Named properties (property NAME value V). */
		public final Map<String, String> properties = new LinkedHashMap<>();
	}

	/** A business type, a relationship type or an interface. */
	public static final class TypeDef {
		public String name;
		public String parent;
		public boolean isAbstract;
		public final Set<String> attributes = new LinkedHashSet<>();
		/** relationship types: allowed end types; interfaces: the types it applies to. */
		public final Set<String> fromTypes = new LinkedHashSet<>();
		public final Set<String> toTypes = new LinkedHashSet<>();
		public final Set<String> types = new LinkedHashSet<>();
		public final Set<String> parents = new LinkedHashSet<>();
		/** Named properties (property NAME value V). */
		public final Map<String, String> properties = new LinkedHashMap<>();
		/** Triggers: "event kind" (e.g. "create check") to the program run. */
		public final Map<String, String> triggers = new LinkedHashMap<>();
		/** Other settings of the definition (compositional, composeeaccess, hidden …) by keyword. */
		public final Map<String, String> settings = new LinkedHashMap<>();
	}

	/**
	 * Any other administration object (uniquekey, command, form, menu, person, role, group, store, site …): a kind,
	 * a name, settings by keyword, properties, the types it applies to and its fields (each with its settings).
	 */
	public static final class AdminDef {
		public String kind;
		public String name;
		public final Map<String, String> settings = new LinkedHashMap<>();
		public final Map<String, String> properties = new LinkedHashMap<>();
		public final Set<String> types = new LinkedHashSet<>();
		public final Map<String, Map<String, String>> fields = new LinkedHashMap<>();
		/** Members of a package: "KIND NAME" (e.g. "program P"). */
		public final List<String> members = new ArrayList<>();
	}

	public static final class PolicyDef {
		public String name;
		public final Set<String> types = new LinkedHashSet<>();
		public final List<String> states = new ArrayList<>();
		public String sequence = "";
		public String minorSequence = "";
		public String delimiter = "";
		public String store = "";
		/** Named properties (property NAME value V). */
		public final Map<String, String> properties = new LinkedHashMap<>();
	}

	public static final class VaultDef {
		public String name;
		public String iface = "";
		/** Named properties (property NAME value V). */
		public final Map<String, String> properties = new LinkedHashMap<>();
	}

	public static final class ProgramDef {
		public String name;
		public String code = "";
		public boolean isJava = true;
		/** Named properties (property NAME value V). */
		public final Map<String, String> properties = new LinkedHashMap<>();
	}

	// ------------------------------------------------------------------ data
	/** Basic data shared by business objects, relationships and paths. */
	public abstract static class Item implements Cloneable {
		public String id;
		public String physicalid;
		public String type;
		public String originated;
		public String modified;
		public LinkedHashMap<String, String> attrs = new LinkedHashMap<>();
		public LinkedHashSet<String> interfaces = new LinkedHashSet<>();
		/** Logical and major ids: shared by the versions of an object; empty means the physical id. */
		public String logicalid = "";
		public String majorid = "";
		public String owner = "";
		public String project = "";
		public String organization = "";
		public String altOwner1 = "";
		public String altOwner2 = "";
		/** Change stamp: a new value at every change. */
		public String cestamp = "";
		/** Update stamp set by the callers. */
		public String updatestamp = "";
		/** Reservation: the user holding it ("" none) and the comment. */
		public String reservedBy = "";
		public String reservedComment = "";
		/** Ownership entries: "bus|ID|for|as" or "org|project|for|as" strings, in order of addition. */
		public ArrayList<String> ownership = new ArrayList<>();
		/** History records, oldest first. */
		public ArrayList<String> history = new ArrayList<>();

		public String logicalId() {
			return logicalid == null || logicalid.isEmpty() ? physicalid : logicalid;
		}

		public String majorId() {
			return majorid == null || majorid.isEmpty() ? physicalid : majorid;
		}

		Item copy() {
			try {
				Item c = (Item) clone();
				c.attrs = new LinkedHashMap<>(attrs);
				c.interfaces = new LinkedHashSet<>(interfaces);
				c.ownership = new ArrayList<>(ownership);
				c.history = new ArrayList<>(history);
				copyInto(c);
				return c;
			} catch (CloneNotSupportedException e) {
				throw new IllegalStateException(e);
			}
		}

		void copyInto(Item c) {
		}
	}

	public static final class Bus extends Item {
		public String name;
		public String revision;
		public String vault;
		public String policy = "";
		public String current = "";
		public String description = "";
		public boolean locked;
		public String locker = "";
		/** The object this one is the next revision of ("" for a first revision). */
		public String previous = "";
		/** Major and minor revision orders (versioning of PLM objects). */
		public int majorOrder;
		public int minorOrder;
		/** Files checked in: file name (or "format/name") to its bytes, one ISO-8859-1 character each. */
		public LinkedHashMap<String, String> files = new LinkedHashMap<>();
		/** The store a file was checked in or moved to ("" or none: its policy's store). */
		public LinkedHashMap<String, String> fileStores = new LinkedHashMap<>();
		/** Access granted by other objects (inherited access): id of the granting object to the accesses given. */
		public LinkedHashMap<String, String> access = new LinkedHashMap<>();

		@Override
		void copyInto(Item c) {
			((Bus) c).files = new LinkedHashMap<>(files);
			((Bus) c).fileStores = new LinkedHashMap<>(fileStores);
			((Bus) c).access = new LinkedHashMap<>(access);
		}
	}

	public static final class Rel extends Item {
		public String from;
		public String to;
	}

	public static final class PathObj extends Item {
		/** Id of the object that owns the path. */
		public String ownerId;
		public List<String> elements = new ArrayList<>();

		@Override
		void copyInto(Item c) {
			((PathObj) c).elements = new ArrayList<>(elements);
		}
	}

	// ------------------------------------------------------------------ content
	public final String file;
	public final Map<String, AttrDef> attributes = new LinkedHashMap<>();
	public final Map<String, TypeDef> types = new LinkedHashMap<>();
	public final Map<String, TypeDef> relTypes = new LinkedHashMap<>();
	public final Map<String, TypeDef> interfaces = new LinkedHashMap<>();
	public final Map<String, PolicyDef> policies = new LinkedHashMap<>();
	public final Map<String, VaultDef> vaults = new LinkedHashMap<>();
	public final Map<String, ProgramDef> programs = new LinkedHashMap<>();
	/** The compiled Java code of the programs (JPOs whose code the store holds). */
	final KernelPrograms compiledPrograms = new KernelPrograms();
	public final Map<String, String> env = new LinkedHashMap<>();
	/** Flat tables: table name to its rows (row uuid to the row's columns, "rowuuid" included). */
	public final Map<String, Map<String, Map<String, String>>> flatTables = new LinkedHashMap<>();
	/** Named sets of ids (in memory only, not written back): select member[NAME]. */
	public final Map<String, Set<String>> sets = new java.util.concurrent.ConcurrentHashMap<>();
	/** Other administration objects by kind, then name. */
	public final Map<String, Map<String, AdminDef>> admin = new LinkedHashMap<>();
	public final Map<String, Bus> buses = new LinkedHashMap<>();
	public final Map<String, Rel> rels = new LinkedHashMap<>();
	public final Map<String, PathObj> paths = new LinkedHashMap<>();
	private final AtomicLong seq = new AtomicLong(System.nanoTime() & 0xffffffL);
	private long idSeq = 1;
	/** Physical id to id, for look-ups by physical id. */
	private final Map<String, String> pidIndex = new HashMap<>();

	/** Open transactions with their before-images (null = created in the transaction). */
	private final Map<Context, Map<String, Item>> transactions = new IdentityHashMap<>();
	/** The schema as MQL lines before the first schema change of a transaction. */
	private final Map<Context, String> schemaBefore = new IdentityHashMap<>();
	private boolean writePending;
	private boolean loading;

	private KernelStore(String file) {
		this.file = file;
	}

	/** The store of a data file, loaded on first use. */
	static KernelStore open(String url, Context ctx) throws MatrixException {
		if (url == null || url.isEmpty()) {
			throw new MatrixException("No data file given to the kernel (serverURL)");
		}
		String key = Paths.get(url).toAbsolutePath().normalize().toString();
		synchronized (OPEN) {
			KernelStore s = OPEN.get(key);
			if (s == null) {
				if (OPEN.isEmpty() && !hooked) {
					hooked = true;
					Runtime.getRuntime().addShutdownHook(new Thread(() -> {
						synchronized (OPEN) {
							settleAll();
						}
					}, "kernel-store-write"));
				}
				s = new KernelStore(key);
				s.load(ctx);
				OPEN.put(key, s);
			}
			lastOpened = key;
			return s;
		}
	}

	/** Writes back what the open stores changed outside transactions (reset, end of the process). */
	private static void settleAll() {
		for (KernelStore s : OPEN.values()) {
			try {
				s.settle();
			} catch (RuntimeException e) {
				// the data file cannot be written any more (its folder is gone): nothing to keep
			}
		}
	}

	/** The store opened last in this process, null when none is open (sessions without a data file of their own join it). */
	static KernelStore opened() {
		synchronized (OPEN) {
			return lastOpened == null ? null : OPEN.get(lastOpened);
		}
	}

	/** True while the store is the open store of its data file (reset() closes every store). */
	boolean isOpen() {
		synchronized (OPEN) {
			return OPEN.get(file) == this;
		}
	}

	private static String lastOpened;
	private static boolean hooked;

	/** Forgets every loaded store, so that the next connect reads its data file again. */
	public static void reset() {
		synchronized (OPEN) {
			settleAll();
			OPEN.clear();
		}
	}

	private void load(Context ctx) throws MatrixException {
		Path p = Paths.get(file);
		if (!Files.exists(p)) {
			throw new MatrixException("Data file not found: " + file);
		}
		try {
			String text = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
			KernelMql mql = new KernelMql(this, ctx);
			loading = true;
			for (List<String> stmt : KernelMql.statements(text, new String[0])) {
				mql.run(stmt);
			}
			// every object and connection has an update stamp: those read without one get one
			List<Item> items = new ArrayList<>(buses.values());
			items.addAll(rels.values());
			for (Item it : items) {
				if (it.updatestamp.isEmpty()) {
					it.updatestamp = newUpdateStamp();
				}
			}
		} catch (IOException e) {
			throw new MatrixException(e.getMessage());
		} finally {
			loading = false;
			writePending = false;
		}
	}

	// ------------------------------------------------------------------ ids
	/** A new object id, four groups of digits as the kernel's ids ("1.2.3.4"), unused in the store. */
	public synchronized String newId() {
		String id;
		do {
			long n = idSeq++;
			id = (1000 + Math.abs(file.hashCode()) % 9000) + "." + (1 + (n / 1000000000L) % 99999) + "."
					+ (n / 10000) % 100000 + "." + n % 10000;
		} while (itemById(id) != null);
		return id;
	}

	public String newPhysicalId() {
		long n = seq.incrementAndGet();
		return String.format("%016X%016X", Math.abs(file.hashCode()) * 0x9E3779B1L, n).substring(0, 32);
	}

	// ------------------------------------------------------------------ look-ups
	public synchronized Bus bus(String id) {
		Item i = item(id);
		return i instanceof Bus ? (Bus) i : null;
	}

	public synchronized Bus bus(String type, String name, String rev) {
		for (Bus b : buses.values()) {
			if (b.type.equals(type) && b.name.equals(name) && b.revision.equals(rev)) {
				return b;
			}
		}
		return null;
	}

	public synchronized Rel rel(String id) {
		Item i = item(id);
		return i instanceof Rel ? (Rel) i : null;
	}

	public synchronized PathObj path(String id) {
		Item i = item(id);
		return i instanceof PathObj ? (PathObj) i : null;
	}

	/** The item of an id or of a physical id, null when there is none. */
	public synchronized Item item(String id) {
		if (id == null) {
			return null;
		}
		Item i = itemById(id);
		if (i == null) {
			String byPid = pidIndex.get(id);
			if (byPid != null) {
				i = itemById(byPid);
				if (i != null && !id.equals(i.physicalid)) {
					i = null;
				}
			}
		}
		return i;
	}

	private Item itemById(String id) {
		Item i = buses.get(id);
		if (i == null) {
			i = rels.get(id);
		}
		if (i == null) {
			i = paths.get(id);
		}
		return i;
	}

	/** The type, relationship type or interface definition of that name. */
	public TypeDef typeDef(String name) {
		TypeDef t = types.get(name);
		if (t == null) {
			t = relTypes.get(name);
		}
		if (t == null) {
			t = interfaces.get(name);
		}
		return t;
	}

	/** True when type is kindOf or derives from it (business, relationship types or interfaces). */
	public boolean isKindOf(String type, String kindOf) {
		Set<String> seen = new LinkedHashSet<>();
		List<String> todo = new ArrayList<>();
		todo.add(type);
		while (!todo.isEmpty()) {
			String t = todo.remove(0);
			if (t == null || !seen.add(t)) {
				continue;
			}
			if (t.equals(kindOf)) {
				return true;
			}
			TypeDef d = typeDef(t);
			if (d != null) {
				todo.add(d.parent);
				todo.addAll(d.parents);
			}
		}
		return false;
	}

	/** The type and its ancestors, nearest first. */
	public List<String> ancestors(String type) {
		List<String> out = new ArrayList<>();
		String t = type;
		while (t != null && !out.contains(t)) {
			out.add(t);
			TypeDef d = typeDef(t);
			t = d == null ? null : d.parent;
		}
		return out;
	}

	/** The direct and indirect sub types of a type (business or relationship), itself included. */
	public List<String> subTypes(String type) {
		List<String> out = new ArrayList<>();
		Map<String, TypeDef> all = relTypes.containsKey(type) ? relTypes : interfaces.containsKey(type) ? interfaces : types;
		for (String t : all.keySet()) {
			if (isKindOf(t, type)) {
				out.add(t);
			}
		}
		return out;
	}

	/** Attributes of a type: its own, its ancestors' and its interfaces'. */
	public List<String> typeAttributes(String type) {
		List<String> out = new ArrayList<>();
		for (String t : ancestors(type)) {
			TypeDef d = typeDef(t);
			if (d != null) {
				for (String a : d.attributes) {
					if (!out.contains(a)) {
						out.add(a);
					}
				}
			}
		}
		return out;
	}

	/** Attributes an item carries: its type's, then its interfaces', then any extra set on it. */
	public List<String> itemAttributes(Item it) {
		List<String> out = typeAttributes(it.type);
		for (String i : it.interfaces) {
			for (String a : typeAttributes(i)) {
				if (!out.contains(a)) {
					out.add(a);
				}
			}
		}
		for (String a : it.attrs.keySet()) {
			if (!out.contains(a)) {
				out.add(a);
			}
		}
		return out;
	}

	/**
	 * Value of an attribute of an item, its default when unset, null when the item has no such attribute; a real one
	 * in the kernel's plain number form, however it was loaded or set.
	 */
	public String attributeValue(Item it, String attr) {
		String v = it.attrs.get(attr);
		AttrDef d = attributes.get(attr);
		if (v == null && itemAttributes(it).contains(attr)) {
			v = d == null ? "" : d.defaultValue;
		}
		return v != null && d != null && "real".equals(d.type) ? plainReal(v) : v;
	}

	/** A real value in the kernel's plain number form (0 → 0.0, 2.50 → 2.5); a value that is no number as it is. */
	static String plainReal(String v) {
		try {
			String p = new java.math.BigDecimal(v.trim()).stripTrailingZeros().toPlainString();
			return p.contains(".") ? p : p + ".0";
		} catch (NumberFormatException e) {
			return v;
		}
	}

	public synchronized List<Rel> relsFrom(String id) {
		List<Rel> out = new ArrayList<>();
		for (Rel r : rels.values()) {
			if (id.equals(r.from)) {
				out.add(r);
			}
		}
		return out;
	}

	public synchronized List<Rel> relsTo(String id) {
		List<Rel> out = new ArrayList<>();
		for (Rel r : rels.values()) {
			if (id.equals(r.to)) {
				out.add(r);
			}
		}
		return out;
	}

	public synchronized List<PathObj> pathsOwnedBy(String id) {
		List<PathObj> out = new ArrayList<>();
		for (PathObj p : paths.values()) {
			if (id.equals(p.ownerId)) {
				out.add(p);
			}
		}
		return out;
	}

	// ------------------------------------------------------------------ changes
	/** Records the before-image of an item in the context's transaction, then marks it modified (new change and update stamps). */
	public synchronized void touch(Context ctx, Item it) {
		touch(ctx, it, true);
	}

	/** As touch, for a change that is no change of the item's data (reserve, unreserve): the stamps are kept. */
	public synchronized void touchKeepStamps(Context ctx, Item it) {
		touch(ctx, it, false);
	}

	private void touch(Context ctx, Item it, boolean stamps) {
		refuseInReadTransaction(ctx);
		Map<String, Item> before = transactions.get(ctx == null ? null : ctx.root());
		if (before != null && !before.containsKey(it.id)) {
			before.put(it.id, it.copy());
		}
		if (stamps) {
			it.modified = formatDate(new Date());
			if (!loading) {
				stamp(ctx, it);
			}
		}
		if (before == null) {
			saveAutoCommit();
		}
	}

	/** New change and update stamps: the change stamp is the one of the context's transaction, else a new one. */
	private static void stamp(Context ctx, Item it) {
		String stamp = ctx == null ? null : ctx.getCEStamp();
		it.cestamp = stamp != null ? stamp : matrix.util.UUID.getNewUUIDHEXString();
		it.updatestamp = newUpdateStamp();
	}

	/** A new update stamp (the kernel keeps one on every object and connection, new at each change). */
	static String newUpdateStamp() {
		return matrix.util.UUID.getNewUUIDHEXString();
	}

	/** A read-only transaction (Context.start(false)) refuses every change with a MatrixException. */
	void refuseInReadTransaction(Context ctx) {
		if (!loading && ctx != null && ctx.root().isReadTransaction()) {
			KernelStore.<RuntimeException>sneaky(new MatrixException("Update is not allowed in a read-only transaction"));
		}
	}

	/** Throws a checked exception from a method that does not declare it (the API methods calling touch declare it). */
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> void sneaky(Throwable t) throws E {
		throw (E) t;
	}

	/** The business object whose name is this one word, when exactly one has it; null otherwise. */
	public synchronized Bus busByName(String name) {
		Bus found = null;
		for (Bus b : buses.values()) {
			if (b.name.equals(name)) {
				if (found != null) {
					return null;
				}
				found = b;
			}
		}
		return found;
	}

	/** The object that had this name when the context's transaction began (renamed since), null when there is none. */
	public synchronized Bus busByOldName(Context ctx, String name) {
		Map<String, Item> before = transactions.getOrDefault(ctx == null ? null : ctx.root(), Map.of());
		for (Item i : before.values()) {
			if (i instanceof Bus && ((Bus) i).name.equals(name)) {
				return bus(i.id);
			}
		}
		return null;
	}

	/** Records the schema before its first change in the context's transaction (abort returns to it). */
	public synchronized void touchSchema(Context ctx) {
		refuseInReadTransaction(ctx);
		Context root = ctx == null ? null : ctx.root();
		if (root != null && transactions.containsKey(root)) {
			schemaBefore.putIfAbsent(root, KernelMql.dumpSchema(this));
			transactions.get(root).putIfAbsent("\u0000schema", null);
		} else {
			saveAutoCommit();
		}
	}

	private long eventSeq;

	/** Records an event in the event monitors that watch it ("event businessobject|relationship delete"). */
	private void recordEvent(Context ctx, Item it, String event) {
		Map<String, AdminDef> monitors = admin.get("eventmonitor");
		if (monitors == null || it instanceof PathObj) {
			return;
		}
		String kind = it instanceof Bus ? "businessobject" : "relationship";
		for (AdminDef m : monitors.values()) {
			if (m.settings.containsKey("event " + kind + " " + event)
					|| (kind.equals("relationship") && m.settings.containsKey("event connection " + event))) {
				touchSchema(ctx);
				Map<String, String> f = new LinkedHashMap<>();
				f.put("physicalid", it.physicalid);
				f.put("type", String.valueOf(it instanceof Bus ? ObjectEventMonitor.TYPE_BUSINESSOBJECT : ObjectEventMonitor.TYPE_RELATIONSHIP));
				f.put("category", String.valueOf("delete".equals(event) ? ObjectEventMonitor.CATEGORY_DELETED : 1));
				f.put("timestamp", formatDate(new Date()));
				String key;
				do {
					key = "event" + (++eventSeq);
				} while (m.fields.containsKey(key));
				m.fields.put(key, f);
			}
		}
	}

	/** The administration object of a kind and name, null when there is none. */
	public synchronized AdminDef adminDef(String kind, String name) {
		Map<String, AdminDef> m = admin.get(kind);
		return m == null ? null : m.get(name);
	}

	/** The administration objects of a kind (created on demand). */
	public synchronized Map<String, AdminDef> admins(String kind) {
		return admin.computeIfAbsent(kind, k -> new LinkedHashMap<>());
	}

	/** The current user of a context ("" when none). */
	static String userOf(Context ctx) {
		return ctx == null || ctx.getUser() == null ? "" : ctx.getUser();
	}

	/** Adds a history record to an item: "event - user: U time: T[ detail]". */
	public synchronized void history(Context ctx, Item it, String event, String detail) {
		it.history.add(event + " - user: " + userOf(ctx) + " time: " + formatDate(new Date())
				+ (detail == null || detail.isEmpty() ? "" : " " + detail));
	}

	public synchronized Bus addBus(Context ctx, String type, String name, String rev, String vault, String policy) throws MatrixException {
		refuseInReadTransaction(ctx);
		if (bus(type, name, rev) != null) {
			throw new MatrixException("Business object '" + type + " " + name + " " + rev + "' not unique");
		}
		if (!types.containsKey(type)) {
			throw new MatrixException("Type '" + type + "' does not exist");
		}
		Bus b = new Bus();
		b.id = newId();
		b.physicalid = newPhysicalId();
		pidIndex.put(b.physicalid, b.id);
		b.type = type;
		b.name = name;
		b.revision = rev;
		b.vault = vault == null ? defaultVault() : vault;
		b.policy = policy == null ? "" : policy;
		PolicyDef p = policies.get(b.policy);
		b.current = p == null || p.states.isEmpty() ? "" : p.states.get(0);
		b.owner = ctx == null || ctx.getUser() == null ? "" : ctx.getUser();
		b.originated = b.modified = formatDate(new Date());
		buses.put(b.id, b);
		created(ctx, b);
		return b;
	}

	public synchronized Rel addRel(Context ctx, String type, String from, String to) throws MatrixException {
		refuseInReadTransaction(ctx);
		if (!relTypes.containsKey(type)) {
			throw new MatrixException("Relationship type '" + type + "' does not exist");
		}
		if (item(from) == null || item(to) == null) {
			throw new MatrixException("Connection end does not exist: " + (item(from) == null ? from : to));
		}
		Rel r = new Rel();
		r.id = newId();
		r.physicalid = newPhysicalId();
		pidIndex.put(r.physicalid, r.id);
		r.type = type;
		r.from = from;
		r.to = to;
		r.originated = r.modified = formatDate(new Date());
		rels.put(r.id, r);
		created(ctx, r);
		return r;
	}

	public synchronized PathObj addPath(Context ctx, String type, String owner, List<String> elements) {
		refuseInReadTransaction(ctx);
		PathObj p = new PathObj();
		p.id = newId();
		p.physicalid = newPhysicalId();
		pidIndex.put(p.physicalid, p.id);
		p.type = type;
		p.ownerId = owner;
		p.elements.addAll(elements);
		p.originated = p.modified = formatDate(new Date());
		paths.put(p.id, p);
		created(ctx, p);
		return p;
	}

	/** Gives a newly added item the id read from the data file. */
	synchronized void reId(Item it, String id) throws MatrixException {
		if (id.equals(it.id)) {
			return;
		}
		if (itemById(id) != null) {
			throw new MatrixException("Id '" + id + "' is already used");
		}
		Map<String, ? extends Item> m = it instanceof Bus ? buses : it instanceof Rel ? rels : paths;
		m.remove(it.id);
		for (Map<String, Item> t : transactions.values()) {
			if (t.containsKey(it.id) && t.get(it.id) == null) {
				t.remove(it.id);
				t.put(id, null);
			}
		}
		it.id = id;
		@SuppressWarnings("unchecked")
		Map<String, Item> mm = (Map<String, Item>) m;
		mm.put(id, it);
		pidIndex.put(it.physicalid, id);
	}

	/** Gives an item another physical id (data file, clone with kept ids). */
	synchronized void setPhysicalId(Item it, String pid) {
		it.physicalid = pid;
		pidIndex.put(pid, it.id);
	}

	private void created(Context ctx, Item it) {
		if (!loading) {
			stamp(ctx, it);
		}
		Map<String, Item> before = transactions.get(ctx == null ? null : ctx.root());
		if (before != null) {
			before.put(it.id, null);
		} else {
			saveAutoCommit();
		}
	}

	/** Deletes an item with the relationships and paths that hang on it. */
	public synchronized void delete(Context ctx, Item it) {
		refuseInReadTransaction(ctx);
		for (Rel r : new ArrayList<>(rels.values())) {
			if (it.id.equals(r.from) || it.id.equals(r.to)) {
				delete(ctx, r);
			}
		}
		for (PathObj p : new ArrayList<>(paths.values())) {
			if (it.id.equals(p.ownerId) || p.elements.contains(it.id)) {
				delete(ctx, p);
			}
		}
		Map<String, Item> before = transactions.get(ctx == null ? null : ctx.root());
		if (before != null && !before.containsKey(it.id)) {
			before.put(it.id, it.copy());
		}
		recordEvent(ctx, it, "delete");
		buses.remove(it.id);
		rels.remove(it.id);
		paths.remove(it.id);
		if (before == null) {
			saveAutoCommit();
		}
	}

	public String defaultVault() {
		return vaults.isEmpty() ? "" : vaults.keySet().iterator().next();
	}


	// ------------------------------------------------------------------ revisions, copies, expansion
	/** The revision that follows rev in a policy's sequence ("A,B,C", "0,1,2,..." …), or the next number / letter. */
	public String nextRevision(String policy, String rev) {
		PolicyDef p = policies.get(policy);
		String seq = p == null ? "" : p.sequence;
		if (!seq.isEmpty()) {
			List<String> parts = new ArrayList<>();
			for (String x : seq.split(",")) {
				parts.add(x.trim());
			}
			int i = parts.indexOf(rev);
			if (i >= 0 && i + 1 < parts.size() && !parts.get(i + 1).equals("...")) {
				return parts.get(i + 1);
			}
		}
		if (rev.matches("\\d+")) {
			return String.valueOf(Long.parseLong(rev) + 1);
		}
		if (rev.matches("[A-Ya-y]")) {
			return String.valueOf((char) (rev.charAt(0) + 1));
		}
		if (rev.matches(".*\\d+")) {
			int i = rev.length();
			while (i > 0 && Character.isDigit(rev.charAt(i - 1))) {
				i--;
			}
			return rev.substring(0, i) + (Long.parseLong(rev.substring(i)) + 1);
		}
		return rev + "'";
	}

	/** The n-th (0-based) value of a sequence ("A,B,C", "0,1,2,..." goes on by counting); n itself when none. */
	public static String nthInSequence(String sequence, int n) {
		if (sequence == null || sequence.isEmpty()) {
			return String.valueOf(n);
		}
		List<String> parts = new ArrayList<>();
		for (String x : sequence.split(",")) {
			parts.add(x.trim());
		}
		int dots = parts.indexOf("...");
		List<String> fixed = dots < 0 ? parts : parts.subList(0, dots);
		if (n < fixed.size()) {
			return fixed.get(n);
		}
		if (fixed.isEmpty()) {
			return String.valueOf(n);
		}
		String last = fixed.get(fixed.size() - 1);
		int more = n - fixed.size() + 1;
		if (last.matches("\\d+")) {
			return String.valueOf(Long.parseLong(last) + more);
		}
		if (last.length() == 1 && Character.isLetter(last.charAt(0))) {
			return String.valueOf((char) (last.charAt(0) + more));
		}
		return last + more;
	}

	/** The last revision of the object's revision chain. */
	public synchronized Bus lastRevision(Bus b) {
		Bus cur = b;
		Set<String> seen = new LinkedHashSet<>();
		while (seen.add(cur.id)) {
			Bus next = nextRevisionOf(cur);
			if (next == null) {
				break;
			}
			cur = next;
		}
		return cur;
	}

	/** The revision made from this one, null when there is none. */
	public synchronized Bus nextRevisionOf(Bus b) {
		for (Bus o : buses.values()) {
			if (b.id.equals(o.previous)) {
				return o;
			}
		}
		return null;
	}

	/** The revisions of an object's chain, first to last. */
	public synchronized List<Bus> revisions(Bus b) {
		Bus first = b;
		Set<String> seen = new LinkedHashSet<>();
		while (!first.previous.isEmpty() && seen.add(first.id) && bus(first.previous) != null) {
			first = bus(first.previous);
		}
		List<Bus> out = new ArrayList<>();
		Bus cur = first;
		seen.clear();
		while (cur != null && seen.add(cur.id)) {
			out.add(cur);
			cur = nextRevisionOf(cur);
		}
		return out;
	}

	/** Makes the next revision of an object: same type and name, a copy of its data, linked to it. */
	public synchronized Bus revise(Context ctx, Bus b, String rev, String vault) throws MatrixException {
		if (nextRevisionOf(b) != null) {
			throw new MatrixException("Business object '" + b.type + " " + b.name + " " + b.revision + "' is already revised");
		}
		String r = rev == null || rev.isEmpty() ? nextRevision(b.policy, b.revision) : rev;
		Bus n = copy(ctx, b, b.type, b.name, r, vault);
		n.previous = b.id;
		n.logicalid = b.logicalId();
		history(ctx, b, "revise", "revision: " + r);
		return n;
	}

	/** Copies an object under another type, name, revision (and vault): attributes, interfaces, owners, files. */
	public synchronized Bus copy(Context ctx, Bus b, String type, String name, String rev, String vault) throws MatrixException {
		Bus n = addBus(ctx, type, name, rev, vault == null || vault.isEmpty() ? b.vault : vault, b.policy);
		n.attrs.putAll(b.attrs);
		n.interfaces.addAll(b.interfaces);
		n.owner = b.owner;
		n.project = b.project;
		n.organization = b.organization;
		n.altOwner1 = b.altOwner1;
		n.altOwner2 = b.altOwner2;
		n.description = b.description;
		n.ownership.addAll(b.ownership);
		n.access.putAll(b.access);
		n.files.putAll(b.files);
		n.fileStores.putAll(b.fileStores);
		n.cestamp = matrix.util.UUID.getNewUUIDHEXString();
		return n;
	}

	/** One step of an expansion: the connection, the object at its other end, its level, and the way it was taken. */
	public static final class Expanded {
		public final int level;
		public final Rel rel;
		/** Id of the object (or connection) reached. */
		public final String other;
		/** True when the connection was taken from its from end (the reached object is its to end). */
		public final boolean forward;
		/** The step this one was reached from (null at level 1). */
		public final Expanded parent;

		Expanded(int level, Rel rel, String other, boolean forward, Expanded parent) {
			this.level = level;
			this.rel = rel;
			this.other = other;
			this.forward = forward;
			this.parent = parent;
		}
	}

	/**
	 * Expands an object (depth first): along connections it is the from end of (getFrom) and / or the to end of (getTo),
	 * whose type matches relPattern and whose other end's type matches typePattern; levels 0 = all levels. The where
	 * clauses filter the reached objects and the connections.
	 */
	public synchronized List<Expanded> expand(Context ctx, Item root, String relPattern, String typePattern, boolean getTo,
			boolean getFrom, int levels, String busWhere, String relWhere) throws MatrixException {
		KernelSelect.Where bw = KernelSelect.parseWhere(busWhere);
		KernelSelect.Where rw = KernelSelect.parseWhere(relWhere);
		List<Expanded> out = new ArrayList<>();
		Set<String> seenRels = new LinkedHashSet<>();
		expandFrom(ctx, root, null, 1, relPattern, typePattern, getTo, getFrom, levels, bw, rw, seenRels, out);
		return out;
	}

	private void expandFrom(Context ctx, Item node, Expanded parent, int level, String relPattern, String typePattern,
			boolean getTo, boolean getFrom, int levels, KernelSelect.Where bw, KernelSelect.Where rw, Set<String> seenRels,
			List<Expanded> out) {
		if (levels > 0 && level > levels) {
			return;
		}
		List<Expanded> step = new ArrayList<>();
		for (Rel r : rels.values()) {
			boolean fwd = getFrom && node.id.equals(r.from);
			boolean bwd = getTo && node.id.equals(r.to);
			if (!fwd && !bwd) {
				continue;
			}
			if (relPattern != null && !relPattern.isEmpty() && !"*".equals(relPattern) && !KernelSelect.typeMatches(this, r.type, relPattern)) {
				continue;
			}
			for (int k = 0; k < 2; k++) {
				boolean forward = k == 0;
				if ((forward && !fwd) || (!forward && !bwd)) {
					continue;
				}
				Item other = item(forward ? r.to : r.from);
				if (other == null) {
					continue;
				}
				if (typePattern != null && !typePattern.isEmpty() && !"*".equals(typePattern)
						&& !KernelSelect.typeMatches(this, other.type, typePattern)) {
					continue;
				}
				if (!rw.test(this, ctx, r) || !bw.test(this, ctx, other)) {
					continue;
				}
				step.add(new Expanded(level, r, other.id, forward, parent));
			}
		}
		for (Expanded e : step) {
			if (!seenRels.add(e.rel.id + (e.forward ? ">" : "<"))) {
				continue;
			}
			out.add(e);
			Item other = item(e.other);
			if (other != null) {
				expandFrom(ctx, other, e, level + 1, relPattern, typePattern, getTo, getFrom, levels, bw, rw, seenRels, out);
			}
		}
	}

	// ------------------------------------------------------------------ transactions
	synchronized void begin(Context root) {
		transactions.putIfAbsent(root, new LinkedHashMap<>());
	}

	synchronized boolean inTransaction(Context root) {
		return transactions.containsKey(root);
	}

	synchronized void commit(Context root) throws MatrixException {
		schemaBefore.remove(root);
		Map<String, Item> before = transactions.remove(root);
		if (before != null && !before.isEmpty()) {
			writePending = true;
		}
		flush();
	}

	synchronized void abort(Context root) throws MatrixException {
		Map<String, Item> before = transactions.remove(root);
		String schema = schemaBefore.remove(root);
		if (schema != null) {
			attributes.clear();
			types.clear();
			relTypes.clear();
			interfaces.clear();
			policies.clear();
			vaults.clear();
			programs.clear();
			env.clear();
			admin.clear();
			flatTables.clear();
			KernelMql mql = new KernelMql(this, null);
			boolean was = loading;
			loading = true;
			try {
				for (List<String> stmt : KernelMql.statements(schema, new String[0])) {
					mql.run(stmt);
				}
			} finally {
				loading = was;
			}
		}
		if (before != null) {
			before.remove("\u0000schema");
			List<Map.Entry<String, Item>> entries = new ArrayList<>(before.entrySet());
			for (int i = entries.size() - 1; i >= 0; i--) {
				String id = entries.get(i).getKey();
				Item old = entries.get(i).getValue();
				if (id.startsWith("\u0000")) {
					continue;
				}
				buses.remove(id);
				rels.remove(id);
				paths.remove(id);
				if (old != null) {
					pidIndex.put(old.physicalid, id);
				}
				if (old instanceof Bus) {
					buses.put(id, (Bus) old);
				} else if (old instanceof Rel) {
					rels.put(id, (Rel) old);
				} else if (old instanceof PathObj) {
					paths.put(id, (PathObj) old);
				}
			}
		}
		flush();
	}

	/**
	 * Writes the data file when changes made outside transactions wait for it: at the end of each MQL command, of a
	 * session, at a commit, at reset and at the end of the process.
	 */
	synchronized void settle() {
		if (loading) {
			return;
		}
		try {
			flush();
		} catch (MatrixException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A change outside transactions: written back by settle() (the change itself is made after this call). */
	private void saveAutoCommit() {
		if (!loading) {
			writePending = true;
		}
	}

	/** Writes the data file when no other transaction holds uncommitted changes. */
	private void flush() throws MatrixException {
		if (!writePending) {
			return;
		}
		for (Map<String, Item> t : transactions.values()) {
			if (!t.isEmpty()) {
				return;
			}
		}
		writePending = false;
		try {
			Files.write(Paths.get(file), KernelMql.dump(this).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new MatrixException("Cannot write data file " + file + ": " + e.getMessage());
		}
	}
}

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
	}

	public static final class PolicyDef {
		public String name;
		public final Set<String> types = new LinkedHashSet<>();
		public final List<String> states = new ArrayList<>();
		public String sequence = "";
	}

	public static final class VaultDef {
		public String name;
		public String iface = "";
	}

	public static final class ProgramDef {
		public String name;
		public String code = "";
		public boolean isJava = true;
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

		Item copy() {
			try {
				Item c = (Item) clone();
				c.attrs = new LinkedHashMap<>(attrs);
				c.interfaces = new LinkedHashSet<>(interfaces);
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
		public String owner = "";
		public String project = "";
		public String organization = "";
		public String description = "";
		public boolean locked;
		public String locker = "";
		public LinkedHashMap<String, String> files = new LinkedHashMap<>();

		@Override
		void copyInto(Item c) {
			((Bus) c).files = new LinkedHashMap<>(files);
		}
	}

	public static final class Rel extends Item {
		public String from;
		public String to;
	}

	public static final class PathObj extends Item {
		public String owner;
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
	public final Map<String, String> env = new LinkedHashMap<>();
	public final Map<String, Bus> buses = new LinkedHashMap<>();
	public final Map<String, Rel> rels = new LinkedHashMap<>();
	public final Map<String, PathObj> paths = new LinkedHashMap<>();
	private final AtomicLong seq = new AtomicLong(System.nanoTime() & 0xffffffL);

	/** Open transactions with their before-images (null = created in the transaction). */
	private final Map<Context, Map<String, Item>> transactions = new IdentityHashMap<>();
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
				s = new KernelStore(key);
				s.load(ctx);
				OPEN.put(key, s);
			}
			return s;
		}
	}

	/** Forgets every loaded store, so that the next connect reads its data file again. */
	public static void reset() {
		synchronized (OPEN) {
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
		} catch (IOException e) {
			throw new MatrixException(e.getMessage());
		} finally {
			loading = false;
			writePending = false;
		}
	}

	// ------------------------------------------------------------------ ids
	public String newPhysicalId() {
		long n = seq.incrementAndGet();
		return String.format("%016X%016X", Math.abs(file.hashCode()) * 0x9E3779B1L, n).substring(0, 32);
	}

	// ------------------------------------------------------------------ look-ups
	public synchronized Bus bus(String id) {
		return id == null ? null : buses.get(id);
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
		return id == null ? null : rels.get(id);
	}

	public synchronized PathObj path(String id) {
		return id == null ? null : paths.get(id);
	}

	public synchronized Item item(String id) {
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

	/** Value of an attribute of an item, its default when unset, null when the item has no such attribute. */
	public String attributeValue(Item it, String attr) {
		String v = it.attrs.get(attr);
		if (v != null) {
			return v;
		}
		if (itemAttributes(it).contains(attr)) {
			AttrDef d = attributes.get(attr);
			return d == null ? "" : d.defaultValue;
		}
		return null;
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
			if (id.equals(p.owner)) {
				out.add(p);
			}
		}
		return out;
	}

	// ------------------------------------------------------------------ changes
	/** Records the before-image of an item in the context's transaction, then marks it modified. */
	public synchronized void touch(Context ctx, Item it) {
		Map<String, Item> before = transactions.get(ctx == null ? null : ctx.root());
		if (before != null && !before.containsKey(it.id)) {
			before.put(it.id, it.copy());
		}
		it.modified = formatDate(new Date());
		if (before == null) {
			saveAutoCommit();
		}
	}

	public synchronized Bus addBus(Context ctx, String type, String name, String rev, String vault, String policy) throws MatrixException {
		if (bus(type, name, rev) != null) {
			throw new MatrixException("Business object '" + type + " " + name + " " + rev + "' already exists");
		}
		if (!types.containsKey(type)) {
			throw new MatrixException("Type '" + type + "' does not exist");
		}
		Bus b = new Bus();
		b.id = b.physicalid = newPhysicalId();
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
		if (!relTypes.containsKey(type)) {
			throw new MatrixException("Relationship type '" + type + "' does not exist");
		}
		if (item(from) == null || item(to) == null) {
			throw new MatrixException("Connection end does not exist: " + (item(from) == null ? from : to));
		}
		Rel r = new Rel();
		r.id = r.physicalid = newPhysicalId();
		r.type = type;
		r.from = from;
		r.to = to;
		r.originated = r.modified = formatDate(new Date());
		rels.put(r.id, r);
		created(ctx, r);
		return r;
	}

	public synchronized PathObj addPath(Context ctx, String type, String owner, List<String> elements) {
		PathObj p = new PathObj();
		p.id = p.physicalid = newPhysicalId();
		p.type = type;
		p.owner = owner;
		p.elements.addAll(elements);
		p.originated = p.modified = formatDate(new Date());
		paths.put(p.id, p);
		created(ctx, p);
		return p;
	}

	/** Gives a newly added item the identity read from the data file. */
	synchronized void reId(Item it, String id) {
		Map<String, ? extends Item> m = it instanceof Bus ? buses : it instanceof Rel ? rels : paths;
		m.remove(it.id);
		it.id = it.physicalid = id;
		@SuppressWarnings("unchecked")
		Map<String, Item> mm = (Map<String, Item>) m;
		mm.put(id, it);
	}

	private void created(Context ctx, Item it) {
		Map<String, Item> before = transactions.get(ctx == null ? null : ctx.root());
		if (before != null) {
			before.put(it.id, null);
		} else {
			saveAutoCommit();
		}
	}

	/** Deletes an item with the relationships and paths that hang on it. */
	public synchronized void delete(Context ctx, Item it) {
		for (Rel r : new ArrayList<>(rels.values())) {
			if (it.id.equals(r.from) || it.id.equals(r.to)) {
				delete(ctx, r);
			}
		}
		for (PathObj p : new ArrayList<>(paths.values())) {
			if (it.id.equals(p.owner) || p.elements.contains(it.id)) {
				delete(ctx, p);
			}
		}
		Map<String, Item> before = transactions.get(ctx == null ? null : ctx.root());
		if (before != null && !before.containsKey(it.id)) {
			before.put(it.id, it.copy());
		}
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

	// ------------------------------------------------------------------ transactions
	synchronized void begin(Context root) {
		transactions.putIfAbsent(root, new LinkedHashMap<>());
	}

	synchronized boolean inTransaction(Context root) {
		return transactions.containsKey(root);
	}

	synchronized void commit(Context root) throws MatrixException {
		Map<String, Item> before = transactions.remove(root);
		if (before != null && !before.isEmpty()) {
			writePending = true;
		}
		flush();
	}

	synchronized void abort(Context root) throws MatrixException {
		Map<String, Item> before = transactions.remove(root);
		if (before != null) {
			List<Map.Entry<String, Item>> entries = new ArrayList<>(before.entrySet());
			for (int i = entries.size() - 1; i >= 0; i--) {
				String id = entries.get(i).getKey();
				Item old = entries.get(i).getValue();
				buses.remove(id);
				rels.remove(id);
				paths.remove(id);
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

	private void saveAutoCommit() {
		writePending = true;
		if (loading) {
			return;
		}
		try {
			flush();
		} catch (MatrixException e) {
			throw new IllegalStateException(e);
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

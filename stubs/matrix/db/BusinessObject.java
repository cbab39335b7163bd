// Stand-in for the PLM kernel client API (not the real product): a business object of the kernel, named by id or by
// type, name, revision (and vault); every call reads or changes the KernelStore of the context.
package matrix.db;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Imitates a kernel business object on top of the KernelStore held by the context. A handle keeps
 * either an id or a type, name and revision. Most calls look the stored object up again through
 * resolve, which throws when nothing matches and copies the stored id, type, name, revision, vault
 * and policy back into the handle. Calls that change an object mostly call the store's touch
 * before writing, and several hold the store's lock while they check and write. An owner given by
 * setOwner(String) waits in pendingOwner until create or update writes it, and the bulk clone and
 * revise calls map "B"/"R" plus the internal id of each original to its copy, turned into physical
 * ids by byPhysicalId.
 */
public class BusinessObject extends ErrorObject<BusinessObject> {
	protected String objectId;
	protected String type;
	protected String name;
	protected String revision;
	protected String vault;
	protected String policy;
	private boolean open;
	/** Owner given before create (setOwner(String)). */
	private String pendingOwner;

	public BusinessObject(String objectId) {
		this.objectId = objectId;
	}

	public BusinessObject(String type, String name, String revision, String vault) {
		this.type = type;
		this.name = name;
		this.revision = revision;
		this.vault = vault;
	}

	/** The stored object, found by id or by type name revision. */
	KernelStore.Bus resolve(Context ctx) throws MatrixException {
		KernelStore s = ctx.kernel();
		KernelStore.Bus b = objectId != null ? s.bus(objectId) : s.bus(type, name, revision);
		if (b == null) {
			throw new MatrixException("Business object '" + (objectId != null ? objectId : type + " " + name + " " + revision)
					+ "' does not exist");
		}
		remember(b);
		return b;
	}

	void remember(KernelStore.Bus b) {
		objectId = b.id;
		type = b.type;
		name = b.name;
		revision = b.revision;
		vault = b.vault;
		policy = b.policy;
	}

	public void open(Context ctx) throws MatrixException {
		resolve(ctx);
		open = true;
	}

	public void close(Context ctx) throws MatrixException {
		open = false;
	}

	public boolean isOpen() {
		return open;
	}

	public boolean exists(Context ctx) throws MatrixException {
		KernelStore s = ctx.kernel();
		return (objectId != null ? s.bus(objectId) : s.bus(type, name, revision)) != null;
	}

	public String getObjectId() {
		return objectId;
	}

	public String getObjectId(Context ctx) throws MatrixException {
		return resolve(ctx).id;
	}

	public String getTypeName() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getRevision() {
		return revision;
	}

	public String getVault() {
		return vault;
	}

	/** Creates the object in the store; vault null keeps the one given at construction. */
	public void create(Context ctx, String policy, String vault, AttributeList attributes) throws MatrixException {
		KernelStore.Bus b = ctx.kernel().addBus(ctx, type, name, revision, vault != null ? vault : this.vault, policy);
		remember(b);
		if (pendingOwner != null) {
			b.owner = pendingOwner;
			pendingOwner = null;
		}
		if (attributes != null) {
			for (Attribute a : attributes) {
				b.attrs.put(a.getName(), a.getValue());
			}
		}
	}

	public void remove(Context ctx) throws MatrixException {
		ctx.kernel().delete(ctx, resolve(ctx));
	}

	/** Changes are written to the store as they are made; update sends what is left pending (an owner set by setOwner(String)). */
	public void update(Context ctx) throws MatrixException {
		KernelStore.Bus b = resolve(ctx);
		if (pendingOwner != null) {
			ctx.kernel().touch(ctx, b);
			b.owner = pendingOwner;
			pendingOwner = null;
		}
	}

	public String getInfo(Context ctx, String select) throws MatrixException {
		List<String> v = KernelSelect.eval(ctx.kernel(), ctx, resolve(ctx), select);
		return v.isEmpty() ? "" : v.get(0);
	}

	public BusinessObjectWithSelect select(Context ctx, StringList selects) throws MatrixException {
		return BusinessObjectWithSelect.of(ctx, resolve(ctx), selects);
	}

	// ------------------------------------------------------------------ basics
	public User getOwner(Context ctx) throws MatrixException {
		return new User(resolve(ctx).owner);
	}

	public void setOwner(Context ctx, String owner) throws MatrixException {
		KernelStore.Bus b = resolve(ctx);
		ctx.kernel().touch(ctx, b);
		b.owner = owner;
	}

	public User getProjectOwner(Context ctx) throws MatrixException {
		return new User(resolve(ctx).project);
	}

	public void setProjectOwner(Context ctx, String project) throws MatrixException {
		KernelStore.Bus b = resolve(ctx);
		ctx.kernel().touch(ctx, b);
		b.project = project;
	}

	public User getOrganizationOwner(Context ctx) throws MatrixException {
		return new User(resolve(ctx).organization);
	}

	public void setOrganizationOwner(Context ctx, String organization) throws MatrixException {
		KernelStore.Bus b = resolve(ctx);
		ctx.kernel().touch(ctx, b);
		b.organization = organization;
	}

	public void setDescription(Context ctx, String description) throws MatrixException {
		KernelStore.Bus b = resolve(ctx);
		ctx.kernel().touch(ctx, b);
		b.description = description;
	}

	// ------------------------------------------------------------------ attributes
	public AttributeList getAttributeValues(Context ctx) throws MatrixException {
		KernelStore s = ctx.kernel();
		KernelStore.Bus b = resolve(ctx);
		AttributeList l = new AttributeList();
		for (String a : s.itemAttributes(b)) {
			l.add(new Attribute(new AttributeType(a), s.attributeValue(b, a)));
		}
		return l;
	}

	public Attribute getAttributeValues(Context ctx, String attribute) throws MatrixException {
		KernelStore.Bus b = resolve(ctx);
		String v = ctx.kernel().attributeValue(b, attribute);
		if (v == null) {
			throw new MatrixException("Attribute '" + attribute + "' is not on " + b.type + " " + b.name + " " + b.revision);
		}
		return new Attribute(new AttributeType(attribute), v);
	}

	public void setAttributeValues(Context ctx, AttributeList attributes) throws MatrixException {
		KernelStore.Bus b = resolve(ctx);
		ctx.kernel().touch(ctx, b);
		for (Attribute a : attributes) {
			b.attrs.put(a.getName(), a.getValue());
		}
	}

	public void setAttributeValue(Context ctx, String attribute, String value) throws MatrixException {
		KernelStore.Bus b = resolve(ctx);
		ctx.kernel().touch(ctx, b);
		b.attrs.put(attribute, value);
	}

	// ------------------------------------------------------------------ ids, type, policy, vault
	public String getPhysicalId(Context ctx) throws MatrixException {
		return resolve(ctx).physicalid;
	}

	public BusinessType getBusinessType(Context ctx) throws MatrixException {
		KernelStore.Bus b = resolve(ctx);
		return new BusinessType(b.type, new Vault(b.vault));
	}

	/** The policy remembered when the object was last read (open / select). */
	public Policy getPolicy() {
		return new Policy(policy == null ? "" : policy);
	}

	public Policy getPolicy(Context ctx) throws MatrixException {
		return new Policy(resolve(ctx).policy);
	}

	/** Gives the object another policy: its state is kept when the new policy has it, else it takes the first state. */
	public void setPolicy(Context ctx, Policy p) throws MatrixException {
		KernelStore s = ctx.kernel();
		synchronized (s) {
			KernelStore.Bus b = resolve(ctx);
			KernelStore.PolicyDef pd = p.def(ctx);
			s.touch(ctx, b);
			b.policy = pd.name;
			if (!pd.states.contains(b.current)) {
				b.current = pd.states.isEmpty() ? "" : pd.states.get(0);
			}
			policy = b.policy;
		}
	}

	public void setVault(Context ctx, Vault v) throws MatrixException {
		KernelStore s = ctx.kernel();
		synchronized (s) {
			KernelStore.Bus b = resolve(ctx);
			v.open(ctx);
			s.touch(ctx, b);
			b.vault = v.getName();
			vault = b.vault;
		}
	}

	/** Changes type, name, revision, vault and policy at once (null or "" keeps a value); a new handle on the object changed. */
	public BusinessObject change(Context ctx, String newType, String newName, String newRev, String newVault, String newPolicy)
			throws MatrixException {
		KernelStore s = ctx.kernel();
		synchronized (s) {
			KernelStore.Bus b = resolve(ctx);
			String t = empty(newType) ? b.type : newType;
			String n = empty(newName) ? b.name : newName;
			String r = empty(newRev) ? b.revision : newRev;
			KernelStore.Bus other = s.bus(t, n, r);
			if (other != null && other != b) {
				throw new MatrixException("Business object '" + t + " " + n + " " + r + "' not unique");
			}
			if (!s.types.containsKey(t)) {
				throw new MatrixException("Type '" + t + "' does not exist");
			}
			s.touch(ctx, b);
			b.type = t;
			b.name = n;
			b.revision = r;
			if (!empty(newVault)) {
				b.vault = newVault;
			}
			if (!empty(newPolicy)) {
				b.policy = newPolicy;
			}
			remember(b);
			// a new handle on the changed object (a handle read with selects keeps its old values)
			BusinessObject changed = new BusinessObject(b.id);
			changed.remember(b);
			return changed;
		}
	}

	private static boolean empty(String v) {
		return v == null || v.isEmpty();
	}

	public String getCreated(Context ctx) throws MatrixException {
		return resolve(ctx).originated;
	}

	public String getModified(Context ctx) throws MatrixException {
		return resolve(ctx).modified;
	}

	// ------------------------------------------------------------------ owners, stamps, reservation, lock
	public void setAltOwner1(Context ctx, String v) throws MatrixException {
		KernelStore.Bus b = resolve(ctx);
		ctx.kernel().touch(ctx, b);
		b.altOwner1 = v == null ? "" : v;
	}

	public void setAltOwner2(Context ctx, String v) throws MatrixException {
		KernelStore.Bus b = resolve(ctx);
		ctx.kernel().touch(ctx, b);
		b.altOwner2 = v == null ? "" : v;
	}

	public void setUpdateStamp(Context ctx, String stamp) throws MatrixException {
		KernelStore.Bus b = resolve(ctx);
		ctx.kernel().touch(ctx, b);
		b.updatestamp = stamp == null ? "" : stamp;
	}

	/**
	 * Gives an object (or connection: by id, physical id, the name of exactly one object, or the name an object had
	 * when the transaction began) a new change stamp.
	 */
	public static void updateCEStamp(Context ctx, String id) throws MatrixException {
		KernelStore s = ctx.kernel();
		synchronized (s) {
			KernelStore.Item it = s.item(id);
			if (it == null) {
				it = s.busByName(id);
			}
			if (it == null) {
				it = s.busByOldName(ctx, id);
			}
			if (it == null) {
				throw new MatrixException("Object '" + id + "' does not exist");
			}
			s.touch(ctx, it);
		}
	}

	/** True when the object's change stamp is the one given. */
	public static boolean checkCEStamp(Context ctx, String id, String stamp) throws MatrixException {
		KernelStore.Item it = ctx.kernel().item(id);
		if (it == null) {
			throw new MatrixException("Object '" + id + "' does not exist");
		}
		return it.cestamp.equals(stamp == null ? "" : stamp);
	}

	/** The ids whose change stamp differs from the one given with it, or that name no object (listed, not thrown). */
	public static String[] checkCEStamp(Context ctx, String[] ids, String[] stamps) throws MatrixException {
		java.util.List<String> bad = new java.util.ArrayList<>();
		for (int i = 0; i < ids.length; i++) {
			if (ctx.kernel().item(ids[i]) == null || !checkCEStamp(ctx, ids[i], stamps != null && i < stamps.length ? stamps[i] : "")) {
				bad.add(ids[i]);
			}
		}
		return bad.toArray(new String[0]);
	}

	/**
	 * The stand-in has no access rules: every user has every access, also on an id that names no object (callers tell
	 * a missing object from a denied one by it).
	 */
	public boolean checkAccess(Context ctx, short access) throws MatrixException {
		if (exists(ctx)) {
			resolve(ctx);
		}
		return true;
	}

	public void reserve(Context ctx, String comment) throws MatrixException {
		KernelStore.Bus b = resolve(ctx);
		ctx.kernel().touchKeepStamps(ctx, b);
		b.reservedBy = KernelStore.userOf(ctx);
		b.reservedComment = comment == null ? "" : comment;
	}

	public void unreserve(Context ctx) throws MatrixException {
		KernelStore.Bus b = resolve(ctx);
		ctx.kernel().touchKeepStamps(ctx, b);
		b.reservedBy = "";
		b.reservedComment = "";
	}

	public boolean isLocked(Context ctx) throws MatrixException {
		return resolve(ctx).locked;
	}

	public void setOwner(String owner) {
		pendingOwner = owner;
	}

	public void setOwner(Context ctx, User owner) throws MatrixException {
		setOwner(ctx, owner == null ? "" : owner.getName());
	}

	public void setProjectOwner(Context ctx, User project) throws MatrixException {
		setProjectOwner(ctx, project == null ? "" : project.getName());
	}

	public void setOrganizationOwner(Context ctx, User organization) throws MatrixException {
		setOrganizationOwner(ctx, organization == null ? "" : organization.getName());
	}

	/**
	 * Makes an existing object the next revision of this one (minor: a minor revision, same major id): it gets this
	 * object's logical id and is linked to it.
	 */
	public void revise(Context ctx, String revision, BusinessObject into, boolean copyFiles, boolean minor, boolean keepIds)
			throws MatrixException {
		KernelStore s = ctx.kernel();
		synchronized (s) {
			KernelStore.Bus b = resolve(ctx);
			KernelStore.Bus n = into.resolve(ctx);
			if (s.nextRevisionOf(b) != null && s.nextRevisionOf(b) != n) {
				throw new MatrixException("Business object '" + this + "' is already revised");
			}
			s.touch(ctx, n);
			n.previous = b.id;
			n.logicalid = b.logicalId();
			if (minor) {
				n.majorid = b.majorId();
			}
			if (revision != null && !revision.isEmpty()) {
				n.revision = revision;
			}
			if (copyFiles) {
				n.files.putAll(b.files);
				n.fileStores.putAll(b.fileStores);
			}
			s.history(ctx, b, "revise", "revision: " + n.revision);
		}
	}

	// ------------------------------------------------------------------ states
	/** Sets the current state (one of the policy's states). */
	public void current(Context ctx, String state) throws MatrixException {
		KernelStore s = ctx.kernel();
		synchronized (s) {
			KernelStore.Bus b = resolve(ctx);
			KernelStore.PolicyDef pd = s.policies.get(b.policy);
			if (pd != null && !pd.states.isEmpty() && !pd.states.contains(state)) {
				throw new MatrixException("State '" + state + "' is not a state of policy '" + b.policy + "'");
			}
			s.touch(ctx, b);
			b.current = state;
		}
	}

	// ------------------------------------------------------------------ attributes
	public Attribute getAttributeValues(Context ctx, String attribute, boolean withDefault) throws MatrixException {
		return getAttributeValues(ctx, attribute);
	}

	/** The values of some attributes (those the object has). */
	public AttributeList getAttributeValues(Context ctx, StringList attributes, boolean withDefault) throws MatrixException {
		KernelStore s = ctx.kernel();
		KernelStore.Bus b = resolve(ctx);
		AttributeList l = new AttributeList();
		for (String a : attributes) {
			String v = s.attributeValue(b, a);
			if (v != null) {
				l.add(new Attribute(new AttributeType(a), v));
			}
		}
		return l;
	}

	public AttributeList getAttributeValues(Context ctx, boolean withDefault) throws MatrixException {
		return getAttributeValues(ctx);
	}

	public AttributeList getAttributeValues(Context ctx, StringList attributes) throws MatrixException {
		return getAttributeValues(ctx, attributes, true);
	}

	public AttributeList getAttributes(Context ctx, StringList attributes) throws MatrixException {
		return getAttributeValues(ctx, attributes, true);
	}

	public AttributeList getAttributes(Context ctx, StringList attributes, boolean withDefault) throws MatrixException {
		return getAttributeValues(ctx, attributes, withDefault);
	}

	public void setAttributes(Context ctx, AttributeList attributes) throws MatrixException {
		setAttributeValues(ctx, attributes);
	}

	// ------------------------------------------------------------------ interfaces
	public BusinessInterfaceList getBusinessInterfaces(Context ctx) throws MatrixException {
		return getBusinessInterfaces(ctx, false);
	}

	/** The object's interfaces; withParents adds the interfaces they derive from. */
	public BusinessInterfaceList getBusinessInterfaces(Context ctx, boolean withParents) throws MatrixException {
		return interfacesOf(ctx, resolve(ctx), withParents);
	}

	static BusinessInterfaceList interfacesOf(Context ctx, KernelStore.Item it, boolean withParents) throws MatrixException {
		KernelStore s = ctx.kernel();
		BusinessInterfaceList l = new BusinessInterfaceList();
		java.util.Set<String> names = new java.util.LinkedHashSet<>();
		synchronized (s) {
			for (String i : it.interfaces) {
				if (withParents) {
					names.addAll(s.ancestors(i));
				} else {
					names.add(i);
				}
			}
		}
		for (String n : names) {
			l.add(new BusinessInterface(n, null));
		}
		return l;
	}

	public void addBusinessInterface(Context ctx, BusinessInterface iface) throws MatrixException {
		addInterface(ctx, resolve(ctx), iface);
	}

	static void addInterface(Context ctx, KernelStore.Item it, BusinessInterface iface) throws MatrixException {
		KernelStore s = ctx.kernel();
		synchronized (s) {
			KernelStore.TypeDef d = iface.def(ctx);
			if (!d.types.isEmpty()) {
				boolean ok = false;
				for (String t : d.types) {
					ok |= "all".equalsIgnoreCase(t) || s.isKindOf(it.type, t);
				}
				if (!ok) {
					throw new MatrixException("Interface '" + d.name + "' does not apply to type '" + it.type + "'");
				}
			}
			if (it.interfaces.contains(d.name)) {
				throw new MatrixException("Interface '" + d.name + "' is already on the object");
			}
			s.touch(ctx, it);
			it.interfaces.add(d.name);
		}
	}

	public void removeBusinessInterface(Context ctx, BusinessInterface iface) throws MatrixException {
		removeInterface(ctx, resolve(ctx), iface);
	}

	/** Takes an interface off an item with the values of the attributes only it gave. */
	static void removeInterface(Context ctx, KernelStore.Item it, BusinessInterface iface) throws MatrixException {
		KernelStore s = ctx.kernel();
		synchronized (s) {
			if (!it.interfaces.contains(iface.getName())) {
				throw new MatrixException("Interface '" + iface.getName() + "' is not on the object");
			}
			s.touch(ctx, it);
			java.util.List<String> had = s.typeAttributes(iface.getName());
			it.interfaces.remove(iface.getName());
			KernelStore.Item probe = it.copy();
			probe.attrs.clear();
			java.util.List<String> still = s.itemAttributes(probe);
			for (String a : had) {
				if (!still.contains(a)) {
					it.attrs.remove(a);
				}
			}
		}
	}

	// ------------------------------------------------------------------ connections
	public RelationshipList getFromRelationship(Context ctx) throws MatrixException {
		KernelStore s = ctx.kernel();
		RelationshipList l = new RelationshipList();
		for (KernelStore.Rel r : s.relsFrom(resolve(ctx).id)) {
			l.add(Relationship.of(r));
		}
		return l;
	}

	public RelationshipList getToRelationship(Context ctx) throws MatrixException {
		KernelStore s = ctx.kernel();
		RelationshipList l = new RelationshipList();
		for (KernelStore.Rel r : s.relsTo(resolve(ctx).id)) {
			l.add(Relationship.of(r));
		}
		return l;
	}

	/** Connects this object to (isFrom true: this is the from end) or from another object. */
	public Relationship connect(Context ctx, RelationshipType type, boolean isFrom, BusinessObject other) throws MatrixException {
		return connect(ctx, null, type, isFrom, other, null, new AttributeList());
	}

	public Relationship connect(Context ctx, String physicalId, RelationshipType type, boolean isFrom, BusinessObject other)
			throws MatrixException {
		return connect(ctx, physicalId, type, isFrom, other, null, new AttributeList());
	}

	public Relationship connect(Context ctx, String physicalId, RelationshipType type, boolean isFrom, BusinessObject other,
			AttributeList attributes) throws MatrixException {
		return connect(ctx, physicalId, type, isFrom, other, null, attributes);
	}

	public Relationship connect(Context ctx, String physicalId, RelationshipType type, boolean isFrom, BusinessObject other,
			BusinessInterfaceList interfaces, AttributeList attributes) throws MatrixException {
		KernelStore s = ctx.kernel();
		synchronized (s) {
			KernelStore.Bus me = resolve(ctx);
			KernelStore.Bus o = other.resolve(ctx);
			KernelStore.Rel r = isFrom ? s.addRel(ctx, type.getName(), me.id, o.id) : s.addRel(ctx, type.getName(), o.id, me.id);
			if (physicalId != null && !physicalId.isEmpty()) {
				s.setPhysicalId(r, physicalId);
			}
			if (interfaces != null) {
				for (BusinessInterface i : interfaces) {
					r.interfaces.add(i.getName());
				}
			}
			if (attributes != null) {
				for (Attribute a : attributes) {
					r.attrs.put(a.getName(), a.getValue());
				}
			}
			return Relationship.of(r);
		}
	}

	/** Connects with the connection's interfaces, attributes, owners and ids given. */
	public Relationship connect(Context ctx, String physicalId, RelationshipType type, boolean isFrom, BusinessObject other,
			BusinessInterfaceList interfaces, AttributeList attributes, String owner, String organization, String project,
			String pid, String lid, String mid) throws MatrixException {
		return connect(ctx, physicalId, type, isFrom, other, new ConnectParameters(owner, organization, project,
				pid != null ? pid : physicalId, lid, mid, null, attributes, interfaces));
	}

	/** Connects with the connection's ids and owners given (PLM creation of an instance). */
	public Relationship connect(Context ctx, String physicalId, RelationshipType type, boolean isFrom, BusinessObject other,
			ConnectParameters p) throws MatrixException {
		Relationship r = connect(ctx, p != null && p.getPhysicalId() != null ? p.getPhysicalId() : physicalId, type, isFrom, other,
				p == null ? null : p.getInterfaces(), p == null ? new AttributeList() : p.getAttributes());
		if (p != null) {
			p.applyTo(ctx, ctx.kernel().rel(r.getName()));
		}
		return r;
	}

	/** Deletes a connection of this object. */
	public void disconnect(Context ctx, Relationship rel) throws MatrixException {
		KernelStore s = ctx.kernel();
		synchronized (s) {
			KernelStore.Bus me = resolve(ctx);
			KernelStore.Rel r = rel.resolve(ctx);
			if (!me.id.equals(r.from) && !me.id.equals(r.to)) {
				throw new MatrixException("Connection '" + r.id + "' is not a connection of '" + this + "'");
			}
			s.delete(ctx, r);
		}
	}

	/** Deletes the connections of a type between this object (the from end when isFrom) and another one. */
	public void disconnect(Context ctx, RelationshipType type, boolean isFrom, BusinessObject other) throws MatrixException {
		KernelStore s = ctx.kernel();
		synchronized (s) {
			KernelStore.Bus me = resolve(ctx);
			KernelStore.Bus o = other.resolve(ctx);
			String from = isFrom ? me.id : o.id;
			String to = isFrom ? o.id : me.id;
			boolean found = false;
			for (KernelStore.Rel r : new java.util.ArrayList<>(s.rels.values())) {
				if (r.type.equals(type.getName()) && from.equals(r.from) && to.equals(r.to)) {
					s.delete(ctx, r);
					found = true;
				}
			}
			if (!found) {
				throw new MatrixException("'" + this + "' and '" + other + "' are not connected by '" + type.getName() + "'");
			}
		}
	}

	// ------------------------------------------------------------------ reading several objects
	/** Select values of objects given by ids (physical ids too). */
	public static BusinessObjectWithSelectList getSelectBusinessObjectData(Context ctx, String[] ids, StringList selects)
			throws MatrixException {
		return getSelectBusinessObjectData(ctx, ids, selects, false);
	}

	/**
	 * Select values of objects given by ids; an id that names no object gives an entry whose exists() is false, whose
	 * select "exists" answers FALSE and whose other selects have no value (lenient skips it).
	 */
	public static BusinessObjectWithSelectList getSelectBusinessObjectData(Context ctx, String[] ids, StringList selects,
			boolean lenient) throws MatrixException {
		KernelStore s = ctx.kernel();
		BusinessObjectWithSelectList l = new BusinessObjectWithSelectList();
		for (String id : ids) {
			KernelStore.Bus b = s.bus(id);
			if (b == null) {
				if (!lenient) {
					l.add(BusinessObjectWithSelect.missing(id, selects));
				}
				continue;
			}
			l.add(BusinessObjectWithSelect.of(ctx, b, selects));
		}
		return l;
	}

	public static BusinessObjectWithSelectList getSelectBusinessObjectData(Context ctx, StringList ids, StringList selects,
			boolean lenient) throws MatrixException {
		return getSelectBusinessObjectData(ctx, ids.toArray(new String[0]), selects, lenient);
	}

	public BusinessObjectWithSelect select(Context ctx, StringList selects, boolean lenient) throws MatrixException {
		return select(ctx, selects);
	}

	/** Deletes objects (and connections) given by ids, "B"/"R"-prefixed ids too; the ids deleted, without their prefix. */
	public static String[] remove(Context ctx, String[] ids) throws MatrixException {
		return remove(ctx, ids, false, false);
	}

	public static String[] remove(Context ctx, String[] ids, boolean lenient) throws MatrixException {
		return remove(ctx, ids, lenient, false);
	}

	public static String[] remove(Context ctx, String[] ids, boolean lenient, boolean prefixed) throws MatrixException {
		KernelStore s = ctx.kernel();
		java.util.List<String> done = new java.util.ArrayList<>();
		synchronized (s) {
			for (String id : ids) {
				String key = id;
				KernelStore.Item it = s.item(key);
				if (it == null && key.length() > 1 && (key.charAt(0) == 'B' || key.charAt(0) == 'R')) {
					key = key.substring(1);
					it = s.item(key);
				}
				if (it == null) {
					if (lenient) {
						continue;
					}
					throw new MatrixException("Object '" + id + "' does not exist");
				}
				s.delete(ctx, it);
				done.add(key);
			}
		}
		return done.toArray(new String[0]);
	}

	// ------------------------------------------------------------------ creation with ids, revisions
	/** Creates the object with its owners and ids given (PLM creation). */
	public void create(Context ctx, String policy, String vault, AttributeList attributes, String organization,
			String project, String physicalId, String logicalId, String majorId, String versionId,
			BusinessInterfaceList interfaces) throws MatrixException {
		create(ctx, policy, vault, attributes, organization, project, physicalId, logicalId, majorId, versionId, 0, 0, interfaces);
	}

	public void create(Context ctx, String policy, String vault, AttributeList attributes, String organization,
			String project, String physicalId, String logicalId, String majorId, String versionId, int majorOrder,
			int minorOrder, BusinessInterfaceList interfaces) throws MatrixException {
		KernelStore s = ctx.kernel();
		synchronized (s) {
			create(ctx, policy, vault, attributes);
			KernelStore.Bus b = s.bus(objectId);
			if (physicalId != null && !physicalId.isEmpty()) {
				s.setPhysicalId(b, physicalId);
			}
			b.logicalid = logicalId == null ? "" : logicalId;
			b.majorid = majorId == null ? "" : majorId;
			b.organization = organization == null ? "" : organization;
			b.project = project == null ? "" : project;
			b.majorOrder = majorOrder;
			b.minorOrder = minorOrder;
			if (interfaces != null) {
				for (BusinessInterface i : interfaces) {
					b.interfaces.add(i.getName());
				}
			}
			if (pendingOwner != null) {
				b.owner = pendingOwner;
				pendingOwner = null;
			}
		}
	}

	/** Creates the object as the next revision of the last object of its logical id. */
	public void createAsRevision(Context ctx, String policy, String vault, AttributeList attributes, String organization,
			String project, String physicalId, String logicalId, String majorId, String versionId, int majorOrder,
			int minorOrder, boolean checkinOnCreate, BusinessInterfaceList interfaces) throws MatrixException {
		KernelStore s = ctx.kernel();
		synchronized (s) {
			KernelStore.Bus last = null;
			if (logicalId != null && !logicalId.isEmpty()) {
				for (KernelStore.Bus o : s.buses.values()) {
					if (o.logicalId().equals(logicalId) && s.nextRevisionOf(o) == null) {
						last = o;
					}
				}
			}
			create(ctx, policy, vault, attributes, organization, project, physicalId, logicalId, majorId, versionId, majorOrder,
					minorOrder, interfaces);
			if (last != null) {
				s.bus(objectId).previous = last.id;
			}
		}
	}

	/** Makes the next revision of the object (revision null: the next in the policy's sequence). */
	public BusinessObject revise(Context ctx, String revision, String vault) throws MatrixException {
		KernelStore.Bus n = ctx.kernel().revise(ctx, resolve(ctx), revision, vault);
		BusinessObject o = new BusinessObject(n.id);
		o.remember(n);
		return o;
	}

	/** Copies the object (clone): name, revision, vault, what to copy, whether it keeps its logical id and the store; the clone. */
	public BusinessObject clone(Context ctx, String newType, String newName, String newRevision, String newVault,
			boolean copyFiles, boolean copyHistory, boolean keepLogicalId, String store) throws MatrixException {
		return clone(ctx, newType, newName, newRevision, newVault, copyFiles, copyHistory, keepLogicalId, null, null, store);
	}

	/** A copy of the object that gets the organization and project given (null keeps the object's); store is a file store. */
	public BusinessObject clone(Context ctx, String newType, String newName, String newRevision, String newVault,
			boolean copyFiles, boolean copyHistory, boolean keepLogicalId, String organization, String project, String store)
			throws MatrixException {
		KernelStore s = ctx.kernel();
		synchronized (s) {
			KernelStore.Bus b = resolve(ctx);
			CloneParameters p = new CloneParameters().setNewName(newName).setNewRev(newRevision).setNewvault(newVault)
					.setCopyFiles(copyFiles).setCopyHistory(copyHistory).setKeepLogicalId(keepLogicalId).setStoreOverride(store)
					.setKeepProject(true).setKeepOrganization(true);
			KernelStore.Bus n = cloneOne(ctx, s, new CloneReviseInput(b.id, p));
			if (newType != null && !newType.isEmpty()) {
				n.type = newType;
			}
			if (organization != null) {
				n.organization = organization;
			}
			if (project != null) {
				n.project = project;
			}
			BusinessObject o = new BusinessObject(n.id);
			o.remember(n);
			return o;
		}
	}

	/** Makes the object a minor revision in the family of a major id, at a minor order. */
	public void addAsMinorRevision(Context ctx, String majorId, int minorOrder) throws MatrixException {
		KernelStore s = ctx.kernel();
		synchronized (s) {
			KernelStore.Bus b = resolve(ctx);
			s.touch(ctx, b);
			b.majorid = majorId == null ? "" : majorId;
			b.minorOrder = minorOrder;
			for (KernelStore.Bus o : s.buses.values()) {
				if (o != b && o.majorId().equals(b.majorid) && s.nextRevisionOf(o) == null) {
					b.previous = o.id;
					b.logicalid = o.logicalId();
				}
			}
		}
	}

	/** Makes the object a new major revision (its version id given). */
	public void addAsMajorRevision(Context ctx, String versionId) throws MatrixException {
		KernelStore s = ctx.kernel();
		synchronized (s) {
			KernelStore.Bus b = resolve(ctx);
			s.touch(ctx, b);
			b.majorid = "";
			b.minorOrder = 0;
		}
	}

	/** Copies the object under a new name and revision. */
	public BusinessObject clone(Context ctx, String newName, String newRevision, String newVault) throws MatrixException {
		KernelStore.Bus b = resolve(ctx);
		KernelStore.Bus n = ctx.kernel().copy(ctx, b, b.type, newName, newRevision, newVault);
		BusinessObject o = new BusinessObject(n.id);
		o.remember(n);
		return o;
	}

	// ------------------------------------------------------------------ paths
	public Path addPath(Context ctx, String type, Path.Element[] elements, AttributeList attributes,
			BusinessInterfaceList interfaces) throws MatrixException {
		return Path.add(ctx, resolve(ctx), type, elements, attributes, interfaces);
	}

	// ------------------------------------------------------------------ bulk clone / revise
	/** How the connections of a clone made under a composer are handled. */
	public enum CloneReviseRelMode {
		DEFAULT, COPY, FLOAT, NONE
	}

	/** An object to clone or revise with its parameters (and, under a composer, the compositional relationship). */
	public static class CloneReviseInput {
		final String oid;
		final CloneParameters clone;
		final ReviseParameters revise;
		final ComposeeProperty property;
		final String relType;

		public CloneReviseInput(String oid, CloneParameters p) {
			this(oid, p, null, null);
		}

		public CloneReviseInput(String oid, CloneParameters p, ComposeeProperty property) {
			this(oid, p, property, null);
		}

		public CloneReviseInput(String oid, CloneParameters p, ComposeeProperty property, String relType) {
			this.oid = oid;
			this.clone = p;
			this.revise = null;
			this.property = property;
			this.relType = relType;
		}

		public CloneReviseInput(String oid, ReviseParameters p, ComposeeProperty property) {
			this(oid, p, property, null);
		}

		public CloneReviseInput(String oid, ReviseParameters p, ComposeeProperty property, String relType) {
			this.oid = oid;
			this.clone = null;
			this.revise = p;
			this.property = property;
			this.relType = relType;
		}
	}

	/** A connection to clone with the objects cloned: its id and the clone's physical id. */
	public static class CloneReviseRelInput {
		final String relId;
		final String physicalId;

		public CloneReviseRelInput(String relId, String physicalId) {
			this.relId = relId;
			this.physicalId = physicalId;
		}
	}

	/** Clones one input; the clone's store object. */
	private static KernelStore.Bus cloneOne(Context ctx, KernelStore s, CloneReviseInput in) throws MatrixException {
		KernelStore.Bus src = s.bus(in.oid);
		if (src == null) {
			throw new MatrixException("Business object '" + in.oid + "' does not exist");
		}
		CloneParameters p = in.clone == null ? new CloneParameters() : in.clone;
		String name = p.newName == null || p.newName.isEmpty() ? src.name : p.newName;
		String rev = p.newRev == null ? src.revision : p.newRev;
		KernelStore.Bus n = s.copy(ctx, src, src.type, name, rev, p.newVault);
		if (p.physicalId != null && !p.physicalId.isEmpty()) {
			s.setPhysicalId(n, p.physicalId);
		}
		n.logicalid = p.keepLogicalId ? src.logicalId() : p.logicalId == null ? "" : p.logicalId;
		n.majorid = p.majorId == null ? "" : p.majorId;
		n.majorOrder = p.majorOrder;
		n.minorOrder = p.minorOrder;
		if (!p.copyFiles) {
			n.files.clear();
		}
		if (p.copyHistory) {
			n.history.addAll(src.history);
		}
		if (p.attributes != null) {
			for (Attribute a : p.attributes) {
				n.attrs.put(a.getName(), a.getValue());
			}
		}
		ComposeeProperty cp = in.property;
		boolean keepStamp = p.keepCEStamp || (cp != null && cp.keepCEStamp == ComposeeProperty.BooleanRule.TRUE);
		if (keepStamp) {
			n.cestamp = src.cestamp;
		}
		String user = KernelStore.userOf(ctx);
		n.owner = p.owner != null ? p.owner : cp != null && cp.owner == ComposeeProperty.OwnershipRule.ORIGINAL ? src.owner : user;
		if (!(p.keepProject || (cp != null && cp.project == ComposeeProperty.OwnershipRule.ORIGINAL))) {
			n.project = ctx.getRole();
		}
		if (!(p.keepOrganization || (cp != null && cp.organization == ComposeeProperty.OwnershipRule.ORIGINAL))) {
			n.organization = "";
		}
		if (p.copyPaths) {
			for (KernelStore.PathObj path : s.pathsOwnedBy(src.id)) {
				KernelStore.PathObj np = s.addPath(ctx, path.type, n.id, path.elements);
				np.attrs.putAll(path.attrs);
			}
		}
		return n;
	}

	private static void cloneRels(Context ctx, KernelStore s, CloneReviseRelInput[] rels, Map<String, String> done)
			throws MatrixException {
		if (rels == null) {
			return;
		}
		for (CloneReviseRelInput ri : rels) {
			KernelStore.Rel r = s.rel(ri.relId);
			if (r == null) {
				throw new MatrixException("Connection '" + ri.relId + "' does not exist");
			}
			String from = done.containsKey("B" + r.from) ? done.get("B" + r.from).substring(1) : r.from;
			String to = done.containsKey("B" + r.to) ? done.get("B" + r.to).substring(1) : r.to;
			KernelStore.Rel n = s.addRel(ctx, r.type, from, to);
			n.attrs.putAll(r.attrs);
			n.interfaces.addAll(r.interfaces);
			if (ri.physicalId != null && !ri.physicalId.isEmpty()) {
				s.setPhysicalId(n, ri.physicalId);
			}
			done.put("R" + r.id, "R" + n.id);
		}
	}

	/** A map of kernel ids as its callers read it: "B"/"R" + physical id of each original to that of its copy. */
	private static Map<String, String> byPhysicalId(KernelStore s, Map<String, String> done) {
		Map<String, String> out = new LinkedHashMap<>();
		done.forEach((k, v) -> out.put(k.charAt(0) + s.item(k.substring(1)).physicalid,
				v.charAt(0) + s.item(v.substring(1)).physicalid));
		return out;
	}

	/** Clones objects; the map "B"+physical id of each original to "B"+physical id of its clone ("R" for connections). */
	public static Map<String, String> clone(Context ctx, CloneReviseInput[] inputs) throws MatrixException {
		return clone(ctx, inputs, null);
	}

	public static Map<String, String> clone(Context ctx, CloneReviseInput[] inputs, CloneReviseRelInput[] rels)
			throws MatrixException {
		KernelStore s = ctx.kernel();
		Map<String, String> done = new LinkedHashMap<>();
		synchronized (s) {
			for (CloneReviseInput in : inputs) {
				done.put("B" + s.bus(in.oid).id, "B" + cloneOne(ctx, s, in).id);
			}
			cloneRels(ctx, s, rels, done);
		}
		return byPhysicalId(s, done);
	}

	/** Clones objects and connects each clone under a composer with the input's relationship type. */
	public static Map<String, String> cloneUnderComposer(Context ctx, CloneReviseInput[] inputs, String composerId)
			throws MatrixException {
		return cloneUnderComposer(ctx, inputs, composerId, null);
	}

	public static Map<String, String> cloneUnderComposer(Context ctx, CloneReviseInput[] inputs, String composerId,
			CloneReviseRelInput[] rels) throws MatrixException {
		KernelStore s = ctx.kernel();
		Map<String, String> done = new LinkedHashMap<>();
		synchronized (s) {
			KernelStore.Item composer = s.item(composerId);
			if (composer == null) {
				throw new MatrixException("Composer '" + composerId + "' does not exist");
			}
			for (CloneReviseInput in : inputs) {
				KernelStore.Bus n = cloneOne(ctx, s, in);
				done.put("B" + s.bus(in.oid).id, "B" + n.id);
				if (in.relType != null && !in.relType.isEmpty()) {
					done.put("R" + in.oid, "R" + s.addRel(ctx, in.relType, composer.id, n.id).id);
				}
			}
			cloneRels(ctx, s, rels, done);
		}
		return byPhysicalId(s, done);
	}

	public static Map<String, String> cloneUnderComposer(Context ctx, BatchCloneReviseInputs batch) throws MatrixException {
		return cloneUnderComposer(ctx, batch.inputs, batch.targetComposer, batch.relInputs);
	}

	/** Revises objects; the map "B"+physical id of each object to "B"+physical id of its new revision. */
	public static Map<String, String> revise(Context ctx, CloneReviseInput[] inputs) throws MatrixException {
		KernelStore s = ctx.kernel();
		Map<String, String> done = new LinkedHashMap<>();
		synchronized (s) {
			for (CloneReviseInput in : inputs) {
				KernelStore.Bus src = s.bus(in.oid);
				if (src == null) {
					throw new MatrixException("Business object '" + in.oid + "' does not exist");
				}
				ReviseParameters p = in.revise == null ? new ReviseParameters() : in.revise;
				if (p.linear && s.nextRevisionOf(src) != null) {
					throw new MatrixException("Business object '" + src.type + " " + src.name + " " + src.revision + "' is already revised");
				}
				String rev = p.newRev == null || p.newRev.isEmpty() ? s.nextRevision(src.policy, src.revision) : p.newRev;
				KernelStore.Bus n = s.copy(ctx, src, src.type, p.newName == null || p.newName.isEmpty() ? src.name : p.newName, rev,
						p.newVault);
				n.previous = src.id;
				n.logicalid = src.logicalId();
				if (p.minorRevision) {
					n.majorid = src.majorId();
					n.majorOrder = src.majorOrder;
					n.minorOrder = src.minorOrder + 1;
				} else {
					n.majorOrder = src.majorOrder + 1;
				}
				if (p.attributes != null) {
					for (Attribute a : p.attributes) {
						n.attrs.put(a.getName(), a.getValue());
					}
				}
				if (p.copyPaths) {
					for (KernelStore.PathObj path : s.pathsOwnedBy(src.id)) {
						KernelStore.PathObj np = s.addPath(ctx, path.type, n.id, path.elements);
						np.attrs.putAll(path.attrs);
					}
				}
				done.put("B" + src.id, "B" + n.id);
			}
		}
		return byPhysicalId(s, done);
	}

	/** Creates the object under a composer (a compositional connection from the composer to it). */
	public void createAsComposee(Context ctx, ComposeeParameters p) throws MatrixException {
		createAsComposee(ctx, p.policy, p.relType, p.composerId, p);
	}

	public void createAsComposee(Context ctx, String policy, String relType, String composerId, ComposeeParameters p)
			throws MatrixException {
		KernelStore s = ctx.kernel();
		synchronized (s) {
			KernelStore.Item composer = s.item(composerId);
			if (composer == null) {
				throw new MatrixException("Composer '" + composerId + "' does not exist");
			}
			if (p.owner != null) {
				pendingOwner = p.owner;
			}
			create(ctx, policy, null, p.attributes, p.organization, p.project, p.physicalId, p.logicalId, p.majorId, p.versionId,
					p.interfaces);
			KernelStore.Rel r = s.addRel(ctx, relType, composer.id, objectId);
			if (p.relPhysicalId != null && !p.relPhysicalId.isEmpty()) {
				s.setPhysicalId(r, p.relPhysicalId);
			}
			r.logicalid = p.relLogicalId == null ? "" : p.relLogicalId;
			r.majorid = p.relMajorId == null ? "" : p.relMajorId;
		}
	}

	// ------------------------------------------------------------------ expansion
	/** Expands the object and reads the connections and objects reached with their select values. */
	public ExpansionWithSelect expandSelect(Context ctx, String relPattern, String typePattern, StringList busSelects,
			StringList relSelects, boolean getTo, boolean getFrom, short recurse, String objectWhere, String relWhere)
			throws MatrixException {
		return expandSelect(ctx, relPattern, typePattern, busSelects, relSelects, getTo, getFrom, recurse, objectWhere, relWhere,
				(short) 0, false, false);
	}

	public ExpansionWithSelect expandSelect(Context ctx, String relPattern, String typePattern, StringList busSelects,
			StringList relSelects, boolean getTo, boolean getFrom, short recurse, String objectWhere, String relWhere,
			short limit, boolean checkHidden) throws MatrixException {
		return expandSelect(ctx, relPattern, typePattern, busSelects, relSelects, getTo, getFrom, recurse, objectWhere, relWhere,
				limit, checkHidden, false);
	}

	public ExpansionWithSelect expandSelect(Context ctx, String relPattern, String typePattern, StringList busSelects,
			StringList relSelects, boolean getTo, boolean getFrom, short recurse, short limit, boolean checkHidden)
			throws MatrixException {
		return expandSelect(ctx, relPattern, typePattern, busSelects, relSelects, getTo, getFrom, recurse, "", "", limit,
				checkHidden, false);
	}

	public ExpansionWithSelect expandSelect(Context ctx, String relPattern, String typePattern, StringList busSelects,
			StringList relSelects, boolean getTo, boolean getFrom, short recurse, String objectWhere, String relWhere,
			short limit, boolean checkHidden, boolean preventDuplicates) throws MatrixException {
		KernelStore s = ctx.kernel();
		KernelStore.Bus root = resolve(ctx);
		RelationshipWithSelectList l = new RelationshipWithSelectList();
		for (KernelStore.Expanded e : s.expand(ctx, root, relPattern, typePattern, getTo, getFrom, recurse, objectWhere, relWhere)) {
			if (limit > 0 && l.size() >= limit) {
				break;
			}
			l.add(RelationshipWithSelect.expanded(ctx, e, e.parent == null ? root.id : e.parent.other, relSelects, busSelects));
		}
		return new ExpansionWithSelect(BusinessObjectWithSelect.of(ctx, root, busSelects), l);
	}

	/** Expands the object; the connections reached, one by one. */
	public ExpansionIterator getExpansionIterator(Context ctx, String relPattern, String typePattern, StringList busSelects,
			StringList relSelects, boolean getTo, boolean getFrom, short recurse, String objectWhere, String relWhere,
			short limit, boolean checkHidden, boolean preventDuplicates, short pageSize) throws MatrixException {
		return new ExpansionIterator(expandSelect(ctx, relPattern, typePattern, busSelects, relSelects, getTo, getFrom, recurse,
				objectWhere, relWhere, limit, checkHidden, preventDuplicates).getRelationships());
	}

	public ExpansionIterator getExpansionIterator(Context ctx, String relPattern, String typePattern, StringList busSelects,
			StringList relSelects, boolean getTo, boolean getFrom, short recurse, String objectWhere, String relWhere,
			short limit, boolean checkHidden, boolean preventDuplicates, short pageSize, boolean lenient) throws MatrixException {
		return getExpansionIterator(ctx, relPattern, typePattern, busSelects, relSelects, getTo, getFrom, recurse, objectWhere,
				relWhere, limit, checkHidden, preventDuplicates, pageSize);
	}

	public ExpansionIterator getExpansionIterator(Context ctx, String relPattern, String typePattern, StringList busSelects,
			StringList relSelects, boolean getTo, boolean getFrom, short recurse, String objectWhere, String relWhere,
			short limit, boolean checkHidden, boolean preventDuplicates, short pageSize, boolean lenient, StringList orderBy)
			throws MatrixException {
		return getExpansionIterator(ctx, relPattern, typePattern, busSelects, relSelects, getTo, getFrom, recurse, objectWhere,
				relWhere, limit, checkHidden, preventDuplicates, pageSize);
	}

	public ExpansionIterator getExpansionIterator(Context ctx, ExpandParams p) throws MatrixException {
		return getExpansionIterator(ctx, p.relPattern, p.typePattern, p.busSelects, p.relSelects, p.getTo, p.getFrom, p.recurse,
				p.objWhere, p.relWhere, p.limit, false, false, (short) 0);
	}

	@Override
	public String toString() {
		return type + " " + name + " " + revision;
	}
}

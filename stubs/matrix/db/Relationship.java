// Stand-in for the PLM kernel client API (not the real product): a connection between two objects of the
// KernelStore, named by its id; every call reads or changes the store of the context.
package matrix.db;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class Relationship extends ErrorObject<Relationship> {
	protected String id;
	protected String typeName;
	/** Ends remembered when the connection was read (getFrom / getTo without context). */
	protected String fromId;
	protected String toId;
	private boolean open;

	public Relationship(String id) {
		this.id = id;
	}

	static Relationship of(KernelStore.Rel r) {
		Relationship o = new Relationship(r.id);
		o.remember(r);
		return o;
	}

	void remember(KernelStore.Rel r) {
		id = r.id;
		typeName = r.type;
		fromId = r.from;
		toId = r.to;
	}

	KernelStore.Rel resolve(Context ctx) throws MatrixException {
		KernelStore.Rel r = ctx.kernel().rel(id);
		if (r == null) {
			throw new MatrixException("Connection '" + id + "' does not exist");
		}
		remember(r);
		return r;
	}

	public String getName() {
		return id;
	}

	public void setName(String id) {
		this.id = id;
	}

	public String getTypeName() {
		return typeName;
	}

	public RelationshipType getRelationshipType() {
		return new RelationshipType(typeName);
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

	public void remove(Context ctx) throws MatrixException {
		ctx.kernel().delete(ctx, resolve(ctx));
	}

	/** Changes are written to the store as they are made; update has nothing left to send. */
	public void update(Context ctx) throws MatrixException {
		resolve(ctx);
	}

	/** The from end as read (open / select) last; null when it is not an object. */
	public BusinessObject getFrom() {
		return fromId == null ? null : new BusinessObject(fromId);
	}

	public BusinessObject getTo() {
		return toId == null ? null : new BusinessObject(toId);
	}

	// ------------------------------------------------------------------ attributes
	public AttributeList getAttributeValues(Context ctx) throws MatrixException {
		KernelStore s = ctx.kernel();
		KernelStore.Rel r = resolve(ctx);
		AttributeList l = new AttributeList();
		for (String a : s.itemAttributes(r)) {
			l.add(new Attribute(new AttributeType(a), s.attributeValue(r, a)));
		}
		return l;
	}

	public AttributeList getAttributeValues(Context ctx, boolean withDefault) throws MatrixException {
		return getAttributeValues(ctx);
	}

	public AttributeList getAttributes(Context ctx) throws MatrixException {
		return getAttributeValues(ctx);
	}

	public AttributeList getAttributes(Context ctx, boolean withDefault) throws MatrixException {
		return getAttributeValues(ctx);
	}

	public Attribute getAttributeValues(Context ctx, String attribute) throws MatrixException {
		KernelStore.Rel r = resolve(ctx);
		String v = ctx.kernel().attributeValue(r, attribute);
		if (v == null) {
			throw new MatrixException("Attribute '" + attribute + "' is not on connection " + r.id);
		}
		return new Attribute(new AttributeType(attribute), v);
	}

	public void setAttributeValues(Context ctx, AttributeList attributes) throws MatrixException {
		KernelStore s = ctx.kernel();
		synchronized (s) {
			KernelStore.Rel r = resolve(ctx);
			s.touch(ctx, r);
			for (Attribute a : attributes) {
				r.attrs.put(a.getName(), a.getValue());
			}
		}
	}

	public void setAttributes(Context ctx, AttributeList attributes) throws MatrixException {
		setAttributeValues(ctx, attributes);
	}

	// ------------------------------------------------------------------ interfaces
	public BusinessInterfaceList getBusinessInterfaces(Context ctx) throws MatrixException {
		return BusinessObject.interfacesOf(ctx, resolve(ctx), false);
	}

	public BusinessInterfaceList getBusinessInterfaces(Context ctx, boolean withParents) throws MatrixException {
		return BusinessObject.interfacesOf(ctx, resolve(ctx), withParents);
	}

	public void addBusinessInterface(Context ctx, BusinessInterface iface) throws MatrixException {
		BusinessObject.addInterface(ctx, resolve(ctx), iface);
	}

	public void removeBusinessInterface(Context ctx, BusinessInterface iface) throws MatrixException {
		BusinessObject.removeInterface(ctx, resolve(ctx), iface);
	}

	// ------------------------------------------------------------------ owners, stamps
	/** Owner, project and organization of the connection (the flags tell which are given). */
	public void setOwnership(Context ctx, boolean setOwner, boolean setProject, boolean setOrganization, String owner,
			String project, String organization) throws MatrixException {
		KernelStore s = ctx.kernel();
		synchronized (s) {
			KernelStore.Rel r = resolve(ctx);
			s.touch(ctx, r);
			if (setOwner || owner != null) {
				r.owner = owner == null ? "" : owner;
			}
			if (setProject || project != null) {
				r.project = project == null ? "" : project;
			}
			if (setOrganization || organization != null) {
				r.organization = organization == null ? "" : organization;
			}
		}
	}

	/** Owner, organization and project of the connection, in that order. */
	public UserList getOwnership(Context ctx) throws MatrixException {
		KernelStore.Rel r = resolve(ctx);
		UserList l = new UserList();
		l.add(new User(r.owner));
		l.add(new User(r.organization));
		l.add(new User(r.project));
		return l;
	}

	public void setUpdateStamp(Context ctx, String stamp) throws MatrixException {
		KernelStore s = ctx.kernel();
		KernelStore.Rel r = resolve(ctx);
		s.touch(ctx, r);
		r.updatestamp = stamp == null ? "" : stamp;
	}

	/** Gives a connection a new change stamp (the transaction's). */
	public static void updateCEStamp(Context ctx, String id) throws MatrixException {
		BusinessObject.updateCEStamp(ctx, id);
	}

	public static boolean checkCEStamp(Context ctx, String id, String stamp) throws MatrixException {
		return BusinessObject.checkCEStamp(ctx, id, stamp);
	}

	public static String[] checkCEStamp(Context ctx, String[] ids, String[] stamps) throws MatrixException {
		return BusinessObject.checkCEStamp(ctx, ids, stamps);
	}

	/** The stand-in has no access rules: every user has every access. */
	public boolean checkAccess(Context ctx, short access) throws MatrixException {
		resolve(ctx);
		return true;
	}

	public void reserve(Context ctx, String comment) throws MatrixException {
		KernelStore.Rel r = resolve(ctx);
		ctx.kernel().touchKeepStamps(ctx, r);
		r.reservedBy = KernelStore.userOf(ctx);
		r.reservedComment = comment == null ? "" : comment;
	}

	public void unreserve(Context ctx) throws MatrixException {
		KernelStore.Rel r = resolve(ctx);
		ctx.kernel().touchKeepStamps(ctx, r);
		r.reservedBy = "";
		r.reservedComment = "";
	}

	// ------------------------------------------------------------------ reading several connections
	public static RelationshipWithSelectList getSelectRelationshipData(Context ctx, String[] ids, StringList selects)
			throws MatrixException {
		return getSelectRelationshipData(ctx, ids, selects, false);
	}

	/**
	 * Select values of connections given by ids; an id that names no connection gives an entry whose selects have no
	 * value (lenient skips it).
	 */
	public static RelationshipWithSelectList getSelectRelationshipData(Context ctx, String[] ids, StringList selects,
			boolean lenient) throws MatrixException {
		KernelStore s = ctx.kernel();
		RelationshipWithSelectList l = new RelationshipWithSelectList();
		for (String id : ids) {
			KernelStore.Rel r = s.rel(id);
			if (r == null) {
				if (!lenient) {
					l.add(new RelationshipWithSelect(id));
				}
				continue;
			}
			l.add(RelationshipWithSelect.of(ctx, r, selects));
		}
		return l;
	}

	public static RelationshipWithSelectList getSelectRelationshipData(Context ctx, StringList ids, StringList selects)
			throws MatrixException {
		return getSelectRelationshipData(ctx, ids.toArray(new String[0]), selects, false);
	}

	/** Connections of a type pattern in vaults, with a where clause and a limit (0 none), with select values. */
	public static RelationshipWithSelectList query(Context ctx, String type, String vaults, String where, short limit,
			StringList relSelects, StringList busSelects) throws MatrixException {
		RelationshipQuery q = new RelationshipQuery();
		q.setRelationshipType(type);
		q.setVaultPattern(vaults);
		q.setWhereExpression(where);
		q.setObjectLimit(limit);
		RelationshipWithSelectList l = new RelationshipWithSelectList();
		for (KernelStore.Rel r : q.find(ctx, ctx.kernel())) {
			l.add(RelationshipWithSelect.of(ctx, r, relSelects));
		}
		return l;
	}

	// ------------------------------------------------------------------ paths
	public Path addPath(Context ctx, String type, Path.Element[] elements, AttributeList attributes) throws MatrixException {
		return Path.add(ctx, resolve(ctx), type, elements, attributes, null);
	}

	public Path addPath(Context ctx, String type, Path.Element[] elements, AttributeList attributes,
			BusinessInterfaceList interfaces) throws MatrixException {
		return Path.add(ctx, resolve(ctx), type, elements, attributes, interfaces);
	}

	@Override
	public String toString() {
		return id;
	}
}

// Stand-in for the PLM kernel client API (not the real product): a business object of the kernel, named by id or by
// type, name, revision (and vault); every call reads or changes the KernelStore of the context.
package matrix.db;

import java.util.List;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class BusinessObject extends ErrorObject {
	protected String objectId;
	protected String type;
	protected String name;
	protected String revision;
	protected String vault;
	private boolean open;

	public BusinessObject() {
	}

	public BusinessObject(String objectId) {
		this.objectId = objectId;
	}

	public BusinessObject(String type, String name, String revision, String vault) {
		this.type = type;
		this.name = name;
		this.revision = revision;
		this.vault = vault;
	}

	public BusinessObject(BusinessObject other) {
		this.objectId = other.objectId;
		this.type = other.type;
		this.name = other.name;
		this.revision = other.revision;
		this.vault = other.vault;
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

	public void create(Context ctx, String policy) throws MatrixException {
		create(ctx, policy, null, new AttributeList());
	}

	/** Creates the object in the store; vault null keeps the one given at construction. */
	public void create(Context ctx, String policy, String vault, AttributeList attributes) throws MatrixException {
		KernelStore s = ctx.kernel();
		KernelStore.Bus b = s.addBus(ctx, type, name, revision, vault != null ? vault : this.vault, policy);
		remember(b);
		if (attributes != null) {
			for (Attribute a : attributes) {
				b.attrs.put(a.getName(), a.getValue());
			}
		}
	}

	public void remove(Context ctx) throws MatrixException {
		ctx.kernel().delete(ctx, resolve(ctx));
	}

	/** Changes are written to the store as they are made; update has nothing left to send. */
	public void update(Context ctx) throws MatrixException {
		resolve(ctx);
	}

	public String getInfo(Context ctx, String select) throws MatrixException {
		List<String> v = KernelSelect.eval(ctx.kernel(), ctx, resolve(ctx), select);
		return v.isEmpty() ? "" : v.get(0);
	}

	public StringList getInfoList(Context ctx, String select) throws MatrixException {
		return new StringList(KernelSelect.eval(ctx.kernel(), ctx, resolve(ctx), select));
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

	public String getDescription(Context ctx) throws MatrixException {
		return resolve(ctx).description;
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

	@Override
	public String toString() {
		return type + " " + name + " " + revision;
	}
}

// Stand-in for the PLM kernel client API (not the real product): a path (semantic relation) of the KernelStore: an
// owner (object or connection) and an ordered list of elements.
package matrix.db;

import java.util.ArrayList;
import java.util.List;

import matrix.util.MatrixException;
import matrix.util.StringList;

public class Path extends ErrorObject<Path> {
	protected String id;

	/** An element of a path as callers build it: its order, kind (1 object, 2 connection), ids and flags. */
	public static class Element {
		public int order;
		public int Kind;
		public String Type;
		public String PhysicalId;
		public String MajorId;
		public String LogicalId;
		public String ProxyStamp;
		public boolean isRelevant;

		public Element(int order, int kind, String type, String physicalId, String majorId, String logicalId,
				String proxyStamp, boolean relevant) {
			this.order = order;
			this.Kind = kind;
			this.Type = type;
			this.PhysicalId = physicalId;
			this.MajorId = majorId;
			this.LogicalId = logicalId;
			this.ProxyStamp = proxyStamp;
			this.isRelevant = relevant;
		}

		/** An element of an object (kind 1). */
		public Element(int order, String type, String physicalId, String majorId, String logicalId, String proxyStamp,
				boolean relevant) {
			this(order, 1, type, physicalId, majorId, logicalId, proxyStamp, relevant);
		}

		@Override
		public String toString() {
			return order + ":" + PhysicalId;
		}
	}

	public Path(String id) {
		this.id = id;
	}

	KernelStore.PathObj resolve(Context ctx) throws MatrixException {
		KernelStore.PathObj p = ctx.kernel().path(id);
		if (p == null) {
			throw new MatrixException("Path '" + id + "' does not exist");
		}
		return p;
	}

	public String getName() {
		return id;
	}

	public void open(Context ctx) throws MatrixException {
		resolve(ctx);
	}

	public void close(Context ctx) {
	}

	/** The item an element names: by physical id, else by logical id. */
	static KernelStore.Item elementItem(KernelStore s, Element e) throws MatrixException {
		KernelStore.Item it = e.PhysicalId == null ? null : s.item(e.PhysicalId);
		if (it == null && e.LogicalId != null && !e.LogicalId.isEmpty()) {
			synchronized (s) {
				for (KernelStore.Item x : s.buses.values()) {
					if (x.logicalId().equals(e.LogicalId)) {
						it = x;
					}
				}
				if (it == null) {
					for (KernelStore.Item x : s.rels.values()) {
						if (x.logicalId().equals(e.LogicalId)) {
							it = x;
						}
					}
				}
			}
		}
		if (it == null) {
			throw new MatrixException("Path element '" + e.PhysicalId + "' does not exist");
		}
		return it;
	}

	/** Adds a path owned by an item (BusinessObject.addPath, Relationship.addPath). */
	static Path add(Context ctx, KernelStore.Item owner, String type, Element[] elements, AttributeList attributes,
			BusinessInterfaceList interfaces) throws MatrixException {
		KernelStore s = ctx.kernel();
		synchronized (s) {
			List<String> ids = new ArrayList<>();
			for (Element e : elements) {
				ids.add(elementItem(s, e).id);
			}
			KernelStore.PathObj p = s.addPath(ctx, type, owner.id, ids);
			if (attributes != null) {
				for (Attribute a : attributes) {
					p.attrs.put(a.getName(), a.getValue());
				}
			}
			if (interfaces != null) {
				for (BusinessInterface i : interfaces) {
					p.interfaces.add(i.getName());
				}
			}
			return new Path(p.id);
		}
	}

	/** Replaces the elements at the indexes given by the elements given. */
	public void modifyPath(Context ctx, int[] indexes, Element[] elements) throws MatrixException {
		KernelStore s = ctx.kernel();
		synchronized (s) {
			KernelStore.PathObj p = resolve(ctx);
			s.touch(ctx, p);
			for (int i = 0; i < indexes.length && i < elements.length; i++) {
				String eid = elementItem(s, elements[i]).id;
				if (indexes[i] >= 0 && indexes[i] < p.elements.size()) {
					p.elements.set(indexes[i], eid);
				} else {
					p.elements.add(eid);
				}
			}
		}
	}

	public void setAttributeValues(Context ctx, AttributeList attributes) throws MatrixException {
		KernelStore s = ctx.kernel();
		synchronized (s) {
			KernelStore.PathObj p = resolve(ctx);
			s.touch(ctx, p);
			for (Attribute a : attributes) {
				p.attrs.put(a.getName(), a.getValue());
			}
		}
	}

	public static PathWithSelectList getSelectPathData(Context ctx, String[] ids, StringList selects) throws MatrixException {
		return getSelectPathData(ctx, ids, selects, false);
	}

	/** Select values of paths given by ids; lenient skips the ids that name no path. */
	public static PathWithSelectList getSelectPathData(Context ctx, String[] ids, StringList selects, boolean lenient)
			throws MatrixException {
		KernelStore s = ctx.kernel();
		PathWithSelectList l = new PathWithSelectList();
		for (String id : ids) {
			KernelStore.PathObj p = s.path(id);
			if (p == null) {
				if (lenient) {
					continue;
				}
				throw new MatrixException("Path '" + id + "' does not exist");
			}
			l.add(PathWithSelect.of(ctx, p, selects));
		}
		return l;
	}

	/** Deletes paths given by ids. */
	public static void remove(Context ctx, String[] ids) throws MatrixException {
		KernelStore s = ctx.kernel();
		synchronized (s) {
			for (String id : ids) {
				KernelStore.PathObj p = s.path(id);
				if (p == null) {
					throw new MatrixException("Path '" + id + "' does not exist");
				}
				s.delete(ctx, p);
			}
		}
	}

	@Override
	public String toString() {
		return id;
	}
}

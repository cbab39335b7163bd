// Stand-in for the platform's set API (not the real product): a named set of object or relationship ids of the
// kernel stand-in's store (KernelStore.sets), read by where clauses as member[NAME].
package com.calnera.expand;

import java.util.Collection;
import java.util.Set;

import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.util.MatrixException;

public class M1Set {

	/** What the ids given to the set are. */
	public enum IdType {
		PHYSICALID
	}

	private final KernelStore store;
	private final String name;

	M1Set(KernelStore store, String name) {
		this.store = store;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Adds business objects; ids that name no object are skipped. */
	public void addBOs(Context ctx, Collection<?> ids, IdType idType) throws MatrixException {
		add(ids, idType, true);
	}

	/** Adds relationships; ids that name no relationship are skipped. */
	public void addConnections(Context ctx, Collection<?> ids, IdType idType) throws MatrixException {
		add(ids, idType, false);
	}

	private void add(Collection<?> ids, IdType idType, boolean objects) throws MatrixException {
		synchronized (store) {
			Set<String> members = store.sets.get(name);
			if (members == null) {
				throw new MatrixException("Set " + name + " was released");
			}
			Collection<? extends KernelStore.Item> items = objects ? store.buses.values() : store.rels.values();
			for (Object o : ids) {
				String id = String.valueOf(o);
				KernelStore.Item it = objects ? store.bus(id) : store.rel(id);
				if (it == null && idType == IdType.PHYSICALID) {
					for (KernelStore.Item c : items) {
						if (id.equals(c.physicalid)) {
							it = c;
							break;
						}
					}
				}
				if (it != null) {
					members.add(it.id);
					members.add(it.physicalid);
				}
			}
		}
	}
}

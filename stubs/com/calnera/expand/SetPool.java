// Stand-in for the platform's set pool API (not the real product): hands out named id sets of a kernel store
// (KernelStore.sets) and empties them when they are given back.
package com.calnera.expand;

import java.util.LinkedHashSet;

import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.util.MatrixException;

public class SetPool {

	private final KernelStore store;
	private int count;

	SetPool(KernelStore store) {
		this.store = store;
	}

	/** A new empty set with a name no other set of the store has. */
	public M1Set allocateSet(Context ctx) throws MatrixException {
		synchronized (store) {
			String name;
			do {
				name = "M1Set_" + (++count);
			} while (store.sets.containsKey(name));
			store.sets.put(name, new LinkedHashSet<>());
			return new M1Set(store, name);
		}
	}

	/** Gives a set back: it is emptied and its name freed. */
	public void releaseSet(Context ctx, M1Set set) throws MatrixException {
		synchronized (store) {
			store.sets.remove(set.getName());
		}
	}
}

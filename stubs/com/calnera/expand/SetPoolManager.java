// Stand-in for the platform's set pool API (not the real product): one pool of named id sets per kernel store;
// sets are always available with the kernel stand-in (its where clauses read member[SET]).
package com.calnera.expand;

import java.util.IdentityHashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.util.MatrixException;

public final class SetPoolManager {

	private static final SetPoolManager INSTANCE = new SetPoolManager();

	private final Map<KernelStore, SetPool> pools = new IdentityHashMap<>();

	private SetPoolManager() {
	}

	public static SetPoolManager GetInstance() {
		return INSTANCE;
	}

	/** True when the session is connected (its store keeps the sets). */
	public static boolean isPoolAvailable(Context ctx) {
		return ctx != null && ctx.isConnected();
	}

	/** The pool of the session's store. */
	public synchronized SetPool get(Context ctx) throws MatrixException {
		return pools.computeIfAbsent(ctx.kernel(), SetPool::new);
	}
}

// Stand-in for the platform's application framework (not the real product): the state names of a policy behind
// symbolic names, and global session variables, read from the kernel stand-in's store. The policy's property named
// by a symbolic state name "state_Name" gives the state, else it is the state whose name, without spaces, is Name;
// "" when there is none.
package com.calnera.apps.domain.util;

import java.util.Collection;

import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.util.MatrixException;

public final class PropertyUtil {
	private PropertyUtil() {
	}

	/** Value of the global session (environment) variable, "" when unset. */
	public static String getGlobalRPEValue(Context context, String name) throws FrameworkException {
		String v = store(context).env.get(name);
		return v == null ? "" : v;
	}

	/** The name of a symbolic item of an admin object, e.g. ("policy", P, "state_InWork") gives P's "In Work". */
	public static String getSchemaProperty(Context context, String adminKind, String adminName, String symbolicName)
			throws FrameworkException {
		KernelStore s = store(context);
		if (!"policy".equals(adminKind)) {
			return "";
		}
		KernelStore.PolicyDef p = adminName == null ? null : s.policies.get(adminName);
		if (p == null || symbolicName == null) {
			return "";
		}
		String v = p.properties.get(symbolicName);
		if (v != null && !v.isEmpty()) {
			return v;
		}
		int cut = symbolicName.indexOf('_');
		return byName(p.states, cut < 0 ? symbolicName : symbolicName.substring(cut + 1));
	}

	// ------------------------------------------------------------------ helpers
	private static KernelStore store(Context context) throws FrameworkException {
		try {
			return context.kernel();
		} catch (MatrixException e) {
			throw new FrameworkException(e);
		}
	}

	private static String byName(Collection<String> names, String bare) {
		for (String n : names) {
			if (n.equals(bare) || compact(n).equals(bare)) {
				return n;
			}
		}
		return "";
	}

	private static String compact(String name) {
		return name.replace(" ", "");
	}
}

// Stand-in for the platform's application framework (not the real product): schema names behind symbolic names,
// and global session variables, read from the kernel stand-in's store. A symbolic name "kind_Name" (type_,
// relationship_, interface_, attribute_, policy_, vault_, program_) is looked up as a property of that name on the
// schema items of the kind, else it names the item whose name, without spaces, is Name; "" when there is none. A
// symbolic state name is looked up on the policy the same way.
package com.calnera.apps.domain.util;

import java.util.Collection;
import java.util.Map;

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

	/** The schema name of a symbolic name such as "type_ChangeAction". */
	public static String getSchemaProperty(Context context, String symbolicName) throws FrameworkException {
		KernelStore s = store(context);
		int cut = symbolicName == null ? -1 : symbolicName.indexOf('_');
		if (cut <= 0) {
			return "";
		}
		String kind = symbolicName.substring(0, cut);
		String bare = symbolicName.substring(cut + 1);
		switch (kind) {
		case "type":
			return find(s.types, symbolicName, bare);
		case "relationship":
			return find(s.relTypes, symbolicName, bare);
		case "interface":
			return find(s.interfaces, symbolicName, bare);
		case "attribute":
			for (KernelStore.AttrDef a : s.attributes.values()) {
				if (compact(a.name).equals(bare)) {
					return a.name;
				}
			}
			return "";
		case "policy":
			for (KernelStore.PolicyDef p : s.policies.values()) {
				if (p.properties.containsKey(symbolicName)) {
					return p.name;
				}
			}
			return byName(s.policies.keySet(), bare);
		case "vault":
			for (KernelStore.VaultDef v : s.vaults.values()) {
				if (v.properties.containsKey(symbolicName)) {
					return v.name;
				}
			}
			return byName(s.vaults.keySet(), bare);
		case "program":
			return byName(s.programs.keySet(), bare);
		default:
			return "";
		}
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

	private static String find(Map<String, KernelStore.TypeDef> defs, String symbolicName, String bare) {
		for (KernelStore.TypeDef d : defs.values()) {
			if (d.properties.containsKey(symbolicName)) {
				return d.name;
			}
		}
		return byName(defs.keySet(), bare);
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

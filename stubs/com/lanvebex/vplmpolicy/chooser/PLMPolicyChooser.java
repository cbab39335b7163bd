// Stand-in for the platform's policy chooser (not the real product): answers from the kernel stand-in's schema. The
// policy of a type is the first policy (in the order of the schema) that governs the type or, failing that, its
// nearest ancestor (a policy of type "all" governs every type); the store is that policy's store. Objects are
// created in the session's vault when the schema has it, else in the first vault without an interface; queries
// cover every vault without an interface (archive vaults "…_archive" apart). The choice rests on the type alone, so
// a policy requires no attribute.
package com.lanvebex.vplmpolicy.chooser;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmsecurity.condition.IConditionnedObject;

import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.util.MatrixException;

public final class PLMPolicyChooser {
	private static final String ARCHIVE_SUFFIX = "_archive";

	private PLMPolicyChooser() {
	}

	/** The policy of the object's type, null when the schema has none. */
	public static String getPolicy(Context context, IConditionnedObject object) {
		return object == null ? null : policyOf(context, object.getType());
	}

	/** The policy of the dictionary type (the condition's type when the dictionary type is not given). */
	public static String getPolicy(Context context, IVPLMCoreDictionaryType dictionaryType, IConditionnedObject object) {
		return policyOf(context, typeName(dictionaryType, object));
	}

	/** The store of the type's policy, null when the policy names none. */
	public static String getStore(Context context, IVPLMCoreDictionaryType dictionaryType, IConditionnedObject object) {
		KernelStore s = store(context);
		String policy = policyOf(context, typeName(dictionaryType, object));
		KernelStore.PolicyDef p = s == null || policy == null ? null : s.policies.get(policy);
		return p == null || p.store == null || p.store.isEmpty() ? null : p.store;
	}

	/** Attributes the policy choice needs for the type: none, the choice rests on the type alone. */
	public static void getPolicyRequiredAttributes(Context context, String typeName, Set<String> required) {
	}

	public static String getVault(Context context, IConditionnedObject object, PLMChooserType.VaultOperation operation) {
		KernelStore s = store(context);
		if (s == null) {
			return null;
		}
		String own = context.getVault() == null ? null : context.getVault().getName();
		if (own != null && s.vaults.containsKey(own)) {
			return own;
		}
		List<String> all = dataVaults(s);
		return all.isEmpty() ? null : all.get(0);
	}

	/** The vaults as a comma list; they are also added to vaults when that is given. */
	public static String getVaultsList(Context context, IConditionnedObject object, PLMChooserType.VaultListOperation operation,
			Set<String> vaults) {
		KernelStore s = store(context);
		List<String> all = s == null ? new ArrayList<>() : dataVaults(s);
		if (vaults != null) {
			vaults.addAll(all);
		}
		return String.join(",", all);
	}

	// ------------------------------------------------------------------ schema look-ups
	private static KernelStore store(Context context) {
		try {
			return context == null ? null : context.kernel();
		} catch (MatrixException e) {
			return null;
		}
	}

	private static String typeName(IVPLMCoreDictionaryType dictionaryType, IConditionnedObject object) {
		if (dictionaryType != null && dictionaryType.getName() != null) {
			return dictionaryType.getName();
		}
		return object == null ? null : object.getType();
	}

	private static String policyOf(Context context, String type) {
		KernelStore s = store(context);
		if (s == null || type == null) {
			return null;
		}
		for (String t : s.ancestors(type)) {
			for (KernelStore.PolicyDef p : s.policies.values()) {
				if (p.types.contains(t)) {
					return p.name;
				}
			}
		}
		for (KernelStore.PolicyDef p : s.policies.values()) {
			if (p.types.contains("all")) {
				return p.name;
			}
		}
		return null;
	}

	private static List<String> dataVaults(KernelStore s) {
		List<String> out = new ArrayList<>();
		for (KernelStore.VaultDef v : s.vaults.values()) {
			if ((v.iface == null || v.iface.isEmpty()) && !v.name.endsWith(ARCHIVE_SUFFIX)) {
				out.add(v.name);
			}
		}
		return out;
	}
}

// Stand-in for the platform's application framework (not the real product): type questions answered from the
// kernel stand-in's schema; the default policy of a type is the one the policy chooser stand-in picks.
package com.calnera.apps.domain.util;

import java.util.HashMap;
import java.util.Map;

import com.lanvebex.vplmpolicy.chooser.DefaultConditionedObject;
import com.lanvebex.vplmpolicy.chooser.PLMPolicyChooser;

import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.util.MatrixException;
import matrix.util.StringList;

public final class mxType {
	private mxType() {
	}

	/** True when the type is the parent type or derives from it. */
	public static boolean isOfParentType(Context context, String type, String parentType) throws FrameworkException {
		return store(context).isKindOf(type, parentType);
	}

	/** The default policy of the type: "name", "sequence" and "states" of the policy. */
	public static Map<String, Object> getDefaultPolicy(Context context, String type, boolean includeStates) throws FrameworkException {
		KernelStore s = store(context);
		String name = PLMPolicyChooser.getPolicy(context, new DefaultConditionedObject(type));
		KernelStore.PolicyDef p = name == null ? null : s.policies.get(name);
		if (p == null) {
			throw new FrameworkException("No policy governs type '" + type + "'");
		}
		Map<String, Object> out = new HashMap<>();
		out.put("name", p.name);
		out.put("sequence", p.sequence);
		if (includeStates) {
			out.put("states", new StringList(p.states));
		}
		return out;
	}

	private static KernelStore store(Context context) throws FrameworkException {
		try {
			return context.kernel();
		} catch (MatrixException e) {
			throw new FrameworkException(e);
		}
	}
}

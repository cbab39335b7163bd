// Stand-in for the platform's configuration services (not the real product): the configuration models attached to references. A
// reference's configuration context is the VPMCfgContext object it owns (relationship VPLMrel/PLMConnection/V_Owner);
// the models are the objects the context's semantic relations of role CFG_AttachedModelReference point to.
package com.lanvebex.vplm.config.services;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.util.MatrixException;

public class ConfigurationVPMProductStructureServices {
	static final String OWNER_RELATIONSHIP = "VPLMrel/PLMConnection/V_Owner";
	static final String CONTEXT_TYPE = "VPMCfgContext";
	static final String MODEL_ROLE = "CFG_AttachedModelReference";
	/** The value given for a reference without configuration context. */
	public static final String NO_CONTEXT = "NO_CONFIGURATION_CONTEXT_SET";

	/** Puts, for each object, its id to the ids of the models attached to it ({NO_CONFIGURATION_CONTEXT_SET} when none). */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void retrieveAttachedDictionaries(Context ctx, Map result, BusinessObjectWithSelectList objects)
			throws MatrixException {
		KernelStore s = ctx.kernel();
		for (BusinessObjectWithSelect o : objects) {
			String id = o.getObjectId();
			List<String> models = models(s, id);
			result.put(id, models.isEmpty() ? new String[] { NO_CONTEXT } : models.toArray(new String[0]));
		}
	}

	static List<String> models(KernelStore s, String id) {
		List<String> out = new ArrayList<>();
		KernelStore.Bus owner = s.bus(id);
		if (owner == null) {
			return out;
		}
		for (KernelStore.Rel r : s.relsFrom(owner.id)) {
			KernelStore.Bus c = s.bus(r.to);
			if (c == null || !OWNER_RELATIONSHIP.equals(r.type) || !s.isKindOf(c.type, CONTEXT_TYPE)) {
				continue;
			}
			for (KernelStore.PathObj p : s.pathsOwnedBy(c.id)) {
				if (MODEL_ROLE.equals(p.attrs.get("RoleSemantics")) && !p.elements.isEmpty()) {
					String target = p.elements.get(p.elements.size() - 1);
					KernelStore.Item t = s.item(target);
					String pid = t == null ? target : t.physicalid;
					if (!out.contains(pid)) {
						out.add(pid);
					}
				}
			}
		}
		return out;
	}
}

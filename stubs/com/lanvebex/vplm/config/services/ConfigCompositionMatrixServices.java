// Stand-in for the platform's configuration services (not the real product): composition matrices of configuration models: the
// values of the model objects' attributes named ...CompositionMatrix in the kernel stand-in.
package com.lanvebex.vplm.config.services;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.lanvebex.vplm.config.appservices.interfaces.ConfigServicesToolbox;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigFilteringServices;
import com.lanvebex.vplm.config.interfaces.IConfigCompositionMatrixServices;

import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.util.MatrixException;

public class ConfigCompositionMatrixServices implements IConfigCompositionMatrixServices {

	/** Fills, for each model id key, the composition matrices of the model. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void retrieveDictionaryCompositionMatrixBinaries(Context ctx, Map modelsRules) throws MatrixException {
		KernelStore s = ctx.kernel();
		for (Object k : new ArrayList<Object>(modelsRules.keySet())) {
			modelsRules.put(k, matrices(s.bus(String.valueOf(k))).toArray(new String[0]));
		}
	}

	private static List<String> matrices(KernelStore.Bus b) {
		List<String> out = new ArrayList<>();
		if (b != null) {
			for (Map.Entry<String, String> a : b.attrs.entrySet()) {
				if (a.getKey().endsWith("CompositionMatrix") && a.getValue() != null && !a.getValue().isEmpty()) {
					out.add(a.getValue());
				}
			}
		}
		return out;
	}

	/** The filter completed with the composition matrices of every model the kernel holds. */
	@Override
	public String applyAllCompositionMatricesOnFilter(Context ctx, String filter) throws Exception {
		KernelStore s = ctx.kernel();
		List<IConfigFilteringServices.DictionaryData> data = new ArrayList<>();
		for (KernelStore.Bus b : new ArrayList<>(s.buses.values())) {
			List<String> m = matrices(b);
			if (!m.isEmpty()) {
				data.add(new IConfigFilteringServices.DictionaryData(b.physicalid, m.toArray(new String[0])));
			}
		}
		if (data.isEmpty()) {
			return filter;
		}
		return ConfigServicesToolbox.getFilteringServices().prepareFilterForContext(filter,
				data.toArray(new IConfigFilteringServices.DictionaryData[0]), false);
	}
}

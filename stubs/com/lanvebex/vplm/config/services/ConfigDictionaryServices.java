// Stand-in for the platform's configuration services (not the real product): configuration dictionaries. The dictionary of a
// configuration model is written, as XML, from the model object of the kernel stand-in: its basics, its attributes
// and the objects it points to through its relationships.
package com.lanvebex.vplm.config.services;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;

import matrix.db.Context;
import matrix.db.KernelStore;
import matrix.util.MatrixException;

public class ConfigDictionaryServices {

	/** The PLM class of configuration features. */
	public static final String TYPE_CONFIGURATION_FEATURE = "ConfigurationFeature";

	private boolean useCache;
	private final Map<String, String> cache = new LinkedHashMap<>();

	public ConfigDictionaryServices() {
	}

	public ConfigDictionaryServices(boolean useCache) {
		this.useCache = useCache;
	}

	/** Keeps the dictionaries written, for later calls on the same models. */
	public void useCache(boolean useCache) {
		this.useCache = useCache;
		if (!useCache) {
			cache.clear();
		}
	}

	/** Model id to the XML of its dictionary, for the models the kernel holds. */
	public Map<String, String> generateXMLDictionariesFromModels(Context ctx, Set<String> modelIds) throws MatrixException {
		Map<String, String> out = new LinkedHashMap<>();
		if (modelIds != null) {
			for (String id : modelIds) {
				String xml = dictionary(ctx, id);
				if (xml != null) {
					out.put(id, xml);
				}
			}
		}
		return out;
	}

	/** The expression context of the models: their dictionaries, in the order of the models. */
	public IConfigExpressionServices.ExpressionContext generateExpressionContextFromModels(Context ctx, List<String> modelIds)
			throws MatrixException {
		IConfigExpressionServices.ExpressionContext c = new IConfigExpressionServices.ExpressionContext();
		c.listDictionaries = new ArrayList<>();
		if (modelIds != null) {
			for (String id : modelIds) {
				String xml = dictionary(ctx, id);
				if (xml == null) {
					return null;
				}
				c.listDictionaries.add(xml);
				c.xmlDictionaries.put(id, xml);
			}
		}
		return c;
	}

	private String dictionary(Context ctx, String id) throws MatrixException {
		if (useCache && cache.containsKey(id)) {
			return cache.get(id);
		}
		KernelStore s = ctx.kernel();
		KernelStore.Bus b = s.bus(id);
		if (b == null) {
			return null;
		}
		StringBuilder x = new StringBuilder("<Dictionary model=\"").append(xml(b.physicalid)).append("\" type=\"")
				.append(xml(b.type)).append("\" name=\"").append(xml(b.name)).append("\" revision=\"").append(xml(b.revision))
				.append("\">");
		for (Map.Entry<String, String> a : b.attrs.entrySet()) {
			x.append("<Attribute name=\"").append(xml(a.getKey())).append("\" value=\"").append(xml(a.getValue())).append("\"/>");
		}
		for (KernelStore.Rel r : s.relsFrom(b.id)) {
			KernelStore.Bus to = s.bus(r.to);
			x.append("<Item relationship=\"").append(xml(r.type)).append("\" id=\"").append(xml(r.to)).append('"');
			if (to != null) {
				x.append(" type=\"").append(xml(to.type)).append("\" name=\"").append(xml(to.name)).append('"');
			}
			x.append("/>");
		}
		String out = x.append("</Dictionary>").toString();
		if (useCache) {
			cache.put(id, out);
		}
		return out;
	}

	private static String xml(String v) {
		return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

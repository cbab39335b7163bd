// Stand-in for the platform's unified PLM dictionary API (not the real product): writes dictionary definitions for clients, read from
// the kernel stand-in's schema.
package com.lanvebex.iPLMDictionaryUnification;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryAttribute;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryBaseClass;
import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmcoredictionaryinterfaces.KernelDictionary;

import matrix.db.Context;
import matrix.db.KernelStore;

public class IPLMDictionaryStreamifier {
	private static final IPLMDictionaryStreamifier INSTANCE = new IPLMDictionaryStreamifier();

	public static IPLMDictionaryStreamifier get() {
		return INSTANCE;
	}

	/**
	 * Writes the definition of each named item; its kind ("Class", "RelationClass", "Interface", or empty for any)
	 * is at the same position in definitionTypes. Unknown items are written as not found; an item of kind "ALREADY_KNOWN"
	 * (the client holds it already) is not written.
	 */
	public void buildDefinitionStream(Context ctx, List definitionNames, List definitionTypes, Writer w) throws IOException {
		KernelStore s = KernelDictionary.store(ctx);
		w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Definitions>\n");
		for (int i = 0; definitionNames != null && i < definitionNames.size(); i++) {
			String name = String.valueOf(definitionNames.get(i));
			String kind = definitionTypes != null && i < definitionTypes.size() ? String.valueOf(definitionTypes.get(i)) : "";
			if (kind.equals("ALREADY_KNOWN")) {
				continue;
			}
			String n = name.indexOf('/') > 0 ? name.substring(name.indexOf('/') + 1) : name;
			IVPLMCoreDictionaryBaseClass item = null;
			String tag = null;
			if (s != null && !kind.toLowerCase().contains("interface") && !kind.toLowerCase().contains("extension")) {
				item = KernelDictionary.type(s, n);
				tag = item != null && ((KernelDictionary.Type) item).isRelationship() ? "RelationClass" : "Class";
				if (item != null && kind.equalsIgnoreCase("Class") && ((KernelDictionary.Type) item).isRelationship()) {
					item = null;
				}
			}
			if (item == null && s != null && !kind.equalsIgnoreCase("Class") && !kind.equalsIgnoreCase("RelationClass")) {
				item = KernelDictionary.extension(s, n);
				tag = "Interface";
			}
			if (item == null) {
				w.write(" <NotFound name=\"" + xml(name) + "\" kind=\"" + xml(kind) + "\"/>\n");
				continue;
			}
			w.write(" <" + tag + " name=\"" + xml(n) + "\" package=\"" + xml(item.getModeler(ctx).getName(ctx)) + "\"");
			if (item instanceof IVPLMCoreDictionaryType) {
				IVPLMCoreDictionaryType sup = ((IVPLMCoreDictionaryType) item).getSuperType(ctx);
				if (sup != null) {
					w.write(" superType=\"" + xml(sup.getName()) + "\"");
				}
				if (((IVPLMCoreDictionaryType) item).isAbstract(ctx)) {
					w.write(" abstract=\"true\"");
				}
			}
			w.write(">\n");
			for (IVPLMCoreDictionaryAttribute a : item.getAttributes(ctx, false)) {
				w.write("  <Attribute name=\"" + xml(a.getName(ctx)) + "\" type=\"" + a.getAttributeType(ctx) + "\""
						+ (a.isMultiValuated(ctx) ? " multivaluated=\"true\"" : "") + "/>\n");
			}
			w.write(" </" + tag + ">\n");
		}
		w.write("</Definitions>\n");
	}

	/** Writes, for each business type, the attributes that identify its objects. */
	public void buildKeysStream(Context ctx, Writer w) throws IOException {
		KernelStore s = KernelDictionary.store(ctx);
		w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Keys>\n");
		if (s != null) {
			for (String t : s.types.keySet()) {
				KernelDictionary.Type type = KernelDictionary.type(s, t);
				StringBuilder b = new StringBuilder();
				for (IVPLMCoreDictionaryAttribute a : type.getIdentifierSet(ctx, true).getAttributes(ctx, true)) {
					b.append(b.length() == 0 ? "" : ",").append(a.getName(ctx));
				}
				w.write(" <Key class=\"" + xml(t) + "\" attributes=\"" + xml(b.toString()) + "\"/>\n");
			}
		}
		w.write("</Keys>\n");
	}

	private static String xml(String v) {
		return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

// Stand-in for the platform's PLM dictionary services (not the real product): type names read from the kernel
// stand-in's schema through the dictionary.
package com.lanvebex.vplm.dictionary;

import com.lanvebex.vplmcoredictionaryinterfaces.IVPLMCoreDictionaryType;
import com.lanvebex.vplmcoredictionaryinterfaces.KernelDictionary;

import matrix.db.KernelStore;

public class PLMDictionaryServices {

	private static IVPLMCoreDictionaryType type(String name) {
		KernelStore s = KernelDictionary.store(null);
		if (name == null || s == null) {
			return null;
		}
		IVPLMCoreDictionaryType t = KernelDictionary.type(s, name);
		if (t == null && name.indexOf('/') > 0) {
			t = KernelDictionary.type(s, name.substring(name.indexOf('/') + 1));
		}
		return t;
	}

	/** The modeler of a type ("Modeler" of "Modeler/Type"), null when the type is unknown. */
	public static String getCustoFromType(String type) {
		IVPLMCoreDictionaryType t = type(type);
		return t == null ? null : t.getModeler().getName();
	}

	/** The core type (PLMCoreReference, PLMCoreInstance ...) a type derives from, null when the type is unknown. */
	public static String getCoreType(String type) {
		IVPLMCoreDictionaryType t = type(type);
		return t == null ? null : t.getCoreType(null);
	}

	/** "Modeler/Type" of a type; a type the dictionary does not know is put in the given domain. */
	public static String getPLMType(String domain, String type) {
		IVPLMCoreDictionaryType t = type(type);
		if (t != null) {
			return t.getModeler().getName() + "/" + t.getName();
		}
		return domain == null || domain.isEmpty() ? type : domain + "/" + type;
	}
}

// Stand-in for the platform's knowledge engine API (not the real product): gives the engine's dictionary, value factory and
// business rule services.
package com.lanvebex.knowledge_itfs;

public class KweInterfacesServices {

	public static IKweDictionary getKweDictionary() {
		return KweEngine.DICTIONARY;
	}

	public static IKweValueFactory getKweValueFactory() {
		return KweEngine.FACTORY;
	}

	/** The business rule services (one a thread: they keep the error of the last run). */
	public static IKweBRServices getBRServicesWithCache() {
		return KweEngine.BR_SERVICES.get();
	}
}

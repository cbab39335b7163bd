// Stand-in for the platform's PLM core dictionary API (not the real product): gives the dictionary of the kernel the session works on.
package com.lanvebex.vplmcoredictionaryinterfaces;

public class VPLMCoreDictionaryFactory {

	public static VPLMCoreDictionaryFactory createInstance() {
		return new VPLMCoreDictionaryFactory();
	}

	public IVPLMCoreDictionary getDictionary() {
		return KernelDictionary.get();
	}
}

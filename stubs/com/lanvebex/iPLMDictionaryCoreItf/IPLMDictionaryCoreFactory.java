// Stand-in for the platform's core (class-based) PLM dictionary API (not the real product): gives the dictionary.
package com.lanvebex.iPLMDictionaryCoreItf;

public class IPLMDictionaryCoreFactory {
	public IPLMDictionaryCoreItf getDictionary() {
		return KernelCoreDictionary.INSTANCE;
	}
}

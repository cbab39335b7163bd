// Stand-in for the platform's core (class-based) PLM dictionary API (not the real product): any item of the dictionary.
package com.lanvebex.iPLMDictionaryCoreItf;

public interface IPLMDictionaryCoreObjectItf {
	String getName();

	/** True for items read from a dictionary file rather than from the kernel schema. */
	boolean fromFileDico();
}

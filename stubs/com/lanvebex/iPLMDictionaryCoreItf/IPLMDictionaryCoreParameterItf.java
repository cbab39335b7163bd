// Stand-in for the platform's core (class-based) PLM dictionary API (not the real product): a parameter of a program signature.
package com.lanvebex.iPLMDictionaryCoreItf;

public interface IPLMDictionaryCoreParameterItf {
	String getName();

	/** String, Clob, Integer, Double, Boolean or PLMId. */
	String getDataType();

	boolean isMultiValued();
}

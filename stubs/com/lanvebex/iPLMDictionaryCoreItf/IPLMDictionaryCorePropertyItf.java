// Stand-in for the platform's core (class-based) PLM dictionary API (not the real product): a name / value property of a dictionary item.
package com.lanvebex.iPLMDictionaryCoreItf;

public interface IPLMDictionaryCorePropertyItf {
	String getPropertyName();

	String getPropertyValue();
}

// Stand-in for the platform's PLM core dictionary API (not the real product): one value of an enumeration: a name and its stored number.
package com.lanvebex.vplmcoredictionaryinterfaces;

public interface IVPLMCoreDictionaryEnumerator extends IVPLMCoreDictionaryBaseObject {
	String getName();

	/** The stored number of the enumerator, as text. */
	String getValue();
}

// Stand-in for the platform's PLM core dictionary API (not the real product): an enumeration and its enumerators.
package com.lanvebex.vplmcoredictionaryinterfaces;

import java.util.List;

public interface IVPLMCoreDictionaryEnum extends IVPLMCoreDictionaryBaseObject {
	List<IVPLMCoreDictionaryEnumerator> getEnumerators();
}

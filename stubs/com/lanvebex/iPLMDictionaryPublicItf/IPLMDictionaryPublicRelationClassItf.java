// Stand-in for the platform's public PLM dictionary API (not the real product): a relation class (the kernel relationship type of that name).
package com.lanvebex.iPLMDictionaryPublicItf;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreRelationClassItf;

public interface IPLMDictionaryPublicRelationClassItf extends IPLMDictionaryCoreRelationClassItf {
}

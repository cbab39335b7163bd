// Stand-in for the platform's core (class-based) PLM dictionary API (not the real product): base of the dictionary access helpers.
package com.lanvebex.iPLMDictionaryCoreItf;

public abstract class IPLMDictionaryCoreAccessUtil {
}

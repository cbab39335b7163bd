// Stand-in for the platform's core (class-based) PLM dictionary API (not the real product): the parameters of a program.
package com.lanvebex.iPLMDictionaryCoreItf;

import java.util.List;

public interface IPLMDictionaryCoreSignatureItf {
	List<IPLMDictionaryCoreParameterItf> getInputs();

	List<IPLMDictionaryCoreParameterItf> getOutputs();
}

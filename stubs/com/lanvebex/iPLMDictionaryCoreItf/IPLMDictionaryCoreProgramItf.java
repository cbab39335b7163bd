// Stand-in for the platform's core (class-based) PLM dictionary API (not the real product): a program (the kernel program of that name).
package com.lanvebex.iPLMDictionaryCoreItf;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryCoreProgramItf extends IPLMDictionaryCoreObjectItf {
	/** Java, PLMQL, EKL or WS. */
	String getLanguage(Context ctx) throws MatrixException;

	/** The class name (Java, WS) or the implementation file (PLMQL, EKL). */
	String getFileLocation(Context ctx) throws MatrixException;

	/** Null when the program declares no signature. */
	IPLMDictionaryCoreSignatureItf getSignature(Context ctx) throws MatrixException;
}

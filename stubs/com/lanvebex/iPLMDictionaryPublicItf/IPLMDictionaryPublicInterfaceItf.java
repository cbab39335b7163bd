// Stand-in for the platform's public PLM dictionary API (not the real product): an interface (the kernel interface of that name).
package com.lanvebex.iPLMDictionaryPublicItf;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreInterfaceItf;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryPublicInterfaceItf extends IPLMDictionaryCoreInterfaceItf {
	/** The package (modeler) the interface belongs to, null when the schema gives none. */
	String getPackageName(Context ctx) throws MatrixException;
}

// Stand-in for the platform's public PLM dictionary API (not the real product): the public view of the dictionary, read from the kernel
// stand-in's schema.
package com.lanvebex.iPLMDictionaryPublicItf;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryPublicItf {
	IPLMDictionaryPublicInterfaceItf getInterface(Context ctx, String name) throws MatrixException;

	/** True: objects keep the policy of their own type (the kernel's typing), none is computed from the dictionary. */
	boolean isNewTypingActivated(Context ctx) throws MatrixException;
}

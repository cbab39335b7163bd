// Stand-in for the platform's knowledge engine API (not the real product): the types, constants and libraries known to the
// knowledge language.
package com.lanvebex.knowledge_itfs;

public interface IKweDictionary {
	/** The type of that name, null when unknown. */
	IKweType findType(Object context, String name);

	/** The constant of that name (NULL, true, false), null when unknown. */
	IKweValue findConstant(Object context, String name);

	/** Declares the types and functions the classes describe (EKL_TYPENAME, EKL_METHODS, EKL_FUNCTIONS ...). */
	void addTypesToBuild(Object context, Class[] classes);

	/**
	 * The function a loaded library registered (EKL_FUNCTIONS) under that name for that many arguments, null when
	 * none; the libraries the kernel holds that are not loaded yet are loaded first.
	 */
	IKweSignatureMethod findFunction(Object context, String name, int argumentCount);

	/** Loads a library: the kernel java program of that name names its class. */
	void loadLibrary(Object context, String name);
}

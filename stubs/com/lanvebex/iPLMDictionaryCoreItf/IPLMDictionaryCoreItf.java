// Stand-in for the platform's core (class-based) PLM dictionary API (not the real product): the dictionary, read from the kernel stand-in's schema.
package com.lanvebex.iPLMDictionaryCoreItf;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryCoreItf {
	IPLMDictionaryCoreClassItf getClass(Context ctx, String name) throws MatrixException;

	/** Same as getClass(ctx, name): customized classes are part of the kernel schema like the others. */
	IPLMDictionaryCoreClassItf getClass(Context ctx, String name, boolean withCustomization) throws MatrixException;

	IPLMDictionaryCoreRelationClassItf getRelationClass(Context ctx, String name) throws MatrixException;

	IPLMDictionaryCoreInterfaceItf getInterface(Context ctx, String name) throws MatrixException;

	/** Same as getInterface(ctx, name): customized interfaces are part of the kernel schema like the others. */
	IPLMDictionaryCoreInterfaceItf getInterface(Context ctx, String name, boolean withCustomization) throws MatrixException;

	IPLMDictionaryCoreAttributeItf getClassBasicAttribute(String name);

	IPLMDictionaryCoreAttributeItf getRelationClassBasicAttribute(String name);

	IPLMDictionaryCoreProgramItf getProgram(Context ctx, String name) throws MatrixException;

	/** True when the kernel keeps type, name and revision unique for the type's objects. */
	boolean isTypeControlledByTNR(Context ctx, String type) throws MatrixException;

	boolean isSemanticRelationMinorSensitive(String role);
}

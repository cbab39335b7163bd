// Stand-in for the platform's core (class-based) PLM dictionary API (not the real product): a class, relation class or interface.
package com.lanvebex.iPLMDictionaryCoreItf;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryCoreEntityItf extends IPLMDictionaryCoreObjectItf {
	IPLMDictionaryCoreAttributeItf getAttribute(Context ctx, String name) throws MatrixException;

	List<IPLMDictionaryCoreAttributeItf> getAttributes(Context ctx, boolean withInherited) throws MatrixException;

	/** The interfaces that may extend the entity. */
	List<IPLMDictionaryCoreInterfaceItf> getExtendingInterfaces(Context ctx, boolean withInherited) throws MatrixException;

	IPLMDictionaryCoreEntityItf getParent(Context ctx) throws MatrixException;

	boolean isAbstract(Context ctx) throws MatrixException;

	boolean isKindOf(Context ctx, String name) throws MatrixException;

	boolean isIPLMDictionaryInterface();

	boolean isIPLMDictionaryRelationClass();

	List<IPLMDictionaryCorePropertyItf> getProperties(Context ctx) throws MatrixException;
}

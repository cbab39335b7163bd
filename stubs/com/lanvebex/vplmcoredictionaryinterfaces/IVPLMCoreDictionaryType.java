// Stand-in for the platform's PLM core dictionary API (not the real product): a PLM type (the kernel business or relationship type of that name).
package com.lanvebex.vplmcoredictionaryinterfaces;

import java.util.List;

import matrix.db.Context;

public interface IVPLMCoreDictionaryType extends IVPLMCoreDictionaryBaseClass {
	String getName();

	IVPLMCoreDictionaryModeler getModeler();

	IVPLMCoreDictionaryType getSuperType(Context ctx);

	List<IVPLMCoreDictionaryType> getSubTypes(Context ctx, boolean recursive);

	boolean isKindOf(Context ctx, IVPLMCoreDictionaryType type);

	boolean isKindOf(Context ctx, String typeName);

	boolean isAbstract(Context ctx);

	boolean isV2Type(Context ctx);

	boolean supportsOperation(Context ctx, String operation);

	/** Name of the nearest core type among the ancestors (PLMCoreReference, PLMCoreInstance, PLMPort ...). */
	String getCoreType(Context ctx);

	IVPLMCoreDictionaryDefinedRelation getDefinedRelation(Context ctx, String name);

	List<IVPLMCoreDictionaryDefinedRelation> getDefinedRelations(Context ctx, boolean withInherited);

	List<IVPLMCoreDictionaryExtensionType> getExtensionTypes(Context ctx, boolean withInherited);

	List<IVPLMCoreDictionaryExtensionType> getExtensionTypes(Context ctx, boolean withInherited, boolean withSubExtensions);

	IVPLMCoreDictionaryIdentifierSet getIdentifierSet(Context ctx, boolean withInherited);
}

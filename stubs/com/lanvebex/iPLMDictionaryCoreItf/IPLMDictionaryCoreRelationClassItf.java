// Stand-in for the platform's core (class-based) PLM dictionary API (not the real product): a relation class (the kernel relationship type of that name).
package com.lanvebex.iPLMDictionaryCoreItf;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryCoreRelationClassItf extends IPLMDictionaryCoreEntityItf {
	/** Always 7, the relation core type. */
	int getCoreType(Context ctx) throws MatrixException;

	/** The kernel relationship type the objects are stored as. */
	String getPersistentName();

	List<IPLMDictionaryCoreRelationClassItf> getSubRelations(Context ctx, boolean recursive) throws MatrixException;

	String getReservedAttributeName();

	String getReservedByAttributeName();
}

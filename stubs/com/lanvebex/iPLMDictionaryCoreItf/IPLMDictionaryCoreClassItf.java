// Stand-in for the platform's core (class-based) PLM dictionary API (not the real product): a class (the kernel business type of that name).
package com.lanvebex.iPLMDictionaryCoreItf;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryCoreClassItf extends IPLMDictionaryCoreEntityItf {
	/** 1 connection, 2 port, 3 reference, 4 representation reference, 5 instance, 6 representation instance, 0 other. */
	int getCoreType(Context ctx) throws MatrixException;

	List<IPLMDictionaryCoreClassItf> getSubClasses(Context ctx, boolean recursive) throws MatrixException;

	String getReservedAttributeName();

	String getReservedByAttributeName();

	String getUserExitImplName(Context ctx, String userExit) throws MatrixException;

	boolean isV2Type(Context ctx) throws MatrixException;

	boolean supportsOperation(Context ctx, String operation) throws MatrixException;
}

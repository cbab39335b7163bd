// Stand-in for the platform's core (class-based) PLM dictionary API (not the real product): an interface (the kernel interface of that name).
package com.lanvebex.iPLMDictionaryCoreItf;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPLMDictionaryCoreInterfaceItf extends IPLMDictionaryCoreEntityItf {
	boolean isOOTBInterface(Context ctx) throws MatrixException;

	boolean isSpecializationInterface(Context ctx) throws MatrixException;

	boolean isCustomerInterface(Context ctx) throws MatrixException;

	boolean isDeploymentInterface(Context ctx) throws MatrixException;
}

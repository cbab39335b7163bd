// Stand-in for the platform's deployment API (not the real product): a parameter deployed with named arguments.
package com.lanvebex.ootbConfiguration.deployment.itf;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IOtbParameter {
	/** Fills the arguments with the values deployed. */
	int initParameter(Context ctx, IOtbParameterArgs args) throws MatrixException;

	/** Deploys the values of the arguments. */
	int deployParameter(Context ctx, IOtbParameterArgs args) throws MatrixException;
}

// Stand-in for the platform's PLM parameter API (not the real product): operations on parameter objects.
package com.lanvebex.parameter_interfaces;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPlmParameterUtilities {
	/**
	 * Copies the parameter and aggregates the copy under the parent (with the relationship type that aggregates the
	 * parameter); the copy is named newName, or after the parameter when newName is empty.
	 */
	IPlmParameter aggregateCopy(Context ctx, String parentId, IPlmParameter parameter, String newName) throws MatrixException;
}

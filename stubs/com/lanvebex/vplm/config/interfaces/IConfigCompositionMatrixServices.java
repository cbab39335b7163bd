// Stand-in for the platform's configuration services (not the real product): composition matrices of configuration models.
package com.lanvebex.vplm.config.interfaces;

import matrix.db.Context;

public interface IConfigCompositionMatrixServices {
	/** The filter with the composition matrices of the models applied. */
	String applyAllCompositionMatricesOnFilter(Context ctx, String filter) throws Exception;
}

// Stand-in for the platform's configuration services (not the real product): where the schema of expression XML is: the kernel
// environment setting CFG_EXPRESSION_XSD, empty when it is not set.
package com.lanvebex.vplm.config.services;

import matrix.db.Context;
import matrix.util.MatrixException;

public class ConfigExpressionXMLServices {
	public static String getXSDPath(Context ctx) throws MatrixException {
		String v = ctx.kernel().env.get("CFG_EXPRESSION_XSD");
		return v == null ? "" : v;
	}
}

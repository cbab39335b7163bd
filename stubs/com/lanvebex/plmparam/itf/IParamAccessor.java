// Stand-in for the platform's parameter API (not the real product): reads the values of named parameters.
package com.lanvebex.plmparam.itf;

import matrix.db.Context;

public interface IParamAccessor {
	String getValue(Context ctx, String name);
}

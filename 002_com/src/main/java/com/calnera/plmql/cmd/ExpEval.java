/*
 * Evaluator that ExpCmpNode calls to render its comparison as a string.
 */
package com.calnera.plmql.cmd;

import matrix.db.Context;

public interface ExpEval
{
    public String value(Context context, String op, SimpleAttribute left,
                        Object right);
}

/*
 * Base of the where-clause node tree: every node keeps the context, renders itself through either
 * evaluator kind and can validate itself.
 */
package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.query.QueryExpEval;

import matrix.db.Context;
import matrix.util.MatrixException;

public abstract class ExpNode
{
    protected Context context;

    public ExpNode (Context c)
    {
        context = c;
    }

    public abstract String value(ExpEval eval) throws MatrixException;
    public abstract String value(QueryExpEval eval) throws Exception;
    public abstract void validate() throws MatrixException;
}

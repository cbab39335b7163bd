/*
 * A filter node that holds an explicit filter mode, a criterion and a PLMID list instead of an
 * attribute comparison. Both value overloads ignore the evaluator and return the same descriptive
 * text, and validate checks nothing.
 */
package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.query.QueryExpEval;

import java.util.ArrayList;

import matrix.db.Context;
import matrix.util.MatrixException;

public final class ExplicitFilterNode extends ExpNode
{
    /**
     * Criterion names that callers can compare with getFilterCriterion; the constructor itself
     * accepts any string.
     */
    public final static String PHYSICAL_CRITERION = "Physical";
    public final static String MAJOR_CRITERION = "Major";

    public final String _filterMode;
    public final String _filterCriterion;
    /**
     * The list passed in is kept by reference, so later changes made by the caller show through
     * getPLMIDs.
     */
    public final ArrayList _plmids;

    public ExplicitFilterNode(
        Context c,
        String filterMode,
        String criterion,
        ArrayList plmids)
    {
        super(c);
        _filterMode = filterMode;
        _filterCriterion = criterion;
        _plmids = plmids;
    }

    public String getFilterMode()
    {
        return _filterMode;
    }

    public String getFilterCriterion()
    {
        return _filterCriterion;
    }

    public ArrayList getPLMIDs()
    {
        return _plmids;
    }

    public String value(ExpEval eval)
    {
        // Example: mode M, criterion Physical and PLMIDs ["p1", "p2"] give ExplicitFilter(M,
        // Physical, [p1, p2]), with the list rendered by its toString.
        final StringBuffer buff = new StringBuffer();
        buff.append("ExplicitFilter(");
        buff.append(_filterMode);
        buff.append(", ");
        buff.append(_filterCriterion);
        buff.append(", ");
        buff.append(_plmids.toString());
        buff.append(")");
        return buff.toString();
    }

    @Override
    public String value(QueryExpEval eval) throws Exception {
        final StringBuffer buff = new StringBuffer();
        buff.append("ExplicitFilter(");
        buff.append(_filterMode);
        buff.append(", ");
        buff.append(_filterCriterion);
        buff.append(", ");
        buff.append(_plmids.toString());
        buff.append(")");
        return buff.toString();
    }


    public void validate() throws MatrixException
    {
        // nothing
    }
}

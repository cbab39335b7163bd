/*
 * Declares the common base for relation predicates that a navigation query turns into expand steps
 * of an ENOVIDrivenExpandEngine. Subclasses implement buildExpandSteps, RelType maps a relation
 * keyword to its integer code, and buildListWithStep wraps a single step for return.
 */
package com.calnera.plmql.cmd.navigation;

import com.calnera.vplm.ENOVPLMModel.ENOVIDrivenExpandEngine;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public abstract class RelationExpressionPredicate {
    /**
     * Codes 1 to 3 are the relation directions the factory in RelationExpressionPredicateImpl
     * accepts as reltype; the keywords for 4 and 5 serve there as filter categories instead.
     */
    public static final int POINTEDBY = 1;

    public static final int POINTSTO = 2;

    public static final int POINTSBOTH = 3;

    public static final int ISOWNEDBY = 4;

    public static final int ISINSTANCEOF = 5;

    public static final String POINTEDBY_STR = "PointedBy";

    public static final String POINTSTO_STR = "PointsTo";

    public static final String POINTSBOTH_STR = "PointsBoth";

    public static final String ISOWNEDBY_STR = "IsOwnedBy";

    public static final String ISINSTANCEOF_STR = "IsInstanceOf";

    /**
     * Navigation criteria handed to the engine; ENDING_WITH is the default the factory passes on.
     */
    public static final String STARTING_WITH = "Starting With";

    public static final String ENDING_WITH = "Ending With";

    public static final String CONTAINING = "Containing";

    public abstract List buildExpandSteps(Context ctx,
            ENOVIDrivenExpandEngine iEngine) throws MatrixException;

    /**
     * Matches case-insensitively, so "pointsto" gives 2; a null or unknown keyword matches nothing
     * and yields -1, which the factory rejects.
     */
    public static final int RelType(String iReltype) {
        if (POINTEDBY_STR.equalsIgnoreCase(iReltype)) {
            return POINTEDBY;
        } else if (POINTSTO_STR.equalsIgnoreCase(iReltype)) {
            return POINTSTO;
        } else if (POINTSBOTH_STR.equalsIgnoreCase(iReltype)) {
            return POINTSBOTH;
        } else if (ISOWNEDBY_STR.equalsIgnoreCase(iReltype)) {
            return ISOWNEDBY;
        } else if (ISINSTANCEOF_STR.equalsIgnoreCase(iReltype)) {
            return ISINSTANCEOF;
        }
        return -1;
    }

    /**
     * Returns a new mutable one-element list, the shape buildExpandSteps returns when a predicate
     * yields one step.
     */
    protected final List buildListWithStep(Object singleStep) {
        final List steps = new ArrayList(1);
        steps.add(singleStep);
        return steps;
    }
}

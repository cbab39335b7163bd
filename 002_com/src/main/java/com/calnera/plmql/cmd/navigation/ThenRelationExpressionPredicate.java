/*
 * Chains child predicates: each item's steps are built in item order, the per-item lists are
 * flattened into one list, and the engine turns that list into one chain step, returned as a
 * single-element list.
 */
package com.calnera.plmql.cmd.navigation;

import com.calnera.util.ListUtil;
import com.calnera.vplm.ENOVPLMModel.ENOVIDrivenExpandEngine;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public final class ThenRelationExpressionPredicate extends MultiRelationExpressionPredicate {

    @Override
    public List buildExpandSteps(final Context ctx, final ENOVIDrivenExpandEngine iEngine) throws MatrixException {
        // chains the expand steps of every item, in order
        return buildListWithStep(iEngine.CreateESChain(ctx, ListUtil.flatten(
                ListUtil.map(items(), new ListUtil.Operator() {
                    @Override
                    public Object apply(final Object o) {
                        try {
                            // MatrixException cannot leave the Operator callback, so it is
                            // rethrown unchecked, carrying only its message.
                            return ((RelationExpressionPredicate) o).buildExpandSteps(ctx, iEngine);
                        }
                        catch (MatrixException e) {
                            throw new RuntimeException(e.getMessage());
                        }
                    }
                }
        )), 1));
    }
}

/*
 * Builds expand steps for an OR of relation predicates. Every child's steps are gathered, in
 * append order, into one flat list that the engine turns into a single alternative step.
 */
package com.calnera.plmql.cmd.navigation;

import com.calnera.vplm.ENOVPLMModel.ENOVIDrivenExpandEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public final class OrRelationExpressionPredicate extends MultiRelationExpressionPredicate {

    
    @Override
    public List buildExpandSteps(final Context context, final ENOVIDrivenExpandEngine engine) throws MatrixException {
        final List items = this.items();
        Iterator it = items.iterator();
        final ArrayList innerSteps = new  ArrayList(items.size());
        while(it.hasNext()){
            RelationExpressionPredicate r = (RelationExpressionPredicate)it.next();
            // A child may return several steps; addAll flattens them into the one list instead of
            // nesting per child.
            List tmp = r.buildExpandSteps(context,engine);
            innerSteps.addAll(tmp);
        }
        
        // The alternative wraps all gathered steps and is returned through the inherited
        // single-step list helper.
        return buildListWithStep(engine.CreateESAlternative(context, innerSteps));
    }
    
   
}

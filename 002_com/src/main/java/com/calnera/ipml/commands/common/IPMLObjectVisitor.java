/*
 * Visitor over the statement object model in which each visit method, unless overridden, forwards
 * to the method for its parent type, mirroring the class hierarchy. For example, a specific
 * function goes to visit_IPMLFunction, then to visit_IPMLSelectable, then to visit_IPMLObject,
 * which does nothing. A subclass overrides only the levels it needs and inherits the fallbacks for
 * the rest. Dispatch starts when an object's accept calls the most specific method for its class.
 */
package com.calnera.ipml.commands.common;

import com.calnera.ipml.IPMLException;

import java.io.IOException;

import matrix.util.MatrixException;

/**
 * The classic visitor pattern
 */

public abstract class IPMLObjectVisitor {

    /**
     * End of every forwarding chain; because it is empty, visiting a type with no override
     * anywhere on its chain has no effect.
     */
    protected void visit_IPMLObject(IPMLObject iObject) throws MatrixException, IPMLException, IOException {
    }
    /**
     * Entity branch: interfaces arrive here directly, while classes and relation classes pass
     * through visit_IPMLInstanciableEntity first.
     */
    protected void visit_IPMLEntity(IPMLEntity iEntity) throws MatrixException, IPMLException, IOException {
        visit_IPMLObject(iEntity);
    }
    protected void visit_IPMLInterface(IPMLInterface iInterface) throws MatrixException, IPMLException, IOException {
        visit_IPMLEntity(iInterface);
    }
    protected void visit_IPMLInstanciableEntity(IPMLInstanciableEntity iInstanciableEntity) throws MatrixException, IPMLException, IOException {
        visit_IPMLEntity(iInstanciableEntity);
    }
    protected void visit_IPMLClass(IPMLClass iClass) throws MatrixException, IPMLException, IOException {
        visit_IPMLInstanciableEntity(iClass);
    }
    protected void visit_IPMLRelationClass(IPMLRelationClass iRelationClass) throws MatrixException, IPMLException, IOException {
        visit_IPMLInstanciableEntity(iRelationClass);
    }
    /**
     * Selectable branch: attributes, literals and functions all reach this method. Overriding it
     * catches them together unless a more specific override is hit first;
     * IPMLHasInterfaceFunction.init relies on this by handling literals separately.
     */
    protected void visit_IPMLSelectable(IPMLSelectable iSelectable) throws MatrixException, IPMLException, IOException{
        visit_IPMLObject(iSelectable);
    }
    protected void visit_IPMLAttribute(IPMLAttribute iAttribute) throws MatrixException, IPMLException, IOException {
        visit_IPMLSelectable(iAttribute);
    }
    protected void visit_IPMLLiteral(IPMLLiteral iLiteral) throws MatrixException, IPMLException, IOException {
        visit_IPMLSelectable(iLiteral);
    }
    /**
     * Every specific function method below forwards here, so overriding this one handles all
     * functions, including those with no override of their own.
     */
    protected void visit_IPMLFunction(IPMLFunction iFunction) throws MatrixException, IPMLException, IOException {
        visit_IPMLSelectable(iFunction);
    }
    protected void visit_IPMLCountFunction(IPMLCountFunction iCountFunction) throws MatrixException, IPMLException, IOException {
        visit_IPMLFunction(iCountFunction);
    }
    protected void visit_IPMLCurrentPageFunction(IPMLCurrentPageFunction iCurrentPageFunction) throws MatrixException, IPMLException, IOException {
        visit_IPMLFunction(iCurrentPageFunction);
    }
    /**
     * Example: a PageBoundaries function visited by a visitor that overrides only
     * visit_IPMLSelectable passes through this method and visit_IPMLFunction, then stops in the
     * override unless it calls super.
     */
    protected void visit_IPMLPageBoundariesFunction(IPMLPageBoundariesFunction iPageBoundariesFunction) throws MatrixException, IPMLException, IOException {
        visit_IPMLFunction(iPageBoundariesFunction);
    }
    protected void visit_IPMLAuthoringTokenFunction(IPMLAuthoringTokenFunction iAuthoringTokenFunction) throws MatrixException, IPMLException, IOException {
        visit_IPMLFunction(iAuthoringTokenFunction);
    }
    protected void visit_IPMLHasInterfaceFunction(IPMLHasInterfaceFunction iHasInterfaceFunction) throws MatrixException, IPMLException, IOException {
        visit_IPMLFunction(iHasInterfaceFunction);
    }
    protected void visit_IPMLInterfaceAttributeFunction(IPMLInterfaceAttributeFunction iInterfaceAttributeFunction) throws MatrixException, IPMLException, IOException {
        visit_IPMLFunction(iInterfaceAttributeFunction);
    }
    protected void visit_IPMLEventselectablesFunction(IPMLEventselectablesFunction iEventselectablesFunction) throws MatrixException, IPMLException, IOException {
        visit_IPMLFunction(iEventselectablesFunction);
    }
    protected void visit_IPMLSuggestionsFunction(IPMLSuggestionsFunction iSuggestionsFunction) throws MatrixException, IPMLException, IOException {
        visit_IPMLFunction(iSuggestionsFunction);
    }
    protected void visit_IPMLTaxonomyFunction(IPMLTaxonomyFunction iTaxonomyFunction) throws MatrixException, IPMLException, IOException {
        visit_IPMLFunction(iTaxonomyFunction);
    }
    protected void visit_IPMLFacetFunction(IPMLFacetFunction iFacetFunction) throws MatrixException, IPMLException, IOException {
        visit_IPMLFunction(iFacetFunction);
    }
    protected void visit_IPMLAllFacetsFunction(IPMLAllFacetsFunction iAllFacetsFunction) throws MatrixException, IPMLException, IOException {
        visit_IPMLFunction(iAllFacetsFunction);
    }
    protected void visit_IPMLSearchFullTextFunction(IPMLSearchFullTextFunction iSearchFullTextFunction) throws MatrixException, IPMLException, IOException {
        visit_IPMLFunction(iSearchFullTextFunction);
    }
    protected void visit_IPMLSummaryFunction(IPMLSummaryFunction iSummaryFunction) throws MatrixException, IPMLException, IOException {
        visit_IPMLFunction(iSummaryFunction);
    }
    protected void visit_IPMLAllTaxonomiesFunction(IPMLAllTaxonomiesFunction iAllTaxonomiesFunction) throws MatrixException, IPMLException, IOException {
        visit_IPMLFunction(iAllTaxonomiesFunction);
    }
    protected void visit_IPMLAllExplicitTagStatsFunction(IPMLAllExplicitTagStatsFunction iAllExplicitTagStatsFunction) throws MatrixException, IPMLException, IOException {
        visit_IPMLFunction(iAllExplicitTagStatsFunction);
    }
    protected void visit_IPMLAllImplicitTagStatsFunction(IPMLAllImplicitTagStatsFunction iAllImplicitTagStatsFunction) throws MatrixException, IPMLException, IOException {
        visit_IPMLFunction(iAllImplicitTagStatsFunction);
    }
    protected void visit_IPMLExplicitTagValueFunction(IPMLExplicitTagValueFunction iExplicitTagValueFunction) throws MatrixException, IPMLException, IOException {
        visit_IPMLFunction(iExplicitTagValueFunction);
    }
    protected void visit_IPMLImplicitTagValueFunction(IPMLImplicitTagValueFunction iImplicitTagValueFunction) throws MatrixException, IPMLException, IOException {
        visit_IPMLFunction(iImplicitTagValueFunction);
    }
    protected void visit_IPMLHasTaxonFunction(IPMLHasTaxonFunction iHasTaxonFunction) throws MatrixException, IPMLException, IOException {
        visit_IPMLFunction(iHasTaxonFunction);
    }
    protected void visit_IPMLAutoCompletionFunction(IPMLAutoCompletionFunction iAutoCompletionFunction) throws MatrixException, IPMLException, IOException {
        // A new function type needs a method here that forwards to visit_IPMLFunction, plus an
        // accept override in its class that calls it; without that override, the inherited accept
        // dispatches to the nearest superclass method.
        visit_IPMLFunction(iAutoCompletionFunction);
    }

}

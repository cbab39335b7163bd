/*
 * Holds a list of category and role pairs and turns it into semantic-relation filter criteria for
 * a given SR, resolving each name through that SR. The static helper lets callers pass a null
 * filter and get null back.
 */
package com.calnera.plmql.cmd.navigation;

import com.calnera.vplm.SemanticRelation.ListOfSRFilterCriteria;
import com.calnera.vplm.SemanticRelation.SR;
import com.calnera.vplm.SemanticRelation.SRFilterCriterion;

import java.util.ArrayList;
import java.util.Iterator;

public final class QualityFilter {

    public static final class Expression {
        public final String category;
        public final String role;

        public Expression(final String category, final String role) {
            this.category = category;
            this.role = role;
        }
    }

    
    private final ArrayList items;


    
    public int size(){
        return items.size();

    }
    
    /**
     * Keeps the caller's list itself, so later changes to it show in this filter. Every element
     * must be an Expression, because the conversion casts each one.
     */
    public QualityFilter(final ArrayList items) {
        this.items = items;
    }

    
    
    public Iterator iterator() {
        return items.iterator();
    }

    
    public ListOfSRFilterCriteria convertToListOfSRFilterCriteria(final SR sr) {
        ListOfSRFilterCriteria result = new ListOfSRFilterCriteria();
        for (Iterator it = this.iterator(); it.hasNext();) {
            final Expression exp = (Expression) it.next();
            // A null role gives a criterion with a null role, while the category is always looked
            // up. One criterion is added per entry, in list order.
            final SRFilterCriterion criteria = new SRFilterCriterion(exp.role == null ? null : sr.findRole(exp.role),
                    sr.findCategory(exp.category));
            result.add(criteria);
        }
        return result;
    }

    /**
     * Returns null, not an empty list, when no filter is given, so callers must tell "no filter"
     * apart from "filter with no entries".
     */
    public static ListOfSRFilterCriteria convertToListOfSRFilterCriteria(final SR sr, QualityFilter filter) {
        ListOfSRFilterCriteria criterias = null;
        if (null != filter)
            criterias = filter.convertToListOfSRFilterCriteria(sr);
        return criterias;
    }

    
}

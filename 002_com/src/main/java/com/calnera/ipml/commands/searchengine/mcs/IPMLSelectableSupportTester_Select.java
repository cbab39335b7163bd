/*
 * Visitor used to judge select-clause items: attributes, literals, and the has-interface, count,
 * page-boundaries and current-page functions each vote true. Any selectable that instead reaches
 * visit_IPMLSelectable in the base class votes false, which clears the combined result for the
 * whole item.
 */
package com.calnera.ipml.commands.searchengine.mcs;

import com.calnera.ipml.commands.common.IPMLAttribute;
import com.calnera.ipml.commands.common.IPMLCountFunction;
import com.calnera.ipml.commands.common.IPMLCurrentPageFunction;
import com.calnera.ipml.commands.common.IPMLHasInterfaceFunction;
import com.calnera.ipml.commands.common.IPMLLiteral;
import com.calnera.ipml.commands.common.IPMLPageBoundariesFunction;

class IPMLSelectableSupportTester_Select extends IPMLSelectableSupportTester {
    protected void visit_IPMLAttribute(IPMLAttribute o) {
    	setSupport(true);
    }

    protected void visit_IPMLLiteral(IPMLLiteral o) {
    	setSupport(true);
    }

    protected void visit_IPMLHasInterfaceFunction(IPMLHasInterfaceFunction o) {
    	setSupport(true);
    }

    /**
     * Count is accepted here but has no override in the where tester, so it is allowed in a select
     * list only.
     */
    protected void visit_IPMLCountFunction(IPMLCountFunction o) {
    	setSupport(true);
    }

    protected void visit_IPMLPageBoundariesFunction(IPMLPageBoundariesFunction o) {
    	setSupport(true);    
    }

	protected void visit_IPMLCurrentPageFunction(IPMLCurrentPageFunction o) {
		setSupport(true);
	}
	
	
}

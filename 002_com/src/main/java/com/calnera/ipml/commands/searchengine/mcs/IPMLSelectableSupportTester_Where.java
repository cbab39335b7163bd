/*
 * Visitor for where-clause operands that accepts only attributes, literals and the has-interface
 * function; the count and paging functions accepted by the select tester fall to the base visit
 * here.
 */
package com.calnera.ipml.commands.searchengine.mcs;

import com.calnera.ipml.commands.common.IPMLAttribute;
import com.calnera.ipml.commands.common.IPMLHasInterfaceFunction;
import com.calnera.ipml.commands.common.IPMLLiteral;

class IPMLSelectableSupportTester_Where extends IPMLSelectableSupportTester {
    
	protected void visit_IPMLAttribute(IPMLAttribute o) {
		setSupport(true);
	}
    
	protected void visit_IPMLLiteral(IPMLLiteral o) {
		setSupport(true);
	}
    

	protected void visit_IPMLHasInterfaceFunction(IPMLHasInterfaceFunction o) {
		setSupport(true);
	}
    
    
}

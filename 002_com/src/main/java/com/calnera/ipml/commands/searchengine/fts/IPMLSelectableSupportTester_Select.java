/*
 * Support tester for select-list items. Attributes, literals and the count, suggestions, taxonomy,
 * facet, all-facets, page-boundaries and current-page functions each report true. Any other
 * selectable falls to the base visit and reports false, so getResult is true only when every node
 * visited by the tester is one of these kinds.
 */
package com.calnera.ipml.commands.searchengine.fts;

import com.calnera.ipml.IPMLException;
import com.calnera.ipml.commands.common.IPMLAllFacetsFunction;
import com.calnera.ipml.commands.common.IPMLAttribute;
import com.calnera.ipml.commands.common.IPMLCountFunction;
import com.calnera.ipml.commands.common.IPMLCurrentPageFunction;
import com.calnera.ipml.commands.common.IPMLFacetFunction;
import com.calnera.ipml.commands.common.IPMLLiteral;
import com.calnera.ipml.commands.common.IPMLPageBoundariesFunction;
import com.calnera.ipml.commands.common.IPMLSuggestionsFunction;
import com.calnera.ipml.commands.common.IPMLTaxonomyFunction;

import java.io.IOException;

import matrix.util.MatrixException;

class IPMLSelectableSupportTester_Select extends
		IPMLSelectableSupportTester {

	protected void visit_IPMLAttribute(IPMLAttribute attr) {
		setSupport(true);
	}

	protected void visit_IPMLLiteral(IPMLLiteral lit) {
		setSupport(true);
	}

	protected void visit_IPMLCountFunction(IPMLCountFunction func) {
		setSupport(true);
	}
	
	/**
	 * These functions are accepted without looking at their arguments; for taxonomy and facet, the
	 * argument counts are checked later by the record writer's visits.
	 */
	protected void visit_IPMLSuggestionsFunction(IPMLSuggestionsFunction func) throws MatrixException, IPMLException, IOException {
		setSupport(true);
	}

	protected void visit_IPMLTaxonomyFunction(IPMLTaxonomyFunction func) throws MatrixException, IPMLException, IOException {
		setSupport(true);
	}
	
	protected void visit_IPMLFacetFunction(IPMLFacetFunction func) throws MatrixException, IPMLException, IOException {
		setSupport(true);
	}
	
	protected void visit_IPMLAllFacetsFunction(IPMLAllFacetsFunction func) throws MatrixException, IPMLException, IOException {
		setSupport(true);
	}
	
	protected void visit_IPMLPageBoundariesFunction(IPMLPageBoundariesFunction ipmlpageboundariesfunction) {
		setSupport(true);
	}
	
	protected void visit_IPMLCurrentPageFunction(IPMLCurrentPageFunction ipmlcurrentpagefunction) {
		setSupport(true);
	}

}

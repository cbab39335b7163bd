// Stand-in for the platform's full-text search API (not the real product): keeps the objects classified under a
// value of a taxonomy: TYPES / bo.types (the type or a sub type), INTERFACES / bo.interfaces (an interface or a sub
// interface of it), any other taxonomy name is read as a select whose values must hold the value.
package com.calnera.search;

public class TaxonomyRefinement extends SearchRefinement {

	public TaxonomyRefinement(String taxonomy, String value) {
		super(taxonomy, "taxonomy", value);
	}
}

// Stand-in for the platform's full-text search API (not the real product): a taxonomy node (a taxonomy, a type,
// an interface …) with the nodes under it.
package com.calnera.search;

public class Taxonomy {

	private final String name;
	private final TaxonomyDimension[] dimensions;

	public Taxonomy(String name, TaxonomyDimension[] dimensions) {
		this.name = name;
		this.dimensions = dimensions;
	}

	public String getName() {
		return name;
	}

	public TaxonomyDimension[] getDimensions() {
		return dimensions;
	}
}

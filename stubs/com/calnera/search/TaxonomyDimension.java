// Stand-in for the platform's full-text search API (not the real product): a node under a taxonomy node: the
// sub-taxonomy and the number of hits classified under it.
package com.calnera.search;

public class TaxonomyDimension {

	private final Taxonomy taxonomy;
	private final int count;

	public TaxonomyDimension(Taxonomy taxonomy, int count) {
		this.taxonomy = taxonomy;
		this.count = count;
	}

	public Taxonomy getTaxonomy() {
		return taxonomy;
	}

	public int getCount() {
		return count;
	}
}

// Stand-in for the platform's full-text search API (not the real product): orders the hits by the values of a
// select, ascending or descending (numbers as numbers).
package com.calnera.search;

public class SortRefinement extends SearchRefinement {

	private final boolean ascending;

	public SortRefinement(String field, boolean ascending) {
		super(field, "sort", ascending ? "ascending" : "descending");
		this.ascending = ascending;
	}

	public boolean isAscending() {
		return ascending;
	}
}

// Stand-in for the platform's full-text search API (not the real product): a value of a facet or tag and the
// number of hits that have it.
package com.calnera.search;

public class RecordCount {

	private final String value;
	private final int count;

	public RecordCount(String value, int count) {
		this.value = value;
		this.count = count;
	}

	public String getValue() {
		return value;
	}

	public int getCount() {
		return count;
	}

	@Override
	public String toString() {
		return value + "=" + count;
	}
}

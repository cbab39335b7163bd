// Stand-in for the platform's full-text search API (not the real product): one hit: the kernel id of the object
// and a summary line of it.
package com.calnera.search;

public class SearchRecord {

	private final String mxId;
	private final String summary;

	public SearchRecord(String mxId, String summary) {
		this.mxId = mxId;
		this.summary = summary;
	}

	public String getMXId() {
		return mxId;
	}

	public String getSummary() {
		return summary;
	}

	@Override
	public String toString() {
		return mxId + " " + summary;
	}
}

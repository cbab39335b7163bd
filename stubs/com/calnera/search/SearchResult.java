// Stand-in for the platform's full-text search API (not the real product): one page of hits: its records (null
// when the page is empty), the count of all hits, the index (1-based) of the page's last hit and suggestions.
package com.calnera.search;

public class SearchResult {

	private final SearchRecord[] records;
	private final int totalCount;
	private final int ftsIndex;
	private final Suggestion[] suggestions;

	public SearchResult(SearchRecord[] records, int totalCount, int ftsIndex, Suggestion[] suggestions) {
		this.records = records;
		this.totalCount = totalCount;
		this.ftsIndex = ftsIndex;
		this.suggestions = suggestions;
	}

	public SearchRecord[] getRecords() {
		return records;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getFTSIndex() {
		return ftsIndex;
	}

	public Suggestion[] getSuggestions() {
		return suggestions;
	}

	@Override
	public String toString() {
		return "SearchResult{total=" + totalCount + ", index=" + ftsIndex + ", records=" + (records == null ? 0 : records.length) + "}";
	}
}

// Stand-in for the platform's full-text search API (not the real product): a word the store holds that the
// searched text may have meant.
package com.calnera.search;

public class Suggestion {

	private final String text;

	public Suggestion(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return text;
	}
}

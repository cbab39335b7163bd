// Stand-in for the platform's full-text search API (not the real product): one condition of a search: a select
// (field) compared with a value by an operator (== != < <= > >= ~~ contains), or, with no field, words that the
// object's name, revision, description, type, owner or attribute values must match (* and ? wildcards).
package com.calnera.search;

public class SearchRefinement {

	private final String field;
	private final String operator;
	private final String value;

	public SearchRefinement(String field, String operator, String value) {
		this.field = field;
		this.operator = operator;
		this.value = value;
	}

	/** A full-text condition: the words must all match. */
	public SearchRefinement(String text) {
		this(null, "~~", text);
	}

	public String getField() {
		return field;
	}

	public String getOperator() {
		return operator;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + (field == null ? "fulltext" : field) + " " + operator + " " + value + "]";
	}
}

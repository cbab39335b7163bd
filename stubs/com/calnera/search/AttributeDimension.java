// Stand-in for the platform's full-text search API (not the real product): a facet: an attribute select
// (attribute[NAME]) with its values among the hits and their counts.
package com.calnera.search;

public class AttributeDimension {

	public static final int TYPE_STRING = 0;
	public static final int TYPE_INTEGER = 1;
	public static final int TYPE_REAL = 2;
	public static final int TYPE_DATE = 3;
	public static final int TYPE_BOOLEAN = 4;

	private final String selectable;
	private final RecordCount[] recordCount;

	public AttributeDimension(String selectable, RecordCount[] recordCount) {
		this.selectable = selectable;
		this.recordCount = recordCount;
	}

	public String getSelectable() {
		return selectable;
	}

	public RecordCount[] getRecordCount() {
		return recordCount;
	}

	/** The name of a data type code. */
	public static String getDataType(int type) {
		switch (type) {
		case TYPE_INTEGER:
			return "integer";
		case TYPE_REAL:
			return "real";
		case TYPE_DATE:
			return "date";
		case TYPE_BOOLEAN:
			return "boolean";
		default:
			return "string";
		}
	}
}

// Stand-in for the platform's full-text search API (not the real product): a tag of the hits: its 6W dimension
// (who, what, when, where …), data type code, path (the select it is read from; empty for explicit tags) and its
// values with their counts.
package com.calnera.search;

public class TagDimension {

	private final String sixw;
	private final int type;
	private final String name;
	private final RecordCount[] recordCount;

	public TagDimension(String sixw, int type, String name, RecordCount[] recordCount) {
		this.sixw = sixw;
		this.type = type;
		this.name = name;
		this.recordCount = recordCount;
	}

	public String get_sixw() {
		return sixw;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public RecordCount[] getRecordCount() {
		return recordCount;
	}
}

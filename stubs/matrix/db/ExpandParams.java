// Stand-in for the PLM kernel client API (not the real product): the options of an expansion.
package matrix.db;

import matrix.util.StringList;

public class ExpandParams {
	String relPattern = "*";
	String typePattern = "*";
	StringList busSelects = new StringList();
	StringList relSelects = new StringList();
	boolean getTo;
	boolean getFrom = true;
	short recurse = 1;
	String objWhere = "";
	String relWhere = "";
	short limit;

	public static ExpandParams getParams() {
		return new ExpandParams();
	}

	public ExpandParams setTypePattern(String v) {
		typePattern = v;
		return this;
	}

	public ExpandParams setBusSelects(StringList v) {
		busSelects = v == null ? new StringList() : v;
		return this;
	}

	public ExpandParams setGetTo(boolean v) {
		getTo = v;
		return this;
	}

	public ExpandParams setGetFrom(boolean v) {
		getFrom = v;
		return this;
	}

	public ExpandParams setRecurse(short v) {
		recurse = v;
		return this;
	}

	public ExpandParams setObjWhere(String v) {
		objWhere = v == null ? "" : v;
		return this;
	}
}

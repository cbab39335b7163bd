// Stand-in for the PLM kernel client API (not the real product): a list of attribute values.
package matrix.db;

public class AttributeList extends matrix.util.List<Attribute> {
	private static final long serialVersionUID = 1L;

	public AttributeList() {
		super();
	}

	public AttributeList(int capacity) {
		super(capacity);
	}

	/** The attributes' names. */
	public matrix.util.StringList getNames() {
		matrix.util.StringList l = new matrix.util.StringList();
		for (Attribute a : this) {
			l.add(a.getName());
		}
		return l;
	}
}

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
}

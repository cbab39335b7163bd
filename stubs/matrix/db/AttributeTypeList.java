// Stand-in for the PLM kernel client API (not the real product): a list of attribute definitions.
package matrix.db;

public class AttributeTypeList extends matrix.util.List<AttributeType> {
	private static final long serialVersionUID = 1L;

	public AttributeTypeList() {
		super();
	}
}

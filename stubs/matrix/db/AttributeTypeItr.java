// Stand-in for the PLM kernel client API (not the real product): walks a list of attribute definitions (next() then obj()).
package matrix.db;

public class AttributeTypeItr extends ListItr<AttributeType> {
	public AttributeTypeItr(java.util.List<? extends AttributeType> list) {
		super(list);
	}
}

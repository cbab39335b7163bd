// Stand-in for the PLM kernel client API (not the real product): a list of business objects with select values.
package matrix.db;

public class BusinessObjectWithSelectList extends matrix.util.List<BusinessObjectWithSelect> {
	private static final long serialVersionUID = 1L;

	public BusinessObjectWithSelectList() {
		super();
	}

	public BusinessObjectWithSelectList(int capacity) {
		super(capacity);
	}
}

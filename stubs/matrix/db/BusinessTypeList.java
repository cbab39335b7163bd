// Stand-in for the PLM kernel client API (not the real product): a list of business types.
package matrix.db;

public class BusinessTypeList extends matrix.util.List<BusinessType> {
	private static final long serialVersionUID = 1L;

	public BusinessTypeList() {
		super();
	}
}

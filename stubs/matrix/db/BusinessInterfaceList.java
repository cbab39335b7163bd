// Stand-in for the PLM kernel client API (not the real product): a list of interfaces.
package matrix.db;

public class BusinessInterfaceList extends matrix.util.List<BusinessInterface> {
	private static final long serialVersionUID = 1L;

	public BusinessInterfaceList() {
		super();
	}

	/** The interface of that name in the list, null when there is none. */
	public BusinessInterface find(String name) {
		for (BusinessInterface i : this) {
			if (i != null && i.getName().equals(name)) {
				return i;
			}
		}
		return null;
	}
}

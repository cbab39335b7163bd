// Stand-in for the PLM kernel client API (not the real product): a list of interfaces.
package matrix.db;

public class BusinessInterfaceList extends matrix.util.List<BusinessInterface> {
	private static final long serialVersionUID = 1L;

	public BusinessInterfaceList() {
		super();
	}

	public BusinessInterfaceList(int capacity) {
		super(capacity);
	}

	public BusinessInterfaceList(java.util.Collection<? extends BusinessInterface> c) {
		super(c);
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

	public BusinessInterface find(BusinessInterface iface) {
		return iface == null ? null : find(iface.getName());
	}
}

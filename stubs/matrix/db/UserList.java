// Stand-in for the PLM kernel client API (not the real product): a list of users.
package matrix.db;

public class UserList extends matrix.util.List<User> {
	private static final long serialVersionUID = 1L;

	public UserList() {
		super();
	}

	public String[] getNames() {
		String[] n = new String[size()];
		for (int i = 0; i < n.length; i++) {
			n[i] = get(i) == null ? "" : get(i).getName();
		}
		return n;
	}
}

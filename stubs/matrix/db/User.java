// Stand-in for the PLM kernel client API (not the real product): a user, project or organization named on an object.
package matrix.db;

public class User {
	private final String name;

	public User(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}

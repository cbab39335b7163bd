// Stand-in for the PLM kernel client API (not the real product): a list of policies.
package matrix.db;

public class PolicyList extends matrix.util.List<Policy> {
	private static final long serialVersionUID = 1L;

	public PolicyList() {
		super();
	}
}

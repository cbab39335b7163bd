// Stand-in for the PLM kernel client API (not the real product): the state requirements of a policy.
package matrix.db;

public class StateRequirementList extends matrix.util.List<StateRequirement> {
	private static final long serialVersionUID = 1L;

	public StateRequirementList() {
		super();
	}
}

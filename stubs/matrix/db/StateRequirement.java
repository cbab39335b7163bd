// Stand-in for the PLM kernel client API (not the real product): a state of a policy with what it requires.
package matrix.db;

public class StateRequirement {
	private final String policy;
	private final String state;

	public StateRequirement(String policy, String state) {
		this.policy = policy;
		this.state = state;
	}

	public String getName() {
		return state;
	}

	@Override
	public String toString() {
		return state;
	}
}

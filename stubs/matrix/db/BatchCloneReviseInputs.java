// Stand-in for the PLM kernel client API (not the real product): a batch of objects (and connections) to clone
// under a composer.
package matrix.db;

public class BatchCloneReviseInputs {
	BusinessObject.CloneReviseInput[] inputs = new BusinessObject.CloneReviseInput[0];
	BusinessObject.CloneReviseRelInput[] relInputs = new BusinessObject.CloneReviseRelInput[0];
	String targetComposer;
	BusinessObject.CloneReviseRelMode mode = BusinessObject.CloneReviseRelMode.DEFAULT;

	public BatchCloneReviseInputs setInputs(BusinessObject.CloneReviseInput[] v) {
		inputs = v == null ? new BusinessObject.CloneReviseInput[0] : v;
		return this;
	}

	public BatchCloneReviseInputs setRelInputs(BusinessObject.CloneReviseRelInput[] v) {
		relInputs = v == null ? new BusinessObject.CloneReviseRelInput[0] : v;
		return this;
	}

	public BatchCloneReviseInputs setTargetComposer(String v) {
		targetComposer = v;
		return this;
	}

	public BatchCloneReviseInputs setCompRelMode(BusinessObject.CloneReviseRelMode v) {
		mode = v;
		return this;
	}
}

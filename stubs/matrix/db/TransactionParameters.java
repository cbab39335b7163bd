// Stand-in for the PLM kernel client API (not the real product): the options of a transaction start.
package matrix.db;

public class TransactionParameters {
	private boolean update;
	private boolean historyOff;
	private boolean triggerOff;

	public static TransactionParameters getParams() {
		return new TransactionParameters();
	}

	public TransactionParameters setUpdate(boolean update) {
		this.update = update;
		return this;
	}

	public boolean isUpdate() {
		return update;
	}

	public TransactionParameters setHistoryOff() {
		this.historyOff = true;
		return this;
	}

	public boolean isHistoryOff() {
		return historyOff;
	}

	public TransactionParameters setTriggerOff() {
		this.triggerOff = true;
		return this;
	}

	public TransactionParameters setAllTriggersOff() {
		this.triggerOff = true;
		return this;
	}

	public boolean isTriggerOff() {
		return triggerOff;
	}
}

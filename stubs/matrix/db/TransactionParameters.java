// Stand-in for the PLM kernel client API (not the real product): the options of a transaction start.
package matrix.db;

public class TransactionParameters {
	private boolean update;
	private int commitSize;
	/** Data attached to the transaction (the kernel hands it to the triggers). */
	private final java.util.Map<String, String> data = new java.util.LinkedHashMap<>();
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

	/** An update transaction. */
	public TransactionParameters update() {
		return setUpdate(true);
	}

	/** Commit every n executions (SelfClosingTransaction.lExecForCommit); 0 = at the end only. */
	public TransactionParameters setCommitSize(int n) {
		this.commitSize = n;
		return this;
	}

	public void setData(Context ctx, String key, String value) throws matrix.util.MatrixException {
		data.put(key, value);
	}

	public void removeKey(Context ctx, String key) throws matrix.util.MatrixException {
		data.remove(key);
	}

	public java.util.Map<String, String> getData() {
		return data;
	}

	/** Starts the transaction on a context; closing it commits (aborts after a failure). */
	public SelfClosingTransaction start(Context ctx) throws matrix.util.MatrixException {
		ctx.start(this);
		return new SelfClosingTransaction(ctx, this);
	}

	/** Work that may fail, run in a SelfClosingTransaction. */
	public interface Work {
		void run() throws Exception;
	}

	/** A transaction that commits when closed (try-with-resources), and every commit size executions. */
	public static class SelfClosingTransaction implements AutoCloseable {
		private final Context ctx;
		private final TransactionParameters params;
		private int count;
		private boolean failed;

		SelfClosingTransaction(Context ctx, TransactionParameters params) {
			this.ctx = ctx;
			this.params = params;
		}

		/** Runs some work; after commit size runs the transaction is committed and a new one started. */
		public void lExecForCommit(Work w) {
			try {
				w.run();
				count++;
				if (params.commitSize > 0 && count % params.commitSize == 0 && ctx.isTransactionActive()) {
					ctx.commit();
					ctx.start(params);
				}
			} catch (Exception e) {
				failed = true;
				throw matrix.util.MatrixException.makeRuntime(e);
			}
		}

		@Override
		public void close() throws matrix.util.MatrixException {
			if (!ctx.isTransactionActive()) {
				return;
			}
			if (failed) {
				ctx.abort();
			} else {
				ctx.commit();
			}
		}
	}

	public TransactionParameters setHistoryOff() {
		this.historyOff = true;
		return this;
	}

	public TransactionParameters setTriggerOff() {
		this.triggerOff = true;
		return this;
	}

	public TransactionParameters setAllTriggersOff() {
		this.triggerOff = true;
		return this;
	}
}

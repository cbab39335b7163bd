// Stand-in for the PLM kernel client API (not the real product): a message for the client that the kernel gathered
// during a session (MQL notice / warning / error, programs run by the kernel).
package matrix.db;

public class ClientTask {
	public static final int reasonErrorMsg = 1;
	public static final int reasonWarningMsg = 2;
	public static final int reasonNoticeMsg = 3;
	public static final int reasonUpdateClientTask = 4;

	private final int reason;
	private final String taskData;

	public ClientTask(int reason, String taskData) {
		this.reason = reason;
		this.taskData = taskData;
	}

	public int getReason() {
		return reason;
	}

	public String getTaskData() {
		return taskData;
	}

	@Override
	public String toString() {
		return taskData;
	}
}

// Stand-in for the PLM kernel client API (not the real product): an event an event monitor recorded (an object or a
// connection deleted).
package matrix.db;

public class ObjectEvent {
	final String key;
	private final String physicalId;
	private final int type;
	private final int category;
	private final String timestamp;

	ObjectEvent(String key, String physicalId, int type, int category, String timestamp) {
		this.key = key;
		this.physicalId = physicalId;
		this.type = type;
		this.category = category;
		this.timestamp = timestamp;
	}

	public String getPhysicalId() {
		return physicalId;
	}

	/** When it happened, in the kernel's generic date format. */
	public String getTimestamp() {
		return timestamp;
	}
}

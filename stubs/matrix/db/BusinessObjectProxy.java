// Stand-in for the PLM kernel client API (not the real product): names a file of an object for the file server
// (object id, format, file name and the options of the transfer).
package matrix.db;

public class BusinessObjectProxy {
	private final String oid;
	private final String format;
	private final String fileName;
	private final boolean expand;
	private final boolean lock;
	private String corelationId = "";
	private String locationOverride = "";
	private String store = "";

	public BusinessObjectProxy(String oid, String format, String fileName) {
		this(oid, format, fileName, false, false);
	}

	public BusinessObjectProxy(String oid, String format, String fileName, boolean expand, boolean lock) {
		this.oid = oid;
		this.format = format;
		this.fileName = fileName;
		this.expand = expand;
		this.lock = lock;
	}

	public String getOID() {
		return oid;
	}

	public String getFormat() {
		return format;
	}

	public String getFileName() {
		return fileName;
	}

	public String getCorelationID() {
		return corelationId;
	}

	public void setCorelationID(String id) {
		corelationId = id == null ? "" : id;
	}

	public void setLocationOverride(String location) {
		locationOverride = location == null ? "" : location;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store == null ? "" : store;
	}

	@Override
	public String toString() {
		return oid + ":" + format + ":" + fileName;
	}
}

// Stand-in for the PLM kernel client API (not the real product): a session on the kernel. The url names a data
// file on this machine; connect() loads it into the in-memory KernelStore, commit() writes the committed state back,
// abort() returns to it (a session made without a url joins the store the process opened last). User and password
// are taken as given (no sign-in is rebuilt).
package matrix.db;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import matrix.util.MatrixException;

public class Context implements AutoCloseable {

	/** Kinds of transaction the kernel reports. */
	public enum TransactionType {
		TRANSACTION_TYPE_INACTIVE, TRANSACTION_TYPE_READ, TRANSACTION_TYPE_UPDATE, TRANSACTION_TYPE_ABORTING
	}

	private final String url;
	private final Context parent;
	private final String frameName;
	private KernelStore store;
	private String user;
	private String password;
	private String vault = "";
	private String role = "";
	private String application = "";
	private Locale locale = Locale.getDefault();
	private boolean update;
	private TransactionParameters params;
	private final Map<String, String> customData = new HashMap<>();
	/** The change stamp of the open transaction: the objects it changes get it. */
	private String ceStamp;
	private final ClientTaskList clientTasks = new ClientTaskList();

	public Context(String url) {
		this(url, null, null);
	}

	private Context(String url, Context parent, String frameName) {
		this.url = url;
		this.parent = parent;
		this.frameName = frameName;
	}

	/** The store this session works on (used by the other kernel and platform stand-ins). */
	public KernelStore kernel() throws MatrixException {
		if (store == null) {
			throw new MatrixException("Context is not connected");
		}
		if (joins() && !store.isOpen() && !store.inTransaction(this)) {
			// a session without a data file of its own follows the store opened last
			KernelStore now = KernelStore.opened();
			if (now != null) {
				store = now;
			}
		}
		return store;
	}

	/** True for a session made without a data file: it joins the store this process opened last. */
	private boolean joins() {
		return url == null || url.isEmpty();
	}

	/** The context whose transaction this one runs in: itself, frame contexts have their own. */
	Context root() {
		return this;
	}

	/** Loads the data file (once a process); a context made without a url joins the store opened last. */
	public void connect() throws MatrixException {
		if (joins()) {
			store = KernelStore.opened();
			if (store == null) {
				throw new MatrixException("No data file given to the kernel (serverURL) and no kernel store is open");
			}
			return;
		}
		store = KernelStore.open(url, this);
	}

	public boolean isConnected() {
		return store != null;
	}

	public void shutdown() throws MatrixException {
		if (store != null && store.inTransaction(this)) {
			store.abort(this);
		}
		if (store != null) {
			store.settle();
		}
		store = null;
	}

	/** A new session on the same store for another thread, with its own transactions. */
	public Context getFrameContext() throws MatrixException {
		return getFrameContext("frame");
	}

	/** A new session on the same store for another thread, with its own transactions. */
	public Context getFrameContext(String name) throws MatrixException {
		Context c = new Context(url, this, name);
		c.store = kernel();
		c.user = user;
		c.password = password;
		c.vault = vault;
		c.role = role;
		c.application = application;
		return c;
	}

	// ------------------------------------------------------------------ transactions
	public void start(boolean update) throws MatrixException {
		if (isTransactionActive()) {
			throw new MatrixException("Transaction already active");
		}
		this.update = update;
		kernel().begin(this);
		ceStamp = matrix.util.UUID.getNewUUIDHEXString();
		params = new TransactionParameters().setUpdate(update);
	}

	public void start(boolean update, boolean historyOff, boolean triggerOff) throws MatrixException {
		start(update);
	}

	/** Starts a transaction whose changes get the change stamp given (null: a new one). */
	public void start(boolean update, boolean historyOff, boolean triggerOff, String enforcedCEStamp) throws MatrixException {
		start(update);
		if (enforcedCEStamp != null && !enforcedCEStamp.isEmpty()) {
			ceStamp = enforcedCEStamp;
		}
	}

	public void start(TransactionParameters p) throws MatrixException {
		start(p.isUpdate());
		this.params = p;
	}

	public TransactionParameters getTransactionParams() {
		return params;
	}

	/** True while a read-only transaction (start(false)) is open: the kernel refuses changes in it. */
	boolean isReadTransaction() {
		return !update && isTransactionActive();
	}

	public boolean isTransactionActive() {
		return store != null && store.inTransaction(this);
	}

	/** The transaction kind as a number: 0 none, 1 read, 2 update. */
	public int getTransactionType() {
		return getTransactionInfo().ordinal();
	}

	/** The change stamp of the open transaction, null when none is open. */
	public String getCEStamp() {
		return isTransactionActive() ? ceStamp : null;
	}

	public TransactionType getTransactionInfo() {
		if (!isTransactionActive()) {
			return TransactionType.TRANSACTION_TYPE_INACTIVE;
		}
		return update ? TransactionType.TRANSACTION_TYPE_UPDATE : TransactionType.TRANSACTION_TYPE_READ;
	}

	public void commit() throws MatrixException {
		if (!isTransactionActive()) {
			throw new MatrixException("No transaction active");
		}
		store.commit(this);
		params = null;
		ceStamp = null;
	}

	/** Commits; false when no transaction was active. */
	public boolean commitWithCheck() throws MatrixException {
		if (!isTransactionActive()) {
			return false;
		}
		commit();
		return true;
	}

	public void abort() throws MatrixException {
		if (isTransactionActive()) {
			store.abort(this);
		}
		params = null;
		ceStamp = null;
	}

	/** Ends the session (frame contexts in try-with-resources): an open transaction is aborted. */
	@Override
	public void close() throws MatrixException {
		shutdown();
	}

	// ------------------------------------------------------------------ kernel facts
	/** The stand-in has no tenants. */
	public boolean isTenant() {
		return false;
	}

	public String getTenant() {
		return "";
	}

	/** The kernel's time, in seconds since 1970. */
	public long getServerTime() {
		return System.currentTimeMillis() / 1000L;
	}

	public Session getSession() {
		return new Session(url, user);
	}

	/** Writes a trace line of a kind when the kernel's env MX_TRACE names that kind (or "all"). */
	public void printTrace(String kind, String message) {
		if (store == null) {
			return;
		}
		String on = Environment.value(store, "MX_TRACE");
		if (on != null && (on.equalsIgnoreCase("all") || java.util.Arrays.asList(on.split(",")).contains(kind))) {
			System.err.println("[" + kind + "] " + message);
		}
	}

	// ------------------------------------------------------------------ client tasks
	/** Adds a message for the client (MQL notice / warning / error, programs). */
	public void addClientTask(int reason, String data) {
		synchronized (clientTasks) {
			clientTasks.add(new ClientTask(reason, data));
		}
	}

	public ClientTaskList getClientTasks() {
		synchronized (clientTasks) {
			return new ClientTaskList(clientTasks);
		}
	}

	public void clearClientTasks() {
		synchronized (clientTasks) {
			clientTasks.clear();
		}
	}

	/** The stand-in's tasks are gathered in the context as they come: nothing to fetch. */
	public void updateClientTasks() {
	}

	// ------------------------------------------------------------------ session settings
	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Vault getVault() {
		return new Vault(vault);
	}

	public void setVault(String vault) {
		this.vault = vault == null ? "" : vault;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void resetRole(String role) throws MatrixException {
		this.role = role;
	}

	public String getApplication() throws MatrixException {
		return application;
	}

	public void setApplication(String application) throws MatrixException {
		this.application = application;
	}

	public Locale getLocale() {
		return locale;
	}

	/** A value the session keeps for the programs it runs (text, as the kernel keeps it), null when unset. */
	public String getCustomData(String key) {
		return customData.get(key);
	}

	public void setCustomData(String key, String value) {
		customData.put(key, value);
	}

	public void removeFromCustomData(String key) {
		customData.remove(key);
	}

	@Override
	public String toString() {
		return "Context[" + (frameName != null ? frameName : url) + ", " + user + "]";
	}
}

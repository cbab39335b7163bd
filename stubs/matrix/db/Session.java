// Stand-in for the PLM kernel client API (not the real product): the connection of a context to the kernel; the
// stand-in's kernel runs in this process, the session is named by its data file.
package matrix.db;

public class Session {
	private final String url;
	private final String user;

	Session(String url, String user) {
		this.url = url;
		this.user = user;
	}

	/** The session's cookie for the file server: names the data file and the user. */
	public String getCookieString() {
		return "session=" + url + ";user=" + (user == null ? "" : user);
	}

	/** What the file server needs to reach the session's kernel (the data file and the user). */
	public String getConnectString() {
		return url + "|" + (user == null ? "" : user);
	}
}

// Stand-in for the platform's security manager (not the real product; no sign-in is rebuilt): pushing the user-agent
// context makes the session act as the system's user agent, popping gives it back its own user.
package com.lanvebex.vplmsecurity;

import java.util.ArrayDeque;
import java.util.Deque;

import matrix.db.Context;
import matrix.util.MatrixException;

public class PLMSecurityManager {
	/** Name the session takes while the user-agent context is pushed. */
	public static final String USER_AGENT = "User Agent";

	private final Context context;
	private final Deque<String> pushed = new ArrayDeque<>();

	public PLMSecurityManager(Context context) {
		this.context = context;
	}

	public void pushUserAgentContext() throws MatrixException {
		pushed.push(context.getUser() == null ? "" : context.getUser());
		context.setUser(USER_AGENT);
	}

	public void popUserAgentContext() throws MatrixException {
		if (!pushed.isEmpty()) {
			context.setUser(pushed.pop());
		}
	}
}

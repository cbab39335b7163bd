// Stand-in for the platform's security manager (not the real product; no sign-in is rebuilt): pushing the user-agent
// context makes the session act as the system's user agent, popping gives it back its own user.
package com.lanvebex.vplmsecurity;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;
import java.util.Vector;

import matrix.db.Context;
import matrix.db.KernelStore;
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

	/**
	 * Security contexts the session's user may work in: the session's own ("ctx::Role.Organization.Project"), none
	 * when it has no role (sign-in, which would list the user's assignments, is not rebuilt).
	 */
	public Vector<String> getSecurityContextIds() {
		Vector<String> out = new Vector<>();
		String role = context.getRole();
		if (role != null && !role.trim().isEmpty()) {
			out.add(role.trim().startsWith("ctx::") ? role.trim() : "ctx::" + role.trim());
		}
		return out;
	}

	/**
	 * True when the session acts as the user agent, or its user is a person of the store whose "type" setting
	 * names administration or system rights.
	 */
	public boolean checkAdminAccess() throws MatrixException {
		String user = context.getUser();
		if (USER_AGENT.equals(user)) {
			return true;
		}
		KernelStore.AdminDef person = user == null ? null : context.kernel().adminDef("person", user);
		String kind = person == null ? "" : person.settings.getOrDefault("type", "").toLowerCase(Locale.ROOT);
		return kind.contains("admin") || kind.contains("system");
	}
}

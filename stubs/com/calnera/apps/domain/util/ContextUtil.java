// Stand-in for the platform's application framework (not the real product; no sign-in is rebuilt): pushing a
// context makes the session act as another user (the system's user agent when none is named), popping gives it
// back the user, password, vault and role it had.
package com.calnera.apps.domain.util;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.Map;
import java.util.WeakHashMap;

import com.lanvebex.vplmsecurity.PLMSecurityManager;

import matrix.db.Context;

public final class ContextUtil {
	private static final Map<Context, Deque<String[]>> PUSHED = Collections.synchronizedMap(new WeakHashMap<>());

	private ContextUtil() {
	}

	/** Acts as the user (the user agent when null), with that password and vault (kept when null). */
	public static void pushContext(Context context, String user, String password, String vault) throws FrameworkException {
		if (context == null) {
			throw new FrameworkException("No context to push");
		}
		PUSHED.computeIfAbsent(context, c -> new ArrayDeque<>())
				.push(new String[] { context.getUser(), context.getPassword(), context.getVault() == null ? null : context.getVault().getName(), context.getRole() });
		context.setUser(user == null ? PLMSecurityManager.USER_AGENT : user);
		context.setPassword(password);
		if (vault != null && !vault.isEmpty()) {
			context.setVault(vault);
		}
		context.setRole("");
	}

	public static void popContext(Context context) throws FrameworkException {
		Deque<String[]> stack = context == null ? null : PUSHED.get(context);
		if (stack == null || stack.isEmpty()) {
			throw new FrameworkException("No pushed context to pop");
		}
		String[] was = stack.pop();
		context.setUser(was[0]);
		context.setPassword(was[1]);
		context.setVault(was[2]);
		context.setRole(was[3]);
	}
}

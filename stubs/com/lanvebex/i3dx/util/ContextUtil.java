// Stand-in for the platform's i3dx context utility (not the real product): pushContext makes the session act as
// the system's user agent (as the security manager's push does), popContext gives it back the user it had.
package com.lanvebex.i3dx.util;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.WeakHashMap;

import com.lanvebex.vplmsecurity.PLMSecurityManager;

import matrix.db.Context;

public final class ContextUtil {

	/** Users the sessions had before their pushes, last pushed first. */
	private static final Map<Context, Deque<String>> PUSHED = new WeakHashMap<>();

	private ContextUtil() {
	}

	public static void pushContext(Context ctx) throws IllegalAccessException, InvocationTargetException {
		synchronized (PUSHED) {
			PUSHED.computeIfAbsent(ctx, c -> new ArrayDeque<>()).push(ctx.getUser() == null ? "" : ctx.getUser());
		}
		ctx.setUser(PLMSecurityManager.USER_AGENT);
	}

	public static void popContext(Context ctx) throws IllegalAccessException, InvocationTargetException {
		String user;
		synchronized (PUSHED) {
			Deque<String> stack = PUSHED.get(ctx);
			if (stack == null || stack.isEmpty()) {
				throw new IllegalAccessException("popContext without pushContext on " + ctx);
			}
			user = stack.pop();
		}
		ctx.setUser(user);
	}
}

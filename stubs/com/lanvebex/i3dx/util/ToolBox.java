// Stand-in for the platform's i3dx tool box (not the real product): new identifiers in the kernel's physical id
// form (32 upper-case hex digits).
package com.lanvebex.i3dx.util;

import java.util.Locale;
import java.util.UUID;

public final class ToolBox {

	private ToolBox() {
	}

	public static String genUUID() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
	}
}

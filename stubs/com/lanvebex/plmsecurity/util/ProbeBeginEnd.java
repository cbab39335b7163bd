// Stand-in for the platform's security probes (not the real product): the probe the host opened around the request
// that the current thread serves. The host that opens probes is not rebuilt, so no thread has one (get() is null).
package com.lanvebex.plmsecurity.util;

public class ProbeBeginEnd {
	private static final ThreadLocal<ProbeBeginEnd> CURRENT = new ThreadLocal<>();

	/** The current thread's probe, null when none is open. */
	public static ProbeBeginEnd get() {
		return CURRENT.get();
	}
}

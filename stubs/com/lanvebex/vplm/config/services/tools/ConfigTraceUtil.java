// Stand-in for the platform's configuration services (not the real product): tells whether configuration traces are on (system
// property or environment variable CFG_TRACES set to true).
package com.lanvebex.vplm.config.services.tools;

public class ConfigTraceUtil {
	public static boolean areTracesOn() {
		String v = System.getProperty("CFG_TRACES", System.getenv("CFG_TRACES"));
		return "true".equalsIgnoreCase(v) || "1".equals(v);
	}
}

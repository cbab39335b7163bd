// Stand-in for the platform's configuration services (not the real product): traces of the configuration code, written to the
// "ConfigTrace" log.
package com.lanvebex.vplm.config.appservices.interfaces;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigTrace {
	private static final Logger LOG = LoggerFactory.getLogger("ConfigTrace");

	public static void Trace(String where, String message) {
		LOG.debug("{}: {}", where, message);
	}

	public static void Trace(String where, Exception e) {
		LOG.debug(where, e);
	}

	public static void TraceIn(String where, String method) {
		LOG.debug(">> {}::{}", where, method);
	}

	public static void TraceOut(String where) {
		LOG.debug("<< {}", where);
	}
}

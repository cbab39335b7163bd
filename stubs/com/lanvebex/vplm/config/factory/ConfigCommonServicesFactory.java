// Stand-in for the platform's configuration services (not the real product): gives the modeler access of a session.
package com.lanvebex.vplm.config.factory;

import matrix.db.Context;

public class ConfigCommonServicesFactory {
	/** The access to the configuration modeler for the session: the session itself. */
	public static Object getPrivateModelerAccess(Context ctx) {
		return ctx;
	}
}

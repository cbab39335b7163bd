// Stand-in for the platform's configuration services (not the real product): gives the configuration services.
package com.lanvebex.vplm.config.appservices.interfaces;

public class ConfigServicesToolbox {

	/** The data migration services (the install description given is not needed by this stand-in). */
	public static IConfigDataMigrationServices getDataMigrationServices(String installDescription) {
		return ConfigEngine.INSTANCE;
	}

	/** The expression services (the expression schema given is not needed by this stand-in). */
	public static IConfigExpressionServices getExpressionServices(String xsdPath) {
		return ConfigEngine.INSTANCE;
	}

	public static IConfigFilteringServices getFilteringServices() {
		return ConfigEngine.INSTANCE;
	}

	/** The filtering services reached through a modeler access (the same services). */
	public static IConfigFilteringServices getFilteringServices(Object modelerAccess) {
		return ConfigEngine.INSTANCE;
	}

	public static IConfigHistorizationServices getConfigHistorizationServices() {
		return ConfigEngine.INSTANCE;
	}
}

// Stand-in for the platform's web-service client (not the real product): makes proxies of remote services. No
// web-service transport is rebuilt: the factory knows no services and every call it makes reports a fault.
package com.lanvebex.jsystem.ws;

import java.util.Collections;
import java.util.List;

public final class ServiceProxyFactory {
	private static final ServiceProxyFactory INSTANCE = new ServiceProxyFactory();

	private ServiceProxyFactory() {
	}

	public static ServiceProxyFactory getInstance() {
		return INSTANCE;
	}

	/** Ids of the services this client can reach: none, no transport is rebuilt. */
	public List<String> getAvailableServices() {
		return Collections.emptyList();
	}

	/** A proxy of the service at the end point (configName may be null). */
	public ServiceProxy createServiceProxy(String serviceId, String endpointUri, String configName) {
		return new ServiceProxy(serviceId, endpointUri, configName);
	}
}

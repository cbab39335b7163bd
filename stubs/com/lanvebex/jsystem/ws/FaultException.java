// Stand-in for the platform's web-service client (not the real product): the call could not be made or the service
// failed.
package com.lanvebex.jsystem.ws;

public class FaultException extends Exception {
	private static final long serialVersionUID = 1L;
}

// Stand-in for the platform's web-service description library (not the real product): a parameter of a service
// method; only its direction is used.
package com.calnera.jsystem.ws.widl;

public interface IParameter {
	/** Whether a parameter is sent to the service or returned by it. */
	enum Direction {
		IN, OUT
	}
}

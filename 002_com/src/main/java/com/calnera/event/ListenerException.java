package com.calnera.event;

/**
 * <p>Exception class to signal an exception occured in a Listener.
 *
 * <p>Listener exception occurs when an execution error is caught
 * in a listener
 *
 */
public class ListenerException extends Exception
{
	/**
     * <p>Creates a new <code>ListenerException</code>.
	 */
	public ListenerException() {
		super();
	}
	
	/**
     * <p>Creates a new <code>ListenerException</code>.
	 */
	public ListenerException(String message) {
		super(message);
	}
	
	/**
     * <p>Creates a new <code>ListenerException</code>.
	 */
	public ListenerException(String message, Throwable cause) {
		super(message, cause);
	}
	
	/**
     * <p>Creates a new <code>ListenerException</code>.
	 */
	public ListenerException(Throwable cause) {
		super(cause);
	}
}

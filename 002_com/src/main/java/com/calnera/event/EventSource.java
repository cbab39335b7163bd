package com.calnera.event;

/**
 * Named producer of events; listeners are added and removed one at a time or cleared all at once.
 */
public interface EventSource {
	/**
	 **get the name of the current source
	 */
	public String getName();
	
	/**
	 **Add one listener to the current EventSource
	 */
	public void addEventListener(EventListener listener);

	/**
	 **Remove one specific listener from the current EventSource
	 */
	public void removeEventListener(EventListener listener);

	/**
	 **Remove all listeners from the current EventSource
	 */
	public void clearAllEventListeners();
}

package com.calnera.event;

public abstract class EventObject {
	/**
	 * Stays null when the event was built without a source.
	 */
	protected EventSource _source = null;

    protected EventObject() {
    }

	protected EventObject(EventSource source) {
		_source = source;
	}
		
	/**
	 **Returns the source of the event
	 */
	public EventSource getSource() {
		return _source;
	}
}

/*
 * Carries one BusinessObject as event content; the one-argument constructor leaves the event
 * source null, and getContent returns the stored reference.
 */
package com.calnera.event;

import matrix.db.BusinessObject;

public class BusinessObjectEvent extends EventObject {
	private BusinessObject _content = null;

	public BusinessObjectEvent(BusinessObject object) {
		this(null, object);
	}
	
	public BusinessObjectEvent(EventSource source, BusinessObject object) {
		super(source);
		_content = object;
	}

	public BusinessObject getContent() {
		return _content;
	}
}

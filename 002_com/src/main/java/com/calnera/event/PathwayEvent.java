/*
 * Carries an array of ErrorObject values as event content; the array reference is kept and
 * returned as given, and it may be null.
 */
package com.calnera.event;

import matrix.db.ErrorObject;

public class PathwayEvent extends EventObject {
	private ErrorObject[] _content = null;

	public PathwayEvent(ErrorObject[] objects) {
		this(null, objects);
	}
	
	public PathwayEvent(EventSource source, ErrorObject[] objects) {
		super(source);
		_content = objects;
	}

	public ErrorObject[] getContent() {
		return _content;
	}
}

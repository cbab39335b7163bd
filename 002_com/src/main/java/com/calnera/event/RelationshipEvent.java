/*
 * Carries one Relationship as event content; the one-argument constructor leaves the source null,
 * and getContent returns the stored reference.
 */
package com.calnera.event;

import matrix.db.Relationship;

public class RelationshipEvent extends EventObject {
	private Relationship _content = null;

	public RelationshipEvent(Relationship relationship) {
		this(null, relationship);
	}
	
	public RelationshipEvent(EventSource source, Relationship relationship) {
		super(source);
		_content = relationship;
	}

	public Relationship getContent() {
		return _content;
	}
}

package com.calnera.event;

/**
 * Common supertype only, so an EventSource can accept listeners of any kind.
 */
public interface EventListener {
	// Marker interface for all event listeners
}

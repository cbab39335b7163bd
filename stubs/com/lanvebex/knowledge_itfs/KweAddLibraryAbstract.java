// Stand-in for the platform's knowledge engine API (not the real product): a library that declares its types and functions
// when it is loaded.
package com.lanvebex.knowledge_itfs;

public abstract class KweAddLibraryAbstract {
	/** Loads the library into the session. */
	public void add(Object context) {
		addInternal(context);
	}

	protected abstract void addInternal(Object context);
}

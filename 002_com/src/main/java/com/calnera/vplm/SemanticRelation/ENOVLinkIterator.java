/*
 * Cursor over a link list's entries. Call Next, and read Current only while Next returns true.
 * Reset rewinds to before the first entry.
 */
package com.calnera.vplm.SemanticRelation;

public final class ENOVLinkIterator {

	private final ENOVLinkListImpl _internals;
	private int 				   _cursor;
	
	public ENOVLinkIterator(final ENOVLinkListImpl first)
	{
		_internals 		= first;
		Reset();
	}
	
	public void Reset()
	{
		_cursor 		= -1;
	}
	
	public boolean Next()
	{		
		final int size = _internals.Size();
		if( 0 == size)
		{
			return false;
		}
		// The cursor keeps advancing past the end, so calling Current after a false Next fails in
		// ArrayList.get.
		++_cursor;
		if(_cursor < size)
			return true;
		
		return false;
	}
	
	/** Current
	 *  
	 * @return the current  item in the multiplelink list
	 */
	public Object Current()
	{	
		return _internals.Current(_cursor);
	}

}

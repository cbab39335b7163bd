/*
 * Implements IRootIterator over a single ExpansionWithSelect, as built by
 * ExploreIteratorEWS.next(). The root is read once at construction, and the relationships are then
 * handed out in the list's order.
 */
package com.calnera.ipml.util;

import java.util.Iterator;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.ExpansionWithSelect;
import matrix.db.RelationshipWithSelect;

class RootIteratorEWS implements IRootIterator
{
	public RootIteratorEWS(ExpansionWithSelect ews)
	{
		_root = ews.getRootWithSelect();
		_rwsIterator = ews.getRelationships().iterator();
	}
	
	public boolean hasNext()
	{
		return _rwsIterator.hasNext();
	}

	public RelationshipWithSelect next()
	{
		// Like any Iterator, this throws NoSuchElementException once the relationships run out, so
		// callers check hasNext first.
		return _rwsIterator.next();
	}
  
	public BusinessObjectWithSelect getRoot()
	{
		return _root;
	}
	
	private BusinessObjectWithSelect _root;
	private Iterator<RelationshipWithSelect> _rwsIterator;
}

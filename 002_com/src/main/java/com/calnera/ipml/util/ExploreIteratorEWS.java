/*
 * Adapts a collection of ExpansionWithSelect results to IExploreIterator. Each next() pulls the
 * following expansion from the collection's iterator and wraps it in a RootIteratorEWS, which
 * gives that expansion's root and its relationships.
 */
package com.calnera.ipml.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

import matrix.db.ExpansionWithSelect;

/**
 * An IExploreIterator backed by a collection of ExpansionWithSelect.
 */
class ExploreIteratorEWS implements IExploreIterator
{
	ExploreIteratorEWS(Collection<ExpansionWithSelect> ews)
	{
		_ewsIterator = ews.iterator();
	}
	
	public boolean hasNext()
	{
		return _ewsIterator.hasNext();
	}

	public IRootIterator next() throws NoSuchElementException
	{
		return new RootIteratorEWS(_ewsIterator.next());
	}

	private Iterator<ExpansionWithSelect> _ewsIterator;
}

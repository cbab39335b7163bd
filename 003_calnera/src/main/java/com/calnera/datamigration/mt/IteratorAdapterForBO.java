/*
 * Wraps a Matrix QueryIterator as a typed Iterator of BusinessObjectWithSelect that can close it
 * in try-with-resources, passing each call straight through.
 */
package com.calnera.datamigration.mt;

import java.util.Iterator;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;

public class IteratorAdapterForBO implements Iterator<BusinessObjectWithSelect>, AutoCloseable {
	private final QueryIterator iter;

	public IteratorAdapterForBO(QueryIterator iter) {
		super();
		this.iter = iter;
	}

	@Override
	public boolean hasNext() {
		return iter.hasNext();
	}

	@Override
	public BusinessObjectWithSelect next() {
		try {
			return (BusinessObjectWithSelect) iter.next();
		} catch (MatrixException e) {
			// Iterator.next cannot declare the checked MatrixException, so it is rethrown
			// unchecked.
			throw new RuntimeException(e);
		}		
	}

	@Override
	public void close() throws Exception {
		iter.close();
	}
}

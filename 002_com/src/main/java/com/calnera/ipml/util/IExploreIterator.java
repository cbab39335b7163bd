package com.calnera.ipml.util;

import java.util.NoSuchElementException;

import matrix.util.MatrixException;

/**
 * Iterates over expanded roots, each one giving an IRootIterator
 * over its relationships.
 */
public interface IExploreIterator
{
	/**
	 * May query the database, hence the MatrixException.
	 */
	public boolean hasNext() throws MatrixException;
	public IRootIterator next() throws MatrixException, NoSuchElementException;
}

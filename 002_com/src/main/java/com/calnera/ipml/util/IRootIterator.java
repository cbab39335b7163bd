/*
 * Steps through the relationships of one expanded root with hasNext and next, while getRoot gives
 * the root object itself.
 */
package com.calnera.ipml.util;

import java.util.NoSuchElementException;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.RelationshipWithSelect;

public interface IRootIterator
{
	public boolean hasNext();
	public RelationshipWithSelect next() throws NoSuchElementException;
	public BusinessObjectWithSelect getRoot();
}

// Stand-in for the platform's set expand API (not the real product): walks the objects a set expansion found,
// with the values of the selects asked.
package com.calnera.expand;

import java.util.Iterator;
import java.util.List;

import matrix.db.BusinessObjectWithSelect;

public class SetExpandIterator {

	private Iterator<BusinessObjectWithSelect> objects;

	SetExpandIterator(List<BusinessObjectWithSelect> objects) {
		this.objects = objects.iterator();
	}

	public boolean hasNext() {
		return objects != null && objects.hasNext();
	}

	public BusinessObjectWithSelect next() {
		if (!hasNext()) {
			throw new java.util.NoSuchElementException("Set expansion exhausted");
		}
		return objects.next();
	}

	public void close() {
		objects = null;
	}
}

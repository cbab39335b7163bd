/*
 * Wraps the iterator of a query and counts how many objects next() has handed out. close()
 * releases the iterator once and drops it, so hasNext() then answers false and next() must not be
 * called.
 */
package com.calnera.ipml.commands.search;

import com.calnera.ipml.util.UObjectWithSelect;
import com.calnera.ipml.util.UQuery;
import com.calnera.ipml.util.UQueryIterator;

import matrix.db.Context;
import matrix.util.MatrixException;

class BoundaryMgr {

	private UQueryIterator queryItr;
	private int nbObjs;

	BoundaryMgr(Context iCtx,  UQuery q)  throws MatrixException {
		queryItr = q.getIterator();
		nbObjs = 0;
	}

	void close() {
		if (queryItr != null) {
			queryItr.close();
			queryItr = null;
		}
	}

	boolean hasNext() {
		if (queryItr != null) {
			return queryItr.hasNext();
		}
		else {
			return false;
		}
	}

	UObjectWithSelect next() throws MatrixException {
		nbObjs++;
		return queryItr.next();
	}

	int nbObjs() {
		return nbObjs;
	}

}

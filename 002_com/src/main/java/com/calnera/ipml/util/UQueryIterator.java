/*
 * Wraps either a business-object QueryIterator or a RelationshipQueryIterator, fixed by the
 * constructor used, and turns each result into a UObjectWithSelect. Along the way it reports
 * closing, exhaustion and each returned row to the session trace.
 */
package com.calnera.ipml.util;

import com.calnera.ipml.IPMLSession;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.QueryIterator;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;

public class UQueryIterator{
	private final QueryIterator bqi;
	private final RelationshipQueryIterator rqi;
	private final IPMLSession session;
	
	/**
	 * Leaves rqi null; every method relies on exactly one of the two iterators being set.
	 */
	public UQueryIterator(IPMLSession session, QueryIterator bqi){
		this.bqi = bqi;
		this.rqi = null;
		this.session = session;
	}
	
	public UQueryIterator(IPMLSession session, RelationshipQueryIterator rqi){
		this.bqi = null;
		this.rqi = rqi;
		this.session = session;
	}
	
	public void close(){
		if (bqi != null){
			// The close is traced before the iterator itself is closed.
			session.getIPMLTrace().printUQueryIteratorClose(bqi, session.getContext());
			bqi.close();
		} else {
			session.getIPMLTrace().printUQueryIteratorClose(rqi, session.getContext());
			rqi.close();
		}
	}
	
	public boolean hasNext(){
		if (bqi != null){
			boolean hasNext = bqi.hasNext();
			// Only a false result is traced, so the trace marks the end of iteration rather than
			// every check.
			if(hasNext == false){
				session.getIPMLTrace().printQueryIteratorHasNext(session.getContext(), bqi, hasNext);
			}
			return hasNext;
		}
		
		boolean hasNext = rqi.hasNext();
		if(hasNext == false){
			session.getIPMLTrace().printQueryIteratorHasNext(session.getContext(), rqi, hasNext);
		}
		return hasNext;
	}
	
	public UObjectWithSelect next() throws MatrixException{
		if (bqi != null) {
			BusinessObjectWithSelect bows = bqi.next();
			// The BOWS and ROWS labels let the trace tell business-object rows from relationship
			// rows.
			session.getIPMLTrace().printObjectWithSelect("BOWS", session.getContext(), bqi, bows);
			return new UObjectWithSelect(session, bows);
		}
		RelationshipWithSelect rows = rqi.next();
		session.getIPMLTrace().printObjectWithSelect("ROWS", session.getContext(), rqi, rows);
		return new UObjectWithSelect(session, rows);
	}
}

/*
 * Exposes two optional iterators, one over business objects and one over relationships, through
 * package-private stepping methods.
 */
package com.calnera.ipml;

import java.util.NoSuchElementException;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectItr;

public class IPMLResultSet {
	private final BusinessObjectWithSelectItr boItr;
	private final RelationshipWithSelectItr roItr;
	
	public IPMLResultSet(BusinessObjectWithSelectItr boItr,RelationshipWithSelectItr roItr) {
		this.boItr = boItr;
		this.roItr =roItr;
	}
	
	/**
	 * Only the hasNext methods call the iterator's next(), while the next methods just read obj(),
	 * so each read must follow a hasNext call; a null iterator reports no items.
	 */
	boolean hasNextBO() {
		return (boItr!=null)?(boItr.next()):false;
	}
	boolean hasNextRO() {
		return (roItr!=null)?(roItr.next()):false;
	}
	
	BusinessObjectWithSelect nextBO() throws NoSuchElementException {
		if(boItr != null) {
			return boItr.obj();
		}
		throw new NoSuchElementException();
	}
	/**
	 * A null iterator throws NoSuchElementException; otherwise obj() is cast to
	 * RelationshipWithSelect.
	 */
	RelationshipWithSelect nextRO() throws NoSuchElementException {
		if(roItr != null) {
			return (RelationshipWithSelect) roItr.obj();
		}
		throw new NoSuchElementException();
	}


}

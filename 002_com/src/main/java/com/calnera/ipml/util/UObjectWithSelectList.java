/*
 * Holds the result of UObject.getSelectUObjectData as either a business-object select list or a
 * relationship select list, with the other left null. It also keeps the session, which iterator()
 * hands to each new UObjectWithSelectItr.
 */
package com.calnera.ipml.util;

import com.calnera.ipml.IPMLSession;

import matrix.db.BusinessObjectWithSelectList;
import matrix.db.RelationshipWithSelectList;

public class UObjectWithSelectList
{
	public UObjectWithSelectList(final IPMLSession session, BusinessObjectWithSelectList bol)
	{
		this.bol = bol;
		this.rol = null;
		this.session = session;
	}

	public UObjectWithSelectList(final IPMLSession session, RelationshipWithSelectList rol)
	{
		this.bol = null;
		this.rol = rol;
		this.session = session;
	}

	public UObjectWithSelectItr iterator()
	{
		return new UObjectWithSelectItr(session, this);
	}

	/**
	 * These fields are package-private so UObjectWithSelectItr can read whichever list is set.
	 */
	final BusinessObjectWithSelectList bol;
	final RelationshipWithSelectList rol;
	final IPMLSession session;
}

/*
 * Extends UObject for query results, where the wrapped object is a BusinessObjectWithSelect or a
 * RelationshipWithSelect. Every select accessor casts bus or rel back to that type and reads the
 * selected data from it. Instances are created by UObjectWithSelectItr, one for each result row.
 */
package com.calnera.ipml.util;

import com.calnera.ipml.IPMLSession;

import java.util.Vector;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

public class UObjectWithSelect extends UObject
{
	public UObjectWithSelect(IPMLSession session, BusinessObjectWithSelect _bus)
	{
		super(session, _bus);
	}

	public UObjectWithSelect(IPMLSession session, RelationshipWithSelect _rel)
	{
		super(session, _rel);
	}

	/**
	 * These casts hold because the only constructors take the WithSelect subtypes.
	 */
	private BusinessObjectWithSelect castedBWS()
	{
		return (BusinessObjectWithSelect) bus;
	}

	private RelationshipWithSelect castedRWS()
	{
		return (RelationshipWithSelect) rel;
	}
	
	public String getSelectData(String key)
	{
		// The object that answers is chosen by bus != null, as in UObject, so a row of either kind
		// answers through the same method.
		return (bus != null) ? castedBWS().getSelectData(key) : castedRWS().getSelectData(key);
	}

	public StringList getSelectDataList(String key)
	{
		return (bus != null) ? castedBWS().getSelectDataList(key) : castedRWS().getSelectDataList(key);
	}

	public short getSelectDataType(String key)
	{
		return (bus != null) ? castedBWS().getSelectDataType(key) : castedRWS().getSelectDataType(key);
	}

	public Vector getSelectKeys()
	{
		return (bus != null) ? castedBWS().getSelectKeys() : castedRWS().getSelectKeys();
	}

	public short[] getSelectTypes()
	{
		return (bus != null) ? castedBWS().getSelectTypes() : castedRWS().getSelectTypes();
	}

	public Vector getSelectValues()
	{
		return (bus != null) ? castedBWS().getSelectValues() : castedRWS().getSelectValues();
	}
}
